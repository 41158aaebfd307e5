package dao;

import exception.PersistenceException;

import java.util.Hashtable;

import model.Tag;

/**
 * Interface que representa o DAO referente a classe {@link Tag}.
 * 
 *
 */
public interface TagDAO {
	
	/**
	 * Realiza a abertura de uma conexão com o banco persistente.
	 * 
	 * @return um objeto capaz de realizar manipulações no banco persistente.
	 */
	public <T> T openPersistence();
	
	/**
	 * Realiza o fechamento da conexão com o banco persistente.
	 * 
	 * @param persistence objeto capaz de manipular o banco persistente.
	 */
	public <T> void closePersistence(T persistence);
	
	/**
	 * Realiza o salvamento de {@link Tag} no banco persistente.
	 * 
	 * @param 	tag {@link Tag} a ser salvo no banco persistente.
	 * @return o ID referente ao {@link Tag} salvo no banco persistente.
	 * @throws PersistenceException caso ocorra alguma exceção relacionada a persistência.
	 */
	public Integer salvar(Tag tag) throws PersistenceException;
	
	/**
	 * Realiza a atualização de uma {@link Tag} no banco persistente.
	 * 
	 * @param 	tag {@link Tag} a ser atualizado no banco persistente.
	 * @throws PersistenceException caso ocorra alguma exceção relacionada a persistência.
	 */
	public void atualizar(Tag tag) throws PersistenceException;
	
	/**
	 * Realiza a consulta no banco persistente retornado a {@link Tag} associada ao parâmetro passado.
	 * 
	 * @param 	idTag ID referente ao {@link Tag} a ser consultado no banco persistente.
	 * @return uma {@link Tag} associada ao ID passado como parâmetro.
	 * @throws PersistenceException caso ocorra alguma exceção relacionada a persistência.
	 */
	public Tag recuperarPorId(Integer idTag) throws PersistenceException;
	
	/**
	 * Realiza a consulta no banco persistente retornado a {@link Tag} associada ao parâmetro passado.
	 * 
	 * @param 	tagName nome referente ao {@link Tag} a ser consultado no banco persistente.
	 * @return uma {@link Tag} associada ao nome passado como parâmetro.
	 * @throws PersistenceException caso ocorra alguma exceção relacionada a persistência.
	 */
	public Tag recuperarPorNome(String tagName) throws PersistenceException;
	
	/**
	 * Realiza a remoção da {@link Tag} referente ao idTag passado como parâmetro.
	 * 
	 * @param 	idTag ID referente a {@link Tag} a ser removida no banco persistente.
	 * @throws PersistenceException caso ocorra alguma exceção relacionada a persistência.
	 */
	public void remover(Integer idTag) throws PersistenceException;
	
	/**
	 * Realiza a consulta no banco persistente retornando todas as {@link Tag} lá salvas.
	 * 
	 * @return uma Hashtable contendo todas as {@link Tag} salvas no banco persistente.
	 * @throws PersistenceException caso ocorra alguma exceção relacionada a persistência.
	 */
	public Hashtable<String, Tag> recuperarTodos() throws PersistenceException;
	
}

package dao;

import exception.PersistenceException;

import java.util.ArrayList;

import model.TagFile;

/**
 * Interface que representa o DAO referente a classe {@link TagFile}.
 * 
 *
 */
public interface TagFileDAO {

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
	 * Realiza o salvamento de {@link TagFile} no banco persistente.
	 * 
	 * @param 	tagFile {@link TagFile} a ser salvo no banco persistente.
	 * @throws PersistenceException caso ocorra alguma exceção relacionada a persistência.
	 */
	public void salvar(TagFile tagFile) throws PersistenceException;
	
	/**
	 * Realiza a remoção da relação {@link TagFile} no banco persistente.
	 * 
	 * @param 	idTag ID da {@link Tag} associada a relação a ser removida.
	 * @param 	idDataFile ID da {@link DataFile} associada a relação a ser removida.
	 * @throws PersistenceException caso ocorra alguma exceção relacionada a persistência.
	 */
	public void remover(Integer idTag, Integer idDataFile) throws PersistenceException;
	
	/**
	 * Realiza a consulta no banco persistente retornado todos os {@link TagFile} lá salvos.
	 * 
	 * @return uma ArrayList contendo todos os {@link TagFile} salvos no banco persistente.
	 * @throws PersistenceException caso ocorra alguma exceção relacionada a persistência.
	 */
	public ArrayList<TagFile> recuperarTodos() throws PersistenceException;
	
}

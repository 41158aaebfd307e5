package dao;

import exception.PersistenceException;

import java.util.Hashtable;

import model.DataFile;

/**
 * Interface que representa o DAO referente a classe {@link DataFile}.
 * 
 *
 */
public interface DataFileDAO {
	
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
	 * Realiza o salvamento de {@link DataFile} no banco persistente.
	 * 
	 * @param 	datafile {@link DataFile} a ser salvo no banco persistente.
	 * @return o ID referente ao {@link DataFile} salvo no banco persistente.
	 * @throws PersistenceException caso ocorra alguma exceção relacionada a persistência.
	 */
	public Integer salvar(DataFile datafile) throws PersistenceException;
	
	/**
	 * Realiza a atualização de {@link DataFile} no banco persistente
	 * 
	 * @param 	datafile {@link DataFile} a ser salvo no banco persistente.
	 * @throws PersistenceException caso ocorra alguma exceção relacionada a persistência.
	 */
	public void atualizar(DataFile datafile) throws PersistenceException;
	/**
	 * Realiza a consulta no banco persistente retornado o {@link DataFile} associado ao idDataFile passado como parâmetro.
	 * 
	 * @param 	idDataFile ID referente ao {@link DataFile} a ser consultado no banco persistente.
	 * @return um {@link DataFile} associado ao ID passado como parâmetro.
	 * @throws PersistenceException caso ocorra alguma exceção relacionada a persistência.
	 */
	public DataFile recuperarPorId(Integer idDataFile) throws PersistenceException;
	/**
	 * Realiza a consulta no banco persistente retornado o {@link DataFile} associado ao pathDataFile passado como parâmetro.
	 * 
	 * @param 	pathDataFile caminho referente ao {@link DataFile} a ser consultado no banco persistente.
	 * @return um {@link DataFile} associado ao caminho passado como parâmetro.
	 * @throws PersistenceException caso ocorra alguma exceção relacionada a persistência.
	 */
	public DataFile recuperarPorPath(String pathDataFile) throws PersistenceException;
	
	/**
	 * Realiza a remoção do {@link DataFile} associado ao idDataFile passado como parâmetro.
	 * 
	 * @param 	idDataFile ID referente ao {@link DataFile} a ser removido no banco persistente.
	 * @throws PersistenceException caso ocorra alguma exceção relacionada a persistência.
	 */
	public void remover(Integer idDataFile) throws PersistenceException;
	
	/**
	 * Realiza a consulta no banco persistente retornando todos os {@link DataFile} lá salvos.
	 * 
	 * @return um Hashtable contendo todos os {@link DataFile} salvos no banco persistente.
	 * @throws PersistenceException caso ocorra alguma exceção relacionada a persistência.
	 */
	public Hashtable<String, DataFile> recuperarTodos() throws PersistenceException;
	
}

package dao;

import exception.PersistenceException;

import factory.JDBCDAOFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;

import model.DataFile;

/**
 * Implementação específica do DAO referente a classe {@link DataFile} que implementa a interface {@link DataFileDAO}.
 * 
 *
 */
public class JDBCDataFileDAO implements DataFileDAO {
	
	/**
	 * stm is the plain Statement used by recuperarTodos and returned by openPersistence. stmt and
	 * rs hold the latest prepared statement and result set; each call overwrites them and closes
	 * the statement, and with it the result set, when done.
	 */
	private Statement stm;
	private PreparedStatement stmt;
	private ResultSet rs;
	private Connection conn;
	
	/**
	 * Enum SQL : listagem de todos os SQL necessários.
	 * 
	 *
	 */
	public enum Sql {
		/**
		 * toString returns the SQL text, so each method passes Sql.X.toString() straight to JDBC.
		 */
		RECUPERAR_TODOS("SELECT * FROM DATAFILE"),
		RECUPERAR_POR_ID("SELECT * FROM DATAFILE WHERE ID_DATAFILE = ?"),
		RECUPERAR_POR_PATH("SELECT * FROM DATAFILE WHERE PATH_DATAFILE = ?"),
		/**
		 * Binding order is 1 = path, 2 = type. ID_DATAFILE is not supplied here; salvar reads it
		 * back as a generated key.
		 */
		SALVAR("INSERT INTO DATAFILE (PATH_DATAFILE, TYPE_DATAFILE) VALUES(?,?)"),
		REMOVER("DELETE FROM DATAFILE WHERE ID_DATAFILE = ?"),
		/**
		 * Binding order is 1 = path, 2 = type, 3 = id, matching the calls in atualizar.
		 */
		ATUALIZAR("UPDATE DATAFILE SET PATH_DATAFILE = ?, TYPE_DATAFILE = ? WHERE ID_DATAFILE = ?");

		private String sql;

		Sql(String sql) {
			this.sql = sql;
		}

		@Override
		public String toString() {
			return this.sql;
		}
	}
	
	/**
	 * Construtor padrão de {@link JDBCDataFileDAO}.
	 */
	public JDBCDataFileDAO() {
		super();
		// The constructor opens the connection so that every method can use conn and stm without
		// further setup.
		this.openPersistence();
	}
	
	/**
	 * Realiza a abertura de uma conexão com o banco persistente.
	 * 
	 * @return um objeto capaz de realizar manipulações no banco persistente.
	 */
	@SuppressWarnings("unchecked")
	public <T> T openPersistence() {
		// Each call replaces conn, but stm is created only while it is null, so stm stays on the
		// connection it was first created from.
		conn = JDBCDAOFactory.getInstance().openConnection();
		if (stm == null) {
			try {
				stm = conn.createStatement();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return (T) stm;
	}
	
	/**
	 * Realiza o fechamento da conexão com o banco persistente.
	 * 
	 * @param persistence objeto capaz de manipular o banco persistente.
	 */
	public <T> void closePersistence(T persistence) {
		// Fecha o ResultSet recebido, os statements e a conexão; openPersistence os abre de novo.
		if (persistence instanceof ResultSet)
			rs = (ResultSet) persistence;

		try {
			if (rs != null)
				rs.close();
			if (stmt != null)
				stmt.close();
			if (stm != null)
				stm.close();
			conn.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		stm = null;
	}
	
	/**
	 * Realiza a atualização de um {@link DataFile} no banco persistente.
	 * 
	 * @param 	datafile {@link DataFile} a ser atualizado no banco persistente.
	 * @throws PersistenceException caso ocorra alguma exceção relacionada a persistência.
	 */
	public void atualizar(DataFile datafile) throws PersistenceException {
		try {
			stmt = conn.prepareStatement(Sql.ATUALIZAR.toString());
			stmt.setString(1, datafile.getPath());
			stmt.setString(2, datafile.getType());
			// setInt unboxes getId(), so a DataFile without an id throws NullPointerException,
			// which this catch does not handle.
			stmt.setInt(3, datafile.getId());
			stmt.execute();
			stmt.close();
		} catch (SQLException e) {
			throw new PersistenceException(e.getMessage(), e);
		}
	}

	/**
	 * Realiza a consulta no banco persistente retornado o {@link DataFile} associado ao idDataFile passado como parâmetro.
	 * 
	 * @param 	idDataFile ID referente ao {@link DataFile} a ser consultado no banco persistente.
	 * @return um {@link DataFile} associado ao ID passado como parâmetro.
	 * @throws PersistenceException caso ocorra alguma exceção relacionada a persistência.
	 */
	public DataFile recuperarPorId(Integer idDataFile) throws PersistenceException {
		DataFile datafile = null;
		try {
			
			stmt = conn.prepareStatement(Sql.RECUPERAR_POR_ID.toString());
			stmt.setInt(1, idDataFile);
			rs = stmt.executeQuery();

			// If several rows match, the last one wins. If no row matches, null is returned.
			while (rs.next()) {
				datafile = new DataFile();

				String path = rs.getString("PATH_DATAFILE");
				String type = rs.getString("TYPE_DATAFILE");

				datafile.setPath(path);
				datafile.setType(type);
				// The id comes from the argument, not from the row.
				datafile.setId(idDataFile);				
			}
			stmt.close();

			return datafile;
		} catch (SQLException e) {
			throw new PersistenceException(e.getMessage(), e);
		}
	}
	
	/**
	 * Realiza a consulta no banco persistente retornado o {@link DataFile} associado ao pathDataFile passado como parâmetro.
	 * 
	 * @param 	pathDataFile caminho referente ao {@link DataFile} a ser consultado no banco persistente.
	 * @return um {@link DataFile} associado ao caminho passado como parâmetro.
	 * @throws PersistenceException caso ocorra alguma exceção relacionada a persistência.
	 */
	public DataFile recuperarPorPath(String pathDataFile) throws PersistenceException {
		DataFile datafile = null;
		try {
			
			stmt = conn.prepareStatement(Sql.RECUPERAR_POR_PATH.toString());
			stmt.setString(1, pathDataFile);
			rs = stmt.executeQuery();

			while (rs.next()) {
				datafile = new DataFile();
				
				String type = rs.getString("TYPE_DATAFILE");
				// getInt returns 0 when the column is SQL NULL.
				Integer id = rs.getInt("ID_DATAFILE");

				datafile.setPath(pathDataFile);
				datafile.setType(type);
				datafile.setId(id);				
			}
			stmt.close();

			return datafile;
		} catch (SQLException e) {
			throw new PersistenceException(e.getMessage(), e);
		}
	}

	/**
	 * Realiza a remoção do {@link DataFile} associado ao idDataFile passado como parâmetro.
	 * 
	 * @param 	idDataFile ID referente ao {@link DataFile} a ser removido no banco persistente.
	 * @throws PersistenceException caso ocorra alguma exceção relacionada a persistência.
	 */
	public void remover(Integer idDataFile) throws PersistenceException {
		DataFile datafile = null;
		try {
			// recuperarPorId overwrites stmt and rs before the DELETE is prepared.
			datafile = this.recuperarPorId(idDataFile);
			stmt = conn.prepareStatement(Sql.REMOVER.toString());
			stmt.setInt(1, idDataFile);
			// The DELETE runs only when the row exists, so removing an unknown id does nothing.
			if (datafile != null)
				stmt.executeUpdate();
			stmt.close();
		} catch (SQLException e) {
			throw new PersistenceException(e.getMessage(), e);
		}
	}

	/**
	 * Realiza o salvamento de {@link DataFile} no banco persistente.
	 * 
	 * @param 	datafile {@link DataFile} a ser salvo no banco persistente.
	 * @return o ID referente ao {@link DataFile} salvo no banco persistente.
	 * @throws PersistenceException caso ocorra alguma exceção relacionada a persistência.
	 */
	public Integer salvar(DataFile datafile) throws PersistenceException {	
		try {
			stmt = conn.prepareStatement(Sql.SALVAR.toString(), Statement.RETURN_GENERATED_KEYS);
			stmt.setString(1, datafile.getPath());
			stmt.setString(2, datafile.getType());
			stmt.executeUpdate();
			
			// Dados gerados automaticamente após inserção.
			ResultSet generatedKeys = stmt.getGeneratedKeys(); 
			   // If no key comes back, the DataFile keeps the id it already had, and that id is
			   // returned.
			   if (generatedKeys.next()){
			     int id = generatedKeys.getInt(1); 
			     datafile.setId(id);
			   }
			stmt.close();
		
			return datafile.getId();
		} catch (SQLException e) {
			throw new PersistenceException(e.getMessage(), e);
		}
	}

	/**
	 * Realiza a consulta no banco persistente retornando todos os {@link DataFile} lá salvos.
	 * 
	 * @return um Hashtable contendo todos os {@link DataFile} salvos no banco persistente.
	 * @throws PersistenceException caso ocorra alguma exceção relacionada a persistência.
	 */
	public Hashtable<String, DataFile> recuperarTodos() throws PersistenceException {
		try {
			rs = stm.executeQuery(Sql.RECUPERAR_TODOS.toString());
		} catch (SQLException e) {
			throw new PersistenceException(e.getMessage(), e);
		}

		// Each entry is keyed by the id as decimal text, for example id 7 gives "7", so every row
		// gets its own entry.
		Hashtable<String, DataFile> datafiles = new Hashtable<String, DataFile>();

		try {
			while (rs.next()) {
				// Dados referentes ao DataFile
				Integer idDataFile = rs.getInt("ID_DATAFILE");
				String path = rs.getString("PATH_DATAFILE");
				String type = rs.getString("TYPE_DATAFILE");
				DataFile df = new DataFile();
				df.setId(idDataFile);
				df.setPath(path);
				df.setType(type);
				datafiles.put(df.getId().toString(),df);
			}

			return datafiles;
		} catch (SQLException e) {
			throw new PersistenceException(e.getMessage(), e);
		}
	}
}

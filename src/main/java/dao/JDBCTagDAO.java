package dao;

import exception.PersistenceException;

import factory.JDBCDAOFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;

import model.Tag;

/**
 * Implementação específica do DAO referente a classe {@link Tag} que implementa a interface {@link TagDAO}.
 * 
 *
 */
public class JDBCTagDAO implements TagDAO {
	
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
		RECUPERAR_TODOS("SELECT * FROM TAG"),
		RECUPERAR_POR_ID("SELECT * FROM TAG WHERE ID_TAG = ?"),
		RECUPERAR_POR_NOME("SELECT * FROM TAG WHERE NAME_TAG = ?"),
		/**
		 * Only NAME_TAG is inserted; ID_TAG is read back as a generated key in salvar.
		 */
		SALVAR("INSERT INTO TAG (NAME_TAG) VALUES(?)"),
		REMOVER("DELETE FROM TAG WHERE ID_TAG = ?"),
		/**
		 * Binding order is 1 = name, 2 = id, matching atualizar.
		 */
		ATUALIZAR("UPDATE TAG SET NAME_TAG = ? WHERE ID_TAG = ?");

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
	 * Construtor padrão de {@link JDBCTagDAO}.
	 */
	public JDBCTagDAO() {
		super();
		this.openPersistence();
	}
	
	/**
	 * Realiza a abertura de uma conexão com o banco persistente.
	 * 
	 * @return um objeto capaz de realizar manipulações no banco persistente.
	 */
	@SuppressWarnings("unchecked")
	public <T> T openPersistence() {
		// Each call replaces conn, but stm is created only while it is null.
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
	 * Realiza a atualização de uma {@link Tag} no banco persistente.
	 * 
	 * @param 	tag {@link Tag} a ser atualizado no banco persistente.
	 * @throws PersistenceException caso ocorra alguma exceção relacionada a persistência.
	 */
	public void atualizar(Tag tag) throws PersistenceException {
		try {
			stmt = conn.prepareStatement(Sql.ATUALIZAR.toString());
			stmt.setString(1, tag.getName());
			// setInt unboxes getId(), so a Tag without an id throws NullPointerException, which
			// this catch does not handle.
			stmt.setInt(2, tag.getId());
			stmt.execute();
			stmt.close();
		} catch (SQLException e) {
			throw new PersistenceException(e.getMessage(), e);
		}
	}
	
	/**
	 * Realiza a consulta no banco persistente retornado o {@link Tag} associado ao nomeTag passado como parâmetro.
	 * 
	 * @param 	nomeTag nome referente ao {@link Tag} a ser consultado no banco persistente.
	 * @return um {@link Tag} associado ao nome passado como parâmetro.
	 * @throws PersistenceException caso ocorra alguma exceção relacionada a persistência.
	 */
	public Tag recuperarPorNome(String nomeTag) throws PersistenceException {
		Tag tag = null;
		try {
			
			stmt = conn.prepareStatement(Sql.RECUPERAR_POR_NOME.toString());
			stmt.setString(1, nomeTag);
			rs = stmt.executeQuery();

			// If several tags share the name, the last row wins. If none matches, null is
			// returned.
			while (rs.next()) {
				tag = new Tag();
				// getInt returns 0 when ID_TAG is SQL NULL.
				Integer id = rs.getInt("ID_TAG");

				tag.setId(id);
				tag.setName(nomeTag);			
			}
			stmt.close();

			return tag;
		} catch (SQLException e) {
			throw new PersistenceException(e.getMessage(), e);
		}
	}


	/**
	 * Realiza a consulta no banco persistente retornado o {@link Tag} associado ao idTag passado como parâmetro.
	 * 
	 * @param 	idTag ID referente ao {@link Tag} a ser consultado no banco persistente.
	 * @return um {@link Tag} associado ao ID passado como parâmetro.
	 * @throws PersistenceException caso ocorra alguma exceção relacionada a persistência.
	 */
	public Tag recuperarPorId(Integer idTag) throws PersistenceException {
		Tag tag = null;
		try {
			
			stmt = conn.prepareStatement(Sql.RECUPERAR_POR_ID.toString());
			stmt.setInt(1, idTag);
			rs = stmt.executeQuery();

			while (rs.next()) {
				tag = new Tag();
				String name = rs.getString("NAME_TAG");
				
				tag.setName(name);
				tag.setId(idTag);			
			}
			stmt.close();

			return tag;
		} catch (SQLException e) {
			throw new PersistenceException(e.getMessage(), e);
		}
	}

	/**
	 * Realiza a remoção da {@link Tag} associada ao idTag passado como parâmetro.
	 * 
	 * @param 	idTag ID referente a {@link Tag} a ser removida no banco persistente.
	 * @throws PersistenceException caso ocorra alguma exceção relacionada a persistência.
	 */
	public void remover(Integer idTag) throws PersistenceException {
		Tag t = null;
		try {
			// recuperarPorId overwrites stmt and rs before the DELETE is prepared.
			t = this.recuperarPorId(idTag);
			stmt = conn.prepareStatement(Sql.REMOVER.toString());
			stmt.setInt(1, idTag);
			// The DELETE runs only when the tag exists, so an unknown id does nothing.
			if (t != null)
				stmt.executeUpdate();
			stmt.close();
		} catch (SQLException e) {
			throw new PersistenceException(e.getMessage(), e);
		}
	}

	/**
	 * Realiza o salvamento de {@link Tag} no banco persistente.
	 * 
	 * @param 	tag {@link Tag} a ser salvo no banco persistente.
	 * @return o ID referente ao {@link Tag} salvo no banco persistente.
	 * @throws PersistenceException caso ocorra alguma exceção relacionada a persistência.
	 */
	public Integer salvar(Tag tag) throws PersistenceException {	
		try {
			stmt = conn.prepareStatement(Sql.SALVAR.toString(), Statement.RETURN_GENERATED_KEYS);
			stmt.setString(1, tag.getName());
			stmt.executeUpdate();
			
			// Dados gerados automaticamente após inserção.
			ResultSet generatedKeys = stmt.getGeneratedKeys(); 
			   // If no key comes back, the Tag keeps its previous id, and that id is returned.
			   if (generatedKeys.next()){
			     int id = generatedKeys.getInt(1); 
			     tag.setId(id);
			   }
			stmt.close();
		
			return tag.getId();
		} catch (SQLException e) {
			throw new PersistenceException(e.getMessage(), e);
		}
	}

	/**
	 * Realiza a consulta no banco persistente retornando todas as {@link Tag} lá salvas.
	 * 
	 * @return um Hashtable contendo todas as {@link Tag} salvas no banco persistente.
	 * @throws PersistenceException caso ocorra alguma exceção relacionada a persistência.
	 */
	public Hashtable<String, Tag> recuperarTodos() throws PersistenceException {
		try {
			rs = stm.executeQuery(Sql.RECUPERAR_TODOS.toString());
		} catch (SQLException e) {
			throw new PersistenceException(e.getMessage(), e);
		}

		Hashtable<String, Tag> tags = new Hashtable<String, Tag>();

		try {
			while (rs.next()) {
				// Dados referentes a tag
				Integer idTag = rs.getInt("ID_TAG");
				String name = rs.getString("NAME_TAG");
				
				Tag t = new Tag();
				t.setId(idTag);
				t.setName(name);
				// Entries are keyed by name, not id. Two rows with the same name leave only the
				// later one, and a null name makes Hashtable.put throw NullPointerException.
				tags.put(t.getName(), t);
			}

			return tags;
		} catch (SQLException e) {
			throw new PersistenceException(e.getMessage(), e);
		}
	}

}

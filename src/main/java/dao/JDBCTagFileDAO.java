package dao;

import exception.PersistenceException;

import factory.JDBCDAOFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import model.Tag;
import model.TagFile;

/**
 * Implementação específica do DAO referente a classe {@link TagFile} que implementa a interface {@link TagFileDAO}.
 * 
 *
 */
public class JDBCTagFileDAO implements TagFileDAO {
	
	/**
	 * stm serves recuperarTodos; stmt and rs are overwritten by each call, which closes stmt when
	 * done.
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
		 * The query reads from schema smsd and selects only id_File, id_tag and name_tag.
		 * recuperarTodos reads these by label, and JDBC matches labels without regard to case.
		 */
		RECUPERAR_TODOS("SELECT tf.id_File, tf.id_tag, t.name_tag FROM smsd.tagfile tf, smsd.tag t where tf.id_tag = t.id_tag"),
		/**
		 * Binding order is tag first, then file; salvar and remover both follow it.
		 */
		SALVAR("INSERT INTO TAGFILE (ID_TAG, ID_FILE) VALUES(?, ?)"),
		REMOVER("DELETE FROM TAGFILE WHERE ID_TAG = ? AND ID_FILE = ?");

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
	 * Construtor padrão de {@link JDBCTagFileDAO}.
	 */
	public JDBCTagFileDAO() {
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
	 * Realiza a remoção da relação {@link TagFile} associada aos parâmetros passados.
	 * 
	 * @param 	idTag ID da {@link Tag} associada a relação {@link TagFile} a ser removida.
	 * @param 	idDataFile ID da {@link DataFile} associada a relação {@link TagFile} a ser removida.
	 * @throws PersistenceException caso ocorra alguma exceção relacionada a persistência.
	 */
	public void remover(Integer idTag, Integer idDataFile) throws PersistenceException {
		
		try {
			stmt = conn.prepareStatement(Sql.REMOVER.toString());
			stmt.setInt(1, idTag);
			stmt.setInt(2, idDataFile);
			// There is no existence check. A missing pair affects zero rows and raises nothing.
			stmt.executeUpdate();
			stmt.close();
		} catch (SQLException e) {
			throw new PersistenceException(e.getMessage(), e);
		}
	}

	/**
	 * Realiza o salvamento de {@link TagFile} no banco persistente.
	 * 
	 * @param 	tagFile {@link TagFile} a ser salvo no banco persistente.
	 * @throws PersistenceException caso ocorra alguma exceção relacionada a persistência.
	 */
	public void salvar(TagFile tagFile) throws PersistenceException {	
		try {
			stmt = conn.prepareStatement(Sql.SALVAR.toString());
			// Both ids are bound as text through toString, so a null id throws
			// NullPointerException before the insert.
			stmt.setString(1, tagFile.getIdTag().toString());
			stmt.setString(2, tagFile.getIdFile().toString());
			stmt.executeUpdate();
			stmt.close();
			
		} catch (SQLException e) {
			throw new PersistenceException(e.getMessage(), e);
		}
	}

	/**
	 * Realiza a consulta no banco persistente retornando todos os {@link TagFile} lá salvos.
	 * 
	 * @return um ArrayList contendo todos os {@link TagFile} salvos no banco persistente.
	 * @throws PersistenceException caso ocorra alguma exceção relacionada a persistência.
	 */
	public ArrayList<TagFile> recuperarTodos() throws PersistenceException {
		try {
			rs = stm.executeQuery(Sql.RECUPERAR_TODOS.toString());
		} catch (SQLException e) {
			throw new PersistenceException(e.getMessage(), e);
		}

		// The result is a list in row order, so duplicate tag and file pairs are all kept.
		ArrayList<TagFile> tagsfiles = new ArrayList<TagFile>();

		try {
			while (rs.next()) {
				Integer idTag = rs.getInt("ID_TAG");
				Integer idFile = rs.getInt("ID_FILE");
				String nameTag = rs.getString("NAME_TAG");
				
				TagFile tf = new TagFile();
				
				tf.setIdTag(idTag);
				tf.setIdFile(idFile);
				tf.setNameTag(nameTag);
				
				tagsfiles.add(tf);
			}

			return tagsfiles;
		} catch (SQLException e) {
			throw new PersistenceException(e.getMessage(), e);
		}
	}

}

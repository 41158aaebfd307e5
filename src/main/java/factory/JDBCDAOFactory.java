/*
 * Singleton JDBC implementation of DAOFactory. The single instance is built when the class loads,
 * and its constructor opens one MySQL connection through DriverManager; getFactory hands out that
 * connection. The DAO getters create new DAO objects on every call and pass them no connection.
 */
package factory;

import dao.DataFileDAO;
import dao.JDBCDataFileDAO;
import dao.JDBCTagDAO;
import dao.JDBCTagFileDAO;
import dao.TagDAO;
import dao.TagFileDAO;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class JDBCDAOFactory extends DAOFactory {
	private Connection conn;
	/**
	 * Because initialization is eager, the connection attempt runs the first time the class is
	 * touched, such as through DAOFactory.getDAOfactory(JDBC).
	 */
	private static JDBCDAOFactory instance = new JDBCDAOFactory();
	
	public static final String DRIVER_NAME = "com.mysql.jdbc.Driver";
	public static final String DATABASE_NAME = "smsd";
	public static final String SERVER_NAME = "";
	public static final String STRING_CONNECTION = "jdbc:mysql:///" + DATABASE_NAME;
	public static final String USER_NAME = "root";
	public static final String PASSWORD = "<PASSWORD>";

	private JDBCDAOFactory() {
		conn = openConnection();
	}
	
	public static JDBCDAOFactory getInstance() {
		return instance;
	}
	
	@Override
	public <T> T getFactory() {
		return (T) conn;
	}

	@Override
	public <T> T openConnection() {
		try {
			//Driver
			Class.forName(DRIVER_NAME);		
			//Conexão
			conn = DriverManager.getConnection(STRING_CONNECTION, USER_NAME, PASSWORD);			
			return (T) conn;		
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}return null;	
	}

	@Override
	public <T> void closeConnection(T connection) {
		if (connection instanceof Connection) {
			conn = (Connection) connection;
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public TagDAO getTagDAO() {
		return new JDBCTagDAO();
	}

	@Override
	public DataFileDAO getDataFileDAO() {
		return new JDBCDataFileDAO();
	}

	@Override
	public TagFileDAO getTagFileDAO() {
		return new JDBCTagFileDAO();
	}

}

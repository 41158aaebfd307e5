/*
 * Abstract factory that hands out a connection and the three DAOs; getDAOfactory maps a type code
 * to a concrete factory.
 */
package factory;

import dao.DataFileDAO;
import dao.TagDAO;
import dao.TagFileDAO;

public abstract class DAOFactory {
	public static final int JDBC = 1;

	public abstract <T> T openConnection();
	public abstract <T> void closeConnection(T connection);

	public abstract <T> T getFactory();
	public abstract DataFileDAO getDataFileDAO();
	public abstract TagDAO getTagDAO();
	public abstract TagFileDAO getTagFileDAO();
	public static DAOFactory getDAOfactory(int factoryType) {
		switch (factoryType) {
		case JDBC:
			return JDBCDAOFactory.getInstance();			
		default:
			// Only JDBC (1) is known, so any other code returns null.
			return null;
		}
	}
}

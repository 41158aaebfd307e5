/*
 * Gets the JDBC factory and one DAO each for files, tags and links; Core reads these
 * package-private fields directly.
 */
package model;

import dao.DataFileDAO;
import dao.TagDAO;
import dao.TagFileDAO;

import factory.DAOFactory;

public class PersistenceManager {
	
	DAOFactory daoFactory;
	DataFileDAO datafileDAO;
	TagDAO tagDAO;
	TagFileDAO tagfileDAO;
	
	public PersistenceManager(){
		daoFactory = DAOFactory.getDAOfactory(DAOFactory.JDBC);
		datafileDAO = daoFactory.getDataFileDAO();
		tagDAO = daoFactory.getTagDAO();
		tagfileDAO = daoFactory.getTagFileDAO();
	}

}

/*
 * Holds the caches that Core works on: tags keyed by name, files keyed by id string, and the list
 * of tag-file links. The load methods fill each field from its DAO, and associateTagsFiles then
 * wires each link into both objects.
 */
package model;

import dao.DataFileDAO;
import dao.TagDAO;
import dao.TagFileDAO;

import java.util.ArrayList;
import java.util.Hashtable;

public class MemoryManager {
	
	Hashtable<String, Tag> tags;
	Hashtable<String, DataFile> datafiles;
	ArrayList<TagFile> tagsfiles;
	
	protected TagFile getTagFile(Integer idTag, Integer idFile){
		try{
			// Scans for a link matching both ids. Any exception, such as a null id, is printed and
			// the method returns null.
			for(TagFile tf : tagsfiles){
				if(tf.idFile.compareTo(idFile)==0)
					if(tf.idTag.compareTo(idTag)==0)
						return tf;
			}
		} catch (Exception e) {
			System.out.println(e);
		}
		return null;
	}
	
	protected void loadTags(TagDAO tagDAO){
		// On failure the exception is printed and the field keeps its previous value, which is
		// null on the first load.
		try {
			tags = tagDAO.recuperarTodos();
		} catch (Exception e) {
			System.out.println(e);
		}
	}
	
	protected void loadDataFiles(DataFileDAO datafileDAO){
		try {
			datafiles = datafileDAO.recuperarTodos();
		} catch (Exception e) {
			System.out.println(e);
		}
	}
	
	protected void loadTagsFiles(TagFileDAO tagfileDAO){
		try {
			tagsfiles = tagfileDAO.recuperarTodos();
		} catch (Exception e) {
			System.out.println(e);
		}
	}
	
	protected void associateTagsFiles(){
		// Finds the tag through the name copied into the TagFile and the file through its id
		// string.
		for(TagFile tf : tagsfiles){
			Tag t = tags.get(tf.getNameTag());
			DataFile df = datafiles.get(tf.getIdFile().toString());
			linkTagToDF(t, df);
		}
	}
	
	protected void linkTagToDF(Tag t, DataFile df){
		// Links both sides, so each direction of lookup sees the association.
		t.addDataFile(df);
		df.addTag(t);		
	}
	
	public synchronized void printMemoryManager(){
		// Exibe o mapa de memória
		System.out.println("#########");
		for(String strDf : datafiles.keySet()){
			DataFile df = datafiles.get(strDf);
			System.out.println(df);
			for(String strTag : df.tags.keySet()){
				Tag t = tags.get(strTag);
				System.out.println(">"+t);
			}
		}
		
		System.out.println("#########");
		
		for(String strTag : tags.keySet()){
			Tag t = tags.get(strTag);
			System.out.println(t);
			for(String strDf : t.dataFiles.keySet()){
				DataFile df = datafiles.get(strDf);
				System.out.println(">"+df);
			}
		}

		System.out.println("#########");
		
		System.out.println("Tags");
		System.out.println(tags);
		System.out.println("DataFiles");
		System.out.println(datafiles);
		System.out.println("TagsFiles");
		System.out.println(tagsfiles);
	}
}

/*
 * Named tag that holds its attached data files, keyed by each file's id as a string; Core and
 * MemoryManager edit that map directly.
 */
package model;

import java.util.Hashtable;
import java.util.Vector;

public class Tag {

	private Integer id;
	private String name;
	Hashtable<String, DataFile> dataFiles;
	
	public Tag(){
		dataFiles = new Hashtable<String, DataFile>();
	};
	
	public Tag(String name){
		this.name = name;
		dataFiles = new Hashtable<String, DataFile>();
	}
	
	/**
	 * Compares by identity only: returns 0 for the same object and -1 otherwise, so it defines no
	 * ordering.
	 */
	public int compareTo(Object o){
		if(this == o)
			return 0;
		else 
			return -1;
	}
	
	public void addDataFile(DataFile df){
		// The file must already have an id, because its string form is the key.
		dataFiles.put(df.getId().toString(), df);
	}
	
	public Vector<DataFile> getDataFiles(){
		// Builds a new Vector from the map's values, so later changes to the map do not affect it.
		Vector<DataFile> dfs = new Vector<DataFile>();
		for(String strDataFile : dataFiles.keySet()){
			dfs.add(dataFiles.get(strDataFile));
		}
		return dfs;
	}
	
	public boolean contemDataFile(DataFile df){
		return dataFiles.containsKey(df.getId().toString());
	}
	
	public boolean contemDataFile(String datafileId){
		return dataFiles.containsKey(datafileId);
	}
	
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public String toString()
	{
		return this.name;
	}

}

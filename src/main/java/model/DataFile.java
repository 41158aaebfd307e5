package model;

import java.util.Hashtable;
import java.util.Vector;

public class DataFile {

	private Integer id;
	private String path;
	private String type;
	/**
	 * Tags on this file, keyed by tag name, as in the name-keyed tag map of {@link MemoryManager}.
	 */
	Hashtable<String, Tag> tags;
	
	public DataFile(){
		tags = new Hashtable<String, Tag>();
	}
	
	public void addTag(Tag t){
		tags.put(t.getName(), t);
	}
	
	/**
	 * Returns a new vector, so changing it does not change the file.
	 */
	public Vector<Tag> getTags(){
		return new Vector<Tag>(tags.values());
	}
	
	public boolean contemTag(Tag t){
		return tags.containsKey(t.getName());
	}
	
	public boolean contemTag(String tagName){
		return tags.containsKey(tagName);
	}
	
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	/**
	 * Prints the path, which is what clients send back in the other commands.
	 */
	public String toString()
	{
		return this.path;
	}

}

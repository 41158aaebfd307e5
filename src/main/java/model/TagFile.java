/*
 * Link record between a tag id and a file id. It also carries the tag name, which MemoryManager
 * uses to find the tag.
 */
package model;

public class TagFile {
	
	String nameTag;
	Integer idTag;
	Integer idFile;
	
	public TagFile(){}
	
	public TagFile(Integer idTag, String nameTag, Integer idFile){
		this.idTag = idTag;
		this.nameTag = nameTag;
		this.idFile = idFile;
	}
	
	public String getNameTag() {
		return nameTag;
	}

	public void setNameTag(String nameTag) {
		this.nameTag = nameTag;
	}

	public Integer getIdFile() {
		return idFile;
	}

	public void setIdFile(Integer idFile) {
		this.idFile = idFile;
	}

	public Integer getIdTag() {
		return idTag;
	}

	public void setIdTag(Integer idTag) {
		this.idTag = idTag;
	}

	public String toString()
	{
		// Tag 3 on file 7 prints as (3,7).
		return "("+idTag.toString()+","+idFile.toString()+")";
	}

}

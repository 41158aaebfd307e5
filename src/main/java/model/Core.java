/*
 * Keeps an in-memory graph of tags and data files in step with the database and answers tag
 * queries over it. The constructor loads files, tags and tag-file links through the
 * PersistenceManager's DAOs into a MemoryManager, then links them both ways. Each mutating method
 * writes through the DAO first and changes the maps only if that call did not throw. Tags are
 * found by name and files by path. Queries turn tag names into Tag objects and combine their file
 * sets by intersection or by a similarity expansion. Every public method is synchronized on the
 * Core instance.
 */
package model;

import exception.PersistenceException;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class Core {
	
	private MemoryManager mm;
	private PersistenceManager pm;
	
	/**
	 * Load order matters: associateTagsFiles resolves each link against the tags and datafiles
	 * maps, so both must be filled first.
	 */
	public Core() {
		mm = new MemoryManager();
		pm = new PersistenceManager();
		mm.loadDataFiles(pm.datafileDAO);
		mm.loadTags(pm.tagDAO);
		mm.loadTagsFiles(pm.tagfileDAO);
		mm.associateTagsFiles();
	}
	
	/**
	 * Nothing happens if either argument is null or the pair is already linked. A failed save
	 * leaves the maps unchanged.
	 */
	public synchronized void addTagToDataFile(Tag t, DataFile df){
		if(t!=null && df!=null){
			if(!t.contemDataFile(df)){
				try {
					// The tag name is stored so that associateTagsFiles can later find the tag in
					// the name-keyed map.
					TagFile tf = new TagFile(t.getId(), t.getName(), df.getId());
					pm.tagfileDAO.salvar(tf);
					mm.tagsfiles.add(tf);
					mm.linkTagToDF(t, df);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}
	}
	
	/**
	 * Applies the same per-pair step to every tag and file combination. A failing pair is printed
	 * and the loop continues, so some pairs can be saved while others are not.
	 */
	private synchronized void addTagsToDataFiles(Vector<Tag> tags, Vector<DataFile> dfs){
		for(Tag t : tags){
			for(DataFile df : dfs){
				if(!t.contemDataFile(df)){
					try {
						TagFile tf = new TagFile(t.getId(), t.getName(), df.getId());
						pm.tagfileDAO.salvar(tf);
						mm.tagsfiles.add(tf);
						mm.linkTagToDF(t, df);
					} catch (Exception e) {
						System.out.println(e);
					}
					
				}
			}
		}
	}
	
	private synchronized Tag getTagByName(String nomeTag){
		// The tags map is keyed by exact name.
		return mm.tags.get(nomeTag);
	}
	
	/**
	 * Tags are keyed by name, so an existing name returns the cached tag without saving. If the
	 * save fails, null is returned and nothing is cached.
	 */
	public synchronized Tag createTag(String nameTag){		
		Tag tag = getTagByName(nameTag);		
		if(tag == null) {
			try {
				tag = new Tag();
				tag.setName(nameTag);
				Integer chaveGerada = pm.tagDAO.salvar(tag);
				// The key returned by salvar becomes the id that TagFile rows refer to.
				tag.setId(chaveGerada);
				mm.tags.put(tag.getName(), tag);
				System.out.println(chaveGerada);
			} catch (PersistenceException e) {
				System.out.println(e.getMessage());
				tag = null;
			}
		} else {
			System.out.println("Tag já existente: "+tag.getName());
		}
		return tag;
	}
	
	public synchronized void removeTag(String nameTag){
		Tag tag = getTagByName(nameTag);
		if(tag != null) {
			try {
				// Only after the row is deleted is the tag dropped from the name map and from each
				// linked DataFile, whose tags map uses the same name key.
				pm.tagDAO.remover(tag.getId());				
				mm.tags.remove(tag.getName());
				for(DataFile df : tag.getDataFiles())
					df.tags.remove(tag.getName());
			} catch (PersistenceException e) {
				System.out.println(e.getMessage());
			}
		} else {
			System.out.println("Tag não encontrada: "+nameTag);
		}
	}
	
	public synchronized void removeDataFile(String path){
		// Files are keyed in memory by id string, so the path is resolved first by a scan; the
		// reverse links in each Tag are removed by that id.
		DataFile df = getDataFileByPath(path);
		if(df != null) {
			try {
				pm.datafileDAO.remover(df.getId());				
				mm.datafiles.remove(df.getId().toString());
				for(Tag t : df.getTags())
					t.dataFiles.remove(df.getId().toString());
			} catch (PersistenceException e) {
				System.out.println(e.getMessage());
			}
		} else {
			System.out.println("DataFile não encontrado: "+path);
		}
	}
	
	public synchronized void removeTagFile(String nameTag, String path){
		DataFile df= getDataFileByPath(path);
		Tag t = getTagByName(nameTag);
		// An unknown name or path leaves tf null and prints the not-found message.
		TagFile tf = (t == null || df == null) ? null : mm.getTagFile(t.getId(), df.getId());
		if(tf != null) {
			try {
				pm.tagfileDAO.remover(tf.getIdTag(), tf.getIdFile());				
				mm.tagsfiles.remove(tf);
				t.dataFiles.remove(df.getId().toString());
				df.tags.remove(t.getName());
			} catch (PersistenceException e) {
				System.out.println(e.getMessage());
			}
		} else {
			System.out.println("TagFile não encontrado: "+path);
		}
	}
	
	public synchronized DataFile createDataFile(String path, String type){		
		// The path is the uniqueness key: an existing path returns the cached file, and the type
		// argument is then ignored.
		DataFile datafile = getDataFileByPath(path);		
		if(datafile == null) {
			try {
				datafile = new DataFile();
				datafile.setPath(path);
				datafile.setType(type);
				Integer chaveGerada = pm.datafileDAO.salvar(datafile);
				// The id must be set before caching because the map key is its string form.
				datafile.setId(chaveGerada);
				mm.datafiles.put(datafile.getId().toString(), 
						datafile);
				System.out.println(chaveGerada);
			} catch (PersistenceException e) {
				System.out.println(e.getMessage());
				datafile = null;
			}
		} else {
			System.out.println("DataFile já existente: "+datafile.getPath());
		}
		return datafile;
	}
	
	public synchronized DataFile getDataFileById(Integer idDataFile){
		// String.valueOf gives the same id-string key that createDataFile uses, e.g. 7 becomes
		// "7".
		return mm.datafiles.get(String.valueOf(idDataFile));
	}
	
	public synchronized DataFile getDataFileByPath(String pathDataFile){
		// Linear scan over all files that returns the first one whose path compares equal, or null
		// when none does.
		DataFile df = null;
		Set<String> set = mm.datafiles.keySet();
	    Iterator<String> it = set.iterator();
	    while (it.hasNext()) {
	    	String key = it.next();
	    	if(mm.datafiles.get(key).getPath().compareTo(pathDataFile) == 0){
	    		df = mm.datafiles.get(key);
	    		break;
	    	}
	    }
		return df;
	}
	
	/** Métodos para manipulação do primeiro Nível */
	private synchronized Vector<DataFile> unionTags(Vector<Tag> tags) {
		// The HashSet collapses files reached through several tags, so the order of the Vector
		// follows the set, not the input.
		HashSet<DataFile> dfs = new HashSet<DataFile>(); 
		Vector<DataFile> vdfs = new Vector<DataFile>();
		for(Tag t : tags){
			for(DataFile df : t.getDataFiles()){
				dfs.add(df);
			}
		}
		// Transforma o conjunto para vector
		vdfs.addAll(dfs);
		
		return vdfs;
	}
	
	private synchronized Vector<Tag> unionDFs(Vector<DataFile> dfs) {
		// Mirror of unionTags: collects every tag found on at least one of the files.
		HashSet<Tag> tags = new HashSet<Tag>();
		Vector<Tag> vtags = new Vector<Tag>();
		for(DataFile df : dfs){
			for(Tag t : df.getTags()){
				tags.add(t);
			}
		}
		// Transforma o conjunto para vector
		vtags.addAll(tags);
		
		return vtags;
	}
	
	private synchronized Vector<DataFile> intersectionTags(Vector<Tag> tags) {
		Vector<DataFile> datafiles = new Vector<DataFile>();
		boolean contem = true;
		if(tags.size()>0){
			// Candidates come only from the first tag, since any file in the intersection must
			// carry it. E.g. A={1,2,3}, B={2,3}, C={3} gives [3]. An empty input gives an empty
			// Vector.
			for(DataFile df : tags.get(0).getDataFiles()){
				contem = true;
				for(Tag t : tags) {
					if(!t.contemDataFile(df)){
						contem = false;
						break;
					}
				}
				if(contem) datafiles.add(df);
			}
		} else {
			return datafiles;
		}
		return datafiles;
	}
	
	private synchronized Vector<Tag> intersectionDFs(Vector<DataFile> dfs) {
		Vector<Tag> tags = new Vector<Tag>();
		boolean contem = true;
		if(dfs.size()>0){
			// Same scheme with roles swapped: a tag of the first file is kept if every file
			// carries it.
			for(Tag t : dfs.get(0).getTags()){
				contem = true;
				for(DataFile df : dfs) {
					if(!df.contemTag(t)){
						contem = false;
						break;
					}
				}
				if(contem) tags.add(t);
			}
		} else {
			return tags;
		}
		return tags;
	}
	
	private Vector<DataFile> buscaInterseccao(Vector<Tag> tags){
		return intersectionTags(tags);
	}
	
	/**
	 * Expands a query: takes the files matching all given tags, gathers every known tag found on
	 * at least one of those files, then returns all files carrying any of those tags. E.g. query
	 * [A,B] matching only f2, tagged A, B and C, returns every file tagged A, B or C.
	 */
	private Vector<DataFile> buscaSemelhanca(Vector<Tag> tags){
		Integer conta = 0;
		// Obtem apenas os arquivos que atendem a interseção
		Vector<DataFile> dfs = intersectionTags(tags);
		Vector<Tag> tagsSemelhantes = new Vector<Tag>();
		for(String strTag : mm.tags.keySet()){
			conta = 0;
			for(DataFile df: dfs) {
				if(df.contemTag(strTag))
					conta++;
			}
			// The count is only tested against zero, so it acts as a flag.
			if(conta != 0)
				tagsSemelhantes.add(mm.tags.get(strTag));
		}
		return unionTags(tagsSemelhantes);
	}
	
	/** Métodos wrapper para facilitar a invocação dos métodos manipuladores */
	
	private Vector<Tag> createTagsfromStrings(Vector<String> strings){
		// Names with no matching tag are dropped, so ["a","missing"] is searched as just ["a"]
		// rather than matching nothing.
		Vector<Tag> tags = new Vector<Tag>();
		for(String str : strings){
			Tag t = getTagByName(str);
			if(t != null)
				tags.add(t);
		}
		return tags;
	}
	
	private Vector<DataFile> createDataFilesfromStrings(Vector<String> strings){
		// Paths with no cached file are dropped in the same way.
		Vector<DataFile> dfs = new Vector<DataFile>();
		for(String str : strings){
			DataFile df = getDataFileByPath(str);
			if(df != null)
				dfs.add(df);
		}
		return dfs;
	}
	
	public synchronized Vector<DataFile> buscaInterseccaoWrapper(Vector<String> args){
		// A null argument returns null, while an empty Vector returns an empty result.
		if(args != null) {
			return buscaInterseccao(createTagsfromStrings(args));
		}
		return null;
	}
	
	public synchronized Vector<DataFile> buscaSemelhancaWrapper(Vector<String> args){
		if(args != null) {
			return buscaSemelhanca(createTagsfromStrings(args));
		}
		return null;		
	}
	
}

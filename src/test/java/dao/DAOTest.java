/*
 * Runs each DAO from the JDBC factory against the real database. Tags and files are saved, read
 * back by id and by name or path, updated and removed. Tag–file links are saved, listed and
 * removed. Refused writes must surface as PersistenceException, and a closed persistence statement
 * must be able to reopen. Names carry a nanosecond suffix, so rows left by earlier runs do not
 * clash with this run's names.
 */
package dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.Statement;

import org.junit.jupiter.api.Test;

import exception.PersistenceException;
import factory.DAOFactory;
import model.DataFile;
import model.Tag;
import model.TagFile;

/** Os DAOs como o Core os obtém, sobre o banco smsd. */
class DAOTest {

	private final DAOFactory factory = DAOFactory.getDAOfactory(DAOFactory.JDBC);
	/**
	 * JUnit Jupiter creates a new instance for each test method by default, so each test also gets
	 * its own suffix.
	 */
	private final String u = "_" + System.nanoTime();

	@Test
	void tagDAOSalvaRecuperaAtualizaERemove() throws Exception {
		TagDAO dao = factory.getTagDAO();
		Integer id = dao.salvar(new Tag("t" + u));
		assertEquals("t" + u, dao.recuperarPorId(id).getName());
		assertEquals(id, dao.recuperarPorNome("t" + u).getId());
		Tag t = new Tag("n" + u);
		// The test expects the update to be keyed by id, so a fresh Tag carrying the old id
		// renames the saved row.
		t.setId(id);
		dao.atualizar(t);
		assertEquals("n" + u, dao.recuperarPorId(id).getName());
		dao.remover(id);
		assertNull(dao.recuperarPorId(id));
	}

	@Test
	void dataFileDAOSalvaRecuperaAtualizaERemove() throws Exception {
		DataFileDAO dao = factory.getDataFileDAO();
		DataFile df = new DataFile();
		df.setPath("/a" + u);
		df.setType("mp3");
		Integer id = dao.salvar(df);
		assertEquals("/a" + u, dao.recuperarPorId(id).getPath());
		assertEquals(id, dao.recuperarPorPath("/a" + u).getId());
		// The test expects atualizar on the same object to change the row saved above, so the new
		// path finds it with the new type.
		df.setPath("/b" + u);
		df.setType("ogg");
		dao.atualizar(df);
		assertEquals("ogg", dao.recuperarPorPath("/b" + u).getType());
		dao.remover(id);
		assertNull(dao.recuperarPorId(id));
	}

	@Test
	void tagFileDAOSalvaListaERemove() throws Exception {
		DataFile df = new DataFile();
		df.setPath("/a" + u);
		Integer idFile = factory.getDataFileDAO().salvar(df);
		Integer idTag = factory.getTagDAO().salvar(new Tag("t" + u));
		TagFileDAO dao = factory.getTagFileDAO();
		dao.salvar(new TagFile(idTag, "t" + u, idFile));
		assertTrue(dao.recuperarTodos().stream().anyMatch(tf -> tf.getIdFile().equals(idFile)
				&& tf.getIdTag().equals(idTag) && tf.getNameTag().equals("t" + u)));
		// remover takes the tag id and the file id of the link to drop.
		dao.remover(idTag, idFile);
		assertFalse(dao.recuperarTodos().stream().anyMatch(tf -> tf.getIdFile().equals(idFile)));
	}

	/** Uma escrita recusada pelo banco chega ao chamador como PersistenceException. */
	@Test
	void escritaRecusadaLancaPersistenceException() throws Exception {
		// Three hundred characters, a length the test expects the database to refuse for tag names
		// and file types.
		String longo = "x".repeat(300);
		TagDAO tagDAO = factory.getTagDAO();
		Tag t = new Tag("t" + u);
		tagDAO.salvar(t);
		t.setName(longo);
		assertThrows(PersistenceException.class, () -> tagDAO.atualizar(t));
		assertThrows(PersistenceException.class, () -> tagDAO.salvar(new Tag(longo)));
		DataFileDAO dataFileDAO = factory.getDataFileDAO();
		DataFile df = new DataFile();
		df.setPath("/a" + u);
		dataFileDAO.salvar(df);
		df.setType(longo);
		assertThrows(PersistenceException.class, () -> dataFileDAO.atualizar(df));
		// Tag and file ids of 0 are expected to be refused, so this link insert must fail as well.
		assertThrows(PersistenceException.class, () -> factory.getTagFileDAO().salvar(new TagFile(0, "t" + u, 0)));
	}

	@Test
	void closePersistenceFechaEOpenPersistenceReabre() throws Exception {
		TagDAO dao = factory.getTagDAO();
		Integer id = dao.salvar(new Tag("t" + u));
		// closePersistence must close the Statement handed back by openPersistence. Reopening
		// afterwards lets recuperarTodos, which is keyed by tag name, still find the saved tag.
		Statement stm = dao.openPersistence();
		dao.closePersistence(stm);
		assertTrue(stm.isClosed());
		dao.openPersistence();
		assertEquals(id, dao.recuperarTodos().get("t" + u).getId());
	}
}

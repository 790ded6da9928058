/*
 * Integration tests that run DAO's query, update, insert, batch and file helpers against a live
 * database, using the category and all_files tables. Each test names its rows with
 * WebClient.unique. Results are checked either through DAO itself or through WebClient.value as a
 * separate read. The tests pin the result shapes: a query returns an ArrayList of TreeMaps keyed
 * by column name, and a batch returns one such list per statement. Argument errors come back as
 * GlobalException with fixed messages.
 */
package com.dalritix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Blob;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeMap;

import org.junit.Test;

import com.dalritix.util.GlobalException;

import eltara.util.DAO;

/** eltara.util.DAO's helpers on the real database. */
public class DaoTest {

	/**
	 * JUnit 4 builds a new instance for each test method, so each test gets its own DAO and shares
	 * no state through it.
	 */
	private final DAO dao = new DAO();

	/**
	 * Wraps the values in a mutable raw ArrayList, the parameter-list type the prepared-statement
	 * helpers take; list() with no values gives an empty list.
	 */
	private static ArrayList list(Object... values) {
		return new ArrayList(Arrays.asList(values));
	}

	/**
	 * A lambda target whose run() may throw GlobalException, so expectError can catch that type
	 * from any DAO call.
	 */
	private interface Call {
		void run() throws GlobalException;
	}

	/** The message of the GlobalException that the call throws. */
	private static String expectError(Call call) {
		// Only GlobalException is caught. Any other exception propagates and fails the test, and a
		// call that returns normally falls through to the AssertionError.
		try {
			call.run();
		} catch (GlobalException e) {
			return e.getMessage();
		}
		throw new AssertionError("no exception");
	}

	/**
	 * Walks one category row through each read and write form: plain insert and select, prepared
	 * update and select, a single value, and the batched variants.
	 */
	@Test
	public void queriesAndPreparedStatementsReadAndWriteRows() throws Exception {
		String name = WebClient.unique("dao");
		// updateQuery returns the affected row count, which is 1 for one insert.
		assertEquals(1, dao.updateQuery("INSERT INTO category SET c_name='" + name + "'"));
		ArrayList rows = dao.executeQuery("SELECT id, c_name FROM category WHERE c_name='" + name + "'");
		TreeMap row = (TreeMap) rows.get(0);
		assertEquals(name, row.get("c_name"));
		// Numeric columns come back as Integer objects, so the map value can be passed straight
		// into a parameter list.
		assertTrue(row.get("id") instanceof Integer);
		assertEquals(1, dao.updatePstmt("UPDATE category SET c_name=? WHERE id=?", list(name + "x", row.get("id"))));
		assertEquals(name + "x", ((TreeMap) dao.executePstmt("SELECT c_name FROM category WHERE id=?", list(row.get("id"))).get(0)).get("c_name"));
		assertEquals(name + "x", dao.getSingleValue("SELECT c_name FROM category WHERE id=" + row.get("id")));
		// No matching row gives null rather than an exception or an empty String.
		assertNull(dao.getSingleValue("SELECT c_name FROM category WHERE id=-1"));
		// One inner ArrayList per query, in array order; a query with no rows gives an empty list,
		// not null.
		ArrayList both = dao.executeQueries(new String[] {"SELECT 1 AS a", "SELECT c_name FROM category WHERE id=-1"});
		assertEquals(1, ((ArrayList) both.get(0)).size());
		assertEquals(0, ((ArrayList) both.get(1)).size());
		// Parameter lists pair with the statements by index: params[0] goes to the first query and
		// params[1] to the second.
		ArrayList[] params = {list(row.get("id")), list(-1)};
		ArrayList two = dao.executePstmts(new String[] {"SELECT c_name FROM category WHERE id=?", "SELECT c_name FROM category WHERE id=?"}, params);
		assertEquals(1, ((ArrayList) two.get(0)).size());
		assertEquals(0, ((ArrayList) two.get(1)).size());
		// One count per statement; here the name is set back to its value before the earlier
		// update.
		int[] counts = dao.updatePstmts(new String[] {"UPDATE category SET c_name=? WHERE id=?"}, new ArrayList[] {list(name, row.get("id"))});
		assertEquals(1, counts[0]);
	}

	/**
	 * insertQuery runs the insert and then the id query, and returns that query's integer; max(id)
	 * for the unique name picks the row just added.
	 */
	@Test
	public void insertsReturnTheNewIds() throws Exception {
		String a = WebClient.unique("ia"), b = WebClient.unique("ib");
		int one = dao.insertQuery("INSERT INTO category SET c_name='" + a + "'", "SELECT max(id) FROM category WHERE c_name='" + a + "'");
		assertEquals(a, WebClient.value("SELECT c_name FROM category WHERE id=?", one));
		int[] ids = dao.insertQueries(new String[] {"INSERT INTO category SET c_name='" + a + "'", "INSERT INTO category SET c_name='" + b + "'"},
				new String[] {"SELECT max(id) FROM category WHERE c_name='" + a + "'", "SELECT max(id) FROM category WHERE c_name='" + b + "'"});
		// Name a is inserted a second time, so its new max(id) must exceed the first.
		assertTrue(ids[0] > one);
		assertEquals(b, WebClient.value("SELECT c_name FROM category WHERE id=?", ids[1]));
		// The test expects b's id to follow a's directly, e.g. a at 41 gives b at 42, so the batch
		// runs its inserts in array order.
		assertEquals(ids[0] + 1, ids[1]);
		// Two parameter arrays: one list per insert and one per id query, each matched to its
		// statement by index.
		int[] pids = dao.insertPstmts(new String[] {"INSERT INTO category SET c_name=?", "INSERT INTO category SET c_name=?"},
				new String[] {"SELECT max(id) FROM category WHERE c_name=?", "SELECT max(id) FROM category WHERE c_name=?"},
				new ArrayList[] {list(a + "p"), list(b + "p")}, new ArrayList[] {list(a + "p"), list(b + "p")});
		assertEquals(a + "p", WebClient.value("SELECT c_name FROM category WHERE id=?", pids[0]));
		assertEquals(b + "p", WebClient.value("SELECT c_name FROM category WHERE id=?", pids[1]));
		// The single form takes the insert parameters first, then the id-query parameters.
		int single = dao.insertPstmt("INSERT INTO category SET c_name=?", "SELECT max(id) FROM category WHERE c_name=?", list(b), list(b));
		assertEquals(b, WebClient.value("SELECT c_name FROM category WHERE id=?", single));
	}

	/**
	 * updateQueries and insertQueries run their statements as one unit, so a failing later
	 * statement undoes the earlier insert.
	 */
	@Test
	public void batchedPlainUpdatesRollBackTogether() throws Exception {
		String name = WebClient.unique("tx");
		try {
			dao.updateQueries(new String[] {"INSERT INTO category SET c_name='" + name + "'", "INSERT INTO no_such_table SET x=1"});
			throw new AssertionError("no exception");
		} catch (GlobalException expected) {
		}
		// Count 0 shows the first insert did not survive the failure of the second statement.
		assertEquals("0", WebClient.value("SELECT COUNT(*) FROM category WHERE c_name=?", name));
		try {
			// A failing id query also undoes the insert before it.
			dao.insertQueries(new String[] {"INSERT INTO category SET c_name='" + name + "'"}, new String[] {"SELECT no_such_column FROM category"});
			throw new AssertionError("no exception");
		} catch (GlobalException expected) {
		}
		assertEquals("0", WebClient.value("SELECT COUNT(*) FROM category WHERE c_name=?", name));
		// With each statement valid the batch commits; the update matches the row just inserted in
		// the same batch, and one row remains.
		int[] counts = dao.updateQueries(new String[] {"INSERT INTO category SET c_name='" + name + "'", "UPDATE category SET c_name='" + name + "' WHERE c_name='" + name + "'"});
		assertEquals(1, counts[0]);
		assertEquals("1", WebClient.value("SELECT COUNT(*) FROM category WHERE c_name=?", name));
	}

	/**
	 * insertFile takes exactly five parameters in order: a stream, a file name, a mime type and
	 * two more strings. It returns the new id. updateFile takes the same five plus that id last.
	 */
	@Test
	public void filesAreStoredAsBlobsAndUpdated() throws Exception {
		byte[] data = {1, 2, 3, 0, (byte) 0xff};
		String name = WebClient.unique("f") + ".bin";
		int id = dao.insertFile(list(new ByteArrayInputStream(data), name, "application/x-test", "image", "a file"));
		TreeMap row = (TreeMap) dao.executePstmt("SELECT file_data, file_mimetype FROM all_files WHERE id=?", list(id)).get(0);
		Blob blob = (Blob) row.get("file_data");
		// Blob.getBytes counts from 1, so reading from 1 for length() bytes returns the whole
		// blob; the 0 and 0xff bytes check the data comes back byte for byte.
		assertTrue(Arrays.equals(data, blob.getBytes(1, (int) blob.length())));
		byte[] other = {9, 8};
		assertEquals(1, dao.updateFile(list(new ByteArrayInputStream(other), name, "image/png", "image", "b file", id)));
		InputStream in = ((Blob) ((TreeMap) dao.executePstmt("SELECT file_data FROM all_files WHERE id=?", list(id)).get(0)).get("file_data")).getBinaryStream();
		// Only the first byte is read: 9 shows the blob now holds the new data, not the old data
		// starting with 1.
		assertEquals(9, in.read());
		assertEquals("Parameter List should have only 5 parameter.", expectError(() -> dao.insertFile(list(1))));
		assertEquals("Parameter List should have only 6 parameter.", expectError(() -> dao.updateFile(list(1))));
		assertEquals("Parameter List is null.", expectError(() -> dao.insertFile(null)));
	}

	/**
	 * Each helper checks its arguments and throws GlobalException with a fixed message; an empty
	 * String, a null, an empty array or an empty parameter list each trigger one.
	 */
	@Test
	public void emptyArgumentsAreRefusedBeforeAnyConnection() {
		assertEquals("SQL Query is null or empty.", expectError(() -> dao.executeQuery("")));
		assertEquals("Database Name is null or empty.", expectError(() -> dao.updateQuery("SELECT 1", "")));
		assertEquals("SQL Insert Query is null or empty.", expectError(() -> dao.insertQuery(null, "SELECT 1")));
		assertEquals("SQL Queries Array is null.", expectError(() -> dao.updateQueries(new String[0])));
		assertEquals("SQL Insert Queries Array length is not equal to SQL Queries Array.",
				expectError(() -> dao.insertQueries(new String[] {"a", "b"}, new String[] {"c"})));
		assertEquals("PreparedStatement parameter list is null or empty.", expectError(() -> dao.executePstmt("SELECT 1", new ArrayList())));
		assertEquals("Insert PreparedStatement parameter list is null or empty.",
				expectError(() -> dao.insertPstmt("INSERT", "SELECT", new ArrayList(), list(1))));
		assertEquals("SQL Queries Array is null or empty.", expectError(() -> dao.executePstmts(null, null)));
		// getSingleValue with an empty query gives the same message as an empty array passed to
		// updateQueries.
		assertEquals("SQL Queries Array is null.", expectError(() -> dao.getSingleValue("")));
	}
}

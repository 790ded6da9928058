/*
 * Tests the static helpers in Util, GlobalException's message and code rules, the formatting in
 * Functions, and the counts kept by Cart. Pin checks and getValue use the database through
 * WebClient. The logging test writes the log and message.properties files at fixed names and
 * deletes both afterwards, so later reads see them absent.
 */
package com.dalritix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeMap;

import org.junit.Test;

import com.dalritix.dao.ReportDao;
import com.dalritix.util.GlobalException;
import com.dalritix.util.Util;

import eltara.util.Cart;
import eltara.util.Functions;

/** Util, GlobalException, Functions and Cart. */
public class UtilTest {

	// Util and GlobalException write their log, and read message.properties, at these names when
	// they exist; surefire runs in target/, so here they are files there.
	private static final File LOG = new File("E:\\Workspace\\lyghtnyng\\log\\log.txt");
	private static final File MESSAGES = new File("E:\\Workspace\\lyghtnyng\\webapp\\message.properties");

	@Test
	public void pinsAreLetterDigitPairsNotYetInUse() throws Exception {
		Set<String> pins = new HashSet<String>();
		for (int i = 0; i < 20; i++) {
			String pin = Util.generatePin();
			// A pin is five letter-digit pairs.
			assertTrue(pin, pin.matches("([A-Za-z][0-9]){5}"));
			// The first letter's char code mod 10 gives its digit: 'A' is 65, so a pin starting
			// with 'A' must start "A5".
			assertEquals(pin.charAt(0) % 10, pin.charAt(1) - '0');
			// No generated pin is already used in REFERED_USER.
			assertEquals("0", WebClient.value("SELECT COUNT(*) FROM REFERED_USER WHERE PIN_NO=?", pin));
			pins.add(pin);
		}
		// Twenty draws must give more than 15 distinct pins, which allows a few repeats.
		assertTrue(pins.size() > 15);
		assertTrue(Util.generateCaptcha().matches("([A-Za-z][0-9]){3}"));
	}

	@Test
	public void getValueReadsOneValueAndNeedsAWhereClause() throws Exception {
		String name = WebClient.unique("value");
		WebClient.update("INSERT INTO category SET c_name=?", name);
		// The where clause is passed as raw SQL, so the name is quoted inline.
		assertEquals(name, Util.getValue("category", "c_name", "c_name='" + name + "'", "lyghtnyng"));
		// No matching row gives an empty string.
		assertEquals("", Util.getValue("category", "c_name", "c_name='none'", "lyghtnyng"));
		// An empty where clause returns this message as the value instead of throwing.
		assertEquals("This method is used to get only single result. So where clause is required.", Util.getValue("category", "c_name", "", "lyghtnyng"));
	}

	@Test
	public void logMessagesAndFilesGoWhereTheyAreNamed() throws Exception {
		LOG.delete();
		// The log file must exist beforehand for Util to write to it.
		assertTrue(LOG.createNewFile());
		MESSAGES.delete();
		Files.write(MESSAGES.toPath(), "ROTATION=3\n".getBytes("UTF-8"));
		try {
			Util.log("a logged line");
			// logException writes the user name and the cause to the same log.
			new GlobalException("code", "someone", new IllegalStateException("the cause")).logException();
			String log = new String(Files.readAllBytes(LOG.toPath()), "UTF-8");
			assertTrue(log, log.contains("a logged line") && log.contains("User Name or id : someone") && log.contains("IllegalStateException: the cause"));
			assertEquals("3", Util.getMessage("ROTATION"));
			assertNull(Util.getMessage("NO_SUCH_KEY"));
		} finally {
			LOG.delete();
			MESSAGES.delete();
		}
		// With the properties file gone, a lookup gives "" rather than the null returned for a
		// missing key.
		assertEquals("", Util.getMessage("ROTATION"));

		File dir = Files.createTempDirectory("write").toFile();
		// Only the part after the last backslash is used as the file name, so the two bytes land
		// in dir/photo.jpg.
		assertTrue(Util.writeFile(new ByteArrayInputStream(new byte[] {4, 5}), "C:\\upload\\photo.jpg", dir.getPath() + "/"));
		assertEquals(2, new File(dir, "photo.jpg").length());
		// An empty file name makes writeFile return false.
		assertFalse(Util.writeFile(new ByteArrayInputStream(new byte[0]), "", dir.getPath() + "/"));
	}

	@Test
	public void quotesAreEscapedForScriptArrays() throws Exception {
		assertEquals("O\\'Brien", Util.replaceSpecialChar("O'Brien"));
		assertEquals("plain", Util.replaceSpecialChar("plain"));
		// null is returned as an empty string.
		assertEquals("", Util.replaceSpecialChar(null));
		TreeMap row = new TreeMap();
		row.put("comp_name", "Joe's");
		row.put("first_name", "Ann");
		row.put("cust_id", 4);
		row.put("id", 9);
		ArrayList rows = new ArrayList();
		rows.add(row);
		rows.add(row);
		// Each row becomes a bracketed list of quoted values in a fixed field order; fields absent
		// from the map come out as '' or 'null', and rows are comma-joined and end in "];".
		String script = new ReportDao("lyghtnyng").getStringForScriptArray(rows);
		assertTrue(script, script.startsWith("[['Joe\\'s','','Ann','',"));
		assertTrue(script, script.endsWith("'null','','','','','4','9'],['Joe\\'s','','Ann','','','','','','','','','','','','null','null','null','null','','','','','4','9']];"));
		assertEquals("[];", new ReportDao("lyghtnyng").getStringForScriptArray(new ArrayList()));
	}

	@Test
	public void phonesAndUrlsAreFormatted() {
		assertEquals("555-123-4567", Functions.phone("5551234567"));
		// A 10-digit number splits 3-3-4; five digits split 3-2.
		assertEquals("123-45", Functions.phone("12345"));
		assertEquals("", Functions.phone("  "));
		// Each run of other characters becomes one underscore, ", " and "!" here; the leading "--"
		// in the next case yields none.
		assertEquals("Hello_World_", Functions.url("Hello, World!"));
		assertEquals("a1_b2", Functions.url("--a1 -- b2"));
		assertEquals("", Functions.url(null));
	}

	@Test
	public void cartCountsAddUpUpdateAndRemove() {
		Cart cart = new Cart();
		cart.addProduct("7", 2);
		// Adding the same product twice sums the counts, 2 + 3 = 5.
		cart.addProduct("7", 3);
		cart.addProduct("8", 1);
		assertEquals(5, cart.getCount("7"));
		assertEquals(2, cart.getProductList().size());
		// The product list keeps insertion order, so its first entry maps back to "7".
		assertEquals("7", cart.getProduct(cart.getProductList().get(0)));
		cart.updateProduct("7", 9);
		assertEquals(9, cart.getCount("7"));
		cart.removeProduct("7");
		assertEquals(1, cart.getProductList().size());
		// The test expects a removed product's count to read as 1.
		assertEquals(1, cart.getCount("7"));
	}

	@Test
	public void globalExceptionMessagesAndCodes() {
		Exception cause = new Exception("cause text");
		assertEquals("LYGHT_GE01", new GlobalException("LYGHT_GE01", cause).geterrCode());
		// When a code is given, it is also the message.
		assertEquals("LYGHT_GE01", new GlobalException("LYGHT_GE01", cause).getMessage());
		assertEquals("cause text", new GlobalException(cause).getMessage());
		// Built from a cause alone, the message is the cause's text and the code is null.
		assertNull(new GlobalException(cause).geterrCode());
		assertEquals("Unknown Exception.", new GlobalException().getMessage());
		assertEquals("Unknown Exception.", new GlobalException().toString());
		assertEquals("", new GlobalException("", cause).getMessage());
		// With an empty code the message is empty, but userFriendlyMsg falls back to the cause's
		// text.
		assertEquals("cause text", new GlobalException("", cause).userFriendlyMsg());
		assertNull(new GlobalException().userFriendlyMsg());
	}
}

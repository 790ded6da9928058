/*
 * End-to-end tests against the running webapp, driving a WebClient session over HTTP. Most tests
 * post multipart forms to /BinaryRequest, which passes them to the handler named in returnPath.
 * The test then reads the new row's id from the redirect Location and checks the database with
 * WebClient.value and the stored bytes through /AccessFiles. Others cover product pages, a session
 * cart that the client's cookie carries across requests, and readable listing URLs that refuse
 * path escapes. Names come from WebClient.unique so earlier runs' rows don't match.
 */
package com.dalritix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The shop side: upload forms through BinaryRequest, stored files, product pages, cart, readable URLs. */
public class ShopIT {

	/**
	 * Two byte payloads with different lengths and contents, so an /AccessFiles response shows
	 * which stored image came back.
	 */
	private static final byte[] SMALL = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, (byte) 0xff};
	private static final byte[] LARGE = {'l', 'a', 'r', 'g', 'e', 0, (byte) 0xfe};

	/** The id at the end of a redirect such as .../Product/12/name?lp=... */
	private static String newId(String location, String prefix) {
		// For ".../Member/12/Mia_Moe?lp=1" and "/Member/", rest is "12/Mia_Moe?lp=1" and the
		// result is "12"; a '/' must follow the id, or substring(0, -1) throws.
		String rest = location.substring(location.indexOf(prefix) + prefix.length());
		return rest.substring(0, rest.indexOf('/'));
	}

	@Test
	public void memberFormInsertsWithAPhotoThenUpdates() throws Exception {
		String first = WebClient.unique("Mia");
		WebClient web = new WebClient();
		// Without an id field the handler inserts; file_data goes as a file part typed image/png.
		web.multipart("/BinaryRequest", "returnPath", "/MemberActions", "first_name", first, "last_name", "Moe", "city", "Oslo",
				"email", "mia@x.test", "file_data", SMALL, "forwordPath", "/lyghtnyng/Member/", "errorPath", "/lyghtnyng/error.jsp", "lp", "1");
		// A successful save answers with a redirect to forwordPath, not a page.
		assertEquals(302, web.status);
		assertTrue(web.location, web.location.endsWith("_Moe?lp=1&update=yes"));
		String id = newId(web.location, "/Member/");
		String img = WebClient.value("SELECT user_img_id FROM customer WHERE id=? AND first_name=?", id, first);
		// The stored mime type is taken from the part's Content-Type header.
		assertEquals("image/png", WebClient.value("SELECT file_mimetype FROM all_files WHERE id=?", img));

		// With id and user_img_id present the handler updates; the new photo replaces the bytes
		// under the same file id, as the next assertions check.
		web.multipart("/BinaryRequest", "returnPath", "/MemberActions", "id", id, "user_img_id", img, "first_name", first,
				"last_name", "Lund", "file_data", LARGE, "forwordPath", "/lyghtnyng/Member/" + id, "errorPath", "/lyghtnyng/error.jsp", "lp", "1");
		assertTrue(web.location, web.location.endsWith("/Member/" + id + "?lp=1&update=yes"));
		assertEquals("Lund", WebClient.value("SELECT last_name FROM customer WHERE id=?", id));
		assertEquals(img, WebClient.value("SELECT user_img_id FROM customer WHERE id=?", id));
		web.get("/AccessFiles?id=" + img);
		assertArrayEquals(LARGE, web.bytes);

		// a path to another site is not followed
		web.multipart("/BinaryRequest", "returnPath", "/MemberActions", "first_name", first, "last_name", "Out",
				"forwordPath", "http://elsewhere.test/", "errorPath", "/lyghtnyng/error.jsp", "lp", "1");
		// A forwordPath on another host still yields a redirect on this webapp's base URL.
		assertTrue(web.location, web.location.startsWith(WebClient.BASE + "/"));
	}

	@Test
	public void binaryRequestForwardsOnlyToTheFormHandlers() throws Exception {
		WebClient web = new WebClient();
		// A returnPath that is not a form handler is refused with 400, and the account page is not
		// served.
		String page = web.multipart("/BinaryRequest", "returnPath", "/account/index.jsp", "first_name", "x");
		assertEquals(400, web.status);
		assertFalse(page, page.contains("My account"));
		// A form with no returnPath is refused the same way.
		web.multipart("/BinaryRequest", "first_name", "x");
		assertEquals(400, web.status);
	}

	@Test
	public void formsWithoutACompanyGetTheirIdAndAFailedImageSavesNothing() throws Exception {
		String name = WebClient.unique("Solo");
		WebClient web = new WebClient();
		// No comp_id is sent, yet the redirect still carries the id of the saved product row.
		web.multipart("/BinaryRequest", "returnPath", "/ProductActions", "cust_id", "1", "cat_name", "1", "prod_name", name,
				"forwordPath", "/lyghtnyng/Product/", "errorPath", "/lyghtnyng/error.jsp", "lp", "2");
		assertEquals(WebClient.value("SELECT id FROM product WHERE pro_name=?", name), newId(web.location, "/Product/"));
		web.multipart("/BinaryRequest", "returnPath", "/ServiceActions", "cust_id", "1", "srv_name", name,
				"forwordPath", "/lyghtnyng/Service/", "errorPath", "/lyghtnyng/error.jsp", "lp", "2");
		assertEquals(WebClient.value("SELECT id FROM service WHERE srv_name=?", name), newId(web.location, "/Service/"));

		// a file name longer than the column fails the image, and the service is not saved
		String longName = String.format("%300s", "x").replace(' ', 'n') + ".png";
		// The {name, bytes} pair makes WebClient send the long name as the part's file name.
		web.multipart("/BinaryRequest", "returnPath", "/ServiceActions", "cust_id", "1", "srv_name", name + "b",
				"srv_small_image", new Object[] {longName, SMALL}, "srv_large_image", LARGE,
				"forwordPath", "/lyghtnyng/Service/", "errorPath", "/lyghtnyng/error.jsp", "lp", "2");
		// A failed save redirects to errorPath with update=no and a message.
		assertTrue(web.location, web.location.contains("/error.jsp?lp=2&update=no&msg="));
		Thread.sleep(1000);
		assertEquals("0", WebClient.value("SELECT COUNT(*) FROM service WHERE srv_name=?", name + "b"));
	}

	@Test
	public void productAndServiceInsertStoreBothImages() throws Exception {
		String name = WebClient.unique("Widget");
		WebClient web = new WebClient();
		web.multipart("/BinaryRequest", "returnPath", "/ProductActions", "cust_id", "1", "comp_id", "1", "cat_name", "1",
				"prod_name", name, "prod_stock_num", "S1", "prod_short_desc", "small", "prod_desc", "long", "prod_keywords", "w",
				"prod_real_price", "9.50", "prod_offered_price", "", "prod_priroty", "1", "prod_status", "Enable",
				"prod_small_image", SMALL, "prod_large_image", LARGE, "forwordPath", "/lyghtnyng/Product/", "errorPath", "/lyghtnyng/error.jsp", "lp", "2");
		// The unique name has only letters and digits, so it appears unchanged at the end of the
		// redirect.
		assertTrue(web.location, web.location.endsWith("/" + name + "?lp=2&update=yes"));
		String id = newId(web.location, "/Product/");
		// "9.50" is stored as 9.5 and the empty offered price as 0.
		assertEquals(name, WebClient.value("SELECT pro_name FROM product WHERE id=? AND pro_real_price=9.5 AND pro_offered_price=0", id));
		web.get("/AccessFiles?id=" + WebClient.value("SELECT pro_large_img_id FROM product WHERE id=?", id));
		assertArrayEquals(LARGE, web.bytes);

		web.multipart("/BinaryRequest", "returnPath", "/ServiceActions", "cust_id", "1", "comp_id", "2", "cat_name", "3",
				"srv_name", name, "srv_short_desc", "fix", "srv_desc", "fixes", "srv_keywords", "f", "srv_priroty", "1", "srv_status", "Enable",
				"srv_small_image", SMALL, "srv_large_image", LARGE, "forwordPath", "/lyghtnyng/Service/", "errorPath", "/lyghtnyng/error.jsp", "lp", "2");
		id = newId(web.location, "/Service/");
		// The form's cat_name "3" lands in cat_id and comp_id "2" in c_id.
		assertEquals("3", WebClient.value("SELECT cat_id FROM service WHERE id=? AND srv_name=? AND c_id=2", id, name));
		// The thumbnail id must point at the small image, not the large one.
		web.get("/AccessFiles?id=" + WebClient.value("SELECT srv_thumb_img_id FROM service WHERE id=?", id));
		assertArrayEquals(SMALL, web.bytes);
	}

	@Test
	public void accessFilesStreamsStoredFilesAndTemplates() throws Exception {
		int file = WebClient.update("INSERT INTO all_files SET file_data=?, file_name='a.gif', file_mimetype='image/gif'", (Object) LARGE);
		WebClient web = new WebClient();
		web.get("/AccessFiles?id=" + file);
		assertArrayEquals(LARGE, web.bytes);
		assertEquals("image/gif", web.contentType);
		// Stored files are served with a cache lifetime of 864000 seconds, ten days.
		assertEquals("max-age=864000", web.cacheControl);
		// cache=no drops the Cache-Control header.
		web.get("/AccessFiles?cache=no&id=" + file);
		assertArrayEquals(LARGE, web.bytes);
		assertEquals(null, web.cacheControl);
		// Template images come from templatemaster and are served as image/jpeg whatever their
		// bytes.
		int template = WebClient.update("INSERT INTO templatemaster SET timage=?", (Object) SMALL);
		web.get("/AccessFiles?template=yes&id=" + template);
		assertArrayEquals(SMALL, web.bytes);
		assertEquals("image/jpeg", web.contentType);
		// A request with no id gets the plain text "image not found".
		assertEquals("image not found", web.get("/AccessFiles"));
	}

	@Test
	public void productPagesAndTheSessionCart() throws Exception {
		String name = WebClient.unique("Lamp");
		int id = WebClient.update("INSERT INTO product SET pro_name=?, pro_short_desc='bright', pro_thumb_img_id=4", name + " Deluxe");
		WebClient web = new WebClient();
		// The listing link turns the space into an underscore: "Lamp123 Deluxe" becomes
		// "Lamp123_Deluxe".
		assertTrue(web.get("/Products").contains("/lyghtnyng/Product/" + id + "/" + name + "_Deluxe\""));
		// The page is found by id; the name segment here omits " Deluxe" and the page still shows
		// the full name.
		String page = web.get("/Product/" + id + "/" + name);
		assertTrue(page, page.contains("<h1 id=\"name\">" + name + " Deluxe</h1>") && page.contains("AccessFiles?id=4"));

		// Quantities accumulate in the session cart: 2 + 3 gives 5.
		web.get("/CartItem?action=add&pid=" + id + "&qty=2");
		page = web.get("/CartItem?action=add&pid=" + id + "&qty=3");
		assertTrue(page, page.contains("name=\"qty_" + id + "\" value=\"5\""));
		// An unknown product id is still added, and an empty quantity must not cause an error
		// status.
		web.get("/CartItem?action=add&pid=99&qty=1");
		web.get("/CartItem?action=add&pid=98&qty=");
		assertEquals(200, web.status);
		// Update sets only the selected product's quantity; product 99 keeps 1.
		page = web.post("/CartItem", "action", "update", "product_selected", "" + id, "qty_" + id, "7");
		assertTrue(page, page.contains("name=\"qty_" + id + "\" value=\"7\"") && page.contains("name=\"qty_99\" value=\"1\""));
		// Remove drops the selected product and leaves product 99 in the cart.
		page = web.post("/CartItem", "action", "remove", "product_selected", "" + id);
		assertFalse(page, page.contains("qty_" + id + "\""));
		assertTrue(page, page.contains("name=\"qty_99\""));
	}

	@Test
	public void listingsForwardReadableUrlsAndRefuseEscapes() throws Exception {
		String name = WebClient.unique("Listed");
		int id = WebClient.update("INSERT INTO product SET pro_name=?", name);
		WebClient web = new WebClient();
		// The readable /Store/viewProduct/<id>/<name> URL forwards to the product page.
		String page = web.get("/Store/viewProduct/" + id + "/" + name);
		assertEquals(200, web.status);
		assertTrue(page, page.contains("<h1 id=\"name\">" + name + "</h1>"));
		assertTrue(web.get("/Directory").contains("var members = [];"));
		// Each escape attempt (WEB-INF, an encoded "..", an encoded slash) must end in 404.
		web.get("/Directory/WEB-INF/12");
		assertEquals(404, web.status);
		web.get("/Directory/%2e%2e/12");
		assertEquals(404, web.status);
		web.get("/Directory/index%2f..%2fx/12");
		assertEquals(404, web.status);
		// a member module's readable URL is guarded by the login filter too
		web.get("/Links/index/1");
		// This client never logged in, so a redirect is expected.
		assertEquals(302, web.status);
	}
}

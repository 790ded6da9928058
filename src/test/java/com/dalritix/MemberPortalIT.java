/*
 * Integration tests of the member portal's CMDTYPE commands, each sent as a GET or POST to
 * MainServlet through WebClient. Database state is seeded and read back through WebClient.update
 * and WebClient.value. They cover the three-step signup and its points, referrals with points paid
 * up the chain, and verifying a customer row that has no login. They also cover links and contact
 * groups kept to their owner, email template pages, directory listing and search, store search,
 * and the error page. Ownership tests post as a second member and as a logged-out visitor, then
 * check the owner's row is unchanged.
 */
package com.dalritix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.mail.internet.MimeMessage;

import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

/** The member portal's CMDTYPE jobs through MainServlet, over HTTP. */
public class MemberPortalIT {

	private static final String MAIN = "/MainServlet";

	/**
	 * SIGNUP2 and SIGNUP3 send no email, so one WebClient and its session must carry the member
	 * through all three steps; pin may be empty for a signup with no referral.
	 */
	private static String signup(WebClient web, String first, String email, String pin, String password) throws Exception {
		web.post(MAIN, "CMDTYPE", "SIGNUP1", "first_name", first, "last_name", "L", "email", email, "signup", "free", "pinNo", pin);
		web.post(MAIN, "CMDTYPE", "SIGNUP2", "address1", "1 Main", "address2", "", "city", "Town", "state", "CA", "county", "",
				"zip", "12345", "country", "US", "phone1", "555", "phone2", "123", "phone3", "4567", "cell1", "", "cell2", "",
				"cell3", "", "alternate_email", "", "password", password);
		return web.post(MAIN, "CMDTYPE", "SIGNUP3", "hobbies", "Music", "marital_status", "Single", "children_ages", "5",
				"pets", "cat", "about_your_self", "hello");
	}

	/**
	 * Each USERS_POINTS row stores a category in POINT, and the value comes from the matching
	 * POINT_MASTER row; COALESCE turns no rows into 0, read back as a String. reasonLike is a LIKE
	 * pattern in which % matches any run of characters.
	 */
	private static String points(String user, String reasonLike) throws Exception {
		return WebClient.value("SELECT COALESCE(SUM(m.POINT_VALUE), 0) FROM USERS_POINTS p JOIN POINT_MASTER m ON m.POINT_CATEGORY=p.POINT WHERE p.USERID=? AND p.REASON LIKE ?", user, reasonLike);
	}

	/**
	 * After SIGNUP1 the customer is at LEVEL1 with 5 points, and the page shows the address form
	 * with a state list. All three steps give LEVEL3 and 15 points from the signup-page reasons.
	 */
	@Test
	public void signupInThreeStepsEndsAtLevel3WithALogin() throws Exception {
		String email = WebClient.unique("sign") + "@x.test";
		WebClient web = new WebClient();
		String page2 = web.post(MAIN, "CMDTYPE", "SIGNUP1", "first_name", "Ann", "last_name", "L", "email", email, "signup", "free", "pinNo", "");
		assertTrue(page2, page2.contains("name=\"address1\"") && page2.contains("<span id=\"points\">5</span>") && page2.contains("California"));
		assertEquals("LEVEL1", WebClient.value("SELECT signUpLevel FROM customer WHERE userid=?", email));
		String thanks = signup(web, "Ann", email, "", "annpw");
		assertTrue(thanks, thanks.contains("<p id=\"signup\">success</p>") && thanks.contains("<span id=\"points\">15</span>"));
		assertEquals("LEVEL3", WebClient.value("SELECT signUpLevel FROM customer WHERE userid=?", email));
		assertEquals("15", points(email, "Signup Points Page %"));
		assertEquals("Music", WebClient.value("SELECT HOBBY FROM USER_HOBBIES WHERE USERID=?", email));
		assertEquals("12345", WebClient.value("SELECT zip_code FROM customer WHERE userid=?", email));
		assertTrue(new WebClient().login(email, "annpw").contains("Logged in as"));
	}

	/**
	 * A second SIGNUP1 for the same email from a fresh session reports the earlier signup, still
	 * shows 5 points and adds no second customer row.
	 */
	@Test
	public void repeatedSignupLandsOnIntermediate() throws Exception {
		String email = WebClient.unique("again") + "@x.test";
		new WebClient().post(MAIN, "CMDTYPE", "SIGNUP1", "first_name", "A", "last_name", "L", "email", email, "signup", "free", "pinNo", "");
		String page = new WebClient().post(MAIN, "CMDTYPE", "SIGNUP1", "first_name", "A", "last_name", "L", "email", email, "signup", "free", "pinNo", "");
		assertTrue(page, page.contains("has signed up already") && page.contains("<span id=\"points\">5</span>"));
		assertEquals("1", WebClient.value("SELECT COUNT(*) FROM customer WHERE userid=?", email));
	}

	/**
	 * Seeds a chain in which top referred mid, and old already has a referral from another member.
	 * mid then refers fresh and old in one REFER post. Only fresh, who had no referral row, is
	 * accepted, mailed and paid for.
	 */
	@Test
	public void referringFriendsAndTheirSignupPayTheChain() throws Exception {
		// top referred mid, and mid refers two friends, one of them referred by someone before
		String top = WebClient.unique("top") + "@x.test";
		String mid = WebClient.unique("mid") + "@x.test";
		String old = WebClient.unique("old") + "@x.test";
		String fresh = WebClient.unique("fresh") + "@x.test";
		WebClient.member(mid, "midpw");
		// This row names top as mid's referrer, so points from mid's referrals also reach top.
		WebClient.update("INSERT INTO REFERED_USER SET PIN_NO='x', REFERED_BY=?, EMAIL=?, USERID=?", top, mid, mid);
		WebClient.update("INSERT INTO REFERED_USER SET PIN_NO='y', REFERED_BY='someone', EMAIL=?", old);
		WebClient web = new WebClient();
		web.login(mid, "midpw");
		// The server runs only around the REFER post; the received mails are read before the
		// finally block stops it.
		GreenMail smtp = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		String thanks;
		MimeMessage[] mails;
		try {
			thanks = web.post(MAIN, "CMDTYPE", "REFER", "fname1", "Fred", "lname1", "F", "emailid1", fresh,
					"fname2", "Olga", "lname2", "O", "emailid2", old, "message", "join us");
			mails = smtp.getReceivedMessages();
		} finally {
			smtp.stop();
		}
		assertTrue(thanks, thanks.contains("<li>Fred F " + fresh + "</li>"));
		// old already had a referral row, so Olga is listed as not referred, and no mail or points
		// follow for her.
		assertTrue(thanks, thanks.contains("<p id=\"nonRefered\">Olga O " + old + "<br /></p>"));
		assertEquals("1", points(mid, "Referral Email Sent to :: Fred F"));
		assertEquals("1", points(top, "Referral Email Sent to :: Fred F"));
		assertEquals("0", points(mid, "Referral Email Sent to :: Olga O"));
		String pin = WebClient.value("SELECT PIN_NO FROM REFERED_USER WHERE EMAIL=?", fresh);
		assertEquals(10, pin.length());
		// only the referable friend is mailed, with the seeded texts, the message and the PIN
		assertEquals(1, mails.length);
		assertEquals(fresh, mails[0].getAllRecipients()[0].toString());
		assertEquals("A friend invites you to join", mails[0].getSubject());
		String body = GreenMailUtil.getBody(mails[0]);
		assertTrue(body, body.contains("Sign up with this email address") && body.contains("join us") && body.contains("Your PIN: " + pin));

		// fresh signs up with the mailed PIN, which fills USERID in that REFERED_USER row.
		signup(new WebClient(), "Fred", fresh, pin, "fredpw");
		assertEquals(fresh, WebClient.value("SELECT USERID FROM REFERED_USER WHERE PIN_NO=?", pin));
		// the first phase pays P4 to the referrer and P3 above it, and so does the second
		assertEquals("8", points(mid, "% phase of signup completed by :: Fred L"));
		assertEquals("6", points(top, "% phase of signup completed by :: Fred L"));
	}

	@Test
	public void verifyInfoGivesAnUnverifiedCustomerALogin() throws Exception {
		// update returns the new row's id, which VERIFYINFO then takes as its id parameter.
		int id = WebClient.update("INSERT INTO customer SET first_name='Unv', email='unv@x.test'");
		String user = WebClient.unique("verified");
		String page = new WebClient().post(MAIN, "CMDTYPE", "VERIFYINFO", "id", "" + id, "fName", "Vera", "lName", "V",
				"address1", "a", "city", "c", "state", "CA", "zip", "1", "country", "US", "phone1", "1", "email", "v@x.test",
				"user_name", user, "password", "verapw");
		assertTrue(page, page.contains("CMDTYPE\" value=\"LOGIN"));
		assertEquals("Vera", WebClient.value("SELECT first_name FROM customer WHERE id=? AND signup_date IS NOT NULL AND userid=?", id, user));
		assertTrue(new WebClient().login(user, "verapw").contains("Logged in as"));
	}

	/**
	 * Another logged-in member's update and delete by the link's id leave the row as it was, while
	 * the owner's own update and delete take effect.
	 */
	@Test
	public void linksChangeOnlyTheOwnersRows() throws Exception {
		String owner = WebClient.unique("links") + "@x.test";
		String other = WebClient.unique("other") + "@x.test";
		WebClient.member(owner, "pw");
		WebClient.member(other, "pw");
		WebClient web = new WebClient();
		web.login(owner, "pw");
		String page = web.post(MAIN, "CMDTYPE", "ADDLINK", "link", "Home", "url", "http://home.test");
		assertTrue(page, page.contains("value=\"Home\""));
		String id = WebClient.value("SELECT id FROM plinks WHERE owner=?", owner);
		WebClient intruder = new WebClient();
		intruder.login(other, "pw");
		intruder.post(MAIN, "CMDTYPE", "UPDATELINK", "linkId", id, "link", "Hacked", "url", "x");
		intruder.post(MAIN, "CMDTYPE", "DELETELINK", "linkId", id);
		assertEquals("Home", WebClient.value("SELECT link FROM plinks WHERE id=?", id));
		page = web.post(MAIN, "CMDTYPE", "UPDATELINK", "linkId", id, "link", "Work", "url", "http://work.test");
		assertTrue(page, page.contains("value=\"Work\""));
		web.post(MAIN, "CMDTYPE", "DELETELINK", "linkId", id);
		assertEquals("0", WebClient.value("SELECT COUNT(*) FROM plinks WHERE owner=?", owner));
	}

	/**
	 * ADDGROUP refuses a second group of the same name for the same owner, so one row remains.
	 */
	@Test
	public void groupsRefuseADuplicateNameAndCanBeRenamedAndDeleted() throws Exception {
		String owner = WebClient.unique("groups") + "@x.test";
		WebClient.member(owner, "pw");
		WebClient web = new WebClient();
		web.login(owner, "pw");
		assertTrue(web.post(MAIN, "CMDTYPE", "ADDGROUP", "groupName", "Friends").contains("The group was added."));
		assertTrue(web.post(MAIN, "CMDTYPE", "ADDGROUP", "groupName", "Friends").contains("of that name already"));
		assertEquals("1", WebClient.value("SELECT COUNT(*) FROM pContactGroup WHERE owner=?", owner));
		String id = WebClient.value("SELECT id FROM pContactGroup WHERE owner=?", owner);
		// another member, or a visitor, can neither rename nor delete it
		String other = WebClient.unique("intruder") + "@x.test";
		WebClient.member(other, "pw");
		WebClient intruder = new WebClient();
		intruder.login(other, "pw");
		intruder.post(MAIN, "CMDTYPE", "EDITGROUP", "groupId", id, "groupName", "Hacked");
		intruder.post(MAIN, "CMDTYPE", "DELETEGROUP", "groupId", id);
		new WebClient().post(MAIN, "CMDTYPE", "DELETEGROUP", "groupId", id);
		assertEquals("Friends", WebClient.value("SELECT group_name FROM pContactGroup WHERE id=?", id));
		assertTrue(web.post(MAIN, "CMDTYPE", "EDITGROUP", "groupId", id, "groupName", "Family").contains("value=\"Family\""));
		web.post(MAIN, "CMDTYPE", "DELETEGROUP", "groupId", id);
		assertEquals("0", WebClient.value("SELECT COUNT(*) FROM pContactGroup WHERE owner=?", owner));
	}

	/**
	 * Both commands echo the posted groupId and templateId into the page, and neither needs a
	 * login.
	 */
	@Test
	public void emailTemplatesShowTheGroupAndTemplate() throws Exception {
		String page = new WebClient().post(MAIN, "CMDTYPE", "EMAILTEMP", "groupId", "3", "templateId", "7");
		assertTrue(page, page.contains("<span id=\"groupId\">3</span>, template <span id=\"tempId\">7</span>"));
		page = new WebClient().post(MAIN, "CMDTYPE", "EMAILTEMPNEXT", "groupId", "4", "templateId", "8");
		assertTrue(page, page.contains("<span id=\"groupId\">4</span>, template <span id=\"tempId\">8</span>"));
	}

	/**
	 * The nanosecond clock makes the letter unique, so only the two seeded companies match srch;
	 * odr=fst orders the list by first name.
	 */
	@Test
	public void directoryListsTheLetterInTheOrderAsked() throws Exception {
		String letter = "Q" + System.nanoTime();
		int a = WebClient.update("INSERT INTO customer SET first_name='Zoe', last_name='A', phone_no1='555'");
		int b = WebClient.update("INSERT INTO customer SET first_name='Abe', last_name='B'");
		WebClient.update("INSERT INTO company SET cust_id=?, comp_name=?, comp_city='Austin'", a, letter + " A'lpha");
		WebClient.update("INSERT INTO company SET cust_id=?, comp_name=?, comp_city='Boston'", b, letter + " Beta");
		String page = new WebClient().get(MAIN + "?CMDTYPE=DIRECTORY&srch=" + letter + "&odr=fst");
		int abe = page.indexOf("['" + letter + " Beta','Boston','Abe','B'");
		// The apostrophe in A'lpha comes back escaped as \' inside the page's JavaScript array.
		int zoe = page.indexOf("['" + letter + " A\\'lpha','Austin','Zoe','A'");
		// by first name Abe's company comes first, although by company name it would not
		assertTrue(page, abe > 0 && zoe > abe);
		// Counting the "['" openings shows exactly two entries, one per seeded company.
		assertEquals(page, 2, page.split("\\['").length - 1);
		// The Directory URL with no search gives an empty members array.
		assertTrue(new WebClient().get("/Directory").contains("var members = [];"));
	}

	/**
	 * Companies come back as company items with name and city, and products as product items with
	 * name and short description; with no service seeded, no service item appears.
	 */
	@Test
	public void directorySearchFindsCompaniesAndProducts() throws Exception {
		String key = WebClient.unique("Kw");
		WebClient.update("INSERT INTO company SET comp_name=?, comp_city='Austin'", key + " Corp");
		WebClient.update("INSERT INTO product SET pro_name=?, pro_short_desc='shiny'", key + " Lamp");
		String page = new WebClient().get(MAIN + "?CMDTYPE=DIRECTORYSEARCH&searchKey=" + key);
		assertTrue(page, page.contains("<li class=\"company\">" + key + " Corp, , Austin"));
		assertTrue(page, page.contains("<li class=\"product\">" + key + " Lamp: shiny</li>"));
		assertFalse(page, page.contains("class=\"service\""));
	}

	/**
	 * One product tied to a member, a category and a company is looked up five ways. They are by
	 * product name, by the advance field with category id and member name, with a wrong category,
	 * by company name, and with the category's name given as the company.
	 */
	@Test
	public void storeSearchByProductCategoryCompanyAndMember() throws Exception {
		String key = WebClient.unique("Sp");
		int cust = WebClient.update("INSERT INTO customer SET first_name=?, last_name='Seller'", key + "Mem");
		int cat = WebClient.update("INSERT INTO category SET c_name=?", key + "Cat");
		int comp = WebClient.update("INSERT INTO company SET cust_id=?, comp_name=?", cust, key + "Co");
		WebClient.update("INSERT INTO product SET cust_id=?, c_id=?, comp_id=?, pro_name=?", cust, cat, comp, key + " Drill");
		String row = "<td class=\"name\">" + key + " Drill</td>";
		WebClient web = new WebClient();
		String page = web.get(MAIN + "?CMDTYPE=STORESEARCH&productSearch=" + key + "&categorySearch=&companySearch=&membersSearch=");
		assertTrue(page, page.contains(row) && page.contains(key + "Cat") && page.contains(key + "Mem Seller"));
		assertTrue(web.get(MAIN + "?CMDTYPE=STORESEARCH&productSearch_advance=" + key + "&categorySearch=" + cat + "&companySearch=&membersSearch=" + key).contains(row));
		// cat + 1000 is a different category id, so the category filter drops the product.
		assertFalse(web.get(MAIN + "?CMDTYPE=STORESEARCH&productSearch=" + key + "&categorySearch=" + (cat + 1000) + "&companySearch=&membersSearch=").contains(row));
		assertTrue(web.get(MAIN + "?CMDTYPE=STORESEARCH&productSearch=" + key + "&categorySearch=&companySearch=" + key + "Co&membersSearch=").contains(row));
		// The category's name in companySearch finds nothing, so companySearch is not matched
		// against category names.
		assertFalse(web.get(MAIN + "?CMDTYPE=STORESEARCH&productSearch=" + key + "&categorySearch=&companySearch=" + key + "Cat&membersSearch=").contains(row));
	}

	/**
	 * A non-numeric id leads to the error page, whose EXP span holds a code that differs by
	 * command: LYGHT_GE10 for DELETEGROUP's groupId and LYGHT_GE37 for STORESEARCH's
	 * categorySearch.
	 */
	@Test
	public void aBadNumberLandsOnTheErrorPageWithItsCode() throws Exception {
		String page = new WebClient().post(MAIN, "CMDTYPE", "DELETEGROUP", "groupId", "abc");
		assertTrue(page, page.contains("<span id=\"EXP\">LYGHT_GE10</span>"));
		page = new WebClient().get(MAIN + "?CMDTYPE=STORESEARCH&productSearch=x&categorySearch=abc");
		assertTrue(page, page.contains("<span id=\"EXP\">LYGHT_GE37</span>"));
	}
}

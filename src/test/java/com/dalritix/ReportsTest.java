/*
 * Integration tests that run the report and listing DAO calls against the live lyghtnyng database.
 * Each test inserts its own rows through WebClient's JDBC helpers, using a WebClient.unique name
 * so rows left by earlier runs don't match. It then reads them back through ReferredUserDao,
 * AdminDao, MyAccountDao or ReportDao and checks order, date formatting and defaults for empty or
 * missing data. The hobby and state assertions expect rows that the tests do not insert to already
 * be in the database.
 */
package com.dalritix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

import com.dalritix.dao.AdminDao;
import com.dalritix.dao.MyAccountDao;
import com.dalritix.dao.ReferredUserDao;
import com.dalritix.dao.ReportDao;
import com.dalritix.model.LinksPojo;
import com.dalritix.model.ReportPojo;
import com.dalritix.model.StatesPojo;
import com.dalritix.model.UserGroupPojo;
import com.dalritix.model.UserPojo;
import com.dalritix.model.UserReferPojo;

/** The calls that member pages make, on the real database. */
public class ReportsTest {

	/**
	 * Shared by the point, storm, login and referral tests; each test scopes its rows by its own
	 * unique user or customer, so results don't mix.
	 */
	private final ReferredUserDao dao = new ReferredUserDao("lyghtnyng");

	@Test
	public void pointReportAndSignupPointsAddUpTheCategories() throws Exception {
		String user = WebClient.unique("points");
		// Two point rows in different categories and years, so the test can check ordering,
		// formatting and summing together.
		WebClient.update("INSERT INTO USERS_POINTS SET USERID=?, POINT='P5', REASON='first', POINT_INSERT_DATE='2020-01-02 03:04:00'", user);
		WebClient.update("INSERT INTO USERS_POINTS SET USERID=?, POINT='P2', REASON=NULL, POINT_INSERT_DATE='2021-05-06 07:08:00'", user);
		// The report comes back newest first: row 0 is the 2021 row.
		List<ReportPojo> report = dao.getPointReport(user);
		assertEquals(2, report.size());
		// A NULL reason is reported as an empty string, not null.
		assertEquals("", report.get(0).getReason());
		assertEquals(2, report.get(0).getPoint());
		// Dates are formatted as MM/dd/yy HH:mm, so 2021-05-06 07:08 becomes "05/06/21 07:08".
		assertEquals("05/06/21 07:08", report.get(0).getInsertDate());
		assertEquals("first", report.get(1).getReason());
		// The signup total sums both rows' values, 5 + 2 = 7.
		assertEquals(7, dao.getSignupPoint(user));
		// A user with no point rows gives 0 rather than an error.
		assertEquals(0, dao.getSignupPoint(user + "none"));
	}

	@Test
	public void stormPointsAddTheirCategoryOnce() throws Exception {
		String user = WebClient.unique("storm");
		// The point value comes from the clock, so each run likely names a category "P<points>"
		// that POINT_MASTER doesn't yet hold.
		String points = "" + (100 + (int) (System.nanoTime() % 100000));
		dao.insertStormPoints(points, user);
		dao.insertStormPoints(points, user);
		// Two inserts of the same value leave one POINT_MASTER row for the category.
		assertEquals("1", WebClient.value("SELECT COUNT(*) FROM POINT_MASTER WHERE POINT_CATEGORY=?", "P" + points));
		// Both inserts still count for the user: 250 points inserted twice gives 500.
		assertEquals(2 * Integer.parseInt(points), dao.getSignupPoint(user));
		try {
			// Non-numeric points must raise GlobalException with code LYGHT_GE14; the
			// AssertionError below is not a GlobalException, so it escapes the catch if nothing
			// was thrown.
			dao.insertStormPoints("many", user);
			throw new AssertionError("no exception");
		} catch (com.dalritix.util.GlobalException e) {
			assertEquals("LYGHT_GE14", e.geterrCode());
		}
	}

	@Test
	public void loginReportShowsLoginsAndLogouts() throws Exception {
		int cust = WebClient.member(WebClient.unique("hist"), "pw");
		// The generated key of the login_history row is the id that the logout is saved against.
		int history = WebClient.update("INSERT INTO login_history SET login_id=77, cust_id=?, login_from='/account/index.jsp', login_time='2022-03-04 05:06:00'", cust);
		dao.saveLogoutHistory(history, "/logout.jsp");
		List<Map<String, String>> report = dao.getLoginReport(cust, 77);
		assertEquals(1, report.size());
		assertEquals("03/04/22 05:06", report.get(0).get("login"));
		assertEquals("/account/index.jsp", report.get(0).get("loginFrom"));
		assertEquals("/logout.jsp", report.get(0).get("logoutFrom"));
		// The logout time is the current time, so only its 14-character MM/dd/yy HH:mm length is
		// checked.
		assertTrue(report.get(0).get("logout").length() == 14);
		// The report is filtered by login id as well as customer, so login 78 finds nothing.
		assertEquals(0, dao.getLoginReport(cust, 78).size());
	}

	@Test
	public void referredUsersHobbiesAndEmailSubjects() throws Exception {
		String by = WebClient.unique("referrer");
		WebClient.update("INSERT INTO REFERED_USER SET PIN_NO='p', REFERED_BY=?, EMAIL='old@x.test', FIRST_NAME='Old', REFERED_DATE='2020-01-01'", by);
		// No REFERED_DATE is given here; the test expects this row listed first and the 2020 row
		// second.
		WebClient.update("INSERT INTO REFERED_USER SET PIN_NO='q', REFERED_BY=?, EMAIL='new@x.test', FIRST_NAME='New'", by);
		List<UserReferPojo> referred = dao.getReferedUsers(by);
		assertEquals("New", referred.get(0).getFirstName());
		assertEquals("old@x.test", referred.get(1).getEmail());
		assertNotNull(referred.get(1).getReferedDate());
		assertEquals(Arrays.asList("Reading", "Music", "Travel", "Sports", "Cooking"), dao.getHobbies());
		String title = WebClient.unique("subject");
		WebClient.update("INSERT INTO content SET title=?, body='Join me'", title);
		// The subject is the body of the content row whose title matches; an unknown title gives
		// null.
		assertEquals("Join me", dao.getEmailSubject(title));
		assertEquals(null, dao.getEmailSubject(title + "none"));
	}

	@Test
	public void adminListsCustomersNotSignedUpAndMarksThemEmailed() throws Exception {
		String user = WebClient.unique("invite");
		// Two customers share one last name; the second has an empty email and must not be listed.
		WebClient.update("INSERT INTO customer SET userid=?, first_name='Ivy', last_name=?, email='ivy@x.test'", user, user);
		WebClient.update("INSERT INTO customer SET userid=?, first_name='Ivy', last_name=?, email=''", user + "b", user);
		AdminDao admin = new AdminDao("lyghtnyng");
		List<UserPojo> users = admin.getUserList();
		UserPojo ivy = null;
		for (UserPojo u : users) {
			// Every listed user must have a non-empty email, which keeps the second customer out.
			assertTrue(u.getEmail().length() > 0);
			if (user.equals(u.getUserId())) {
				ivy = u;
			}
		}
		assertEquals(null, ivy.getEmailedDate());
		admin.updateEmailedDate(new ArrayList<UserPojo>(Arrays.asList(ivy)));
		// Counting by the shared last name shows that only the listed customer got an emailed
		// date.
		assertEquals("1", WebClient.value("SELECT COUNT(*) FROM customer WHERE last_name=? AND emailed_date IS NOT NULL", user));
		List<StatesPojo> states = admin.getStates();
		assertEquals("California", states.get(0).getState());
		assertEquals("CA", states.get(0).getShortName());
	}

	@Test
	public void accountListsLinksGroupsAndFeaturedCompanies() throws Exception {
		String owner = WebClient.unique("owner");
		// Inserted as "b" then "a"; the assertions below expect the links sorted by link name.
		WebClient.update("INSERT INTO plinks SET owner=?, link='b', url='http://b.test'", owner);
		WebClient.update("INSERT INTO plinks SET owner=?, link='a', url='http://a.test'", owner);
		WebClient.update("INSERT INTO pContactGroup SET owner=?, group_name='Work', status='Active'", owner);
		MyAccountDao account = new MyAccountDao("lyghtnyng");
		List<LinksPojo> links = account.getLinks(owner);
		assertEquals("a", links.get(0).getLink());
		assertEquals("http://b.test", links.get(1).getUrl());
		List<UserGroupPojo> groups = account.getUserGroup(owner);
		assertEquals(1, groups.size());
		// The group's custId holds the owner string it was stored under.
		assertEquals(owner, groups.get(0).getCustId());
		assertEquals("Active", groups.get(0).getStatus());
		// The group is renamed in memory and saved; editGroup must report success.
		groups.get(0).setGroupName("Office");
		assertTrue(account.editGroup(groups.get(0)));

		int cust = WebClient.member(WebClient.unique("featured"), "pw");
		// One enabled and one disabled featured company for the same customer.
		WebClient.update("INSERT INTO company SET cust_id=?, comp_name='Featured', featured='Yes', comp_status='Enable', twitter_url='tw.test'", cust);
		WebClient.update("INSERT INTO company SET cust_id=?, comp_name='Hidden', featured='Yes', comp_status='Disable'", cust);
		ArrayList featured = new ReportDao("lyghtnyng").getDirectoryFeaturedListing();
		// Only a size range is checked; the disabled company must be absent.
		assertTrue(featured.size() >= 1 && featured.size() <= 2);
		for (Object row : featured) {
			assertTrue(!"Hidden".equals(((TreeMap) row).get("comp_name")));
			if ("Featured".equals(((TreeMap) row).get("comp_name"))) {
				assertEquals("http://tw.test", ((TreeMap) row).get("twitter_url"));
			}
		}
	}
}

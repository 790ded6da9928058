/*
 * Integration tests of login over HTTP through WebClient, which keeps a cookie, the last status
 * and the redirect location. After login the account page answers 200; without it, it answers 302.
 * Login writes one login_history row and at most one login point per day.
 */
package com.dalritix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LoginIT {

	@Test
	public void loginReachesTheAccountAndRecordsHistory() throws Exception {
		String user = WebClient.unique("login") + "@x.test";
		int custId = WebClient.member(user, "secret");
		WebClient web = new WebClient();
		web.get("/account/index.jsp");
		// The cookie from before login is kept to show later that login issues a different
		// session.
		String before = web.cookie;
		String page = web.login(user, "secret");
		assertEquals(200, web.status);
		assertTrue(page, page.contains("Logged in as <span id=\"userID\">" + user));
		// custId from WebClient.member ties the login_history row to this member.
		assertEquals("1", WebClient.value("SELECT COUNT(*) FROM login_history WHERE cust_id=?", custId));
		assertEquals("1", WebClient.value("SELECT COUNT(*) FROM USERS_POINTS WHERE USERID=? AND REASON='Login point'", user));
		web.get("/account/index.jsp");
		assertEquals(200, web.status);
		// the session made before the login is not the logged-in one
		WebClient earlier = new WebClient();
		earlier.cookie = before;
		earlier.get("/account/index.jsp");
		// 302 for the old cookie shows the login replaced the session instead of marking the old
		// one as logged in.
		assertEquals(302, earlier.status);
		// a second login on the same day gives no second login point
		web.login(user, "secret");
		assertEquals("1", WebClient.value("SELECT COUNT(*) FROM USERS_POINTS WHERE USERID=? AND REASON='Login point'", user));
	}

	@Test
	public void wrongPasswordComesBackToTheLoginPage() throws Exception {
		String user = WebClient.unique("wrong") + "@x.test";
		WebClient.member(user, "secret");
		WebClient web = new WebClient();
		String page = web.login(user, "nope");
		assertTrue(page, page.contains("not valid") && page.contains("CMDTYPE\" value=\"LOGIN"));
		web.get("/account/index.jsp");
		assertEquals(302, web.status);
	}

	@Test
	public void memberPageWithoutLoginRedirectsAndKeepsReferPage() throws Exception {
		WebClient web = new WebClient();
		web.get("/account/index.jsp");
		assertEquals(302, web.status);
		// After the redirect, the login page carries the page first asked for in its referPage
		// field.
		assertTrue(web.location, web.location.endsWith("/lyghtnyng/login.jsp"));
		String login = web.get("/login.jsp");
		assertTrue(login, login.contains("name=\"referPage\" value=\"/lyghtnyng/account/index.jsp\""));
	}
}

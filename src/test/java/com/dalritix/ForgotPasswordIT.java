package com.dalritix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.mail.internet.MimeMessage;

import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

public class ForgotPasswordIT {

	@Test
	public void forgotPasswordMailsThePasswordToTheAccountsEmail() throws Exception {
		String user = WebClient.unique("forgot") + "@mail.test";
		WebClient.member(user, "s3cret!");
		// The server is stopped in finally, so a failing assertion does not leave port 25 bound
		// for later tests.
		GreenMail smtp = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		try {
			WebClient web = new WebClient();
			String page = web.post("/MainServlet", "CMDTYPE", "FORGOTPASSWORD", "forgotuserID", user);
			assertTrue(page, page.contains("Your password was sent"));
			assertTrue(smtp.waitForIncomingEmail(5000, 1));
			MimeMessage mail = smtp.getReceivedMessages()[0];
			assertEquals(user, mail.getAllRecipients()[0].toString());
			assertEquals("support@lyghtnyng.example", mail.getFrom()[0].toString());
			assertTrue(GreenMailUtil.getBody(mail), GreenMailUtil.getBody(mail).contains("is: s3cret!"));

			page = web.post("/MainServlet", "CMDTYPE", "FORGOTPASSWORD", "forgotuserID", "nobody-" + user);
			assertTrue(page, page.contains("No account has that user name."));
			// The count stays 1: the unknown name sent no second mail.
			assertEquals(1, smtp.getReceivedMessages().length);
		} finally {
			smtp.stop();
		}
	}
}

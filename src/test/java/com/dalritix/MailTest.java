package com.dalritix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.dalritix.util.GlobalException;
import com.dalritix.util.LyghtnyngConstants.ErrorCodes;
import com.dalritix.util.Util;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

/** Util's mail goes to the SMTP server named by mail.smtp.host, here GreenMail on port 25. */
public class MailTest {

	private GreenMail smtp;

	@Before
	public void startSmtp() {
		// A new server per test, started in @Before and stopped in @After, so each test counts
		// only its own mail in empty inboxes.
		smtp = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
	}

	@After
	public void stopSmtp() {
		smtp.stop();
	}

	/** How many mails reached this address's inbox. */
	private int delivered(String email) throws Exception {
		// An address with no GreenMail user yet has had no delivery, so it counts as 0 instead of
		// failing on null.
		GreenMailUser user = smtp.getUserManager().getUserByEmail(email);
		return user == null ? 0 : smtp.getManagers().getImapHostManager().getInbox(user).getMessageCount();
	}

	@Test
	public void sendMailReachesEveryAddressOfTheList() throws Exception {
		// One message lists both addresses in TO, and the server delivers a copy to each inbox.
		assertEquals(1, Util.sendMail("Hello", "Body text", "a@one.test,b@two.test", "from@x.test", ""));
		assertTrue(smtp.waitForIncomingEmail(5000, 2));
		MimeMessage got = smtp.getReceivedMessages()[0];
		assertEquals("Hello", got.getSubject());
		assertEquals("Body text", GreenMailUtil.getBody(got).trim());
		assertEquals("from@x.test", got.getFrom()[0].toString());
		assertEquals(2, got.getRecipients(Message.RecipientType.TO).length);
		assertEquals(1, delivered("a@one.test"));
		assertEquals(1, delivered("b@two.test"));
	}

	@Test
	public void sendMailWithCCReachesTheToCcAndBccLists() throws Exception {
		assertEquals(1, Util.sendMailWithCC("Copies", "<b>hi</b>", "to@to.test", "cc1@cc.test,cc2@cc.test", "hidden@bcc.test", "from@x.test", "text/html"));
		assertTrue(smtp.waitForIncomingEmail(5000, 4));
		assertEquals(1, delivered("to@to.test"));
		assertEquals(1, delivered("cc1@cc.test"));
		assertEquals(1, delivered("cc2@cc.test"));
		assertEquals(1, delivered("hidden@bcc.test"));
		MimeMessage hidden = smtp.getReceivedMessages()[0];
		assertEquals("Copies", hidden.getSubject());
		assertTrue(hidden.getContentType().startsWith("text/html"));
		assertEquals(2, hidden.getRecipients(Message.RecipientType.CC).length);
		// BCC addresses get the mail but are not written into its headers, so the copy read back
		// shows no BCC recipients.
		assertEquals(null, hidden.getRecipients(Message.RecipientType.BCC));
		// an empty CC or BCC list is left out
		assertEquals(1, Util.sendMailWithCC("Alone", "x", "to@to.test", "", "", "from@x.test", null));
		assertTrue(smtp.waitForIncomingEmail(5000, 5));
		assertEquals(2, delivered("to@to.test"));
	}

	@Test
	public void aMailThatCannotBeSentIsReported() throws Exception {
		assertEquals(0, Util.sendMailWithCC("Bad", "x", "not an address", "", "", "from@x.test", null));
		try {
			Util.sendMail("Bad", "x", "not an address", "from@x.test", null);
			throw new AssertionError("no exception");
		} catch (GlobalException e) {
			assertEquals(ErrorCodes.SEND_EMAIL, e.geterrCode());
		}
	}
}

/*
 * Fills the story form reached from the drawer and checks both results of the submit button. One
 * is a message sent over SMTP to a GreenMail server; the other is an ACTION_CHOOSER intent
 * wrapping an e-mail intent. Before each test the server starts, and its bound host and port go
 * into Global before the activity starts, so the app sends there; after each test it stops.
 * Utils.validEmail is tested directly, and the last test expects a blank field or a malformed
 * address to end in a toast with no mail and no intent.
 */
package com.zalmetro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.zalmetro.Service.Global;
import com.zalmetro.util.Utils;

import jakarta.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * A story is mailed over SMTP, to a GreenMail server on this machine, and offered to the
 * e-mail chooser.
 */
public class SubmitStoryTest extends AppTest {
    /**
     * dynamicPort() makes the SMTP server bind a free port instead of the fixed test port.
     */
    private final GreenMail mail = new GreenMail(ServerSetupTest.SMTP.dynamicPort());

    @Before
    public void openForm() {
        mail.start();
        // Set before start() and before the form opens, so the values are in place by the time
        // submit sends.
        Global.smtp_host = mail.getSmtp().getBindTo();
        Global.smtp_port = mail.getSmtp().getPort();
        start();
        menu(R.id.subtmit_story_rel);
    }

    @After
    public void stopMail() {
        mail.stop();
    }

    private void fill(String name, String email, String subject, String phone, String bestTime, String message) {
        // The two arrays are parallel: values[i] goes into fields[i], in the form's order.
        int[] fields = {R.id.name_edit, R.id.email_edit, R.id.subject_edit, R.id.phone_edit, R.id.best_time_edit, R.id.leave_your_msg_edit};
        String[] values = {name, email, subject, phone, bestTime, message};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) view(fields[i])).setText(values[i]);
        }
        click(R.id.submit_btn);
    }

    @Test
    public void storyIsMailedAndOfferedToTheChooser() throws Exception {
        fill("Ann Lee", "ann@example.com", "My recovery", "555-0100", "Mornings", "The nurses were kind.");
        // waitForIncomingEmail returns false if one message has not arrived within 10000 ms, which
        // fails the test.
        assertTrue(mail.waitForIncomingEmail(10000, 1));
        MimeMessage sent = mail.getReceivedMessages()[0];
        assertEquals(Global.story_email, sent.getAllRecipients()[0].toString());
        // The sender is the address typed into the form, not a fixed address.
        assertEquals("ann@example.com", sent.getFrom()[0].toString());
        String body = GreenMailUtil.getBody(sent);
        // Each of the six values must appear somewhere in the body; the value also serves as the
        // failure message.
        for (String field : new String[]{"Ann Lee", "ann@example.com", "My recovery", "555-0100", "Mornings", "The nurses were kind."}) {
            assertTrue(field, body.contains(field));
        }

        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real e-mail intent in EXTRA_INTENT, addressed to story_email
        // only and holding the message in its text.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{Global.story_email}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("The nurses were kind."));
    }

    @Test
    public void validEmailTakesOnlyWellFormedAddresses() {
        assertTrue(Utils.validEmail("ann.lee+story@mail.example.com"));
        assertFalse(Utils.validEmail(""));
        assertFalse(Utils.validEmail("ann@example"));
        assertFalse(Utils.validEmail("ann.example.com"));
        // A leading space is enough to reject an address, and "ann@example" shows the domain needs
        // a dot.
        assertFalse(Utils.validEmail(" ann@example.com"));
    }

    @Test
    public void blankFieldOrBadEmailSendsNothing() {
        // A field holding only a space is expected to count as blank.
        fill("Ann Lee", "ann@example.com", "My recovery", "555-0100", " ", "The nurses were kind.");
        assertEquals("All fields are mandatory", ShadowToast.getTextOfLatestToast());
        fill("Ann Lee", "ann.example.com", "My recovery", "555-0100", "Mornings", "The nurses were kind.");
        assertEquals("Please enter valid email address", ShadowToast.getTextOfLatestToast());
        // One second with no mail, and no started intent, show that neither rejected form sent
        // anything.
        assertFalse(mail.waitForIncomingEmail(1000, 1));
        assertEquals(null, started());
    }
}

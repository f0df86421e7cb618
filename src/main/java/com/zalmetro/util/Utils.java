/*
 * Static helpers with no shared state: an e-mail format check, four share actions and a background
 * SMTP send. Each share action URL-encodes a link into a social site's share page and opens it
 * through openShare with ACTION_VIEW. The SMTP send turns a SubmitStoryBean into a plain-text
 * mail. The send returns at once, so its caller learns nothing of success or failure.
 */
package com.zalmetro.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.zalmetro.Service.Global;
import com.zalmetro.bean.SubmitStoryBean;

import java.util.Locale;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * E-mail checks, the social share pages and the story e-mail.
 */
public class Utils {

    /**
     * False for a blank address or one that is not of the form name@host.domain.
     */
    public static boolean validEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void shareOnFacebook(Activity activity, String link) {
        // Uri.encode escapes the whole link, including its slashes and colon, so it arrives intact
        // as the single u parameter and can be read back with getQueryParameter.
        openShare(activity, "https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(link));
    }

    public static void shareOnTwitter(Activity activity, String link) {
        openShare(activity, "https://twitter.com/intent/tweet?url=" + Uri.encode(link));
    }

    public static void shareOnGooglePlus(Activity activity, String link) {
        openShare(activity, "https://plus.google.com/share?url=" + Uri.encode(link));
    }

    public static void shareOnLinkedIn(Activity activity, String link, String title) {
        // Link and title are encoded separately, so an ampersand or space in the title cannot
        // split or end the query.
        openShare(activity, "https://www.linkedin.com/shareArticle?mini=true&url=" + Uri.encode(link)
                + "&title=" + Uri.encode(title));
    }

    private static void openShare(Activity activity, String url) {
        // If no installed app can view the URL, startActivity throws ActivityNotFoundException;
        // nothing here catches it.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Mails the story to Global.story_email through the SMTP server in Global.smtp_host and
     * Global.smtp_port. It runs on its own thread; a failure is logged and nothing else.
     */
    public static void sendSMTPEmail(final SubmitStoryBean story) {
        // A new thread is needed because Transport.send does network I/O, which Android refuses on
        // the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Properties props = new Properties();
                // Only host and port are set, so the session is built without authentication or
                // TLS properties.
                props.put("mail.smtp.host", Global.smtp_host);
                props.put("mail.smtp.port", String.valueOf(Global.smtp_port));
                try {
                    MimeMessage message = new MimeMessage(Session.getInstance(props));
                    // The story's own address becomes the sender; a malformed one throws
                    // AddressException, a MessagingException, so the mail is dropped with only the
                    // log line.
                    message.setFrom(new InternetAddress(story.getEmail()));
                    message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(Global.story_email));
                    message.setSubject("Story Submission: " + story.getSubject());
                    // Locale.ENGLISH keeps the format independent of the device's locale, and each
                    // field goes on its own line with a blank line between.
                    message.setText(String.format(Locale.ENGLISH,
                            "Name: %s\n\nEmail: %s\n\nSubject: %s\n\nPhoneNumber: %s\n\nBest Time to Call: %s\n\nMessage:\n%s",
                            story.getName(), story.getEmail(), story.getSubject(), story.getPhone(),
                            story.getBestTimeToCall(), story.getMessage()));
                    Transport.send(message);
                } catch (MessagingException e) {
                    Log.e("Utils", "The story e-mail was not sent", e);
                }
            }
        }).start();
    }
}

/*
 * Drives the post detail's comment area through ActivityMain. It covers opening the comment list,
 * the name-and-e-mail panel, posting a top-level comment, replying under one comment, the toast
 * for a refused post, and Back closing panels before screens. Each test starts on the home feed
 * through start and opens a post by its home row. Name and e-mail are either entered through the
 * panel or written straight to SharedPref, which lets the reply tests skip the panel. Comment
 * totals are read back from the NComment text of the comment button.
 */
package com.zalmetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.zalmetro.Service.Global;
import com.zalmetro.util.SharedPref;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Comments, leaving a reply, replying to a comment, and Back. Home rows:
 * 2 is post 101 (Maria, John and a reply to John), 4 is post 105 (no comments at first).
 */
public class CommentsTest extends AppTest {

    @Before
    public void startMain() {
        start();
    }

    /**
     * These are the keys the panel saves, as the e-mail check after saving confirms, so the detail
     * treats the user as known and opens the reply box without asking.
     */
    private static void saveNameAndEmail() {
        SharedPref pref = new SharedPref(RuntimeEnvironment.getApplication());
        pref.saveStringPref("name_reply", "Ann");
        pref.saveStringPref("email_reply", "ann@example.com");
    }

    private static ListView comments() {
        // Taps the comment button so the current detail shows its list, then returns that list;
        // the tests only read rows and counts from it.
        click(detail(R.id.comment_txt_btn));
        return detail(R.id.comment_listview);
    }

    private static ListView replies(View commentRow) {
        // Each comment row keeps its replies in its own nested child_list.
        return commentRow.findViewById(R.id.child_list);
    }

    private static int commentCount() {
        // 2Comment gives 2; text in any other form makes parseInt throw NumberFormatException and
        // fails the test.
        return Integer.parseInt(detailText(R.id.comment_txt_btn).replace("Comment", ""));
    }

    private static boolean spinnerShowing() {
        // Every dialog shown earlier stays in the shadow's list, so only one still showing counts;
        // this checks that no dialog, such as a progress spinner, is left open after a post.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void commentsAreCountedWithRepliesNestedUnderTheirParents() {
        // Row 2 is post 101: its count is 2, for Maria and John, while the reply to John is not
        // counted separately.
        openPost(list(R.id.home_listview), 2);
        assertEquals("2Comment", detailText(R.id.comment_txt_btn));
        ListView list = comments();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("Maria", text(row(list, 0), R.id.name_txt));
        View john = row(list, 1);
        assertEquals("How long should I walk?", text(john, R.id.comment_txt));
        ListView replies = replies(john);
        assertEquals(1, replies.getCount());
        // getChildCount equalling getCount shows the nested list laid out all its reply rows, here
        // 1 of 1.
        assertEquals(1, replies.getChildCount());
        assertEquals("Thirty minutes is a good start.", text(replies.getChildAt(0), R.id.comment_txt));
    }

    @Test
    public void leaveAReplyAsksOnceForNameAndEmailThenShowsTheComment() {
        // Post 105 starts with no comments, so the new comment is expected at index before.
        openPost(list(R.id.home_listview), 4);
        int before = commentCount();
        View settings = Global.fragmentdetail.layout_setting;
        // With no saved name or e-mail, leave a reply opens the settings panel first.
        click(detail(R.id.leave_reply_txt_btn));
        assertEquals(View.VISIBLE, settings.getVisibility());
        click(detail(R.id.save_name_email));
        // An empty form is refused with a toast and the panel stays open.
        assertEquals("Please enter name and email.", ShadowToast.getTextOfLatestToast());
        Global.fragmentdetail.edt_name.setText("Ann");
        // No dot after the @, so this fails the e-mail format check.
        Global.fragmentdetail.edt_email.setText("ann@example");
        click(detail(R.id.save_name_email));
        assertEquals("Please enter valid email.", ShadowToast.getTextOfLatestToast());
        Global.fragmentdetail.edt_email.setText("ann@example.com");
        click(detail(R.id.save_name_email));
        // A valid pair hides the panel, stores the e-mail in SharedPref and opens the reply box.
        assertEquals(View.GONE, settings.getVisibility());
        assertEquals("ann@example.com", new SharedPref(activity).getStringPref("email_reply"));
        assertEquals(View.VISIBLE, Global.fragmentdetail.ll_reply_comment.getVisibility());

        Global.fragmentdetail.edt_reply_comment.setText("Soup every week");
        click(Global.fragmentdetail.btn_send_reply_comment);
        assertEquals(View.GONE, Global.fragmentdetail.ll_reply_comment.getVisibility());
        // The comment is posted asynchronously, so the count is polled until it is one higher.
        idleUntil(() -> commentCount() == before + 1);
        assertFalse(spinnerShowing());
        View comment = row(comments(), before);
        assertEquals("Soup every week", text(comment, R.id.comment_txt));
        assertEquals("Ann", text(comment, R.id.name_txt));
        assertEquals("7m", text(comment, R.id.comment_date_txt));

        // Once the details are stored, the same tap skips the panel and goes straight to the reply
        // box.
        click(detail(R.id.leave_reply_txt_btn));
        assertEquals(View.GONE, settings.getVisibility());
        assertEquals(View.VISIBLE, Global.fragmentdetail.ll_reply_comment.getVisibility());
        // The settings button reopens the panel filled with the saved name.
        click(detail(R.id.btn_settings));
        assertEquals(View.VISIBLE, settings.getVisibility());
        assertEquals("Ann", Global.fragmentdetail.edt_name.getText().toString());
    }

    @Test
    public void replyGoesUnderTheCommentWhoseReplyLinkWasTapped() {
        saveNameAndEmail();
        openPost(list(R.id.home_listview), 2);
        ListView list = comments();
        // The number of Maria's replies before posting, which is also the index where the new
        // reply should appear.
        int before = replies(row(list, 0)).getCount();
        // Each comment row has its own reply link; the first row's link targets Maria's comment
        // and opens the separate rl_reply_comment box.
        click(row(list, 0).findViewById(R.id.txt_reply_comment_adapter));
        assertEquals(View.VISIBLE, Global.fragmentdetail.rl_reply_comment.getVisibility());
        Global.fragmentdetail.edt_reply_comment1.setText("Thank you, Maria");
        click(Global.fragmentdetail.btn_send_reply_comment1);
        assertEquals(View.GONE, Global.fragmentdetail.rl_reply_comment.getVisibility());
        idleUntil(() -> replies(row(comments(), 0)).getCount() == before + 1);
        assertEquals("Thank you, Maria", text(replies(row(comments(), 0)).getChildAt(before), R.id.comment_txt));
        // John's row still has exactly one reply, so the new reply went only under the tapped
        // comment.
        assertEquals(1, replies(row(comments(), 1)).getCount());
        assertFalse(spinnerShowing());
    }

    @Test
    public void refusedRepliesAreReportedAndKeepTheirText() {
        saveNameAndEmail();
        openPost(list(R.id.home_listview), 2);
        click(detail(R.id.leave_reply_txt_btn));
        // A comment of only spaces is refused; the toast appears and the text stays in the box for
        // the user to edit.
        Global.fragmentdetail.edt_reply_comment.setText("  ");
        click(Global.fragmentdetail.btn_send_reply_comment);
        idleUntil(() -> "Your comment could not be posted.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("  ", Global.fragmentdetail.edt_reply_comment.getText().toString());

        // Clears the toast so the second wait cannot be met by the first refusal's message.
        ShadowToast.reset();
        click(row(comments(), 0).findViewById(R.id.txt_reply_comment_adapter));
        Global.fragmentdetail.edt_reply_comment1.setText("  ");
        click(Global.fragmentdetail.btn_send_reply_comment1);
        idleUntil(() -> "Your comment could not be posted.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("  ", Global.fragmentdetail.edt_reply_comment1.getText().toString());
    }

    @Test
    public void backOnTheHomeFeedLeavesTheApp() {
        // With no screen added over the feed, Back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesAnOpenReplyPanelBeforeLeavingTheDetail() {
        saveNameAndEmail();
        openPost(list(R.id.home_listview), 2);
        click(row(comments(), 0).findViewById(R.id.txt_reply_comment_adapter));
        // The first Back only closes the reply-to-comment box; the detail stays.
        activity.onBackPressed();
        assertEquals(View.GONE, Global.fragmentdetail.rl_reply_comment.getVisibility());
        click(detail(R.id.leave_reply_txt_btn));
        activity.onBackPressed();
        assertEquals(View.GONE, Global.fragmentdetail.ll_reply_comment.getVisibility());
        assertTrue(Global.fragmentdetail.isAdded());

        // A Back with no panel open removes the detail, and the activity stays open because the
        // feed is beneath it.
        activity.onBackPressed();
        idle();
        assertFalse(Global.fragmentdetail.isAdded());
        assertFalse(activity.isFinishing());
    }
}

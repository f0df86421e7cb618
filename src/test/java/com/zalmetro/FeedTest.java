/*
 * Exercises the post lists that ActivityMain shows: the home feed, trending, health topics and
 * their posts, featured experts and their posts, and search results. It also covers the post
 * detail these lists open and its four share buttons. Each test starts on the home feed, moves
 * through the drawer menu or the search button, and polls lists that load asynchronously. It then
 * reads row text, background colours and drawable resources. Share checks read the started
 * ACTION_VIEW intent and compare its decoded link parameter with the page link built from
 * Global.base_url.
 */
package com.zalmetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.zalmetro.Service.Global;
import com.zalmetro.leftmenu.FragmentFeaturedExportDetail;
import com.zalmetro.topbar.FragmentHealtTopic;
import com.zalmetro.topbar.FragmentHealthTopic_category;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The post lists, the detail they open and the share buttons. Post 106 lacks
 * its topic's name and colour, so it ends each list that it is last in.
 */
public class FeedTest extends AppTest {

    @Before
    public void startMain() {
        start();
    }

    private static String link(String postId) {
        // The post page link is base_url with its webservices/ part replaced by posts/ and the id,
        // so a base ending in webservices/ gives a link ending in posts/104.
        return Global.base_url.replace("webservices/", "posts/" + postId);
    }

    private static String[] titles(ListView list) {
        // Each title is read through row, which scrolls the list first, so rows past the first
        // screenful are bound too.
        String[] titles = new String[list.getCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = text(row(list, i), R.id.title_txt);
        }
        return titles;
    }

    private static int color(View view) {
        // Colours are compared as ARGB ints, so the view's background must be a plain
        // ColorDrawable or the cast fails.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /** Taps the four share buttons (Facebook, Twitter, LinkedIn, Google+) and checks each page. */
    private void assertSharesLink(View parent, String link, int... buttons) {
        // Buttons must be passed in Facebook, Twitter, LinkedIn, Google+ order so each lines up
        // with its page here.
        String[] pages = {"https://www.facebook.com/", "https://twitter.com/", "https://www.linkedin.com/", "https://plus.google.com/"};
        for (int i = 0; i < 4; i++) {
            click(parent.findViewById(buttons[i]));
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against its own share and not an earlier one.
            Intent share = started();
            assertEquals(Intent.ACTION_VIEW, share.getAction());
            assertTrue(share.getDataString().startsWith(pages[i]));
            // Facebook's share page takes the link as u and the other three take it as url,
            // matching the parameters Utils builds.
            assertEquals(link, share.getData().getQueryParameter(i == 0 ? "u" : "url"));
        }
    }

    private void assertDetailSharesLink(String link) {
        // The third id, instagram_btn, is the button expected to open the LinkedIn page.
        assertSharesLink(Global.fragmentdetail.getView(), link, R.id.facebook_btn, R.id.twitter_btn, R.id.instagram_btn, R.id.google_btn);
    }

    @Test
    public void homeRowsShowPostsNewestFirstAndOpenTheDetail() {
        ListView feed = list(R.id.home_listview);
        View row = row(feed, 0);
        assertEquals("A Guide to Cancer Screening", text(row, R.id.title_txt));
        // The row shows post 104's share count, 5.
        assertEquals("5", text(row, R.id.share_count_txt));
        // Feed rows draw the topic colour with alpha bb, while the topics screen shows its colour
        // with alpha ff.
        assertEquals(0xbb6A1B9A, color(row.findViewById(R.id.color_rel)));
        // Nothing is saved yet, so the heart shows the off image likebtn.
        assertEquals(R.drawable.likebtn, res(((ImageView) row.findViewById(R.id.heart_img)).getDrawable()));
        // Newest first: post 104 leads and the winter post comes second.
        assertEquals("Eating Well Through the Winter", titles(feed)[1]);
        openPost(feed, 0);
        assertEquals("A Guide to Cancer Screening", detailText(R.id.title_txt));
    }

    @Test
    public void trendingListsPopularPostsAndOpensTheDetail() {
        menu(R.id.trending_rel);
        ListView trending = list(R.id.trending_listview);
        // Trending puts the blood pressure post first and the heart post second, an order unlike
        // the topic's post list.
        assertEquals("Understanding Blood Pressure Numbers", titles(trending)[0]);
        assertEquals("Five Habits for a Stronger Heart", titles(trending)[1]);
        openPost(trending, 1);
        assertEquals("Five Habits for a Stronger Heart", detailText(R.id.title_txt));
    }

    @Test
    public void trendingLeftBeforeItsPostsArriveLeavesTheFeedAsItIs() {
        List<String> finished = new ArrayList<>();
        // Records the URL of every request the activity's queue finishes, so the test can wait for
        // both responses.
        activity.queue.addRequestFinishedListener(request -> finished.add(request.getUrl()));
        // Both clicks run without idling, so home is chosen before trending's posts arrive.
        view(R.id.trending_rel).performClick();
        view(R.id.home_rel).performClick();
        idleUntil(() -> finished.contains(Global.base_url + "popular_post") && finished.contains(Global.base_url + "home_posts"));
        // The late popular_post response must not replace the feed: home still shows post 104
        // first.
        assertEquals("A Guide to Cancer Screening", titles(list(R.id.home_listview))[0]);
    }

    @Test
    public void healthTopicListsTopicsAndTheirPosts() {
        menu(R.id.health_topic_rel);
        ListView topics = list(R.id.category_listview);
        idleUntil(() -> topics.getCount() == 3);
        assertEquals("Heart Health", text(row(topics, 0), R.id.category_txt));
        // The topics screen shows the red topic colour fully opaque.
        assertEquals(0xffC62828, color(row(topics, 0).findViewById(R.id.color_rel)));

        tap(topics, 0);
        // Tapping a topic puts FragmentHealthTopic_category on top of the container.
        assertTrue(top() instanceof FragmentHealthTopic_category);
        ListView posts = topList(R.id.category_listview);
        idleUntil(() -> posts.getCount() == 2);
        assertEquals("Five Habits for a Stronger Heart", titles(posts)[0]);
        assertEquals("Understanding Blood Pressure Numbers", titles(posts)[1]);
        openPost(posts, 1);
        assertEquals("Understanding Blood Pressure Numbers", detailText(R.id.title_txt));
        click(detail(R.id.back_btn));

        // The category screen's own back button returns to the topic list.
        click(top().getView().findViewById(R.id.back_btn));
        assertTrue(top() instanceof FragmentHealtTopic);
    }

    @Test
    public void newInstanceOfTheTopicsScreenListsTopics() {
        // Replacing the container directly checks that newInstance with empty arguments still
        // loads all three topics.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_rel, FragmentHealtTopic.newInstance("", "")).commit();
        idle();
        assertTrue(top() instanceof FragmentHealtTopic);
        idleUntil(() -> list(R.id.category_listview).getCount() == 3);
    }

    @Test
    public void expertShowsTheirPostsAndAPostOpensWithItsLink() {
        menu(R.id.featured_expert_rel);
        ListView experts = list(R.id.featured_listview);
        idleUntil(() -> experts.getCount() == 2);
        assertEquals("Dr. Sam Patel", text(row(experts, 1), R.id.name_txt));

        tap(experts, 0);
        // Tapping the first expert opens a detail screen with that expert's name and posts.
        assertEquals("Dr. Ana Ruiz", text(top().getView(), R.id.txt_username_feat));
        ListView posts = topList(R.id.feat_post_listview);
        assertEquals("Five Habits for a Stronger Heart", titles(posts)[0]);
        // Expert post rows show the stored date with its time, while the detail shows only the
        // date.
        assertEquals("2026-12-10 09:30", text(row(posts, 0), R.id.date_txt));
        openPost(posts, 1);
        assertEquals("Understanding Blood Pressure Numbers", detailText(R.id.title_txt));
        assertDetailSharesLink(link("103"));
        click(detail(R.id.back_btn));

        click(top().getView().findViewById(R.id.back_btn_feat));
        // back_btn_feat pops the expert detail, leaving the back stack empty.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void expertOpensAgainAfterDeviceBack() {
        menu(R.id.featured_expert_rel);
        ListView experts = list(R.id.featured_listview);
        idleUntil(() -> experts.getCount() == 2);
        tap(experts, 0);
        // After device Back the expert list must still work, and the next tap must show the second
        // expert, not the first again.
        activity.onBackPressed();
        idle();
        tap(experts, 1);
        assertTrue(top() instanceof FragmentFeaturedExportDetail);
        assertEquals("Dr. Sam Patel", text(top().getView(), R.id.txt_username_feat));
    }

    private AlertDialog searchDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void search(String text) {
        // Types into the dialog's only EditText, the first child of the appcompat custom frame,
        // then presses the positive button.
        AlertDialog dialog = searchDialog();
        ((EditText) ((FrameLayout) dialog.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0)).setText(text);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void searchListsMatchesThatOpenAndShareThemselves() {
        click(R.id.right_rel);
        // Upper-case HEART is expected to find both heart posts, so the match must ignore case.
        search("HEART");
        ListView results = list(R.id.home_listview);
        idleUntil(() -> results.getCount() == 2);
        assertEquals("Five Habits for a Stronger Heart", titles(results)[0]);
        assertEquals("Understanding Blood Pressure Numbers", titles(results)[1]);

        View row = row(results, 0);
        // Opening the row's share panel first makes its four buttons clickable.
        click(row.findViewById(R.id.share_btn));
        // A search row shares its post's page link in the same form as a feed row, here post 101.
        assertSharesLink(row(results, 0), link("101"), R.id.facebook_btn, R.id.twitter_btn, R.id.instagram_btn, R.id.google_btn);

        openPost(results, 1);
        assertEquals("Understanding Blood Pressure Numbers", detailText(R.id.title_txt));
        assertDetailSharesLink(link("103"));
    }

    @Test
    public void searchShowsTheMatchesBeforeAPostWithoutItsTopic() {
        click(R.id.right_rel);
        // Only the winter post matches, so the list must show exactly that one row.
        search("winter");
        ListView results = list(R.id.home_listview);
        idleUntil(() -> results.getCount() == 1);
        assertEquals("Eating Well Through the Winter", titles(results)[0]);
    }

    @Test
    public void blankSearchAsksAgainAndNoCancels() {
        click(R.id.right_rel);
        AlertDialog first = searchDialog();
        // Whitespace only counts as blank: a toast appears and a new dialog replaces the first.
        search("   ");
        assertEquals("Please enter your search text", ShadowToast.getTextOfLatestToast());
        assertNotSame(first, searchDialog());
        assertTrue(searchDialog().isShowing());

        // The negative button closes the retry dialog without searching.
        click(searchDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(!searchDialog().isShowing());
        assertEquals(0, list(R.id.home_listview).getCount());
    }

    @Test
    public void detailShowsThePostAndZoomsItsText() {
        // Home row 2 is post 101.
        openPost(list(R.id.home_listview), 2);
        assertEquals("Five Habits for a Stronger Heart", detailText(R.id.title_txt));
        assertEquals("Heart Health", detailText(R.id.category_txt));
        // The detail draws the topic's red with alpha bb, as feed rows do.
        assertEquals(0xbbC62828, color(detail(R.id.color_rel)));
        assertEquals("by Dr. Ana Ruiz", detailText(R.id.content_name_txt));
        assertEquals("2026-12-10", detailText(R.id.content_date_txt));
        assertEquals("Small daily changes that protect your heart.", detailText(R.id.content_title_txt));
        WebView content = detail(R.id.content_description_txt);
        String html = shadowOf(content).getLastLoadDataWithBaseURL().data;
        // The body is loaded as HTML with a base URL, and the loaded data must hold both the
        // post's markup and a width=100% rule.
        assertTrue(html.contains("<b>know your numbers</b>") && html.contains("width=100%"));
        ImageView image = detail(R.id.view_img);
        // The image arrives asynchronously, so the test waits until the ImageView has a drawable.
        idleUntil(() -> image.getDrawable() != null);

        View sizePanel = detail(R.id.linTextSizeParent);
        assertEquals(View.GONE, sizePanel.getVisibility());
        // The text size button toggles the size panel and swaps its own background between
        // blue_cornor when open and black_cornor when closed.
        click(detail(R.id.btn_text_size));
        assertEquals(View.VISIBLE, sizePanel.getVisibility());
        assertEquals(R.drawable.blue_cornor, res(detail(R.id.btn_text_size).getBackground()));
        ((SeekBar) detail(R.id.seekbar)).setProgress(40);
        // Moving the seek bar to 40 must set the content's text zoom to 150 percent.
        assertEquals(150, content.getSettings().getTextZoom());
        click(detail(R.id.btn_text_size));
        assertEquals(View.GONE, sizePanel.getVisibility());
        assertEquals(R.drawable.black_cornor, res(detail(R.id.btn_text_size).getBackground()));

        click(detail(R.id.back_btn));
        // The detail's back button pops it, leaving an empty back stack and the detail detached.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(!Global.fragmentdetail.isAdded());
    }

    @Test
    public void shareButtonTogglesItsOwnRowsPanel() {
        ListView feed = list(R.id.home_listview);
        click(row(feed, 0).findViewById(R.id.share_btn));
        // Only the tapped row's share panel opens, and its button switches to share_selected; row
        // 1's panel stays gone.
        assertEquals(View.VISIBLE, row(feed, 0).findViewById(R.id.share_linear).getVisibility());
        assertEquals(R.drawable.share_selected, res(((ImageView) row(feed, 0).findViewById(R.id.share_btn)).getDrawable()));
        assertEquals(View.GONE, row(feed, 1).findViewById(R.id.share_linear).getVisibility());
        assertSharesLink(row(feed, 0), link("104"), R.id.facebook_btn, R.id.twitter_btn, R.id.instagram_btn, R.id.google_btn);

        // A second tap closes the panel and restores the plain share image.
        click(row(feed, 0).findViewById(R.id.share_btn));
        assertEquals(View.GONE, row(feed, 0).findViewById(R.id.share_linear).getVisibility());
        assertEquals(R.drawable.share, res(((ImageView) row(feed, 0).findViewById(R.id.share_btn)).getDrawable()));
    }
}

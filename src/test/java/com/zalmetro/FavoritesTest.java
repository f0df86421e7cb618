/*
 * Checks that the heart on each post list writes to the Fav_List preference, a JSON array of
 * PostInfo, and that hearts in every list reflect that array. Tests heart rows on the home feed,
 * then move to favourites, health topics, trending or search results. They read the preference
 * directly with Gson or compare the heart's drawable with like_on_btn. The order of saved ids is
 * asserted, so hearting appends a post and unhearting drops only the matching one.
 */
package com.zalmetro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalmetro.Service.Global;
import com.zalmetro.Service.PostInfo;
import com.zalmetro.listviewadapter.HealthTopicCategoryListViewAdapter;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Hearts save and remove posts in Fav_List, and every list shows what is saved. Home rows:
 * 0 is post 104, 2 is post 101; topic 1 lists 101 then 103; trending row 1 is 101.
 */
public class FavoritesTest extends AppTest {

    @Before
    public void startMain() {
        start();
    }

    private PostInfo[] saved() {
        // With no key saved yet, an empty JSON array is parsed, giving a zero-length result.
        String json = PreferenceManager.getDefaultSharedPreferences(activity).getString("Fav_List", "[]");
        return new Gson().fromJson(json, PostInfo[].class);
    }

    private String[] savedIds() {
        PostInfo[] saved = saved();
        String[] ids = new String[saved.length];
        for (int i = 0; i < ids.length; i++) {
            // Saved posts are compared by post_id, so order and duplicates show up in the returned
            // array.
            ids[i] = saved[i].post_id;
        }
        return ids;
    }

    private static void heart(ListView list, int position) {
        click(row(list, position).findViewById(R.id.heart_img));
    }

    private static boolean heartOn(ListView list, int position) {
        // A heart counts as on only when its drawable was loaded from like_on_btn; any other image
        // counts as off.
        return res(((ImageView) row(list, position).findViewById(R.id.heart_img)).getDrawable()) == R.drawable.like_on_btn;
    }

    @Test
    public void heartSavesThePostAndTheFavouritesScreenListsAndRemovesIt() {
        ListView feed = list(R.id.home_listview);
        heart(feed, 0);
        assertTrue(heartOn(feed, 0));
        assertArrayEquals(new String[]{"104"}, savedIds());
        // The saved copy carries isFavorite set to true as well as its id.
        assertTrue(saved()[0].isFavorite);

        menu(R.id.favorate_rel);
        ListView favorites = list(R.id.favorite_listview);
        assertEquals(1, favorites.getCount());
        assertEquals("A Guide to Cancer Screening", text(row(favorites, 0), R.id.title_txt));
        assertTrue(heartOn(favorites, 0));
        // A saved post opens its detail from the favourites list like any other list.
        openPost(favorites, 0);
        assertEquals("A Guide to Cancer Screening", detailText(R.id.title_txt));
        click(detail(R.id.back_btn));

        // Unhearting in favourites removes the post from the preference and from the visible list,
        // leaving 0 in both.
        heart(favorites, 0);
        assertEquals(0, savedIds().length);
        assertEquals(0, favorites.getCount());
    }

    @Test
    public void unheartingAHomeRowRemovesThatPost() {
        ListView feed = list(R.id.home_listview);
        heart(feed, 0);
        heart(feed, 2);
        // The second tap on row 2 removes post 101 again while 104 stays saved.
        heart(feed, 2);
        assertArrayEquals(new String[]{"104"}, savedIds());
        assertTrue(!heartOn(feed, 2) && heartOn(feed, 0));
    }

    @Test
    public void topicPostsShowSavedHeartsAndUnheartThatPost() {
        ListView feed = list(R.id.home_listview);
        heart(feed, 0);
        heart(feed, 2);
        menu(R.id.health_topic_rel);
        ListView topics = list(R.id.category_listview);
        // Topics load asynchronously, so the list is polled until all three arrive.
        idleUntil(() -> topics.getCount() == 3);
        tap(topics, 0);
        ListView posts = topList(R.id.category_listview);
        idleUntil(() -> posts.getCount() == 2);
        // Topic 1 lists 101 first, hearted on the feed, so it shows on, while 103 was never saved.
        assertTrue(heartOn(posts, 0));
        assertTrue(!heartOn(posts, 1));

        // Unhearting 101 here leaves only 104; hearting 103 next appends it after 104.
        heart(posts, 0);
        assertArrayEquals(new String[]{"104"}, savedIds());
        heart(posts, 1);
        assertArrayEquals(new String[]{"104", "103"}, savedIds());
        ((HealthTopicCategoryListViewAdapter) posts.getAdapter()).addFavorite(Global.healthTopicCategoryList.get(1));
        // Adding post 103 a second time through the adapter must leave the ids unchanged, so a
        // post already saved is not appended again.
        assertArrayEquals(new String[]{"104", "103"}, savedIds());
    }

    @Test
    public void trendingShowsSavedHeartAndUnheartsThatPost() {
        heart(list(R.id.home_listview), 2);
        menu(R.id.trending_rel);
        ListView trending = list(R.id.trending_listview);
        idleUntil(() -> trending.getCount() == 5);
        // Trending row 1 is post 101, hearted on the feed before the menu was opened.
        assertTrue(heartOn(trending, 1));
        heart(trending, 1);
        assertEquals(0, savedIds().length);
    }

    @Test
    public void searchResultsShowSavedHearts() {
        heart(list(R.id.home_listview), 2);
        // right_rel opens the search dialog, whose only text field is the first child of the
        // appcompat custom frame.
        click(R.id.right_rel);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((FrameLayout) dialog.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0)).setText("heart");
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        ListView results = list(R.id.home_listview);
        idleUntil(() -> results.getCount() == 2);
        assertTrue(heartOn(results, 0));
        // Of the two results for heart, only the first, post 101, was saved.
        assertTrue(!heartOn(results, 1));
    }
}

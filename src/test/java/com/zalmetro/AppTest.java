package com.zalmetro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmetro.Service.Global;
import com.zalmetro.stubs.PortalStandIn;
import com.zalmetro.topbar.FragmentDetail;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs ActivityMain against the portal stand-in, as the README's start command does. The
 * stand-in keeps the comments that tests insert, so each test writes to its own post.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static PortalStandIn portal;
    protected static ActivityMain activity;

    @Before
    public void resetGlobals() throws IOException {
        if (portal == null) {
            portal = PortalStandIn.start();
        }
        Global.base_url = portal.baseUrl();
        // Global is static and outlives each test's activity.
        Global.fragmentdetail = null;
        Global.current_fragment = "";
        Global.latitude = Global.longitude = 0;
    }

    /** Starts ActivityMain and waits for the home feed. */
    protected void start() {
        activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        idleUntil(() -> list(R.id.home_listview).getCount() > 0);
    }

    /** Runs the main looper until the condition holds, while the stand-in answers. */
    protected static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void idle() {
        for (int frame = 0; frame < 25; frame++) {
            // Robolectric draws no frames, so the drawer's slide is stepped here as a frame would.
            activity.findViewById(R.id.drawer_layout).computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The screen on top of the container: the last one added. */
    protected static Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_rel);
    }

    protected static ListView topList(int id) {
        return top().getView().findViewById(id);
    }

    protected <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    protected ListView list(int id) {
        return view(id);
    }

    protected static void click(View view) {
        assertTrue(view.performClick());
        idle();
    }

    protected void click(int id) {
        click(view(id));
    }

    /** Opens the drawer with its menu button and taps one of its entries. */
    protected void menu(int id) {
        click(R.id.left_menu_rel);
        click(id);
    }

    /** The row that the list shows for position. */
    protected static View row(ListView list, int position) {
        list.setSelection(position);
        idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps a row, as a finger would. */
    protected static void tap(ListView list, int position) {
        list.performItemClick(row(list, position), position, position);
        idle();
    }

    /** Taps a post row and waits for the detail that opens and its comments. */
    protected FragmentDetail openPost(ListView list, int position) {
        FragmentDetail before = Global.fragmentdetail;
        tap(list, position);
        idleUntil(() -> Global.fragmentdetail != before && detailText(R.id.comment_txt_btn).matches("\\d+Comment"));
        return Global.fragmentdetail;
    }

    protected static <T extends View> T detail(int id) {
        return Global.fragmentdetail.getView().findViewById(id);
    }

    protected static String detailText(int id) {
        return ((TextView) detail(id)).getText().toString();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The resource a drawable was loaded from. */
    protected static int res(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    protected Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }
}

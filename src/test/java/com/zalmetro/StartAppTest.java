/*
 * Starts the main activity and checks the home feed shown at start and how location tracking
 * reacts to the enabled providers. Robolectric's ShadowLocationManager sets which providers are
 * on, and any last known location, before start(), since the assertions expect tracking to have
 * read them once the activity is up. A helper picks the location prompt out of all shown dialogs
 * by skipping ProgressDialogs.
 */
package com.zalmetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import com.zalmetro.Service.Global;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * Starting the app. The README's start command runs startShowsHomeFeed alone and reads what it prints.
 */
public class StartAppTest extends AppTest {

    @Test
    public void startShowsHomeFeed() {
        start();
        ListView feed = list(R.id.home_listview);
        // One line per feed row, title and share count, is printed before any assertion, so the
        // output appears even when an assertion fails.
        System.out.println("Home feed from " + Global.base_url + "home_posts:");
        for (int i = 0; i < feed.getCount(); i++) {
            View row = row(feed, i);
            System.out.println("  " + text(row, R.id.title_txt) + "  (shares " + text(row, R.id.share_count_txt) + ")");
        }
        assertEquals(5, feed.getCount());
        assertEquals("A Guide to Cancer Screening", text(row(feed, 0), R.id.title_txt));
        // The home screen keeps the title bar hidden.
        assertEquals(View.GONE, view(R.id.title_textView).getVisibility());
    }

    private ShadowLocationManager locations(boolean gps, boolean network) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager shadow = shadowOf(manager);
        // Both providers are set explicitly, so the test does not depend on what the shadow
        // enables by default.
        shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        shadow.setProviderEnabled(LocationManager.NETWORK_PROVIDER, network);
        return shadow;
    }

    @Test
    public void trackingCopiesTheLastLocationIntoGlobal() {
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(41.65);
        here.setLongitude(-70.28);
        // Only the network provider is enabled and holds the fix, so Global's coordinates can only
        // come from it.
        locations(false, true).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        start();
        assertEquals(41.65, Global.latitude, 1e-9);
        assertEquals(-70.28, Global.longitude, 1e-9);
        // With one provider enabled no settings prompt is shown.
        assertEquals(null, settingsPrompt());
    }

    @Test
    public void noProviderShowsTheSettingsPrompt() {
        locations(false, false);
        start();
        AlertDialog prompt = settingsPrompt();
        assertTrue(prompt.isShowing());
        // No fix is copied, so Global.latitude is expected to be exactly 0.
        assertEquals(0, Global.latitude, 0);
        click(prompt.getButton(DialogInterface.BUTTON_POSITIVE));
        // The positive button opens the system location source settings and dismisses the prompt.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started().getAction());
        assertFalse(prompt.isShowing());
    }

    /** The location prompt among the dialogs shown; the others are progress dialogs. */
    private static AlertDialog settingsPrompt() {
        // ShadowDialog keeps every dialog shown in this test in order; the first that is not a
        // ProgressDialog is taken as the prompt, and the cast fails if it is another dialog type.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!(dialog instanceof ProgressDialog)) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }
}

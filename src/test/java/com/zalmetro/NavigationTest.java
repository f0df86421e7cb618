/*
 * Drives the main screen through the drawer and the bottom tab bar, then checks the fragment in
 * the container, whether the drawer is open, the title bar and the tab background colours.
 * startMain starts the activity afresh before each test. The helpers read state only from views:
 * the fragment in container_rel, the drawer's start edge, a tab's ColorDrawable colour, and the
 * title text only while it is visible. Screens that place calls are checked through their dial
 * intent. Web screens are checked through the URL their WebView last loaded, read from
 * Robolectric's shadow.
 */
package com.zalmetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalmetro.Service.Global;
import com.zalmetro.leftmenu.FragmentContactUs;
import com.zalmetro.leftmenu.FragmentPhysician;
import com.zalmetro.leftmenu.FragmentVisitCapeCodHealthcare;
import com.zalmetro.topbar.FragmentHealtTopic;
import com.zalmetro.topbar.FragmentTrending;

import org.junit.Before;
import org.junit.Test;

/**
 * The drawer, the bottom tabs and the screens they open.
 */
public class NavigationTest extends AppTest {

    @Before
    public void startMain() {
        start();
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_rel);
    }

    private boolean drawerOpen() {
        return ((DrawerLayout) view(R.id.drawer_layout)).isDrawerOpen(Gravity.START);
    }

    private int tabColor(int id) {
        // Assumes the tab background is a ColorDrawable; any other background makes the cast throw
        // ClassCastException and fails the test.
        return ((ColorDrawable) view(id).getBackground()).getColor();
    }

    private String title() {
        TextView title = view(R.id.title_textView);
        // A hidden title gives null, so a test can assert that a screen shows no title at all.
        return title.getVisibility() == View.VISIBLE ? title.getText().toString() : null;
    }

    private void assertDials(Intent intent) {
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        // The contact screen and both drawer call entries are expected to dial this same number.
        assertEquals("tel:5555550100", intent.getDataString());
    }

    @Test
    public void menuButtonOpensAndClosesTheDrawer() {
        click(R.id.left_menu_rel);
        assertTrue(drawerOpen());
        click(R.id.left_menu_rel);
        assertFalse(drawerOpen());
    }

    @Test
    public void drawerEntryClosesTheDrawerAndMarksNoTab() {
        // Selecting a tab first marks it, so the black read after the drawer entry shows that the
        // mark was cleared.
        click(R.id.b_location_rel);
        menu(R.id.trending_rel);
        assertFalse(drawerOpen());
        assertTrue(screen() instanceof FragmentTrending);
        assertEquals(Color.rgb(0, 0, 0), tabColor(R.id.b_location_rel));
    }

    @Test
    public void bottomTabIsMarkedGreyAndLeavesTheDrawerAlone() {
        click(R.id.b_health_topic_rel);
        assertTrue(screen() instanceof FragmentHealtTopic);
        // The chosen tab turns grey 178,178,178 while another tab stays black 0,0,0.
        assertEquals(Color.rgb(178, 178, 178), tabColor(R.id.b_health_topic_rel));
        assertEquals(Color.rgb(0, 0, 0), tabColor(R.id.b_contact_rel));
        assertFalse(drawerOpen());
    }

    @Test
    public void contactUsShowsItsTitleAndCallsFromDrawerAndTab() {
        menu(R.id.contact_us_rel);
        assertTrue(screen() instanceof FragmentContactUs);
        assertEquals("CONTACT US", title());
        click(R.id.call_btn);
        assertDials(started());

        // Going home first means the tab click has to bring the contact screen back rather than
        // find it already shown.
        menu(R.id.home_rel);
        click(R.id.b_contact_rel);
        assertTrue(screen() instanceof FragmentContactUs);
        assertEquals("CONTACT US", title());
        assertEquals(Color.rgb(178, 178, 178), tabColor(R.id.b_contact_rel));
    }

    @Test
    public void findPhysicianLoadsItsPageFromDrawerAndTab() {
        menu(R.id.find_doctor_rel);
        assertTrue(screen() instanceof FragmentPhysician);
        // Opened from the drawer this screen shows no title, yet from the tab it shows one; the
        // test pins both cases.
        assertEquals(null, title());
        // Robolectric's WebView loads nothing; its shadow only records the URL given to it, which
        // is compared here.
        assertEquals(Global.physician_url, shadowOf((WebView) view(R.id.webview)).getLastLoadedUrl());

        click(R.id.b_find_physician_rel);
        assertEquals("FIND A PHYSICIAN", title());
        assertEquals(Global.physician_url, shadowOf((WebView) view(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void visitSiteLoadsTheProvidersWebsite() {
        menu(R.id.visit_cape_cod_healthcare_rel);
        assertTrue(screen() instanceof FragmentVisitCapeCodHealthcare);
        assertEquals(Global.website_url, shadowOf((WebView) view(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void giveUsACallAndCallTextOpenTheDialer() {
        menu(R.id.give_ur_call_rel);
        assertDials(started());
        // The call entry dials straight from the drawer and also closes it.
        assertFalse(drawerOpen());
        // txt_call is clicked through the same menu() path as the drawer entries and must dial the
        // same number.
        menu(R.id.txt_call);
        assertDials(started());
    }
}

/*
 * Hosts the app's main screen: a left drawer menu, a bottom bar of four tabs and a container
 * (R.id.container_rel) whose content fragment is swapped as the user taps. onCreate locks
 * portrait, initializes the Facebook SDK, a Volley queue and a one-time GPS reading stored in
 * Global, then calls init to wire every tappable view to the one shared onClickListener before
 * showing FragmentHome. The listener dispatches on view id. Each branch sets the title text and
 * visibility, highlights at most one bottom tab in grey, replaces the container's fragment and
 * usually records the choice in Global.current_tab. The call entries open the dialer instead, and
 * onBackPressed first hides an open reply panel of Global.fragmentdetail before falling back to
 * the default Back.
 */
package com.zalmetro;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.zalmetro.Service.Global;
import com.zalmetro.bottombar.FragmentLocation;
import com.zalmetro.leftmenu.FragmentContactUs;
import com.zalmetro.leftmenu.FragmentFeaturedExpert;
import com.zalmetro.leftmenu.FragmentHome;
import com.zalmetro.leftmenu.FragmentPhysician;
import com.zalmetro.leftmenu.FragmentSearch;
import com.zalmetro.leftmenu.FragmentSubmitStory;
import com.zalmetro.leftmenu.FragmentVisitCapeCodHealthcare;
import com.zalmetro.topbar.FragmentFavorites;
import com.zalmetro.topbar.FragmentHealtTopic;
import com.zalmetro.topbar.FragmentTrending;
import com.zalmetro.util.GPSTracker;
import com.facebook.FacebookSdk;

public class ActivityMain extends FragmentActivity {

    /**
     * Created once in onCreate; its position is copied into Global only at that moment, so nothing
     * shown here refreshes Global.latitude or Global.longitude later.
     */
    GPSTracker gps;

    /**
     * Clickable rows found in init; every one shares onClickListener, which tells them apart only
     * by view id.
     */
    private RelativeLayout left_menu_rel, home_rel, trending_rel, favorate_rel,
            health_topic_rel, give_ur_call_rel, featured_expert_rel,
            find_doctor_rel, subtmit_story_rel, contact_us_rel,
            visit_cape_cod_healthcare_rel, location_rel, right_rel;
    /**
     * Bottom bar tabs; the background marks the selected one: grey rgb(178,178,178) for the chosen
     * tab, black for the rest.
     */
    private LinearLayout b_contact_rel, b_health_topic_rel, b_find_physician_rel, b_location_rel;
    /**
     * Public, one Volley queue per activity instance, created in onCreate before any fragment is
     * added.
     */
    public RequestQueue queue;
    private DrawerLayout drawer_layout;
    /**
     * Public title text; hidden in init and shown only by the branches that set a heading.
     */
    public TextView mTitleView;
    private TextView mTxtCall, mCallUs;
    /**
     * Holds the same view as give_ur_call_rel, since both look up R.id.give_ur_call_rel, so init
     * attaches the same listener to that one view twice.
     */
    public RelativeLayout mCallUsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Initialized with the application context, which outlives this activity.
        FacebookSdk.sdkInitialize(getApplicationContext());
        // Global carries process-wide static values; this class writes density, latitude,
        // longitude and current_tab into it and reads fragmentdetail from it.
        Global.density = getResources().getDisplayMetrics().density;
        // Volley.newRequestQueue builds and starts the queue in one call.
        queue = Volley.newRequestQueue(this);
        gps = new GPSTracker(this);
        // Location is read once here. When tracking is off, Global.latitude and Global.longitude
        // keep whatever they already held and the settings prompt is shown instead.
        if (gps.getIsGPSTrackingEnabled()) {
            Global.longitude = gps.getLongitude();
            Global.latitude = gps.getLatitude();
            Log.i("Location ==== ", String.format("%f, %f", Global.latitude, Global.longitude));
        } else {
            gps.showSettingsAlert();
        }
        // init must run before any click can arrive, because onClickListener uses the view fields
        // it fills.
        init();
        // Starts on FragmentHome. This runs on every onCreate, including a recreation with saved
        // state, and commit only schedules the swap for later on the main thread.
        FragmentManager fm1 = getSupportFragmentManager();
        FragmentTransaction ft1 = fm1.beginTransaction();
        ft1.replace(R.id.container_rel, new FragmentHome());
        ft1.commit();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }


    /**
     * Looks up each clickable view and binds it to the single onClickListener. If an id is missing
     * from activity_main, findViewById returns null and the following setOnClickListener call
     * throws.
     */
    private void init() {
        left_menu_rel = (RelativeLayout) findViewById(R.id.left_menu_rel);
        home_rel = (RelativeLayout) findViewById(R.id.home_rel);
        trending_rel = (RelativeLayout) findViewById(R.id.trending_rel);
        favorate_rel = (RelativeLayout) findViewById(R.id.favorate_rel);
        health_topic_rel = (RelativeLayout) findViewById(R.id.health_topic_rel);
        featured_expert_rel = (RelativeLayout) findViewById(R.id.featured_expert_rel);
        find_doctor_rel = (RelativeLayout) findViewById(R.id.find_doctor_rel);
        subtmit_story_rel = (RelativeLayout) findViewById(R.id.subtmit_story_rel);
        contact_us_rel = (RelativeLayout) findViewById(R.id.contact_us_rel);
        give_ur_call_rel = (RelativeLayout) findViewById(R.id.give_ur_call_rel);
        visit_cape_cod_healthcare_rel = (RelativeLayout) findViewById(R.id.visit_cape_cod_healthcare_rel);
        location_rel = (RelativeLayout) findViewById(R.id.location_rel);
        right_rel = (RelativeLayout) findViewById(R.id.right_rel);
        mTxtCall = (TextView) findViewById(R.id.txt_call);
        mCallUs = (TextView) findViewById(R.id.give);
        mCallUsLayout = (RelativeLayout) findViewById(R.id.give_ur_call_rel);


        left_menu_rel.setOnClickListener(onClickListener);
        home_rel.setOnClickListener(onClickListener);
        trending_rel.setOnClickListener(onClickListener);
        favorate_rel.setOnClickListener(onClickListener);
        health_topic_rel.setOnClickListener(onClickListener);
        featured_expert_rel.setOnClickListener(onClickListener);
        find_doctor_rel.setOnClickListener(onClickListener);
        subtmit_story_rel.setOnClickListener(onClickListener);
        contact_us_rel.setOnClickListener(onClickListener);
        give_ur_call_rel.setOnClickListener(onClickListener);
        visit_cape_cod_healthcare_rel.setOnClickListener(onClickListener);
        location_rel.setOnClickListener(onClickListener);
        right_rel.setOnClickListener(onClickListener);
        mTxtCall.setOnClickListener(onClickListener);
        mCallUsLayout.setOnClickListener(onClickListener);

        // Bottom bar tabs share the same listener, but unlike the drawer entries their branches
        // never touch the drawer.
        b_contact_rel = (LinearLayout) findViewById(R.id.b_contact_rel);
        b_health_topic_rel = (LinearLayout)

                findViewById(R.id.b_health_topic_rel);

        b_find_physician_rel = (LinearLayout)
                findViewById(R.id.b_find_physician_rel);

        b_location_rel = (LinearLayout) findViewById(R.id.b_location_rel);
        b_contact_rel.setOnClickListener(onClickListener);
        b_health_topic_rel.setOnClickListener(onClickListener);
        b_find_physician_rel.setOnClickListener(onClickListener);
        b_location_rel.setOnClickListener(onClickListener);
        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mTitleView = (TextView) findViewById(R.id.title_textView);
        // The title stays hidden until a branch with a heading shows it, which matches the home
        // screen shown first.
        mTitleView.setVisibility(View.GONE);
    }

    // Toggles the left drawer menu.
    private void checkLeftMenu() {
        // Because this toggles, drawer branches call it to close the drawer they were tapped from;
        // called while the drawer is shut, it would open it instead.
        if (drawer_layout.isDrawerOpen(Gravity.START)) {
            drawer_layout.closeDrawer(Gravity.START);
        } else {
            drawer_layout.openDrawer(Gravity.START);
        }
    }

    /**
     * One listener serves every clickable view, comparing v.getId() branch by branch; an id with
     * no matching branch is ignored.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The menu button only toggles the drawer, leaving the content, the tabs and
            // current_tab unchanged.
            if (v.getId() == R.id.left_menu_rel) {
                checkLeftMenu();
            } else if (v.getId() == R.id.home_rel) {
                // Drawer branches each toggle the drawer, reset the bottom tab colours and swap
                // the container; the order of these steps within a branch does not affect the
                // result.
                mTitleView.setVisibility(View.GONE);
                checkLeftMenu();
                b_contact_rel.setBackgroundColor(Color.BLACK);
                b_health_topic_rel.setBackgroundColor(Color.BLACK);
                b_find_physician_rel.setBackgroundColor(Color.BLACK);
                b_location_rel.setBackgroundColor(Color.BLACK);
                FragmentManager fm1 = getSupportFragmentManager();
                FragmentTransaction ft1 = fm1.beginTransaction();
                ft1.replace(R.id.container_rel, new FragmentHome());
                ft1.commit();
                // current_tab can get a different string for the same screen depending on the
                // entry used, e.g. the drawer's find_doctor_rel stores "find_doctor" while the
                // bottom b_find_physician_rel stores "find".
                Global.current_tab = "home";
            } else if (v.getId() == R.id.trending_rel) {
                checkLeftMenu();
                mTitleView.setVisibility(View.GONE);
                b_contact_rel.setBackgroundColor(Color.BLACK);
                b_health_topic_rel.setBackgroundColor(Color.BLACK);
                b_find_physician_rel.setBackgroundColor(Color.BLACK);
                b_location_rel.setBackgroundColor(Color.BLACK);
                FragmentManager fm1 = getSupportFragmentManager();
                FragmentTransaction ft1 = fm1.beginTransaction();
                ft1.replace(R.id.container_rel, new FragmentTrending());
                ft1.commit();
                Global.current_tab = "trending";
            } else if (v.getId() == R.id.favorate_rel) {
                Global.current_tab = "favorite";
                mTitleView.setVisibility(View.GONE);
                checkLeftMenu();
                b_contact_rel.setBackgroundColor(Color.BLACK);
                b_health_topic_rel.setBackgroundColor(Color.BLACK);
                b_find_physician_rel.setBackgroundColor(Color.BLACK);
                b_location_rel.setBackgroundColor(Color.BLACK);
                FragmentManager fm1 = getSupportFragmentManager();
                FragmentTransaction ft1 = fm1.beginTransaction();
                ft1.replace(R.id.container_rel, new FragmentFavorites());
                ft1.commit();
            } else if (v.getId() == R.id.health_topic_rel) {
                Global.current_tab = "health_topic";
                mTitleView.setText("HEALTH TOPICS");
                mTitleView.setVisibility(View.VISIBLE);
                checkLeftMenu();
                b_contact_rel.setBackgroundColor(Color.BLACK);
                // Drawer entries that have a bottom-tab twin (health topics, find doctor, contact)
                // highlight that tab too, so the bar matches the content.
                b_health_topic_rel.setBackgroundColor(Color.rgb(178,178,178));
                b_find_physician_rel.setBackgroundColor(Color.BLACK);
                b_location_rel.setBackgroundColor(Color.BLACK);
                FragmentManager fm1 = getSupportFragmentManager();
                FragmentTransaction ft1 = fm1.beginTransaction();
                ft1.replace(R.id.container_rel,
                        new FragmentHealtTopic());
                ft1.commit();
            } else if (v.getId() == R.id.featured_expert_rel) {
                Global.current_tab = "featured";
                mTitleView.setText("Featured Experts");
                mTitleView.setVisibility(View.VISIBLE);
                checkLeftMenu();
                b_contact_rel.setBackgroundColor(Color.BLACK);
                b_health_topic_rel.setBackgroundColor(Color.BLACK);
                b_find_physician_rel.setBackgroundColor(Color.BLACK);
                b_location_rel.setBackgroundColor(Color.BLACK);
                FragmentManager fm1 = getSupportFragmentManager();
                FragmentTransaction ft1 = fm1.beginTransaction();
                ft1.replace(R.id.container_rel, new FragmentFeaturedExpert());
                ft1.commit();
            } else if (v.getId() == R.id.find_doctor_rel) {
                Global.current_tab = "find_doctor";
                mTitleView.setVisibility(View.GONE);
                checkLeftMenu();
                b_contact_rel.setBackgroundColor(Color.BLACK);
                b_health_topic_rel.setBackgroundColor(Color.BLACK);
                b_find_physician_rel.setBackgroundColor(Color.rgb(178,178,178));
                b_location_rel.setBackgroundColor(Color.BLACK);
                FragmentManager fm1 = getSupportFragmentManager();
                FragmentTransaction ft1 = fm1.beginTransaction();
                ft1.replace(R.id.container_rel, new FragmentPhysician());
                ft1.commit();
            } else if (v.getId() == R.id.subtmit_story_rel) {
                Global.current_tab = "submit";
                mTitleView.setText("SUBMIT A STORY");
                mTitleView.setVisibility(View.VISIBLE);
                checkLeftMenu();
                b_contact_rel.setBackgroundColor(Color.BLACK);
                b_health_topic_rel.setBackgroundColor(Color.BLACK);
                b_find_physician_rel.setBackgroundColor(Color.BLACK);
                b_location_rel.setBackgroundColor(Color.BLACK);
                FragmentManager fm1 = getSupportFragmentManager();
                FragmentTransaction ft1 = fm1.beginTransaction();
                ft1.replace(R.id.container_rel, new FragmentSubmitStory());
                ft1.commit();
            } else if (v.getId() == R.id.contact_us_rel) {
                Global.current_tab = "contact";
                mTitleView.setText("CONTACT US");
                mTitleView.setVisibility(View.VISIBLE);
                checkLeftMenu();
                b_contact_rel.setBackgroundColor(Color.rgb(178,178,178));
                b_health_topic_rel.setBackgroundColor(Color.BLACK);
                b_find_physician_rel.setBackgroundColor(Color.BLACK);
                b_location_rel.setBackgroundColor(Color.BLACK);
                FragmentManager fm1 = getSupportFragmentManager();
                FragmentTransaction ft1 = fm1.beginTransaction();
                ft1.replace(R.id.container_rel, new FragmentContactUs());
                ft1.commit();
            } else if (v.getId() == R.id.b_contact_rel) {
                Global.current_tab = "contact";
                mTitleView.setText("CONTACT US");
                mTitleView.setVisibility(View.VISIBLE);
                b_contact_rel.setBackgroundColor(Color.rgb(178,178,178));
                b_health_topic_rel.setBackgroundColor(Color.BLACK);
                b_find_physician_rel.setBackgroundColor(Color.BLACK);
                b_location_rel.setBackgroundColor(Color.BLACK);
                FragmentManager fm1 = getSupportFragmentManager();
                FragmentTransaction ft1 = fm1.beginTransaction();
                ft1.replace(R.id.container_rel, new FragmentContactUs());
                ft1.commit();
            } else if (v.getId() == R.id.b_health_topic_rel) {
                b_contact_rel.setBackgroundColor(Color.BLACK);
                b_health_topic_rel.setBackgroundColor(Color.rgb(178,178,178));
                b_find_physician_rel.setBackgroundColor(Color.BLACK);
                b_location_rel.setBackgroundColor(Color.BLACK);
                Global.current_tab = "health_topic";
                FragmentManager fm1 = getSupportFragmentManager();
                FragmentTransaction ft1 = fm1.beginTransaction();
                ft1.replace(R.id.container_rel,
                        new FragmentHealtTopic());
                ft1.commit();
            } else if (v.getId() == R.id.b_find_physician_rel) {
                mTitleView.setText("FIND A PHYSICIAN");
                mTitleView.setVisibility(View.VISIBLE);
                b_contact_rel.setBackgroundColor(Color.BLACK);
                b_health_topic_rel.setBackgroundColor(Color.BLACK);
                b_find_physician_rel.setBackgroundColor(Color.rgb(178,178,178));
                b_location_rel.setBackgroundColor(Color.BLACK);
                // Example: tapping this tab after Contact Us leaves b_contact_rel black, turns
                // b_find_physician_rel grey and changes the title from "CONTACT US" to "FIND A
                // PHYSICIAN".
                Global.current_tab = "find";
                FragmentManager fm1 = getSupportFragmentManager();
                FragmentTransaction ft1 = fm1.beginTransaction();
                ft1.replace(R.id.container_rel, new FragmentPhysician());
                ft1.commit();
            } else if (v.getId() == R.id.location_rel) {
                mTitleView.setText("LOCATION");
                // The text is set, but the title is hidden, so nothing shows while the location
                // fragment is up.
                mTitleView.setVisibility(View.GONE);
                b_contact_rel.setBackgroundColor(Color.BLACK);
                b_health_topic_rel.setBackgroundColor(Color.BLACK);
                b_find_physician_rel.setBackgroundColor(Color.BLACK);
                b_location_rel.setBackgroundColor(Color.rgb(178,178,178));
                Global.current_tab = "location";
                checkLeftMenu();
                FragmentManager fm1 = getSupportFragmentManager();
                FragmentTransaction ft1 = fm1.beginTransaction();
                ft1.replace(R.id.container_rel, new FragmentLocation());
                ft1.commit();
            } else if (v.getId() == R.id.b_location_rel) {
                mTitleView.setText("LOCATION");
                mTitleView.setVisibility(View.GONE);
                b_contact_rel.setBackgroundColor(Color.BLACK);
                b_health_topic_rel.setBackgroundColor(Color.BLACK);
                b_find_physician_rel.setBackgroundColor(Color.BLACK);
                b_location_rel.setBackgroundColor(Color.rgb(178,178,178));
                Global.current_tab = "lopcation";
                FragmentManager fm1 = getSupportFragmentManager();
                FragmentTransaction ft1 = fm1.beginTransaction();
                ft1.replace(R.id.container_rel, new FragmentLocation());
                ft1.commit();
            } else if (v.getId() == R.id.visit_cape_cod_healthcare_rel) {
                mTitleView.setVisibility(View.GONE);
                b_contact_rel.setBackgroundColor(Color.BLACK);
                b_health_topic_rel.setBackgroundColor(Color.BLACK);
                b_find_physician_rel.setBackgroundColor(Color.BLACK);
                b_location_rel.setBackgroundColor(Color.BLACK);
                checkLeftMenu();
                FragmentManager fm1 = getSupportFragmentManager();
                FragmentTransaction ft1 = fm1.beginTransaction();
                ft1.replace(R.id.container_rel,
                        new FragmentVisitCapeCodHealthcare());
                ft1.commit();
            } else if (v.getId() == R.id.right_rel) {
                b_contact_rel.setBackgroundColor(Color.BLACK);
                b_health_topic_rel.setBackgroundColor(Color.BLACK);
                b_find_physician_rel.setBackgroundColor(Color.BLACK);
                b_location_rel.setBackgroundColor(Color.BLACK);
                FragmentManager fm1 = getSupportFragmentManager();
                FragmentTransaction ft1 = fm1.beginTransaction();
                ft1.replace(R.id.container_rel, new FragmentSearch());
                // Search is the only destination added to the back stack, so Back returns to the
                // fragment that was shown before it; every other swap is a plain replace that adds
                // no entry.
                ft1.addToBackStack(null);
                ft1.commit();
            } else if (v.getId() == R.id.give_ur_call_rel) {
                checkLeftMenu();
                placeCall();
            } else if (v.getId() == R.id.txt_call) {
                checkLeftMenu();
                placeCall();
            }

        }
    };

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and does not start the call. A
     * device with no dialer, such as a tablet, shows a message instead.
     */
    public void placeCall() {
        Intent callIntent = new Intent();
        callIntent.setAction(Intent.ACTION_DIAL);
        // A fixed tel: URI; the dialer receives this number pre-filled.
        callIntent.setData(Uri.parse("tel:5555550100"));
        try {
            startActivity(callIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No app can place calls.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes whichever reply panel of Global.fragmentdetail is showing, checking
        // rl_reply_comment before ll_reply_comment, and only then falls through to the default
        // action. Before any post was opened there is no Global.fragmentdetail and no panel.
        if (Global.fragmentdetail == null) {
            super.onBackPressed();
        } else if (Global.fragmentdetail.rl_reply_comment.getVisibility() == View.VISIBLE) {
            Global.fragmentdetail.rl_reply_comment.setVisibility(View.GONE);
            // Both views get zero padding on all four sides, and because this branch does not call
            // super, the Back press is consumed and the activity stays open.
            Global.fragmentdetail.scroll_view.setPadding(0, 0, 0, 0);
            Global.fragmentdetail.comment_listview.setPadding(0, 0, 0, 0);
        } else if (Global.fragmentdetail.ll_reply_comment.getVisibility() == View.VISIBLE) {
            Global.fragmentdetail.ll_reply_comment.setVisibility(View.GONE);
            Global.fragmentdetail.scroll_view.setPadding(0, 0, 0, 0);
            Global.fragmentdetail.comment_listview.setPadding(0, 0, 0, 0);
        } else {
            super.onBackPressed();
        }
    }
}

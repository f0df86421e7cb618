/*
 * Checks the list of 26 sites reached through the drawer entry: its order, the name, address and
 * image of the first row, and that each row's call and map buttons launch a dial intent and a geo
 * intent. A second test opens the list twice from the bottom tab. It counts Volley
 * NetworkDispatcher threads before and after, so opening the list again must not start another
 * request queue's dispatchers.
 */
package com.zalmetro;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.NetworkDispatcher;

import org.junit.Test;

/**
 * The 26 care sites, from the drawer and from the bottom tab.
 */
public class LocationsTest extends AppTest {

    @Test
    public void sitesListInOrderAndTheirButtonsDialAndMap() {
        start();
        menu(R.id.location_rel);
        ListView sites = list(R.id.location_listview);
        assertEquals(26, sites.getCount());
        View first = row(sites, 0);
        assertEquals("Harborview General", text(first, R.id.name_txt));
        assertEquals("10 Elm Street Easton, EX 00101", text(first, R.id.location_txt));
        // The image is compared as a drawable resource id, not by its pixels.
        assertEquals(R.drawable.loc_capecodhospital, res(((ImageView) first.findViewById(R.id.view_img)).getDrawable()));
        assertEquals("Westbay General", text(row(sites, 1), R.id.name_txt));
        assertEquals("Juniper Ambulatory Clinical Campus", text(row(sites, 25), R.id.name_txt));

        // Row 8's number ends in 0008, which ties the dial target to the clicked row rather than
        // to one fixed number.
        click(row(sites, 8).findViewById(R.id.call_btn));
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:555-010-0008", dial.getDataString());
        click(row(sites, 0).findViewById(R.id.map_btn));
        Intent map = started();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The geo URI centres on 0,0 and puts the site's coordinates in the q query, so the map
        // app searches for that point.
        assertEquals("geo:0.000000,0.000000?q=41.654539,-70.274934", map.getDataString());
    }

    /**
     * Counts live threads of Volley's NetworkDispatcher type; each request queue that is started
     * runs its own dispatchers, so a rise means a new queue.
     */
    private static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher).count();
    }

    @Test
    public void bottomTabOpensTheSitesAgainWithoutNewThreads() {
        start();
        // Counted after start(), so dispatchers started by the first screen are already in the
        // baseline.
        long threads = volleyThreads();
        click(R.id.b_location_rel);
        // The second click reopens the list while it is already shown.
        click(R.id.b_location_rel);
        assertEquals(26, list(R.id.location_listview).getCount());
        assertEquals(threads, volleyThreads());
    }
}

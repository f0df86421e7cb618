/*
 * Shows a fixed set of places in a ListView. Each time the view is created it refills the shared
 * Global.locationArrayList with hard-coded entries. It then builds a LocationListViewAdapter over
 * that same list and attaches it, so the list is full before the adapter sees it. Building the
 * view also empties Global.postInfosList, which other screens share, and picks up the host
 * activity's request queue. Taps on rows reach a listener whose body is empty.
 */
package com.zalmetro.bottombar;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.zalmetro.ActivityMain;
import com.zalmetro.R;
import com.zalmetro.Service.Global;
import com.zalmetro.Service.Location;
import com.zalmetro.listviewadapter.LocationListViewAdapter;

public class FragmentLocation extends Fragment {


    /**
     * Set from the host activity in onCreateView and null before it.
     */
    public RequestQueue queue;
    View view = null;
    Activity act;
    ListView location_listview;

    double latitude , longitude;

    LocationListViewAdapter adapter;
    /**
     * Android recreates fragments through a public no-argument constructor, so this one has to
     * stay.
     */
    public FragmentLocation() {
        // Required empty public constructor
    }



    /**
     * Both arguments are ignored; the result matches calling the no-argument constructor.
     */
    public static FragmentLocation newInstance(String param1, String param2) {
        FragmentLocation fragment = new FragmentLocation();
        return fragment;
    }


    /**
     * Runs each time the view is rebuilt and refills the shared list every time. The cast to
     * ActivityMain throws ClassCastException under any other host activity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_location, container, false);

        // The inflated view's context is taken to be the hosting Activity.
        act = (Activity) view.getContext();
        // Every screen shares the activity's request queue, so no threads are started here.
        queue = ((ActivityMain) act).queue;



        // Filling comes before init so the adapter is built over a full list and no later change
        // notification is needed.
        getInfoLocation();
        init();
        return view;
    }

    /**
     * Must run after the view is inflated, since it looks the ListView up inside view; a null view
     * would throw NullPointerException.
     */
    private void init() {

        //clear array list data
        Global.postInfosList.clear();

        location_listview = (ListView)view.findViewById(R.id.location_listview);

        // act is passed as both the first and second constructor arguments.
        adapter = new LocationListViewAdapter(act, act ,Global.locationArrayList);

        location_listview.setAdapter(adapter);


        // The listener object is created when the fragment is constructed, so it already exists
        // when init attaches it.
        location_listview.setOnItemClickListener(onItemClickListener);


    }

    //listview click
    public AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        }
    };

    /**
     * Replaces the shared list's contents with 26 fixed entries. Clearing first keeps repeated
     * view creations from stacking copies, so returning to this screen still leaves 26 entries
     * rather than 52.
     */
    private void getInfoLocation() {
        Global.locationArrayList.clear();
        // Each entry needs its own object: reusing one instance would leave every list slot
        // pointing at the last values written.
        Location location = new Location();


        location.hospital_name = "Harborview General";
        location.phone_number = "555-010-0001";
        location.location_address_name = "10 Elm Street Easton, EX 00101";
        // Coordinates are decimal degrees; a negative longitude lies west of the prime meridian.
        location.lat = 41.654539;
        location.lng = -70.274934;
        // image_url holds a bare name rather than a web address, here and in every entry below.
        location.image_url = "loc_capecodhospital";
        Global.locationArrayList.add(location);

        location = new Location();
        location.hospital_name = "Westbay General";
        location.phone_number = "555-010-0002";
        location.location_address_name = "100 Birch Drive Westbay, EX 00102";
        location.lat = 41.564244;
        location.lng = -70.622096;
        location.image_url = "loc_falmouthhospital";
        Global.locationArrayList.add(location);

        location = new Location();
        location.hospital_name = "Redwood Ambulatory Dispensary";
        location.phone_number = "555-010-0003";
        location.location_address_name = "2 Cedar Drive\u00a0Millbrook, EX 00103";
        location.lat = 41.717224;
        location.lng = -70.490206;
        location.image_url = "loc_stonaman";
        Global.locationArrayList.add(location);


        location = new Location();
        location.hospital_name = "Lakeside Wellness Clinic";
        location.phone_number = "555-010-0004";
        location.location_address_name = "1 Willow Place Lakeside, EX 00104";
        location.lat = 41.741098;
        location.lng = -70.597955;
        location.image_url = "loc_bourne_hc";
        Global.locationArrayList.add(location);


        location = new Location();
        location.hospital_name = "Maple Oncology Institute";
        location.phone_number = "555-010-0005";
        // These coordinates lie about a hundred metres from the second entry's.
        location.location_address_name = "90 Birch Drive Westbay, EX 00102";
        location.lat = 41.565162;
        location.lng = -70.621331;
        location.image_url = "loc_clarkcancercenter";
        Global.locationArrayList.add(location);


        location = new Location();
        location.hospital_name = "Companion Seniors Program of the Homecare Alliance of Harborview";
        location.phone_number = "555-010-0006";
        // This address string ends with a newline character, which stays part of the stored value.
        location.location_address_name = "1 Aspen Road Unit F\u00a0E. Pinecrest, EX 00105\n";
        location.lat = 41.709941;
        location.lng = -70.023677;
        location.image_url = "loc_compassadultday";
        Global.locationArrayList.add(location);


        location = new Location();
        location.hospital_name = "Riverside Oncology Institute";
        // Same phone number as the first entry, and its coordinates are within a few metres of it.
        location.phone_number = "555-010-0001";
        location.location_address_name = "10 Elm Street\u00a0Easton, EX 00101";
        location.lat = 41.654571;
        location.lng = -70.274913;
        location.image_url = "loc_davenportmugarcancercenter";
        Global.locationArrayList.add(location);


        location = new Location();
        location.hospital_name = "Westbay General Ambulatory Surgery Institute";
        location.phone_number = "555-010-0007";
        location.location_address_name = "39 Spruce Drive\u00a0North Westbay, EX 00106";
        location.lat = 41.640846;
        location.lng = -70.611336;
        location.image_url = "loc_fh_osc_2";
        Global.locationArrayList.add(location);


        location = new Location();
        location.hospital_name = "Eastwood Ambulatory Institute";
        // This and several later phone strings end with a newline, which stays part of the value.
        location.phone_number = "555-010-0008\n";
        location.location_address_name = "525 Hickory Drive\u00a0Pinecrest, EX 00105";
        location.lat = 41.722841;
        location.lng = -70.037061;
        location.image_url = "loc_fontaine_exterior";
        Global.locationArrayList.add(location);



        location = new Location();
        location.hospital_name = "Walk-In Clinic - Easton";
        location.phone_number = "555-010-0009\n";
        location.location_address_name = "1220 Chestnut Road, Route 900, Easton, EX 00101";
        location.lat = 41.675494;
        location.lng = -70.309187;
        location.image_url = "loc_urgentcarehyannis";
        Global.locationArrayList.add(location);


        location = new Location();
        location.hospital_name = "Walk-In Clinic - Westbay";
        location.phone_number = "555-010-0010\n";
        location.location_address_name = "273 Poplar Highway, Route 901, Westbay, EX 00102";
        location.lat = 41.567697;
        location.lng = -70.594985;
        location.image_url = "loc_urgentcarefalmouth";
        Global.locationArrayList.add(location);


        location = new Location();
        location.hospital_name = "Legacy at Westbay";
        location.phone_number = "555-010-0011";
        location.location_address_name = "140 Birch Drive\u00a0Westbay, EX 00102";
        // Lies within a few hundred metres of the second entry.
        location.lat = 41.564132;
        location.lng = -70.625382;
        location.image_url = "loc_heritage";
        Global.locationArrayList.add(location);


        location = new Location();
        location.hospital_name = "QRS Nursing Institute";
        location.phone_number = "555-010-0012";
        location.location_address_name = "184 Birch Drive\u00a0Westbay, EX 00102";
        location.lat = 41.565649;
        location.lng = -70.625625;
        location.image_url = "loc_jml_front_driveway";
        Global.locationArrayList.add(location);


        location = new Location();
        location.hospital_name = "Dispensary - Easton";
        location.phone_number = "555-010-0013\n";
        // Its address text begins with the first entry's name and repeats its street, and its
        // coordinates lie close to it.
        location.location_address_name = "Harborview General, 10 Elm Street, Easton, EX 00101";
        location.lat = 41.653319;
        location.lng = -70.273014;
        location.image_url = "loc_pharmacyhyannis";
        Global.locationArrayList.add(location);


        location = new Location();
        location.hospital_name = "Greystone Clinical Tower";
        location.phone_number = "555-010-0014";
        location.location_address_name = "1629 Sycamore Street Oakridge, EX 00107";
        location.lat = 41.682374;
        // A longitude near -69.99 makes this the furthest east entry in the list.
        location.lng = -69.994091;
        location.image_url = "loc_unknown";
        Global.locationArrayList.add(location);


        location = new Location();
        location.hospital_name = "Ashton Ambulatory Institute";
        location.phone_number = "555-010-0015";
        location.location_address_name = "5 Linden Drive\u00a0Fernwood, EX 00108";
        location.lat = 41.60523;
        location.lng = -70.494175;
        location.image_url = "loc_rogers";
        Global.locationArrayList.add(location);


        location = new Location();
        // Reuses the third entry's address and image name, with its own phone number and slightly
        // shifted coordinates.
        location.hospital_name = "Redwood Ambulatory Institute";
        location.phone_number = "555-010-0016";
        location.location_address_name = "2 Cedar Drive\u00a0Millbrook, EX 00103";
        location.lat = 41.717405;
        location.lng = -70.488038;
        location.image_url = "loc_stonaman";
        Global.locationArrayList.add(location);


        location = new Location();
        location.hospital_name = "Homecare Alliance of Harborview - Seabreeze";
        location.phone_number = "555-010-0017";
        location.location_address_name = "290 Route 902\u00a0Millbrook, EX 00103";
        location.lat = 41.714059;
        location.lng = -70.489469;
        location.image_url = "loc_tradewindsvna";
        Global.locationArrayList.add(location);


        location = new Location();
        location.hospital_name = "Homecare Alliance of Harborview - Westbay";
        location.phone_number = "555-010-0018";
        location.location_address_name = "67 Birch Drive\u00a0Westbay, EX 00102";
        location.lat = 41.565653;
        location.lng = -70.620828;
        location.image_url = "loc_vnafalmouth";
        Global.locationArrayList.add(location);


        location = new Location();
        location.hospital_name = "Homecare Alliance of Harborview - Easton";
        // This phone number appears on four of the homecare entries.
        location.phone_number = "555-010-0019";
        location.location_address_name = "255 Magnolia Drive\u00a0Easton, EX 00101";
        location.lat = 41.677462;
        location.lng = -70.298469;
        location.image_url = "loc_vnahyannis";
        Global.locationArrayList.add(location);


        location = new Location();
        location.hospital_name = "Homecare Alliance of Harborview - South Elmwood";
        location.phone_number = "555-010-0019";
        location.location_address_name = "434 Route 903\u00a0South Elmwood, EX 00109";
        location.lat = 41.711385;
        location.lng = -70.150106;
        location.image_url = "loc_vnasign";
        Global.locationArrayList.add(location);

        location = new Location();
        location.hospital_name = "Homecare Alliance of Harborview Kids Nursery";
        location.phone_number = "555-010-0020";
        // Lies within a few metres of the entry just above it and shares its street number with a
        // letter added.
        location.location_address_name = "67B Birch Drive\u00a0Westbay, EX 00102";
        location.lat = 41.565661;
        location.lng = -70.620796;
        location.image_url = "loc_vnachildcare";
        Global.locationArrayList.add(location);


        location = new Location();
        location.hospital_name = "Homecare Alliance of Harborview- Stoneport Isle";
        location.phone_number = "555-010-0019";
        location.location_address_name = "49 Laurel Road\u00a0Stoneport, EX 00110";
        location.lat = 41.452927;
        location.lng = -70.604865;
        location.image_url = "loc_vnamarthasvineyard";
        Global.locationArrayList.add(location);


        location = new Location();
        location.hospital_name = "Homecare Alliance of Harborview- Seaside";
        location.phone_number = "555-010-0019";
        location.location_address_name = "2 Alder Road\u00a0Unit 2\u00a0Seaside, EX 00111";
        // The lowest latitude in the list, placing this entry furthest south.
        location.lat = 41.272901;
        location.lng = -70.094179;
        location.image_url = "loc_vnanantucket";
        Global.locationArrayList.add(location);


        location = new Location();
        location.hospital_name = "Homecare Alliance Resale Shop";
        location.phone_number = "555-010-0021";
        location.location_address_name = "1074 Route 901 S. Ashford, EX 00112";
        location.lat = 41.664153;
        location.lng = -70.199068;
        location.image_url = "loc_vnathrift";
        Global.locationArrayList.add(location);


        location = new Location();
        location.hospital_name = "Juniper Ambulatory Clinical Campus";
        location.phone_number = "555-010-0022";
        location.location_address_name = "35 Juniper Lane\u00a0Brookfield, EX 00101";
        // The trailing zero changes nothing; this literal equals 41.67776 as a double.
        location.lat = 41.677760;
        location.lng = -70.305955;
        location.image_url = "loc_wilkens";
        // Last of the 26 entries; any entry added after it goes to the end of the list.
        Global.locationArrayList.add(location);


    }


}

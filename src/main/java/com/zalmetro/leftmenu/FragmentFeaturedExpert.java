/*
 * Shows the featured experts fetched from the server and opens a detail screen for the one that is
 * tapped. onCreateView borrows the host activity's Volley queue. init binds the adapter to the
 * shared Global.featuredExpertList, and getFeatured fills that same list from the "our_expert"
 * endpoint and then refreshes the adapter. A tap stores the chosen entry in Global.featureExpert
 * and adds FragmentFeaturedExportDetail over container_rel. The host must be an ActivityMain,
 * because its queue field is read through a cast.
 */
package com.zalmetro.leftmenu;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zalmetro.ActivityMain;
import com.zalmetro.R;
import com.zalmetro.Service.FeaturedExpert;
import com.zalmetro.Service.Global;
import com.zalmetro.listviewadapter.FeaturedListViewAdapter;
import com.zalmetro.progressDialog.CustomProgressDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentFeaturedExpert extends Fragment {
    View view;
    Activity act;

    ListView featured_listview;
    FeaturedListViewAdapter adapter;

    /**
     * Jump-to-top layout whose visibility the scroll listener switches on and off.
     */
    RelativeLayout scroll_top;
    /**
     * Taken from ActivityMain, so requests from this screen share the activity's queue.
     */
    public RequestQueue queue;
    public FragmentFeaturedExpert() {
        // Required empty public constructor
    }

    public static FragmentFeaturedExpert newInstance(String param1, String param2) {
        FragmentFeaturedExpert fragment = new FragmentFeaturedExpert();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_featured_expert, container, false);
        act = (Activity) view.getContext();
        // Throws ClassCastException if the fragment is hosted by any activity other than
        // ActivityMain.
        queue = ((ActivityMain) act).queue;
        // init must run before getFeatured, because the response handler calls
        // adapter.notifyDataSetChanged and the adapter is created in init.
        init();
        getFeatured();
        return view;
    }

    private void init()
    {
        // Cleared before the adapter is built, so entries from an earlier visit are not shown
        // while the request is pending. The adapter holds this list object, so later changes
        // appear after notifyDataSetChanged.
        Global.featuredExpertList.clear();

        scroll_top = (RelativeLayout) view.findViewById(R.id.scroll_top);
        featured_listview=(ListView)view.findViewById(R.id.featured_listview);
        adapter=new FeaturedListViewAdapter(act,act,Global.featuredExpertList);

        featured_listview.setAdapter(adapter);
        featured_listview.setOnItemClickListener(onItemClickListener);

        featured_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            // These fields live in the listener, so values from onScroll carry over to later
            // onScrollStateChanged calls.
            int state = 0;
            int visible = 0;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                state = scrollState;
                // The three constants are every scroll state, so this branch runs on each state
                // change.
                if (state == SCROLL_STATE_FLING || state == SCROLL_STATE_TOUCH_SCROLL || state == SCROLL_STATE_IDLE) {
                    scroll_top.setVisibility(View.GONE);
                    // visible holds the last firstVisibleItem. The button ends VISIBLE only when
                    // row 0 is first on screen; with firstVisibleItem 5 it stays GONE.
                    if(visible <= 0){
                        scroll_top.setVisibility(View.VISIBLE);
                    }
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                visible = firstVisibleItem;
            }
        });

        // Visible at start, since the list opens at its first row.
        scroll_top.setVisibility(View.VISIBLE);
    }

    public AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener()
    {
        public void onItemClick(AdapterView parent, View v, final int position, long id) {

            // Set before the check, so Global.featureExpert changes even when a detail is already
            // open.
            Global.featureExpert = Global.featuredExpertList.get(position);

            // The detail fragment sets Global.current_fragment to "Feature_Detail" while it is
            // open. This check keeps a second detail from being stacked on it.
            if(!Global.current_fragment.equals("Feature_Detail"))
            {
                Log.i("Featured_Expert_Detail", "Selected");

                FragmentActivity mContext = (FragmentActivity) act;
                FragmentManager fm1 = mContext.getSupportFragmentManager();
                FragmentTransaction ft1 = fm1.beginTransaction();
                ft1.setCustomAnimations(R.anim.forward_right_in, R.anim.forward_left_out, R.anim.back_left_out, R.anim.back_right_in);
                // add rather than replace keeps this list in the container underneath. The
                // back-stack entry lets Back remove the detail and show it again.
                ft1.add(R.id.container_rel, new FragmentFeaturedExportDetail());
                ft1.addToBackStack(null);
                ft1.commit();
            }

        }
    };


    private void getFeatured() {

        // A new dialog replaces the shared Global.dialog reference, which both callbacks close.
        Global.dialog = new CustomProgressDialog(act);
        Global.dialog.showProgressDialog("");

        // The reply is parsed in three steps: the outer object, the "response" field read as text
        // and parsed again, then its "featured_expert" text parsed as an array.
        StringRequest requests = new StringRequest(Request.Method.GET, Global.base_url+"our_expert", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("log", response);
                try {
                    JSONObject jobject = new JSONObject(response);
                    String tmp = jobject.getString("response");


                    JSONObject jobj = new JSONObject(tmp);
                    // When success is not "true", the list keeps its earlier contents and the
                    // adapter is still notified.
                    if(jobj.getString("success").equals("true"))
                    {
                        tmp = jobj.getString("featured_expert");
                        // Cleared again just before filling, so the new response never adds to
                        // older entries.
                        Global.featuredExpertList.clear();

                        JSONArray jarray = new JSONArray(tmp);
                        for(int i=0; i<jarray.length();i++)
                        {
                            FeaturedExpert info = new FeaturedExpert();

                            jobj = jarray.getJSONObject(i);
                            info.post_content = jobj.getString("post_content");
                            Log.i("Featured_Expert ====", jobj.toString());
                            String strTime = jobj.getString("post_time");
                            String strDate = jobj.getString("post_date");
                            info.post_date = strDate + " " + strTime;
                            info.post_id = jobj.getString("post_id");
                            info.post_image_thumb = jobj.getString("post_image_thumb");
                            info.post_title = jobj.getString("post_title");
                            // Kept as raw JSON text; the detail screen parses it into its own post
                            // list.
                            info.posted_data_array = jobj.getString("post_data_array");

                            Global.featuredExpertList.add(info);
                        }
                    }

                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    // A parse error partway through keeps the entries already added but skips
                    // notifyDataSetChanged.
                    e.printStackTrace();
                }

                // Runs after both a parsed reply and a JSONException.
                Global.dialog.closeProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d("log", "error");
                Global.dialog.closeProgressDialog();
            }
        }) {
        };
        // Each attempt times out after 12500 ms, using Volley's default retry count and backoff
        // multiplier.
        requests.setRetryPolicy(new DefaultRetryPolicy(
                12500,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(requests);
    }
}

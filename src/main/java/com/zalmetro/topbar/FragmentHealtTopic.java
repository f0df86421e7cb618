/*
 * Lists health topic categories fetched from the server and opens a per-category fragment on tap.
 * onCreateView hides the activity title, builds the adapter over Global.healthTopicList, then
 * sends a Volley GET for health_topics; the response refills that same list in place and notifies
 * the adapter. A progress dialog held in Global.dialog stays up from the request until the success
 * or the error callback closes it. The scroll_top view is shown while row 0 is the first visible
 * row as of the last scroll state change.
 */
package com.zalmetro.topbar;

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
import com.zalmetro.Service.Global;
import com.zalmetro.Service.HealthTopicCategory;
import com.zalmetro.listviewadapter.HealthTopicListViewAdapter;
import com.zalmetro.progressDialog.CustomProgressDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentHealtTopic extends Fragment {

    Activity act;
    public RequestQueue queue;
    View view;
    RelativeLayout scroll_top;
    ListView category_listview;
    HealthTopicListViewAdapter adapter;

    public FragmentHealtTopic() {
        // Required empty public constructor
    }

    public static FragmentHealtTopic newInstance(String param1, String param2) {
        FragmentHealtTopic fragment = new FragmentHealtTopic();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_healt_topic, container, false);
        // Casting to ActivityMain gives access to its title view and shared request queue, so this
        // fragment must be hosted there.
        act = (Activity) view.getContext();
        ((ActivityMain)act).mTitleView.setVisibility(View.GONE);
        queue = ((ActivityMain) act).queue;
        // init runs first so the adapter exists by the time the response callback calls
        // notifyDataSetChanged.
        init();
        getHealthTopicCategory();
        return view;
    }
    private void init () {

        scroll_top = (RelativeLayout) view.findViewById(R.id.scroll_top);

        category_listview = (ListView) view.findViewById(R.id.category_listview);
        adapter = new HealthTopicListViewAdapter(act,act, Global.healthTopicList);
        category_listview.setAdapter(adapter);
        category_listview.setOnItemClickListener(onItemClickListener);
        category_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            int state = 0;
            int visible = 0;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

                // visible is the index of the first row on screen, checked when the scroll state
                // next changes.
                visible = firstVisibleItem;

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                state = scrollState;
                // These are all three scroll states, so this runs on every state change.
                // scroll_top is hidden, then shown again only when row 0 is first visible.
                if (state == SCROLL_STATE_FLING || state == SCROLL_STATE_TOUCH_SCROLL || state == SCROLL_STATE_IDLE) {
                    scroll_top.setVisibility(View.GONE);
                    if (visible > 0) {

                    } else {
                        scroll_top.setVisibility(View.VISIBLE);
                    }


                }

            }
        });
        // Shown at first, since the list starts at row 0.
        scroll_top.setVisibility(View.VISIBLE);
    }
    private void getHealthTopicCategory() {

        // A new dialog replaces whatever Global.dialog held, and each of the two callbacks closes
        // this one.
        Global.dialog = new CustomProgressDialog(act);
        Global.dialog.showProgressDialog("");

        StringRequest requests = new StringRequest(Request.Method.GET,
                Global.base_url+"health_topics",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d("log", response);

                        try {
                            // The payload is parsed in two steps: the response field is read as a
                            // string and parsed again as an object carrying success and
                            // health_topics.
                            String tmp = new JSONObject(response).getString("response");
                            JSONObject jobj = new JSONObject(tmp);


                            // success is compared as the text true; any other value leaves the
                            // list as it was, yet the adapter is still notified below.
                            if (jobj.getString("success").equals("true")) {

                                tmp = jobj.getString("health_topics");

                                JSONArray jarray = new JSONArray(tmp);

                                // The list is cleared and refilled rather than replaced, because
                                // the adapter holds a reference to this very ArrayList.
                                Global.healthTopicList.clear();

                                for (int i = 0; i < jarray.length(); i++) {

                                    HealthTopicCategory info = new HealthTopicCategory();
                                    jobj = jarray.getJSONObject(i);

                                    // Each entry needs all four keys; a missing one throws
                                    // JSONException, which ends the loop with the entries read so
                                    // far already added and skips the notify call.
                                    info.category_id = jobj.getString("health_topics_id");
                                    info.image_url = jobj.getString("health_topics_link");
                                    info.category_name = jobj.getString("health_topics_name");
                                    info.color_code = jobj.getString("health_topics_color_code");

                                    Global.healthTopicList.add(info);
                                }
                            }

                            adapter.notifyDataSetChanged();


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Placed after the try/catch so the dialog also closes on malformed JSON.
                        Global.dialog.closeProgressDialog();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d("log", "error");
                // Errors, including a timeout after the retries, only log and close the dialog;
                // the list keeps its previous contents.
                Global.dialog.closeProgressDialog();
              }
        }) {

        };

        // Each attempt waits up to 12500 ms, with Volley's default retry count and backoff
        // multiplier.
        requests.setRetryPolicy(new DefaultRetryPolicy(
                12500,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        queue.add(requests);
    }

    public AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener()
    {

        @Override
        public void onItemClick (AdapterView < ? > arg0, View v, int position, long arg3)
        {

            FragmentActivity mContext = ((FragmentActivity) act);
            FragmentManager fm1 = mContext.getSupportFragmentManager();
            FragmentTransaction ft1 = fm1.beginTransaction();
            // The chosen category id is stored in Global before FragmentHealthTopic_category is
            // created and added over container_rel with a back-stack entry.
            Global.healthTopic_Category_id = Global.healthTopicList.get(position).category_id;
            ft1.add(R.id.container_rel, new FragmentHealthTopic_category());
            ft1.addToBackStack(null);
            ft1.commit();
        }
    };
}

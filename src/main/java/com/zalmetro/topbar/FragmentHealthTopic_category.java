/*
 * Shows the posts of one health topic category, fetched by a Volley GET keyed on
 * Global.healthTopic_Category_id, and opens a post's detail screen when a row is tapped.
 * onCreateView borrows the activity's shared request queue. init binds the adapter to the shared
 * Global.healthTopicCategoryList, and getCategory's reply refills that same list, so
 * notifyDataSetChanged is enough to redraw the rows. A progress dialog held in Global.dialog
 * covers the request; both the reply handler and the error handler close it. Posts whose post_id
 * appears in the saved favorites are flagged as favorite.
 */
package com.zalmetro.topbar;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zalmetro.ActivityMain;
import com.zalmetro.R;
import com.zalmetro.Service.Global;
import com.zalmetro.Service.PostInfo;
import com.zalmetro.listviewadapter.HealthTopicCategoryListViewAdapter;
import com.zalmetro.progressDialog.CustomProgressDialog;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentHealthTopic_category extends Fragment {

    View view;
    Activity act;
    ListView category_listview;
    /**
     * Wraps Global.healthTopicCategoryList itself, so changes to that list appear after
     * notifyDataSetChanged.
     */
    HealthTopicCategoryListViewAdapter adapter;


    Button back_btn;

    public RequestQueue queue;
    public static FragmentHealthTopic_category newInstance(String param1, String param2) {
        FragmentHealthTopic_category fragment = new FragmentHealthTopic_category();
        return fragment;
    }

    public FragmentHealthTopic_category() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_health_topic_category, container, false);
        act = (Activity)view.getContext();
        // Requires the host to be ActivityMain and reuses its Volley queue.
        queue = ((ActivityMain) act).queue;
        // init must come first, because getCategory's reply calls notifyDataSetChanged on the
        // adapter that init builds.
        init();
        getCategory();

        return view;

    }

    private void init() {
        // The list is global state; clearing it before binding keeps rows from an earlier visit
        // off screen while the request runs.
        Global.healthTopicCategoryList.clear();
        category_listview = (ListView) view.findViewById(R.id.category_listview);

        adapter = new HealthTopicCategoryListViewAdapter(act, act, Global.healthTopicCategoryList);
        category_listview.setAdapter(adapter);
        category_listview.setOnItemClickListener(onItemClickListener);

        back_btn=(Button)view.findViewById(R.id.back_btn);

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStackImmediate();
            }
        });
    }
    private void getCategory()
    {
        // Stored in Global.dialog, which both listeners below close when the request ends.
        Global.dialog = new CustomProgressDialog(act);
        Global.dialog.showProgressDialog("");

        // Global.healthTopic_Category_id must be set before this screen is shown; id 7, for
        // example, yields base_url + "category?category_id=7".
        StringRequest requests = new StringRequest( Request.Method.GET , Global.base_url + "category?category_id=" +Global.healthTopic_Category_id,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("log",response);

                        // Cleared before parsing, so a reply whose success is not "true" leaves
                        // the list empty.
                        Global.healthTopicCategoryList.clear();




                        /***** get favorites array *****/
                        ArrayList<String> idsList = new ArrayList<String>();
                        // Favorites are saved as Gson JSON under "Fav_List" in the default shared
                        // preferences; their post_ids mark the posts below.
                        String strFavorite = PreferenceManager.getDefaultSharedPreferences(act).getString("Fav_List", "[]");
                        // With no saved favorites, the default "[]" parses to an empty array and
                        // no id is collected.
                        for (PostInfo favorite : new Gson().fromJson(strFavorite, PostInfo[].class)) {
                            idsList.add(favorite.post_id);
                        }
                        try {

                            // The reply nests JSON as text: the "response" value is itself a JSON
                            // string parsed again here, and its "post_data" is a further JSON
                            // array string.
                            String tmp = new JSONObject(response).getString("response");
                            JSONObject jobj = new JSONObject(tmp);
                            if (jobj.getString("success").equals("true") ) {
                                tmp = jobj.getString("post_data");

                                JSONArray jarray = new JSONArray(tmp);

                                Global.healthTopicCategoryList.clear();
                                PostInfo info = null;
                                for (int i = 0; i< jarray.length(); i++){
                                    info = new PostInfo();

                                    jobj = jarray.getJSONObject(i);

                                  // A missing key throws JSONException and ends the loop. Posts
                                  // added before it stay in the list and are shown.
                                  info.post_id = jobj.getString("post_id");
                                  info.title = jobj.getString("post_title");
                                    info.post_short_content = jobj.getString("post_short_content");
                                    info.post_full_content = jobj.getString("post_full_content");
                                    info.image_url = jobj.getString("post_image_thumb");
                                    info.category_id = jobj.getString("category_id");
                                    info.category_name = jobj.getString("category_name");
                                    info.post_date = jobj.getString("post_date");
                                    info.post_time = jobj.getString("post_time");
                                    info.by = jobj.getString("post_by");
                                    info.total_social_share = jobj.getString("total_social_share");
                                    info.category_color_code = jobj.getString("category_color_code");
                                    /***** check favoriate *****/
                                    info.isFavorite = (idsList.indexOf(info.post_id) != -1 )? true : false;
                                    // post_link is read after the favorite flag is set; if it is
                                    // missing, the exception fires before this post is added.
                                    info.post_link = jobj.getString("post_link");
                                  Global.healthTopicCategoryList.add(info);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // On malformed JSON, the rows parsed so far are still redrawn.
                            adapter.notifyDataSetChanged();
                        }
                        Global.dialog.closeProgressDialog();
                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                Log.d("log","error");
                // On failure only the dialog closes, and the list stays as init left it: empty.
                Global.dialog.closeProgressDialog();
            }
        }) {

        };

        // Sets a 20 s initial timeout with Volley's default retry count and backoff multiplier.
        requests.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        queue.add(requests);

    }

    public AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
            // position indexes the same global list the adapter renders; the chosen post is placed
            // in Global.postInfo before FragmentDetail is created.
            Global.postInfo = Global.healthTopicCategoryList.get(position);

            FragmentActivity mContext = (FragmentActivity) act;
            FragmentManager fm1 = mContext.getSupportFragmentManager();
            FragmentTransaction ft1 = fm1.beginTransaction();
            Global.fragment_str = "FragmentDetail";
            // add keeps this list under the detail screen, and the back-stack entry lets Back
            // remove the detail and show this list again.
            ft1.add(R.id.container_rel, new FragmentDetail());
            ft1.addToBackStack(null);
            ft1.commit();
        }
    };


}

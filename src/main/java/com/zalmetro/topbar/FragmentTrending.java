/*
 * Lists popular posts fetched by a Volley GET to the popular_post endpoint and opens a post's
 * detail screen when a row is tapped. onCreateView takes the activity's shared request queue and
 * default preferences. init empties Global.postInfosList, loads saved favorites into
 * Global.favoriteInfoList and binds the adapter to the post list, and getTrending's reply refills
 * it. Each parsed post is flagged favorite when its post_id matches a loaded favorite, so
 * favorites must be loaded before the reply is handled. A progress dialog in Global.dialog covers
 * the request and is closed by the reply handler after parsing and by the error handler.
 */
package com.zalmetro.topbar;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import com.zalmetro.listviewadapter.TrendingListViewAdapter;
import com.zalmetro.progressDialog.CustomProgressDialog;
import com.zalmetro.util.Constant;
import com.zalmetro.util.SharedPref;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentTrending extends Fragment {


    View view;
    Activity act;
    ListView trending_listview;
    TrendingListViewAdapter adapter;


    /**
     * Default preferences of the host activity, read once in onCreateView; favorites are looked up
     * in it under "Fav_List".
     */
    private SharedPreferences mSharedPreference;
    public RequestQueue queue;

    public static FragmentTrending newInstance(String param1, String param2) {
        FragmentTrending fragment = new FragmentTrending();
        return fragment;
    }

    public FragmentTrending() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_trending, container, false);
        act = (Activity)view.getContext();
        // Requires the host to be ActivityMain and reuses its Volley queue.
        queue = ((ActivityMain) act).queue;

        mSharedPreference = PreferenceManager.getDefaultSharedPreferences(act);

        // init must precede getTrending: it builds the adapter the reply notifies and loads the
        // favorites the reply checks against.
        init();
        getTrending();

        return view;

    }
    /**
     * Rebuilds Global.favoriteInfoList from the Gson JSON array stored under "Fav_List". The old
     * list is cleared first; when the key is absent, the list is left cleared, or unset if it was
     * never created. A new ArrayList is made because Arrays.asList returns a fixed-size view.
     */
    private void LoadFavoritesArray(){
        if (Global.favoriteInfoList != null){
            Global.favoriteInfoList.clear();
        }
        if (mSharedPreference.contains("Fav_List")){
            String jsonFavorites;

            jsonFavorites = mSharedPreference.getString("Fav_List", null);

            Gson gson = new Gson();
            PostInfo[] favListItems = gson.fromJson(jsonFavorites,
                    PostInfo[].class);

            List favArray = Arrays.asList(favListItems);
            Global.favoriteInfoList = new ArrayList<PostInfo>(favArray);
        }
    }
    /**
     * Linear scan that stops at the first favorite whose post_id equals this post's; with
     * favorites "3" and "9", post "9" returns true after two checks. A reply of n posts against m
     * favorites costs up to n times m comparisons.
     */
    private boolean isFavoriteInfo(PostInfo postInfoItem){
        boolean bIsFav = false;
        for (int i = 0; i < Global.favoriteInfoList.size(); i ++){
            String strID = Global.favoriteInfoList.get(i).post_id;

            String strPostId = postInfoItem.post_id;
            if (strPostId.equals(strID))
            {
                bIsFav = true;
                break;
            }
        }
        return bIsFav;
    }

    private void init() {
        // Emptied before binding so rows from an earlier visit are not shown while the request
        // runs.
        Global.postInfosList.clear();

        // Loaded before getTrending sends its request, so isFavoriteInfo has the saved list when
        // the reply is parsed.
        LoadFavoritesArray();
        trending_listview = (ListView) view.findViewById(R.id.trending_listview);

        adapter = new TrendingListViewAdapter(act, act, Global.postInfosList);
        trending_listview.setAdapter(adapter);
        trending_listview.setOnItemClickListener(onItemClickListener);
        trending_listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            // These carry the latest scroll state and the first visible row between the two
            // callbacks.
            int state = 0;
            int visible = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                state = scrollState;
                if (state == SCROLL_STATE_TOUCH_SCROLL || state ==  SCROLL_STATE_FLING || state == SCROLL_STATE_IDLE) {

                    if(visible > 0)
                    {

                    }

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                visible = firstVisibleItem;

            }
        });
    }
    private void getTrending()
    {
        Global.dialog = new CustomProgressDialog(act);
        Global.dialog.showProgressDialog("");

        StringRequest requests = new StringRequest( Request.Method.GET , Global.base_url + "popular_post",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("log",response);
                        // Once the screen has been left, getActivity() is null and the shared list
                        // may already be another screen's, so a late reply is dropped.
                        if (!isAdded()) return;

                        /***** get favorites array *****/
                        ArrayList<String> idsList = new ArrayList<String>();
                        // Reads favorites kept as comma-separated ids under
                        // Constant.PREFERENCE_FAVORITE; "5,8" becomes ["5","8"], and an empty
                        // string leaves idsList empty. The isAdded check above means getActivity
                        // is attached here.
                        String strFavorite = new SharedPref(getActivity()).getStringPref(Constant.PREFERENCE_FAVORITE);
                        if(!strFavorite.equalsIgnoreCase("")) {
                            String[] allIdsArray = TextUtils.split(strFavorite, ",");
                            idsList = new ArrayList<String>(Arrays.asList(allIdsArray));
                        }

                        try {

                            // The reply nests JSON as text: "response" holds a JSON string parsed
                            // again, and its "post_data" is a further JSON array string.
                            String tmp = new JSONObject(response).getString("response");
                            JSONObject jobj = new JSONObject(tmp);
                            // A success value other than "true" skips the loop and leaves the list
                            // untouched.
                            if (jobj.getString("success").equals("true") ) {
                                tmp = jobj.getString("post_data");

                                JSONArray jarray = new JSONArray(tmp);

                                // Cleared only once the reply reports success, just before
                                // refilling.
                                Global.postInfosList.clear();
                                PostInfo info = null;
                                for (int i = 0; i< jarray.length(); i++){
                                    info = new PostInfo();

                                    jobj = jarray.getJSONObject(i);
                                    // Any missing key throws JSONException and stops the loop.
                                    // Posts already added remain in the list and are shown.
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
                                    info.post_link = jobj.getString("post_link");
                                    // Only ever sets true; a post that is not found keeps
                                    // PostInfo's default flag.
                                    if (isFavoriteInfo(info))
                                    {
                                        info.isFavorite = true;
                                    }
                                    Log.d("imageulr",info.image_url);

                                    Global.postInfosList.add(info);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Posts parsed before a malformed field are still redrawn.
                            adapter.notifyDataSetChanged();
                        }
                        // Placed after the try/catch, so the dialog closes whether parsing
                        // finished or hit a JSONException.
                        Global.dialog.closeProgressDialog();
                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                Log.d("log","error");
                // On failure only the dialog closes; the list keeps its current rows.
                Global.dialog.closeProgressDialog();
            }
        }) {

        };

        // Sets a 12.5 s initial timeout with Volley's default retries and backoff multiplier.
        requests.setRetryPolicy(new DefaultRetryPolicy(12500, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        queue.add(requests);

    }

    public AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
            // position indexes the same global list the adapter renders; the selection goes into
            // Global.postInfo before the detail fragment is created.
            Global.postInfo = Global.postInfosList.get(position);

            FragmentActivity mContext = (FragmentActivity) act;
            FragmentManager fm1 = mContext.getSupportFragmentManager();
            FragmentTransaction ft1 = fm1.beginTransaction();
            // add keeps this list alive under the detail screen, and the back-stack entry lets
            // Back return to it.
            ft1.add(R.id.container_rel, new FragmentDetail());
            ft1.addToBackStack(null);
            ft1.commit();
        }
    };


}

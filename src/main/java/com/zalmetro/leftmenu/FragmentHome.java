/*
 * Shows the home feed of posts, flags the ones saved as favorites, and opens a post detail on tap.
 * init loads the favorites from shared preferences into Global.favoriteInfoList and binds the
 * adapter to Global.postInfosList. getHome then fills that list from "home_posts", marks each post
 * whose id matches a favorite, and refreshes the adapter. A tap stores the post in Global.postInfo
 * and adds FragmentDetail over container_rel, keeping this fragment beneath it on the back stack.
 */
package com.zalmetro.leftmenu;

import android.app.Activity;
import android.content.SharedPreferences;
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
import com.zalmetro.listviewadapter.HomeListViewAdapter;
import com.zalmetro.progressDialog.CustomProgressDialog;
import com.zalmetro.topbar.FragmentDetail;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentHome extends Fragment {
View view;
    Activity act;
    ListView home_listview;
    HomeListViewAdapter adapter;

    /**
     * Default shared preferences, read only for the "Fav_List" key.
     */
    private SharedPreferences mSharedPreference;
    public RequestQueue queue;

    public FragmentHome() {
        // Required empty public constructor
    }

    public static FragmentHome newInstance(String param1, String param2) {
        FragmentHome fragment = new FragmentHome();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_home, container, false);

        act = (Activity) view.getContext();

        queue = ((ActivityMain) act).queue;
        // Must be set before init, because LoadFavoritesArray reads it.
        mSharedPreference = PreferenceManager.getDefaultSharedPreferences(act);

        init();
        getHome();
        return view;
    }

    private void init()
    {
        // Emptied before the adapter is bound, so old posts are not shown while the request is
        // pending.
        Global.postInfosList.clear();
        LoadFavoritesArray();

        home_listview=(ListView)view.findViewById(R.id.home_listview);
        adapter=new HomeListViewAdapter(act,Global.postInfosList);

        home_listview.setAdapter(adapter);
        home_listview.setOnItemClickListener(onItemClickListener);

    }

    public AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener()
    {
        public void onItemClick(AdapterView parent, View v, final int position, long id) {

            // Stored before the transaction, so the global holds this post when FragmentDetail is
            // added.
            Global.postInfo = Global.postInfosList.get(position);

            FragmentActivity mContext = (FragmentActivity) act;
            FragmentManager fm1 = mContext.getSupportFragmentManager();
            FragmentTransaction ft1 = fm1.beginTransaction();
            ft1.setCustomAnimations(R.anim.forward_right_in, R.anim.forward_left_out, R.anim.back_left_out, R.anim.back_right_in);
            ft1.add(R.id.container_rel, new FragmentDetail());
            ft1.addToBackStack(null);
            ft1.commit();
        }
    };


    /**
     * Favorites are a JSON array of PostInfo stored under "Fav_List". Gson decodes it into a new
     * ArrayList that replaces the global list. Without the key, the list is only cleared, or left
     * null if it was null.
     */
    private void LoadFavoritesArray() {
        if(Global.favoriteInfoList != null)
            Global.favoriteInfoList.clear();

        if (mSharedPreference.contains("Fav_List")) {
            String jsonFavorites = mSharedPreference.getString("Fav_List", null);

            Gson gson = new Gson();
            PostInfo[] favListItems = gson.fromJson(jsonFavorites, PostInfo[].class);
            List favArray = Arrays.asList(favListItems);
            // Arrays.asList gives a fixed-size view, so it is copied into an ArrayList that can
            // grow and shrink.
            Global.favoriteInfoList = new ArrayList(favArray);
        }
    }

    /**
     * Linear search by post_id. With favorites "3" and "7", post "7" matches the second entry and
     * the loop stops. The cost is one pass over the favorites for each post.
     */
    private boolean isFavoriteInfo(PostInfo postInfoItem)
    {
        boolean isFav = false;
        for(int i=0; i<Global.favoriteInfoList.size(); i++)
        {
            String strID = Global.favoriteInfoList.get(i).post_id;
            String strPostId = postInfoItem.post_id;
            if(strPostId.equals(strID))
            {
                isFav = true;
                break;
            }
        }

        return isFav;
    }

    private void getHome() {

        Global.dialog = new CustomProgressDialog(act);
        Global.dialog.showProgressDialog("");

        // Same three-step parse as the featured list: outer object, the "response" text, then the
        // "post_data" array text.
        StringRequest requests = new StringRequest(Request.Method.GET, Global.base_url+"home_posts", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("log", response);
                try {
                    JSONObject jobject = new JSONObject(response);
                    String tmp = jobject.getString("response");

                    JSONObject jobj = new JSONObject(tmp);
                    if(jobj.getString("success").equals("true"))
                    {
                        tmp = jobj.getString("post_data");

                        JSONArray jarray = new JSONArray(tmp);

                        // Cleared just before filling, so a repeat response does not duplicate
                        // posts.
                        Global.postInfosList.clear();

                        for(int i=0; i<jarray.length();i++)
                        {
                            PostInfo info = new PostInfo();

                            jobj = jarray.getJSONObject(i);

                            info.post_id = jobj.getString("post_id");
                            info.title = jobj.getString("post_title");
                            info.post_full_content = jobj.getString("post_full_content");
                            info.post_short_content = jobj.getString("post_short_content");
                            info.image_url = jobj.getString("post_image_thumb");
                            info.category_id = jobj.getString("category_id");
                            info.category_name = jobj.getString("category_name");
                            info.post_date= jobj.getString("post_date");

                            info.post_time = jobj.getString("post_time");
                            info.by = jobj.getString("post_by");
                            info.post_link = jobj.getString("post_link");
                            info.total_social_share = jobj.getString("total_social_share");
                            info.category_color_code = jobj.getString("category_color_code");
                            info.post_image_thumb = jobj.getString("post_image_thumb");
                            // isFavorite is only ever set to true here; non-matching posts keep
                            // their default value.
                            if (isFavoriteInfo(info)) {
                                info.isFavorite = true;
                            }

                            Global.postInfosList.add(info);
                        }

                        Global.dialog.closeProgressDialog();
                    }else{
                        Global.dialog.closeProgressDialog();
                    }

                    // Also runs when success is not "true", showing the list as init left it.
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A post missing a field ends the loop; the posts before it are shown.
                    adapter.notifyDataSetChanged();
                    Global.dialog.closeProgressDialog();
                }

                // Closes the dialog after every path through the handler, including the ones that
                // already closed it.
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
        // Each attempt times out after 12500 ms, with Volley's default retry count and backoff
        // multiplier.
        requests.setRetryPolicy(new DefaultRetryPolicy(
                12500,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(requests);
    }
}

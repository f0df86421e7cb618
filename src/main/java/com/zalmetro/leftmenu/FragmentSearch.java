/*
 * Asks the user for a search term, fetches matching posts from the server and lists them, opening
 * a detail screen when one is tapped. onCreateView binds the list to the shared
 * Global.postInfoSearchList through init and only then shows the input dialog; that order matters
 * because getSearch's callback notifies the adapter that init creates. A non-blank term goes to
 * getSearch, which sends a Volley GET on the activity's queue, refills the shared list from the
 * JSON reply and redraws it. A tap stores the chosen post in Global.postInfo and stacks
 * FragmentDetail on top.
 */
package com.zalmetro.leftmenu;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentSearch extends Fragment {
    public RequestQueue queue;

    /*
    * ListView Adapter Instance and UI Element
    * */
    View view;
    Activity act;
    HomeListViewAdapter adapter;
    ListView home_listview;

    public static FragmentSearch newInstance(String param1, String param2) {
        FragmentSearch fragment = new FragmentSearch();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        // The inflater's context is cast to an Activity and, on the next line, to ActivityMain, so
        // this fragment can only be hosted by that activity; any other host throws
        // ClassCastException.
        act = (Activity) view.getContext();
        // Reuses the activity's Volley queue rather than creating one per search.
        queue = ((ActivityMain) act).queue;
        init();
        showSearchDialog();
        return view;
    }

    private void init() {
        // The result list is global and outlives this fragment, so it is emptied before binding;
        // otherwise the previous search's posts would appear while the dialog is open.
        Global.postInfoSearchList.clear();
        home_listview = (ListView) view.findViewById(R.id.home_listview);
        adapter = new HomeListViewAdapter(act, Global.postInfoSearchList);
        home_listview.setAdapter(adapter);
        home_listview.setOnItemClickListener(onItemClickListener);
    }

    public AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View v, int position,
                                long arg3) {
            // position indexes the same global list the adapter draws from, so the tapped row and
            // the stored post match as long as the list is not changed between drawing and
            // tapping.
            Global.postInfo = Global.postInfoSearchList.get(position);
            FragmentActivity mContext = (FragmentActivity) act;
            FragmentManager fm1 = mContext.getSupportFragmentManager();
            FragmentTransaction ft1 = fm1.beginTransaction();
            // Arguments are the enter, exit, pop-enter and pop-exit animations, in that order.
            ft1.setCustomAnimations(R.anim.forward_right_in,
                    R.anim.forward_left_out, R.anim.back_left_out,
                    R.anim.back_right_in);
            // add rather than replace keeps this fragment and its results under the detail view;
            // with the back stack entry, Back removes the detail and shows the list again.
            ft1.add(R.id.container_rel, new FragmentDetail());
            ft1.addToBackStack(null);
            ft1.commit();
        }
    };

    private void getSearch(String searchterm) {
        // The progress dialog is kept in Global.dialog and closed by both the success and the
        // error listener.
        Global.dialog = new CustomProgressDialog(act);
        Global.dialog.showProgressDialog("");
        // Uri.encode percent-escapes the term, so "red line" is sent as s=red%20line.
        String link_url = "search_posts?s=" + Uri.encode(searchterm);
        StringRequest requests = new StringRequest(Request.Method.GET,
                Global.base_url + link_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("log", response);
                try {
                    // The reply is wrapped twice: the outer object's "response" value is parsed
                    // again as an object holding "success" and "post_data".
                    JSONObject jobj = new JSONObject(response);
                    String tmp = jobj.getString("response");
                    jobj = new JSONObject(tmp);
                    // success is compared as text; any value other than "true" leaves the list
                    // unchanged, though the adapter is still notified.
                    if (jobj.getString("success").equals("true")) {
                        tmp = jobj.getString("post_data");
                        JSONArray jarray = new JSONArray(tmp);
                        PostInfo info;
                        // Cleared only once the reply reports success, so a failed search keeps
                        // whatever the list already held.
                        Global.postInfoSearchList.clear();
                        for (int i = 0; i < jarray.length(); i++) {
                            info = new PostInfo();
                            jobj = jarray.getJSONObject(i);
                            info.post_id = jobj.getString("post_id");
                            info.title = jobj.getString("post_title");
                            info.post_full_content = jobj.getString("post_full_content");
                            info.post_short_content = jobj.getString("post_short_content");
                            // image_url and post_image_thumb are both filled from
                            // "post_image_thumb".
                            info.image_url = jobj.getString("post_image_thumb");
                            info.category_id = jobj.getString("category_id");
                            info.category_name = jobj.getString("category_name");
                            info.post_date = jobj.getString("post_date");
                            info.post_time = jobj.getString("post_time");
                            info.by = jobj.getString("post_by");
                            info.total_social_share = jobj.getString("total_social_share");
                            info.category_color_code = jobj.getString("category_color_code");
                            info.post_image_thumb = jobj.getString("post_image_thumb");
                            info.post_link = jobj.getString("post_link");
                            // Saved favourites are matched by post_id, so their hearts show here too.
                            info.isFavorite = Global.favoriteInfoList.contains(info);
                            Global.postInfoSearchList.add(info);
                        }
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A post missing a field ends the loop; the posts before it are shown.
                    adapter.notifyDataSetChanged();
                }
                Global.dialog.closeProgressDialog();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                Log.d("log", "error");
                Global.dialog.closeProgressDialog();
            }
        }) {
        };
        // Volley policy: 12500 ms initial timeout and one retry, whose timeout Volley raises by
        // the multiplier of 1.0, from 12.5 s to 25 s.
        requests.setRetryPolicy(new DefaultRetryPolicy(12500, 1, 1.0f));

        // The request runs asynchronously; Volley delivers onResponse or onErrorResponse on the
        // main thread, so the adapter can be touched there.
        queue.add(requests);
    }

    public void showSearchDialog() {
        // Built with getActivity, so this must be called while the fragment is attached.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle("Search");
        alertDialog.setMessage("Enter Search Text");

        final EditText input = new EditText(getActivity());
        input.setTextColor(getResources().getColor(android.R.color.black));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        lp.gravity = Gravity.CENTER;
        input.setGravity(Gravity.CENTER);
        input.setLayoutParams(lp);
        alertDialog.setView(input);

        alertDialog.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String strSearch = input.getText().toString();
                        // Whitespace-only input is rejected, but the untrimmed text is what gets
                        // sent.
                        if (strSearch.trim().length() > 0) {
                            getSearch(strSearch);
                        }
                        else {
                            Toast.makeText(getActivity(), "Please enter your search text", Toast.LENGTH_SHORT).show();
                            // The positive button dismisses the dialog, so a fresh one is shown to
                            // ask again; this repeats until text is entered or NO is pressed.
                            showSearchDialog();
                        }
                    }
                });

        alertDialog.setNegativeButton("NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling leaves the list empty, since init cleared it and no request
                        // is made.
                        dialog.cancel();
                    }
                });
        alertDialog.show();
    }
}

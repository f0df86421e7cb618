/*
 * Shows one featured expert's name, picture and posts, and fetches a full post when one is tapped.
 * It reads Global.featureExpert, which the list screen sets before adding this fragment. It parses
 * that expert's posted_data_array text into Global.featPostList for the adapter. On a tap it
 * requests "single_post" for that id, stores the result in Global.postInfo and adds a
 * FragmentDetail over container_rel.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zalmetro.ActivityMain;
import com.zalmetro.R;
import com.zalmetro.Service.Global;
import com.zalmetro.Service.PostData;
import com.zalmetro.Service.PostInfo;
import com.zalmetro.listviewadapter.FeatPostListViewAdapter;
import com.zalmetro.progressDialog.CustomProgressDialog;
import com.zalmetro.topbar.FragmentDetail;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentFeaturedExportDetail extends Fragment {
    Activity act;
    View view;

    /**
     * Borrowed from ActivityMain in onCreateView, as the list screen does.
     */
    public RequestQueue queue;
    ImageView imgProfileView;
    TextView txtUserName;
    ListView listViewPost;
    FeatPostListViewAdapter adapter;
    Button backButton;

    public FragmentFeaturedExportDetail() {
        // Required empty public constructor
    }

    public static FragmentFeaturedExportDetail newInstance() {
        FragmentFeaturedExportDetail fragment = new FragmentFeaturedExportDetail();
        return fragment;
    }

    /**
     * Global.current_fragment is set to "Feature_Detail" first. The list fragment checks it to
     * avoid opening a second detail. It is reset to "" when this screen goes away, however it is
     * left (onDestroyView).
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        Global.current_fragment = "Feature_Detail";
        view = inflater.inflate(R.layout.fragment_featured_export_detail, container, false);
        act = (Activity) view.getContext();

        // Requires the host to be an ActivityMain, or the cast throws.
        queue = ((ActivityMain) act).queue;

        imgProfileView = (ImageView) view.findViewById(R.id.view_img_thumb_feat);
        txtUserName = (TextView) view.findViewById(R.id.txt_username_feat);
        listViewPost = (ListView)view.findViewById(R.id.feat_post_listview);

        // The adapter holds Global.featPostList itself; GetFeatPostList refills that list in
        // place.
        adapter=new FeatPostListViewAdapter(act,act, Global.featPostList);

        listViewPost.setAdapter(adapter);
        listViewPost.setOnItemClickListener(onItemClickListener);

        backButton = (Button) view.findViewById(R.id.back_btn_feat);
        backButton.setOnClickListener(onClickListener);

        // Global.featureExpert must be set before this view is created, or reading post_title
        // throws NullPointerException.
        txtUserName.setText(Global.featureExpert.post_title);

        // Picasso loads the thumbnail URL in the background and puts it into the image view when
        // ready.
        Picasso.with(act)
                .load(Global.featureExpert.post_image_thumb)
                .into(imgProfileView);

        // Called after the adapter is attached, so its notifyDataSetChanged reaches the bound
        // list.
        GetFeatPostList();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Global.current_fragment = "";
    }

    public View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_btn_feat:
                    // Pops the top back-stack entry at once, which is this fragment while its own
                    // button is on screen.
                    getFragmentManager().popBackStackImmediate();
                    Global.current_fragment = "";
                    break;
                default:
                    break;
            }
        }
    };

    public AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener()
    {
        public void onItemClick(AdapterView parent, View v, final int position, long id) {

            // position indexes Global.featPostList, the list the adapter shows, so row and post
            // match.
            String post_id = Global.featPostList.get(position).post_id;

            LoadSinglePostByID(post_id);

        }
    };

    /**
     * Clears the shared list, then parses each entry's id, date, time and title. A malformed entry
     * stops the loop, keeping the ones before it. notifyDataSetChanged runs in both cases because
     * it sits after the catch.
     */
    private void GetFeatPostList() {

        Global.featPostList.clear();

        try {
            // The raw JSON text stored by the list screen when it parsed the "our_expert" reply.
            JSONArray jarray = new JSONArray(Global.featureExpert.posted_data_array);
            for (int i = 0; i < jarray.length(); i++) {
                PostData info = new PostData();
                JSONObject jobj;
                jobj = jarray.getJSONObject(i);
                info.post_id = jobj.getString("post_id");
                // Date and time are joined with a space: "D" and "T" become "D T".
                info.post_date = jobj.getString("post_date") + " " + jobj.getString("post_time");
                info.post_title = jobj.getString("post_title");

                Global.featPostList.add(info);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        adapter.notifyDataSetChanged();

    }
    /**
     * Shows the progress dialog and requests one post. On success it builds a PostInfo from the
     * reply, stores it globally and opens FragmentDetail on top. The dialog is closed however the
     * request ends.
     */
    public void LoadSinglePostByID(final String postId) {
        Global.dialog = new CustomProgressDialog(act);
        Global.dialog.showProgressDialog("");

        // postId goes into the URL as the post_id query parameter.
        StringRequest requests = new StringRequest(Request.Method.GET, Global.base_url+"single_post?post_id=" + postId, new Response.Listener<String>() {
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
                        PostInfo info = new PostInfo();

                            // Only the first element is used. An empty array throws JSONException,
                            // which is caught, so nothing opens and the dialog still closes.
                            jobj = jarray.getJSONObject(0);

                            info.post_id = jobj.getString("post_id");
                            info.title = jobj.getString("post_title");
                            info.post_full_content = jobj.getString("post_full_content");
                            info.post_short_content = jobj.getString("post_short_content");
                            // image_url and post_image_thumb are both filled from the same
                            // "post_image_thumb" field.
                            info.image_url = jobj.getString("post_image_thumb");
                            info.category_id = jobj.getString("category_id");
                            info.category_name = jobj.getString("category_name");
                            info.post_date= jobj.getString("post_date");

                            info.post_time = jobj.getString("post_time");
                            info.by = jobj.getString("post_by");
                            info.total_social_share = jobj.getString("total_social_share");
                            info.category_color_code = jobj.getString("category_color_code");
                            info.post_image_thumb = jobj.getString("post_image_thumb");
                            info.post_link = jobj.getString("post_link");

                            // Stored globally before FragmentDetail is added, the same order
                            // FragmentHome uses for a tapped post.
                            Global.postInfo = info;

                            /*
                                Show the post in detail
                             */
                            FragmentActivity mContext = (FragmentActivity) act;
                            FragmentManager fm1 = mContext.getSupportFragmentManager();
                            FragmentTransaction ft1 = fm1.beginTransaction();
                            ft1.setCustomAnimations(R.anim.forward_right_in, R.anim.forward_left_out, R.anim.back_left_out, R.anim.back_right_in);
                            // Added over this fragment with a back-stack entry, so Back returns to
                            // this expert's post list.
                            ft1.add(R.id.container_rel, new FragmentDetail());
                            ft1.addToBackStack(null);
                            ft1.commit();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Reached after success, a non-"true" success flag or a caught parse error.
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
        // Same policy as the list screen: 12500 ms per attempt with Volley's default retries and
        // backoff.
        requests.setRetryPolicy(new DefaultRetryPolicy(
                12500,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(requests);

    }

}

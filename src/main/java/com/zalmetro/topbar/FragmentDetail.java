/*
 * Shows one post held in Global.postInfo: its title, category, author, date, header image and full
 * HTML body, which sits in a WebView whose text zoom follows a seek bar. On view creation it
 * fetches the post's comments with Volley, keeps the top-level ones, nests replies under them as
 * "Child" arrays, and hands that list to a CommentListViewAdapter through Global.commentList. One
 * shared click listener drives the tab buttons, share buttons, the text-size panel and a
 * name/email settings panel whose values persist in SharedPref under "name_reply" and
 * "email_reply". New comments and replies go out as GET requests to insert_comment; success
 * reloads the comments, and failure puts the typed text back. The fragment publishes itself in
 * Global.fragmentdetail and uses the activity's request queue and Global.dialog.
 */
package com.zalmetro.topbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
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
import com.zalmetro.listviewadapter.CommentListViewAdapter;
import com.zalmetro.progressDialog.CustomProgressDialog;
import com.zalmetro.util.SharedPref;
import com.zalmetro.util.Utils;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own seek bar listener, so the text-size slider bound in init reports straight to
 * onProgressChanged.
 */
public class FragmentDetail extends Fragment implements SeekBar.OnSeekBarChangeListener {
    Button back_btn;
    TextView title_txt, category_txt, content_title_txt, content_name_txt, content_date_txt;
    WebView content_description_txt;
    View view;
    Activity act;
    ImageView facebook_btn, twitter_btn, linkedin_btn, google_btn,view_img;
RelativeLayout color_rel;
    CommentListViewAdapter adapter;
    public RequestQueue queue;
    public TextView save_name_email, cancel;
    TextView leave_reply_txt_btn, comment_txt_btn;
    private SeekBar mSeekbar;
    private ViewPager mPager;
    LinearLayout linTextSizeParent;
    Button btn_text_size;
    TextView view_full_topic_txt_btn;
    public ScrollView scroll_view;
    public RelativeLayout ll_reply_comment, rl_reply_comment;
    public EditText edt_reply_comment,edt_reply_comment1;
    public ImageView btn_send_reply_comment,btn_send_reply_comment1;
    /**
     * Cached copies of the saved name and email. They are refreshed in onCreateView, on a
     * leave-reply tap and in CommentReply, and overwritten when the settings panel saves.
     */
    public String name, email;
    ImageView btn_settings;
    public EditText edt_name, edt_email;
    public LinearLayout layout_setting;
    public ListView comment_listview;
    /**
     * comments holds the flat array from the last response. parent holds only its top-level
     * entries, which Child then changes in place to carry their nested replies.
     */
    JSONArray comments, parent;
    /**
     * Records which action opened the settings panel, "leave a reply" or "reply comment", so a
     * save can resume it. An empty value means the panel was opened directly.
     */
    public String settingstatus = "";
    private SharedPref pref;
    ShareDialog shareDialog;

    /**
     * Returns a bare fragment with no arguments set; everything it shows is read from
     * Global.postInfo.
     */
    public static FragmentDetail newInstance(String param1, String param2) {
        FragmentDetail fragment = new FragmentDetail();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_detail, container, false);
        // act is taken from the inflated view's context, which init and the Volley callbacks use
        // for toasts, the adapter and Picasso.
        act = (Activity) view.getContext();
        // The cast requires the host to be ActivityMain, or a ClassCastException is thrown; the
        // fragment uses that activity's Volley queue.
        queue = ((ActivityMain) act).queue;
        init();
        // replyCommentMethod reaches edt_reply_comment1 through this global reference, so it must
        // point at the live instance.
        Global.fragmentdetail = this;
        pref = new SharedPref(getActivity());
        name = pref.getStringPref("name_reply");
        email = pref.getStringPref("email_reply");
        // Runs last because it needs queue and act, and it replaces the adapter that init sets on
        // comment_listview.
        getComment();
        return view;
    }

    private void init() {
        // The SDK is initialized before the ShareDialog below is constructed from the same
        // activity.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        CallbackManager.Factory.create();
        shareDialog = new ShareDialog(getActivity());

        scroll_view = (ScrollView) view.findViewById(R.id.scroll_view);
        color_rel = (RelativeLayout)view.findViewById(R.id.color_rel);
        back_btn = (Button) view.findViewById(R.id.back_btn);
        back_btn.setOnClickListener(onClickListener);
        btn_text_size = (Button) view.findViewById(R.id.btn_text_size);
        btn_text_size.setOnClickListener(onClickListener);
        view_img = (ImageView)view.findViewById(R.id.view_img);
        title_txt = (TextView) view.findViewById(R.id.title_txt);
        category_txt = (TextView) view.findViewById(R.id.category_txt);
        back_btn = (Button) view.findViewById(R.id.back_btn);
        facebook_btn = (ImageView) view.findViewById(R.id.facebook_btn);
        twitter_btn = (ImageView) view.findViewById(R.id.twitter_btn);
        linkedin_btn = (ImageView) view.findViewById(R.id.instagram_btn);
        google_btn = (ImageView) view.findViewById(R.id.google_btn);
        content_title_txt = (TextView) view.findViewById(R.id.content_title_txt);
        content_name_txt = (TextView) view.findViewById(R.id.content_name_txt);
        content_date_txt = (TextView) view.findViewById(R.id.content_date_txt);
        content_description_txt = (WebView) view.findViewById(R.id.content_description_txt);
        mSeekbar = (SeekBar) view.findViewById(R.id.seekbar);
        mSeekbar.setOnSeekBarChangeListener(this);
        linTextSizeParent = (LinearLayout) view.findViewById(R.id.linTextSizeParent);
        leave_reply_txt_btn = (TextView) view.findViewById(R.id.leave_reply_txt_btn);
        comment_txt_btn = (TextView) view.findViewById(R.id.comment_txt_btn);
        view_full_topic_txt_btn = (TextView) view.findViewById(R.id.view_full_topic_txt_btn);
        btn_settings = (ImageView) view.findViewById(R.id.btn_settings);
        btn_settings.setOnClickListener(onClickListener);

        leave_reply_txt_btn.setOnClickListener(onClickListener);
        comment_txt_btn.setOnClickListener(onClickListener);
        view_full_topic_txt_btn.setOnClickListener(onClickListener);
        layout_setting = (LinearLayout) view.findViewById(R.id.layout_setting);

        edt_name = (EditText) view.findViewById(R.id.edt_name);
        edt_email = (EditText) view.findViewById(R.id.edt_email);
        save_name_email = (TextView) view.findViewById(R.id.save_name_email);
        cancel = (TextView) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(onClickListener);
        save_name_email.setOnClickListener(onClickListener);
        ll_reply_comment = (RelativeLayout) view.findViewById(R.id.ll_reply_comment);
        edt_reply_comment = (EditText) view.findViewById(R.id.edt_reply_comment);
        btn_send_reply_comment = (ImageView) view.findViewById(R.id.btn_send_reply_comment);
        btn_send_reply_comment.setOnClickListener(onClickListener);
        //comment reply
        rl_reply_comment = (RelativeLayout) view.findViewById(R.id.rl_reply_comment);
        edt_reply_comment1 = (EditText) view.findViewById(R.id.edt_reply_comment1);
        btn_send_reply_comment1 = (ImageView) view.findViewById(R.id.btn_send_reply_comment1);
        btn_send_reply_comment1.setOnClickListener(onClickListener);
        comment_txt_btn.setText("Comment");
        comment_listview = (ListView) view.findViewById(R.id.comment_listview);
        // The list starts on whatever Global.commentList currently holds; getComment swaps in this
        // post's comments when the fetch succeeds.
        adapter = new CommentListViewAdapter(act, act, Global.commentList);
        comment_listview.setAdapter(adapter);
        // The list sits inside a scrolling parent. On ACTION_DOWN every ancestor is told not to
        // intercept, so the list scrolls itself; ACTION_UP allows interception again. The event is
        // always forwarded to the list and consumed, so nothing further sees it.
        comment_listview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Disallow ScrollView to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        // Allow ScrollView to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    default:
                        break;
                }
                // Handle ListView touch events.
                v.onTouchEvent(event);
                return true;
            }
        });
        // The list stays hidden until the comment tab or the full-topic button shows it.
        comment_listview.setVisibility(View.GONE);
        title_txt.setText(Global.postInfo.title);
        category_txt.setText(Global.postInfo.category_name);
        // The short content is HTML, rendered as styled text in a plain TextView.
        content_title_txt.setText(Html.fromHtml(Global.postInfo.post_short_content));
        content_name_txt.setText("by " + Global.postInfo.by);

        String header = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
        content_description_txt.getSettings().setJavaScriptEnabled(true);
        content_description_txt.getSettings().setPluginState(WebSettings.PluginState.ON);
        // Every width="560" attribute in the body becomes width=100%, so those elements take the
        // WebView's width instead of a fixed size.
        String post_content =  Global.postInfo.post_full_content.replace("width=\"560\"","width=100%");
        // The content goes in with an XML UTF-8 prolog and UTF-8 as its encoding, so non-ASCII
        // text is not decoded as Latin-1. Unlike loadData, a '#' or '%' in it stays text.
        content_description_txt.loadDataWithBaseURL(null, (header + post_content), "text/html", "UTF-8", null);
        content_date_txt.setText(Global.postInfo.post_date);
        // Keeps the first seven characters and strips '#', then adds "bb" as the alpha: "#3A7BD5"
        // gives "#bb3A7BD5", about 73% opaque. The code needs at least seven characters, or
        // substring throws. It also needs a leading '#'; otherwise nine hex digits reach
        // parseColor, which throws.
        String color = Global.postInfo.category_color_code.substring(0,7).replace("#","");
        color = "bb"+color;
        color = "#"+color;
        color_rel.setBackgroundColor(Color.parseColor(color));

        // Picasso loads the header image asynchronously and sets it on view_img when it arrives.
        Picasso.with(act).load(Global.postInfo.image_url).into(view_img);
        twitter_btn.setOnClickListener(onClickListener);
        google_btn.setOnClickListener(onClickListener);
        facebook_btn.setOnClickListener(onClickListener);
        linkedin_btn.setOnClickListener(onClickListener);
    }

    /**
     * One listener shared by every clickable view; it branches on the view id.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.back_btn) {
                // Pops this fragment at once, returning to the previous entry on the back stack.
                getFragmentManager().popBackStackImmediate();
            } else if (v.getId() == R.id.scroll_view) {
                // Taps on the scroll view are ignored.
            } else if (v.getId() == R.id.leave_reply_txt_btn) {
                // The saved values are re-read because the settings panel may have changed them.
                // The panel opens only when both are blank; if just one is set, the reply bar
                // opens anyway.
                name = pref.getStringPref("name_reply");
                email = pref.getStringPref("email_reply");
                if (name.trim().equalsIgnoreCase("") && email.trim().equalsIgnoreCase("")) {
                    settingstatus = "leave a reply";
                    layout_setting.setVisibility(View.VISIBLE);
                } else {
                    leaveReplyMethod();
                }
            } else if (v.getId() == R.id.btn_send_reply_comment) {
                // Only an empty field is refused; text of spaces alone has a nonzero length and is
                // sent.
                String comment = edt_reply_comment.getText().toString();
                if (comment.length() == 0) {
                    Toast.makeText(act, "Please Enter Comment.", Toast.LENGTH_LONG).show();
                } else {
                    hideSoftKeyboard(view);
                    // LeaveAReply reads edt_reply_comment itself, so it must run before the field
                    // is cleared two lines below.
                    LeaveAReply();
                    ll_reply_comment.setVisibility(View.GONE);
                    scroll_view.setPadding(0,0,0,0);
                    comment_listview.setPadding(0,0,0,0);
                    edt_reply_comment.setText("");
                    leave_reply_txt_btn.setBackgroundResource(R.drawable.no_selectbtn);
                    leave_reply_txt_btn.setTextColor(Color.BLACK);
                }
            } else if (v.getId() == R.id.comment_txt_btn) {
                // Shows the comment list and styles the comment tab as selected and the reply tab
                // as unselected.
                view_full_topic_txt_btn.setVisibility(View.GONE);
                comment_listview.setVisibility(View.VISIBLE);
                comment_listview.setVisibility(View.VISIBLE);
                leave_reply_txt_btn.setBackgroundResource(R.drawable.no_selectbtn);
                comment_txt_btn.setBackgroundResource(R.drawable.centerbtn);
                leave_reply_txt_btn.setTextColor(Color.BLACK);
                comment_txt_btn.setTextColor(Color.WHITE);
            } else if (v.getId() == R.id.view_full_topic_txt_btn) {
                // The list is hidden and then shown again, so it ends up visible, in the same
                // state the comment tab gives.
                comment_listview.setVisibility(View.GONE);
                view_full_topic_txt_btn.setVisibility(View.GONE);
                comment_listview.setVisibility(View.VISIBLE);
                comment_listview.setVisibility(View.VISIBLE);
                leave_reply_txt_btn.setBackgroundResource(R.drawable.no_selectbtn);
                comment_txt_btn.setBackgroundResource(R.drawable.centerbtn);
                leave_reply_txt_btn.setTextColor(Color.BLACK);
                comment_txt_btn.setTextColor(Color.WHITE);
            } else if (v.getId() == R.id.btn_settings) {


                // The panel opens with the cached name and email and leaves settingstatus
                // unchanged.
                layout_setting.setVisibility(View.VISIBLE);

                edt_name.setText(name);
                edt_email.setText(email);
            } else if (v.getId() == R.id.cancel) {
                layout_setting.setVisibility(View.GONE);
            } else if (v.getId() == R.id.save_name_email) {

                // The blank check runs first, so Utils.validEmail sees only non-blank input.
                if (edt_name.getText().toString().trim().length() == 0 || edt_email.getText().toString().trim().length() == 0) {
                    Toast.makeText(getActivity(), "Please enter name and email.", Toast.LENGTH_SHORT).show();
                } else if (!Utils.validEmail(edt_email.getText().toString())) {
                    Toast.makeText(getActivity(), "Please enter valid email.", Toast.LENGTH_SHORT).show();
                } else {
                    name = edt_name.getText().toString();
                    email = edt_email.getText().toString();
                    // The checks above already refuse a blank name or email.
                    if (name.trim().equalsIgnoreCase("") || email.trim().equalsIgnoreCase("")) {


                    } else {
                        // The untrimmed text is stored, so leading or trailing spaces are kept in
                        // the saved values.
                        pref.saveStringPref("name_reply", edt_name.getText().toString());
                        pref.saveStringPref("email_reply", edt_email.getText().toString());
                        layout_setting.setVisibility(View.GONE);
                        edt_name.setText(name);
                        edt_email.setText(email);

                        // Resumes the action that opened the panel and clears the flag so a later
                        // save does not repeat it.
                        if (settingstatus.equalsIgnoreCase("leave a reply")) {
                            leaveReplyMethod();
                            settingstatus = "";
                        } else if (settingstatus.equalsIgnoreCase("reply comment")) {
                            replyCommentMethod();
                            settingstatus = "";
                        }
                    }

                }


            } else if (v.getId() == R.id.twitter_btn) {
               // The share handlers for twitter_btn, google_btn, instagram_btn and facebook_btn
               // each pass the post link to their Utils helper.
               Utils.shareOnTwitter(getActivity(), Global.postInfo.post_link);
            } else if (v.getId() == R.id.google_btn) {
               Utils.shareOnGooglePlus(getActivity(), Global.postInfo.post_link);
            } else if (v.getId() == R.id.instagram_btn) {
                Log.i("Linkedin === ","Share via Linkedin");
               Utils.shareOnLinkedIn(getActivity(), Global.postInfo.post_link,"");
            } else if (v.getId() == R.id.facebook_btn) {
               Utils.shareOnFacebook(getActivity(), Global.postInfo.post_link);
            } else if (v.getId() == R.id.submit_btn) {
                PostLeaveReply();
            } else if (v.getId() == R.id.btn_text_size) {
                // Toggles the text-size panel; the button background changes to show whether the
                // panel is open.
                if (linTextSizeParent.getVisibility() == View.VISIBLE) {
                    linTextSizeParent.setVisibility(View.GONE);
                    btn_text_size.setBackgroundResource(R.drawable.black_cornor);
                } else {
                    linTextSizeParent.setVisibility(View.VISIBLE);
                    btn_text_size.setBackgroundResource(R.drawable.blue_cornor);
                }
            }
        }
    };



    /**
     * Opens the top-level comment bar, hiding the reply bar first if it is showing. Both the list
     * and the scroll view get 30 dp of bottom padding, which is 60 px at density 2.0, and the
     * reply tab is styled as selected.
     */
    public void leaveReplyMethod() {
        if(rl_reply_comment.getVisibility() == View.VISIBLE){
            rl_reply_comment.setVisibility(View.GONE);
            comment_listview.setPadding(0,0,0,0);
            scroll_view.setPadding(0,0,0,0);
        }
        int paddingDp = 30;
        int paddingPixel = (int)(paddingDp * Global.density);
        comment_listview.setPadding(0,0,0,paddingPixel);
        scroll_view.setPadding(0,0,0,paddingPixel);
        ll_reply_comment.setVisibility(View.VISIBLE);
        edt_reply_comment.requestFocus();
        // Forcing the soft input state visible and then calling showSoftInput raises the keyboard
        // on the newly focused field.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(edt_reply_comment, 0);
        leave_reply_txt_btn.setBackgroundResource(R.drawable.centerbtn);
        leave_reply_txt_btn.setTextColor(Color.WHITE);
    }
    /**
     * Does the same as leaveReplyMethod for the reply bar and edt_reply_comment1, hiding the
     * top-level bar first. It leaves the reply tab's style as it is.
     */
    public void replyCommentMethod() {

        if(ll_reply_comment.getVisibility() == View.VISIBLE){
            ll_reply_comment.setVisibility(View.GONE);
            comment_listview.setPadding(0,0,0,0);
            scroll_view.setPadding(0,0,0,0);
        }
        int paddingDp = 30;
        int paddingPixel = (int)(paddingDp * Global.density);
        comment_listview.setPadding(0,0,0,paddingPixel);
        scroll_view.setPadding(0,0,0,paddingPixel);
        rl_reply_comment.setVisibility(View.VISIBLE);
        edt_reply_comment1.requestFocus();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(Global.fragmentdetail.edt_reply_comment1, 0);

    }

    private void getComment() {
        // A new progress dialog is created on each call and stored in Global.dialog, which
        // CommentReply and LeaveAReply later show and close.
        Global.dialog = new CustomProgressDialog(act);
        Global.dialog.showProgressDialog("");
        StringRequest requests = new StringRequest(Request.Method.GET, Global.base_url + "get_all_comments?post_id=" + Global.postInfo.post_id, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("log", response);
                try {
                    JSONObject obj = new JSONObject(response);
                    // The "response" field is read with getString and parsed again; org.json turns
                    // an object value into its JSON text, so this works for a nested object or for
                    // a string holding JSON.
                    String respones = obj.getString("response");
                    JSONObject test_json_obj = new JSONObject(respones);
                    if (test_json_obj.getString("success").equals("true")) {
                        // parent collects the top-level comments, and Child nests the replies into
                        // those same objects. Only then does the result become Global.commentList
                        // and get a new adapter.
                        parent(response);
                        Child();
                        Global.commentList = parent;
                        adapter = new CommentListViewAdapter(act,
                                act, Global.commentList);
                        comment_listview.setAdapter(adapter);
                    }
                    adapter.notifyDataSetChanged();
                    // The count covers top-level comments only: three top-level comments with five
                    // replies give "3Comment", with no space. This line runs even when success is
                    // not "true", showing the current list's size.
                    comment_txt_btn.setText(Integer.toString(Global.commentList.length()) + "Comment");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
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
        // Volley waits 20 s, then retries once; the 1.0 multiplier adds the timeout to itself, so
        // the retry waits 40 s. The error listener can fire after about 60 s.
        requests.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        queue.add(requests);
    }

    /**
     * Keeps, in their original order, the entries whose comment_parent is "0". Given IDs 1, 2 and
     * 3 with parents 0, 1 and 2, parent holds only comment 1. Here "response" must be a JSON
     * object, or getJSONObject throws and parent keeps its earlier value.
     */
    public void parent(String result) {
        try {

            JSONObject obj = new JSONObject(result);
            JSONObject response_obj = obj.getJSONObject("response");
            comments = response_obj.getJSONArray("comments");
            int i = 0;
            parent = new JSONArray();
            for (i = 0; i < comments.length(); i++) {

                JSONObject obj_parrent = comments.getJSONObject(i);
                if (obj_parrent.getString("comment_parent").equalsIgnoreCase("0")) {
                    parent.put(obj_parrent);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * For each top-level comment, scans every comment for direct children and sets the growing
     * array as its "Child". Each child found is expanded by Child_child. In the example, 1 gets
     * Child [2] and 2 gets Child [3]. A comment with no replies gets no "Child" key.
     */
    public void Child() {
        for (int i = 0; i < parent.length(); i++) {
            try {
                JSONObject obj1 = parent.getJSONObject(i);
                String id = obj1.getString("comment_ID");

                JSONArray child = new JSONArray();
                int j = 0;
                for (j = 0; j < comments.length(); j++) {

                    JSONObject obj2 = comments.getJSONObject(j);

                    String p_id = obj2.getString("comment_parent").toString();
                    String C_id = obj2.getString("comment_ID").toString();

                    if (p_id.equalsIgnoreCase(id)) {
                        child.put(obj2);
                        // The same array is put again on each match, so after the loop "Child"
                        // holds every direct reply in response order.
                        obj1.put("Child", child);

                        Child_child(C_id, obj2);
                    }
                }

            } catch (JSONException e) {
                // A JSON error skips the rest of this top-level comment only; the outer loop moves
                // on to the next one.
                e.printStackTrace();
            }
        }
    }

    JSONObject obj_final = new JSONObject();

    /**
     * Recursively attaches the replies of comment _cid to obj as its "Child" array, rescanning the
     * whole comments array at each level. The recursion goes as deep as the longest reply chain.
     * The parent links must form a tree; a comment that is its own ancestor would recurse without
     * end.
     */
    public void Child_child(String _cid, JSONObject obj) {
        try {
            JSONArray child = new JSONArray();

            int j = 0;
            for (j = 0; j < comments.length(); j++) {

                JSONObject obj2 = comments.getJSONObject(j);

                String p_id = obj2.getString("comment_parent").toString();
                String C_id = obj2.getString("comment_ID").toString();

                if (p_id.equalsIgnoreCase(_cid)) {
                    child.put(obj2);
                    obj.put("Child", child);
                    obj_final.put("Child", obj);
                    Child_child(C_id, obj2);
                } else {

                    obj_final.put("Child", obj);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sizes the list to show all rows without scrolling. Each row is measured with unconstrained
     * specs, and 5 px is added per row plus the dividers. Three 100 px rows with a 2 px divider
     * give 3 × 105 + 2 × 2 = 319. With no rows the divider term goes negative, for example -2,
     * which LayoutParams reads as WRAP_CONTENT.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight() + 5;
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }



    /**
     * Hides the keyboard for the window the given view belongs to; any exception is printed rather
     * than thrown.
     */
    public void hideSoftKeyboard(View view) {
        try {
            InputMethodManager imm = (InputMethodManager) act.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a reply under parent_id. When the saved name and email are both blank, it only opens
     * the settings panel and sends nothing; settingstatus is not set there. Global.dialog must
     * already exist, which the getComment call in onCreateView ensures.
     */
    public void CommentReply(final String post_id, final String website, final String your_msg, String parent_id, String ip_address) {
        name = pref.getStringPref("name_reply");
        email = pref.getStringPref("email_reply");
        if (name.trim().equalsIgnoreCase("") && email.trim().equalsIgnoreCase("")) {
            layout_setting.setVisibility(View.VISIBLE);
        } else {
            Global.dialog.showProgressDialog("");
            String name1 = Uri.encode(name);

            String commentf = Uri.encode(your_msg);
            // Name, email, website and message go through Uri.encode, so "a b&c" is sent as
            // "a%20b%26c". parent_id and ip_address are placed into the query as given.
            String request = "insert_comment?post_ID="+post_id+"&fullname="+name1+"&email="+Uri.encode(email)+"&website="+Uri.encode(website)+"&content="+commentf+"&parent_id="+parent_id+"&ip_address="+ip_address;

            StringRequest requests = new StringRequest(Request.Method.GET, Global.base_url + request, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("log", response);
                    Log.d(getTag(), "Leave Reply Response " + response);
                    try {
                        JSONObject obj = new JSONObject(response);
                        String respones = obj.getString("response");
                        JSONObject test_json_obj = new JSONObject(respones);
                        if (test_json_obj.getString("success").equals("true")) {
                            // Reloads the comments so the reply shows; getComment opens and closes
                            // its own dialog.
                            Global.dialog.closeProgressDialog();
                            getComment();
                            return;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Reached on an unsuccessful response or unparseable JSON. The message is
                    // written back into the reply field so it can be sent again.
                    Global.dialog.closeProgressDialog();
                    // The panel's field was cleared when the reply was sent, so the text goes back.
                    Toast.makeText(act, "Your comment could not be posted.", Toast.LENGTH_LONG).show();
                    edt_reply_comment1.setText(your_msg);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Log.d("log", "error");
                    Global.dialog.closeProgressDialog();
                    Toast.makeText(act, "Your comment could not be posted.", Toast.LENGTH_LONG).show();
                    edt_reply_comment1.setText(your_msg);
                }
            }) {
            };
            requests.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
            queue.add(requests);
        }


    }

    /**
     * Posts a top-level comment from edt_reply_comment, using the cached name and email and the
     * post link as the website; no parent_id is sent. The text is captured before the caller
     * clears the field, so a failure can restore it.
     */
    public void LeaveAReply() {
        Global.dialog.showProgressDialog("");
        String name1 = Uri.encode(name);
        final String comment = edt_reply_comment.getText().toString();
        String commentf = Uri.encode(comment);
        String request = "insert_comment?post_ID="+Global.postInfo.post_id+"&fullname="+name1+"&email="+Uri.encode(email)+"&website="+Uri.encode(Global.postInfo.post_link)+"&content="+commentf;
        StringRequest requests = new StringRequest(Request.Method.GET, Global.base_url + request, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("log", response);
                Log.d(getTag(), "Leave Reply Response " + response);
                try {
                    JSONObject obj = new JSONObject(response);
                    String respones = obj.getString("response");
                    JSONObject test_json_obj = new JSONObject(respones);
                    if (test_json_obj.getString("success").equals("true")) {
                        // Reloads the comments so the new one shows; getComment opens and closes
                        // its own dialog.
                        Global.dialog.closeProgressDialog();
                        getComment();
                        return;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Global.dialog.closeProgressDialog();
                // The field was cleared when the comment was sent, so the text goes back.
                Toast.makeText(act, "Your comment could not be posted.", Toast.LENGTH_LONG).show();
                // A failed response puts the captured text back into the cleared field, as the
                // error listener below also does.
                edt_reply_comment.setText(comment);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d("log", "error");
                Global.dialog.closeProgressDialog();
                Toast.makeText(act, "Your comment could not be posted.", Toast.LENGTH_LONG).show();
                edt_reply_comment.setText(comment);
            }
        }) {
        };
        // Same policy as getComment: a 20 s timeout, then one retry that waits 40 s.
        requests.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        queue.add(requests);
    }

    private void PostLeaveReply() {

    }

    public void shareonFb(Context context,String link) {
        try {

            if (ShareDialog.canShow(ShareLinkContent.class)) {
                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse("https://google.com"))
                        .setContentTitle("Hello Facebook")
                        .setContentDescription(
                                "The 'Hello Facebook' sample  showcases simple Facebook integration")

                        .build();

                ShareDialog.show(getActivity(), linkContent);
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        WebSettings webSettings = content_description_txt.getSettings();
        // The zoom is progress plus 110 percent: 0 gives 110% and 50 gives 160%. The upper end
        // depends on the seek bar's max. Changes made in code apply too, since fromUser is not
        // checked.
        webSettings.setTextZoom(progress + 10 + 100);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}

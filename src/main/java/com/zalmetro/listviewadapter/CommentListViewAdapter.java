/*
 * Shows comments from a JSONArray of objects, one row each with the author, the text and a
 * relative time. A comment whose "Child" array is non-empty gets a nested list backed by a new
 * instance of this same adapter, so replies render to any depth. Replying is routed through the
 * shared Global.fragmentdetail: a row's reply link rebinds that fragment's send button to this
 * comment's ids. It then shows either that fragment's settings panel or its reply form.
 */
package com.zalmetro.listviewadapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmetro.NoScrollListview;
import com.zalmetro.R;
import com.zalmetro.Service.Global;
import com.zalmetro.TimeUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentListViewAdapter extends BaseAdapter {
    Context mContext;
    Activity act;
    LayoutInflater inflater;
    JSONArray list = new JSONArray();
    int temp_pos;
    int comp = 0;
    float width = 0, height = 0;

    public CommentListViewAdapter(Activity activity, Context context,
                                  JSONArray listitem) {
        super();
        mContext = context;
        act = activity;
        inflater = (LayoutInflater) act
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        list = listitem;
    }

    @Override
    public int getCount() {
        return list.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the comment; the JSON object is reached through list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {
        NoScrollListview child_list;
        TextView name_txt, comment_txt, comment_date_txt, txt_reply_comment_adapter;
        ImageView view_img;
        ScrollView scroll;
        RelativeLayout full_rel,ll_reply_comment;
        EditText edt_reply_comment;
        ImageView btn_send_reply_comment;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        temp_pos = position;
        // Rows are inflated fresh each time, each with its own nested child list
        View vi = inflater.inflate(R.layout.comment_listviewitem, parent, false);
        // The holder is stored as the tag but never read back here, since convertView is not
        // reused.
        ViewHolder holder = new ViewHolder();
        holder.full_rel = (RelativeLayout) vi.findViewById(R.id.full_rel);
        holder.view_img = (ImageView) vi.findViewById(R.id.view_img);
        holder.comment_date_txt = (TextView) vi
                .findViewById(R.id.comment_date_txt);
        holder.name_txt = (TextView) vi.findViewById(R.id.name_txt);
        holder.comment_txt = (TextView) vi.findViewById(R.id.comment_txt);
        holder.ll_reply_comment= (RelativeLayout) vi.findViewById(R.id.ll_reply_comment);
        holder.btn_send_reply_comment= (ImageView) vi.findViewById(R.id.btn_send_reply_comment);
        holder.edt_reply_comment= (EditText) vi.findViewById(R.id.edt_reply_comment);
        holder.txt_reply_comment_adapter = (TextView) vi.findViewById(R.id.txt_reply_comment_adapter);
        holder.child_list = (NoScrollListview) vi
                .findViewById(R.id.child_list);

        vi.setTag(holder);

        JSONObject data = null;
        try {
            data = (JSONObject) list.get(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // These are the values kept when reading stops early: the strings stay null and child
        // stays empty, so a comment without replies gets no nested adapter.
        String comment_author = null;
        String comment_content = null;
        String comment_date=null;
        String comment_author_url=null;
        String comment_author_IP=null;
        String comment_post_ID=null;
        String comment_ID=null;
        JSONArray child=new JSONArray();

        // A missing key throws at that line, and the fields after it keep their defaults.
        try {
            comment_author = data.getString("comment_author");
            comment_content = data.getString("comment_content");
            comment_date = data.getString("comment_date");
            comment_author_url=data.getString("comment_author_url");
            comment_author_IP=data.getString("comment_author_IP");
            // The value is discarded, but a missing "comment_parent" still throws here and leaves
            // the post and comment ids null.
            data.getString("comment_parent");
            comment_post_ID=data.getString("comment_post_ID");
            comment_ID=data.getString("comment_ID");

            try{
                child=data.getJSONArray("Child");
            }catch (JSONException e){e.printStackTrace();}

        } catch (JSONException e) {
            e.printStackTrace();
        }
        holder.name_txt.setText(comment_author);
        holder.comment_txt.setText(comment_content);
        // Expects the time as year-month-day hour:minute:second on a 24-hour clock, parsed in the
        // device's default time zone.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // If comment_date does not parse, date keeps the current time, so TimeUtils.getTimeString
        // receives two nearly equal times.
        Date date = new Date();
        try {
            date = formatter.parse(comment_date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar today = Calendar.getInstance();
        holder.comment_date_txt.setText(TimeUtils.getTimeString(date,today.getTime()));

        // The recursion ends at comments whose "Child" array is empty or missing.
        if(child.length()!=0){

            CommentListViewAdapter adapter = new CommentListViewAdapter(
                    act, mContext, child);
            holder.child_list.setAdapter(adapter);
        }
        // These final copies let the anonymous listeners capture values that were reassigned
        // inside the try blocks.
        final String finalComment_author_url = comment_author_url;
        final String finalComment_post_ID = comment_post_ID;
        final String finalComment_author_IP = comment_author_IP;
        final String finalComment_ID = comment_ID;
        // Sends the reply to this comment. The button belongs to Global.fragmentdetail, not to this
        // row, so the reply link below binds it when it is tapped.
        final View.OnClickListener sendReply = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment = Global.fragmentdetail.edt_reply_comment1.getText().toString();
                // Only an empty string is refused; spaces alone are sent as a comment.
                if (comment.length() == 0) {
                    Toast.makeText(act, "Please Enter Comment.", Toast.LENGTH_LONG).show();

                } else {
                    Global.fragmentdetail.hideSoftKeyboard(v);
                    // The arguments are, in order, the post id, the author url, the reply text,
                    // the comment id and the author IP.
                    Global.fragmentdetail.CommentReply(finalComment_post_ID,finalComment_author_url,comment,finalComment_ID,finalComment_author_IP);

                    // Hides the reply panel and clears the box so the next reply starts empty.
                    Global.fragmentdetail.rl_reply_comment.setVisibility(View.GONE);
                    Global.fragmentdetail.edt_reply_comment1.setText("");
                }
            }
        };
        holder.txt_reply_comment_adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The send button is shared by every row, so each tap replaces the previous
                // listener; the reply goes to the comment whose link was tapped last.
                Global.fragmentdetail.btn_send_reply_comment1.setOnClickListener(sendReply);
                // The settings panel opens only when both name and email are blank, and
                // settingstatus records that a reply is pending. If either one is set, the reply
                // form opens directly.
                if (Global.fragmentdetail.name.trim().equalsIgnoreCase("")
                        && Global.fragmentdetail.email.trim().equalsIgnoreCase("")) {
                    Global.fragmentdetail.settingstatus = "reply comment";
                    Global.fragmentdetail.layout_setting.setVisibility(View.VISIBLE);
                } else {
                    Global.fragmentdetail.replyCommentMethod();
                }
            }
        });
        return vi;
    }

}

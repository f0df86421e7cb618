/*
 * Supplies one row per PostData in the caller's list, showing the post title with its HTML
 * rendered and the date as stored. Rows are recycled through a ViewHolder kept as the view's tag,
 * so the two findViewById lookups happen only when a row is first inflated. The list is held by
 * reference, so a caller that changes it must call notifyDataSetChanged for the ListView to
 * redraw.
 */
package com.zalmetro.listviewadapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmetro.R;
import com.zalmetro.Service.PostData;

import java.util.ArrayList;

/**
 * Adapter that binds an expert's PostData items to feat_post_listviewitem rows: title and date.
 * The list passed in is kept by reference.
 */
public class FeatPostListViewAdapter extends BaseAdapter {
    LayoutInflater inflater;
    ArrayList<PostData> list = new ArrayList<>();
    Activity act;

    public FeatPostListViewAdapter(Activity a, Context context, ArrayList<PostData> listitem) {
        act = a;
        // The inflater comes from the activity; the context argument is not used.
        inflater = (LayoutInflater) act.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.list = listitem;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public PostData getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the post, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.feat_post_listviewitem, parent, false);
            holder = new ViewHolder();
            holder.title_txt = (TextView) convertView.findViewById(R.id.title_txt);
            holder.date_txt = (TextView) convertView.findViewById(R.id.date_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Html.fromHtml turns tags and entities in the title into styled text, so &amp;amp; shows
        // as a single ampersand; the date is set as raw text, time included.
        holder.title_txt.setText(Html.fromHtml(list.get(position).post_title));
        holder.date_txt.setText(list.get(position).post_date);

        return convertView;
    }

    public class ViewHolder {
        TextView title_txt, date_txt;
    }
}

/*
 * Binds HealthTopicCategory entries to rows showing the HTML-rendered category name on a
 * background of that category's own colour. The caller's list is kept by reference, and row views
 * are recycled through a ViewHolder kept in each view's tag.
 */
package com.zalmetro.listviewadapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmetro.R;
import com.zalmetro.Service.HealthTopicCategory;

import java.util.ArrayList;

public class HealthTopicListViewAdapter extends BaseAdapter {
    Context mContext;
    LayoutInflater inflater;
    ArrayList<HealthTopicCategory> list = new ArrayList<>();
    int comp = 0;
    Activity act;
    float width = 0, height = 0;
    int temp_pos;

    public HealthTopicListViewAdapter(Activity a, Context context, ArrayList<HealthTopicCategory> listitem) {
        this.mContext = context;
        act = a;
        inflater = (LayoutInflater) act.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.list = listitem;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public HealthTopicCategory getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply row positions, so they change if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        temp_pos = position;

        final ViewHolder holder;

        // Child views are looked up only when a row is first inflated. Later binds take them from
        // the holder in the tag, so each bind must set every value it shows.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.health_topic_listviewitem, parent,
                    false);
            holder = new ViewHolder();

            holder.color_rel = (RelativeLayout) convertView.findViewById(R.id.color_rel);
            holder.hfull_rel = (RelativeLayout) convertView.findViewById(R.id.hfull_rel);

            holder.img = (ImageView) convertView.findViewById(R.id.img);

            holder.category_txt = (TextView) convertView.findViewById(R.id.category_txt);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.category_txt.setText(Html.fromHtml(list.get(position).category_name));

        // Only the first seven characters are used, so "#1a2b3cff" becomes "#1a2b3c" and parses as
        // a fully opaque colour. color_code must start with # and be at least seven characters
        // long, or substring or parseColor throws.
        final String color = list.get(position).color_code.substring(0, 7);
        holder.color_rel.setBackgroundColor(Color.parseColor(color));

        return convertView;
    }

    public class ViewHolder {
        ImageView img;
        RelativeLayout color_rel, hfull_rel;
        TextView category_txt;
    }

}

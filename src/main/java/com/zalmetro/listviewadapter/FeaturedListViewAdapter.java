/*
 * Binds a list of FeaturedExpert records to list rows, each showing an HTML-rendered title and a
 * thumbnail loaded with Picasso. The list given to the constructor is kept by reference and read
 * on each getCount, getItem and getView call, so the caller's later edits show once
 * notifyDataSetChanged is called. Row views are recycled through a ViewHolder stored in each
 * view's tag.
 */
package com.zalmetro.listviewadapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetro.R;
import com.zalmetro.Service.FeaturedExpert;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FeaturedListViewAdapter extends BaseAdapter {
    Context mContext;
    LayoutInflater inflater;
    ArrayList<FeaturedExpert> list = new ArrayList<>();
    int comp = 0;
    Activity act;
    float width = 0, height = 0;
    int temp_pos;

    public FeaturedListViewAdapter(Activity a, Context context, ArrayList<FeaturedExpert> listitem) {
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
    public FeaturedExpert getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so an item's id changes when items before it are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        temp_pos = position;

        final ViewHolder holder;

        // A new row is inflated with attachToRoot false because the ListView attaches it itself.
        // Its child views are looked up once and cached in the holder set as the view's tag, so
        // recycled rows skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.featured_listviewitem, parent,
                    false);
            holder = new ViewHolder();

            holder.view_img = (ImageView) convertView.findViewById(R.id.view_img);

            holder.share_btn = (TextView) convertView.findViewById(R.id.share_btn);

            holder.post_title = (TextView) convertView.findViewById(R.id.name_txt);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Html.fromHtml turns entities and tags in the title into styled text rather than showing
        // them raw.
        holder.post_title.setText(Html.fromHtml(list.get(position).post_title));

        Picasso.with(mContext).load(list.get(position).post_image_thumb).into(holder.view_img);

        return convertView;
    }

    public class ViewHolder {
        LinearLayout share_linear;
        ImageView view_img;
        TextView post_title, share_btn;

    }

}

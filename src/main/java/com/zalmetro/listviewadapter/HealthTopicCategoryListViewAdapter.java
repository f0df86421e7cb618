/*
 * Binds the PostInfo posts of one health-topic category to rows showing an image, an HTML title, a
 * social share count and a background tinted from the category colour. Each row has a share toggle
 * that opens a panel of social buttons, and a heart that adds the post to or removes it from the
 * app-wide Global.favoriteInfoList. Each change this adapter makes to that list is written as JSON
 * to the default SharedPreferences. Both toggles flip a flag on the PostInfo itself and call
 * notifyDataSetChanged, so getView redraws the icon and panel from those flags.
 */
package com.zalmetro.listviewadapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmetro.R;
import com.zalmetro.Service.Global;
import com.zalmetro.Service.PostInfo;
import com.zalmetro.util.SharedPref;
import com.zalmetro.util.Utils;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HealthTopicCategoryListViewAdapter extends BaseAdapter {
    Context mContext;
    LayoutInflater inflater;
    ArrayList<PostInfo> list = new ArrayList<>();
    int comp = 0;
    Activity act;
    float width = 0, height = 0;
    int temp_pos;
    private SharedPreferences mSharedPreference;
    private SharedPref mSharedPref;

    public HealthTopicCategoryListViewAdapter(Activity a, Context context, ArrayList<PostInfo> listitem) {
        this.mContext = context;
        act = a;
        inflater = (LayoutInflater) act.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.list = listitem;

        mSharedPref = new SharedPref(a);
        mSharedPreference = PreferenceManager.getDefaultSharedPreferences(act);
    }

    /**
     * Serialises the whole favourites list with Gson and writes it under the "Fav_List" key.
     * commit() writes synchronously on the calling thread, which is the UI thread when reached
     * from the heart click.
     */
    public void storeFavorites() {
        SharedPreferences.Editor editor = mSharedPreference.edit();
        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(Global.favoriteInfoList);

        editor.putString("Fav_List", jsonFavorites);
        editor.commit();
    }

    /**
     * Creates the shared list on first use. contains() relies on PostInfo.equals, so a post
     * already present is neither added again nor saved again.
     */
    public void addFavorite(PostInfo postItem) {
        if (Global.favoriteInfoList == null)
            Global.favoriteInfoList = new ArrayList<>();

        if (!Global.favoriteInfoList.contains(postItem)) {
            Global.favoriteInfoList.add(postItem);

            storeFavorites();
        }
    }

    // Removing a favorite from shared preferences
    public void removeFavorite(int nPos) {
        // nPos is this adapter's row; the favourite with that row's post_id is removed. Nothing
        // happens if the list was never created.
        if (Global.favoriteInfoList != null) {
            // The save runs even when remove finds no match, rewriting the unchanged list.
            Global.favoriteInfoList.remove(list.get(nPos));

            storeFavorites();
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public PostInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, not post ids, so they shift whenever the list changes order or
        // size.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        temp_pos = position;

        final ViewHolder holder;

        // A new row is inflated without attaching to the parent and its views are cached in a
        // holder kept in the view's tag. A recycled row reuses that holder, so every field below
        // must be reset on each bind or it keeps the previous post's state.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.health_topic_category_listviewitem, parent,
                    false);
            holder = new ViewHolder();
            holder.color_rel = (RelativeLayout) convertView.findViewById(R.id.color_rel);

            holder.share_linear = (LinearLayout) convertView.findViewById(R.id.share_linear);
            holder.view_img = (ImageView) convertView.findViewById(R.id.view_img);

            holder.heart_img = (ImageView) convertView.findViewById(R.id.heart_img);
            holder.share_btn = (ImageView) convertView.findViewById(R.id.share_btn);
            holder.share_count_txt = (TextView) convertView.findViewById(R.id.share_count_txt);

            holder.title_txt = (TextView) convertView.findViewById(R.id.title_txt);
            holder.category_txt = (TextView) convertView.findViewById(R.id.category_txt);

            holder.btnFB = (ImageView) convertView.findViewById(R.id.top_facebook_btn);
            holder.btnGoogle = (ImageView) convertView.findViewById(R.id.top_google_btn);
            holder.btnTwitter = (ImageView) convertView.findViewById(R.id.top_twitter_btn);
            holder.btnLinkedIn = (ImageView) convertView.findViewById(R.id.top_instagram_btn);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Picasso.with(mContext).load(list.get(position).image_url).into(holder.view_img);

        holder.title_txt.setText(Html.fromHtml(list.get(position).title));
        holder.share_count_txt.setText(Html.fromHtml(list.get(position).total_social_share));

        // Keeps the first seven characters, drops the #, and prefixes alpha bb. For example,
        // "#1a2b3c" becomes "#bb1a2b3c", which is the same colour at 187/255 opacity.
        // category_color_code must be at least seven characters long, or substring throws.
        final String color = list.get(position).category_color_code.substring(0, 7).replace("#", "");
        String faded_color = "bb" + color;

        faded_color = "#" + faded_color;

        holder.color_rel.setBackgroundColor(Color.parseColor(faded_color));

        // The panel and icon follow the post's is_share_click flag, so a recycled row left open
        // for another post is closed again here.
        if (list.get(position).is_share_click) {
            holder.share_linear.setVisibility(View.VISIBLE);

            holder.share_btn.setImageBitmap(null);
            holder.share_btn.invalidate();
            holder.share_btn.setImageResource(R.drawable.share_selected);
        } else {
            holder.share_linear.setVisibility(View.GONE);

            holder.share_btn.setImageBitmap(null);
            holder.share_btn.invalidate();
            holder.share_btn.setImageResource(R.drawable.share);
        }

        // The listener captures this bind's position. A new listener is installed on every bind,
        // so a recycled row always acts on the position it was last bound to.
        holder.share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list.get(position).is_share_click) {
                    list.get(position).is_share_click = false;
                } else {
                    list.get(position).is_share_click = true;
                }
                notifyDataSetChanged();
            }
        });

        if (list.get(position).isFavorite) {
            holder.heart_img.setImageResource(R.drawable.like_on_btn);
        } else {
            holder.heart_img.setImageResource(R.drawable.likebtn);
        }

        // The heart's row is stored in its tag, and the click handler reads it back from there
        // rather than from a captured variable.
        holder.heart_img.setTag(position);

        holder.heart_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final int pos = Integer.parseInt(v.getTag().toString());

                // An added item is flagged before the shared list is saved, so the saved copy is
                // marked as a favourite. The refresh redraws the heart icon.
                boolean isFav = list.get(pos).isFavorite;
                if (isFav) {
                    removeFavorite(pos);

                    list.get(pos).isFavorite = false;

                } else {
                    list.get(pos).isFavorite = true;

                    addFavorite(list.get(pos));

                }

                notifyDataSetChanged();
                notifyDataSetChanged();

            }
        });

        // These four handlers read post_link from Global.healthTopicCategoryList at this row's
        // position, not from list. The link matches the row shown only while that global list
        // holds the same posts in the same order.
        holder.btnFB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.shareOnFacebook(act, Global.healthTopicCategoryList.get(position).post_link);
            }
        });

        holder.btnTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.shareOnTwitter(act, Global.healthTopicCategoryList.get(position).post_link);
            }
        });

        holder.btnLinkedIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.shareOnLinkedIn(act, Global.healthTopicCategoryList.get(position).post_link, "");
            }
        });

        holder.btnGoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.shareOnGooglePlus(act, Global.healthTopicCategoryList.get(position).post_link);
            }
        });

        return convertView;
    }

    /**
     * Caches one row's child views. One instance lives in each inflated row's tag for as long as
     * the row is recycled.
     */
    public class ViewHolder {
        TextView date_txt;
        RelativeLayout color_rel;
        LinearLayout share_linear;
        ImageView view_img, heart_img;
        TextView share_count_txt;
        ImageView btnFB, btnGoogle, btnTwitter, btnLinkedIn, share_btn;
        TextView title_txt, category_txt;
    }
}

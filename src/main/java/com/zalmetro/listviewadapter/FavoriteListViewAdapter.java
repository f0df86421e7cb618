/*
 * Lists favourite posts with an image, a title, a share count and a category-coloured band, and
 * lets each row be unfavourited or shared. Rows read titles from list but the image, colour, share
 * state and links from Global.favoriteInfoList at the same position, so the two need to hold the
 * same posts in the same order. Toggling the heart changes Global.favoriteInfoList and rewrites
 * the whole list as Gson JSON in default SharedPreferences under "Fav_List". A share button flips
 * the post's is_share_click flag and redraws, which shows or hides the row's share buttons.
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
import com.zalmetro.util.Utils;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FavoriteListViewAdapter extends BaseAdapter {
    Context mContext;
    Activity act;
    LayoutInflater inflater;
    ArrayList<PostInfo> list = new ArrayList<PostInfo>();
    int temp_pos;
    SharedPreferences mSharedPreference;
    int comp = 0;
    float width = 0, height = 0;

    public FavoriteListViewAdapter(Activity activity, Context context,
                               ArrayList<PostInfo> listitem) {
        super();
        mContext = context;
        act = activity;
        inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Uses the activity's default preferences; storeFavorites writes here.
        mSharedPreference = PreferenceManager.getDefaultSharedPreferences(activity);
        list = listitem;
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
        return position;
    }

    public class ViewHolder{
        RelativeLayout color_rel;
        LinearLayout share_linear;
        ImageView view_img;
        ImageView heart_img;
        ImageView share_btn;
        TextView share_count_txt;
        TextView category_txt, date_txt;
        TextView title_txt;
        ImageView btnFB, btnTwitter, btnLinkedIn, btnGoogle;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        temp_pos = position;
        ViewHolder holder;
        // Views are recycled: a new row is inflated only when the list has none to reuse, and the
        // holder rides along as its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.favorite_listviewitem, parent, false);
            holder = new ViewHolder();
            holder.color_rel = (RelativeLayout) convertView.findViewById(R.id.color_rel);
            holder.share_linear = (LinearLayout) convertView.findViewById(R.id.share_linear);
            holder.view_img = (ImageView) convertView.findViewById(R.id.view_img);
            holder.heart_img = (ImageView) convertView.findViewById(R.id.heart_img);
            holder.share_btn = (ImageView) convertView.findViewById(R.id.share_btn);
            holder.share_count_txt = (TextView) convertView.findViewById(R.id.share_count_txt);
            holder.title_txt = (TextView) convertView.findViewById(R.id.title_txt);
            holder.category_txt = (TextView) convertView.findViewById(R.id.category_txt);
            holder.btnFB = (ImageView) convertView.findViewById(R.id.facebook_btn);
            holder.btnGoogle = (ImageView) convertView.findViewById(R.id.google_btn);
            holder.btnTwitter = (ImageView) convertView.findViewById(R.id.twitter_btn);
            holder.btnLinkedIn = (ImageView) convertView.findViewById(R.id.instagram_btn);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // Every post here is a favourite, so the heart is always drawn as on.
        holder.heart_img.setImageResource(R.drawable.like_on_btn);

        Picasso.with(mContext).load(Global.favoriteInfoList.get(position).image_url)
                .into(holder.view_img);

        // Html.fromHtml turns entities and tags in the server text into display text.
        holder.title_txt.setText(Html.fromHtml(list.get(position).title));
        holder.share_count_txt.setText(Html.fromHtml(list.get(position).total_social_share));

        // Category color with a fixed "bb" alpha prefix
        String color =  Global.favoriteInfoList.get(position).category_color_code;
        // Takes "#RRGGBB" from the stored code, which must be at least seven characters or
        // substring throws. For example, "#1a2b3c" becomes "1a2b3c", then "bb1a2b3c", then
        // "#bb1a2b3c", a colour at about 73% opacity.
        color = color.substring(0, 7);
        color = color.replace("#", "");
        color = "bb" + color;
        color = "#" + color;
        holder.color_rel.setBackgroundColor(Color.parseColor(color));
        // The flag lives on the post, not the view, so a recycled row shows the state of the post
        // it now displays.
        if (Global.favoriteInfoList.get(position).is_share_click) {
            holder.share_linear.setVisibility(View.VISIBLE);
            holder.share_btn.setImageBitmap(null);
            holder.share_btn.invalidate();
            holder.share_btn.setImageResource(R.drawable.share_selected);
        } else{
            holder.share_linear.setVisibility(View.GONE);
            holder.share_btn.setImageBitmap(null);
            holder.share_btn.invalidate();
            holder.share_btn.setImageResource(R.drawable.share);
        }
        holder.share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Global.favoriteInfoList.get(position).is_share_click) {
                    Global.favoriteInfoList.get(position).is_share_click = false;
                } else {
                    Global.favoriteInfoList.get(position).is_share_click = true;
                }
                // Redrawing applies the new flag through the branch above.
                notifyDataSetChanged();
            }
        });

        // The position is kept on the view and read back when the heart is tapped.
        holder.heart_img.setTag(position);
        holder.heart_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = Integer.parseInt(view.getTag().toString());
                // A favourite is removed by index, which shrinks the list and shifts the rows
                // after it on redraw; otherwise the post is appended to Global.favoriteInfoList
                // and flagged.
                boolean isFav = Global.favoriteInfoList.get(pos).isFavorite;
                if (isFav) {
                    removeFavorite(pos);
                } else {
                    addFavorite(Global.favoriteInfoList.get(pos));
                    Global.favoriteInfoList.get(pos).isFavorite = true;
                }
                notifyDataSetChanged();
            }
        });

        holder.btnFB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each share button passes the post's link, with this activity, to the matching
                // Utils helper.
                Utils.shareOnFacebook(act, Global.favoriteInfoList.get(position).post_link);
            }
        });
        holder.btnTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.shareOnTwitter(act, Global.favoriteInfoList.get(position).post_link);
            }
        });
        holder.btnLinkedIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.shareOnLinkedIn(act, Global.favoriteInfoList.get(position).post_link, "");
            }
        });
        holder.btnGoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.shareOnGooglePlus(act, Global.favoriteInfoList.get(position).post_link);
            }
        });
        return convertView;
    }

    /**
     * Serialises the whole favourites list to JSON and replaces the stored value; commit writes
     * synchronously and blocks until the write finishes.
     */
    public void storeFavorites(){
        SharedPreferences.Editor editor = mSharedPreference.edit();
        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(Global.favoriteInfoList);
        editor.putString("Fav_List", jsonFavorites);
        editor.commit();
    }

    public void addFavorite(PostInfo postItem) {
        // Creates the list on first use so that add has a target.
        if (Global.favoriteInfoList == null) {
            Global.favoriteInfoList = new ArrayList<PostInfo>();
        }
        Global.favoriteInfoList.add(postItem);
        storeFavorites();
    }

    public void removeFavorite(int pos){
        // remove(int) takes an index; a position outside the list throws
        // IndexOutOfBoundsException.
        if (Global.favoriteInfoList != null) {
            Global.favoriteInfoList.remove(pos);
            storeFavorites();
        }
    }
}

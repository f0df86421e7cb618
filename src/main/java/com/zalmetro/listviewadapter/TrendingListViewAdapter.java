/*
 * Binds PostInfo items to trending_listviewitem rows, loading each image with Picasso, tinting the
 * category band and wiring share and favourite toggles. Both toggles flip a flag on the item
 * itself and call notifyDataSetChanged, so the next getView pass redraws the row from that flag.
 * Favourite changes also update the shared Global.favoriteInfoList and write it as JSON under the
 * Fav_List key of the default SharedPreferences, which is where the favourites screen reads it
 * back. The four social buttons pass a post link to the Utils share helpers.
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

public class TrendingListViewAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Context mContext;
    Activity act;
    ArrayList<PostInfo> list = new ArrayList<PostInfo>();
    int comp = 0;
    int temp_pos;
    float width = 0, height = 0;

    private SharedPref mSharedPref;
    private SharedPreferences mSharedPreference;

    public TrendingListViewAdapter(Activity activity,Context context,ArrayList<PostInfo> listitem){
        mContext = context;
        act = activity;
        inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        list = listitem;

        mSharedPref = new SharedPref(activity);
        // These default SharedPreferences are the store that storeFavorites writes to.
        mSharedPreference = PreferenceManager.getDefaultSharedPreferences(activity);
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        temp_pos = position;

        ViewHolder holder;

        if(convertView == null){
            convertView = inflater.inflate(R.layout.trending_listviewitem,  parent, false);
            holder = new ViewHolder();
            holder.color_rel  = (RelativeLayout) convertView.findViewById(R.id.color_rel);
            holder.share_linear  = (LinearLayout) convertView.findViewById(R.id.share_linear);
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
        // Picasso loads the image into the row's ImageView; on a recycled row the new request for
        // that ImageView takes the place of any earlier one.
        Picasso.with(mContext).load(list.get(position).image_url).into(holder.view_img);

        // Title and share count arrive as HTML text, so Html.fromHtml renders their entities and
        // tags as formatted text.
        holder.title_txt.setText(Html.fromHtml(list.get(position).title));
        holder.share_count_txt.setText(Html.fromHtml(list.get(position).total_social_share));

        // Category color with a semi-transparent alpha prefix
        String color = list.get(position).category_color_code.substring(0, 7).replace("#", "");
        color = "bb" + color;
        color = "#"+color;
        holder.color_rel.setBackgroundColor(Color.parseColor(color));
        // share_linear shows the share icons only while the item's is_share_click flag is set; the
        // block below sets the same visibility and also picks the matching share icon.
        if (list.get(position).is_share_click) {//나타내야 한다면
            holder.share_linear.setVisibility(View.VISIBLE);
        } else
            holder.share_linear.setVisibility(View.GONE);

        if(list.get(position).is_share_click == true){
            holder.share_linear.setVisibility(View.VISIBLE);
            // The recycled ImageView is cleared and invalidated before the selected or plain share
            // icon is set.
            holder.share_btn.setImageBitmap(null);
            holder.share_btn.invalidate();
            holder.share_btn.setImageResource(R.drawable.share_selected);

        }else{
            holder.share_linear.setVisibility(View.GONE);
            holder.share_btn.setImageBitmap(null);
            holder.share_btn.invalidate();
            holder.share_btn.setImageResource(R.drawable.share);
        }

        // A tap flips the flag on the item, not on the view; notifyDataSetChanged then rebinds the
        // rows, so visibility and icon follow the flag.
        holder.share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (list.get(position).is_share_click == true)
                    list.get(position).is_share_click = false;
                else
                    list.get(position).is_share_click = true;
                notifyDataSetChanged();
            }
        });

        if(list.get(position).isFavorite){
            holder.heart_img.setImageResource(R.drawable.like_on_btn);
        }
        else{
            holder.heart_img.setImageResource(R.drawable.likebtn);
        }

        // The position travels in the view tag and is read back in onClick through toString and
        // parseInt, so it always matches the latest bind of this recycled view.
        holder.heart_img.setTag(position);
        holder.heart_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = Integer.parseInt(view.getTag().toString());
                // The item's flag is set before the global favorites list is saved, so the saved
                // copy is marked as a favourite. notifyDataSetChanged redraws the heart.
                boolean isFav = list.get(pos).isFavorite;
                if(isFav)
                {
                    // On removal the item leaves the global list and the list is saved before the
                    // flag is cleared, which leaves the saved JSON unaffected because the item is
                    // no longer in it.
                    removeFavorite(list.get(pos));
                    list.get(pos).isFavorite = false;

                }else
                {
                    list.get(pos).isFavorite = true;
                    addFavorite(list.get(pos));
                }
                notifyDataSetChanged();
            }
        });

        holder.btnFB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

                // The link comes from Global.postInfosList at this position, not from this
                // adapter's list, so both lists must hold the same posts in the same order for the
                // tapped post to be shared.
                Utils.shareOnFacebook(act,Global.postInfosList.get(position).post_link);
            }
        });

        holder.btnTwitter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                Utils.shareOnTwitter(act, Global.postInfosList.get(position).post_link);
			}
        });

		holder.btnLinkedIn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                Utils.shareOnLinkedIn(act, Global.postInfosList.get(position).post_link,"");
			}
        });

		holder.btnGoogle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                Utils.shareOnGooglePlus(act, Global.postInfosList.get(position).post_link);
			}
        });


        return convertView;
    }

    /**
     * The global list is created on first use and the item is appended without a check for an
     * existing copy, so adding the same post twice keeps two entries; the whole list is then
     * saved.
     */
    public void addFavorite(PostInfo postItem) {
        if(Global.favoriteInfoList == null)
            Global.favoriteInfoList = new ArrayList<PostInfo>();

        Global.favoriteInfoList.add(postItem);
        storeFavorites();
    }

    /**
     * ArrayList.remove drops only the first element equal to postItem, that is with its post_id.
     * With no list yet, nothing is removed or saved.
     */
    public void removeFavorite(PostInfo postItem) {
        if(Global.favoriteInfoList != null) {
            Global.favoriteInfoList.remove(postItem);
            storeFavorites();
        }

    }

    /**
     * Gson writes all of Global.favoriteInfoList as one JSON array under Fav_List, replacing the
     * previous value; commit writes synchronously on the calling thread.
     */
    public void storeFavorites() {

        SharedPreferences.Editor editor = mSharedPreference.edit();
        Gson gson = new Gson();

        String jsonFavorites = gson.toJson(Global.favoriteInfoList);
        editor.putString("Fav_List", jsonFavorites);
        editor.commit();
    }


    /**
     * Caches a row's views, looked up once when the row is inflated.
     */
    public class ViewHolder{
        TextView title_txt,share_count_txt,date_txt,category_txt;
        RelativeLayout color_rel;
        ImageView view_img,share_btn,btnFB,btnGoogle,btnTwitter,btnLinkedIn,heart_img;
        LinearLayout share_linear;
    }
}

/*
 * Binds home-feed PostInfo posts to rows with an image, an HTML title, a share count, a favourites
 * heart and a share toggle that reveals four social buttons. Favourites live in the app-wide
 * Global.favoriteInfoList, which addFavorite and removeFavorite change and storeFavorites saves as
 * JSON under "Fav_List" in the default SharedPreferences. Click handlers flip isFavorite or
 * is_share_click on the PostInfo and call notifyDataSetChanged, after which getView redraws icons
 * and panel from those flags. Social links here come from this adapter's own list.
 */
package com.zalmetro.listviewadapter;

import android.app.Activity;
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

public class HomeListViewAdapter extends BaseAdapter {
    private Activity mActivity;
    private LayoutInflater inflater;
    /**
     * Shared by all getView calls, so after each bind it refers to the row just bound. The click
     * handlers take positions from view tags rather than from this field.
     */
    private ViewHolder holder;
    private ArrayList<PostInfo> mList;
    private SharedPref mSharedPref;
    private SharedPreferences mSharedPreference;

    public HomeListViewAdapter(Activity activity, ArrayList<PostInfo> postInfoList) {
        this.mActivity = activity;
        // Held by reference, not copied, so flags set by the click handlers change the caller's
        // PostInfo objects too.
        this.mList = postInfoList;
        inflater = (LayoutInflater) mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        mSharedPref = new SharedPref(mActivity);
        mSharedPreference = PreferenceManager.getDefaultSharedPreferences(mActivity);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public PostInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Writes the entire favourites list as one JSON string, replacing the previous value. commit()
     * blocks until the write finishes.
     */
    public void storeFavorites() {
        SharedPreferences.Editor editor = mSharedPreference.edit();
        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(Global.favoriteInfoList);

        editor.putString("Fav_List", jsonFavorites);
        editor.commit();
    }

    /**
     * The list is created lazily. A post that equals one already present is skipped, with no
     * second entry and no save.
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
            // Saves even when the post was not in the list, rewriting the same contents.
            Global.favoriteInfoList.remove(mList.get(nPos));

            storeFavorites();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated and its views are cached in the holder set as its tag. Recycled
        // rows reuse that holder, which is why every value below is reset on each bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_listviewitem, parent,
                    false);

            holder = new ViewHolder();
            holder.color_rel = (RelativeLayout) convertView.findViewById(R.id.color_rel);
            holder.share_linear = (LinearLayout) convertView.findViewById(R.id.share_linear);

            holder.view_img = (ImageView) convertView.findViewById(R.id.view_img);

            holder.heart_img = (ImageView) convertView.findViewById(R.id.heart_img);
            holder.share_btn = (ImageView) convertView.findViewById(R.id.share_btn);
            holder.share_count_txt = (TextView) convertView.findViewById(R.id.share_count_txt);

            holder.title_txt = (TextView) convertView.findViewById(R.id.title_txt);

            holder.btnFB = (ImageView) convertView.findViewById(R.id.facebook_btn);
            holder.btnGoogle = (ImageView) convertView.findViewById(R.id.google_btn);
            holder.btnTwitter = (ImageView) convertView.findViewById(R.id.twitter_btn);
            holder.btnLinkedIn = (ImageView) convertView.findViewById(R.id.instagram_btn);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Picasso.with(mActivity).load(mList.get(position).image_url).into(holder.view_img);

        holder.title_txt.setText(Html.fromHtml(mList.get(position).title));
        holder.share_count_txt.setText(Html.fromHtml(mList.get(position).total_social_share));

        // The heart icon reflects the post's isFavorite flag, not membership in the global list.
        if (mList.get(position).isFavorite) {
            holder.heart_img.setImageResource(R.drawable.like_on_btn);
        } else {
            holder.heart_img.setImageResource(R.drawable.likebtn);
        }

        // For example, "#3366cc" stays "#3366cc", loses its # to give "3366cc", and becomes
        // "#bb3366cc": the same colour at alpha 0xbb, or 187 of 255. category_color_code must be
        // at least seven characters long, or substring throws.
        final String color = mList.get(position).category_color_code.substring(0, 7).replace("#", "");
        String faded_color = "bb" + color;

        faded_color = "#" + faded_color;

        holder.color_rel.setBackgroundColor(Color.parseColor(faded_color));

        // A recycled row that was open for another post is collapsed here unless this post's flag
        // is set.
        if (mList.get(position).is_share_click) {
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

        // The row's position travels in the tag, so the handler toggles the post currently bound
        // to this row.
        holder.share_btn.setTag(position);
        holder.share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int pos = Integer.parseInt(v.getTag().toString());

                if (mList.get(pos).is_share_click) {
                    mList.get(pos).is_share_click = false;
                } else {
                    mList.get(pos).is_share_click = true;
                }
                notifyDataSetChanged();
            }
        });

        holder.heart_img.setTag(position);
        holder.heart_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int pos = Integer.parseInt(v.getTag().toString());

                // A new favourite is flagged before addFavorite, so the saved JSON records
                // isFavorite true. On removal, the post leaves the list first and its flag is
                // cleared afterwards.
                boolean isFav = mList.get(pos).isFavorite;

                if (isFav) {
                    removeFavorite(pos);
                    mList.get(pos).isFavorite = false;
                } else {
                    mList.get(pos).isFavorite = true;
                    addFavorite(mList.get(pos));
                }

                notifyDataSetChanged();
            }
        });

        // Each social handler captures this bind's position and is replaced on every bind, so it
        // shares the link of the post this row currently shows.
        holder.btnFB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.shareOnFacebook(mActivity, mList.get(position).post_link);
            }
        });

        holder.btnTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.shareOnTwitter(mActivity, mList.get(position).post_link);
            }
        });

        holder.btnLinkedIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.shareOnLinkedIn(mActivity, mList.get(position).post_link, "");
            }
        });

        holder.btnGoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.shareOnGooglePlus(mActivity, mList.get(position).post_link);
            }
        });

        return convertView;
    }

    /**
     * Caches one row's child views. One instance stays in each inflated row's tag.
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

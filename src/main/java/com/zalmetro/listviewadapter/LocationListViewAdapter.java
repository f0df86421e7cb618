/*
 * Feeds a ListView with Location rows: getView inflates location_listviewitem only when no
 * recycled row is offered, caches its child views in a ViewHolder stored as the row's tag, then
 * fills in the name, the address and a drawable looked up by name. Each row's call and map buttons
 * get new click listeners that capture the row position and read the Location from the shared list
 * only when tapped, so the list must still hold that index at click time. Calls go to the dialer
 * through ACTION_DIAL, and maps get a geo: URI through ACTION_VIEW.
 */
package com.zalmetro.listviewadapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmetro.R;
import com.zalmetro.Service.Global;
import com.zalmetro.Service.Location;

import java.util.ArrayList;
import java.util.Locale;

public class LocationListViewAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Context mContext;
    Activity act;
    ArrayList<Location> list = new ArrayList<Location>();
    int comp = 0;
    int temp_pos;
    float width = 0, height = 0;

    /**
     * The list is kept by reference, so changes made to it elsewhere show up after
     * notifyDataSetChanged; the inflater is taken from the activity, not from context.
     */
    public LocationListViewAdapter(Activity activity,Context context,ArrayList<Location> listitem){
        mContext = context;
        act = activity;
        inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        list = listitem;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Location getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        temp_pos = position;

        ViewHolder holder;

        // A null convertView means no recycled row is available; otherwise the holder saved by
        // setTag is reused, which avoids repeating the findViewById lookups.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.location_listviewitem,  parent, false);
            holder = new ViewHolder();
            holder.color_rel  = (RelativeLayout) convertView.findViewById(R.id.color_rel);
            holder.share_linear  = (LinearLayout) convertView.findViewById(R.id.share_linear);
            holder.view_img = (ImageView) convertView.findViewById(R.id.view_img);
            holder.call_btn = (TextView) convertView.findViewById(R.id.call_btn);
            holder.map_btn = (TextView) convertView.findViewById(R.id.map_btn);
            holder.name_txt = (TextView) convertView.findViewById(R.id.name_txt);
            holder.location_txt = (TextView) convertView.findViewById(R.id.location_txt);

            convertView.setTag(holder);

        } else
            holder = (ViewHolder) convertView.getTag();

        holder.name_txt.setText(list.get(position).hospital_name);
        holder.location_txt.setText(list.get(position).location_address_name);

        // The image name refers to a bundled drawable resource
        int nImageID = act.getResources().getIdentifier(list.get(position).image_url,  "drawable", act.getPackageName());
        // getIdentifier yields 0 when no drawable carries that name, and that 0 is passed to
        // setImageResource as is.
        holder.view_img.setImageResource(nImageID);

        // Listeners are replaced on every bind, so a recycled row never keeps the listener of the
        // position it showed before.
        holder.call_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String strPhoneNumber = list.get(position).phone_number;
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                // trim drops spaces around the stored number; ACTION_DIAL only opens the dialer
                // with the number filled in and places no call itself.
                callIntent.setData(Uri.parse("tel:" + strPhoneNumber.trim()));
                try {
                    act.startActivity(callIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(act, "No app can place calls.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.map_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                double rLat = list.get(position).lat;
                double rLong = list.get(position).lng;

                Global.latitude = 41.6;
                Global.longitude = -70.0;

                // Locale.ENGLISH keeps the decimal separator a dot on any device locale; with lat
                // 12.5 and lng 3.25 this yields geo:0.000000,0.000000?q=12.500000,3.250000, a
                // query pin at that point.
                String uri = String.format(Locale.ENGLISH, "geo:%f,%f?q=%f,%f", 0f, 0f, rLat, rLong);
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                act.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Holds a row's child views, so getView looks them up only when the row is first inflated.
     */
    public class ViewHolder{
        TextView date_txt,call_btn,map_btn,name_txt,location_txt;
        RelativeLayout color_rel;
        ImageView view_img;
        LinearLayout share_linear;
    }
}

/*
 * Shows the saved favourite posts in a ListView and opens a detail fragment for the tapped one. On
 * each onCreateView it reloads Global.favoriteInfoList from the Fav_List JSON in the default
 * SharedPreferences, the same store TrendingListViewAdapter writes to, and only after that builds
 * a FavoriteListViewAdapter over the list. A tap copies the chosen post into Global.postInfo
 * before FragmentDetail is pushed.
 */
package com.zalmetro.topbar;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.zalmetro.ActivityMain;
import com.zalmetro.R;
import com.zalmetro.Service.Global;
import com.zalmetro.Service.PostInfo;
import com.zalmetro.listviewadapter.FavoriteListViewAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FragmentFavorites extends Fragment {

    Activity act;
    public RequestQueue queue;
    View view;
    ListView favorite_listview;
    FavoriteListViewAdapter adapter;
    private SharedPreferences mSharedPreference;

    public FragmentFavorites() {
        // Required empty public constructor
    }

    public static FragmentFavorites newInstance(String param1, String param2) {
        FragmentFavorites fragment = new FragmentFavorites();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_favorites, container, false);
        // The view's context is taken as the hosting activity; the cast to ActivityMain below
        // requires that host.
        act = (Activity) view.getContext();
        mSharedPreference = PreferenceManager.getDefaultSharedPreferences(act);
        // getFavorite must run before init: it may swap Global.favoriteInfoList for a new
        // ArrayList, and the adapter keeps whichever list exists when it is built.
        getFavorite();
        queue = ((ActivityMain) act).queue;
        init();
        return view;
    }
    private void init () {

        favorite_listview = (ListView) view.findViewById(R.id.favorite_listview);
        adapter = new FavoriteListViewAdapter(act,act, Global.favoriteInfoList);
        favorite_listview.setAdapter(adapter);
        favorite_listview.setOnItemClickListener(onItemClickListener);
        // visible holds the index of the first visible row from the latest onScroll call.
        favorite_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            int state = 0;
            int visible = 0;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

                visible = firstVisibleItem;

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                state = scrollState;
                if (state == SCROLL_STATE_FLING || state == SCROLL_STATE_TOUCH_SCROLL || state == SCROLL_STATE_IDLE) {

                    if (visible > 0) {

                    } else {

                    }


                }

            }
        });
    }
    private void getFavorite() {

        // An existing list is emptied first, so when Fav_List is absent the screen shows no
        // favourites rather than stale ones; a null list stays null.
        if(Global.favoriteInfoList != null)
            Global.favoriteInfoList.clear();

        if (mSharedPreference.contains("Fav_List")) {
            String jsonFavorites = mSharedPreference.getString("Fav_List", null);
            Gson gson = new Gson();
            // Gson rebuilds the array from the JSON that storeFavorites wrote; Arrays.asList gives
            // a fixed-size view, so it is copied into a new ArrayList that can grow and shrink.
            PostInfo[] favListItems = gson.fromJson(jsonFavorites, PostInfo[].class);

            List favArray = Arrays.asList(favListItems);
            Global.favoriteInfoList = new ArrayList(favArray);
        }


    }

    public AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener()
    {

        @Override
        public void onItemClick (AdapterView < ? > arg0, View v, int position, long arg3)
        {

            // The position indexes Global.favoriteInfoList directly, the same list the adapter was
            // given, so the row and the item match.
            Global.postInfo = Global.favoriteInfoList.get(position);
            FragmentActivity mContext = ((FragmentActivity) act);
            FragmentManager fm1 = mContext.getSupportFragmentManager();
            FragmentTransaction ft1 = fm1.beginTransaction();
            // add, not replace, puts FragmentDetail over this fragment in container_rel;
            // addToBackStack lets Back remove it and show the list again.
            ft1.add(R.id.container_rel, new FragmentDetail());
            ft1.addToBackStack(null);
            ft1.commit();

        }
    };
}

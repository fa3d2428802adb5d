/*
 * Builds the start screen: a category fragment in its container, a RecyclerView of favourite
 * videos below it, and a full-screen ad through AdUtils on every creation. The favourites field is
 * created once and only refilled in place, so the list object given to the adapter in onCreate
 * keeps seeing the current rows.
 */
package com.eldanix.withtedtalks;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.eldanix.AdUntils.AdUtils;
import com.eldanix.DBUtils.DBHelper;
import com.eldanix.adapters.VideoAdapter;
import com.eldanix.adapters.VideoItem;
import com.eldanix.fragments.CategoryFragment;
import com.learnenglishwithtedtalks.R;

import java.util.ArrayList;

/**
 * The categories above the favourite videos. The favourites are one list that the adapter and
 * its holders share, refilled from the database whenever the activity resumes.
 */
public class MainActivity extends Activity {

    private ArrayList<VideoItem> favorites = new ArrayList<>();
    private VideoAdapter adapter;
    private DBHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Adds the fragment only on a fresh start, because after recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.categoryContainer, CategoryFragment.newInstance("")).commit();
        }
        dbHelper = new DBHelper(this);
        adapter = new VideoAdapter(this);
        // The list is still empty here; onResume, which always follows onCreate, fills it on first
        // launch and again on every return to this screen.
        adapter.addAll(favorites);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        AdUtils.showFullScreenAd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        favorites.clear();
        favorites.addAll(dbHelper.getFavoriteVideos());
        adapter.notifyDataSetChanged();
    }
}

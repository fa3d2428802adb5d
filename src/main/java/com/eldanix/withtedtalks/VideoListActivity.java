/*
 * Shows the videos of the category passed in the intent. It reads a CategoryItem from the
 * Constants.BUNDLE extra, titles the screen with the category's name and shows an ad. It then
 * fetches the playlist for that category's id through YTConnector on a background thread and hands
 * the result to the adapter on the main thread.
 */
package com.eldanix.withtedtalks;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.eldanix.AdUntils.AdUtils;
import com.eldanix.YTUtils.Constants;
import com.eldanix.YTUtils.YTConnector;
import com.eldanix.adapters.CategoryItem;
import com.eldanix.adapters.VideoAdapter;
import com.eldanix.adapters.VideoItem;
import com.learnenglishwithtedtalks.R;

import java.util.ArrayList;

/**
 * The videos of one category's playlist, loaded off the main thread.
 */
public class VideoListActivity extends Activity {

    private VideoAdapter adapter;
    private YTConnector connector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        // The extra must hold a CategoryItem; both the cast and item.name assume it is there.
        CategoryItem item = (CategoryItem) getIntent().getSerializableExtra(Constants.BUNDLE);
        setTitle(item.name);
        AdUtils.showFullScreenAd(this);
        adapter = new VideoAdapter(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The connector must exist before execute, because doInBackground reads this field from
        // the worker thread.
        connector = new YTConnector(this);
        new GetPlaylistTask().execute(item.id);
    }

    private class GetPlaylistTask extends AsyncTask<String, Void, ArrayList<VideoItem>> {
        @Override
        protected ArrayList<VideoItem> doInBackground(String... params) {
            // Runs off the main thread; getVideosPlaylist returns an empty list for an unknown
            // playlist or an unreachable server, so onPostExecute then simply adds no rows.
            return connector.getVideosPlaylist(params[0]);
        }

        @Override
        protected void onPostExecute(ArrayList<VideoItem> videoItems) {
            adapter.addAll(videoItems);
        }
    }
}

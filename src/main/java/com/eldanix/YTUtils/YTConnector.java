/*
 * Fetches every video of a YouTube playlist through the YouTube Data API client, authorized only
 * by the API key read from resources. The constructor builds the client once. getVideosPlaylist
 * then pages through the playlist fifty items at a time and turns each item into a VideoItem with
 * a running position.
 */
package com.eldanix.YTUtils;

import android.app.Activity;
import android.util.Log;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.eldanix.adapters.VideoItem;
import com.learnenglishwithtedtalks.R;

import java.io.IOException;
import java.util.ArrayList;

public class YTConnector {

    private Activity activity;
    private YouTube youTube;
    private String apiKey;

    public YTConnector(Activity activity){
        this.activity = activity;
        // The initializer adds nothing to requests, so each list call must carry the key itself.
        youTube = new YouTube.Builder(new NetHttpTransport(), new JacksonFactory(), new HttpRequestInitializer() {
            @Override
            public void initialize(HttpRequest request) throws IOException {
            }
        }).setApplicationName(activity.getString(R.string.app_name)).build();

        apiKey = activity.getString(R.string.api_key);
    }

    public ArrayList<VideoItem> getVideosPlaylist(String playListID) {
        ArrayList<VideoItem> videoItems = new ArrayList<>();
        try {
            YouTube.PlaylistItems.List playlistItem = youTube.playlistItems().list("id,snippet");
            playlistItem.setPlaylistId(playListID);
            playlistItem.setKey(apiKey);

            playlistItem.setMaxResults((long) 50);
            // execute runs a blocking HTTP request, so this method must not be called on the main
            // thread.
            PlaylistItemListResponse listItemList = playlistItem.execute();

            String nextPageToken = listItemList.getNextPageToken();

            int count = 0;
            do {
                for (PlaylistItem video : listItemList.getItems()) {
                    try {
                        // An item lacking its snippet or standard thumbnail throws before count++
                        // and is skipped without using a position. One lacking its resource id has
                        // already taken a position, which leaves a gap.
                        VideoItem tmp = new VideoItem(video.getSnippet().getTitle(),
                                video.getSnippet().getThumbnails()
                                        .getStandard().getUrl());
                        tmp.position = count++;
                        tmp.id = video.getSnippet().getResourceId().getVideoId();
                        videoItems.add(tmp);
                    }catch (NullPointerException e){

                    }
                }

                nextPageToken = listItemList.getNextPageToken();
                // A fresh request is built for each page, and the loop ends after the page whose
                // response has no next token.
                if (nextPageToken != null){
                    playlistItem = youTube.playlistItems().list("id,snippet");
                    playlistItem.setPlaylistId(playListID);
                    playlistItem.setKey(apiKey);
                    playlistItem.setPageToken(nextPageToken);
                    playlistItem.setMaxResults((long) 50);
                    listItemList = playlistItem.execute();
                }
            } while (nextPageToken != null);


        } catch (IOException e) {
            // On a network error, the videos gathered from earlier pages are still returned.
            e.printStackTrace();
        }

        Log.e("vdcount", "" + videoItems.size());

        return videoItems;
    }
}

/*
 * Binds one video row of a RecyclerView and handles taps on it. setVideoItem stores the row's
 * item, shows its title and thumbnail, and colours the title to mark the playing video. The click
 * listener set up in the constructor reads that stored item, so setVideoItem must run before the
 * row can be tapped. Inside PlayVideoActivity a tap switches the current video by position; inside
 * VideoListActivity or MainActivity it starts PlayVideoActivity with the whole list and the tapped
 * position, counting clicks in a counter shared by all holders to decide when to request an ad.
 */
package com.eldanix.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.eldanix.YTUtils.Constants;
import com.eldanix.withtedtalks.MainActivity;
import com.eldanix.withtedtalks.PlayVideoActivity;
import com.eldanix.withtedtalks.VideoListActivity;
import com.learnenglishwithtedtalks.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class VideoViewHolder extends RecyclerView.ViewHolder{
    private ImageView thumbnail;
    private TextView tvTitle;
    private LinearLayout lnItem;
    private Activity activity;
    private VideoItem videoItem;
    InterstitialAd mInterstitialAd;
    
    /**
     * Static, so the count is shared by every holder in the process and never reset: the first
     * opening makes it 1 (no ad), the second 2 (ad requested), the third 3 (no ad), and so on.
     */
    static int demAds=0;
    public VideoViewHolder(View itemView, final Activity activity, final ArrayList<VideoItem>items) {
        super(itemView);
        this.activity = activity;
        thumbnail = (ImageView) itemView.findViewById(R.id.thumbnailVideo);
        tvTitle = (TextView) itemView.findViewById(R.id.tvTitleVideo);
        lnItem= (LinearLayout) itemView.findViewById(R.id.lnItem);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("item","clicked");
                // The two activity checks are independent; a host that is neither kind only logs
                // the click.
                if (activity instanceof PlayVideoActivity){
                    ((PlayVideoActivity) activity).changeItem(videoItem.position);
                }
                if (activity instanceof VideoListActivity|| activity instanceof MainActivity){
                    Bundle bundle  = new Bundle();
                    // The list given to the constructor is sent as a whole, so the player receives
                    // every item and uses the position to pick one.
                    bundle.putSerializable(Constants.VIDEO_LIST,items);
                    bundle.putInt(Constants.POSITION, videoItem.position);
                    Intent i = new Intent(activity, PlayVideoActivity.class);
                    i.putExtra(Constants.BUNDLE, bundle);
                    demAds++;

                     // An interstitial ad is requested on every second opened video
                     if (demAds%2==0){
                         // The ad request only starts an asynchronous load, so the next line opens
                         // the player at once and the ad is shown later from the load callback.
                         showAdsAdmob();

                         activity.startActivity(i);
                     }else {
                         activity.startActivity(i);

                     }


                }



            }
        });
    }
    public void setVideoItem(VideoItem item){
        videoItem = item;
        tvTitle.setText(videoItem.title);
        // Picasso loads the thumbnail asynchronously into the reused ImageView on each bind.
        Picasso.with(activity).load(videoItem.thumbnailUrl).into(thumbnail);
        // Both branches set a colour, so a recycled row never keeps the highlight left by an
        // earlier item.
        if (videoItem.playing){
            tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
        }else {
            tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.text));
        }

    }

    private void showAdsAdmob() {
        // A new InterstitialAd is created on each call and replaces the field, so showInterstitial
        // acts on the most recent request.
        mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId(activity.getString(R.string.ad_full));
        AdRequest adRequestok = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequestok);
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                // Showing from onAdLoaded means the ad appears only once loading succeeds; a
                // failed load just falls through to super.
                showInterstitial();
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });
    }
    private void showInterstitial() {
        // The guard keeps show from being called on an ad that has not loaded.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
}

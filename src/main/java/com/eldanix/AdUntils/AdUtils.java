/*
 * Loads full-screen interstitial ads through one shared static ad and decides which loaded ads to
 * show. A show request first builds and loads a new ad. It then attaches a listener that, once
 * loading finishes, shows the ad only when the shared counter is a multiple of 30, and then
 * advances that counter.
 */
package com.eldanix.AdUntils;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.learnenglishwithtedtalks.R;

public class AdUtils {

    /**
     * This class keeps it between 0 and 999 and wraps it, so after the show at 990 the next show
     * comes ten loads later, at 0.
     */
    public static int AD_COUNT = 0;
    private static InterstitialAd interstitial;

    public static void loadNewFullScreenAd(Activity activity) {

        final AdRequest adRequest = new AdRequest.Builder().build();

        interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId(activity.getString(R.string.ad_full));

        // Initiate a fetch request.
        interstitial.loadAd(adRequest);

    }

    public static void showFullScreenAd(Activity activity){

        loadNewFullScreenAd(activity);
        // The listener keeps its own ad, as a later call replaces the static one.
        final InterstitialAd ad = interstitial;

        // Only every 30th loaded ad is actually shown
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if(AD_COUNT % 30 == 0 && ad.isLoaded()){
                    ad.show();
                    Log.d("AD_ERROR", "ad showed! + ");
                }
                else{
                    Log.d("AD_ERROR", "ad not load! + ");
                }
                AD_COUNT++;
                if(AD_COUNT == 1000){
                    AD_COUNT = 0;
                }
            }

        });

    }
}

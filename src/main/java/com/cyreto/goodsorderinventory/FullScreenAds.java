/*
 * Activity that shows one interstitial ad: it requests the ad on creation and shows it as soon as
 * it loads. Closing the ad, a failed load and the back key each store isAdClosed=true in the
 * ServiceHitCount preferences and finish the activity; only closing the ad also sets
 * ProductList.firstTimeAds to 2.
 */
package com.cyreto.goodsorderinventory;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class FullScreenAds extends Activity {

    private static final String TAG = "FullScreenAds_Chartboost";

    private InterstitialAd interstitial;
    SharedPreferences sharedpreferences;
    private boolean isAdClosed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Opened once here and written by each of the three exit paths below.
        sharedpreferences = getSharedPreferences("ServiceHitCount", Context.MODE_PRIVATE);

        // Create the interstitial.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();
        // Begin loading your interstitial.
        interstitial.loadAd(adRequest);

        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Shows the ad as soon as loading completes, so no separate call to
                // displayInterstitial is needed.
                displayInterstitial();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                ProductList.firstTimeAds = 2;
                Editor editor = sharedpreferences.edit();
                editor.putBoolean("isAdClosed", true);
                // commit writes synchronously, so the flag is stored before finish runs.
                editor.commit();
                finish();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Editor editor = sharedpreferences.edit();
                editor.putBoolean("isAdClosed", true);
                editor.commit();
                finish();
            }
        });
    }

    /** Invoke displayInterstitial() when you are ready to display an interstitial. */
    public void displayInterstitial() {
        // Shows only an ad that exists and has loaded; otherwise a short toast reports that it did
        // not load.
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        } else {
            Toast.makeText(this, "Ad did not load", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Leaving with back writes the same flag as closing the ad but leaves ProductList.firstTimeAds
     * unchanged.
     */
    @Override
    public void onBackPressed() {
        Editor editor = sharedpreferences.edit();
        editor.putBoolean("isAdClosed", true);
        editor.commit();
        finish();
    }
}

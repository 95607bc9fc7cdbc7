/*
 * Shows a splash layout while an interstitial ad loads, then moves on to HomeActivity. If the ad
 * loads, it is shown, and HomeActivity starts once the ad is closed. If loading fails,
 * HomeActivity starts after a delay of SPLASH_TIME_OUT milliseconds. The splash activity finishes
 * itself after starting the next screen.
 */
package com.cyvedex.clearmemory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SpalshActivity extends Activity {
    private static final String TAG = SpalshActivity.class.getSimpleName();
    // Splash screen timer
    private static int SPLASH_TIME_OUT = 2000;

    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView in showAdMobAd, because window features can't be
        // requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        showAdMobAd();
    }

    private void showAdMobAd() {
        setContentView(R.layout.splash);
        showInterstitialAd();
    }

    private void showInterstitialAd() {
        mInterstitialAd = new InterstitialAd(SpalshActivity.this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_intrestial_ad_unit_id));
        requestNewInterstitial();
    }

    private void requestNewInterstitial() {
        final AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                startRelevantScreen();
                Log.d(TAG, "======onAdClosed====");

            }

            @Override
            public void onAdLoaded() {
                // Skips showing the ad when the activity is already closing, so the ad does not
                // appear over a screen being torn down.
                if (!SpalshActivity.this.isFinishing()) {
                    mInterstitialAd.show();
                }
                Log.d(TAG, "======onAdLoaded====");

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                startSplashTimeOut();
                Log.d(TAG, "======onAdFailedToLoad====");

            }

        });
    }

    private void startRelevantScreen() {
        // Start your app main activity
        Intent i = new Intent(this, HomeActivity.class);
        // Calling finish removes the splash from the back stack, so pressing Back in HomeActivity
        // does not return here.
        startActivity(i);

        // close this activity
        finish();
    }

    private void startSplashTimeOut() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips starting HomeActivity if the splash was finished during the delay, for
                // example by Back.
                if (!SpalshActivity.this.isFinishing()) {
                    startRelevantScreen();
                }
            }
        }, SPLASH_TIME_OUT);
    }
}

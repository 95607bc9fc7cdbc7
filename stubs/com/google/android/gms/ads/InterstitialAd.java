// Stand-in for the ad SDK's InterstitialAd (no ad service is reachable here): no ad is ever filled,
// so each load reports a failure to the listener later on the main thread, and show() reports the ad closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private AdListener m_adListener = new AdListener() {
    };

    public InterstitialAd(Context p_context) {
    }

    public void setAdUnitId(String p_adUnitId) {
    }

    public void setAdListener(AdListener p_adListener) {
        m_adListener = p_adListener;
    }

    public void loadAd(AdRequest p_adRequest) {
        // The listener is read when the failure is reported, so one set after loadAd still hears it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                m_adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    /**
     * This stub closes at once and shows nothing; the real ad closes only when the user dismisses
     * it.
     */
    public void show() {
        m_adListener.onAdClosed();
    }
}

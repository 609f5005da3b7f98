package com.ZenreTec.romanticosfotos;

import android.app.Activity;
import android.util.Log;

/**
 * STAND-IN for the app's ad wrapper (banner and interstitial ads). Ads are not rebuilt here: this
 * class shows no ad and only logs each request, under the tag "Common".
 */
public class Common {

    private static final String TAG = "Common";

    public void inicializar(Activity activity) {
        Log.i(TAG, "inicializar: " + activity.getLocalClassName());
    }

    public void cargarBannerOp(Activity activity) {
        Log.i(TAG, "banner requested by " + activity.getLocalClassName() + "; no ad shown");
    }

    public void cargarInterstitialOp(Activity activity) {
        Log.i(TAG, "interstitial requested by " + activity.getLocalClassName() + "; no ad shown");
    }
}

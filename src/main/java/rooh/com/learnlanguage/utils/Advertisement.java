/*
 * Creates one interstitial ad, requests it at once and shows it as soon as it loads. The ad is
 * kept in a single static field that the listener reads. Load failures are only logged, with the
 * numeric code turned into a readable reason.
 */
package rooh.com.learnlanguage.utils;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Advertisement {

    /**
     * Replaced on every initializeAdMob call; the listener reads this field rather than a local,
     * so it shows whichever ad was created last.
     */
    private static InterstitialAd iAd;

    public static void initializeAdMob(final Context context) {
        iAd = new InterstitialAd(context);
        iAd.setAdUnitId(Constants.GOOGLE_INTERSTITIAL_ADD_ID);

        // The listener is attached before loadAd so that this request's success or failure reaches
        // it; show is called only from onAdLoaded, once the ad is ready.
        iAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("appdebug", "Ad loaded successfully");
                iAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("appdebug", "Faild To Load");
                Log.e("TAG", "Failed to load ad : " + getAdMobErrorReason(errorCode));
            }
        });
        Log.e("appdebug", "add request");
        AdRequest adRequest = new AdRequest.Builder().build();
        iAd.loadAd(adRequest);
    }

    /**
     * Maps the four known AdRequest error codes to short text; any other value, for example 99,
     * keeps the starting text "unknown error".
     */
    private static String getAdMobErrorReason(int errorCode) {
        String errorReason = "unknown error";
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                errorReason = "internal error";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                errorReason = "invalid request";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                errorReason = "network Error";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                errorReason = "no fill";
                break;
        }
        return errorReason;
    }

}

/*
 * Holds process-wide interstitial ad state in static fields. InitInterstitialAds must run first:
 * it starts the timer and loads the first ad. Each ShowInterstitialAd call preloads a second ad in
 * another slot and promotes it once loaded. It then shows the current ad only when more seconds
 * than the limit have passed since the last show.
 */
package com.sydafen.quadraticequationsolver.quadraticformulacalculator;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager {

    private static long adShowedTime;
    private static InterstitialAd sinterstitialAd1, sinterstitialAd2;
    /**
     * Minimum seconds between shows; each show multiplies it by 1.2 with truncation, so 90, 108,
     * 129, 154.
     */
    private static int timeLimitToAdDisplay = 90;

    /**
     * False until EnableAds(true) is called, so ShowInterstitialAd does nothing by default.
     */
    private static boolean isAdsEnabled;

    public static void EnableAds(boolean isEnable){
        isAdsEnabled = isEnable;
    }

    public static boolean IsAdsEnabled(){
        return isAdsEnabled;
    }

    public static void InitInterstitialAds() {
        adShowedTime = System.currentTimeMillis();

        sinterstitialAd1 = GetInterstitialAd(sinterstitialAd1);
    }

    public static boolean ShowInterstitialAd() {

        if (isAdsEnabled == false)
            return false;

        if (sinterstitialAd2 == null) {
            sinterstitialAd2 = GetInterstitialAd(sinterstitialAd2);
        } else {
            if (sinterstitialAd2.isLoaded()) {
                // The loaded spare becomes the one to show, and a fresh spare starts loading right
                // away.
                sinterstitialAd1=sinterstitialAd2;
                sinterstitialAd2 = GetInterstitialAd(sinterstitialAd2);
            }
        }

        boolean isSuccessfullyAdShowed = false;

        // Integer division truncates the elapsed time to whole seconds, and the test is strict, so
        // with a limit of 90 the first show needs 91 seconds.
        if (timeLimitToAdDisplay < (System.currentTimeMillis() - adShowedTime) / 1000) {
            try {
                if (sinterstitialAd1.isLoaded()) {
                    adShowedTime = System.currentTimeMillis();
                    sinterstitialAd1.show();
                    timeLimitToAdDisplay = (int) (1.2 * timeLimitToAdDisplay);
                    isSuccessfullyAdShowed = true;
                }
            } catch (Exception e) {
            }
        }
        return isSuccessfullyAdShowed;
    }

    private static InterstitialAd GetInterstitialAd(InterstitialAd interstitialAd) {

        interstitialAd = new InterstitialAd(ApplicationContext.getAppContext());
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        return interstitialAd;
    }
}

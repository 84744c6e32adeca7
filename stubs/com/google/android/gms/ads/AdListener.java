// Stand-in for the Google Mobile Ads AdListener: loaded, failed, opened, closed, left the app.
package com.google.android.gms.ads;

/**
 * An interface here; in Google Mobile Ads it is an abstract class with empty methods.
 */
public interface AdListener {
    void onAdLoaded();

    void onAdFailedToLoad(int errorCode);

    void onAdOpened();

    void onAdClosed();

    void onAdLeftApplication();
}

package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ads service's interstitial, which is not rebuilt here: it never has an ad, so
 * a load fails, isLoaded() is false and show() does nothing.
 */
public class InterstitialAd
{
    private AdListener adListener;

    public InterstitialAd(Context context)
    {
    }

    public void setAdUnitId(String adUnitId)
    {
    }

    public void setAdListener(AdListener adListener)
    {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request)
    {
        if (adListener != null)
        {
            adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    public boolean isLoaded()
    {
        return false;
    }

    public void show()
    {
    }
}

package com.google.android.gms.ads;

/**
 * Stand-in for the ads service, which is not rebuilt here: a request carries nothing.
 */
public class AdRequest
{
    /** The error code a load reports: there is never an ad to show. */
    static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest()
    {
    }

    public static class Builder
    {
        public Builder addTestDevice(String deviceId)
        {
            return this;
        }

        public AdRequest build()
        {
            return new AdRequest();
        }
    }
}

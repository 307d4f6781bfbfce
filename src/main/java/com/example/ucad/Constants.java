/*
 * Holds the app id and the ad position ids that SplashActivity and the banner, interstitial and
 * video helpers pass to the ad SDK.
 */
package com.example.ucad;

public final class Constants
{
    //======================== 应用相关ID，Application相关 ========================
    public static final String AppId = "";

    //============广告ID============
    public static final String SPLASH_POS_ID = "";
    public static final String Banner = "";
    public static final String Insert = "";
    public static final String Video = "";
}

package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads (not rebuilt here): no ad ever loads.
 */
public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}

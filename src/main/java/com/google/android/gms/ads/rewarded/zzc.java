/*
 * Runnable that loads a rewarded ad. The constructor captures the context, ad unit id, request and
 * callback. run() builds a zzbwy for the context and unit id, then passes the request's a() value
 * and the callback to its d method.
 */
package com.google.android.gms.ads.rewarded;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.internal.ads.zzbty;
import com.google.android.gms.internal.ads.zzbwy;

public final class zzc implements Runnable {

    public final Context b;
    public final String c;
    public final AdRequest d;
    public final RewardedAdLoadCallback e;

    public zzc(
            Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback callback) {
        this.b = context;
        this.c = adUnitId;
        this.d = adRequest;
        this.e = callback;
    }

    @Override
    public final void run() {
        Context context = this.b;
        String adUnitId = this.c;
        AdRequest adRequest = this.d;
        RewardedAdLoadCallback callback = this.e;
        try {
            zzbwy ad = new zzbwy(context, adUnitId);
            ad.d(adRequest.a(), callback);
        } catch (IllegalStateException illegalStateException) {
            zzbty.c(context).a(illegalStateException, "RewardedAd.load");
        }
    }
}

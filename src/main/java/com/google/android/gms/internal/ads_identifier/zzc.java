package com.google.android.gms.internal.ads_identifier;

import android.os.Parcel;

/** Parcel helpers for zzd: a boolean travels as an int, 1 for true. */
public final class zzc {
    private zzc() {
    }

    public static void a(Parcel parcel, boolean z) {
        parcel.writeInt(z ? 1 : 0);
    }

    public static boolean b(Parcel parcel) {
        return parcel.readInt() != 0;
    }
}

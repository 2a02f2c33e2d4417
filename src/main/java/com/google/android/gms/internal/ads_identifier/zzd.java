/*
 * Proxy for the advertising-id service binder. Each method gets a request from E0, sends it
 * through U0 with transaction code 1, 6 or 2, reads one value from the reply, then recycles the
 * reply. zzc reads a String, while d and e2 read a boolean through zzc.b.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class zzd extends zza implements zzf {
    zzd(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final String zzc() throws RemoteException {
        Parcel reply = U0(1, E0());
        String readString = reply.readString();
        // The value must be read before recycling, because recycling returns the reply to the
        // Parcel pool.
        reply.recycle();
        return readString;
    }

    @Override
    public final boolean d() throws RemoteException {
        Parcel reply = U0(6, E0());
        boolean b = zzc.b(reply);
        reply.recycle();
        return b;
    }

    @Override
    public final boolean e2(boolean z) throws RemoteException {
        Parcel request = E0();
        zzc.a(request, true);
        Parcel reply = U0(2, request);
        boolean b = zzc.b(reply);
        reply.recycle();
        return b;
    }
}

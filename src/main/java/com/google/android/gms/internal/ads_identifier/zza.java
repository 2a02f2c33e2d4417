/*
 * Base for a binder proxy. E0 starts a request Parcel with the interface token, and U0 sends it
 * with transact and returns the reply after readException. Subclasses fill the request between
 * these two calls and recycle the reply themselves.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zza implements IInterface {
    private final IBinder b;

    private final String c;

    protected zza(IBinder iBinder, String str) {
        this.b = iBinder;
        // E0 always writes this fixed descriptor as the interface token.
        this.c = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    }

    protected final Parcel E0() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.c);
        return obtain;
    }

    protected final Parcel U0(int i, Parcel parcel) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            // Flags 0 make the call synchronous, so it waits for the reply.
            this.b.transact(i, parcel, obtain, 0);
            // readException rethrows any exception the remote side wrote into the reply, so the
            // caller receives it directly.
            obtain.readException();
            return obtain;
        } catch (RuntimeException e) {
            obtain.recycle();
            throw e;
        } finally {
            // The request parcel is recycled on every path, so callers must not use it after U0;
            // on a RuntimeException the reply is recycled as well before rethrowing.
            parcel.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        return this.b;
    }
}

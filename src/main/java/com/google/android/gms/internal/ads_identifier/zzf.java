/*
 * Interface implemented by the advertising-id proxy zzd: one String call and two boolean calls,
 * each of which can throw RemoteException.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IInterface;
import android.os.RemoteException;

public interface zzf extends IInterface {
    String zzc() throws RemoteException;

    boolean d() throws RemoteException;

    boolean e2(boolean z) throws RemoteException;
}

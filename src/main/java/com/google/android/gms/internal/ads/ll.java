/*
 * Failure and success handlers for one ad request tracked by a zzeio: a(Throwable) handles failure
 * and b(Object) handles success. Both compute elapsed time as zzeio.e(g).b() minus the start value
 * a. Then, holding the zzeio's monitor, each may report to zzeio.c, records an ml entry keyed by c
 * in zzeio.h, and notifies zzeio.b through f on failure or g on success. When zzeio.o(g) is true,
 * the map and zzeio.b are left untouched.
 */
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.ads.internal.client.zze;

import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeoutException;

final class ll implements zzfzp {
    final zzeio g;
    final long a;
    final zzfcv b;
    final zzfcr c;
    final String d;
    final zzfjt e;
    final zzfde f;

    ll(zzeio loader, long startTimeMillis, zzfcv requestInfo, zzfcr requestKey, String adUnit,
       zzfjt signalsProvider, zzfde requestConfig) {
        this.g = loader;
        this.a = startTimeMillis;
        this.b = requestInfo;
        this.c = requestKey;
        this.d = adUnit;
        this.e = signalsProvider;
        this.f = requestConfig;
    }

    @Override
    public final void a(Throwable th) {
        long currentTimeMillis = zzeio.e(this.g).b() - this.a;
        Integer num = null;
        // The first matching type picks the code: TimeoutException 2, zzehw 3,
        // CancellationException 4, zzfds 5. A zzdwm gives 1 when zzfeo.a(th).b is 3 and 6
        // otherwise, and any other throwable gives 6.
        final int i = th instanceof TimeoutException ? 2 : th instanceof zzehw ? 3 : th instanceof CancellationException ? 4 : th instanceof zzfds ? 5 : th instanceof zzdwm ? zzfeo.a(th).b == 3 ? 1 : 6 : 6;
        // The extra code num is set only when th is both a zzdwm and a zzeey and zzbci.A1 is on;
        // it is then b of the zzeey's error and ends up in the ml entry.
        if (th instanceof zzdwm && ((Boolean) zzba.c().b(zzbci.A1)).booleanValue() && (th instanceof zzeey)) {
            zze error = ((zzeey) th).b();
            if (error != null) {
                num = Integer.valueOf(error.b);
            }
        }
        // Locking the shared zzeio keeps the report, map write and notification together with
        // respect to b() and any other code locking that object.
        synchronized (this.g) {
            zzeio loader = this.g;
            if (zzeio.n(loader)) {
                zzeio.c(loader).a(this.b, this.c, i, th instanceof zzeey ? (zzeey) th : null, currentTimeMillis);
            }
            if (((Boolean) zzba.c().b(zzbci.e8)).booleanValue()) {
                zzeio.d(this.g).d(this.e.c(this.f, this.c, this.c.p));
            }
            zzeio loader2 = this.g;
            if (zzeio.o(loader2)) {
                return;
            }
            zzeio.h(loader2).put(this.c, new ml(this.d, this.c.h0, i, currentTimeMillis, num));
            zze error = zzfeo.a(th);
            int i2 = error.b;
            // An error with b equal to 3 or 0 whose cause has a d other than
            // "com.google.android.gms.ads" is rewrapped as a zzeey with 13 and that cause before
            // being passed to f.
            if (i2 == 3 || i2 == 0) {
                zze cause = error.e;
                if (cause != null && !cause.d.equals("com.google.android.gms.ads")) {
                    error = zzfeo.a(new zzeey(13, error.e));
                }
            }
            zzeio.b(this.g).f(this.c, currentTimeMillis, error);
        }
    }

    @Override
    public final void b(Object obj) {
        long currentTimeMillis = zzeio.e(this.g).b() - this.a;
        synchronized (this.g) {
            zzeio loader = this.g;
            if (zzeio.n(loader)) {
                zzeio.c(loader).a(this.b, this.c, 0, null, currentTimeMillis);
            }
            zzeio loader2 = this.g;
            if (!zzeio.o(loader2)) {
                // If zzeio.p finds an existing entry, only its d field is updated to the elapsed
                // time; otherwise a new ml entry is added with code 0 and no extra code.
                if (zzeio.p(loader2, this.c)) {
                    ((ml) zzeio.h(this.g).get(this.c)).d = currentTimeMillis;
                } else {
                    zzeio.h(this.g).put(this.c, new ml(this.d, this.c.h0, 0, currentTimeMillis, null));
                }
                zzeio.b(this.g).g(this.c, currentTimeMillis, null);
            }
        }
    }
}

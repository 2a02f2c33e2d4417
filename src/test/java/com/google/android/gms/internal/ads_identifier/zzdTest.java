/*
 * Checks the zzd binder client against an in-process Binder that plays the remote advertising-id
 * service. Each of the three client calls must make exactly one transaction, with codes 1, 6 and 2
 * in call order. Each transaction must write the interface token first, and the client must decode
 * the reply.
 */
package com.google.android.gms.internal.ads_identifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class zzdTest {
    private static final String DESCRIPTOR =
            "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    /** A remote side that answers transactions 1, 2 and 6 after checking the token. */
    static class FakeService extends Binder {
        final List<Integer> codes = new ArrayList<>();
        int sentFlag = -1;

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // enforceInterface throws when the token the client wrote differs, so a wrong
            // descriptor fails the call.
            data.enforceInterface(DESCRIPTOR);
            codes.add(code);
            reply.writeNoException();
            if (code == 1) {
                reply.writeString("38400000-8cf0-11bd-b23e-10b96e40000d");
            } else if (code == 6) {
                reply.writeInt(1);
            } else if (code == 2) {
                // Keeps the int the client sent; the test expects 1 even though e2 is called with
                // false.
                sentFlag = data.readInt();
                reply.writeInt(0);
            } else {
                // Any other code returns false, which transact passes back as unhandled.
                return false;
            }
            return true;
        }
    }

    @Test
    public void readsIdAndLimitFlagAndSendsTrue() throws Exception {
        FakeService service = new FakeService();
        // The client wraps the binder directly, with no service connection involved.
        zzd client = new zzd(service);

        assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d", client.zzc());
        assertTrue(client.d());
        assertFalse(client.e2(false));
        assertEquals(1, service.sentFlag);
        assertEquals(List.of(1, 6, 2), service.codes);
    }
}

/*
 * Orders zzgsr values byte by byte as unsigned numbers. If one sequence runs out with all compared
 * bytes equal, the order falls back to comparing m().
 */
package com.google.android.gms.internal.ads;

import java.util.Comparator;

final class o00 implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        zzgsr first = (zzgsr) obj;
        zzgsr second = (zzgsr) obj2;
        zzgsl firstBytes = first.A_2();
        zzgsl secondBytes = second.A_2();
        while (firstBytes.hasNext() && secondBytes.hasNext()) {
            // Masking with 255 reads each byte as 0–255, so 0x80 (128) sorts after 0x7F (127),
            // although as a signed byte it would be -128.
            int firstByte = firstBytes.zza() & 255;
            int secondByte = secondBytes.zza() & 255;
            if (firstByte != secondByte) {
                return Integer.valueOf(firstByte).compareTo(Integer.valueOf(secondByte));
            }
        }
        return Integer.valueOf(first.m()).compareTo(Integer.valueOf(second.m()));
    }
}

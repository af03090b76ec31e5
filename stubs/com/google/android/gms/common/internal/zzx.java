package com.google.android.gms.common.internal;

/** Stand-in for an outside library's argument check. */
public final class zzx {
    public static void zzb(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }
}

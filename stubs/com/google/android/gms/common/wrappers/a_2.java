// Stand-in for a helper of the Play services library: the one-shot vibration effect.
package com.google.android.gms.common.wrappers;

import android.os.VibrationEffect;

public final class a_2 {
    private a_2() { }

    /** A one-shot vibration of the given milliseconds at the default amplitude (API 26+). */
    public static VibrationEffect d(long milliseconds) {
        return VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE);
    }
}

// Stand-in for the mobile ads SDK: why a banner did not load.
package com.google.android.gms.ads;

public final class LoadAdError {
    final int code;
    final String message;

    LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        // Gives the plain code and message in this stub, while the SDK's LoadAdError gives JSON
        // text.
        return code + ": " + message;
    }
}

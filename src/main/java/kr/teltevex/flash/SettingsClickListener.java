package kr.teltevex.flash;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Click listener that opens a system settings screen. The only constructor fixes kind 1, which
 * opens the app-details settings page for this package.
 */
final class SettingsClickListener implements View.OnClickListener {
    final int kind;
    final Context context;

    SettingsClickListener(final Context context0) {
        super();
        kind = 1;
        context = context0;
    }

    @Override
    public final void onClick(final View v) {
        try {

            switch (kind) {
                case 1: {
                    // The "package:" URI points the settings screen at this app's own details
                    // page.
                    final Intent settingsIntent =
                            new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" +
                                    context.getPackageName()));
                    context.startActivity(settingsIntent);
                    break;
                }

                case 2: {
                    final Intent wifiIntent = new Intent("android.settings.WIFI_SETTINGS");
                    context.startActivity(wifiIntent);
                    break;
                }
            }
        } catch (ActivityNotFoundException | SecurityException ce) {
            ce.printStackTrace();
        }
    }
}

package kr.teltevex.flash;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Button listener for the rating dialog; the constructor's argument order sets the kind. Kind 0
 * opens this app's store listing and records that the prompt was answered. Kind 1 records the same
 * answer and closes the activity. Both kinds write "smartcomment" = false, which BackPressCallback
 * checks before prompting again.
 */
final class RateClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    final SharedPreferences.Editor editor;

    final Context context;

    /**
     * Context first yields kind 0 (rate now).
     */
    public RateClickListener(final Context context1, final SharedPreferences.Editor editor1) {
        super();
        kind = 0;
        context = context1;
        editor = editor1;
    }

    /**
     * Editor first yields kind 1 (no thanks).
     */
    public RateClickListener(final SharedPreferences.Editor editor1, final Context context1) {
        super();
        kind = 1;
        editor = editor1;
        context = context1;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        final SharedPreferences.Editor editor0 = editor;
        final Context context0 = context;

        switch (kind) {
            case 0: {
                final String packageName = context0.getPackageName();

                try {
                    // The market: scheme is tried first; if no app handles it, the https store
                    // page is tried, and a second failure is only logged.
                    final Intent marketIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" +
                            packageName));
                    context0.startActivity(marketIntent);
                } catch (ActivityNotFoundException anfe) {

                    try {
                        final Intent webIntent =
                                new Intent("android.intent.action.VIEW",
                                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                        context0.startActivity(webIntent);
                    } catch (ActivityNotFoundException anfe2) {
                        anfe2.printStackTrace();
                    }
                }

                // The preference is written even when both intents fail, so the user is not
                // prompted again either way.
                editor0.putBoolean("smartcomment", false);
                editor0.apply();
                break;
            }

            default: {
                editor0.putBoolean("smartcomment", false);
                editor0.apply();
                ((AppCompatActivity) context0).finish();
                break;
            }
        }
    }
}

/*
 * Handles the positive button of an expiry dialog. It sends the user to this package's store
 * listing and falls back from the market scheme to the web URL when no app handles the first. The
 * kind field decides whether the click does this, so one class can serve notices that should only
 * close.
 */
package kr.teltevex.flash;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The expiry notice's OK: kind 1 opens this app's store page for an update; other kinds do
 * nothing.
 */
final class ExpireClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    final Activity activity;

    ExpireClickListener(final Activity activity0, final int kind0) {
        activity = activity0;
        kind = kind0;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        if (kind != 1) {
            return;
        }
        final String packageName = activity.getPackageName();
        try {
            // The store app first, then the web store page; a missing store is only logged.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            } catch (ActivityNotFoundException e2) {
                e2.printStackTrace();
            }
        }
    }
}

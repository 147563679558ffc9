/*
 * Handles clicks by action code: 0 closes the flash screen of FlashWMain, 1 finishes the activity,
 * and any other code opens a store page for one app picked at random from a list that depends on
 * whether the device has a compass.
 */
package kr.teltevex.flash;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class ScreenClickListener implements View.OnClickListener {
    public final int action;
    final Activity activity;

    public ScreenClickListener(Activity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    public final void onClick(View view) {
        String packageName;
        switch (this.action) {
            case 0:
                FlashWMain flashWMain = (FlashWMain) activity;
                // A positive delay means an auto-off task may be pending on the shared handler;
                // removing it keeps it from running after the screen closes.
                if (flashWMain.delaySeconds > 0) {
                    FlashWMain.handler.removeCallbacks(flashWMain.turnOffTask);
                }
                flashWMain.finish();
                return;
            case 1:
                activity.finish();
                return;
            default:
                try {
                    String[] compassApps = {"kr.aboy.tools2", "kr.aboy.light", "kr.teltevex.unit", "kr.teltevex.magnifier"};
                    String[] otherApps = {"kr.aboy.mini", "kr.aboy.light", "kr.teltevex.unit", "kr.teltevex.magnifier"};
                    // Math.random is below 1, so the index is 0 to 3, e.g. 0.6 × 4 = 2.4 truncates
                    // to 2.
                    int random = (int) (Math.random() * 4.0d);
                    if (SmartUtils.hasCompass(activity)) {
                        packageName = compassApps[random];
                    } else {
                        packageName = otherApps[random];
                    }
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                    // When no app can handle the link, nothing happens.
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(intent);
                        return;
                    }
                    return;
                } catch (ActivityNotFoundException | SecurityException e) {
                    e.printStackTrace();
                    return;
                }
        }
    }
}

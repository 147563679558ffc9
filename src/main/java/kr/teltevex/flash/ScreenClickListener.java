package kr.teltevex.flash;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class ScreenClickListener implements View.OnClickListener {
    public final int action;
    final Activity activity;

    public ScreenClickListener(Activity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    public final void onClick(View view) {
        String str;
        int i = this.action;
        Activity activity = this.activity;
        switch (i) {
            case 0:
                FlashWMain flashWMain = (FlashWMain) activity;
                // Cancels the pending auto-off before closing so it cannot fire later.
                if (flashWMain.delaySeconds > 0) {
                    FlashWMain.handler.removeCallbacks(flashWMain.turnOffTask);
                }
                flashWMain.finish();
                return;
            case 1:
                ((PrefActivity) activity).finish();
                return;
            default:
                try {
                    // Both arrays must keep exactly four entries, because random is 0 to 3.
                    String[] strArr = {"kr.aboy.tools2", "kr.aboy.light", "kr.teltevex.unit", "kr.teltevex.magnifier"};
                    String[] strArr2 = {"kr.aboy.mini", "kr.aboy.light", "kr.teltevex.unit", "kr.teltevex.magnifier"};
                    int random = (int) (Math.random() * 4.0d);
                    // In this branch the activity must be a SmartFlash; the casts fail for any
                    // other activity.
                    if (SmartUtils.hasCompass((SmartFlash) activity)) {
                        str = strArr[random];
                    } else {
                        str = strArr2[random];
                    }
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + str));
                    // If no app can open the link, the click does nothing.
                    if (intent.resolveActivity(((SmartFlash) activity).getPackageManager()) != null) {
                        ((SmartFlash) activity).startActivity(intent);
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

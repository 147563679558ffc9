/*
 * Opened from the flashlight notification, this activity turns the flash off: it clears flashOn,
 * then starts and stops FlashWService, and finishes when it gains window focus. ownsLaunch records
 * whether this instance set serviceLaunched, so that onDestroy clears only a flag it set itself.
 */
package kr.teltevex.flash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FlashWClose extends Activity {
    private static Intent serviceIntent;

    private Boolean ownsLaunch = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (FlashWService.flashOn) {
            // The activity goes on unless a launch is already marked and the service is closing.
            if (!FlashWService.serviceLaunched || !FlashWService.closing) {

                FlashWService.serviceLaunched = true;
                serviceIntent = new Intent(this, FlashWService.class);

            } else {
                ownsLaunch = false;
                finish();
            }
        } else {
            ownsLaunch = false;
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ownsLaunch) {
            FlashWService.serviceLaunched = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!FlashWService.closing) {
            FlashWService.flashOn = false;
            // Starting the service runs onStartCommand with flashOn false, which cancels the
            // notification and sets the widget to off; stopping it runs onDestroy, which releases
            // the camera.
            startService(serviceIntent);
            stopService(serviceIntent);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    // The activity finishes once it has focus, so it never stays visible on screen.
    if (hasFocus) {
            ownsLaunch = true;
            finish();
        }
    }
}

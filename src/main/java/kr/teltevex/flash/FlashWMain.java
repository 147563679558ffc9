/*
 * Toggles the flash when the home screen widget starts this activity, either through the camera
 * LED or by raising the screen to full brightness. onCreate reads the mode and the auto-off delay
 * from default preferences, and onResume does the work. In LED mode, static state shared across
 * launches (the on flag, the flashlight controller and a main-thread handler) lets each launch
 * flip the flash, schedule or cancel the auto-off, refresh the widget icon and finish once
 * focused. In screen mode the activity stays open until its button is tapped.
 */
package kr.teltevex.flash;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RemoteViews;

import flash.Camera2Flashlight;

public class FlashWMain extends Activity {
    /**
     * Static so the controller that turned the flash on is still reachable when a later launch
     * turns it off.
     */
    private static Camera2Flashlight flashController;
    static boolean flashOn;
    int delaySeconds = 0;
    /**
     * Static and bound to the main looper, so a posted auto-off outlives the activity that posted
     * it and a later launch can cancel it.
     */
    static Handler handler = new Handler(Looper.getMainLooper());
    Runnable turnOffTask = new WidgetRunnable(this, 2);
    Boolean useLed = true;

    static void clearFlashOn() {
        flashOn = false;
    }

    /**
     * Turns the shared controller off and drops it so the next turn-on builds a fresh one.
     */
    static void stopFlash(FlashWMain flashWMain) {
        if (flashController != null) {
            flashController.turnOff();
            flashController = null;
        }
    }

    /**
     * Picks the icon from flashOn and pushes it to every widget of FlashWProvider.
     */
    final void updateWidget() {
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.flash_widget);
        remoteViews.setImageViewResource(R.id.icon_widget, flashOn ? R.drawable.flash_widget_on : R.drawable.flash_widget_off);
        AppWidgetManager.getInstance(this).updateAppWidget(new ComponentName(this, FlashWProvider.class), remoteViews);
    }

    protected final void onResume() {
        super.onResume();
        if (this.useLed) {
            if (SmartFlash.effectLight) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(VibrationEffect.createOneShot(25, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(25L);
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            if (!flashOn) {
                flashOn = true;
                if (flashController == null) {
                    flashController = new Camera2Flashlight(this);
                }
                flashController.turnOn();
                // Example: a flashtime of 30 posts turnOffTask for 30 × 1000 = 30000 ms later; 0
                // schedules nothing.
                if (this.delaySeconds > 0) {
                    Log.d("FlashWidget", "mHandler start");
                    handler.postDelayed(this.turnOffTask, this.delaySeconds * 1000L);
                }
            } else {
                flashOn = false;
                if (flashController != null) {
                    flashController.turnOff();
                    flashController = null;
                }
                // Turning the flash off by hand cancels any pending auto-off task, including one
                // that an earlier tap's activity posted.
                if (this.delaySeconds > 0) {
                    Log.d("FlashWidget", "mHandler removed");
                    handler.removeCallbacksAndMessages(null);
                }
            }
            updateWidget();
            return;
        }
        // Screen mode raises brightness for this window only; the button's listener closes it.
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.screenBrightness = 1.0f;
        window.setAttributes(attributes);
        setContentView(R.layout.flash_widget_screen);
        if (this.delaySeconds > 0) {
            handler.postDelayed(this.turnOffTask, this.delaySeconds * 1000L);
        }
        ((ImageView) findViewById(R.id.button_screen)).setOnClickListener(new ScreenClickListener(this, 0));
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        this.useLed = defaultSharedPreferences.getBoolean("isled", true);
        // flashtime holds seconds as a string, 0 by default meaning no auto-off; a non-numeric
        // value makes parseInt throw.
        this.delaySeconds = Integer.parseInt(defaultSharedPreferences.getString("flashtime", "0"));
    }

    protected final void onDestroy() {
        super.onDestroy();
    }

    /**
     * In LED mode the activity only toggles and closes as soon as it is focused; screen mode keeps
     * it open.
     */
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && this.useLed) {
            finish();
        }
    }
}

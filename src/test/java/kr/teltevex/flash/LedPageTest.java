/*
 * Drives the LED page on a device probed with a back flash and reads the torch through the camera2
 * shadow. The LED button toggles the torch. SOS starts and stops a FlashPatternThread. A flash
 * time turns the light off after that many seconds. Pausing keeps the light on only while
 * onscreenoff holds. The camera-API permission result either falls back or restarts the activity.
 */
package kr.teltevex.flash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class LedPageTest extends FlashTestBase {

    @Test
    public void ledButtonTurnsTheTorchOnAndOff() {
        probed(true);
        SmartFlash flash = launch();

        flash.findViewById(R.id.button_led).performClick();
        assertTrue(torchOn());
        // ledOn must follow the hardware state after each click, on and then off.
        assertTrue(flash.ledOn);

        flash.findViewById(R.id.button_led).performClick();
        assertFalse(torchOn());
        assertFalse(flash.ledOn);
    }

    @Test
    public void sosStartsAndStops() throws InterruptedException {
        probed(true);
        SmartFlash flash = launch();

        flash.findViewById(R.id.button_sos).performClick();
        assertTrue(flash.sosOn);
        // The pattern runs on its own thread, which patternRunning finds without a handle to it.
        assertTrue(patternRunning());

        flash.findViewById(R.id.button_sos).performClick();
        assertFalse(flash.sosOn);
        // The running step ends within a long flash and a pause.
        for (int i = 0; i < 40 && patternRunning(); i++) Thread.sleep(50);
        // Forty waits of 50 ms give the thread up to 2 s of real time to end.
        assertFalse(patternRunning());
    }

    private static boolean patternRunning() {
        // getAllStackTraces lists only live threads, so a thread that has returned drops out.
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof FlashPatternThread);
    }

    @Test
    public void flashTimeTurnsTheLightOffWhenItRunsOut() {
        probed(true);
        prefs.edit().putString("flashtime", "30").commit();
        SmartFlash flash = launch();

        flash.findViewById(R.id.button_led).performClick();
        // The paused looper moves fake time. At 29 of 30 seconds the torch is still on, and one
        // more second runs the timer that turns it off.
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
        assertTrue(torchOn());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(torchOn());
        assertFalse(flash.ledOn);
    }

    @Test
    public void aFlashTimeThatIsNoMultipleOfTenSetsNoTimer() {
        probed(true);
        // A value of 35 is stored; the next launch reads it before the press.
        prefs.edit().putString("flashtime", "35").commit();
        SmartFlash flash = launch();

        flash.findViewById(R.id.button_led).performClick();
        // An hour of looper time would run any timer posted by the press.
        ShadowLooper.idleMainLooper(1, TimeUnit.HOURS);
        assertTrue(torchOn());
    }

    @Test
    public void pauseKeepsTheTorchOnOnlyWithKeepOnSet() {
        probed(true);
        // The controller is kept so the same activity can be paused and resumed.
        ActivityController<SmartFlash> controller = controller();
        controller.get().findViewById(R.id.button_led).performClick();
        controller.pause();
        // onscreenoff is not stored, and the torch stays on through pause.
        assertTrue(torchOn());

        prefs.edit().putBoolean("onscreenoff", false).commit();
        // The activity restarts through stop and start before the second press, now with
        // onscreenoff false.
        controller.resume().stop().start().resume();
        controller.get().findViewById(R.id.button_led).performClick();
        controller.pause();
        assertFalse(torchOn());
    }

    @Test
    public void cameraApiDeniedOffersTheSettingsPageAndFallsBack() {
        probed(true);
        prefs.edit().putBoolean("iscameraapi", true).commit();
        SmartFlash flash = launch();
        // With iscameraapi set, the flash surface is shown and CAMERA is requested at launch.
        assertEquals(View.VISIBLE, flash.findViewById(R.id.flash_surface).getVisibility());
        assertEquals(Manifest.permission.CAMERA, shadowOf(flash).getLastRequestedPermission().requestedPermissions[0]);

        // Request code 1 is passed with a denial, which clears iscameraapi and posts a snackbar.
        flash.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        assertFalse(prefs.getBoolean("iscameraapi", true));

        // The snackbar is attached to the window's view tree, so its action is looked up from the
        // decor view.
        View action = flash.getWindow().getDecorView().findViewById(R.id.snackbar_action);
        assertNotNull(action);
        action.performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        // The action opens this package's app-details settings page.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:kr.teltevex.flash", settings.getDataString());
    }

    @Test
    public void cameraApiGrantedRestartsTheActivity() {
        probed(true);
        prefs.edit().putBoolean("iscameraapi", true).commit();
        SmartFlash flash = launch();

        flash.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // A grant finishes the activity at once. Within 500 ms of looper time a new SmartFlash
        // start is recorded.
        assertTrue(flash.isFinishing());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(SmartFlash.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}

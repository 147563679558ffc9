/*
 * Checks what a launch does with the stored device record. A first launch probes and stores width,
 * flash and sensor flags, sets smartcount to 1 and opens the screen page or the LED page. A wide
 * stored width switches to landscape. The expiry dialog's OK opens the store, and the consent
 * dialog appears from the second launch until it is accepted.
 */
package kr.teltevex.flash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class LaunchTest extends FlashTestBase {

    @Test
    public void firstLaunchWithoutFlashStoresTheProbeAndOpensTheScreenPage() {
        SmartFlash flash = launch();

        // 320 px at 160 dpi, the default display, is 50.8 mm wide.
        assertEquals("50.8", prefs.getString("devicewidth", "0"));
        assertFalse(prefs.getBoolean("isled", true));
        // Robolectric's sensor service has no motion-detect sensor by default, so issensor30 is
        // stored false.
        assertFalse(prefs.getBoolean("issensor30", true));
        assertEquals(1, prefs.getInt("smartcount", 0));
        assertNotNull(flash.findViewById(R.id.button_screen));
        assertNull(flash.findViewById(R.id.button_led));
        // A width of 50.8 mm is narrow, so portrait is requested.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, flash.getRequestedOrientation());
    }

    @Test
    public void firstLaunchWithABackFlashOpensTheLedPage() {
        addFlashCamera();
        SmartFlash flash = launch();

        assertTrue(prefs.getBoolean("isled", false));
        assertNotNull(flash.findViewById(R.id.button_led));
    }

    @Test
    public void aWideStoredScreenForcesLandscape() {
        // A stored devicewidth of 180 skips probing, and that width leads to landscape.
        prefs.edit().putString("devicewidth", "180").commit();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, launch().getRequestedOrientation());
    }

    @Test
    public void expiryNoticeOpensTheStorePage() {
        SmartFlash flash = launch();
        // The expiry notice is the latest dialog right after launch.
        AlertDialog notice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(flash.getString(R.string.expire_error), shadowOf(notice).getMessage().toString());

        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // This is the first intent the kind-1 listener tries, with this package's id.
        assertEquals("market://details?id=kr.teltevex.flash", store.getDataString());
    }

    @Test
    public void consentFormShowsFromTheSecondLaunchUntilAnswered() {
        launch();
        // A dialog is always present here, the expiry notice, so getLatestDialog is never null. On
        // the first launch it is not the consent form.
        assertFalse(shadowOf(ShadowAlertDialog.getLatestDialog()).getTitle().toString().equals("Consent"));

        // Each launch builds a new SmartFlash over the same preferences, so it counts as the next
        // launch.
        launch();
        AlertDialog consent = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Consent", shadowOf(consent).getTitle().toString());
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // reset forgets earlier dialogs, so the third check sees only dialogs from the third
        // launch.
        ShadowAlertDialog.reset();

        launch();
        assertFalse("Consent".equals(shadowOf(ShadowAlertDialog.getLatestDialog()).getTitle().toString()));
    }
}

/*
 * Opens the settings screen on its own and drives it by tapping rows in its ListView. The tests
 * check the stored preferences and the state of the keep-on and flash-time items. The flash-time
 * case then launches SmartFlash to confirm the saved value is read at start.
 */
package kr.teltevex.flash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.Preference;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class PrefActivityTest extends FlashTestBase {

    private static PrefActivity open() {
        return Robolectric.buildActivity(PrefActivity.class).setup().get();
    }

    /** Taps the row of the preference with this key, as the settings list does. */
    private static void tap(PrefActivity settings, String key) {
        // PreferenceActivity lists preferences as adapter items, so the row for a key is found by
        // its position.
        ListView list = settings.getListView();
        for (int position = 0; position < list.getAdapter().getCount(); position++) {
            Object item = list.getAdapter().getItem(position);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                // performItemClick goes through the list's item-click listener, which is the path
                // a real tap takes. No row view is needed for it.
                list.performItemClick(null, position, position);
                // Idling runs any dialog or listener work the click posted before the caller
                // asserts.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // A key with no row fails the test immediately instead of tapping nothing.
        throw new AssertionError("no row " + key);
    }

    @Test
    public void cameraApiSwitchDisablesKeepOn() {
        PrefActivity settings = open();
        assertTrue(settings.keepOnPreference.isEnabled());

        // The first tap turns the switch on. Keep-on becomes disabled and unchecked.
        tap(settings, "iscameraapi");
        assertTrue(prefs.getBoolean("iscameraapi", false));
        assertFalse(settings.keepOnPreference.isEnabled());
        assertFalse(settings.keepOnPreference.isChecked());

        tap(settings, "iscameraapi");
        assertTrue(settings.keepOnPreference.isEnabled());
        // The second tap enables keep-on again and restores its usual summary.
        assertEquals(settings.getString(R.string.pref_keepon_summary), settings.keepOnPreference.getSummary());
    }

    @Test
    public void cameraApiOnAtOpenKeepsKeepOnDisabled() {
        prefs.edit().putBoolean("iscameraapi", true).commit();
        // The listener call made during onCreate applies the stored true before the screen is
        // shown.
        assertFalse(open().keepOnPreference.isEnabled());
    }

    @Test
    public void pickedFlashTimeIsStoredShownAndReadOnResume() {
        PrefActivity settings = open();
        assertEquals("Off", settings.flashTimePreference.getSummary());

        tap(settings, "flashtime");
        // The entry at position 4 stores "300" and shows "5 minutes".
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(4);
        ShadowLooper.idleMainLooper();
        assertEquals("300", prefs.getString("flashtime", "0"));
        assertEquals("5 minutes", settings.flashTimePreference.getSummary());

        // A new SmartFlash reads the stored string as 300 seconds of flash time.
        assertEquals(300, launch().flashTime);
    }

    @Test
    public void termsOpensTheHomepageAndCloseFinishes() {
        PrefActivity settings = open();
        tap(settings, "terms");
        Intent terms = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals(settings.getString(R.string.my_homepage_terms), terms.getDataString());

        settings.findViewById(R.id.pref_close).performClick();
        assertTrue(settings.isFinishing());
    }
}

/*
 * Covers the shared frame of SmartFlash: the battery readout in the toolbar menu, the drawer's
 * items and back handling, the rating prompt from the fifth launch, the banner's fallback link on
 * the bottom bar, and the button sound. Each test starts from the preferences it writes, then
 * drives the activity through views, broadcasts, menu actions and the back dispatcher. Results are
 * read from Robolectric's records of started intents, dialogs and toasts.
 */
package kr.teltevex.flash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

public class MainScreenTest extends FlashTestBase {

    @Test
    public void batteryBroadcastUpdatesTheToolbarAndATapShowsIt() {
        SmartFlash flash = launch();
        // level is a percentage and temperature is in tenths of a degree Celsius, the units
        // ACTION_BATTERY_CHANGED uses. The sticky broadcast reaches the receiver registered at
        // launch once the looper idles.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 47).putExtra("temperature", 285));
        ShadowLooper.idleMainLooper();

        // Item 0 shows the bare percentage, and item 1 shows it padded with trailing spaces.
        assertEquals("47%", flash.optionsMenu.getItem(0).getTitle().toString());
        assertEquals("47%    ", flash.optionsMenu.getItem(1).getTitle().toString());
        // 47 falls in the bucket drawn by action_battery45.
        assertEquals(R.drawable.action_battery45, SmartFlash.batteryIconFor(47));
        // Selecting item 1 shows the toast with the level and both temperature scales.
        flash.onOptionsItemSelected(flash.optionsMenu.getItem(1));
        assertEquals("47%,  28.0\u00b0C (82\u00b0F)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void batteryIconsCoverTenPointBuckets() {
        // The asserted edges: a negative level maps to 00, 5 to 05, 98 stays at 95, and 99 already
        // reaches 100.
        assertEquals(R.drawable.action_battery00, SmartFlash.batteryIconFor(-3));
        assertEquals(R.drawable.action_battery05, SmartFlash.batteryIconFor(5));
        assertEquals(R.drawable.action_battery95, SmartFlash.batteryIconFor(98));
        assertEquals(R.drawable.action_battery100, SmartFlash.batteryIconFor(99));
    }

    /**
     * Runs a drawer item through the NavigationView's menu and returns the next recorded start, or
     * null when the item started nothing.
     */
    private Intent select(SmartFlash flash, int itemId) {
        Menu menu = ((NavigationView) flash.findViewById(R.id.drawer_view)).getMenu();
        menu.performIdentifierAction(itemId, 0);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void drawerItemsStartTheirIntents() {
        SmartFlash flash = launch();
        // The country code is set after launch, and the feedback subject ends with it.
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkCountryIso("kr");

        assertEquals(PrefActivity.class.getName(), select(flash, R.id.drawer_settings).getComponent().getClassName());
        // Share goes through a chooser rather than straight to one app.
        assertEquals(Intent.ACTION_CHOOSER, select(flash, R.id.drawer_share).getAction());
        assertEquals(flash.getString(R.string.my_homepage_flash), select(flash, R.id.drawer_blog).getDataString());
        assertTrue(select(flash, R.id.drawer_moreapps).getDataString().startsWith("market://search"));
        assertEquals(flash.getString(R.string.app_pro_ver), select(flash, R.id.drawer_getpro).getDataString());
        Intent mail = select(flash, R.id.drawer_feedback);
        assertEquals(flash.getString(R.string.my_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(". kr"));

        // The YouTube item starts nothing. It shows a dialog with a positive button instead.
        assertNull(select(flash, R.id.drawer_youtube));
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowAlertDialog.getLatestDialog().findViewById(android.R.id.button1));
    }

    @Test
    public void backClosesAnOpenDrawerFirst() {
        SmartFlash flash = launch();
        DrawerLayout drawer = flash.findViewById(R.id.drawer_layout);
        // The drawer opens without animation, so it is fully open before back is pressed.
        drawer.openDrawer(GravityCompat.START, false);

        // With the drawer open, back must close it and not finish the activity.
        flash.getOnBackPressedDispatcher().onBackPressed();
        // The drawer's close animation runs frame by frame.
        for (int frame = 0; frame < 60; frame++) {
            // computeScroll advances the drawer's settle step the way a drawn frame would. Sixty
            // 16 ms steps cover about a second.
            drawer.computeScroll();
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        assertFalse(flash.isFinishing());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void backOnTheFifthLaunchAsksForARatingThenExits() {
        // A stored 4 becomes 5 with this launch, since a launch adds one, as LaunchTest shows
        // going from 0 to 1.
        prefs.edit().putInt("smartcount", 4).commit();
        SmartFlash flash = launch();

        flash.getOnBackPressedDispatcher().onBackPressed();
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(flash.getString(R.string.rate_title), shadowOf(prompt).getTitle().toString());
        // The first back shows the prompt instead of exiting.
        assertFalse(flash.isFinishing());

        // Neutral only closes the prompt. The next back then finishes the activity.
        prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(prompt.isShowing());
        flash.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(flash.isFinishing());
    }

    @Test
    public void ratingPromptButtonsRateOrDecline() {
        // A count of 7 becomes 8 at launch, past five, so the prompt still appears.
        prefs.edit().putInt("smartcount", 7).commit();
        SmartFlash flash = launch();
        flash.getOnBackPressedDispatcher().onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("market://details?id=kr.teltevex.flash", shadowOf(app).getNextStartedActivity().getDataString());
        // Rating stores smartcomment false. The test then writes true back so the next launch
        // prompts again.
        assertFalse(prefs.getBoolean("smartcomment", true));

        prefs.edit().putBoolean("smartcomment", true).commit();
        flash = launch();
        flash.getOnBackPressedDispatcher().onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(flash.isFinishing());
    }

    @Test
    public void failedBannerGivesTheBottomBarItsStoreLinkAndAnOpenedOneGoes() {
        // A browser that resolves https VIEW intents is registered, so the store link on the
        // bottom bar has an activity to start.
        ComponentName browser = new ComponentName("example.browser", "example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        probed(true);
        SmartFlash flash = launch();
        View bottomBar = flash.findViewById(R.id.st_bottom);
        // The banner has already failed when launch returns, so the bottom bar carries a click
        // listener.
        assertTrue(bottomBar.hasOnClickListeners());
        bottomBar.performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().startsWith("https://play.google.com/store/apps/details?id="));

        // Firing onAdOpened directly removes the banner. After a second of looper time, adView is
        // null and the bottom bar is 15 high.
        new AdStateListener(flash).onAdOpened();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(flash.adView);
        assertEquals(15, flash.findViewById(R.id.st_bottom).getLayoutParams().height);

        // Switching pages afterwards must not bring the banner back.
        flash.findViewById(R.id.bar_led).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(flash.adView);
    }

    @Test
    public void aButtonPressPlaysItsSound() {
        probed(false);
        SmartFlash flash = launch();
        // 100 ms of looper time passes before the press, so the sounds set up at launch are ready.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        flash.findViewById(R.id.button_screen).performClick();
        // soundPlayer is private, so reflection reads it. Its pool's shadow records which
        // resources were played.
        SoundPlayer player = ReflectionHelpers.getField(flash, "soundPlayer");
        assertTrue(shadowOf(player.pool).wasResourcePlayed(R.raw.tick3));
    }
}

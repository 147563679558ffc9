/*
 * Drives the home-screen widget end to end under Robolectric. Each test places a fresh widget,
 * taps it and runs the activity the tap starts, then checks the torch, the static flashOn flags
 * and the icon resource the widget shows. The WidgetHost shadow lets a provider-wide widget update
 * reach the placed widget, which is how icon() sees it. The widget, the activity and the service
 * share static state in FlashWMain and FlashWService, so placeWidget resets that state before
 * every test. Timers are tested by advancing the main looper's clock with ShadowLooper.
 */
package kr.teltevex.flash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.ImageView;
import android.widget.RemoteViews;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Installs WidgetHost for every test in this class, in place of the stock AppWidgetManager shadow.
 */
@Config(shadows = WidgetTest.WidgetHost.class)
public class WidgetTest extends FlashTestBase {

    /** The home screen's side: an update for the provider reaches each of its widgets. */
    @Implements(AppWidgetManager.class)
    public static class WidgetHost extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Forwards to the per-id overload with every id bound to the provider, so that a
            // provider-wide update reaches each placed widget and getViewFor returns the new
            // views.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    /**
     * As a field initializer this runs before placeWidget, once per test, since JUnit builds a new
     * instance for each test.
     */
    private final ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
    private int widget;

    @Before
    public void placeWidget() {
        // The widget's state is static, as it outlives each tap's activity.
        FlashWMain.stopFlash(null);
        // Cleared before createWidget, which runs the provider's update, so that the new widget
        // starts from the off state and not from one a previous test left.
        FlashWMain.clearFlashOn();
        widget = host.createWidget(FlashWProvider.class, R.layout.flash_widget);
    }

    private int icon() {
        // The widget's root view is cast to ImageView, so this throws ClassCastException if the
        // layout's root changes. The result is the resource the drawable came from, which can be
        // compared with R.drawable ids.
        return shadowOf(((ImageView) host.getViewFor(widget)).getDrawable()).getCreatedFromResId();
    }

    /** Taps the widget and runs the activity its click intent starts. */
    private FlashWMain tap() {
        host.getViewFor(widget).performClick();
        // Robolectric records the activity the click intent starts and does not launch it; this
        // call removes that record from the queue, so each tap consumes only its own start.
        Intent started = shadowOf(app).getNextStartedActivity();
        // setup drives create, start and resume, so whatever the activity does on launch has run
        // before the test asserts.
        return Robolectric.buildActivity(FlashWMain.class, started).setup().get();
    }

    @Test
    public void tapTogglesTheTorchAndTheIcon() {
        addFlashCamera();
        tap();
        assertTrue(torchOn());
        assertEquals(R.drawable.flash_widget_on, icon());

        // This builds a new activity, so turning the torch off depends only on the state that
        // outlived the first one.
        tap();
        assertFalse(torchOn());
        assertEquals(R.drawable.flash_widget_off, icon());
    }

    @Test
    public void flashTimeTurnsTheWidgetTorchOff() {
        addFlashCamera();
        // The timer setting is stored as text. Advancing the looper by exactly 30 seconds is
        // enough for the timer posted by the tap to fire.
        prefs.edit().putString("flashtime", "30").commit();
        tap();
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertFalse(torchOn());
        assertFalse(FlashWMain.flashOn);
        assertEquals(R.drawable.flash_widget_off, icon());
    }

    @Test
    public void tappingOffCancelsTheEarlierTapsTimer() {
        addFlashCamera();
        prefs.edit().putString("flashtime", "30").commit();
        tap();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // Timeline: on at 0 s with a timer due at 30 s. At 10 s this tap turns the torch off and
        // the next one turns it on again, with a timer due at 40 s. Idling to 35 s passes the
        // first timer but not the second, so the torch is still on only if the off tap cancelled
        // the first timer.
        tap();
        tap();
        ShadowLooper.idleMainLooper(25, TimeUnit.SECONDS);
        assertTrue(torchOn());
        assertTrue(FlashWMain.flashOn);
    }

    @Test
    public void withoutLedTheWidgetLightsTheScreenUntilTapped() {
        prefs.edit().putBoolean("isled", false).commit();
        FlashWMain screen = tap();
        // 1.0f is full brightness for WindowManager.LayoutParams.screenBrightness, and the zero
        // delta demands an exact match.
        assertEquals(1.0f, screen.getWindow().getAttributes().screenBrightness, 0f);

        screen.findViewById(R.id.button_screen).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void serviceNotificationTurnsTheWidgetOffThroughFlashWClose() {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        FlashWService.flashOn = true;
        Robolectric.buildService(FlashWService.class).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        // The lookup is by notification id, so the service posts its notice under the id
        // R.drawable.flash_notice.
        Notification notice = shadowOf(notifications).getNotification(R.drawable.flash_notice);
        assertEquals(app.getString(R.string.notice_turnoff), shadowOf(notice).getContentText().toString());
        assertEquals(R.drawable.flash_widget_on, icon());

        // The intent wrapped in the notification's PendingIntent, which the next line launches as
        // a tap on the notice would.
        Intent close = shadowOf(notice.contentIntent).getSavedIntent();
        Robolectric.buildActivity(FlashWClose.class, close).setup();
        // The system runs the service FlashWClose started.
        Robolectric.buildService(FlashWService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 2).destroy();
        ShadowLooper.idleMainLooper();
        // A null result means the notification under that id was cancelled.
        assertNull(shadowOf(notifications).getNotification(R.drawable.flash_notice));
        assertEquals(R.drawable.flash_widget_off, icon());
    }

    @Test
    public void releaseCameraTurnsTheTorchOffAndReleasesIt() {
        FlashWService.camera = Camera.open();
        FlashWService.parameters = FlashWService.camera.getParameters();
        FlashWService.parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        // The supported modes are kept as text, in the form that a List's toString gives.
        FlashWService.supportedModes = "[off, torch]";

        // Kept in a local so the check does not depend on what releaseCamera does to the static
        // field.
        Camera.Parameters parameters = FlashWService.parameters;
        FlashWService.releaseCamera();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, parameters.getFlashMode());
        assertNull(FlashWService.camera);
    }
}

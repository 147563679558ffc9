/*
 * Gives each Robolectric test class the application, its default SharedPreferences, and helpers to
 * fake a flash camera and start SmartFlash. A test first calls probed or addFlashCamera and writes
 * any preferences it needs, then calls launch or controller, because SmartFlash reads both while
 * it is created. Robolectric starts each test with fresh preferences and shadows, so a test
 * without probed sees a first launch.
 */
package kr.teltevex.flash;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.preference.PreferenceManager;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;

/**
 * Shared set-up: the app's preferences, a device with or without a back flash, and a launch the
 * way the launcher starts SmartFlash.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class FlashTestBase {
    final Application app = RuntimeEnvironment.getApplication();
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /** A back camera with a flash unit, as camera2 and the package manager report it. */
    void addFlashCamera() {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        // The flash flag and the back-facing lens are both set, so a lookup for a back camera with
        // a flash finds camera "0".
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(app.getSystemService(CameraManager.class)).addCamera("0", characteristics);
        // The package-manager feature is set as well, so a check through FEATURE_CAMERA_FLASH
        // agrees with camera2.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
    }

    boolean torchOn() {
        // Reads the shadow's torch state for camera "0", the id addFlashCamera registers. It
        // reflects the last setTorchMode the app made on that id.
        return shadowOf(app.getSystemService(CameraManager.class)).getTorchMode("0");
    }

    /** A device probed on an earlier launch, with the light off at start. */
    void probed(boolean led) {
        // A stored devicewidth marks the device as already probed. The width 60 is below the 180
        // that LaunchTest shows forcing landscape. onstartflash false keeps the light off at
        // launch, and commit writes everything before the activity reads it.
        prefs.edit().putString("devicewidth", "60").putBoolean("isled", led)
                .putBoolean("onstartflash", false).commit();
        if (led) addFlashCamera();
    }

    ActivityController<SmartFlash> controller() {
        ActivityController<SmartFlash> controller = Robolectric.buildActivity(SmartFlash.class).setup();
        // setup runs create, start and resume. Idling the main looper afterwards runs whatever the
        // activity posted, such as its dialogs.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    SmartFlash launch() {
        return controller().get();
    }
}

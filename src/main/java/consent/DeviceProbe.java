/*
 * Measures the device for the record the first launch keeps: the screen width in millimetres in
 * natural orientation, whether a flash exists, and whether a default motion-detect sensor exists.
 * Each method asks the held Activity again, so the calls can come in any order and nothing is
 * cached.
 */
package consent;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;

import flash.Camera2Flashlight;

/**
 * Reads what the first launch stores about the device: the screen width, the LED and sensor 30.
 */
public final class DeviceProbe {
    private final Activity activity;

    public DeviceProbe(Activity activity) {
        this.activity = activity;
    }

    /**
     * Width in millimetres of the screen in the device's natural orientation.
     */
    public float width() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        // getRealMetrics reports pixels for the current rotation, so the rotation decides which
        // axis is the natural width.
        int rotation = display.getRotation();
        // Turned a quarter, the natural width is the current height.
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            // Pixels divided by dots per inch give inches, and 25.4 turns inches into millimetres.
            // For example, 320 px at 160 dpi is 2 in, which is 50.8 mm.
            return metrics.heightPixels / metrics.ydpi * 25.4f;
        }
        return metrics.widthPixels / metrics.xdpi * 25.4f;
    }

    /**
     * True when a back camera has a flash unit.
     */
    public boolean hasLed() {
        return new Camera2Flashlight(activity).hasFlash();
    }

    /**
     * A missing sensor service gives false, the same as a missing motion-detect sensor.
     */
    public boolean hasSensor30() {
        SensorManager sensorManager = (SensorManager) activity.getSystemService(Activity.SENSOR_SERVICE);
        return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_MOTION_DETECT) != null;
    }
}

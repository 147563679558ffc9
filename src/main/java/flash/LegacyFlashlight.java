/*
 * Switches the torch with the old Camera API by setting the flash mode on the caller's Parameters
 * object and applying it back to the caller's camera.
 */
package flash;

import android.hardware.Camera;

public final class LegacyFlashlight {
    private final Camera.Parameters parameters;
    private final Camera camera;

    public LegacyFlashlight(Camera camera, Camera.Parameters parameters) {
        this.camera = camera;
        this.parameters = parameters;
    }

    public final void turnOn() {
        try {
            // The same Parameters object is changed and applied on every call, so any other
            // settings it holds are applied again too.
            this.parameters.setFlashMode("torch");
            this.camera.setParameters(this.parameters);
        } catch (RuntimeException camEx) {
            camEx.printStackTrace();
        }

    }

    public final void turnOff() {
        try {
            this.parameters.setFlashMode("off");
            this.camera.setParameters(this.parameters);
        } catch (RuntimeException exception) {
            exception.printStackTrace();
        }

    }
}

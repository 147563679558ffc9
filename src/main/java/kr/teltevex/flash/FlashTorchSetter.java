/*
 * Toggles the torch on a camera opened through the old Camera API. It flips the flash mode in the
 * Parameters it was given and writes them back. Each apply reads the mode from that same object,
 * so repeated calls alternate.
 */
package kr.teltevex.flash;

import android.hardware.Camera;

/**
 * Switches the torch through the camera's parameters: off where it is on, on where it is off.
 */
final class FlashTorchSetter {
    final Camera camera;
    final Camera.Parameters parameters;

    FlashTorchSetter(final Camera camera0, final Camera.Parameters parameters0) {
        camera = camera0;
        parameters = parameters0;
    }

    final void apply() {
        try {
            // A refused setParameters is only logged, like the other flash helpers.
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode())
                    ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
            // Until setParameters runs, the new mode exists only in the local Parameters object.
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Controls the flash torch through the camera2 API. The constructor probes the camera list once to
 * choose a camera id. hasFlash reports whether one was found, and turnOn and turnOff switch its
 * torch mode. When no id is found, both switch methods do nothing.
 */
package flash;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

public final class Camera2Flashlight {
    private final CameraManager cameraManager;
    private String cameraId;

    public Camera2Flashlight(Context context) {
        // getSystemService may return null, which is why the torch methods check cameraManager.
        this.cameraManager = (CameraManager)context.getSystemService(Context.CAMERA_SERVICE);
        if (this.cameraId == null) {

            try {
                String[] cameraIds = this.cameraManager.getCameraIdList();
                int count = cameraIds.length;
                int index = 0;

                // Picks the first back-facing camera that has a flash unit.
                String foundId;
                while(true) {
                    if (index >= count) {
                        // When no camera qualifies, cameraId stays null and hasFlash returns
                        // false.
                        foundId = null;
                        break;
                    }

                    String candidateId = cameraIds[index];
                    CameraCharacteristics characteristics = this.cameraManager.getCameraCharacteristics(candidateId);
                    Boolean flashAvailable  = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                    Integer lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
                    // CameraCharacteristics.get returns null for keys a device doesn't report, so
                    // both values are null-checked before they are unboxed.
                    if (flashAvailable  != null && flashAvailable && lensFacing != null && lensFacing == CameraCharacteristics.LENS_FACING_BACK) {
                        foundId = candidateId;
                        break;
                    }

                    ++index;
                }

                this.cameraId = foundId;
            } catch (Exception | AssertionError e) {
                this.cameraId = null;
                e.printStackTrace();
            }

        }
    }

    /**
     * True when a back camera with a flash unit was found.
     */
    public final boolean hasFlash() {
        return this.cameraId != null;
    }

    public final void turnOn() {
        try {

            if (this.cameraManager != null) {
               if (this.cameraId != null) {
                   // setTorchMode throws CameraAccessException when the camera is in use or
                   // disconnected.
                   this.cameraManager.setTorchMode(this.cameraId, true);
                   return;
               }
            }

        } catch (Exception e) {
            // The error is printed and swallowed, and the torch state stays as it was.
            e.printStackTrace();
        }

    }

    public final void turnOff() {
        try {

            if (this.cameraManager != null) {
                if (this.cameraId != null) {
                    this.cameraManager.setTorchMode(this.cameraId, false);
                    return;
                }
            }

        } catch (Exception e) {
            // As in turnOn, a failure leaves the torch state as it was.
            e.printStackTrace();
        }

    }
}

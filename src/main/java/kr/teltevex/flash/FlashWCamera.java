/*
 * Provides the preview surface that the flashlight needs. When the surface is created it opens the
 * camera into the static FlashWService.camera and attaches the preview to this view. When the
 * surface changes it records the flash modes the camera supports and turns the flash on, using one
 * of three sequences that DeviceFlashChecker picks. The camera, its parameters and the flags are
 * shared statics, so other classes can see and release the same camera. Any failure along the way
 * clears SmartFlash.flashAvailable.
 */
package kr.teltevex.flash;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import java.io.IOException;
import java.util.List;

public class FlashWCamera extends SurfaceView implements SurfaceHolder.Callback {

    private Context context;
    private SurfaceHolder holder;
    /**
     * Torch mode is the default; surfaceChanged replaces it with FLASH_MODE_ON when
     * DeviceFlashChecker.needsFlashModeOn() is true.
     */
    private String flashMode = Camera.Parameters.FLASH_MODE_TORCH;

    public FlashWCamera(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.context = context;
        holder = getHolder();
        holder.addCallback(this);
        // Older platform versions need this buffer type before a camera can preview into the
        // surface; newer versions ignore the call.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        try {
            if (FlashWService.camera != null) {
                // The parameters are stored in the shared static so that the flash helpers here
                // and FlashWService.releaseCamera all work on the same object.
                FlashWService.parameters = FlashWService.camera.getParameters();
            }

            if (FlashWService.camera == null) {
                // A null camera with the permission granted means the open in surfaceCreated
                // failed, so the user is told; without the permission no toast is shown.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(context, context.getString(R.string.camera_busy_error), Toast.LENGTH_LONG).show();
                }
                // camera was not opened, so the flash is not available
                SmartFlash.flashAvailable = false;
                return;
            } else {
                List<String> supModes =
                    FlashWService.camera.getParameters().getSupportedFlashModes();

                // List.toString gives a string such as "[off, torch]"; a camera with no flash
                // returns null, which is stored as an empty string.
                FlashWService.supportedModes = (supModes == null) ? "" : supModes.toString();

                if (DeviceFlashChecker.needsFlashModeOn()) {
                    flashMode = Camera.Parameters.FLASH_MODE_ON;
                }

                if (DeviceFlashChecker.usesTorchSetter()) {
                    new FlashTorchSetter(FlashWService.camera,FlashWService.parameters).apply();
                    FlashWService.camera.startPreview();

                } else if (DeviceFlashChecker.needsEarlyPreview()) {
                    // preview is started before the flash mode is set
                    FlashWService.camera.startPreview();
                    new FlashBlinker(FlashWService.camera, FlashWService.parameters,flashMode).turnOn();

                } else{
                    // In this default order the flash is set before the preview starts. If the
                    // preview fails, it is tried once more with a 160x120 preview size, and
                    // flashAvailable is cleared only if that also fails.
                    new FlashBlinker(FlashWService.camera, FlashWService.parameters,flashMode).turnOn();

                    try {
                        FlashWService.camera.startPreview();
                    } catch (RuntimeException runtimeException) {
                        runtimeException.printStackTrace();

                        // retry with a small preview size
                        try {
                            FlashWService.parameters.setPreviewSize(160, 120);
                            FlashWService.camera.setParameters(FlashWService.parameters);
                            FlashWService.camera.startPreview();

                        } catch (RuntimeException s4exe) {
                            SmartFlash.flashAvailable = false;
                            s4exe.printStackTrace();
                        }
                    }
                }
                // When keepPreview is set, the preview is stopped again once the flash has been
                // switched on.
                if (FlashWService.keepPreview) {
                    FlashWService.camera.stopPreview();
                }
            }
        } catch (RuntimeException e) {
            // A runtime error from any camera call above is only logged, and flashAvailable keeps
            // its current value.
            e.printStackTrace();
            return;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A camera that is already held is reused, so a surface that is created again does not
        // open a second one.
        if (FlashWService.camera == null) {
            try {
                // Camera.open() returns null when there is no back-facing camera; the next call
                // then throws, which the general catch handles.
                FlashWService.camera = Camera.open();
                FlashWService.camera.setPreviewDisplay(this.holder);

            } catch (IOException e) {
                // An IOException comes from setPreviewDisplay, after the open succeeded, so the
                // camera is released and cleared here.
                FlashWService.camera.release();
                FlashWService.camera = null;
                SmartFlash.flashAvailable = false;
            } catch (Exception e) {
                e.printStackTrace();
                SmartFlash.flashAvailable = false;
            }
        }
    }

    /**
     * The camera is not released here; FlashWService.releaseCamera does that.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }
}

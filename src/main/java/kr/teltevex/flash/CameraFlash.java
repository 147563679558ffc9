/*
 * Hosts a camera preview surface and uses it to switch the torch on and off through the legacy
 * Camera API. The surface callbacks own the camera: surfaceCreated opens it and binds it to this
 * view's holder, surfaceChanged caches its parameters or shows a busy toast, and surfaceDestroyed
 * stops and releases it. Both flash methods do nothing until the camera and its parameters are
 * set, so they act only between surfaceChanged and surfaceDestroyed.
 */
package kr.teltevex.flash;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import flash.LegacyFlashlight;

public class CameraFlash extends SurfaceView implements SurfaceHolder.Callback {
    private final SurfaceHolder holder;
    private final Context context;
    private Camera camera = null;
    /**
     * Cached from the open camera in surfaceChanged; both flash methods need it set.
     */
    private Camera.Parameters cameraParams = null;

    protected final void turnOffFlash() {
        if (this.camera == null) {
            return;
        }
        if (this.cameraParams == null) {
            return;
        }
        new LegacyFlashlight(this.camera, this.cameraParams).turnOff();
    }

    /**
     * After switching the torch on, starts the preview; if that throws, retries once with a 160 by
     * 120 preview size, and a second failure is only logged.
     */
    protected final void turnOnFlash() {
        if (this.camera == null) {
            return;
        }
        if (this.cameraParams != null) {
            new LegacyFlashlight(this.camera, this.cameraParams).turnOn();
            try {
                this.camera.startPreview();
            } catch (RuntimeException e) {
                e.printStackTrace();
                try {
                    this.cameraParams.setPreviewSize(160, 120);
                    this.camera.setParameters(this.cameraParams);
                    this.camera.startPreview();
                } catch (RuntimeException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    public CameraFlash(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        SurfaceHolder surfaceHolder = getHolder();
        this.holder = surfaceHolder;
        surfaceHolder.addCallback(this);
    }

    /**
     * Refreshes the cached parameters each time the surface changes; a runtime error here is
     * logged and leaves the previous values in place.
     */
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        try {
            if (this.camera != null) {
                this.cameraParams = this.camera.getParameters();
            }
            // With the permission granted, a camera still null here failed to open for another
            // reason and is reported as busy.
            if (this.camera == null && ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(context, context.getString(R.string.camera_busy_error), Toast.LENGTH_LONG).show();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (this.camera == null) {
            try {
                // Any failure releases an opened camera and resets camera to null, which the other
                // methods treat as having no camera.
                this.camera = Camera.open();
                this.camera.setPreviewDisplay(this.holder);
            } catch (Exception e) {
                if (this.camera != null) this.camera.release();
                this.camera = null;
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops and releases the camera, then clears both fields even if release threw, so flash calls
     * become no-ops and the next surfaceCreated opens a new camera.
     */
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (this.camera != null) {
            try {
                this.camera.stopPreview();
                this.camera.release();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            this.camera = null;
            this.cameraParams = null;
        }
    }
}

/*
 * Holds the shared static state (camera, parameters, flags) that the camera view, the close
 * activity and the receiver read and change. Each start command passes flashOn to the widget
 * through a broadcast and shows or cancels the notification to match. Destroying the service
 * clears flashOn and hands camera release to a background thread. releaseCamera switches the flash
 * off and frees the camera. Because the state is static, it stays in place between instances of
 * the service.
 */
package kr.teltevex.flash;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Build;
import android.os.IBinder;
import androidx.core.app.NotificationCompat;

import flash.LegacyFlashlight;

public class FlashWService extends Service {
    protected static boolean closing;
    protected static boolean flashOn;
    protected static boolean serviceLaunched;
    protected static Camera camera;
    protected static Camera.Parameters parameters;
    protected static String supportedModes;

    /**
     * When true, releaseCamera leaves out stopPreview and surfaceChanged stops the preview right
     * after turning the flash on.
     */
    protected static Boolean keepPreview = false;

    /**
     * Returns at once if no camera is held. If no parameters were stored, they are read from the
     * camera first.
     */
    protected static void releaseCamera() {
        if (camera == null) {
            return;
        } else {
            if (parameters == null) {
                parameters = camera.getParameters();
            }
            if (DeviceFlashChecker.usesTorchSetter()){
                new FlashTorchSetter(FlashWService.camera,FlashWService.parameters).apply();
            } else {
                new LegacyFlashlight(FlashWService.camera, FlashWService.parameters).turnOff();
            }

            // The camera is set to null on both the success path and the error path, so
            // surfaceCreated opens a new one next time.
            try {
                if (!keepPreview) {
                    FlashWService.camera.stopPreview();
                }
                FlashWService.camera.release();
                FlashWService.camera = null;
            } catch (Exception e) {
                FlashWService.camera = null;
                e.printStackTrace();
            }
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service cannot be bound; it is driven only through startService and stopService.
        return null;
    }

    @Override
    public void onDestroy() {
        flashOn = false;

        // Camera release runs on a separate thread instead of the main thread.
        new Thread(new CameraReleaser(this)).start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent intentWidget = new Intent(this, FlashWReceiver.class);
        intentWidget.setAction("Smart_Flashlight_Lite");
        intentWidget.putExtra("flash led", (flashOn ? "on" : "off"));
        sendBroadcast(intentWidget);

        NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

        if (flashOn) {
            Intent quickIntent = new Intent(this, FlashWClose.class);
            // Request code 0 with FLAG_UPDATE_CURRENT makes every notification reuse the same
            // PendingIntent.
            PendingIntent closeIntent = PendingIntent.getActivity(this,0,quickIntent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // Notification channels exist only on API 26 and later; creating a channel whose id
            // already exists changes nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel =new NotificationChannel("my_channel_flash", "Flashlight Channel", NotificationManager. IMPORTANCE_LOW);
                // Create a notification channel
                notificationManager.createNotificationChannel(channel);
            }
            Notification noti = new NotificationCompat.Builder(this, "my_channel_flash")
                    .setContentIntent(closeIntent)
                    .setSmallIcon(R.drawable.flash_notice)
                    .setContentTitle("Smart Flashlight")
                    .setContentText(getString(R.string.notice_turnoff))
                    .build();
            // The drawable id is used as the notification id, so the cancel call below removes
            // this same notification.
            notificationManager.notify(R.drawable.flash_notice,noti);
        } else {
            notificationManager.cancel(R.drawable.flash_notice);
        }

        // START_NOT_STICKY keeps the system from recreating the service after it is killed.
        return START_NOT_STICKY;
    }
}

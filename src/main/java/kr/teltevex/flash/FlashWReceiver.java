/*
 * Redraws the home-screen widget when FlashWService broadcasts the flash state. The widget shows
 * the on or off icon, and tapping it opens FlashWMain.
 */
package kr.teltevex.flash;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class FlashWReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the action string that FlashWService.onStartCommand sets is handled; other
        // broadcasts are ignored.
        if (intent.getAction().equals("Smart_Flashlight_Lite")) {

            Intent launcher = new Intent (context, FlashWMain.class);
            // Newer Android versions require an explicit mutability flag on a PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getActivity(context,0,launcher,PendingIntent.FLAG_IMMUTABLE);
            RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.flash_widget);

            updateViews.setOnClickPendingIntent(R.id.icon_widget,pendingIntent);
            // The extra value "on" selects the on icon; any other value selects the off icon.
            updateViews.setImageViewResource(R.id.icon_widget,
                    intent.getStringExtra("flash led").equals("on")
                            ? R.drawable.flash_widget_on
                            : R.drawable.flash_widget_off);

            ComponentName thisWidget = new ComponentName(context, FlashWProvider.class);
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            // Updating by ComponentName applies these views to every placed instance of the
            // FlashWProvider widget.
            manager.updateAppWidget(thisWidget, updateViews);

        }
    }
}

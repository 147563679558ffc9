package kr.teltevex.flash;

import android.app.ActivityOptions;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

public class FlashWProvider extends AppWidgetProvider {
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] iArr) {
        PendingIntent activity;
        Intent intent = new Intent(context, FlashWMain.class);
        // On API 34 and above, mode 1 explicitly allows the widget's PendingIntent to start the
        // activity from the background.
        if (Build.VERSION.SDK_INT >= 34) {
            activity = PendingIntent.getActivity(context, 0, intent, 67108864, ActivityOptions.makeBasic().setPendingIntentBackgroundActivityStartMode(1).toBundle());
        } else {
            // 67108864 is PendingIntent.FLAG_IMMUTABLE. Request code 0 and the same intent give
            // every widget one shared PendingIntent.
            activity = PendingIntent.getActivity(context, 0, intent, 67108864);
        }
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.flash_widget);
        remoteViews.setOnClickPendingIntent(R.id.icon_widget, activity);
        appWidgetManager.updateAppWidget(iArr, remoteViews);
    }
}

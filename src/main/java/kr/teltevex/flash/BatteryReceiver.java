package kr.teltevex.flash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.view.MenuItem;

/**
 * Listens for battery-changed broadcasts, stores the charge level and the formatted temperatures
 * in SmartFlash, and refreshes the first two menu items when the menu exists and battery display
 * is enabled.
 */
final class BatteryReceiver extends BroadcastReceiver {
        final SmartFlash flash;

        BatteryReceiver(final SmartFlash flash0) {
            super();
            this.flash = flash0;
        }

        @Override
        public final void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();

            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                flash.batteryLevel = intent.getIntExtra("level", 0);
                final int temperature = intent.getIntExtra("temperature", 0);

                // The temperature extra is in tenths of a degree, and integer division drops the
                // fraction before formatting. For example, 287 gives 28, shown as "28.0" °C, and
                // 28 * 1.8 + 32 = 82.4, shown as "82" °F.
                flash.celsius = SmartUtils.decimalFormat.format(temperature / 10);
                flash.fahrenheit = SmartUtils.integerFormat.format((temperature / 10) * 1.8d + 32.0d);

                // The options menu is null until it has been created, so early broadcasts only
                // update the stored fields.
                if (flash.optionsMenu != null && flash.batteryEnabled) {
                    final MenuItem item = flash.optionsMenu.getItem(0);
                    item.setIcon(flash.batteryIconFor(flash.batteryLevel)).setTitle(flash.batteryLevel + "%");
                    flash.optionsMenu.getItem(1).setTitle(flash.batteryLevel + "%    ");
                }
            }
        }

        @Override
        public final IBinder peekService(final Context context, final Intent intent) {
            return super.peekService(context, intent);
        }
    }

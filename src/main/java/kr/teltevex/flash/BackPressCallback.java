/*
 * Decides what the back key does in SmartFlash, in priority order. An open navigation drawer is
 * closed first. Otherwise an open color palette is closed and the previous screen color restored.
 * Otherwise the activity either finishes or shows a rating prompt whose buttons are
 * RateClickListener and DismissClickListener instances. The prompt's outcome is stored in the
 * "smartcomment" preference, which this class reads on later presses.
 */
package kr.teltevex.flash;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import consent.ColorPalette;

final class BackPressCallback extends OnBackPressedCallback {
    final SmartFlash flash;
    final Context context;

    BackPressCallback(final SmartFlash flash0, final Context context0) {
        // Passing true enables the callback from construction, so it intercepts every back press
        // until disabled.
        super(true);
        flash = flash0;
        context = context0;
    }

    @Override
    public final void handleOnBackPressed() {
        final DrawerLayout drawerLayout = flash.findViewById(R.id.drawer_layout);

        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (flash.colorButtonEnabled && flash.palletOpen) {
            flash.palletOpen = false;

            flash.findViewById(R.id.pallet_screen).setVisibility(View.INVISIBLE);
            flash.findViewById(R.id.button_close).setVisibility(View.INVISIBLE);

            // Only a changed color needs reverting: the palette cell is repainted with the color
            // being abandoned, and the root layout and navigation bar get previousColor back.
            if (flash.previousColor != flash.screenColor) {
                ((LinearLayout) flash.findViewById(ColorPalette.idForColor(flash.screenColor)))
                        .setBackgroundColor(flash.screenColor);

                // If rootLayout is null only the visible recoloring is skipped; screenColor is
                // still reverted below.
                if (flash.rootLayout != null) {
                    flash.rootLayout.setBackgroundColor(flash.previousColor);
                    flash.getWindow().setNavigationBarColor(flash.previousColor);
                }

                flash.screenColor = flash.previousColor;
            }
        } else {
            final boolean smartComment = flash.prefs.getBoolean("smartcomment", true);
            final Context context0 = context;

            // Rating prompt
            if(!(!flash.exitRequested && smartComment && SmartUtils.isNetworkAvailable(context0) && (flash.smartCount >= 5)
                    && ((flash.smartCount - 5) % 3 == 0)) || flash.smartCount > 15) {
                flash.finish();

                // SOS cleanup runs only when the pattern is active, after finish() has been
                // requested.
                if (flash.sosOn) {
                    SmartFlash.clearSosFlag(flash);
                }
            } else {
                // The light theme is applied only while the dialog is built and shown, then the
                // transparent theme is restored.
                flash.setTheme(R.style.MyTheme_LIGHT);
                final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context0).edit();
                AlertDialog.Builder builder = new AlertDialog.Builder(context0);
                builder.setTitle(R.string.rate_title);
                builder.setIcon(R.drawable.ic_star);

                builder.setMessage(context0.getString(R.string.rate_msg));

                builder.setCancelable(true);
                // The argument order picks the listener kind: (context, editor) is kind 0, which
                // opens the store page, and (editor, context) is kind 1, which declines and
                // finishes.
                builder.setPositiveButton(R.string.ok, new RateClickListener(context0, editor));
                builder.setNegativeButton(R.string.rate_nothanks, new RateClickListener(editor, context0));
                // "Later" only dismisses and leaves the preference untouched, so the prompt can
                // return at the next qualifying count.
                builder.setNeutralButton(R.string.rate_later, new DismissClickListener(0));

                builder.show();
                flash.setTheme(R.style.MyTheme_TRANSPARENT_d);

                SmartFlash.markRatePromptShown(flash);
            }
        }
    }
}

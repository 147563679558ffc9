package kr.teltevex.flash;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Connects SmartFlash's toolbar to its drawer. In landscape it hides the banner while the drawer
 * is open and shows it again once the drawer closes.
 */
final class DrawerToggle extends ActionBarDrawerToggle {
    final SmartFlash flash;

    DrawerToggle(final SmartFlash flash0, final Activity activity, final DrawerLayout drawerLayout, final Toolbar toolbar) {
        super(activity, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        flash = flash0;
    }

    @Override
    public final void onDrawerClosed(final View drawerView) {
        super.onDrawerClosed(drawerView);
        // 광고 보임 - Ad vis
        if (flash.adView != null && flash.landscape) {
            flash.adView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onDrawerOpened(final View drawerView) {
        // 광고 숨김 - Ad hidden
        if (flash.adView != null && flash.landscape) {
            flash.adView.setVisibility(View.INVISIBLE);
        }

        super.onDrawerOpened(drawerView);
    }
}

/*
 * Opens the terms page named by a string resource with a VIEW intent when the preference is
 * clicked.
 */
package kr.teltevex.flash;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

final class HomepageClickListener implements Preference.OnPreferenceClickListener {
    final PrefActivity prefActivity;

    HomepageClickListener(PrefActivity prefActivity) {
        this.prefActivity = prefActivity;
    }

    public final boolean onPreferenceClick(Preference preference) {
        try {
            prefActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(prefActivity.getString(R.string.my_homepage_terms))));
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return true;
        }
    }
}

/*
 * Builds the settings screen from activity_pref and the preferences XML, then wires listeners to
 * the camera-API checkbox, the flash-time list, the terms row and the close view.
 * PrefChangeListener gets this activity and a mode number: 0 for the camera-API switch and 1 for
 * flash time. PrefActivityTest shows the results: the switch disables keep-on, and flash time sets
 * its own summary.
 */
package kr.teltevex.flash;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;

/**
 * Settings screen. The listeners change keepOnPreference and flashTimePreference, and each is run
 * once on open so the screen starts in the state it would leave.
 */
public class PrefActivity extends PreferenceActivity {
    CheckBoxPreference keepOnPreference;
    ListPreference flashTimePreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pref);
        addPreferencesFromResource(R.xml.preferences);
        // Both fields must be assigned before the listener calls below, because those calls reach
        // them through this activity.
        keepOnPreference = (CheckBoxPreference) findPreference("onscreenoff");
        flashTimePreference = (ListPreference) findPreference("flashtime");

        CheckBoxPreference cameraApiPreference = (CheckBoxPreference) findPreference("iscameraapi");
        PrefChangeListener cameraApiListener = new PrefChangeListener(this, 0);
        cameraApiPreference.setOnPreferenceChangeListener(cameraApiListener);
        // Calling the listener directly with the checkbox's current state applies that state at
        // open. A stored true therefore leaves keep-on disabled from the start.
        cameraApiListener.onPreferenceChange(cameraApiPreference, cameraApiPreference.isChecked());

        PrefChangeListener flashTimeListener = new PrefChangeListener(this, 1);
        flashTimePreference.setOnPreferenceChangeListener(flashTimeListener);
        // The current stored value is passed in the same way, so the summary matches the saved
        // flash time as soon as the screen opens.
        flashTimeListener.onPreferenceChange(flashTimePreference, flashTimePreference.getValue());

        findPreference("terms").setOnPreferenceClickListener(new HomepageClickListener(this));
        // pref_close belongs to activity_pref rather than to the preference list, so it is looked
        // up as a normal view.
        findViewById(R.id.pref_close).setOnClickListener(new ScreenClickListener(this, 1));
    }
}

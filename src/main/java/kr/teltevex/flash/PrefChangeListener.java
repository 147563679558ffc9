/*
 * Reacts to changes of two preferences in PrefActivity, chosen by kind, and returns true so each
 * change is kept. Kind 0 ties keepOnPreference to a boolean setting; any other kind shows the
 * chosen flash time's entry as the summary.
 */
package kr.teltevex.flash;

import android.preference.Preference;

final class PrefChangeListener implements Preference.OnPreferenceChangeListener {
    public final int kind;
    final PrefActivity prefActivity;

    public PrefChangeListener(PrefActivity prefActivity, int kind) {
        this.kind = kind;
        this.prefActivity = prefActivity;
    }

    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // Default position when seconds matches no listed value.
        int index = 0;
        switch (this.kind) {
            case 0:
                // Turning the setting on disables and unchecks keepOnPreference and blanks its
                // summary; turning it off enables it again and restores the summary text.
                if (Boolean.parseBoolean(newValue.toString())) {
                    prefActivity.keepOnPreference.setEnabled(false);
                    prefActivity.keepOnPreference.setChecked(false);
                    prefActivity.keepOnPreference.setSummary("");
                } else {
                    prefActivity.keepOnPreference.setEnabled(true);
                    prefActivity.keepOnPreference.setSummary(R.string.pref_keepon_summary);
                }
                return true;
            default:
                // Maps seconds to the list position: 0, 30, 60, 120, 300, 600, 1800, 3600 and 7200
                // become indexes 0 to 8, e.g. 300 gives 4; any other number stays at 0, and a
                // non-numeric value makes parseInt throw.
                int seconds = Integer.parseInt(newValue.toString());
                if (seconds != 0) {
                    if (seconds != 30) {
                        if (seconds != 60) {
                            if (seconds != 120) {
                                if (seconds != 300) {
                                    if (seconds != 600) {
                                        if (seconds != 1800) {
                                            if (seconds != 3600) {
                                                if (seconds == 7200) {
                                                    index = 8;
                                                }
                                            } else {
                                                index = 7;
                                            }
                                        } else {
                                            index = 6;
                                        }
                                    } else {
                                        index = 5;
                                    }
                                } else {
                                    index = 4;
                                }
                            } else {
                                index = 3;
                            }
                        } else {
                            index = 2;
                        }
                    } else {
                        index = 1;
                    }
                }
                // The index is set before reading getEntry so the summary shows the label of the
                // new value, not the old one.
                prefActivity.flashTimePreference.setValueIndex(index);
                prefActivity.flashTimePreference.setSummary(prefActivity.flashTimePreference.getEntry());
                return true;
        }
    }
}

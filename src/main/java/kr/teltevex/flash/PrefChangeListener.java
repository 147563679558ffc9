package kr.teltevex.flash;

import android.preference.Preference;

/**
 * kind 0 handles the LED toggle; any other kind handles the flash-time list.
 */
final class PrefChangeListener implements Preference.OnPreferenceChangeListener {
    public final int kind;
    final PrefActivity prefActivity;

    public PrefChangeListener(PrefActivity prefActivity, int i) {
        this.kind = i;
        this.prefActivity = prefActivity;
    }

    public final boolean onPreferenceChange(Preference preference, Object obj) {
        int kind = this.kind;
        int i = 0;
        PrefActivity prefActivity = this.prefActivity;
        switch (kind) {
            case 0:
                // When the new value is true, keep-on is disabled and unchecked; otherwise it is
                // re-enabled with its summary.
                if (Boolean.parseBoolean(obj.toString())) {
                    prefActivity.keepOnPreference.setEnabled(false);
                    prefActivity.keepOnPreference.setChecked(false);
                    prefActivity.keepOnPreference.setSummary("");
                } else {
                    prefActivity.keepOnPreference.setEnabled(true);
                    prefActivity.keepOnPreference.setSummary(R.string.pref_keepon_summary);
                }
                return true;
            default:
                // Maps seconds to the list index: 0→0, 30→1, 60→2, 120→3, 300→4, 600→5, 1800→6,
                // 3600→7, 7200→8. This order must match the entries.
                int parseInt = Integer.parseInt(obj.toString());
                if (parseInt != 0) {
                    if (parseInt != 30) {
                        if (parseInt != 60) {
                            if (parseInt != 120) {
                                if (parseInt != 300) {
                                    if (parseInt != 600) {
                                        if (parseInt != 1800) {
                                            if (parseInt != 3600) {
                                                if (parseInt == 7200) {
                                                    i = 8;
                                                }
                                            } else {
                                                i = 7;
                                            }
                                        } else {
                                            i = 6;
                                        }
                                    } else {
                                        i = 5;
                                    }
                                } else {
                                    i = 4;
                                }
                            } else {
                                i = 3;
                            }
                        } else {
                            i = 2;
                        }
                    } else {
                        i = 1;
                    }
                }
                // An unknown value falls back to index 0, the first entry.
                prefActivity.flashTimePreference.setValueIndex(i);
                prefActivity.flashTimePreference.setSummary(prefActivity.flashTimePreference.getEntry());
                // Returning true lets the new value be stored.
                return true;
        }
    }
}

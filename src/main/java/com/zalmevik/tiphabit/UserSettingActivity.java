/*
 * Shows the settings screen loaded from the settings XML resource and checks each edit to six text
 * preferences before it is stored. The four habits and the split all go through the activity's own
 * onPreferenceChange, while the default habit index gets its own anonymous listener with a
 * narrower range. Every listener shows a success or failure toast and returns true to save the new
 * text or false to keep the old value.
 */
package com.zalmevik.tiphabit;

import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.Toast;

public class UserSettingActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);

        // Each preference is found by a key from the string resources, so those keys must match
        // the ones declared in the settings XML.
        EditTextPreference habit1 = (EditTextPreference) findPreference(getString(R.string.habit1_key));
        habit1.setOnPreferenceChangeListener(this);

        EditTextPreference habit2 = (EditTextPreference) findPreference(getString(R.string.habit2_key));
        habit2.setOnPreferenceChangeListener(this);

        EditTextPreference habit3 = (EditTextPreference) findPreference(getString(R.string.habit3_key));
        habit3.setOnPreferenceChangeListener(this);

        EditTextPreference habit4 = (EditTextPreference) findPreference(getString(R.string.habit4_key));
        habit4.setOnPreferenceChangeListener(this);

        EditTextPreference split = (EditTextPreference) findPreference(getString(R.string.split_key));
        split.setOnPreferenceChangeListener(this);

        EditTextPreference habitDefIdx = (EditTextPreference) findPreference(getString(R.string.habit_def_idx_key));
        // The default habit index must be between 1 and 4
        habitDefIdx.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // An empty entry is turned down before parsing, leaving the stored value
                // unchanged.
                if(newValue.equals("")) {
                    Toast.makeText(getApplicationContext(), getString(R.string.set_failed), Toast.LENGTH_SHORT).show();
                    return false;
                }
                else {
                    try {
                        // The value arrives as the entered text, so it is cast and parsed; for
                        // example "3" passes while "5", "0" or "two" all fail.
                        int tmp = Integer.parseInt((String) newValue);
                        // Out-of-range numbers are thrown as NumberFormatException so they share
                        // the catch block's failure toast and false return.
                        if (tmp > 4 || tmp < 1)
                            throw new NumberFormatException();
                        else {
                            Toast.makeText(getApplicationContext(), getString(R.string.set_success), Toast.LENGTH_SHORT).show();
                            return true;
                        }
                    } catch (NumberFormatException e) {
                        Toast.makeText(getApplicationContext(), getString(R.string.set_failed), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
            }
        });
    }

    /**
     * Rejects empty text, non-integers, anything above 100 or below 0, and a split below 1, and stores
     * any other integer.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if(newValue.equals("")) {
            Toast.makeText(getApplicationContext(), getString(R.string.set_failed), Toast.LENGTH_SHORT).show();
            return false;
        }
        else {
            try {
                int tmp = Integer.parseInt((String) newValue);
                // The lower bound depends on the key: the split needs at least 1 and each habit at
                // least 0, so "0" is refused for the split but kept for a habit, while "101" is
                // refused for both.
                if(tmp > 100 || tmp < (preference.getKey().equals(getString(R.string.split_key))?1:0))
                    throw new NumberFormatException();
                else {
                    Toast.makeText(getApplicationContext(), getString(R.string.set_success), Toast.LENGTH_SHORT).show();
                    return true;
                }
            } catch (NumberFormatException e) {
                Toast.makeText(getApplicationContext(), getString(R.string.set_failed), Toast.LENGTH_SHORT).show();
                return false;
            }
        }
    }
}

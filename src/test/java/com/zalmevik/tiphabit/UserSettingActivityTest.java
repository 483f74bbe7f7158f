/*
 * Checks the validation that UserSettingActivity attaches to its preferences by calling each
 * change listener directly and reading the toast that it shows.
 */
package com.zalmevik.tiphabit;

import static org.junit.Assert.assertEquals;

import android.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserSettingActivityTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own freshly set-up
     * activity.
     */
    private final UserSettingActivity activity = Robolectric.buildActivity(UserSettingActivity.class).setup().get();

    private void assertChange(int key, String value, boolean accepted) {
        Preference preference = activity.findPreference(activity.getString(key));
        // The value doubles as the failure message, naming the input that went wrong; a true
        // result means the change is accepted.
        assertEquals(value, accepted, preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value));
        assertEquals(activity.getString(accepted ? R.string.set_success : R.string.set_failed),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void habitsAndSplitAcceptWholeNumbersUpTo100() {
        // 25 and 0 pass for habits, while negative, empty, decimal and 101 fail, and the split
        // refuses 0.
        assertChange(R.string.habit1_key, "25", true);
        assertChange(R.string.habit2_key, "0", true);
        assertChange(R.string.habit2_key, "-5", false);
        assertChange(R.string.split_key, "0", false);
        assertChange(R.string.habit4_key, "", false);
        assertChange(R.string.split_key, "2.5", false);
        assertChange(R.string.habit3_key, "101", false);
    }

    @Test
    public void defaultHabitIndexAcceptsOneToFour() {
        assertChange(R.string.habit_def_idx_key, "4", true);
        assertChange(R.string.habit_def_idx_key, "", false);
        assertChange(R.string.habit_def_idx_key, "5", false);
        assertChange(R.string.habit_def_idx_key, "0", false);
    }
}

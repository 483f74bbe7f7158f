/*
 * Drives MainActivity through Robolectric as a user would: typing into its fields, clicking its
 * keys and radios, and reading back the figures it shows. Each test builds a fresh activity with
 * start(), so preferences written by setPref before that call shape the starting state. The
 * helpers look views up by id on that activity and cast them to TextView or Checkable, so they
 * suit only ids whose views are of those kinds.
 */
package com.zalmevik.tiphabit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    /**
     * setup runs the activity through to resumed and visible; every test calls this before
     * touching any view.
     */
    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Writes to the default shared preferences under the key's string resource; commit is
     * synchronous, so a following start() or settings result already sees the value.
     */
    private void setPref(int key, String value) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(RuntimeEnvironment.getApplication().getString(key), value).commit();
    }

    private TextView view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return view(id).getText().toString();
    }

    private void type(int id, String s) {
        // Figures are read straight after this call, so the activity must update them on setText
        // alone, with no key events.
        view(id).setText(s);
    }

    private void click(int... ids) {
        for (int id : ids)
            view(id).performClick();
    }

    private boolean checked(int id) {
        return ((Checkable) view(id)).isChecked();
    }

    private void assertFigures(String tip, String total, String each) {
        assertEquals(tip, text(R.id.tipText));
        assertEquals(total, text(R.id.totalText));
        assertEquals(each, text(R.id.perPersonText));
    }

    @Test
    public void startShowsTheDefaultSettings() {
        start();
        assertEquals("1", text(R.id.splitEdit));
        assertEquals("10%", text(R.id.habitRadio1));
        assertEquals("15%", text(R.id.habitRadio2));
        assertEquals("20%", text(R.id.habitRadio3));
        assertTrue(checked(R.id.habitRadio2));
        assertFalse(checked(R.id.habitRadio1) || checked(R.id.habitRadio3) || checked(R.id.habitRadio4));
        assertEquals("(15%)", text(R.id.tipPctText));
        assertFalse(view(R.id.tipEdit).isEnabled());
    }

    @Test
    public void billGivesTipTotalAndShare() {
        start();
        type(R.id.splitEdit, "3");
        type(R.id.billEdit, "1000");
        // 15% of 1000 is 150, the total 1150 is shown with a grouping comma, and 1150 / 3 gives
        // 383.33.
        assertFigures("150", "1,150", "383.33");
    }

    @Test
    public void billFieldEdgeCases() {
        start();
        type(R.id.billEdit, "12");
        type(R.id.billEdit, ".");
        // A lone dot is read as zero, so every figure shows 0 instead of failing.
        assertFigures("0", "0", "0");

        type(R.id.billEdit, "20");
        view(R.id.splitEdit).requestFocus();
        // Focusing the bill empties its text while the tip stays 3 (15% of 20); leaving the field
        // brings the 20 back.
        view(R.id.billEdit).requestFocus();
        assertEquals("", text(R.id.billEdit));
        assertEquals("3", text(R.id.tipText));
        view(R.id.splitEdit).requestFocus();
        assertEquals("20", text(R.id.billEdit));
    }

    @Test
    public void splitButtonsAndTypedSplitChangeTheShare() {
        start();
        type(R.id.billEdit, "80");
        click(R.id.plusBtn);
        assertEquals("2", text(R.id.splitEdit));
        // 80 plus 15% is 92, so a split of 2 gives 46; the two minus clicks stop at 1 rather than
        // going below it.
        assertEquals("46", text(R.id.perPersonText));
        click(R.id.minusBtn, R.id.minusBtn);
        assertEquals("1", text(R.id.splitEdit));
        assertEquals("92", text(R.id.perPersonText));
        type(R.id.splitEdit, "4");
        assertEquals("23", text(R.id.perPersonText));
        type(R.id.splitEdit, "0");
        // A split of 0, and one too large for an int, both leave the share at the one-person
        // figure of 92.
        assertEquals("92", text(R.id.perPersonText));
        type(R.id.splitEdit, "99999999999");
        assertEquals("92", text(R.id.perPersonText));
    }

    @Test
    public void habitRadiosSetTheTip() {
        start();
        type(R.id.billEdit, "100");
        click(R.id.habitRadio3);
        assertFalse(checked(R.id.habitRadio2));
        assertEquals("(20%)", text(R.id.tipPctText));
        assertEquals("20", text(R.id.tipText));
        click(R.id.habitRadio4);
        assertTrue(view(R.id.tipEdit).isEnabled());
        // Choosing custom habit 4 enables the tip field and shows 18% before any tip is typed.
        assertEquals("(18%)", text(R.id.tipPctText));
        type(R.id.tipEdit, "25");
        assertEquals("25", text(R.id.tipText));
    }

    @Test
    public void defaultHabitFourEnablesTheCustomTip() {
        // A default index of 4 stored before start selects the custom radio on launch.
        setPref(R.string.habit_def_idx_key, "4");
        start();
        assertTrue(checked(R.id.habitRadio4));
        assertTrue(view(R.id.tipEdit).isEnabled());
        type(R.id.billEdit, "100");
        type(R.id.tipEdit, "30");
        assertEquals("30", text(R.id.tipText));
    }

    @Test
    public void keysActOnTheFocusedField() {
        start();
        view(R.id.billEdit).requestFocus();
        // The second dot is ignored, so the bill keeps a single decimal point.
        click(R.id.oneBtn, R.id.twoBtn, R.id.dotBtn, R.id.dotBtn, R.id.fiveBtn);
        assertEquals("12.5", text(R.id.billEdit));
        click(R.id.delBtn);
        assertEquals("12.", text(R.id.billEdit));
        click(R.id.cleanBtn);
        assertEquals("", text(R.id.billEdit));

        click(R.id.tabBtn);
        assertTrue(view(R.id.splitEdit).isFocused());
        // The split field takes no dot, so only the 3 lands.
        click(R.id.dotBtn, R.id.threeBtn);
        assertEquals("3", text(R.id.splitEdit));
        click(R.id.tabBtn);
        assertTrue(view(R.id.billEdit).isFocused());

        // Tab moves between bill and split, and reaches the tip field only once habit 4 is chosen.
        click(R.id.habitRadio4, R.id.tabBtn, R.id.tabBtn);
        assertTrue(view(R.id.tipEdit).isFocused());
        // The tip field drops the dot as well.
        click(R.id.twoBtn, R.id.dotBtn);
        assertEquals("2", text(R.id.tipEdit));
        click(R.id.tabBtn);
        assertTrue(view(R.id.billEdit).isFocused());
    }

    @Test
    public void resetEmptiesAndFocusesTheBill() {
        start();
        type(R.id.billEdit, "50");
        view(R.id.splitEdit).requestFocus();
        click(R.id.resetBtn);
        assertEquals("", text(R.id.billEdit));
        assertTrue(view(R.id.billEdit).isFocused());
    }

    @Test
    public void roundAlternatesAndNewInputHidesIt() {
        start();
        click(R.id.habitRadio4);
        type(R.id.tipEdit, "0");
        type(R.id.splitEdit, "3");
        type(R.id.billEdit, "70.2");
        // With tip 0 and split 3 the share is 23.4: the first round click gives 23 each and 69 in
        // all, the second 24 and 72, and the exact total is struck through.
        click(R.id.roundBtn);
        assertEquals(View.VISIBLE, view(R.id.roundPerPersonText).getVisibility());
        assertEquals("23", text(R.id.roundPerPersonText));
        assertEquals("69", text(R.id.roundTotalText));
        assertTrue((view(R.id.totalText).getPaint().getFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        click(R.id.roundBtn);
        assertEquals("24", text(R.id.roundPerPersonText));
        assertEquals("72", text(R.id.roundTotalText));

        // Any new input hides the rounded figures and clears the strike-through.
        type(R.id.billEdit, "70");
        assertEquals(View.INVISIBLE, view(R.id.roundPerPersonText).getVisibility());
        assertEquals(0, view(R.id.perPersonText).getPaint().getFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Test
    public void strikeThroughKeepsTheOtherPaintFlags() {
        // Setting and clearing the strike-through must leave the other paint flags, such as
        // anti-alias, in place.
        start();
        type(R.id.billEdit, "10");
        click(R.id.roundBtn);
        assertTrue((view(R.id.totalText).getPaint().getFlags() & Paint.ANTI_ALIAS_FLAG) != 0);
        type(R.id.billEdit, "20");
        assertTrue((view(R.id.perPersonText).getPaint().getFlags() & Paint.ANTI_ALIAS_FLAG) != 0);
    }

    @Test
    public void qrButtonShowsThePopupAndATapClosesIt() {
        start();
        click(R.id.qrcodeBtn);
        assertTrue(activity.popup.isShowing());
        // A tap on the popup's root view closes it.
        activity.popup.getContentView().findViewById(R.id.showoff_main).performClick();
        assertFalse(activity.popup.isShowing());
    }

    @Test
    public void settingsButtonAndMenuOpenSettingsAndTheReturnReloadsHabits() {
        start();
        click(R.id.settingBtn);
        assertStartedSettings();
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        IntentForResult started = assertStartedSettings();

        setPref(R.string.habit1_key, "12");
        setPref(R.string.habit2_key, "17");
        // Returning from settings rereads the habits; radio 2 stays chosen, so the tip label
        // follows its new 17%.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals("12%", text(R.id.habitRadio1));
        assertEquals("17%", text(R.id.habitRadio2));
        assertEquals("(17%)", text(R.id.tipPctText));
    }

    private IntentForResult assertStartedSettings() {
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UserSettingActivity.class.getName(), started.intent.getComponent().getClassName());
        // Both the button and the menu item must start settings with request code 0.
        assertEquals(0, started.requestCode);
        return started;
    }
}

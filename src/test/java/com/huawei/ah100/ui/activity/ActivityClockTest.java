/*
 * Exercises the alarm list and the alarm editor against the alarm slots held by StandInScale. The
 * list reads the slots and shows them sorted by time of day, with a countdown to the next alarm.
 * The editor writes added, changed or deleted alarms back to the scale. Each test starts
 * connected, with slot 0 set to Sunday 21:00 and slot 2 to weekdays 07:30. openList waits for the
 * progress bar to disappear. Each editor is built from the intent the list started, and its result
 * is handed back to the list by hand.
 */
package com.huawei.ah100.ui.activity;

import static com.huawei.ah100.ui.activity.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.huawei.ah100.R;
import com.huawei.ah100.standin.StandInScale;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityClockTest {
    // Stand-in alarm slots {hour, minute, second, mask, lazy}: mask bit 7 = on, bits 0..6 = Monday..Sunday.
    private static final int[] WEEKDAYS_0730 = {7, 30, 0, 0x80 | 0x1F, 0xFF};
    /**
     * 0x40 is bit 6, Sunday, combined with the on bit 0x80.
     */
    private static final int[] SUNDAY_2100 = {21, 0, 0, 0x80 | 0x40, 0xFF};
    private StandInScale scale;

    @Before
    public void connect() {
        scale = Screens.connect();
        // The slots are filled out of order so the sorting shows: slot 2's 07:30 must come before
        // slot 0's 21:00.
        scale.alarms.put(0, SUNDAY_2100);
        scale.alarms.put(2, WEEKDAYS_0730);
    }

    private ActivityClock openList() {
        ActivityClock list = Robolectric.buildActivity(ActivityClock.class).setup().get();
        waitFor("the five alarm slots", () -> list.findViewById(R.id.pb_clockProgress).getVisibility() == View.GONE);
        return list;
    }

    /**
     * Renders each adapter row fresh and joins its time and weekday texts as "time days;". The
     * resulting string captures both the content and the order of the rows.
     */
    private static String rows(ActivityClock list) {
        ListView lv = list.findViewById(R.id.clockList_lv);
        ListAdapter adapter = lv.getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, lv);
            sb.append(((TextView) row.findViewById(R.id.clockItemTime_tv)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.clockItemWeek_tv)).getText()).append(';');
        }
        return sb.toString();
    }

    /**
     * Reads the six countdown digits in order, two each for days, hours and minutes, so the result
     * compares directly with expectedCountdown's "ddhhmm".
     */
    private static String shownCountdown(ActivityClock a) {
        int[] ids = {R.id.clockDay_one, R.id.clockDay_two, R.id.clockHour_one, R.id.clockHour_two,
                R.id.clockMinth_one, R.id.clockMinth_two};
        StringBuilder sb = new StringBuilder();
        for (int id : ids) {
            sb.append(((TextView) a.findViewById(id)).getText());
        }
        return sb.toString();
    }

    /** Days, hours and minutes (rounded up) to the next of the given alarms, as "ddhhmm". */
    private static String expectedCountdown(int[]... alarms) {
        LocalDateTime now = LocalDateTime.now();
        long best = Long.MAX_VALUE;
        // Days 0 to 7 are included, so an alarm whose time has already passed today is still found
        // a week later.
        for (int day = 0; day <= 7; day++) {
            LocalDate d = now.toLocalDate().plusDays(day);
            for (int[] a : alarms) {
                LocalDateTime t = d.atTime(a[0], a[1]);
                // getValue() runs from 1 for Monday to 7 for Sunday, so the tested bit is that
                // value minus one, which matches the mask layout: a Sunday checks 0x40.
                if ((a[3] & (1 << (d.getDayOfWeek().getValue() - 1))) != 0 && t.isAfter(now)) {
                    best = Math.min(best, Duration.between(now, t).getSeconds());
                }
            }
        }
        // Seconds are rounded up to whole minutes: 61 s gives 2 minutes and 60 s gives 1.
        long min = (best + 59) / 60;
        // Splits the minutes into days, hours and minutes: 1530 minutes is 1 day, 1 hour and 30
        // minutes, formatted as "010130".
        return String.format("%02d%02d%02d", min / 1440, min / 60 % 24, min % 60);
    }

    @Test
    public void clocksOnTheScaleAreListedInOrderWithCountdown() {
        // The expected value is computed both before and after the list opens because a minute
        // boundary can pass during the wait. The shown countdown must equal one of the two.
        String before = expectedCountdown(WEEKDAYS_0730, SUNDAY_2100);
        ActivityClock list = openList();
        String shown = shownCountdown(list);
        String after = expectedCountdown(WEEKDAYS_0730, SUNDAY_2100);

        // Rows come sorted by time of day, not by slot number.
        assertEquals("07:30 Mon Tue Wed Thu Fri;21:00 Sun;", rows(list));
        assertEquals(View.VISIBLE, list.findViewById(R.id.rl_clock_yes).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.clockAdd).getVisibility());
        assertTrue(shown + " is neither " + before + " nor " + after, shown.equals(before) || shown.equals(after));
    }

    /** Opens the editor the list started, saves or deletes there, and hands its result back. */
    private ActivityClockCreate openEditor(ActivityClock list, int requestCode) {
        // The list started the editor for a result, and the request code separates adding (1) from
        // editing (2).
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return Robolectric.buildActivity(ActivityClockCreate.class, started.intent).setup().get();
    }

    /**
     * Clicks save or delete, then waits for the editor to finish, which happens only after the
     * scale has answered. It then delivers the editor's result code and intent to the list, after
     * which the test checks the list's rows.
     */
    private void finishEditor(ActivityClock list, ActivityClockCreate editor, int viewId) {
        editor.findViewById(viewId).performClick();
        waitFor("the scale's acknowledgement", editor::isFinishing);
        Intent data = shadowOf(editor).getResultIntent();
        shadowOf(list).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), data);
    }

    @Test
    public void clockSwitchedAddedEditedAndDeletedReachesScaleAndList() {
        ActivityClock list = openList();
        ListView lv = list.findViewById(R.id.clockList_lv);

        // The row switch turns the 21:00 alarm off on the scale; its acknowledgement shows a toast.
        ((ToggleButton) lv.getAdapter().getView(1, null, lv).findViewById(R.id.clockItemSwitch_tb)).setChecked(false);
        // Only the on bit 0x80 is cleared; the Sunday bit 0x40 stays set.
        waitFor("the switched alarm", () -> scale.alarms.get(0)[3] == 0x40);
        waitFor("the toast", () -> list.getString(R.string.clock_edit_clock).equals(ShadowToast.getTextOfLatestToast()));

        list.findViewById(R.id.clockAdd).performClick();
        ActivityClockCreate editor = openEditor(list, 1);
        ((NumberPicker) editor.findViewById(R.id.clockCreateHour_np)).setValue(6);
        ((NumberPicker) editor.findViewById(R.id.clockCreateMinute_np)).setValue(45);
        ((CheckBox) editor.findViewById(R.id.clockCreateWeek6)).setChecked(true);
        finishEditor(list, editor, R.id.clockCreateSave_tv);
        // First free slot is 1 (0 and 2 are taken): on, Saturday, not lazy.
        assertArrayEquals(new int[]{6, 45, 0, 0x80 | 0x20, 0xFF}, scale.alarms.get(1));
        assertEquals("06:45 Sat;07:30 Mon Tue Wed Thu Fri;21:00 Sun;", rows(list));

        // Row 0 is now the new 06:45 alarm, which is held in slot 1.
        lv.getAdapter().getView(0, null, lv).performClick();
        editor = openEditor(list, 2);
        ((NumberPicker) editor.findViewById(R.id.clockCreateHour_np)).setValue(22);
        ((CheckBox) editor.findViewById(R.id.clockCreateWeek7)).setChecked(true);
        ((CheckBox) editor.findViewById(R.id.clockCreateLazy_cb)).setChecked(true);
        finishEditor(list, editor, R.id.clockCreateSave_tv);
        // The hour becomes 22 and the minute keeps 45. Sunday 0x40 joins Saturday 0x20 to make
        // 0x60, and the lazy box turns the last byte from 0xFF to 0x00.
        assertArrayEquals(new int[]{22, 45, 0, 0x80 | 0x60, 0x00}, scale.alarms.get(1));
        // At 22:45 the edited alarm moves to the end of the time-sorted list.
        assertEquals("07:30 Mon Tue Wed Thu Fri;21:00 Sun;22:45 Sat Sun;", rows(list));

        // Row 2 is the 22:45 alarm in slot 1, so deleting it empties that slot.
        lv.getAdapter().getView(2, null, lv).performClick();
        editor = openEditor(list, 2);
        finishEditor(list, editor, R.id.clockCreateDelete_tv);
        assertNull(scale.alarms.get(1));
        assertEquals("07:30 Mon Tue Wed Thu Fri;21:00 Sun;", rows(list));
    }
}

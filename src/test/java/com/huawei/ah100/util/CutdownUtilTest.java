/*
 * Checks CutdownUtil's alarm helpers with fixed times on one Saturday. clockSorting must order
 * ModeClock entries by time of day, getRecentlyClock must pick the NowClock that rings next after
 * an instant, wrapping past the week's end, and doCutdown must split the wait into days, hours,
 * minutes and seconds. Built instants are whole seconds, so second-level counts compare exactly.
 */
package com.huawei.ah100.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.huawei.ah100.model.CutdowmTime;
import com.huawei.ah100.model.ModeClock;
import com.huawei.ah100.model.NowClock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;

public class CutdownUtilTest {

    /** 2024-05-18, a Saturday, at the given time of day. */
    private static long saturday(int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        // clear() also zeroes milliseconds, which the exact second counts below depend on.
        c.clear();
        c.set(2024, Calendar.MAY, 18, hour, minute, second);
        return c.getTimeInMillis();
    }

    private static ModeClock clock(int hour, int minute) {
        ModeClock m = new ModeClock();
        m.setHour(hour);
        m.setMinute(minute);
        return m;
    }

    private static void assertCutdown(String expected, CutdowmTime t) {
        assertEquals(expected, t.getDays() + "d " + t.getHours() + "h " + t.getMinutes() + "m " + t.getSecs() + "s");
    }

    @Test
    public void sortsByTimeOfDay() {
        List<ModeClock> list = new ArrayList<>(Arrays.asList(clock(21, 0), clock(7, 30), clock(6, 45), clock(7, 5)));
        List<ModeClock> sorted = CutdownUtil.clockSorting(list);
        StringBuilder order = new StringBuilder();
        for (ModeClock m : sorted) {
            order.append(m.getHour()).append(':').append(m.getMinute()).append(' ');
        }
        // Minutes are printed unpadded, so 7:05 reads "7:5"; 7:05 before 7:30 shows minutes break
        // ties within an hour.
        assertEquals("6:45 7:5 7:30 21:0 ", order.toString());
    }

    @Test
    public void nextClockWrapsPastTheWeekEndAndCountsDown() {
        long now = saturday(23, 0, 0);
        // An empty list yields null.
        assertNull(CutdownUtil.getRecentlyClock(new ArrayList<NowClock>(), now));
        // NowClock week index 1..7 = Monday..Sunday (ActivityClock's convention).
        NowClock friday = new NowClock(5, 7, 30, 0);
        NowClock saturdayEarlier = new NowClock(6, 21, 0, 0);
        NowClock sunday = new NowClock(7, 7, 30, 0);
        NowClock monday = new NowClock(1, 6, 45, 0);
        NowClock next = CutdownUtil.getRecentlyClock(Arrays.asList(friday, saturdayEarlier, monday, sunday), now);
        // At Saturday 23:00, Saturday's 21:00 has passed, so Sunday 07:30, 8 h 30 m away, comes
        // first.
        assertSame(sunday, next);
        assertCutdown("0d 8h 30m 0s", CutdownUtil.doCutdown(next, now));
        // A passed alarm counts to next week's ring: Saturday 21:00 is 6 days 22 hours ahead.
        assertCutdown("6d 22h 0m 0s", CutdownUtil.doCutdown(saturdayEarlier, now));
        assertCutdown("0d 8h 29m 59s", CutdownUtil.doCutdown(next, now + 1000));
        assertCutdown("0d 8h 29m 58s", CutdownUtil.doCutdown(next, now + 2000));

        // At the alarm's own second the countdown reads zero and the next alarm takes over.
        long ringing = now + (8 * 3600 + 30 * 60) * 1000L;
        assertCutdown("0d 0h 0m 0s", CutdownUtil.doCutdown(sunday, ringing));
        // At its own second Sunday no longer counts as next, so Monday 06:45 is chosen.
        assertSame(monday, CutdownUtil.getRecentlyClock(Arrays.asList(sunday, monday), ringing));
    }
}

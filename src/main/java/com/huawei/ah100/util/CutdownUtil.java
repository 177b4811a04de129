/*
 * Sorts alarms by time of day and measures the time to a weekly alarm's next occurrence.
 * getSecsUntil turns 'now' into seconds on the same weekly scale as NowClock.getClockSec,
 * subtracts, and wraps negative results forward one week. getRecentlyClock and doCutdown both
 * build on it. Their package-private overloads take nowMillis, so a fixed instant can be passed
 * in.
 */
package com.huawei.ah100.util;

import com.huawei.ah100.model.CutdowmTime;
import com.huawei.ah100.model.ModeClock;
import com.huawei.ah100.model.NowClock;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 闹钟排序与倒计时
 * Week times follow NowClock: weekType is Calendar.DAY_OF_WEEK (Sunday 1 .. Saturday 7), so a week
 * ends after Saturday and starts again on Sunday.
 */
public class CutdownUtil {

    private static final int DAY_SECS = 24 * 60 * 60;
    private static final int WEEK_SECS = 7 * DAY_SECS;

    /**
     * 按时间（时、分）排序
     */
    public static List<ModeClock> clockSorting(List<ModeClock> clocks) {
        // Sorts a copy, leaving the caller's list untouched. Collections.sort is stable, so clocks
        // at the same time keep their input order.
        List<ModeClock> sorted = new ArrayList<>(clocks);
        Collections.sort(sorted, new Comparator<ModeClock>() {
            @Override
            public int compare(ModeClock a, ModeClock b) {
                // Compares minutes of the day only; the day is not considered.
                return (a.getHour() * 60 + a.getMinute()) - (b.getHour() * 60 + b.getMinute());
            }
        });
        return sorted;
    }

    /**
     * 获取最近的一个闹钟，没有时返回null。An occurrence at this very second is ringing now, so it
     * counts as a week away.
     */
    public static NowClock getRecentlyClock(List<NowClock> clocks) {
        return getRecentlyClock(clocks, System.currentTimeMillis());
    }

    static NowClock getRecentlyClock(List<NowClock> clocks, long nowMillis) {
        NowClock recently = null;
        // An empty list leaves recently null.
        int minSecs = Integer.MAX_VALUE;
        for (NowClock clock : clocks) {
            int secs = getSecsUntil(clock, nowMillis);
            if (secs == 0) {
                secs = WEEK_SECS;
            }
            // Strict less-than: on a tie the earlier clock in the list wins.
            if (secs < minSecs) {
                minSecs = secs;
                recently = clock;
            }
        }
        return recently;
    }

    /**
     * 距离该闹钟的剩余时间（天、时、分、秒），0到7天。
     */
    public static CutdowmTime doCutdown(NowClock clock) {
        return doCutdown(clock, System.currentTimeMillis());
    }

    static CutdowmTime doCutdown(NowClock clock, long nowMillis) {
        int secs = getSecsUntil(clock, nowMillis);
        CutdowmTime time = new CutdowmTime();
        // From 514800 s: 5 days, 82800 % 86400 / 3600 = 23 h, 0 min, 0 s. Unlike getRecentlyClock,
        // 0 is not turned into a week here, so the ringing second gives all zeros.
        time.setDays(secs / DAY_SECS);
        time.setHours(secs % DAY_SECS / 3600);
        time.setMinutes(secs % 3600 / 60);
        time.setSecs(secs % 60);
        return time;
    }

    private static int getSecsUntil(NowClock clock, long nowMillis) {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(nowMillis);
        // Sunday counts as day 1, so Sunday 00:00 is 86400. Monday 08:00:00 is 2*86400 + 28800 =
        // 201600.
        int nowSec = now.get(Calendar.DAY_OF_WEEK) * DAY_SECS + now.get(Calendar.HOUR_OF_DAY) * 3600
                + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND);
        int secs = clock.getClockSec() - nowSec;
        if (secs < 0) {
            // From Monday 08:00 (201600) to a Sunday 07:00 clock (111600) the difference is
            // -90000, and adding 604800 gives 514800, i.e. 5 days 23 h.
            secs += WEEK_SECS;
        }
        return secs;
    }
}

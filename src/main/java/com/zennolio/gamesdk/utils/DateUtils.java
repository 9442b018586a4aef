package com.zennolio.gamesdk.utils;

import java.util.Calendar;

public class DateUtils {
    /** Whether two times in milliseconds fall on the same local day. */
    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        c2.setTimeInMillis(time2);
        // Comparing the year too keeps day 10 of one year apart from day 10 of another.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }
}

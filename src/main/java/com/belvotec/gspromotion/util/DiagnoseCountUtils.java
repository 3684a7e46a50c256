/*
 * Stores today's date next to the count. A count saved on an earlier date reads as 0, so the next
 * add restarts it at 1.
 */
package com.belvotec.gspromotion.util;

/**
 * Counts the diagnoses made on this device today; the count starts again at 0 each day.
 */
public class DiagnoseCountUtils {
    private static final String DATE_KEY = "diagnose_count_date";
    private static final String COUNT_KEY = "diagnose_count";

    public static int getTodayCount() {
        if (!today().equals(SharedPreferencesUtils.getInstance().getFromLocal(DATE_KEY))) {
            return 0;
        }
        return SharedPreferencesUtils.getInstance().getIntFromLocal(COUNT_KEY, 0);
    }

    public static void addTodayCount() {
        int count = getTodayCount() + 1;
        SharedPreferencesUtils.getInstance().saveToLocal(DATE_KEY, today());
        SharedPreferencesUtils.getInstance().saveToLocal(COUNT_KEY, count);
    }

    private static String today() {
        // This date string, in the device's default time zone, is what gets compared with the
        // stored one.
        return CommonUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd");
    }
}

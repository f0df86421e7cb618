/*
 * Turns an elapsed day count, or the span from a first date to a second, into a short label such
 * as "5d" or "2h", and formats the current time. Two date variants round each unit separately and
 * pick the largest unit that passes a threshold. getDifference instead splits the span into whole
 * units by remainder. The labelling variants measure second minus first, so a first date later
 * than the second mostly ends as "0s".
 */
package com.zalmetro;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
    /**
     * Under 31 gives days, under 365 gives whole 30-day months, and anything else gives whole
     * 365-day years. For example, 45 gives "1m", 400 gives "1y", and a negative count such as -3
     * gives "-3d".
     */
    public static String getTimeString(int nElapsedDays) {
        String timeString = "";

        if (nElapsedDays < 31)
            timeString = nElapsedDays + "d";

        else if (nElapsedDays < 365) {
            int nElapsedMonth = nElapsedDays / 30;
            timeString = nElapsedMonth + "m";
        } else {
            int nElapsedYear = nElapsedDays / 365;
            timeString = nElapsedYear + "y";

        }
        return timeString;
    }

    /**
     * The 445000 ms added to the gap means two equal dates give 445 s. That rounds to 7 minutes
     * and 0 hours, so the result is "7m".
     */
    public static String getTimeString(Date d1, Date d2) {
        String timestring = "";

        //in milliseconds, shifted forward by 445 seconds
        long diff = d2.getTime() - d1.getTime() + 445000;

        // whole seconds
        double diffSecondsDouble = diff / 1000;
        double diffMinutesDouble = diffSecondsDouble / 60.0;
        double diffHoursDouble = diffSecondsDouble / 3600.0;
        double diffDaysDouble = diffHoursDouble / 24.0;
        double diffMonthDouble = diffDaysDouble / 30.0;
        double diffYearDouble = diffDaysDouble / 365.0;

        int diffSecondsInt = (int) Math.round(diffSecondsDouble);
        int diffMinutesInt = (int) Math.round(diffMinutesDouble);
        int diffHoursInt = (int) Math.round(diffHoursDouble);
        int diffDaysInt = (int) Math.round(diffDaysDouble);
        int diffMonthInt = (int) Math.round(diffMonthDouble);
        int diffYearInt = (int) Math.round(diffYearDouble);


        // A unit wins only if its rounded count is at least 1 and the next smaller unit's rounded
        // count passes its rollover. For example, 360 days rounds to 12 months and 1 year, giving
        // "1y". 20 days rounds to 1 month but only 20 days, giving "20d". 90 s rounds to 2
        // minutes, giving "2m".
        if (diffYearInt >= 1 && diffMonthInt > 11) {
            timestring = diffYearInt + "y";
        } else if (diffMonthInt >= 1 && diffDaysInt > 29) {
            timestring = diffMonthInt + "mo";
        } else if (diffDaysInt >= 1 && diffHoursInt > 23) {
            timestring = diffDaysInt + "d";
        } else if (diffHoursInt >= 1 && diffMinutesInt > 59) {
            timestring = diffHoursInt + "h";
        } else if (diffMinutesInt >= 1 && diffSecondsInt > 59) {
            timestring = diffMinutesInt + "m";
        } else {
            // Negative spans make every count zero or less and are clamped to "0s".
            timestring = (diffSecondsInt < 1 ? 0 : diffSecondsInt) + "s";
        }
        return timestring;
    }

    /**
     * Works exactly like the two-date getTimeString except that no offset is added, so equal dates
     * give "0s".
     */
    public static String getTimeDiff(Date d1, Date d2) {
        String timestring = "";

        //in milliseconds
        long diff = d2.getTime() - d1.getTime();

        // whole seconds
        double diffSecondsDouble = diff / 1000;
        double diffMinutesDouble = diffSecondsDouble / 60.0;
        double diffHoursDouble = diffSecondsDouble / 3600.0;
        double diffDaysDouble = diffHoursDouble / 24.0;
        double diffMonthDouble = diffDaysDouble / 30.0;
        double diffYearDouble = diffDaysDouble / 365.0;

        int diffSecondsInt = (int) Math.round(diffSecondsDouble);
        int diffMinutesInt = (int) Math.round(diffMinutesDouble);
        int diffHoursInt = (int) Math.round(diffHoursDouble);
        int diffDaysInt = (int) Math.round(diffDaysDouble);
        int diffMonthInt = (int) Math.round(diffMonthDouble);
        int diffYearInt = (int) Math.round(diffYearDouble);


        if (diffYearInt >= 1 && diffMonthInt > 11) {
            timestring = diffYearInt + "y";
        } else if (diffMonthInt >= 1 && diffDaysInt > 29) {
            timestring = diffMonthInt + "mo";
        } else if (diffDaysInt >= 1 && diffHoursInt > 23) {
            timestring = diffDaysInt + "d";
        } else if (diffHoursInt >= 1 && diffMinutesInt > 59) {
            timestring = diffHoursInt + "h";
        } else if (diffMinutesInt >= 1 && diffSecondsInt > 59) {
            timestring = diffMinutesInt + "m";
        } else {
            timestring = (diffSecondsInt < 1 ? 0 : diffSecondsInt) + "s";
        }
        return timestring;
    }
    /**
     * Takes whole 365-day years, then 30-day months, days, hours, minutes and seconds, each from
     * the remainder of the one before, and labels the largest non-zero unit. For example, 40 days
     * gives 1 month and 10 days, so the result is "1m". Nothing rounds up, so 119 minutes reads
     * "1h".
     */
    public static String getDifference(Date startDate, Date endDate)
    {
        //milliseconds
        long different = endDate.getTime() - startDate.getTime();


        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;
        long monthInMilli =  daysInMilli * 30;
        long yearInMilli = daysInMilli * 365;


        String timestring = "";

        long elapsedYears = different / yearInMilli;
        different = different % yearInMilli;

        long elapsedMonth = different / monthInMilli;
        different = different % monthInMilli;

        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;
        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;
        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;
        long elapsedSeconds = different / secondsInMilli;

        // Negative spans leave every count at zero or below, so they fall through to the last
        // branch as "0s".
        if (elapsedYears >= 1) {
            timestring = elapsedYears + "y";
        } else if (elapsedMonth >= 1) {
            timestring = elapsedMonth + "m";
        } else if (elapsedDays >= 1) {
            timestring = elapsedDays + "d";
        } else if (elapsedHours >= 1) {
            timestring = elapsedHours + "h";
        } else if (elapsedMinutes >= 1) {
            timestring = elapsedMinutes + "m";
        } else {
            timestring = (elapsedSeconds < 1 ? 0 : elapsedSeconds) + "s";
        }


        // These days and hours are remainders left after years and months, so the 40-day case
        // prints 10 days.
        System.out.printf(
                "%d days, %d hours, %d minutes, %d seconds%n",
                elapsedDays,
                elapsedHours, elapsedMinutes, elapsedSeconds);


        Log.e("","time : "+timestring);
        return timestring;

    }

    /**
     * Returns absolute whole days, so the order of the dates does not matter. The division
     * truncates, so 36 hours is 1 day and 23 hours is 0.
     */
    public static int getDaysBetween(Date date1, Date date2) {
        int diffInDays = 0;

        //in milliseconds
        long diff = date2.getTime() - date1.getTime();

        diffInDays = (int) (diff / (1000 * 60 * 60 * 24));

        if (diffInDays <= 0) diffInDays = diffInDays * -1;

        return diffInDays;
    }

    /**
     * Uses the default locale and time zone; an invalid pattern makes SimpleDateFormat throw
     * IllegalArgumentException.
     */
    public static  String getCurrentTimeDate(String Formate) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat dtf = new SimpleDateFormat(Formate);
        String currentDateTimeString = dtf.format(cal.getTime());

        return currentDateTimeString;

    }
}

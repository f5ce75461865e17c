/*
 * Converts date strings between formats with SimpleDateFormat, using the device's default locale
 * and time zone. Inputs in the yyyyMMdd HH:mm form go through parsedOloDate, and picked dates in
 * the MMM. dd form are split into month and day. The remaining methods build today's date, a later
 * date or the current time as text. A new formatter is created on each call, so no formatter is
 * shared between threads.
 */
package com.solrivan.app.Utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateReformatter {

    private static final String OLO_DATE_FORMAT = "yyyyMMdd HH:mm";
    private static final String DATE_FORMAT     = "MMM dd hh:mm aaa";
    private static final String DATE            = "yyyyMMdd";
    private static final String PICKED_DATE     = "MMM. dd";
    private static final String MONTH           = "MM";
    private static final String YEAR            = "yyyy";
    private static final String DAY             = "dd";
    private static final String TIME            = "hh:mm aaa";


    public static String getOrderString(String oloString) {
        Date date = parsedOloDate(oloString);
        return new SimpleDateFormat(DATE_FORMAT).format(date);
    }

    public static String getFormattedDateString(String dateString) {
        // Replacing every T with a space lets an ISO-style timestamp match this pattern. A parse
        // failure prints the stack trace and returns an empty string.
        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateReformatted = dateString.replace("T", " ");
        Date parsedDate = null;
        try {
            parsedDate = originalFormat.parse(dateReformatted);
            return new SimpleDateFormat("MM/dd/yyyy hh:mm aaa").format(parsedDate);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getTodaysDate() {
        Date date = new Date();
        return new SimpleDateFormat(DATE).format(date);
    }

    public static String getOrderDateFromTimeWantedString(String oloString) {
        Date date = parsedOloDate(oloString);
        return new SimpleDateFormat(DATE).format(date);
    }

    public static String getOrderTimeFromTimeWantedString(String oloString) {
        Date date = parsedOloDate(oloString);
        return new SimpleDateFormat(TIME).format(date);
    }

    /**
     * Parsing with a ParsePosition returns null instead of throwing when the text does not match.
     */
    private static Date parsedOloDate(String timeWantedString) {
        ParsePosition pp = new ParsePosition(0);
        return new SimpleDateFormat(OLO_DATE_FORMAT).parse(timeWantedString,pp);
    }

    public static String parsedOloYear(String timeWantedString) {
        ParsePosition pp = new ParsePosition(0);
        Date date = new SimpleDateFormat(OLO_DATE_FORMAT).parse(timeWantedString,pp);
        return new SimpleDateFormat(YEAR).format(date);
    }

    public static String parsedMonth(String timeWantedString) {
       ParsePosition pp = new ParsePosition(0);
        // Only the month is read back, as two digits; input that does not match gives null.
        Date date = new SimpleDateFormat(PICKED_DATE).parse(timeWantedString, pp);
        if(date != null) {
            return new SimpleDateFormat(MONTH).format(date);
        }else{
            return null;
        }
    }

    public static String parsedDay(String timeWantedString) {
        ParsePosition pp = new ParsePosition(0);
        // Same parse as parsedMonth, returning the two-digit day or null.
        Date date = new SimpleDateFormat(PICKED_DATE).parse(timeWantedString, pp);
        if(date != null) {
            return new SimpleDateFormat(DAY).format(date);
        }else{
            return null;
        }
    }

    //Military time
    public int getCurrentMilitaryTimeAsInt() {
        return Integer.parseInt(getTimeRightNowInFormat("HHmm"));
    }

    public String getTimeRightNowInFormat(String format) {
        Date date = new Date();
        return new SimpleDateFormat(format).format(date);
    }

    public static String getTodayString() {
        Calendar calendar = Calendar.getInstance();
        String year = String.valueOf(calendar.get(Calendar.YEAR));
        // Calendar months count from zero, hence the plus one. Single digits get a leading zero so
        // the result matches the yyyyMMdd form of getTodaysDate.
        String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        if(month.length() == 1) {
            month = "0" + month;
        }
        String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));

        if(day.length() == 1) {
            day = "0" + day;
        }

        return year + month + day;
    }

    public static String getFutureDateString() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Adding 14 days lets Calendar roll over month and year ends, so the result stays a valid
        // yyyyMMdd string.
        calendar.add(Calendar.DAY_OF_YEAR, 14);
        String year = String.valueOf(calendar.get(Calendar.YEAR));
        String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        if(month.length() == 1) {
            month = "0" + month;
        }
        String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));

        if(day.length() == 1) {
            day = "0" + day;
        }

        return year + month + day;
    }
}

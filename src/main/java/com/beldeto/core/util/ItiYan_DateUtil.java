/*
 * Converts date strings between fixed patterns: it parses with one SimpleDateFormat and formats
 * with another. Null or unparsable input gives an empty string instead of an exception.
 */
package com.beldeto.core.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class ItiYan_DateUtil {

    /** yyyy-MM-dd -> yyyyMMdd */
    public static String formatDateStrToOtherStr9(String date) {
        return convert(date, "yyyy-MM-dd", "yyyyMMdd");
    }

    /** yyyyMMdd -> yyyy-MM-dd */
    public static String formatDateStrToOtherStr10(String date) {
        return convert(date, "yyyyMMdd", "yyyy-MM-dd");
    }

    /** yyyy-MM-dd HH:mm:ss -> MM-dd HH:mm */
    public static String formatDateStrToOtherStrmy(String date) {
        return convert(date, "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm");
    }

    private static String convert(String date, String from, String to) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat in = new SimpleDateFormat(from, Locale.CHINA);
        // Strict parsing rejects values such as month 13 instead of rolling them over, so
        // "2015-13-01" gives "".
        in.setLenient(false);
        try {
            // New formatters are made on every call, so threads share no formatter state. Example:
            // "2015-03-01" in formatDateStrToOtherStr9 becomes "20150301". parse(String) can stop
            // before the end of the text, so text left after a full match is ignored.
            return new SimpleDateFormat(to, Locale.CHINA).format(in.parse(date.trim()));
        } catch (ParseException e) {
            return "";
        }
    }
}

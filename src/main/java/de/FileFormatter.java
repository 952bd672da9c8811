/*
 * Turns byte counts and epoch milliseconds into display text in the default locale.
 */
package de;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * File sizes and dates as people read them.
 */
public class FileFormatter {

    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        // From 1024 bytes on, one decimal is shown, e.g. 1536 gives "1.5 KB"; from 1048576 bytes
        // on, the unit is MB.
        if (bytes < 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.1f KB", bytes / 1024f);
        }
        return String.format(Locale.getDefault(), "%.1f MB", bytes / (1024f * 1024f));
    }

    public static String formatDate(long millis) {
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(millis));
    }
}

/*
 * Formats a lap time given in seconds as minutes:seconds.hundredths, truncating rather than
 * rounding, so 75.5 seconds becomes "01:15.50".
 */
package com.bridero.speed.achievement;

public final class LapTimeFormatter {
    public static String formatLapTime(float seconds) {
        int milliseconds = (int) (seconds * 1000.0f);
        int hundredths = (milliseconds - (1000 * (milliseconds / 1000))) / 10;
        int sec = milliseconds / 1000;
        int minutes =  sec/ 60;
        return String.format("%02d:%02d.%02d", minutes ,sec - minutes * 60 ,hundredths);
    }
}

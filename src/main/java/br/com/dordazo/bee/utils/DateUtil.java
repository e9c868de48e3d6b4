/*
 * Formats Calendar values as Brazilian Portuguese text and compares Dates by calendar day. Every
 * formatter builds a new SimpleDateFormat with the pt-BR locale on each call. The long forms fill
 * a resource pattern with capitalized weekday and month names. The AM/PM suffix also comes from
 * string resources read through AppBee.
 */
package br.com.dordazo.bee.utils;

import android.text.format.DateUtils;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static String getDateAsString(Calendar calendar, boolean isEvent) {
        // "HH" is the 24-hour clock, so 14:30 gives "14:30"; with isEvent it becomes "14:30 "
        // followed by the pm resource string.
        String result = new SimpleDateFormat("HH:mm", new Locale("pt", "BR")).format(calendar.getTime());

        if (isEvent) {
            result += " " + getDayTurn(calendar);
        }
        return result;
    }

    public static String getDateAsStringFormated(Calendar calendar) {
        return new SimpleDateFormat("dd/MM", new Locale("pt", "BR")).format(calendar.getTime());
    }

    public static String getDayAsString(Calendar calendar) {
        return new SimpleDateFormat("dd", new Locale("pt", "BR")).format(calendar.getTime());
    }

    /**
     * Same output as getDayAsString: the two-digit day of the month, e.g. "05".
     */
    public static String getDateDayAsString(Calendar calendar) {
        return new SimpleDateFormat("dd", new Locale("pt", "BR")).format(calendar.getTime());
    }

    public static String getMonthAsString(Calendar calendar) {
        // Keeps the first three letters of the long pt-BR month name in lower case, e.g. "março"
        // gives "mar".
        return calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, new Locale("pt", "BR")).substring(0, 3).toLowerCase();
    }

    public static String getSimpleDateAsString(Calendar calendar) {
        return new SimpleDateFormat("dd/MM/yyyy", new Locale("pt", "BR")).format(calendar.getTime());
    }

    public static String getDateAsString(Calendar calendar) {
        String month;
        String day;
        String dayOfWeek = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, new Locale("pt", "BR"));
        day = getDayAsString(calendar);
        month = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, new Locale("pt", "BR"));

        String year = new SimpleDateFormat("yyyy", new Locale("pt", "BR")).format(calendar.getTime());
        // Only the first letter is raised, e.g. "segunda-feira" becomes "Segunda-feira".
        dayOfWeek = dayOfWeek.substring(0, 1).toUpperCase() + dayOfWeek.substring(1);
        month = month.substring(0, 1).toUpperCase() + month.substring(1);
        // The resource pattern receives four strings in this order: weekday, day, month, year.
        return String.format(AppBee.getInstance().getString(R.string.event_full_date), dayOfWeek, day, month, year);

    }

    public static String getDateAsStringWithoutDay(Calendar calendar) {
        String month;
        String day;

        day = getDayAsString(calendar);
        month = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, new Locale("pt", "BR"));

        String year = new SimpleDateFormat("yyyy", new Locale("pt", "BR")).format(calendar.getTime());
        month = month.substring(0, 1).toUpperCase() + month.substring(1);
        // The pattern receives day, month and year, with no weekday.
        return String.format(AppBee.getInstance().getString(R.string.event_full_date_without_day), day, month, year);

    }

    private static String getDayTurn(Calendar calendar) {
        if (calendar.get(Calendar.AM_PM) == Calendar.AM) {
            return AppBee.getInstance().getString(R.string.am);
        } else {
            return AppBee.getInstance().getString(R.string.pm);
        }
    }

    public static boolean isSameDay(Date date1, Date date2) {
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar1.setTime(date1);
        calendar2.setTime(date2);
        // Calendar.getInstance uses the device's default time zone, so the same instant can fall
        // on different days elsewhere; year plus day-of-year identifies the date.
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
                calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR);
    }

    public static long getDatesDifferenceInDays(Date dateInitial, Date dateLast) {
        // Integer division truncates toward zero: 36 hours gives 1 and -36 hours gives -1, and a
        // dateInitial after dateLast gives a negative count.
        return (dateLast.getTime() - dateInitial.getTime()) / DateUtils.DAY_IN_MILLIS;
    }

}

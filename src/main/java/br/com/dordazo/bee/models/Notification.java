/*
 * Notification is a Sugar ORM record for an app notification: a server guid, a message, an update
 * time in epoch milliseconds and links to a chat room and a match. getDateAsString turns the
 * update time into a localized "time ago" text from string resources. The lookups find a
 * notification by guid or by chat room id, or list them all newest first.
 */
package br.com.dordazo.bee.models;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.R;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.orm.SugarRecord;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Hours;
import org.joda.time.Minutes;
import org.joda.time.Months;
import org.joda.time.Years;

@JsonIgnoreProperties( ignoreUnknown = true )
public class Notification extends SugarRecord {

    private long guid;
    private long dateUpdate;
    private String message;
    /**
     * Stored as the chat room's row id, which is the column getByChat filters on.
     */
    private ChatRoom chatRoom;
    private Match matches;

    public long getGuid() {
        return guid;
    }

    public void setGuid(long guid) {
        this.guid = guid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getDateUpdate() {
        return dateUpdate;
    }

    public void setDateUpdate(long dateUpdate) {
        this.dateUpdate = dateUpdate;
    }

    public ChatRoom getChatRoom() {
        return chatRoom;
    }

    public void setChatRoom(ChatRoom chatRoom) {
        this.chatRoom = chatRoom;
    }

    public Match getMatches() {
        return matches;
    }

    public void setMatches(Match matches) {
        this.matches = matches;
    }

    /**
     * Joda counts whole elapsed units between the update time and now, truncating. The branches
     * test from the largest unit down, so the first non-zero unit wins and picks its singular or
     * plural resource. For example, 90 minutes ago gives years, months and days of 0 and hours of
     * 1, so moment_hour is used. Less than one minute ago, or an update time in the future (all
     * counts zero or negative), falls through to moment_seconds.
     */
    public String getDateAsString(){
        DateTime today = new DateTime(new Date());
        DateTime begin = new DateTime(getDateUpdate());

        int minutes = Minutes.minutesBetween(begin, today).getMinutes();
        long hours = Hours.hoursBetween(begin, today).getHours();
        long days = Days.daysBetween(begin, today).getDays();
        int months = Months.monthsBetween(begin, today).getMonths();
        int years = Years.yearsBetween(begin, today).getYears();

        if (years > 1){
            return String.format(AppBee.getInstance().getResources().getString(R.string.moment_years),years);
        } else if (years == 1){
            return String.format(AppBee.getInstance().getResources().getString(R.string.moment_year),years);
        }  else if (months > 1){
            return String.format(AppBee.getInstance().getResources().getString(R.string.moment_months), months);
        } else if (months == 1){
            return String.format(AppBee.getInstance().getResources().getString(R.string.moment_month),months);
        } else if (days > 1){
            return String.format(AppBee.getInstance().getResources().getString(R.string.moment_days), days);
        } else if (days == 1){
            return String.format(AppBee.getInstance().getResources().getString(R.string.moment_day), days);
        } else if (hours > 1){
            return String.format(AppBee.getInstance().getResources().getString(R.string.moment_hours), hours);
        } else if (hours == 1){
            return String.format(AppBee.getInstance().getResources().getString(R.string.moment_hour),hours);
        } else if (minutes > 1 && minutes < 60){
            return String.format(AppBee.getInstance().getResources().getString(R.string.moment_minuts), minutes);
        } else if (minutes == 1){
            return String.format(AppBee.getInstance().getResources().getString(R.string.moment_minute), minutes);
        } else {
            return AppBee.getInstance().getResources().getString(R.string.moment_seconds);
        }
    }

    public static Notification getByGuid(long guid) {
        return Select.from(Notification.class).where(
                Condition.prop("guid").eq(guid)).first();
    }

    public static Notification getByChat(long chatRoomId) {
        return Select.from(Notification.class).where(
                Condition.prop("chat_room").eq(chatRoomId)).first();
    }

    /**
     * Sorted by date_update descending, so the most recently updated notification comes first.
     */
    public static List<Notification> getAll() {
        return Select.from(Notification.class).orderBy("date_update DESC").list();
    }
}

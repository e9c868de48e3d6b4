/*
 * Pulverization is a Sugar ORM record for a scheduled crop spraying. It has begin and end times in
 * epoch milliseconds, a Period, the guid of its Lot and a sent flag. Getters render the period and
 * the dates as display text. The static queries split rows at the current time into those not yet
 * begun and those already begun, returning upcoming ones first. Lot.hasPulverization and the lot
 * queries here rely on guidLot holding a Lot guid.
 */
package br.com.dordazo.bee.models;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.R;
import br.com.dordazo.bee.utils.DateUtil;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.orm.SugarRecord;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@JsonIgnoreProperties( ignoreUnknown = true )
public class Pulverization extends SugarRecord {

    private long guid;
    private long dateBegin;
    private long dateEnd;
    private Period period;
    /**
     * Lot guid (not row id); queried as column guid_lot.
     */
    private long guidLot;
    /**
     * Stored as 0/1. getPulverizationsToRemove keeps only rows where this is true.
     */
    private boolean sent;

    public long getGuid() {
        return guid;
    }

    public void setGuid(long guid) {
        this.guid = guid;
    }

    public long getDateBegin() {
        return dateBegin;
    }

    public void setDateBegin(long dateBegin) {
        this.dateBegin = dateBegin;
    }

    public long getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(long dateEnd) {
        this.dateEnd = dateEnd;
    }

    public Period getPeriod() {
        return period;
    }

    public void setPeriod(Period period) {
        this.period = period;
    }

    /**
     * A null period gives "", MORNING gives the morning string, and any other value gives the
     * afternoon string.
     */
    public String getPeriodDesc() {
        if (period == null){
            return "";
        }

        return period == Period.MORNING ? AppBee.getInstance().getResources().getString(R.string.pulverization_period_morning) : AppBee.getInstance().getResources().getString(R.string.pulverization_period_afternoon);
    }

    public long getGuidLot() {
        return guidLot;
    }

    public void setGuidLot(long guidLot) {
        this.guidLot = guidLot;
    }

    public boolean isSent() {
        return sent;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    /**
     * Converts the epoch millis to a Calendar in the device's default time zone and delegates
     * formatting to DateUtil.
     */
    public String getDateBeginAsString(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(getDateBegin()));
        return DateUtil.getSimpleDateAsString(calendar);
    }

    public String getDateEndAsString(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(getDateEnd()));
        return DateUtil.getSimpleDateAsString(calendar);
    }

    //FIXME Versão do metodo abaixo ajustado usando SimpleDateFormat
    public String getDateBeginAsShortString(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(getDateBegin()));
        return Pulverization.getSimpleDateAsString(calendar);
    }

    public String getDateEndAsShortString(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(getDateEnd()));
        return Pulverization.getSimpleDateAsString(calendar);
    }

    /**
     * Formats as two-digit day, month and year separated by slashes, with the pt-BR locale fixed
     * regardless of the device locale.
     */
    public static String getSimpleDateAsString(Calendar calendar){
        return new SimpleDateFormat("dd/MM/yy", new Locale("pt", "BR")).format(calendar.getTime());
    }

    /**
     * Returns rows with date_begin after now, ascending, followed by rows with date_begin before
     * now, ascending. For example, with now = 100 and begins of 50, 150 and 120, the order is 120,
     * 150, 50.
     */
    public static List<Pulverization> getPulverizations(){
        List<Pulverization> list = new ArrayList<>();
        long time = new Date().getTime();

        Select.from(Pulverization.class).list();
        List<Pulverization> notBegin = Select.from(Pulverization.class).where(Condition.prop("date_begin").gt(time)).orderBy("date_begin ASC").list();
        List<Pulverization> begin = Select.from(Pulverization.class).where(Condition.prop("date_begin").lt(time)).orderBy("date_begin ASC").list();

        list.addAll(notBegin);
        list.addAll(begin);

        return list;
    }

    /**
     * Same ordering as getPulverizations, limited to rows whose sent column is not 0.
     */
    public static List<Pulverization> getPulverizationsToRemove(){
        List<Pulverization> list = new ArrayList<>();
        long time = new Date().getTime();

        Select.from(Pulverization.class).list();
        List<Pulverization> notBegin = Select.from(Pulverization.class).where(Condition.prop("date_begin").gt(time)).orderBy("date_begin ASC").and(Condition.prop("sent").notEq("0")).list();
        List<Pulverization> begin = Select.from(Pulverization.class).where(Condition.prop("date_begin").lt(time)).orderBy("date_begin ASC").and(Condition.prop("sent").notEq("0")).list();

        list.addAll(notBegin);
        list.addAll(begin);

        return list;
    }

    public static Pulverization getById(long id) {
        return Select.from(Pulverization.class).where(
                Condition.prop("id").eq(id)).first();
    }

    public static Pulverization getByGuid(long guid) {
        return Select.from(Pulverization.class).where(
                Condition.prop("guid").eq(guid)).first();
    }

    /**
     * Returns the first pulverization of the lot in whatever order the query yields, even when the
     * lot has several.
     */
    public static Pulverization getByLot(long guidLot) {
        return Select.from(Pulverization.class).where(
                Condition.prop("guid_lot").eq(guidLot)).first();
    }

    /**
     * Applies the upcoming-then-started split and ordering of getPulverizations to the rows of one
     * lot guid.
     */
    public static List<Pulverization> getListByLot(long guidLot) {
        List<Pulverization> list = new ArrayList<>();
        long time = new Date().getTime();


        List<Pulverization> notBegin = Select.from(Pulverization.class).and(Condition.prop("guid_lot").eq(guidLot)).where(Condition.prop("date_begin").gt(time)).orderBy("date_begin ASC").list();
        List<Pulverization> begin = Select.from(Pulverization.class).where(Condition.prop("guid_lot").eq(guidLot)).and(Condition.prop("date_begin").lt(time)).orderBy("date_begin ASC").list();

        list.addAll(notBegin);
        list.addAll(begin);

        return list;
    }
}

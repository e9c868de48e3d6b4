/*
 * Lot is a Sugar ORM record for a field lot, identified by a server guid, with a description, a
 * screenshot key and a flag for lots owned by this user. Null text comes back from the getters as
 * an empty string. The static finders query the lot table. hasPulverization reads the
 * Pulverization table through its guid_lot column, so Pulverization.guidLot must hold this lot's
 * guid.
 */
package br.com.dordazo.bee.models;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.R;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.orm.SugarRecord;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

@JsonIgnoreProperties( ignoreUnknown = true )
public class Lot extends SugarRecord {

    private long guid;
    private String description;
    private String screenshot;
    private boolean myLot = false;

    public Lot() {
        //Mandatory empty constructor
    }

    public Lot(long guid, String description, String screenshot) {
        this.guid = guid;
        this.description = description;
        this.screenshot = screenshot;
    }

    public long getGuid() {
        return guid;
    }

    public void setGuid(long guid) {
        this.guid = guid;
    }

    public String getDescription() {
        if(description == null){
            return "";
        }
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Builds the image URL from the URL_AWS string resource. A stored key that begins with "bee"
     * already carries its path and is appended as it is; any other key gets "bee/lot/" first, so
     * "a.png" becomes URL_AWS + "bee/lot/a.png". Null or empty keys give "".
     */
    public String getScreenshotUrl() {
        if (screenshot == null || screenshot.isEmpty()){
            return "";
        }

        if(screenshot.substring(0,3).equals("bee")) {
            return AppBee.getInstance().getResources().getString(R.string.URL_AWS) + screenshot;
        } else {
            return AppBee.getInstance().getResources().getString(R.string.URL_AWS) + "bee/lot/" + screenshot;
        }
    }

    public String getScreenshot() {
        return screenshot;
    }

    public void setScreenshot(String screenshot) {
        this.screenshot = screenshot;
    }

    public boolean isMyLot() {
        return myLot;
    }

    public void setMyLot(boolean myLot) {
        this.myLot = myLot;
    }

    /**
     * Sugar stores booleans as 1/0 in snake_case columns, so this returns only lots whose myLot
     * was saved as true.
     */
    public static List<Lot> getLots(){
        return Select.from(Lot.class).where(Condition.prop("my_lot").eq("1")).list();
    }

    public static Lot getById(long id) {
        return Select.from(Lot.class).where(
                Condition.prop("id").eq(id)).first();
    }

    public static Lot getByGuid(long guid) {
        return Select.from(Lot.class).where(
                Condition.prop("guid").eq(guid)).first();
    }

    /**
     * Returns true as soon as one pulverization of the lot has a dateEnd (epoch millis) later than
     * the current time. It returns false when the lot has none or when all of them have ended.
     */
    public static boolean hasPulverization(long guidLot) {
        List<Pulverization> list = Select.from(Pulverization.class).where(Condition.prop("guid_lot").eq(guidLot)).list();

        if (list.size() > 0) {
            for (Pulverization pulverization : list) {

                Calendar end = Calendar.getInstance();
                end.setTime(new Date(pulverization.getDateEnd()));

                if(end.getTime().after(new Date())){
                    return true;
                }
            }
        }

        return false;
    }
}

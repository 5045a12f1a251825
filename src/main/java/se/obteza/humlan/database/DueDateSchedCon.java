/*
 * Mutable data holder for one due-date schedule: an id, a description, a start and end date, a
 * flag per weekday, and formatted creation and modification text.
 */
package se.obteza.humlan.database;

import java.util.Date;

/**
 * <b>Class for due-date-schedules</b><br>
 */
public class DueDateSchedCon implements Cloneable {

    public Integer idInt;
    public String descStr;
    public Date startDate;
    public Date endDate;
    public boolean dueMondaybool;
    public boolean dueTuesdaybool;
    public boolean dueWednesdaybool;
    public boolean dueThursdaybool;
    public boolean dueFridaybool;
    public boolean dueSaturdaybool;
    public boolean dueSundaybool;
    public String createdStr;
    public String modifiedStr;

    /**
     * Shallow copy through Object.clone: the copy shares the same Date objects, so mutating
     * startDate or endDate on one is seen by the other; the strings and Integer are immutable.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException cnse) {
            return this;
        }
    }
}

package se.obteza.humlan.database.sy;

import java.sql.Timestamp;

import se.obteza.humlan.database.DTOBase;

/**
 * An alert (system message) shown to the users; the id is sy_alert_id.
 */
public class SyAlertCon extends DTOBase<Integer> {

    public String msgStr;
    /** 1 = low, 2 = normal, 3 = high */
    public int priorityint;
    public Timestamp startDate;
    public Timestamp endDate;
    public boolean readbool = false;

    public SyAlertCon(Integer id) {
        super(id);
    }
}

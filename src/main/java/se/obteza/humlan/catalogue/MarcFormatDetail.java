package se.obteza.humlan.catalogue;

import java.sql.SQLException;
import java.util.Enumeration;

import org.apache.log4j.Logger;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.CatRecCon;
import se.obteza.humlan.database.ca.CatRecDetailCon;
import se.obteza.humlan.database.ca.Marc;
import se.obteza.humlan.database.ca.MarcDetailCon;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.util.OrderedTable;

/**
 * Class name: MarcFormatDetail<p>
 * <p/>
 * Description: Used to get all details for a particular MARC format id<p>
 */


public class MarcFormatDetail {
    /**
     * parameters used for logging of Loggin instance
     */
    private static Logger logger = Logger.getLogger(MarcFormatDetail.class);

    // List of MarcDetails
    private OrderedTable<Integer, MarcDetailCon> marcDetailOrdTab = new OrderedTable<Integer, MarcDetailCon>();

    // List of CatRecDetailCon connections
    private OrderedTable<Integer, CatRecDetailCon> marcDOrdTab = new OrderedTable<Integer, CatRecDetailCon>();

    // List of CatRecCon connections
    private OrderedTable<Integer, CatRecCon> marcOrdTab;

    // Database access for MARC data
    private Marc marc;
    private DBConn dbConn = null;

    /**
     * Constructor to defign the database connectivity enabling marc class
     * from database layer
     *
     * @throws java.sql.SQLException         if any SQL exception occures
     * @throws se.obteza.humlan.exceptions.ConnectionException
     *                               if DB unit is not available
     */
    public MarcFormatDetail() throws SQLException, ConnectionException {
        dbConn = new DBConn(this);
        marc = new Marc(dbConn);
    }

    /**
     * To get all details for a particular MARC format based on MARC format ID.
     * This ID is passed as OrderedTable and returns all important details for
     * MARC format as CatRecDetailCon as reference object.
     *
     * @param mOrdTab is an OrderedTable contaning CatRecCon objects
     * @return catRecd is an instance of OrderedTable orred table containing detailed information as Objects.
     * @throws java.sql.SQLException if any SQLException occures
     */
    public OrderedTable<Integer, CatRecDetailCon> getAllDetail(OrderedTable<Integer, CatRecCon> mOrdTab) throws SQLException {
        marcOrdTab = mOrdTab;
        CatRecCon catRecCon;
        Enumeration<CatRecCon> enu = marcOrdTab.elements();
        while (enu.hasMoreElements()) {
            catRecCon = enu.nextElement();
            getDetail(catRecCon);
        }
        return marcDOrdTab;
    }
    /**
     * To fill the detailed information based on MarcID
     *
     * @param marcDetailOrdTab is OrderedTable object of MarcDetailCon
     * @param catRecCon        is CatRecCon objects containing information about MARC format
     * @see se.obteza.humlan.database.ca.MarcDetailCon
     * @see se.obteza.humlan.database.ca.CatRecCon
     */
    private void setDOrdTab(OrderedTable<Integer, MarcDetailCon> marcDetailOrdTab, CatRecCon catRecCon) {
        Enumeration<MarcDetailCon> enumeration = marcDetailOrdTab.elements();
        MarcDetailCon marcRecordDetCon = null;
        CatRecDetailCon catRecordDetCon = null;
        while (enumeration.hasMoreElements()) {
            marcRecordDetCon = enumeration.nextElement();
            catRecordDetCon = new CatRecDetailCon();
            catRecordDetCon.conceptIdStr = marcRecordDetCon.conceptIdStr;
            catRecordDetCon.endPosInt = marcRecordDetCon.endPosInt;
            catRecordDetCon.fieldCodeStr = catRecCon.fieldcodeStr;
            if (marcRecordDetCon.ind1Str != null && !marcRecordDetCon.ind1Str.equals(" ")) {
                catRecordDetCon.ind1Str = marcRecordDetCon.ind1Str;
            } else {
                catRecordDetCon.ind1Str = "_";
            }

            if (marcRecordDetCon.ind2Str != null && !marcRecordDetCon.ind2Str.equals(" ")) {
                catRecordDetCon.ind2Str = marcRecordDetCon.ind2Str;
            } else {
                catRecordDetCon.ind2Str = "_";
            }

            catRecordDetCon.marcIdInt = marcRecordDetCon.marcIdInt;
            catRecordDetCon.marcStdIdInt = marcRecordDetCon.marcStdIdInt;
            catRecordDetCon.pfCodeStr = marcRecordDetCon.pfCodeStr;
            catRecordDetCon.startPosInt = marcRecordDetCon.startPosInt;
            catRecordDetCon.importBool =  marcRecordDetCon.importBool;
            marcDOrdTab.put(marcRecordDetCon.idInt, catRecordDetCon);
        }
    }

    /**
     * to get the detailed information for a particular Mrac format
     *
     * @param catRecCon is an instance of CatRecCon class containing important
     *                  Marc formatted information
     * @throws java.sql.SQLException if any database access error occures
     */
    private void getDetail(CatRecCon catRecCon) throws SQLException {
        char[] fieldcodeChArr = catRecCon.fieldcodeStr.toCharArray();
        if (fieldcodeChArr[0] != '0' || fieldcodeChArr[1] != '0' ) {
            marcDetailOrdTab = marc.getDetailForMarc(catRecCon.marcIdInt);
            setDOrdTab(marcDetailOrdTab, catRecCon);
        }
    }

    /**
     * Method close to close the DB connectivity
     */
    public void close() {
        try { // close connection
            dbConn.close();
        } catch (SQLException e) {
            logger.error("Error closing db connection");
        }
    }
}

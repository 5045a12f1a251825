package se.obteza.humlan.catalogue;

import gov.loc.marc21.slim.ControlFieldType;
import gov.loc.marc21.slim.DataFieldType;
import gov.loc.marc21.slim.RecordType;
import gov.loc.marc21.slim.SubfieldatafieldType;

import se.obteza.humlan.mainframe.GlobalParams;

/**
 * One hit of an SRU/SRW search: the MARC21 record and the values shown in the hit list.
 */
public class SruSearchCon {

    private String titleNrStr;
    private String isbn_issnStr;
    private String authorStr;
    private String title245Str;
    private String title945Str;
    private String editionStr;
    private String heading;
    private String authTerm;
    private RecordType marcRecord;

    public String getTitleNrStr() {
        return titleNrStr;
    }

    public void setTitleNrStr(String titleNrStr) {
        this.titleNrStr = titleNrStr;
    }

    public String getIsbn_issnStr() {
        return isbn_issnStr;
    }

    public void setIsbn_issnStr(String isbn_issnStr) {
        this.isbn_issnStr = isbn_issnStr;
    }

    public String getAuthorStr() {
        return authorStr;
    }

    public void setAuthorStr(String authorStr) {
        this.authorStr = authorStr;
    }

    /** @return the title of field 245, else the title of field 945 */
    public String getTitle245Str() {
        return title245Str != null ? title245Str : title945Str;
    }

    public void setTitle245Str(String title245Str) {
        this.title245Str = title245Str;
    }

    public void setTitle945Str(String title945Str) {
        this.title945Str = title945Str;
    }

    public String getEditionStr() {
        return editionStr;
    }

    public void setEditionStr(String editionStr) {
        this.editionStr = editionStr;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getAuthTerm() {
        return authTerm;
    }

    public void setAuthTerm(String authTerm) {
        this.authTerm = authTerm;
    }

    public void setMarcRecord(RecordType marcRecord) {
        this.marcRecord = marcRecord;
    }

    /**
     * The record as MARC text, one field a line.
     *
     * @param internal true: the program's own form (field separator, tag, indicators,
     *        $-subfields), as saved in the catalogue; false: the readable original form
     *        "tag ind1ind2 $a...", as the supplier sent it
     */
    public String marcRecordToString(boolean internal) {
        StringBuilder sb = new StringBuilder();
        String sep = internal ? GlobalParams.FIELD_CODE_SEP : "";
        String gap = internal ? "" : " ";
        if (marcRecord.getLeader() != null) {
            sb.append(sep).append("000").append(gap).append(marcRecord.getLeader().getValue()).append('\n');
        }
        for (ControlFieldType controlField : marcRecord.getControlfield()) {
            sb.append(sep).append(controlField.getTag()).append(gap).append(controlField.getValue()).append('\n');
        }
        for (DataFieldType dataField : marcRecord.getDatafield()) {
            sb.append(sep).append(dataField.getTag()).append(gap).append(dataField.getInd1()).append(dataField.getInd2())
                    .append(gap);
            for (SubfieldatafieldType subField : dataField.getSubfield()) {
                sb.append('$').append(subField.getCode()).append(subField.getValue());
            }
            sb.append('\n');
        }
        return sb.toString();
    }
}

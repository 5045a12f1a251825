package se.obteza.humlan.database.ca;

import java.awt.Color;

/**
 * A data container class which represents one field row of a record,
 * which will be combined in a vector.
 *
 * @see   se.obteza.humlan.database.ca.RejectedRecords
 */
public class RejectedRecordsCon
  {
  public Integer rowIdInt;

  public RejectedRecordsCon()
    {
    }

  /**
   * Constructor which creates an object of the class
   * RejectedRecordsCon, which should represent a MarcTag.
   *
   * @param fieldCodeStr     Holds the field name of the MARC record.
   * @param ind1Str          Indicator 1.
   * @param ind2Str          Indicator 2.
   * @param dataStrOrg       The actual field data.
   * @param dataStrShow      Represent the data to be shown on the screen.
   * @param rowIdInt         The row id of the correct field.
   * @param color            Needful for the display of the RejectedRecords field.
   */
  public RejectedRecordsCon( String fieldCodeStr, String ind1Str, String ind2Str,
                                String dataStrOrg, String dataStrShow, Integer rowIdInt,
                                Color color)
    {
    this.fieldCodeStr = fieldCodeStr;
    this.ind1Str      = ind1Str;
    this.ind2Str      = ind2Str;
    this.dataStrOrg  = dataStrOrg;
    this.dataStrShow = dataStrShow;
    this.rowIdInt     = rowIdInt;
    this.color        = color;
    }

  public String fieldCodeStr = "";
  public String ind1Str;
  public String ind2Str;
  public String dataStrOrg;
  public String dataStrShow;
  public Color color;
  }

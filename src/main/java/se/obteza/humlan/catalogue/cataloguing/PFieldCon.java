/*
 * A plain bean describing one allowed subfield or fixed position of a field. It holds the field
 * and subfield codes, both indicators, an optional start and end position, a description and three
 * rule flags. Every getter returns exactly what its setter stored, with no checks or conversion.
 */
package se.obteza.humlan.catalogue.cataloguing;

/**
 * A subfield (or fixed position) of a MARC field as the cataloguing template allows it;
 * used by the field dialog to check what is typed.
 */
public class PFieldCon
{
  private String fieldCode;
  private String pFieldCode;
  private String marcIndOne;
  private String marcIndTwo;
  /**
   * Both positions are Integer objects and stay null until set. The boolean flags below start as
   * false.
   */
  private Integer startPos;
  private Integer endPos;
  /**
   * False unless set; read through isDefaultPField.
   */
  private boolean defaultPField;
  private String pFieldDescription;
  /**
   * These three flags carry the template's rules for the subfield; this class only stores them and
   * applies none of them.
   */
  private boolean repeatable;
  private boolean editable;
  private boolean mandatory;

  public String getFieldCode()
  {
    return fieldCode;
  }

  public void setFieldCode(String fieldCode)
  {
    this.fieldCode = fieldCode;
  }

  public String getPFieldCode()
  {
    return pFieldCode;
  }

  public void setPFieldCode(String pFieldCode)
  {
    this.pFieldCode = pFieldCode;
  }

  public String getMarcIndOne()
  {
    return marcIndOne;
  }

  public void setMarcIndOne(String marcIndOne)
  {
    this.marcIndOne = marcIndOne;
  }

  public String getMarcIndTwo()
  {
    return marcIndTwo;
  }

  public void setMarcIndTwo(String marcIndTwo)
  {
    this.marcIndTwo = marcIndTwo;
  }

  public Integer getStartPos()
  {
    return startPos;
  }

  public void setStartPos(Integer startPos)
  {
    this.startPos = startPos;
  }

  public Integer getEndPos()
  {
    return endPos;
  }

  public void setEndPos(Integer endPos)
  {
    this.endPos = endPos;
  }

  public boolean isDefaultPField()
  {
    return defaultPField;
  }

  public void setDefaultPField(boolean defaultPField)
  {
    this.defaultPField = defaultPField;
  }

  public String getPFieldDescription()
  {
    return pFieldDescription;
  }

  public void setPFieldDescription(String pFieldDescription)
  {
    this.pFieldDescription = pFieldDescription;
  }

  public boolean isRepeatable()
  {
    return repeatable;
  }

  public void setRepeatable(boolean repeatable)
  {
    this.repeatable = repeatable;
  }

  public boolean isEditable()
  {
    return editable;
  }

  public void setEditable(boolean editable)
  {
    this.editable = editable;
  }

  public boolean isMandatory()
  {
    return mandatory;
  }

  public void setMandatory(boolean mandatory)
  {
    this.mandatory = mandatory;
  }
}

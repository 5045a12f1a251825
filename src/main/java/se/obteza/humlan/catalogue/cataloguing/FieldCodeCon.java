/*
 * Stores one MARC field's settings as a mutable bean, with a getter and setter for each field and
 * no checks on any value.
 */
package se.obteza.humlan.catalogue.cataloguing;

/**
 *  A FieldCodeCon holds a MARC 21 field code with its template field id,
 *  description, concept id and whether the field is repeatable.
 */

public class FieldCodeCon
{
  /**
   * Boxed Integer, so it stays null until set, unlike the primitive flag below.
   */
  private Integer caTemplateFieldId;
  private String fieldCode;
  private String marcDesc;

  private String marcFieldConceptId;

  /**
   * Starts as false, so a field counts as non-repeatable until the setter is called.
   */
  private boolean marcFieldRepeatable;

  public String getMarcFieldConceptId()
  {
    return marcFieldConceptId;
  }

  public void setMarcFieldConceptId(String marcFieldConceptId)
  {
    this.marcFieldConceptId = marcFieldConceptId;
  }

  public String getFieldCode()
  {
    return fieldCode;
  }

  public void setFieldCode(String fieldCode)
  {
    this.fieldCode = fieldCode;
  }

  public String getMarcDesc()
  {
    return marcDesc;
  }

  public void setMarcDesc(String marcDesc)
  {
    this.marcDesc = marcDesc;
  }

  public Integer getCaTemplateFieldId()
  {
    return caTemplateFieldId;
  }

  public void setCaTemplateFieldId(Integer caTemplateFieldId)
  {
    this.caTemplateFieldId = caTemplateFieldId;
  }

  public boolean isMarcFieldRepeatable()
  {
    return marcFieldRepeatable;
  }

  public void setMarcFieldRepeatable(boolean marcFieldRepeatable)
  {
    this.marcFieldRepeatable = marcFieldRepeatable;
  }

/*
 * Shows the MARC description.
 */
  public String toString()
  {
    // Returns null when no description has been set, so callers that print or compare the object
    // should allow for it.
    return marcDesc;
  }
  
}

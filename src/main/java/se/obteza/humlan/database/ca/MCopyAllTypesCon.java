package se.obteza.humlan.database.ca;

/**
 * Class which contains all attributes and values for the table ca_copy_type. The
 * data is used for transporting the data from the database to the presentation
 * layer and back again. The attributes are accessed directly as public fields.
 * 
 */

public class MCopyAllTypesCon implements Cloneable {
    
  /**
   * Clone an object.
   */
  
  @Override
  public Object clone(){
      try{
          return super.clone();
      }catch(CloneNotSupportedException e){
          return this;
      }
  }  
  
  /**
   * <code>Integer</code> CaCopyTypeId for the object. Mapped to the
   * attribute ca_copy_type_id in the table ca_copy_type.
   */
  public Integer caCopyTypeId = null;

  /**
   * <code>String</code> name of the copy type. Mapped to the attribute name
   * in the table ca_copy_type. 
   */
  public String name = null;

  /**
   * <code>String</code> code for the copy type. Mapped to the attribute code
   * in the table ca_copy_type.
   */
  public String code = null;
  
}

/*
 * Public-field holder for one rejection rule row, filled by Tor.getAllRejectedInfo and passed to
 * Tor.rejectedInsert. clone makes a shallow copy, which is independent of the original because
 * every field is a primitive or an immutable Integer or String.
 */
package se.obteza.humlan.database.tor;

public class TorRejectedCon implements Cloneable {

   public Integer torRejectedIdInt;
   public Integer geOrgIdInt;
   public String geOrgShortNameStr;
   public String geOrgCodeStr;   
   public Integer ciUnitIdInt;
   public String ciUnitNameStr;
   public String objCodeIdStr;
   public Integer mediaTypeId;
   public String mediaTypeCodeStr;
   public String mediaTypeNameStr;
   public Integer premisesIdInt;
   public String premisesNameStr;   
   public Integer caLocIdInt;
   public String caLocNameStr;
   public boolean magMediabool;
   public boolean torInbool;
   public boolean torOutbool;
   
   @Override
   public Object clone() {
      try {
         return super.clone();
      } catch (CloneNotSupportedException e) {
         // The class implements Cloneable, so super.clone does not throw and this branch is not
         // taken.
         return this;
      }
   }
   
   /**
    * Defaults to true and is not set by Tor.
    */
   public boolean updatebool = true;
   /**
    * Empty until getAllRejectedInfo fills them from Validate.formatCreateModInfo.
    */
   public String createdStr = "";
   public String modifiedStr = "";
}

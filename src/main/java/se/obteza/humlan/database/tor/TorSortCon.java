/*
 * A record of public fields read and written directly: bin, organisation, unit, premises,
 * location, shelf mark, title text, box number, flags, pickup place, media type, category and
 * language.
 */
package se.obteza.humlan.database.tor;

public class TorSortCon implements Cloneable {

   public Integer torSortBinIdInt;
   public Integer geOrgIdInt;
   public String geOrgCodeStr;
   public String geOrgShortNameStr;
   public Integer ciUnitIdInt;
   public String ciUnitNameStr;
   public Integer geOrgUnitId;
   public String geOrgUnitName;
   public Integer premisesIdInt;
   public String premisesNameStr;
   public Integer caLocIdInt;
   public String caLocNameStr;
   public String signumStr;
   public String titleInfoStr;
   public int boxint;
   public boolean illbool;
   public boolean resbool;
   public boolean bookingDiffPickUp;
   public Integer diffPickUpPlace;
   public Integer caMediaTypeId;
   public Integer ciCatId;
   public String lang;

   /**
    * Object.clone copies every field. Each field is a primitive, a String or an Integer, and none
    * of these can be changed in place, so the clone does not share any changeable state with the
    * original.
    */
   @Override
   public Object clone() {
      try {
         return super.clone();
      } catch (CloneNotSupportedException e) {
         return this;
      }
   }

   /**
    * Unlike the other reference fields, these two start as empty strings rather than null.
    */
   public String createdStr = "";
   public String modifiedStr = "";
}

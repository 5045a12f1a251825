package se.obteza.humlan.database.ge;

/**
 * An organisation unit, alone or with one of its circulation units.
 */
public class OrgCircCon implements Cloneable {

   public Integer geOrgIdInt;
   public String geOrgCodeStr;
   public String geOrgNameStr;
   public Integer unitIdInt;
   public String unitDescStr;

   @Override
   public Object clone() {
      try {
         return super.clone();
      } catch (CloneNotSupportedException e) {
         return this;
      }
   }
}

/*
 * Orders CiRenewalCon entries by borrNameStr using case-sensitive String.compareTo; equal names
 * count as not greater.
 */
package se.obteza.humlan.services;

import se.obteza.humlan.database.ci.CiRenewalCon;

public class CompareCiRenewalConBorrName implements Compare
{

   public boolean isGreater(Object obj1, Object obj2)
   {
      CiRenewalCon ciRenewalCon1 = (CiRenewalCon)obj1;
      CiRenewalCon ciRenewalCon2 = (CiRenewalCon)obj2;
      
      return ciRenewalCon1.borrNameStr.compareTo( ciRenewalCon2.borrNameStr ) > 0;
   }

}

/*
 * Orders IdCodeNameCon entries by nameStr using case-sensitive String.compareTo; equal names count
 * as not greater.
 */
package se.obteza.humlan.services;

import se.obteza.humlan.database.IdCodeNameCon;

public class CompareIdCodeNameConName implements Compare
{

   public boolean isGreater(Object obj1, Object obj2)
   {
      IdCodeNameCon idCodeNameCon1 = (IdCodeNameCon)obj1;
      IdCodeNameCon idCodeNameCon2 = (IdCodeNameCon)obj2;
      
      return idCodeNameCon1.nameStr.compareTo( idCodeNameCon2.nameStr ) > 0;
   }

}

/*
 * Orders PrintTransCon entries numerically by borrIdInt, unboxed through intValue, so a null id
 * throws NullPointerException.
 */
package se.obteza.humlan.services;

import se.obteza.humlan.circulation.PrintTransCon;

public class ComparePrintTransConBorrId implements Compare
{
   public boolean isGreater(Object obj1, Object obj2)
   {
      PrintTransCon printTransCon1 = (PrintTransCon)obj1;
      PrintTransCon printTransCon2 = (PrintTransCon)obj2;
      
      return printTransCon1.borrIdInt.intValue() > printTransCon2.borrIdInt.intValue();
   }
}

/*
 * Orders PrintTransCon entries by mainEntryStr using case-sensitive String.compareTo; equal
 * entries count as not greater.
 */
package se.obteza.humlan.services;

import se.obteza.humlan.circulation.PrintTransCon;

public class ComparePrintTransConMainEntry implements Compare
{
   public boolean isGreater( Object obj1, Object obj2 )
   {
      PrintTransCon printTransCon1 = (PrintTransCon)obj1;
      PrintTransCon printTransCon2 = (PrintTransCon)obj2;

      return printTransCon1.mainEntryStr.compareTo( printTransCon2.mainEntryStr ) > 0;
   }
}

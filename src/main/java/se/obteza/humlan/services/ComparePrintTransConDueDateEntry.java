/*
 * Orders PrintTransCon entries by due date, then by main entry. When StringComparator reports the
 * two dueDateStr values equal, mainEntryStr decides through String.compareTo. Otherwise plain
 * String.compareTo on dueDateStr gives the answer.
 */
package se.obteza.humlan.services;

import se.obteza.humlan.circulation.PrintTransCon;
import se.obteza.humlan.util.StringComparator;

public class ComparePrintTransConDueDateEntry implements Compare
{
   public boolean isGreater( Object obj1, Object obj2 )
   {
      PrintTransCon printTransCon1 = (PrintTransCon)obj1;
      PrintTransCon printTransCon2 = (PrintTransCon)obj2;
      
      StringComparator sc = new StringComparator();
      int i = sc.compare( printTransCon1.dueDateStr, printTransCon2.dueDateStr );
      if ( i == 0 )
      {
         return printTransCon1.mainEntryStr.compareTo( printTransCon2.mainEntryStr ) > 0;
      }
      return printTransCon1.dueDateStr.compareTo( printTransCon2.dueDateStr ) > 0;
   }
}

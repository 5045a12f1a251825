/*
 * Orders AcSearch.Entry items by sortNameStr using case-sensitive String.compareTo; equal keys
 * count as not greater.
 */
package se.obteza.humlan.services;

import se.obteza.humlan.database.ac.AcSearch;

public class CompareKifConName implements Compare
{
   public boolean isGreater(Object obj1, Object obj2)
   {
      AcSearch.Entry acSearch1 = (AcSearch.Entry)obj1;
      AcSearch.Entry acSearch2 = (AcSearch.Entry)obj2;
      
      return acSearch1.sortNameStr.compareTo( acSearch2.sortNameStr ) > 0;
   }

}

/*
 * Orders PrintObjectCon items by ascending row number; equal rows count as not greater.
 */
package se.obteza.humlan.services;

public class CompareRow implements Compare
{
   public boolean isGreater( Object obj1, Object obj2 )
   {
      PrintObjectCon printObjectCon1 = (PrintObjectCon)obj1;
      PrintObjectCon printObjectCon2 = (PrintObjectCon)obj2;

      return printObjectCon1.row > printObjectCon2.row;
   }
}

/*
 * Orders AWT components top to bottom: one is greater only when its bounds' y is strictly larger.
 */
package se.obteza.humlan.services;

import java.awt.Component;
import java.awt.Rectangle;

public class CompareBoundsy implements Compare
{

   public boolean isGreater(Object obj1, Object obj2)
   {
      Component comp1 = (Component) obj1;
      Component comp2 = (Component) obj2;

      Rectangle bounds1 = comp1.getBounds();
      Rectangle bounds2 = comp2.getBounds();

      return bounds1.y > bounds2.y;
   }

}

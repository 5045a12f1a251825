/*
 * Stand-in: the Windows look-and-feel's combo box UI, which a Linux JDK does not have.
 * It paints as Swing's Basic combo box; ResizableListComboBoxUI extends it.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicComboBoxUI;

public class WindowsComboBoxUI extends BasicComboBoxUI {
}

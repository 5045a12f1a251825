/*
 * Stand-in: the Windows look-and-feel's tabbed pane UI, which a Linux JDK does not have.
 * It paints as Swing's Basic tabbed pane; MyWindowsTabbedUI extends it.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicTabbedPaneUI;

public class WindowsTabbedPaneUI extends BasicTabbedPaneUI {
}

/*
 * Tests how BookitJFrame.createFrame builds a screen from a class key and hands it the parent's
 * menu restrictions. It also tests how a parent's canClose depends on its open children, and how a
 * text key without a text is shown.
 */
package se.obteza.humlan.components;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import se.obteza.humlan.exceptions.BTJCreateFrameException;

class BookitJFrameTest
{
    /** A screen that refuses to close while it has unsaved work. */
    public static class ChildFrame extends BookitJFrame
    {
        private static final long serialVersionUID = 1L;
        boolean unsaved = false;

        @Override
        public boolean canClose()
        {
            return !unsaved;
        }
    }

    /**
     * The key is the binary class name, with $ before the nested class, followed by ".class".
     */
    private static final String CHILD_KEY = "se.obteza.humlan.components.BookitJFrameTest$ChildFrame.class";

    @Test
    void createFrameMakesAChildThatInheritsTheMenuRestrictions() throws Exception
    {
        BookitJFrame parent = new BookitJFrame();
        Map<String, String> restrictions = new HashMap<String, String>();
        restrictions.put("mod", "Modify");
        parent.setRestrictions(restrictions);

        ChildFrame child = (ChildFrame) BookitJFrame.createFrame(parent, CHILD_KEY);

        assertSame(parent, child.getParentFrame());
        assertTrue(child.isRestricted("mod"));
        assertFalse(child.isRestricted("add"));

        child.unsaved = true;
        // An unsaved child keeps its parent from closing, so the parent's answer takes its
        // children into account.
        assertFalse(parent.canClose());
        child.unsaved = false;
        // Once the child is closed, the parent can close again.
        child.close();
        assertTrue(parent.canClose());
        parent.close();
    }

    @Test
    void anUnknownClassKeyFailsWithCreateFrameException()
    {
        assertThrows(BTJCreateFrameException.class,
                () -> BookitJFrame.createFrame(null, "se.obteza.humlan.circulation.NoSuchFrame.class"));
        // A class that exists but is not a BookitJFrame fails with the same exception as a class
        // that does not exist.
        assertThrows(BTJCreateFrameException.class,
                () -> BookitJFrame.createFrame(null, "java.lang.String.class"));
    }

    @Test
    void aTextWithoutKeyShowsTheKey()
    {
        // A key without a text comes back as the key with "?" in front, from the static lookup and
        // from the instance lookup with an argument alike.
        assertEquals("?txt_no_such_key", BookitJFrame.getSuperString("txt_no_such_key"));
        assertEquals("?lbl_none", new BookitJFrame().getString("lbl_none", "x"));
    }
}

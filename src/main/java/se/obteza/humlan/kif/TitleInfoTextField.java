/*
 * A text field that lets the user drag the title it describes out as a single shopping-basket row.
 * The constructor registers the field as a drag source for copy or move gestures. When a drag is
 * recognized, the stored purchase id, title number, author and title go into one BasketRow, which
 * is wrapped in a BasketTransferable for the drag. The setters must run before a drag, since the
 * row takes whatever values are held then, nulls included.
 */
package se.obteza.humlan.kif;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.util.Vector;

import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.kif.shoppingbasket.BasketRow;
import se.obteza.humlan.kif.shoppingbasket.BasketTransferable;

public class TitleInfoTextField extends BookitJTextField
  implements DragGestureListener, DragSourceListener {

    private static final long serialVersionUID = 1L;

    /**
     * These values are set only through the setters, never by typing in the field, and are read
     * only when a drag is built.
     */
    private String purchaseIdStr;
    private String titleNbrStr;
    private String authorStr;
    private String titleStr;

    public TitleInfoTextField() {
        super();

        DragSource dragSource = DragSource.getDefaultDragSource();
        // Passing this as the gesture listener is what routes a recognized drag to
        // dragGestureRecognized.
        dragSource.createDefaultDragGestureRecognizer(this,
                DnDConstants.ACTION_COPY_OR_MOVE, this);
    }

    /* ------------------------------------------------------------ */
    /*                      Drag & drop section                     */
    /* ------------------------------------------------------------ */

    public void dragEnter(DragSourceDragEvent dsde) {
    }

    public void dragOver(DragSourceDragEvent dsde) {
    }

    public void dropActionChanged(DragSourceDragEvent dsde) {
    }

    public void dragDropEnd(DragSourceDropEvent dsde) {
    }

    public void dragExit(DragSourceEvent dse) {
    }

    public void dragGestureRecognized(DragGestureEvent dge) {
        // BasketTransferable takes a list of rows, so the one row is wrapped in a Vector.
        Vector<BasketRow> vec = new Vector<BasketRow>();
        BasketRow basket = new BasketRow();

        basket.setTitelNbrStr(titleNbrStr);
        basket.setTitelStr   (titleStr);
        basket.setAuthorStr  (authorStr);

        basket.setPurchaseIdStr(purchaseIdStr);
        vec.add(basket);

        BasketTransferable transf = new BasketTransferable(vec);
        // This is passed as the drag-source listener, whose callbacks are all empty, so the field
        // does nothing after a drop.
        dge.startDrag(DragSource.DefaultCopyDrop, transf, this);
    }

    /* ------------------------------------------------------------ */
    /*                   Setters and getters                        */
    /* ------------------------------------------------------------ */

    public void setPurchaseIdStr(String purchaseIdStr) {
        this.purchaseIdStr = purchaseIdStr;
    }

    public void setTitleNbrStr(String titleNbrStr) {
        this.titleNbrStr = titleNbrStr;
    }

    public void setAuthorStr(String authorStr) {
        this.authorStr = authorStr;
    }

    public void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
    }

    public String getPurchaseIdStr() {
        return purchaseIdStr;
    }

    public String getTitleNbrStr() {
        return titleNbrStr;
    }

    public String getAuthorStr() {
        return authorStr;
    }

    public String getTitleStr() {
        return titleStr;
    }
}

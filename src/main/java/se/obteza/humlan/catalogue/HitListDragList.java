/*
 * Makes a search hit table a drag source. The constructor registers the table as its own gesture
 * listener. When a drag starts, each selected row's search result is copied into a basket row, and
 * the rows are dragged together in one basket transferable. The drag source callbacks do nothing.
 */
package se.obteza.humlan.catalogue;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.util.Vector;

import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.database.ca.CaSearchResCon;
import se.obteza.humlan.kif.shoppingbasket.BasketRow;
import se.obteza.humlan.kif.shoppingbasket.BasketTransferable;
import se.obteza.humlan.mainframe.GlobalParams;

public class HitListDragList<K,M> extends BookitJTable<K,M> implements DragGestureListener, DragSourceListener {

    
    
    private static final long serialVersionUID = 1L;

   
    public HitListDragList(BookitJTableModel<K, M> model) {
        super(model);
        DragSource dragSource = DragSource.getDefaultDragSource();
        
        // Copy and move gestures on this table are passed to dragGestureRecognized.
        dragSource.createDefaultDragGestureRecognizer(
                this,
                DnDConstants.ACTION_COPY_OR_MOVE, this);
    }

	public void dragEnter(DragSourceDragEvent e) {}

	public void dragOver(DragSourceDragEvent e) {}

	public void dropActionChanged(DragSourceDragEvent e) {}

	public void dragDropEnd(DragSourceDropEvent e) {}

	public void dragExit(DragSourceEvent dse) {}

	public void dragGestureRecognized(DragGestureEvent dge) {
		// A drag starts only if a row is selected and the press is below
		// GlobalParams.MIN_Y_FOR_DRAG; otherwise the gesture is ignored.
		if ( getSelectedRows().length>0 && dge.getDragOrigin().getY() > GlobalParams.MIN_Y_FOR_DRAG ) {
            // see if we actually got anything...
			int[] rows = getSelectedRows();
	        if (rows.length >= 1) {
		
            // create our vector of basket rows to pass to the BasketTransferable
            Vector<BasketRow> vec = new Vector<BasketRow>();
            for (int row : rows) {
	            BasketRow basket;
	            // Each row's model object must be a CaSearchResCon; any other type makes this cast
	            // throw ClassCastException.
	            CaSearchResCon searchCon = (CaSearchResCon) getAt(row);
	
					basket = new BasketRow();
					basket.setCopy(false);
					basket.setTitelNbrStr(searchCon.titleNoStr);
					basket.setTitelStr(searchCon.titleStr);
					basket.setAuthorStr(searchCon.authorStr);
					// catIdInt must be non-null because toString is called on it.
					basket.setCatalogIdStr(searchCon.catIdInt.toString());
					basket.setReadOrder(searchCon.readOrder);
					vec.add(basket);
            }
		
		BasketTransferable transf = new BasketTransferable( vec);
	    // Starts the drag with the copy-drop cursor.
	    dge.startDrag(DragSource.DefaultCopyDrop, transf, this);
		}
		}
		}
}

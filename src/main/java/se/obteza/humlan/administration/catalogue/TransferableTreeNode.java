/*
 * Wraps a GroupQualifier for AWT drag-and-drop or clipboard transfer, offering one flavor and
 * handing back the same wrapped object on request.
 */
package se.obteza.humlan.administration.catalogue;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class TransferableTreeNode implements Transferable {
	
	public static DataFlavor TREE_PATH_FLAVOR= new DataFlavor(GroupQualifier.class,"Node");
	DataFlavor[] flavors = {TREE_PATH_FLAVOR};
	GroupQualifier qualifier;
	
	public TransferableTreeNode(GroupQualifier qf){
		qualifier=qf;
	}
	
	public synchronized DataFlavor[] getTransferDataFlavors(){
		return flavors;
	}
	
	public boolean isDataFlavorSupported(DataFlavor flavor){
		// Matches on representation class alone, so any flavor built on GroupQualifier is
		// accepted, not just TREE_PATH_FLAVOR.
		return (flavor.getRepresentationClass()== GroupQualifier.class );
	}
	
	public synchronized Object getTransferData(DataFlavor flavor) 
	throws UnsupportedFlavorException, IOException {
		// Other flavors raise UnsupportedFlavorException, as Transferable requires.
		if (isDataFlavorSupported(flavor)) 
			return qualifier;
		else 
			throw new UnsupportedFlavorException(flavor);
	}
}

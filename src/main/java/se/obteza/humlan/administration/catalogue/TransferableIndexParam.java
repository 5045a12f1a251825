package se.obteza.humlan.administration.catalogue;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import se.obteza.humlan.database.ca.CaIndexParamCon;

/** The data transfer object for drag and drop of an index parameter
 *
 */
public class TransferableIndexParam implements Transferable {
	public static DataFlavor INDEX_PARAM_FLAVOR= new DataFlavor(CaIndexParamCon.class,"IndxeParam");
	DataFlavor[] flavors = {INDEX_PARAM_FLAVOR};
	CaIndexParamCon indexParamCon;
	
	/** Constructor
	 * @param indexParamCon
	 */
	public TransferableIndexParam(CaIndexParamCon indexParamCon) {
		this.indexParamCon=indexParamCon ;
	}

	/** The Index Param data flavours 
	 */
	public synchronized DataFlavor[] getTransferDataFlavors(){
		return flavors;
	}

	/** Returns true if the class is supported 
	 */
	public boolean isDataFlavorSupported(DataFlavor flavor){
		return (flavor.getRepresentationClass()== CaIndexParamCon.class);
	}

	/** Returns the data according to the data flavour
	 */
	public synchronized Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		if (isDataFlavorSupported(flavor))
			return indexParamCon;
		else
			throw new UnsupportedFlavorException(flavor);
	}
}

package se.obteza.humlan.administration.catalogue;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import se.obteza.humlan.database.ca.lexeme.CaLexemeCon;

/** The data transfer object for drag and drop of a lexeme
 *
 */
public class TransferableLexeme implements Transferable {
	public static DataFlavor LEXEME_FLAVOR= new DataFlavor(CaLexemeCon.class,"Lexeme");
	DataFlavor[] flavors = {LEXEME_FLAVOR};
	CaLexemeCon lexemeCon;
	
	/** Constructor
	 * @param lexeme
	 */
	public TransferableLexeme(CaLexemeCon lexeme) {
		this.lexemeCon=lexeme ;
	}

	/** The Lexeme data flavours 
	 */
	public synchronized DataFlavor[] getTransferDataFlavors(){
		return flavors;
	}

	/** Returns true if the class is supported 
	 */
	public boolean isDataFlavorSupported(DataFlavor flavor){
		return (flavor.getRepresentationClass()== CaLexemeCon.class);
	}

	/** Returns the data according to the data flavour
	 */
	public synchronized Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		if (isDataFlavorSupported(flavor))
			return lexemeCon;
		else
			throw new UnsupportedFlavorException(flavor);
	}
}

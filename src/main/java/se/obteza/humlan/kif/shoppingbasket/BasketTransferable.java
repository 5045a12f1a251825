package se.obteza.humlan.kif.shoppingbasket;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.Vector;

/**
 * Basket rows on the way to the shopping basket by drag and drop or the clipboard: as the
 * rows themselves, or as text (title number, title and author of each row, a line each).
 */
public class BasketTransferable implements Transferable {

    public static final DataFlavor BASKET_FLAVOR = new DataFlavor(Vector.class, "Basket rows");

    private Vector<BasketRow> rows;

    public BasketTransferable(Vector<BasketRow> rows) {
        this.rows = rows;
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] { BASKET_FLAVOR, DataFlavor.stringFlavor };
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return BASKET_FLAVOR.equals(flavor) || DataFlavor.stringFlavor.equals(flavor);
    }

    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (BASKET_FLAVOR.equals(flavor)) {
            return rows;
        } else if (DataFlavor.stringFlavor.equals(flavor)) {
            StringBuilder sb = new StringBuilder();
            for (BasketRow row : rows) {
                sb.append(row.getTitelNbrStr() == null ? "" : row.getTitelNbrStr()).append('\t')
                        .append(row.getTitelStr() == null ? "" : row.getTitelStr()).append('\t')
                        .append(row.getAuthorStr() == null ? "" : row.getAuthorStr()).append('\n');
            }
            return sb.toString();
        }
        throw new UnsupportedFlavorException(flavor);
    }
}

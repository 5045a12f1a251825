package se.obteza.humlan.circulation;

/**
 * An error or a warning found in a borrower import file: its message and where (row, column; -1 = the whole row).
 */
public class ImportErrorCon {

	private String message;
	private int row;
	private int col;

	public ImportErrorCon(String message, int row, int col) {
		this.message = message;
		this.row = row;
		this.col = col;
	}

	public String getMessage() {
		return message;
	}

	public int getRow() {
		return row;
	}

	public int getCol() {
		return col;
	}
}

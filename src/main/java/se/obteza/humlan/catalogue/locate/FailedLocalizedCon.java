package se.obteza.humlan.catalogue.locate;

/**
 * A copy that could not be located: its label, title and the reason.
 */
public class FailedLocalizedCon {

	private String label;
	private String title;
	private String errorMessage;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}

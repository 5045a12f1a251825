package se.obteza.humlan.database.ca;

/**
 * An exchange format (CA_EXCHANGE_FORMAT) catalogue records are delivered in, e.g. ISO 2709 or MARCXML.
 */
public class CaExchangeFormatCon {

	private Integer caExchangeFormatId;
	private String caExchangeNameStr;

	public Integer getCaExchangeFormatId() {
		return caExchangeFormatId;
	}

	public void setCaExchangeFormatId(Integer caExchangeFormatId) {
		this.caExchangeFormatId = caExchangeFormatId;
	}

	public String getCaExchangeNameStr() {
		return caExchangeNameStr;
	}

	public void setCaExchangeNameStr(String caExchangeNameStr) {
		this.caExchangeNameStr = caExchangeNameStr;
	}
}

/*
 * Carries one invoice line and can be serialized or cloned. clone copies each field, and all of
 * them are immutable Integer, String or Double values.
 */
package se.obteza.humlan.database.ci;

import java.io.Serializable;

@SuppressWarnings("serial")
public class InvoiceLinesCon implements Cloneable, Serializable {
	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return this;
		}
	}

	public Integer invoiceLineId;
	public String itemIdentification, description, note;
	public Double amount;
	public String ill;

}

/*
 * Interface for writers that take MARC records one at a time and are then closed.
 */
package se.obteza.humlan.catalogue;

import gov.loc.marc21.slim.RecordType;

public interface MarcWriter {
	void write (RecordType record) throws Exception;
	void close() throws Exception;
}

/*
 * Public-field holder pairing an import type's numeric id with its name.
 */
package se.obteza.humlan.database.ca;

public class CaImportTypeCon {
        
	public int importTypeID;
	public String typeName;        
}

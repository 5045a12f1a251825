/*
 * Pairs an import rule's int id with its name, as public fields.
 */
package se.obteza.humlan.database.ca;

public class CaImportRuleCon {

	public int importRuleID;
	public String ruleName;
}

package se.obteza.humlan.database.stat;

/**
 * One row of the SCB statistics (columns A to J) of a unit or a unit group.
 */
public class StatSCBCon {

	private String field1;
	private String field2;
	private String field3;
	private String field4;
	private String field5;
	private String field6;
	private String field7;
	private String field8;
	private String field9;
	private String field10;

	/**
	 * @param values the values of the columns A, B, ... (at most ten)
	 */
	public StatSCBCon(String... values) {
		String[] v = java.util.Arrays.copyOf(values, 10);
		field1 = v[0];
		field2 = v[1];
		field3 = v[2];
		field4 = v[3];
		field5 = v[4];
		field6 = v[5];
		field7 = v[6];
		field8 = v[7];
		field9 = v[8];
		field10 = v[9];
	}

	public String getField1() {
		return field1;
	}

	public String getField2() {
		return field2;
	}

	public String getField3() {
		return field3;
	}

	public String getField4() {
		return field4;
	}

	public String getField5() {
		return field5;
	}

	public String getField6() {
		return field6;
	}

	public String getField7() {
		return field7;
	}

	public String getField8() {
		return field8;
	}

	public String getField9() {
		return field9;
	}

	public String getField10() {
		return field10;
	}
}

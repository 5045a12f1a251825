package se.obteza.humlan.database.ci;

/**
 * A status that an external invoice case can have.
 */
public class CiRemMsgStatusCon {

	private Integer id = null;
	private String name = null;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

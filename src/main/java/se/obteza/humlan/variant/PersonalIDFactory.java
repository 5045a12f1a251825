package se.obteza.humlan.variant;

/**
 * Gives the personal identity number rules in use (Swedish personnummer).
 */
public class PersonalIDFactory {

	private static PersonalIDFactory instance = null;

	private PersonalID personalID = new PersonalID();

	private PersonalIDFactory() {
	}

	public static synchronized PersonalIDFactory getInstance() {
		if (instance == null)
			instance = new PersonalIDFactory();
		return instance;
	}

	public PersonalID getPersonalId() {
		return personalID;
	}
}

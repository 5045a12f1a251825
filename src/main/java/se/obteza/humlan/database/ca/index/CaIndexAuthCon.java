package se.obteza.humlan.database.ca.index;

public class CaIndexAuthCon {
}

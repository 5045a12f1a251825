package se.obteza.humlan.database.ca;

public class CaAuthSupplier {
}

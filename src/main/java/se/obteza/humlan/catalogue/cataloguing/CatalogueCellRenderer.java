package se.obteza.humlan.catalogue.cataloguing;

public class CatalogueCellRenderer {
}

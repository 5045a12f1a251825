package se.obteza.humlan.database.ca;

public class CaCataloguingM21Choice {
}

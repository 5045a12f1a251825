package se.obteza.humlan.database.sy;

public class FormatCon {
}

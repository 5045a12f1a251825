package se.obteza.humlan.util;

public class TreeHandler {
}

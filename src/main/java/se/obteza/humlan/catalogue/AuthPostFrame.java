package se.obteza.humlan.catalogue;

public class AuthPostFrame {
}

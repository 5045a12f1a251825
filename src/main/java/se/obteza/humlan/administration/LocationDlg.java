package se.obteza.humlan.administration;

public class LocationDlg
{
}

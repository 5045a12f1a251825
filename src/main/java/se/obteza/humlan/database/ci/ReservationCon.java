/*
 * Holds one caught booking for a reservation receipt as public string fields with no methods, so
 * callers fill and read them directly. Each value field is meant to pair with a help field that
 * holds the text printed before it.
 */
package se.obteza.humlan.database.ci;

/**
 * A caught booking as it is printed on a reservation receipt: the values and their
 * leading texts (help...).
 */
public class ReservationCon {

	public String borrIdStr;
	public String borrNameStr;
	public String borrAddressStr;
	public String borrPhoneStr;
	public String borrEmailStr;
	public String borrSoSecNoStr;
	public String borrCatStr;
	public String borrGrpStr;
	public String borrClassStr;
	public String borrAgeGrpStr;
	public String borrUnitOrSchoolStr;
	public String borrExtra1Str;
	public String borrExtra2Str;
	public String caTitleStr;
	public String caCopyStr;
	public String ciPlaceStr;
	public String geOrgNameStr;
	public String remarkStr;
	public String seqNo;
	public String ilLoanIdStr;
	public String ilLoanStr;
	/**
	 * The help fields hold leading texts, for example helpBorrIdStr goes before borrIdStr.
	 * borrNameStr and ilLoanIdStr have no help field of their own. helpIllStr and
	 * helpReservationStr have no value field.
	 */
	public String helpBorrIdStr;
	public String helpBorrAddressStr;
	public String helpBorrPhoneStr;
	public String helpBorrEmailStr;
	public String helpBorrSoSecNoStr;
	public String helpBorrCatStr;
	public String helpBorrGrpStr;
	public String helpBorrClassStr;
	public String helpBorrAgeGrpStr;
	public String helpBorrUnitOrSchoolStr;
	public String helpBorrExtra1Str;
	public String helpBorrExtra2Str;
	public String helpCaTitleStr;
	public String helpCaCopyStr;
	public String helpCiPlaceStr;
	public String helpGeOrgStr;
	public String helpRemarkStr;
	public String helpSeqNo;
	public String helpIlLoanStr;
	public String helpIllStr;
	public String helpReservationStr;
}

/*
 * Builds the text for each field of a printed receipt from a layout field key, using one lookup
 * method per data source: short loan receipt texts and borrower data, a reservation record, a
 * single loan row, a booking row, and a debt payment. Most fields print as a fixed label, a value,
 * or a label followed by its value, and an unmatched key yields an empty string. The organisation
 * name, address, phone, email and info keys appear in several lookups, and the address is
 * assembled by the shared getGeOrgAddressStr. Three predicates classify a layout row by its parent
 * group and child key, separating the header and label children of the loan and booking groups
 * from their other children. The methods keep no state of their own besides the class logger; the
 * date and the module check come from GlobalInfo.
 */
package se.obteza.humlan.services;

import java.sql.SQLException;
import java.util.Vector;

import org.apache.log4j.Logger;

import se.obteza.humlan.circulation.PrintTransCon;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.database.ci.BookingCon;
import se.obteza.humlan.database.ci.BorrReceiptCon;
import se.obteza.humlan.database.ci.DebtReciptCon;
import se.obteza.humlan.database.ci.ReceiptCon;
import se.obteza.humlan.database.ci.ReservationCon;
import se.obteza.humlan.database.ge.GeAddrCon;
import se.obteza.humlan.database.ge.GeOrgMsgTxtCon;
import se.obteza.humlan.database.sy.SyGeFormLayoutCon;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

public class MiscForReceipt {
    /**
     * Used only by the reservation "sequence" case, to record a failed module lookup.
     */
    private static Logger logger = Logger.getLogger(MiscForReceipt.class);

    /**
     * Resolves one field of the short receipt. txtForShortReceipt supplies the labels and fixed
     * texts, borrReceiptCon supplies borrower values, data is read only for its size under
     * "nof_loan", and geAddrCon is read only by the ge_org_ keys. Each of these must be non-null
     * whenever a key that reads it is laid out. A null borrReceiptCon is allowed: borrower keys
     * then print just their label.
     */
    static String getTextToPrint(String fildKey, ReceiptCon txtForShortReceipt, Vector<PrintTransCon> data,
            BorrReceiptCon borrReceiptCon, GeAddrCon geAddrCon) {
        String textToPrint;
        // A switch on a String throws NullPointerException for a null key, so callers must always
        // pass a key.
        switch (fildKey) {
            case "text1":
                textToPrint = txtForShortReceipt.text1Str;
                break;
            case "text2":
                textToPrint = txtForShortReceipt.text2Str;
                break;
            case "print_date":
                textToPrint = GlobalInfo.getDateString();
                break;
            case "ci_borr_id":
                // The id is an object and is turned into text with toString. For example, label
                // "Id" and id 42 give "Id 42". A missing id prints the label alone.
                if (borrReceiptCon != null && borrReceiptCon.getBorrId() != null) {
                    textToPrint = txtForShortReceipt.lbl_borrIdStr + " " + borrReceiptCon.getBorrId().toString();
                } else {
                    textToPrint = txtForShortReceipt.lbl_borrIdStr;
                }
                break;
            case "name":
                // The name is gated on the borrower id, not on the name. Without an id the empty
                // string leaves the line blank, and no label is used either way.
                if (borrReceiptCon != null && borrReceiptCon.getBorrId() != null) {
                    textToPrint = borrReceiptCon.getName();
                } else {
                    textToPrint = "";
                }
                break;
            case "address":
                // The address goes on its own line below its label, e.g. "Address:\nMain St 1".
                if (borrReceiptCon != null && borrReceiptCon.getBorrAddress() != null) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(txtForShortReceipt.lbl_addressStr);
                    sb.append("\n");
                    sb.append(borrReceiptCon.getBorrAddress());
                    textToPrint = sb.toString();
                } else {
                    textToPrint = txtForShortReceipt.lbl_addressStr;
                }
                break;
            case "phone":
                // The phone, social security number, email, category, group and extra fields below
                // all follow one pattern. When the value is present it becomes "label value" with
                // one space between them, otherwise the label prints alone.
                if (borrReceiptCon != null && borrReceiptCon.getBorrPhone() != null) {
                    textToPrint = txtForShortReceipt.lbl_tel_noStr + " " + borrReceiptCon.getBorrPhone();
                } else {
                    textToPrint = txtForShortReceipt.lbl_tel_noStr;
                }
                break;
            case "so_sec_no":
                if (borrReceiptCon != null && borrReceiptCon.getSocSecNo() != null) {
                    textToPrint = txtForShortReceipt.lbl_soc_sec_noStr + " " + borrReceiptCon.getSocSecNo();
                } else {
                    textToPrint = txtForShortReceipt.lbl_soc_sec_noStr;
                }
                break;
            case "email":
                if (borrReceiptCon != null && borrReceiptCon.getBorrEmail() != null) {
                    textToPrint = txtForShortReceipt.lbl_emailStr + " " + borrReceiptCon.getBorrEmail();
                } else {
                    textToPrint = txtForShortReceipt.lbl_emailStr;
                }
                break;
            case "category":
                if (borrReceiptCon != null && borrReceiptCon.getBorrCatName() != null) {
                    textToPrint = txtForShortReceipt.lbl_borr_catStr + " " + borrReceiptCon.getBorrCatName();
                } else {
                    textToPrint = txtForShortReceipt.lbl_borr_catStr;
                }
                break;
            case "group":
                if (borrReceiptCon != null && borrReceiptCon.getBorrGrpName() != null) {
                    textToPrint = txtForShortReceipt.lbl_borr_grpStr + " " + borrReceiptCon.getBorrGrpName();
                } else {
                    textToPrint = txtForShortReceipt.lbl_borr_grpStr;
                }
                break;
            case "extra1":
                if (borrReceiptCon != null && borrReceiptCon.getBorrExtra1() != null) {
                    textToPrint = txtForShortReceipt.lbl_borr_extra1Str + " " + borrReceiptCon.getBorrExtra1();
                } else {
                    textToPrint = txtForShortReceipt.lbl_borr_extra1Str;
                }
                break;
            case "extra2":
                if (borrReceiptCon != null && borrReceiptCon.getBorrExtra2() != null) {
                    textToPrint = txtForShortReceipt.lbl_borr_extra2Str + " " + borrReceiptCon.getBorrExtra2();
                } else {
                    textToPrint = txtForShortReceipt.lbl_borr_extra2Str;
                }
                break;
            case "loan_header":
                textToPrint = txtForShortReceipt.lbl_booksAtHomeStr;
                break;
            case "booking_header":
                textToPrint = txtForShortReceipt.lbl_bookingStr;
                break;
            case "booking_label":
                // Produces the legend for the "* " prefix that getBookingTextToPrint adds to
                // booking titles that have a booking date.
                textToPrint = "(* = " + txtForShortReceipt.msg_collectHeaderStr + ")";
                break;
            case "loan_label":
                textToPrint = txtForShortReceipt.head_main_entryStr;
                break;
            case "due_datetime_label":
                textToPrint = txtForShortReceipt.head_due_dateStr;
                break;
            case "debt_amount_label":
                textToPrint = txtForShortReceipt.head_debtStr;
                break;
            case "nof_loan":
                // No separator is inserted, so any spacing must be part of the label. For example,
                // "Loans: " with three rows in data gives "Loans: 3".
                textToPrint = txtForShortReceipt.lbl_nof_copiesStr + Integer.toString(data.size());
                break;
            case "text3":
                textToPrint = txtForShortReceipt.text3Str;
                break;
            case "debt_header":
                textToPrint = txtForShortReceipt.lbl_debtStr;
                break;
            case "debt_amount":
                // This is the receipt-level debt text; the per-row debt amount comes from
                // getLoanTextToPrint.
                textToPrint = txtForShortReceipt.debtStr;
                break;
            case "ge_org_name":
                // The ge_org_ values are returned as stored, so they may be null.
                textToPrint = geAddrCon.nameStr;
                break;
            case "ge_org_address":
                textToPrint = getGeOrgAddressStr(geAddrCon);
                break;
            case "ge_org_phone":
                textToPrint = geAddrCon.telStr;
                break;
            case "ge_org_email":
                textToPrint = geAddrCon.emailStr;
                break;
            case "ge_org_info":
                textToPrint = geAddrCon.info;
                break;
            default:
                textToPrint = "";
                break;
        }
        return textToPrint;
    }

    /**
     * Resolves one field of a reservation slip. reservationCon carries both the help* label texts
     * and the values, and for most borrower keys the label prints alone when the value is null.
     * reservationCon must be non-null for every key except "print_date", the ge_org_ keys and
     * unmatched keys. geAddrCon must be non-null for the ge_org_ keys.
     */
    static String getReservationTextToPrint(String fildKey, ReservationCon reservationCon, GeAddrCon geAddrCon) {
        // The empty start value is what gets returned when "sequence" is off or fails, and when
        // "ill_cost" finds both its fields null.
        String textToPrint = "";

        switch (fildKey) {
            case "print_date":
                textToPrint = GlobalInfo.getDateString();
                break;
            case "ci_borr_id":
                if (reservationCon.borrIdStr == null) {
                    textToPrint = reservationCon.helpBorrIdStr;
                } else {
                    textToPrint = reservationCon.helpBorrIdStr + " " + reservationCon.borrIdStr;
                }
                break;
            case "name":
                // The name is printed without a label and may be null.
                textToPrint = reservationCon.borrNameStr;
                break;
            case "address":
                // As with short receipts, the address sits on its own line under its label.
                if (reservationCon.borrAddressStr == null) {
                    textToPrint = reservationCon.helpBorrAddressStr;
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append(reservationCon.helpBorrAddressStr);
                    sb.append("\n");
                    sb.append(reservationCon.borrAddressStr);
                    textToPrint = sb.toString();
                }
                break;
            case "phone":
                if (reservationCon.borrPhoneStr == null) {
                    textToPrint = reservationCon.helpBorrPhoneStr;
                } else {
                    textToPrint = reservationCon.helpBorrPhoneStr + " " + reservationCon.borrPhoneStr;
                }
                break;
            case "so_sec_no":
                if (reservationCon.borrSoSecNoStr == null) {
                    textToPrint = reservationCon.helpBorrSoSecNoStr;
                } else {
                    textToPrint = reservationCon.helpBorrSoSecNoStr + " " + reservationCon.borrSoSecNoStr;
                }
                break;
            case "email":
                if (reservationCon.borrEmailStr == null) {
                    textToPrint = reservationCon.helpBorrEmailStr;
                } else {
                    textToPrint = reservationCon.helpBorrEmailStr + " " + reservationCon.borrEmailStr;
                }
                break;
            case "category":
                if (reservationCon.borrCatStr == null) {
                    textToPrint = reservationCon.helpBorrCatStr;
                } else {
                    textToPrint = reservationCon.helpBorrCatStr + " " + reservationCon.borrCatStr;
                }
                break;
            case "group":
                if (reservationCon.borrGrpStr == null) {
                    textToPrint = reservationCon.helpBorrGrpStr;
                } else {
                    textToPrint = reservationCon.helpBorrGrpStr + " " + reservationCon.borrGrpStr;
                }
                break;
            case "extra1":
                if (reservationCon.borrExtra1Str == null) {
                    textToPrint = reservationCon.helpBorrExtra1Str;
                } else {
                    textToPrint = reservationCon.helpBorrExtra1Str + " " + reservationCon.borrExtra1Str;
                }
                break;
            case "extra2":
                if (reservationCon.borrExtra2Str == null) {
                    textToPrint = reservationCon.helpBorrExtra2Str;
                } else {
                    textToPrint = reservationCon.helpBorrExtra2Str + " " + reservationCon.borrExtra2Str;
                }
                break;
            // Unit or school, class and age group exist only for reservations and follow the same
            // label-plus-value rule.
            case "unit_or_school":
                if (reservationCon.borrUnitOrSchoolStr == null) {
                    textToPrint = reservationCon.helpBorrUnitOrSchoolStr;
                } else {
                    textToPrint = reservationCon.helpBorrUnitOrSchoolStr + " " + reservationCon.borrUnitOrSchoolStr;
                }
                break;
            case "class":
                if (reservationCon.borrClassStr == null) {
                    textToPrint = reservationCon.helpBorrClassStr;
                } else {
                    textToPrint = reservationCon.helpBorrClassStr + " " + reservationCon.borrClassStr;
                }
                break;
            case "agegroup":
                if (reservationCon.borrAgeGrpStr == null) {
                    textToPrint = reservationCon.helpBorrAgeGrpStr;
                } else {
                    textToPrint = reservationCon.helpBorrAgeGrpStr + " " + reservationCon.borrAgeGrpStr;
                }
                break;
            case "sequence":
                // The sequence number is shown only when the "module_seq_no_on_bookings" module is
                // available. If the module lookup throws SQLException, the error is logged and the
                // field stays empty instead of failing the print.
                try {
                    if (GlobalInfo.isAvailableModule("module_seq_no_on_bookings")) {
                        textToPrint = reservationCon.helpSeqNo + " "
                                + reservationCon.seqNo;
                    }
                } catch (SQLException e) {
                    logger.error("failed getting module", e);
                }
                break;
            case "reservation_header":
                textToPrint = reservationCon.helpReservationStr;
                break;
            case "pickup":
                // The ILL marker is added only when the reservation has an interlibrary loan id,
                // after two spaces. For example, label "Pickup:", organisation "Main" and marker
                // "ILL" give "Pickup: Main  ILL". Without a loan id the result keeps the two
                // trailing spaces: "Pickup: Main  ".
                String tmpIllTxt;
                if (reservationCon.ilLoanIdStr == null) {
                    tmpIllTxt = "";
                } else {
                    tmpIllTxt = reservationCon.helpIllStr;
                }
                if (reservationCon.geOrgNameStr == null) {
                    textToPrint = reservationCon.helpGeOrgStr + "  " + tmpIllTxt;
                } else {
                    textToPrint = reservationCon.helpGeOrgStr + " " + reservationCon.geOrgNameStr + "  " + tmpIllTxt;
                }
                break;
            case "title_header":
                textToPrint = reservationCon.helpCaTitleStr;
                break;
            case "main_entry":
                textToPrint = reservationCon.caTitleStr;
                break;
            case "copy_header":
                textToPrint = reservationCon.helpCaCopyStr;
                break;
            case "label":
                textToPrint = reservationCon.caCopyStr;
                break;
            case "ill_cost":
                // There are four cases. A cost of exactly "0" prints only the ILL label, or "" if
                // that label is null. Otherwise, a cost alone prints the cost, a label alone
                // prints the label, and both print "label  cost" (e.g. "Cost  25"). When both are
                // null the result stays "".
                if (reservationCon.ilLoanStr != null && reservationCon.ilLoanStr.equals("0")) {
                    if (reservationCon.helpIllStr != null) {
                        textToPrint = reservationCon.helpIllStr;
                    } else {
                        textToPrint = "";
                    }
                } else if (reservationCon.ilLoanStr != null && reservationCon.helpIllStr == null) {
                    textToPrint = reservationCon.ilLoanStr;
                } else if (reservationCon.ilLoanStr == null && reservationCon.helpIllStr != null) {
                    textToPrint = reservationCon.helpIllStr;
                } else if (reservationCon.ilLoanStr != null && reservationCon.helpIllStr != null) {
                    textToPrint = reservationCon.helpIllStr
                            + "  " + reservationCon.ilLoanStr;
                }
                break;
            case "comment":
                // The comment and place fields separate label and value with two spaces, unlike
                // the single space used for borrower fields.
                if (reservationCon.remarkStr == null) {
                    textToPrint = reservationCon.helpRemarkStr;
                } else {
                    textToPrint = reservationCon.helpRemarkStr + "  " + reservationCon.remarkStr;
                }
                break;
            case "caught":
                if (reservationCon.ciPlaceStr == null) {
                    textToPrint = reservationCon.helpCiPlaceStr;
                } else {
                    textToPrint = reservationCon.helpCiPlaceStr + "  " + reservationCon.ciPlaceStr;
                }
                break;
            case "ge_org_name":
                textToPrint = geAddrCon.nameStr;
                break;
            case "ge_org_address":
                textToPrint = getGeOrgAddressStr(geAddrCon);
                break;
            case "ge_org_phone":
                textToPrint = geAddrCon.telStr;
                break;
            case "ge_org_email":
                textToPrint = geAddrCon.emailStr;
                break;
            case "ge_org_info":
                textToPrint = geAddrCon.info;
                break;
            default:
                textToPrint = "";
                break;
        }
        return textToPrint;
    }

    /**
     * Resolves one column of a single loan row from a PrintTransCon. Title and copy label are
     * returned as stored. For a null or empty due date or debt the result is four spaces rather
     * than an empty string, so those two columns always produce non-empty text.
     */
    static String getLoanTextToPrint(String fildKey, PrintTransCon data) {
        String textToPrint;
        switch (fildKey) {
            case "main_entry":
                textToPrint = data.mainEntryStr;
                break;
            case "label":
                textToPrint = data.copyLabelStr;
                break;
            case "due_datetime":
                if (data.dueDateStr != null && !data.dueDateStr.equals("")) {
                    textToPrint = data.dueDateStr;
                } else {
                    textToPrint = "    ";
                }
                break;
            case "debt_amount":
                if (data.debtStr != null && !data.debtStr.equals("")) {
                    textToPrint = data.debtStr;
                } else {
                    textToPrint = "    ";
                }
                break;
            default:
                textToPrint = "";
                break;
        }
        return textToPrint;
    }

    /**
     * Only the "main_entry" key produces text; every other key returns "". A booking with a
     * non-empty booking date gets a "* " prefix, matching the legend built under "booking_label".
     * The caller decides through isSeqNoModuleOn whether sequence numbers show, whereas the
     * reservation lookup queries GlobalInfo itself.
     */
    static String getBookingTextToPrint(String fildKey, BookingCon data, boolean isSeqNoModuleOn) {
        String textToPrint = "";
        if (fildKey.equals("main_entry")) {
            if (data.bookingDateStr != null && !data.bookingDateStr.equals("")) {
                textToPrint = "* " + data.titleStr;
            } else {
                textToPrint = data.titleStr;
            }

            // The sequence number goes on a second line after a localized label fetched with
            // getSuperString. For example, title "Atlas" with a booking date and seqNo 7 gives "*
            // Atlas\n<label> 7".
            if (isSeqNoModuleOn && data.seqNo != null) {
                textToPrint += "\n" + BookitJFrame.getSuperString("db_txt_email_ill_seq_no") + " " + data.seqNo;
            }
        }
        return textToPrint;
    }

    /**
     * Resolves one field of a debt payment receipt. Labels for text1 and the amount lines come
     * from geOrgMsgTxtTab under integer keys 1, 11, 12 and 13, and .text is read directly from
     * each lookup with no check. debtReciptCon must be non-null for the payment and debt keys, and
     * geAddrCon for the ge_org_ keys.
     */
    static String getDebtTextToPrint(String fildKey, DebtReciptCon debtReciptCon, GeAddrCon geAddrCon,
            OrderedTable<Integer, GeOrgMsgTxtCon> geOrgMsgTxtTab) {
        // Unlike the other lookups, this starts as null. Amount keys whose amounts are all null
        // therefore return null, not "".
        String textToPrint = null;
        switch (fildKey) {
            case "text1":
                textToPrint = geOrgMsgTxtTab.get(1).text;
                break;
            case "print_date":
                textToPrint = GlobalInfo.getDateString();
                break;
            case "payment_type":
                textToPrint = debtReciptCon.paymentTypeStr;
                break;
            case "ge_org_name":
                textToPrint = geAddrCon.nameStr;
                break;
            case "ge_org_address":
                textToPrint = getGeOrgAddressStr(geAddrCon);
                break;
            case "ge_org_phone":
                textToPrint = geAddrCon.telStr;
                break;
            case "ge_org_email":
                textToPrint = geAddrCon.emailStr;
                break;
            case "ge_org_info":
                textToPrint = geAddrCon.info;
                break;
            case "debt_rest_tot":
                // Amount lines are "label  amount", with two spaces and the amount formatted by
                // Validate.formatCurrency.
                if (debtReciptCon.debtRestAmountTotDbl != null) {
                    textToPrint = geOrgMsgTxtTab.get(13).text + "  " + Validate
                            .formatCurrency(debtReciptCon.debtRestAmountTotDbl);
                }
                break;
            case "debt_paid_tot":
                // The debt amount takes precedence, and the plain amount is used only when the
                // debt amount is null.
                if (debtReciptCon.debtAmountDbl != null) {
                    textToPrint = geOrgMsgTxtTab.get(12).text + "  " + Validate
                            .formatCurrency(debtReciptCon.debtAmountDbl);
                } else if (debtReciptCon.amountDbl != null) {
                    textToPrint = geOrgMsgTxtTab.get(12).text + "  " + Validate
                            .formatCurrency(debtReciptCon.amountDbl);
                }
                break;
            case "debt_type":
                textToPrint = debtReciptCon.deptTypeStr;
                break;
            case "debt_note":
                textToPrint = debtReciptCon.noteStr;
                break;
            case "debt_paid":
                // This prints the paid amount of this payment, next to the totals above.
                if (debtReciptCon.paidAmountDbl != null) {
                    textToPrint = geOrgMsgTxtTab.get(11).text + "  " + Validate
                            .formatCurrency(debtReciptCon.paidAmountDbl);
                }
                break;
            default:
                textToPrint = "";
                break;
        }
        return textToPrint;
    }

    /**
     * Joins address, zip and city as "address\nzip city", skipping any null part. For example,
     * "Main St 1", "12345" and "Town" give "Main St 1\n12345 Town", and zip "12345" alone gives
     * "12345 " with its trailing space.
     */
    static String getGeOrgAddressStr(GeAddrCon geAddrCon) {
        String returnStr = null;

        StringBuilder sb = new StringBuilder();
        if (geAddrCon.addressStr != null) {
            sb.append(geAddrCon.addressStr);
            sb.append("\n");
        }
        if (geAddrCon.zipStr != null) {
            sb.append(geAddrCon.zipStr);
            sb.append(" ");
        }
        if (geAddrCon.cityStr != null) {
            sb.append(geAddrCon.cityStr);
        }
        // When all three parts are null the builder is empty and null is returned, so the
        // ge_org_address field is null rather than "".
        if (sb.length() > 0) {
            returnStr = sb.toString();
        }

        return returnStr;
    }

    /**
     * Returns true for a layout row whose parent is "loan_group" and whose child is anything but
     * the four keys loan_label, due_datetime_label, debt_amount_label and loan_header, which
     * getTextToPrint resolves as receipt-level labels. Rows of any other parent give false.
     * getParentStr must be non-null, and getChildStr too when the parent matches, since equals is
     * called on them.
     */
    static boolean isLoanGroupLoop(SyGeFormLayoutCon syGeFormLayoutCon) {
        boolean isLoanGroupLoop = false;

        if (syGeFormLayoutCon.getParentStr().equals("loan_group")) {
            if (syGeFormLayoutCon.getChildStr().equals("loan_label") ||
                    syGeFormLayoutCon.getChildStr().equals("due_datetime_label") ||
                    syGeFormLayoutCon.getChildStr().equals("debt_amount_label") ||
                    syGeFormLayoutCon.getChildStr().equals("loan_header")) {
                isLoanGroupLoop = false;
            } else {
                isLoanGroupLoop = true;
            }
        }
        return isLoanGroupLoop;
    }

    /**
     * Same rule for "booking_group": booking_header and booking_label, both resolved by
     * getTextToPrint, give false, and any other child gives true.
     */
    static boolean isBookingGroupLoop(SyGeFormLayoutCon syGeFormLayoutCon) {
        boolean isBookingGroupLoop = false;

        if (syGeFormLayoutCon.getParentStr().equals("booking_group")) {
            if (syGeFormLayoutCon.getChildStr().equals("booking_header") ||
                    syGeFormLayoutCon.getChildStr().equals("booking_label")) {
                isBookingGroupLoop = false;
            } else {
                isBookingGroupLoop = true;
            }
        }
        return isBookingGroupLoop;
    }

    /**
     * Unlike the loan and booking checks, no child is excluded: any row under "paid_group" gives
     * true.
     */
    static boolean isPaidGroupLoop(SyGeFormLayoutCon syGeFormLayoutCon) {
        boolean isPaidGroupLoop = false;

        if (syGeFormLayoutCon.getParentStr().equals("paid_group")) {
            isPaidGroupLoop = true;
        }
        return isPaidGroupLoop;
    }
}

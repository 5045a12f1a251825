/*
 * Compiles a fixed list of JasperReports JRXML designs from client/reports_jrxml into .jasper
 * files under client/src/main/resources/reports, one design at a time, and prints a confirmation
 * after each. Every path is relative, so it resolves against the JVM's working directory, and the
 * tool must be started from the folder that contains client. All compilations share one try block.
 * The first JRException therefore ends the run: designs later in the list are not compiled, while
 * .jasper files already written stay on disk. The exception message is printed to standard output
 * and main returns normally instead of rethrowing.
 */
package se.obteza.humlan.util;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;

/**
 * A standalone command-line utility with no fields or instances; all of its work happens in the
 * static main method, which runs the same three steps for each report.
 */
public class CompileReport {

    /**
     * The args array is never read, so the list of reports and their folders can only be changed
     * by editing the steps below.
     */
    public static void main(String[] args) {
        try {
            // Both variables are reused for every report and are reassigned before each compile
            // call, so no report can pick up the previous report's paths.
            String source;
            String destination;

            source = "client/reports_jrxml/arrived_serials_list.jrxml";
            // The output goes into the standard Maven resources folder of the client module, so a
            // build packages the compiled reports with the client instead of the JRXML sources.
            destination = "client/src/main/resources/reports/arrived_serials_list.jasper";

            // Parses and validates the JRXML and writes the compiled report object to the
            // destination path; an invalid design or a failure to read or write throws JRException
            // and skips every step after this one.
            JasperCompileManager.compileReportToFile(source, destination);
           
            // Printed only after the compile call returns, so each message confirms that its
            // .jasper file was written; the last message printed shows where a failed run stopped.
            System.out.println("File arrived_serials_list.jrxml compiled successfully!");
            
            // Each block repeats the same pattern, and the base name appears three times in it;
            // adding a report means copying a block and changing the base name in all three
            // places.
            source = "client/reports_jrxml/bill.jrxml";
            destination = "client/src/main/resources/reports/bill.jasper";

            JasperCompileManager.compileReportToFile(source, destination);
           
            System.out.println("File bill.jrxml compiled successfully!");
            
            source = "client/reports_jrxml/bill_fee.jrxml";
            destination = "client/src/main/resources/reports/bill_fee.jasper";

            JasperCompileManager.compileReportToFile(source, destination);
           
            System.out.println("File bill_fee.jrxml compiled successfully!");
            
            source = "client/reports_jrxml/bkg_msg.jrxml";
            destination = "client/src/main/resources/reports/bkg_msg.jasper";

            JasperCompileManager.compileReportToFile(source, destination);
           
            System.out.println("File bkg_msg.jrxml compiled successfully!");
            
            source = "client/reports_jrxml/bkg_note.jrxml";
            destination = "client/src/main/resources/reports/bkg_note.jasper";

            JasperCompileManager.compileReportToFile(source, destination);
           
            System.out.println("File bkg_note.jrxml compiled successfully!");
            
            source = "client/reports_jrxml/debt_recovery.jrxml";
            destination = "client/src/main/resources/reports/debt_recovery.jasper";

            JasperCompileManager.compileReportToFile(source, destination);
           
            System.out.println("File debt_recovery.jrxml compiled successfully!");
            
            source = "client/reports_jrxml/external_bill.jrxml";
            destination = "client/src/main/resources/reports/external_bill.jasper";

            JasperCompileManager.compileReportToFile(source, destination);
            
            System.out.println("File external_bill.jrxml compiled successfully!");
            
            
            // The gdpr_print design and each gdpr_print_* design after it are compiled into
            // separate .jasper files; none of them is compiled as a side effect of another, so
            // each needs its own block here.
            source = "client/reports_jrxml/gdpr_print.jrxml";
            destination = "client/src/main/resources/reports/gdpr_print.jasper";

            JasperCompileManager.compileReportToFile(source, destination);
            
            System.out.println("File gdpr_print.jrxml compiled successfully!");
          
            
            source = "client/reports_jrxml/gdpr_print_addresses.jrxml";
            destination = "client/src/main/resources/reports/gdpr_print_addresses.jasper";

            JasperCompileManager.compileReportToFile(source, destination);
            
            System.out.println("File gdpr_print_addresses.jrxml compiled successfully!");
          

            source = "client/reports_jrxml/gdpr_print_bookings.jrxml";
            destination = "client/src/main/resources/reports/gdpr_print_bookings.jasper";

            JasperCompileManager.compileReportToFile(source, destination);
            
            System.out.println("File gdpr_print_bookings.jrxml compiled successfully!");
          

            source = "client/reports_jrxml/gdpr_print_cards.jrxml";
            destination = "client/src/main/resources/reports/gdpr_print_cards.jasper";

            JasperCompileManager.compileReportToFile(source, destination);
            
            System.out.println("File gdpr_print_cards.jrxml compiled successfully!");
          

            source = "client/reports_jrxml/gdpr_print_contacts.jrxml";
            destination = "client/src/main/resources/reports/gdpr_print_contacts.jasper";

            JasperCompileManager.compileReportToFile(source, destination);
            
            System.out.println("File gdpr_print_contacts.jrxml compiled successfully!");
          

            source = "client/reports_jrxml/gdpr_print_contact_for.jrxml";
            destination = "client/src/main/resources/reports/gdpr_print_contact_for.jasper";

            JasperCompileManager.compileReportToFile(source, destination);
            
            System.out.println("File gdpr_print_contact_for.jrxml compiled successfully!");
          

            source = "client/reports_jrxml/gdpr_print_debts.jrxml";
            destination = "client/src/main/resources/reports/gdpr_print_debts.jasper";

            JasperCompileManager.compileReportToFile(source, destination);
            
            System.out.println("File gdpr_print_debts.jrxml compiled successfully!");
          

            // The base name is used exactly as written in both paths, so the JRXML file on disk
            // must carry the same spelling, and the client code that loads the compiled file must
            // look for this destination name.
            source = "client/reports_jrxml/gdpr_print_eligibilites.jrxml";
            destination = "client/src/main/resources/reports/gdpr_print_eligibilites.jasper";

            JasperCompileManager.compileReportToFile(source, destination);
            
            System.out.println("File gdpr_print_eligibilites.jrxml compiled successfully!");
          

            source = "client/reports_jrxml/gdpr_print_emails.jrxml";
            destination = "client/src/main/resources/reports/gdpr_print_emails.jasper";

            JasperCompileManager.compileReportToFile(source, destination);
            
            System.out.println("File gdpr_print_emails.jrxml compiled successfully!");
          

            source = "client/reports_jrxml/gdpr_print_external_debts.jrxml";
            destination = "client/src/main/resources/reports/gdpr_print_external_debts.jasper";

            JasperCompileManager.compileReportToFile(source, destination);
            
            System.out.println("File gdpr_print_external_debts.jrxml compiled successfully!");
          

            source = "client/reports_jrxml/gdpr_print_history_loans.jrxml";
            destination = "client/src/main/resources/reports/gdpr_print_history_loans.jasper";

            JasperCompileManager.compileReportToFile(source, destination);
            
            System.out.println("File gdpr_print_history_loans.jrxml compiled successfully!");
          

            source = "client/reports_jrxml/gdpr_print_loans.jrxml";
            destination = "client/src/main/resources/reports/gdpr_print_loans.jasper";

            JasperCompileManager.compileReportToFile(source, destination);
            
            System.out.println("File gdpr_print_loans.jrxml compiled successfully!");
          

            source = "client/reports_jrxml/gdpr_print_messages.jrxml";
            destination = "client/src/main/resources/reports/gdpr_print_messages.jasper";

            JasperCompileManager.compileReportToFile(source, destination);
            
            System.out.println("File gdpr_print_messages.jrxml compiled successfully!");
          

            source = "client/reports_jrxml/gdpr_print_phones.jrxml";
            destination = "client/src/main/resources/reports/gdpr_print_phones.jasper";

            JasperCompileManager.compileReportToFile(source, destination);
            
            System.out.println("File gdpr_print_phones.jrxml compiled successfully!");
          

            source = "client/reports_jrxml/gdpr_print_rem_steps.jrxml";
            destination = "client/src/main/resources/reports/gdpr_print_rem_steps.jasper";

            JasperCompileManager.compileReportToFile(source, destination);
            
            System.out.println("File gdpr_print_rem_steps.jrxml compiled successfully!");
          

            source = "client/reports_jrxml/gdpr_print_storage_orders.jrxml";
            destination = "client/src/main/resources/reports/gdpr_print_storage_orders.jasper";

            JasperCompileManager.compileReportToFile(source, destination);
            
            System.out.println("File gdpr_print_storage_orders.jrxml compiled successfully!");
          
            
            // Failures still stop the run here: if any gdpr_print design above throws, this design
            // and every later one stay uncompiled until the tool is run again.
            source = "client/reports_jrxml/missing_item_list.jrxml";
            destination = "client/src/main/resources/reports/missing_item_list.jasper";

            JasperCompileManager.compileReportToFile(source, destination);
            
            System.out.println("File missing_item_list.jrxml compiled successfully!");
            
            
            source = "client/reports_jrxml/order.jrxml";
            destination = "client/src/main/resources/reports/order.jasper";

            JasperCompileManager.compileReportToFile(source, destination);
            
            System.out.println("File order.jrxml compiled successfully!");
            
            
            source = "client/reports_jrxml/present_loan.jrxml";
            destination = "client/src/main/resources/reports/present_loan.jasper";

            JasperCompileManager.compileReportToFile(source, destination);
            
            System.out.println("File present_loan.jrxml compiled successfully!");
            
            // Each page-size variant is a separate design with its own source and destination.
            // Case in the names must match the files on disk on case-sensitive file systems.
            source = "client/reports_jrxml/reminderA4.jrxml";
            destination = "client/src/main/resources/reports/reminderA4.jasper";

            JasperCompileManager.compileReportToFile(source, destination);
            
            System.out.println("File reminderA4.jrxml compiled successfully!");
            
            source = "client/reports_jrxml/reminderA5.jrxml";
            destination = "client/src/main/resources/reports/reminderA5.jasper";

            JasperCompileManager.compileReportToFile(source, destination);
            
            System.out.println("File reminderA5.jrxml compiled successfully!");
            
            // This is the last step of the list. After it the try block ends with no summary line,
            // so a full run is shown only by this report's confirmation message.
            source = "client/reports_jrxml/reprint_e_mess.jrxml";
            destination = "client/src/main/resources/reports/reprint_e_mess.jasper";

            JasperCompileManager.compileReportToFile(source, destination);
            
            System.out.println("File reprint_e_mess.jrxml compiled successfully!");
            

        } catch (JRException e) {
            // Only the message is printed, with no stack trace. If the exception carries no
            // message, println receives null and prints the text null, so the output alone may not
            // identify the failing design.
            System.out.println(e.getMessage());
        }
    }
}

package se.obteza.humlan.report;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;

import org.apache.log4j.Logger;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.exceptions.BTJBrowserException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.report.exceptions.ReportFatalException;
import se.obteza.humlan.report.exceptions.ReportProcedureException;
import se.obteza.humlan.report.exceptions.ReportTemplateNotFoundException;
import se.obteza.humlan.report.templates.ArrivedSerialsListReportTemplate;
import se.obteza.humlan.report.templates.BillFeeReportTemplate;
import se.obteza.humlan.report.templates.BillReportTemplate;
import se.obteza.humlan.report.templates.BookkeepingMessageReportTemplate;
import se.obteza.humlan.report.templates.BookkeepingNoteReportTemplate;
import se.obteza.humlan.report.templates.DeptRecoveryReportTemplate;
import se.obteza.humlan.report.templates.ExternalBillReportTemplate;
import se.obteza.humlan.report.templates.GdprReportTemplate;
import se.obteza.humlan.report.templates.MissingItemlistReportTemplate;
import se.obteza.humlan.report.templates.OrderReportTemplate;
import se.obteza.humlan.report.templates.PresentLoanReportTemplate;
import se.obteza.humlan.report.templates.ReminderA5ReportTemplate;
import se.obteza.humlan.report.templates.ReminderReportTemplate;
import se.obteza.humlan.report.templates.ReprintEMessReportTemplate;

/**
 * Prints a report that the database has prepared. The report URL names the report
 * (<code>report=reminderA4</code>) and carries its <code>P_*</code> parameters
 * (<code>...?report=reminderA4&amp;P_LANGUAGE_ID=sv_SE&amp;P_SEQUENCE_ID=12...</code>).
 * The template of that name runs its <code>pkg_sy_report</code> procedure, the compiled report
 * under <code>reports/</code> is filled from the cursor, written as a PDF file and opened.
 */
public class ReportLauncher {

	private static final Logger log = Logger.getLogger(ReportLauncher.class);

	private static final AbstractReportTemplate[] TEMPLATES = {
		new ArrivedSerialsListReportTemplate(), new BillFeeReportTemplate(), new BillReportTemplate(),
		new BookkeepingMessageReportTemplate(), new BookkeepingNoteReportTemplate(),
		new DeptRecoveryReportTemplate(), new ExternalBillReportTemplate(), new GdprReportTemplate(),
		new MissingItemlistReportTemplate(), new OrderReportTemplate(), new PresentLoanReportTemplate(),
		new ReminderA5ReportTemplate(), new ReminderReportTemplate(), new ReprintEMessReportTemplate() };

	/**
	 * Creates the report the URL names and opens the PDF.
	 *
	 * @param reprint true when a message already sent is printed again
	 * @throws BTJBrowserException when the procedure refuses or the PDF cannot be opened
	 */
	public static void openReport(String url, DBConn dbConn, boolean reprint) throws BTJBrowserException {
		GlobalInfo.openPdfFile(createPdf(url, dbConn, reprint));
	}

	static File createPdf(String url, DBConn dbConn, boolean reprint) throws BTJBrowserException {
		Map<String, String> params = getParams(url);
		AbstractReportTemplate template = getTemplate(params.get("report"));
		CallableStatement cs = null;
		ResultSet resset = null;
		try {
			cs = dbConn.getConnection().prepareCall(template.getProcedure());
			resset = template.callProcedure(cs, params);

			InputStream jasper = ReportLauncher.class.getResourceAsStream("/reports/" + template.getName());
			if (jasper == null) {
				throw new ReportFatalException("Report not found: reports/" + template.getName());
			}
			JasperPrint print = JasperFillManager.fillReport(jasper, new HashMap<String, Object>(params),
					new JRResultSetDataSource(resset));

			String name = template.getName().replace(".jasper", "");
			File pdf = File.createTempFile(name + (reprint ? "_reprint_" : "_"), ".pdf");
			pdf.deleteOnExit();
			JasperExportManager.exportReportToPdfFile(print, pdf.getPath());
			log.debug("Report " + name + " written to " + pdf);
			return pdf;
		} catch (ReportProcedureException e) {
			throw new BTJBrowserException(e.getMessage());
		} catch (SQLException | JRException | IOException e) {
			throw new ReportFatalException(e);
		} finally {
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException sqle) {
				}
			}
			if (cs != null) {
				try {
					cs.close();
				} catch (SQLException sqle) {
				}
			}
		}
	}

	/** The template whose report name (without <code>.jasper</code>) is the one given. */
	static AbstractReportTemplate getTemplate(String report) {
		if (report != null) {
			String name = new File(report).getName().replaceFirst("\\.[A-Za-z]+$", "");
			for (AbstractReportTemplate template : TEMPLATES) {
				if (template.getName().equals(name + ".jasper")) {
					return template;
				}
			}
		}
		throw new ReportTemplateNotFoundException(report);
	}

	/** The query parameters of the URL, values as they stand in it (still URL-encoded). */
	static Map<String, String> getParams(String url) {
		Map<String, String> params = new HashMap<String, String>();
		int start = url.indexOf('?');
		for (String pair : url.substring(start + 1).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		return params;
	}

}

/*
 * A Swing window for searching messages sent to borrowers by email or SMS, showing the hits in a
 * table and the selected message's text below it. Filter fields feed a BorrowerMessageCon that a
 * SwingWorker passes to BorrowerMessage.searchCommunication off the event thread. The table's
 * selection drives the preview pane and enables the resend and reprint buttons. Resend opens a
 * dialog that reports back through dlgCallback. The frame keeps its own DBConn and database
 * session id so that a cancelled search can be stopped by killing that session and opening a new
 * connection.
 */
package se.obteza.humlan.circulation;

import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.WorkingCancelJPanel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ci.BorrowerMessage;
import se.obteza.humlan.database.ci.BorrowerMessageCon;
import se.obteza.humlan.database.ci.BorrowerMessageResCon;
import se.obteza.humlan.database.ci.CiCountryCon;
import se.obteza.humlan.database.ci.MessageFormatType;
import se.obteza.humlan.database.util.SessionUtilsDb;
import se.obteza.humlan.exceptions.BTJBrowserException;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.report.ReportLauncher;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class SearchMessagesFrame extends BookitJFrame {

   private static Logger logger = Logger.getLogger(SearchMessagesFrame.class);

   /**
    * Column indices of the hit table; columnNames, the model's getValueAt switch and the preferred
    * width list in createHitListTable all use this same order of NO_OF_COL entries.
    */
   private static final int NO_OF_COL = 8;
   private static final int MIN_WIDTH = 1024;
   private static final int MIN_HEIGHT = 620;
   private static final int COL_DATE = 0;
   private static final int COL_STATUS = 1;
   private static final int COL_SUBJECT = 2;
   private static final int COL_MESSAGE = 3;
   private static final int COL_MAIL = 4;
   private static final int COL_SMTP_HOST = 5;
   private static final int COL_PHONE_NUMBER = 6;
   private static final int COL_SMS_GATEWAY = 7;

   private BookitJTextField emailTxtFld = new BookitJTextField();
   private BookitJTextField phoneTxtFld = new BookitJTextField();
   private BookitJTextField patronTxtFld = new BookitJTextField();
   private BookitJComboBox messageType;
   private String searchStr;
   private String emailCheckBoxLbl;
   private String phoneCheckBoxLbl;
   private SessionUtilsDb sessionUtilsDb;
   /**
    * Id of the database session that dbConn runs in, read in initBTJ; a cancelled search kills
    * this session and then stores the id of the replacement session.
    */
   private int sessionId;
   private BorrowerFrame borrowerFrame = null;
   /**
    * Created together with dbConn in initDBConn and replaced whenever initDBConn runs again, so it
    * always works on the current connection.
    */
   private BorrowerMessage borrowerCommunication = null;
   private String lbl_search_filter;
   private WorkingCancelJPanel workInProgressPanel = new WorkingCancelJPanel();
   private BookitJTable<Long, BorrowerMessageResCon> hitMultiList;
   private OrderedTableModel<Long, BorrowerMessageResCon> hitMultiListModel;
   private OrderedTable<Integer, CiCountryCon> countryOrdTab;
   private JButton resendBtn = new DefaultActionButton();
   private JButton rePrintBtn = new DefaultActionButton();
   private JButton searchBtn = new DefaultActionButton();
   private JButton closeBtn = new DefaultActionButton();
   private JButton resetBtn = new DefaultActionButton();
   private JLabel emailLbl = new JLabel();
   private JLabel phoneLbl = new JLabel();
   private JLabel patronLbl = new JLabel();
   private JLabel datePickerLbl = new JLabel();
   private JLabel datePicker2Lbl = new JLabel();
   private JLabel messageTypeLbl = new JLabel();
   private DateJTextField fromDatePickerTxt = new DateJTextField(this);
   private DateJTextField toDatePickerTxt = new DateJTextField(this);
   private String[] columnNames;
   /**
    * Key code of the previous typed key, shared by the patron and phone key filters so that a code
    * can be accepted only when it directly follows code 17.
    */
   private int last_code = 0;

   private JCheckBox emailCheckBox;
   private JCheckBox phoneCheckBox;

   private JEditorPane textArea;
   /**
    * Row behind the resend and reprint buttons; set by the table's selection listener and cleared
    * to null when the selection becomes empty.
    */
   private BorrowerMessageResCon selectedResultRow;
   private ResendSmsDlg resendSmsDlg;
   private ResendEmailDlg resendEmailDlg;

   public SearchMessagesFrame() throws ConnectionException, SQLException, BTJCreateFrameException {
      // initLayout later installs a new MigLayout("fill") on the frame, so these row and column
      // constraints are replaced before the frame is shown.
      setLayout(new MigLayout("fill", "[300!]10[grow, push]", "[pref!][grow, push][pref!][pref!]"));
      setSize(MIN_WIDTH, MIN_HEIGHT);
      setMinWidth(MIN_WIDTH);
      setMinHeight(MIN_HEIGHT);
      changeMinWidthHeight();
      ensureMinSize();

      // initBTJ must run before initLayout because it creates the messageType combo box that the
      // layout adds, and it opens the connection used by the searches.
      initBTJ();
      closeBtn.addActionListener(e -> closeBtn_Action());

      resetBtn.addActionListener(e -> resetBtn_Action());

      searchBtn.addActionListener(e -> findBtn_Action());

      resendBtn.addActionListener(e -> resendBtn_Action());
      rePrintBtn.addActionListener(e -> rePrintBtn_Action());
      resendBtn.setEnabled(false);
      rePrintBtn.setEnabled(false);

      // The checkboxes start selected, which leaves the email and phone fields enabled; unchecking
      // one later disables and clears its field through communicationTypeItemListener.
      emailCheckBox = new JCheckBox(emailCheckBoxLbl);
      emailCheckBox.setSelected(true);
      phoneCheckBox = new JCheckBox(phoneCheckBoxLbl);
      phoneCheckBox.setSelected(true);
      emailCheckBox.addItemListener(e -> communicationTypeItemListener(MessageFormatType.MAIL, e));
      phoneCheckBox.addItemListener(e -> communicationTypeItemListener(MessageFormatType.SMS, e));

      // The model reads columnNames as its headers, so initTexts must already have filled that
      // array when this line runs.
      hitMultiListModel = createHitListTableModel(new OrderedTable<Long, BorrowerMessageResCon>());
      hitMultiList = createHitListTable(hitMultiListModel);
      JScrollPane jScrollPane = new JScrollPane(hitMultiList);
      initLayout(jScrollPane);

      SymFocus symFocus = new SymFocus();
      emailTxtFld.addFocusListener(symFocus);
      patronTxtFld.addFocusListener(symFocus);
      phoneTxtFld.addFocusListener(symFocus);

      TextListener textListener = new TextListener();
      emailTxtFld.getDocument().addDocumentListener(textListener);
      phoneTxtFld.getDocument().addDocumentListener(textListener);
      patronTxtFld.getDocument().addDocumentListener(textListener);
      fromDatePickerTxt.getDocument().addDocumentListener(textListener);
      toDatePickerTxt.getDocument().addDocumentListener(textListener);

      MyKeyListener symKey = new MyKeyListener();
      patronTxtFld.addKeyListener(symKey);
      emailTxtFld.addKeyListener(symKey);
      phoneTxtFld.addKeyListener(symKey);
      fromDatePickerTxt.addKeyListener(symKey);
      toDatePickerTxt.addKeyListener(symKey);

      setDefaultBtn(searchBtn);
   }

   @Override
   public void dlgCallback(Object data, int type, Object caller) {
      if (caller instanceof ResendSmsDlg) {
         resendSmsCallback((PhoneCon) data);
      } else if (caller instanceof ResendEmailDlg) {
         resendEmailCallback((String) data);
      }
   }

   /**
    * Copies the number and country chosen in the dialog into the selected row and resends it; on a
    * database error the dialog stays open with the error code so the user can correct the input,
    * while a null PhoneCon just closes the dialog.
    */
   private void resendSmsCallback(PhoneCon phoneCon) {
      if (phoneCon != null) {
         selectedResultRow.setPhoneNumber(phoneCon.borrPhoneCon.phoneNoStr);
         selectedResultRow.setCountryPhoneId(phoneCon.borrPhoneCon.countryNameStr);
         try {
            borrowerCommunication.resendMessage(selectedResultRow);
            closeResendDlg(MessageFormatType.SMS);
         } catch (SQLException e) {
            resendSmsDlg.setDefaultCursor();
            resendSmsDlg.setErrorCode(e.getErrorCode());
            displayExceptionDlg(e);
            resendSmsDlg.handleError();
         }
      } else {
         closeResendDlg(MessageFormatType.SMS);
      }
   }

   /**
    * Same flow as the SMS case: the edited address replaces the row's email before resending, and
    * the dialog closes only on success or when null is passed.
    */
   private void resendEmailCallback(String email) {
      if (email != null) {
         selectedResultRow.setEmail(email);
         try {
            borrowerCommunication.resendMessage(selectedResultRow);
            closeResendDlg(MessageFormatType.MAIL);
         } catch (SQLException e) {
            resendEmailDlg.setDefaultCursor();
            resendEmailDlg.setErrorCode(e.getErrorCode());
            displayExceptionDlg(e);
            resendEmailDlg.handleError();
         }
      } else {
         closeResendDlg(MessageFormatType.MAIL);
      }
   }

   /**
    * Hides and closes the dialog of the given type and sets the field to null, so the next resend
    * builds a new dialog; then restores this frame's cursor, focus on the patron field and its
    * place in front.
    */
   private void closeResendDlg(MessageFormatType messageFormatType) {
      switch (messageFormatType) {
         case SMS:
            resendSmsDlg.setVisible(false);
            resendSmsDlg.setDefaultCursor();
            if (resendSmsDlg != null) {
               resendSmsDlg.close();
               resendSmsDlg = null;
            }
            break;
         case MAIL:
            resendEmailDlg.setVisible(false);
            resendEmailDlg.setDefaultCursor();
            if (resendEmailDlg != null) {
               resendEmailDlg.close();
               resendEmailDlg = null;
            }
            break;
         default:
            break;
      }
      setDefaultCursor();
      requestFocusInWindow(patronTxtFld);
      toFront();
   }

   /**
    * Unchecking a channel disables its text field and empties it, so a hidden value cannot go on
    * filtering the search; checking it again only re-enables the field.
    */
   private void communicationTypeItemListener(MessageFormatType messageFormatType, ItemEvent e) {
      switch (messageFormatType) {
         case SMS:
            if (e.getStateChange() == ItemEvent.SELECTED) {
               phoneTxtFld.setEnabled(true);
            } else {
               phoneTxtFld.setEnabled(false);
               phoneTxtFld.setText("");
            }
            break;
         case MAIL:
            if (e.getStateChange() == ItemEvent.SELECTED) {
               emailTxtFld.setEnabled(true);
            } else {
               emailTxtFld.setEnabled(false);
               emailTxtFld.setText("");
            }
            break;
         default:
            break;
      }
   }

   @Override
   public void reInitiate() {
      super.reInitiate();
      if (borrowerFrame != null) {
         borrowerFrame.reInitiate();
      }
   }

   @Override
   public void initTexts() {
      lbl_search_filter = getString("lbl_search_filter");
      columnNames = new String[NO_OF_COL];
      columnNames[COL_DATE] = getString("head_date");
      columnNames[COL_STATUS] = getString("head_status");
      columnNames[COL_SUBJECT] = getString("head_subject");
      columnNames[COL_MESSAGE] = getString("head_message");
      columnNames[COL_MAIL] = getString("head_email");
      columnNames[COL_SMTP_HOST] = getString("head_smtp_host");
      columnNames[COL_PHONE_NUMBER] = getString("head_phone");
      columnNames[COL_SMS_GATEWAY] = getString("head_sms_gateway");
      closeBtn.setText(getString("btn_close"));
      resendBtn.setText(getString("btn_send_again"));
      rePrintBtn.setText(getString("btn_reprint"));
      searchBtn.setText(getString("btn_search"));
      resetBtn.setText(getString("btn_clear"));
      patronLbl.setText(getString("lbl_borrower_id"));
      emailLbl.setText(getString("lbl_email"));
      phoneLbl.setText(getString("lbl_phone"));
      datePickerLbl.setText(getString("txt_date"));
      datePicker2Lbl.setText("-");
      searchStr = getString("txt_searching");
      emailCheckBoxLbl = getString("lbl_chkbx_email");
      phoneCheckBoxLbl = getString("lbl_chkbx_sms");
      messageTypeLbl.setText(getString("lbl_messages"));
   }

   /**
    * Shows a wait cursor while canClose runs, since that may close the borrower frame; the default
    * button is removed only on the path that really closes.
    */
   private void closeBtn_Action() {
      setWaitCursor();
      if (canClose()) {
         setDefaultCursor();
         removeDefaultBtn();
         close();
      } else {
         setDefaultCursor();
      }
   }

   /**
    * Override the BookitJFrame.canClose method
    */
   @Override
   public boolean canClose() {
      // An open borrower frame can veto closing; if it agrees, it is closed before this frame
      // reports that it may close.
      if (borrowerFrame != null && borrowerFrame.isVisible()) {
         if (!borrowerFrame.canClose()) {
            return false;
         }
         borrowerFrame.close();
      }
      return true;
   }

   /**
    * Starts the spinner, disables searching and empties the table, then runs doSearch on a
    * SwingWorker; the spinner panel gets the worker so its cancel control can cancel it.
    */
   private void findBtn_Action() {
      workInProgressPanel.setText(searchStr);
      workInProgressPanel.start(true);
      removeDefaultBtn();
      searchBtn.setEnabled(false);
      hitMultiList.clear();
      SwingWorker<OrderedTable<Long, BorrowerMessageResCon>, Object> worker = new SwingWorker<OrderedTable<Long, BorrowerMessageResCon>, Object>() {
         public OrderedTable<Long, BorrowerMessageResCon> doInBackground() {
            return doSearch();
         }

         public void done() {
            // A cancel leaves the query running on the old session, so a fresh connection is
            // opened and the old session id is killed; the interrupted query then ends in doSearch
            // with error 28 or 31, which is only logged.
            if (isCancelled()) {
               try {
                  initDBConn();
                  sessionUtilsDb = new SessionUtilsDb(dbConn);
                  sessionUtilsDb.killSession(sessionId);
                  // Records the new connection's session so that a later cancel kills the right
                  // one.
                  sessionId = sessionUtilsDb.getSessionId();
               } catch (Exception ex) {
                  logger.error(ex);
               }
               reSetFocusInWindow();
               searchBtn.setEnabled(true);
               setDefaultBtn(searchBtn);
            } else {
               OrderedTable<Long, BorrowerMessageResCon> orderedTable = null;
               try {
                  // Any failure in get, including an exception thrown inside doInBackground, is
                  // logged and leaves orderedTable null, which is reported as no hits.
                  orderedTable = get();
               } catch (Exception ex) {
                  logger.error(ex);
               }
               searchBtn.setEnabled(true);
               setDefaultCursor();
               if (orderedTable != null && orderedTable.size() != 0) {
                  setSearchRes(orderedTable);
               } else {
                  workInProgressPanel.stop();
                  workInProgressPanel.setText("");
                  displayInfoDlg(getString("txt_no_hits"));
                  reSetFocusInWindow();
               }
            }
            // Stops the spinner on whichever path did not stop it already, for example after
            // results were shown or after a cancel.
            if (workInProgressPanel.isStarted()) {
               workInProgressPanel.stop();
               workInProgressPanel.setText("");
            }
         }
      };
      workInProgressPanel.setworker(worker);
      worker.execute();
   }

   /**
    * Runs on the worker thread and builds the filter from the form. The email and phone texts go
    * in whenever their checkbox is enabled, and the checked state is passed separately as the
    * active flags. It returns null when the query fails.
    */
   private OrderedTable<Long, BorrowerMessageResCon> doSearch() {
      BorrowerMessageCon borrowerCommunicationCon = new BorrowerMessageCon();
      if (emailCheckBox.isEnabled()) {
         borrowerCommunicationCon.setEmail(emailTxtFld.getText());
      }
      if (phoneCheckBox.isEnabled()) {
         borrowerCommunicationCon.setPhoneNumber(phoneTxtFld.getText());
      }
      if (!patronTxtFld.getText().isEmpty()) {
         // The key filter admits only digits and the field takes at most 10 characters, but a
         // value such as 9999999999 is above the int range; parseInt then throws, and done reports
         // no hits.
         borrowerCommunicationCon.setPatronId(Integer.parseInt(patronTxtFld.getText()));
      }
      borrowerCommunicationCon.setFromDate(fromDatePickerTxt.getDate());
      borrowerCommunicationCon.setToDate(toDatePickerTxt.getDate());
      borrowerCommunicationCon.setMessageType(messageType.getSelectedKey());
      borrowerCommunicationCon.setFindEmailActive(emailCheckBox.isSelected());
      borrowerCommunicationCon.setFindSmsActive(phoneCheckBox.isSelected());
      OrderedTable<Long, BorrowerMessageResCon> orderedTable = null;
      try {
         orderedTable = borrowerCommunication.searchCommunication(borrowerCommunicationCon);
      } catch (SQLException e) {
         // Codes 28 and 31 arise when the session was killed by a cancel, so they are only logged,
         // as the messages say; any other error is printed and null is returned.
         if (e.getErrorCode() == 28) {
            logger.info("Session killed successfully");
         } else if (e.getErrorCode() == 31) {
            logger.info("Session marked for kill");
         } else {
            e.printStackTrace();
         }
      }
      return orderedTable;
   }

   /**
    * Resetting the checkboxes re-enables both fields through the item listener, and clearing the
    * texts fires the document listener, which re-evaluates the search button. Index 0 is the null
    * "no choice" entry that initBTJ adds first.
    */
   private void resetBtn_Action() {
      emailCheckBox.setSelected(true);
      phoneCheckBox.setSelected(true);
      emailTxtFld.setText("");
      phoneTxtFld.setText("");
      patronTxtFld.setText("");
      toDatePickerTxt.setText("");
      fromDatePickerTxt.setText("");
      messageType.setSelectedIndex(0);
      hitMultiList.clear();
      setDefaultBtn(searchBtn);
   }

   /**
    * Opens the resend dialog matching the row's format, reusing an existing dialog. For SMS it is
    * seeded with the row's number and the country table, for email with the row's address. The
    * result comes back through dlgCallback.
    */
   private void resendBtn_Action() {
      switch (selectedResultRow.getMessageFormatType()) {
         case SMS:
            if (resendSmsDlg == null) {
               resendSmsDlg = new ResendSmsDlg(this, false);
            }
            PhoneCon phoneCon = new PhoneCon();
            phoneCon.borrPhoneCon.phoneNoStr = selectedResultRow.getPhoneNumber();
            phoneCon.countryOrdTab = countryOrdTab;
            resendSmsDlg.setDlgInfo(phoneCon, 0);
            resendSmsDlg.show();
            break;
         case MAIL:
            if (resendEmailDlg == null) {
               resendEmailDlg = new ResendEmailDlg(this, false);
            }
            resendEmailDlg.setDlgInfo(selectedResultRow.getEmail(), 0);
            resendEmailDlg.show();
            break;
         default:
            break;
      }

   }

   /**
    * Looks up the report URL for the selected message and opens it. A database error is shown and
    * nothing opens, a null or empty URL opens nothing, and a browser failure is shown as an info
    * dialog.
    */
   private void rePrintBtn_Action() {
      String urlString = null;
      try {
         urlString = borrowerCommunication.getReportUrl(selectedResultRow.getMessageId());
      } catch (SQLException e) {
         displayExceptionDlg(e);
      }
      try {
         if (urlString != null && !urlString.equals("")) {
            ReportLauncher.openReport(urlString, dbConn, true);
         }

         setDefaultCursor();
      } catch (BTJBrowserException bE) {
         displayInfoDlg(bE.getMessage());
      }

   }

   private void initLayout(JScrollPane jScrollPane) {
      setLayout(new MigLayout("fill"));
      setMinWidth(MIN_WIDTH);
      setMinHeight(MIN_HEIGHT);
      ensureMinSize();
      // Filter panel on a cell grid: checkboxes on row 0, patron and message type on row 1, email
      // and phone on row 2, the date range on row 3, and the spinner and buttons on row 4.
      JPanel seachePanel = new JPanel(new MigLayout(""));
      seachePanel.setBorder(BookitBorderFactory.createTitledBorder(lbl_search_filter));

      seachePanel.add(emailCheckBox, "cell 0 0");
      seachePanel.add(phoneCheckBox, "cell 1 0");
      seachePanel.add(patronLbl, "cell 0 1");
      patronLbl.setLabelFor(patronTxtFld);
      seachePanel.add(patronTxtFld, "cell 1 1, w 139:360:max");
      patronTxtFld.setMaxNumbersOfChar(this, 10);
      // Added without a cell, this label takes the next cell after the patron field, ahead of the
      // combo box placed at cell 3 1.
      seachePanel.add(messageTypeLbl);
      seachePanel.add(messageType, "cell 3 1, w 139:120:max");
      seachePanel.add(emailLbl, "cell 0 2");
      emailLbl.setLabelFor(emailTxtFld);
      seachePanel.add(emailTxtFld, "cell 1 2, w 139:360:max");
      seachePanel.add(phoneLbl, "cell 2 2");
      phoneLbl.setLabelFor(phoneTxtFld);
      seachePanel.add(phoneTxtFld, "cell 3 2, w 139:360:max");
      phoneTxtFld.setEnabled(true);
      // The from and to date fields are linked to each other so each can refer to the other end of
      // the range.
      fromDatePickerTxt.setToDateField(toDatePickerTxt);
      toDatePickerTxt.setFromDateField(fromDatePickerTxt);

      seachePanel.add(datePickerLbl, "cell 0 3");
      datePickerLbl.setLabelFor(datePickerLbl);
      // The from field, the dash label and the to field share cell 1 3 and sit side by side in it.
      seachePanel.add(fromDatePickerTxt, "cell 1 3, width 120!");
      seachePanel.add(datePicker2Lbl, "cell 1 3");
      seachePanel.add(toDatePickerTxt, "cell 1 3, width 120!");

      seachePanel.add(workInProgressPanel, "cell 0 4 2 1");

      JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));

      buttonPanel.add(searchBtn);
      buttonPanel.add(resetBtn);
      seachePanel.add(buttonPanel, "cell 4 4, align right");
      add(seachePanel, "wrap, hidemode 3");

      JPanel hitPanel = new JPanel(new MigLayout("ins 0"));
      Dimension dimension = new Dimension();
      // A preferred height of 2 keeps the table and the preview from claiming height of their own;
      // the grow and push constraints then share the panel's space between them.
      dimension.setSize(jScrollPane.getSize().getWidth(), 2);
      jScrollPane.setPreferredSize(dimension);
      hitPanel.add(jScrollPane, "span 3, grow, push, wrap");
      textArea = new JEditorPane();
      JScrollPane scrollPane = new JScrollPane(textArea);
      scrollPane.setPreferredSize(dimension);
      textArea.setEditable(false);
      hitPanel.add(scrollPane, "span 3, grow, push, wrap");
      hitPanel.add(rePrintBtn, "align right");
      hitPanel.add(resendBtn, "align right");
      hitPanel.add(closeBtn, "align right");
      add(hitPanel, "grow, push, wrap");
   }

   private OrderedTableModel<Long, BorrowerMessageResCon> createHitListTableModel(OrderedTable<Long, BorrowerMessageResCon> model) {
      // Maps each row to its cells by column index; a missing row gives null for every column.
      return new OrderedTableModel<Long, BorrowerMessageResCon>(model, columnNames) {
         private static final long serialVersionUID = 1L;

         public Object getValueAt(int rowIndex, int columnIndex) {
            BorrowerMessageResCon borrowerMessageResCon = getAt(rowIndex);
            if (borrowerMessageResCon == null) {
               return null;
            }
            switch (columnIndex) {
               case COL_DATE:
                  return Validate.formatDateTime(borrowerMessageResCon.getDate());
               case COL_STATUS:
                  // ONGOING, NOK and OK are shown as localized texts, and any other status shows
                  // the subject instead.
                  switch (borrowerMessageResCon.getStatus()) {
                     case ONGOING:
                        return SearchMessagesFrame.this.getString("txt_status_ongoing");
                     case NOK:
                        return SearchMessagesFrame.this.getString("txt_status_nok");
                     case OK:
                        return SearchMessagesFrame.this.getString("txt_status_ok");
                     default:
                        return borrowerMessageResCon.getSubject();
                  }
               case COL_SUBJECT:
                  return borrowerMessageResCon.getSubject();
               case COL_MESSAGE:
                  return borrowerMessageResCon.getMessage();
               case COL_MAIL:
                  return borrowerMessageResCon.getEmail();
               case COL_SMTP_HOST:
                  return borrowerMessageResCon.getSmtpHost();
               case COL_PHONE_NUMBER:
                  return borrowerMessageResCon.getPhoneNumber();
               case COL_SMS_GATEWAY:
                  return borrowerMessageResCon.getSmsGateway();
               default:
                  return null;
            }
         }

         public String getTooltipText(int rowIndex, int colIndex) {
            return super.getTooltipText(rowIndex, colIndex);
         }
      };
   }

   private BookitJTable<Long, BorrowerMessageResCon> createHitListTable(OrderedTableModel<Long, BorrowerMessageResCon> model) {
      final BookitJTable<Long, BorrowerMessageResCon> table = new BookitJTable<Long, BorrowerMessageResCon>(model);
      table.addPropertyChangeListener(evt -> {
         String propertyName = evt.getPropertyName();
         // On selection the row becomes selectedResultRow, its message fills the preview and both
         // action buttons are enabled; an empty selection reverses all three.
         if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
            boolean selectionEmpty = table.getSelectionModel().isSelectionEmpty();
            if (!selectionEmpty) {
               selectedResultRow = table.getSelectedObject();
               // A message containing "<html>" is rendered as HTML, for example "<html><b>Due</b>"
               // shows bold text; anything else is shown as plain ISO-8859-1 text.
               if (table.getSelectedObject().getMessage().contains("<html>")) {
                  textArea.setContentType("text/html");
               } else {
                  textArea.setContentType("text/plain; charset=iso-8859-1");
               }
               textArea.setText(table.getSelectedObject().getMessage());
               textArea.setCaretPosition(0);
               resendBtn.setEnabled(true);
               rePrintBtn.setEnabled(true);
            } else {
               resendBtn.setEnabled(false);
               rePrintBtn.setEnabled(false);
               selectedResultRow = null;
               textArea.setText("");
            }
         } else if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
            // Enter on the table acts like the resend button.
            resendBtn_Action();
         } else if (propertyName.equals("PROPERTY_TABLE_F9_KEY_PRESSED")) {
            // F9 opens the show/hide column dialog, and the connection is committed right after
            // it.
            table.showHideColumnDlg();
            commit();
         }
      });

      // Eight widths, one per column in the COL_ order; this list must change whenever columns are
      // added or moved.
      table.setPreferredColumnWidths(Arrays.asList(new Integer[]{115, 60, 150, 150, 150, 100, 150, 135}));
      table.getColumnModel().getColumn(COL_DATE).setIdentifier("COL_DATE");
      table.getColumnModel().getColumn(COL_STATUS).setIdentifier("COL_STATUS");
      table.getColumnModel().getColumn(COL_SUBJECT).setIdentifier("COL_SUBJECT");
      table.getColumnModel().getColumn(COL_MESSAGE).setIdentifier("COL_MESSAGE");
      table.getColumnModel().getColumn(COL_MAIL).setIdentifier("COL_MAIL");
      table.getColumnModel().getColumn(COL_SMTP_HOST).setIdentifier("COL_SMTP_HOST");
      table.getColumnModel().getColumn(COL_PHONE_NUMBER).setIdentifier("COL_PHONE_NUMBER");
      table.getColumnModel().getColumn(COL_SMS_GATEWAY).setIdentifier("COL_SMS_GATEWAY");
      // Column visibility is handled under the key "MESSAGE_LIST", which is why every column gets
      // a stable identifier above.
      table.initHideColumn(this, "MESSAGE_LIST", null);
      table.getTableHeader().setReorderingAllowed(true);
      return table;
   }

   /**
    * Replaces the table data, shows the first hit's message in the preview, and moves focus and
    * selection to row 0 so the result can be browsed from the keyboard right away.
    */
   private void setSearchRes(OrderedTable<Long, BorrowerMessageResCon> orderedTable) {
      hitMultiList.clear();
      textArea.setText("");
      hitMultiListModel.setData(orderedTable);
      if (orderedTable.size() > 0) {
         textArea.setText(orderedTable.getAt(0).getMessage());
      }
      hitMultiList.requestFocusInWindow();
      hitMultiList.changeSelection(0, 0);
   }

   /**
    * Selects a field's whole text when it gains focus so typing replaces it, and removes the
    * selection when focus leaves; for the email field only a permanent loss of focus does this.
    */
   private class SymFocus extends FocusAdapter {

      public void focusGained(FocusEvent event) {
         Object object = event.getSource();
         if (object == emailTxtFld) {
            emailTxtFld.selectAll();
         } else if (object == phoneTxtFld) {
            phoneTxtFld.selectAll();
         } else if (object == patronTxtFld) {
            patronTxtFld.selectAll();
         }
      }

      public void focusLost(FocusEvent event) {
         Object object = event.getSource();
         if ((object == emailTxtFld) && (!event.isTemporary())) {
            emailTxtFld.select(0, 0);
         } else if (object == phoneTxtFld) {
            phoneTxtFld.select(0, 0);
         } else if (object == patronTxtFld) {
            patronTxtFld.select(0, 0);
         }
      }
   }

   /**
    * Each insert, removal or attribute change in a watched field re-runs checkEnable, so the
    * search button follows the dates' validity as the user types.
    */
   private class TextListener implements DocumentListener {

      public void insertUpdate(DocumentEvent e) {
         checkEnable();
      }

      public void removeUpdate(DocumentEvent e) {
         insertUpdate(e);
      }

      public void changedUpdate(DocumentEvent e) {
         insertUpdate(e);
      }
   }

   private class MyKeyListener implements KeyListener {

      public MyKeyListener() {
      }

      public void keyReleased(KeyEvent e) {
      }

      public void keyPressed(KeyEvent e) {
      }

      /**
       * Sends key typing to a filter by field: the patron field gets the numeric filter, the phone
       * field the phone filter, and the email and date fields the single-quote filter.
       */
      public void keyTyped(KeyEvent event) {
         Object object = event.getSource();
         if (object == patronTxtFld) {
            numTxtFld_KeyPressed(event);
         } else if (object == phoneTxtFld) {
            phoneTxtFld_KeyPressed(event);
         } else {
            textTxtFld_KeyPressed(event);
         }
      }
   }

   private void numTxtFld_KeyPressed(KeyEvent e)
   {
      char ch = e.getKeyChar();
      int code = e.getKeyCode();
      // Characters 48 to 57 (the digits '0' to '9') and character 8 pass, as do the listed key
      // codes and codes 67 and 86 directly after 17; everything else is consumed and never reaches
      // the field.
      if (!((ch > 47) && (ch < 58)) && (ch != 8) && (code != 37) && (code != 39) && (code != 10) && (code != 127)
            && (code != 17) && (!((code == 67) && (last_code == 17))) && (!((code == 86) && (last_code == 17)))) {
         e.consume();
      }
      // Stored after every typed key, whether accepted or not, so the paired check above only
      // looks one key back.
      last_code = code;
   }

   private void textTxtFld_KeyPressed(KeyEvent e) {
      char ch = e.getKeyChar();
      // A single quote is consumed, so it can never be typed into the email or date fields.
      if (ch == '\'') {
         e.consume();
      }
   }

   private void phoneTxtFld_KeyPressed(KeyEvent e) {
      char ch = e.getKeyChar();
      int code = e.getKeyCode();
      // Allows the characters listed in GlobalParams.V_LOCAL_C plus '*', and uses the same
      // backspace, key code and paired-code exceptions as the numeric filter.
      if (GlobalParams.V_LOCAL_C.indexOf(ch) < 0 && (ch != '*') && (ch != 8) && (code != 37) && (code != 39) && (code != 10)
            && (code != 127) && (code != 17) && (!((code == 67) && (last_code == 17))) && (!((code == 86) && (last_code == 17)))) {
         e.consume();
      }
      last_code = code;
   }

   private void checkEnable() {
      // Searching is possible only while both date fields report a valid date; otherwise the
      // button is disabled and Enter no longer triggers it.
      if (fromDatePickerTxt.isValidDate() && toDatePickerTxt.isValidDate()) {
         searchBtn.setEnabled(true);
         setDefaultBtn(searchBtn);
      } else {
         searchBtn.setEnabled(false);
         removeDefaultBtn();
      }
   }

   /**
    * Commits the frame's current connection and shows any database error in a dialog.
    */
   private void commit() {
      try {
         dbConn.commit();
      } catch (SQLException e) {
         displayExceptionDlg(e);
      }
   }

   @Override
   public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
      // The connection must open before SessionUtilsDb reads the session id, because a cancelled
      // search kills that same session.
      super.initBTJ();
      setCancelBtn(closeBtn);
      setCloseBtn(closeBtn);
      setClearBtn(resetBtn);
      // databasanslutning + borrowerCon
      initDBConn();
      sessionUtilsDb = new SessionUtilsDb(dbConn);
      sessionId = sessionUtilsDb.getSessionId();
      messageType = new BookitJComboBox();
      // The first entry has a null key and the "no choice" label, and it is the entry that reset
      // selects with index 0.
      messageType.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
      countryOrdTab = GlobalInfo.getAllCiCountries();
      // Message types from the database are copied into the combo box and removed from the
      // returned map while iterating.
      Iterator it = borrowerCommunication.getMessageTypes().entrySet().iterator();
      while (it.hasNext()) {
         Map.Entry pair = (Map.Entry) it.next();
         messageType.addItem((Integer) pair.getKey(), (String) pair.getValue());
         it.remove();
      }
      // Appended after the database types, so it is always the last choice in the list.
      messageType.addItem(Integer.valueOf(999), getString("lbl_receipt_by_mail"));
      setFocusInWindow();
   }

   /**
    * Puts focus back on the first non-empty field in the order patron, email, phone, from date, to
    * date, and on the patron field when all are empty; for example, with only the email filled,
    * the email field gets focus.
    */
   private void reSetFocusInWindow() {
      if (patronTxtFld.getText().length() > 0) {
         patronTxtFld.requestFocusInWindow();
      } else if (emailTxtFld.getText().length() > 0) {
         emailTxtFld.requestFocusInWindow();
      } else if (phoneTxtFld.getText().length() > 0) {
         phoneTxtFld.requestFocusInWindow();
      } else if (fromDatePickerTxt.getText().length() > 0) {
         fromDatePickerTxt.requestFocusInWindow();
      } else if (toDatePickerTxt.getText().length() > 0) {
         toDatePickerTxt.requestFocusInWindow();
      } else {
         patronTxtFld.requestFocusInWindow();
      }
   }

   /**
    * Replaces both dbConn and borrowerCommunication, so a call made afterwards uses the new
    * connection and its session.
    */
   private void initDBConn() throws SQLException, ConnectionException {
      dbConn = new DBConn(this);
      borrowerCommunication = new BorrowerMessage(dbConn);
   }

   /**
    * Lets another window start a search for one borrower by filling the patron field and clicking
    * the search button in code.
    */
   public void setPatronId(int patronId) {
      patronTxtFld.setText(String.valueOf(patronId));
      searchBtn.doClick();
   }

   /**
    * Each request is queued on the event thread after the previous one, so the patron field's
    * request runs last and that field ends up with focus.
    */
   private void setFocusInWindow() {
      SwingUtilities.invokeLater(() -> emailTxtFld.requestFocusInWindow());
      SwingUtilities.invokeLater(() -> phoneTxtFld.requestFocusInWindow());
      SwingUtilities.invokeLater(() -> fromDatePickerTxt.requestFocusInWindow());
      SwingUtilities.invokeLater(() -> toDatePickerTxt.requestFocusInWindow());
      SwingUtilities.invokeLater(() -> patronTxtFld.requestFocusInWindow());
   }

}

/*
 * Shows one borrower's delay-fee debt in a dialog and lets staff record part or full payments
 * against it and edit its comment. setData copies a BorrDebtDelayFeeCon into read-only fields and
 * a twelve-column table of DelayFeeDetCon rows, and selecting a row shows its title or note below
 * the table. The apply button parses the payment, checks it against the displayed rest, hands it
 * to the parent BorrowerFrame's payDebtOne, then closes through the cancel path with error code
 * CLOSE_DLG or PAYED. OK returns the data with the edited comment through parentFrame.dlgCallback,
 * and print renders the header fields, comment and table page by page.
 */
package se.obteza.humlan.circulation;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.print.PageFormat;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitCurrencyTableCellRenderer;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.ci.BorrDebtDelayFeeCon;
import se.obteza.humlan.database.ci.CiDebt;
import se.obteza.humlan.database.ci.DelayFeeDetCon;
import se.obteza.humlan.exceptions.BTJCurrencyFormatException;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.EndOfPageException;
import se.obteza.humlan.services.Print;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * The dialog type (0 or 1) comes from setDlgInfo; type 1 gets the modify title and starts with
 * focus in the part-payment field. The default button moves between apply, OK and cancel as the
 * part-payment field gains or loses focus and text.
 */
public class DebtDelayFeeDlg extends BookitJDialog {

  private static final long serialVersionUID = 1L;

  /**
   * Column indexes shared by the headers array, getValueAt, the width list and the currency
   * renderers; all four must keep the same order, 0 to 11.
   */
  private static final int COL_TITLE           = 0;
  private static final int COL_COPY            = 1;
  private static final int COL_MEDIA_TYPE      = 2;
  private static final int COL_BORROWED_AT     = 3;
  private static final int COL_LOAN_DATE       = 4;
  private static final int COL_DUE_DATE        = 5;
  private static final int COL_RETURN_DATE     = 6;
  private static final int COL_NO_RENEWALS     = 7;
  private static final int COL_AMT             = 8;
  private static final int COL_AMT_TO_PAY      = 9;
  private static final int COL_AMT_PAYED       = 10;
  private static final int COL_AMT_REST        = 11;
  
  /**
   * Size of debtHeaders; must equal the number of COL_ constants and the twelve entries passed to
   * setPreferredColumnWidths.
   */
  private static final int NUMBER_OF_DEBT_COL = 12;

  /**
   * Error codes set after a payment: CLOSE_DLG after the debt is paid in full, which handleError
   * turns into a null callback; PAYED after a part payment.
   */
  public static final int CLOSE_DLG = 1;
  public static final int PAYED     = 2;

  String modifyTitleStr;

  // data members
  private Integer debtIdInt;

  /**
   * Row data of the debt, taken by setData from the loaded BorrDebtDelayFeeCon; the table model is
   * given the same table.
   */
  private OrderedTable<Integer, DelayFeeDetCon> delayFeeDetOrdTab;
  /**
   * Used after a part payment to reload the debt's info by debtIdInt.
   */
  private CiDebt ciDebt;
  private BorrDebtDelayFeeCon borrDebtDelayFeeCon;

  // headers
  private String[] debtHeaders;
  
  // GUI data members
  // components
  private BookitJTextArea commentTxtArea = new BookitJTextArea("", 0, 0);
  private BookitJTextArea mainTxtArea = new BookitJTextArea("", 0, 0);
  private BookitJTextField partPaymTxtFld = new BookitJTextField();

  private BookitJTable<Integer, DelayFeeDetCon> debtTable;

  private OrderedTableModel<Integer, DelayFeeDetCon> debtTableModel;

  private JButton executeBtn = new DefaultActionButton();
  private JButton okBtn      = new DefaultActionButton();
  private JButton cancelBtn  = new DefaultActionButton();
  
  private JLabel debtTypeLbl = new JLabel();
  private JLabel createdLbl = new JLabel();
  private JLabel modifiedLbl = new JLabel();

  private BookitJTextField debtTypeTxtFld = new BookitJTextField();
  private BookitJTextField createdAtTxtFld = new BookitJTextField();
  private BookitJTextField createdTxtFld = new BookitJTextField();
  private BookitJTextField modifiedTxtFld = new BookitJTextField();

  private JLabel partPaymLbl = new JLabel();

  private JLabel commentLbl = new JLabel();
  
  private JLabel createdAtLbl = new JLabel();
  
  private BookitJTextField amtTxtFld = new BookitJTextField();
  private BookitJTextField amtToPayTxtFld = new BookitJTextField();
  private JLabel sumLbl = new JLabel();
  private BookitJTextField actAmtTxtFld = new BookitJTextField();
  private BookitJTextField amtPayedTxtFld = new BookitJTextField();
  private BookitJTextField amtRestTxtFld = new BookitJTextField();

  private JLabel restLbl = new JLabel();
  
  /**
   * Receipt choices passed to payDebtOne; setBorrEmailStr sets their defaults.
   */
  private JCheckBox deptReceiptChkBox = new JCheckBox();
  private JCheckBox deptReceiptOnEmailChkBox = new JCheckBox();

  // constructors
  public DebtDelayFeeDlg(BorrowerFrame parent, boolean modal) {
    // initBTJ runs before any component is laid out, so the close and cancel buttons are
    // registered and the part-payment field is cleared first.
    super(parent, modal);
    initBTJ();
    
    setLayout(new MigLayout("fill"));
    
    // createDebtTableModel reads debtHeaders, which only initTexts fills, so the model gets
    // whatever that array holds at this point; the table is built on the model so its column model
    // has all twelve columns for the renderers.
    debtTableModel = createDebtTableModel();
    debtTable = createDebtTable(debtTableModel);

    JPanel uppLeftPanel = new JPanel(new MigLayout("ins 0"));
    uppLeftPanel.add(debtTypeLbl);
    debtTypeTxtFld.setEditable(false);
    uppLeftPanel.add(debtTypeTxtFld, "pushx, growx, wrap");
    uppLeftPanel.add(createdAtLbl);
    createdAtTxtFld.setEditable(false);
    uppLeftPanel.add(createdAtTxtFld, "pushx, growx, wrap");
    uppLeftPanel.add(createdLbl);
    createdTxtFld.setEditable(false);
    uppLeftPanel.add(createdTxtFld, "pushx, growx, wrap");
    uppLeftPanel.add(modifiedLbl);
    modifiedTxtFld.setEditable(false);
    uppLeftPanel.add(modifiedTxtFld, "pushx, growx, wrap");
    add(uppLeftPanel, "pushx, growx");

    JPanel uppRightPanel = new JPanel(new MigLayout("ins 0"));
    uppRightPanel.add(commentLbl);
    JScrollPane commentScrPane = new JScrollPane(commentTxtArea);
    uppRightPanel.add(commentScrPane, "push, grow");
    add(uppRightPanel, "push, grow, wrap");

    JScrollPane debtScrPane = new JScrollPane(debtTable);
    // The table's minimum width follows the parent frame: for a 1000-pixel-wide parent the
    // constraint becomes span 2, w min:966:max, h min:200:max, push, grow, wrap.
    int pw = parent.getWidth();
    StringBuilder sb = new StringBuilder();
    sb.append("span 2, w min:");
    sb.append(pw - 34);
    sb.append(":max, h min:200:max, push, grow, wrap");
    add(debtScrPane, sb.toString());

    // Read-only area filled by debtMLst_itemStateChanged with the selected row's title or note.
    mainTxtArea.setEditable(false);
    JScrollPane mainScrPane = new JScrollPane(mainTxtArea);
    add(mainScrPane, "push, grow");

    // First row shows total and amount to pay; the next shows actual amount (skip 1 leaves the
    // middle column empty), paid and rest; then the part payment with apply, then the two receipt
    // boxes.
    JPanel downRightPanel = new JPanel(new MigLayout("ins 0"));
    downRightPanel.add(sumLbl);
    amtTxtFld.setEditable(false);
    downRightPanel.add(amtTxtFld, "w 80!");
    amtToPayTxtFld.setEditable(false);
    downRightPanel.add(amtToPayTxtFld, "w 80!, wrap");
    downRightPanel.add(restLbl);
    actAmtTxtFld.setEditable(false);
    downRightPanel.add(actAmtTxtFld, "w 80!, skip 1");
    amtPayedTxtFld.setEditable(false);
    downRightPanel.add(amtPayedTxtFld, "w 80!");
    amtRestTxtFld.setEditable(false);
    downRightPanel.add(amtRestTxtFld, "w 80!, wrap");
    downRightPanel.add(partPaymLbl);
    downRightPanel.add(partPaymTxtFld, "w 80!, skip1");
    downRightPanel.add(executeBtn, "span 2, pushx, growx, align right, wrap");
    downRightPanel.add(deptReceiptChkBox, "skip 2");
    downRightPanel.add(deptReceiptOnEmailChkBox, "wrap");
    add(downRightPanel, "wrap, align right");

    JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
    buttonPanel.add(okBtn);
    buttonPanel.add(cancelBtn);
    add(buttonPanel, "span 2, align right");

    // add actionListeners
    SymAction lSymAction = new SymAction();
    // One listener instance routes all three buttons by event source; document listeners watch the
    // part-payment text to toggle apply and the comment text to enable OK.
    okBtn.addActionListener(lSymAction);
    cancelBtn.addActionListener(lSymAction);
    executeBtn.addActionListener(lSymAction);
    partPaymTxtFld.getDocument().addDocumentListener(new SymText(partPaymTxtFld));
    commentTxtArea.getDocument().addDocumentListener(new SymText (commentTxtArea));
    SymFocus symFocus = new SymFocus();
    partPaymTxtFld.addFocusListener(symFocus);
    SymItem lSymItem = new SymItem();
    deptReceiptChkBox.addItemListener(lSymItem);
    deptReceiptOnEmailChkBox.addItemListener(lSymItem);

    pack();
  }

  public DebtDelayFeeDlg(BorrowerFrame parent, String title, boolean modal) {
    this(parent, modal);
    setTitle(title);
  }

  // methods
  @Override
  public void initTexts() {
    // Stored, not applied here: reInitiate and setDlgInfo set this title when the dialog type is
    // 1.
    modifyTitleStr = getString("title_mod_debt_delay_fee");

    okBtn.setText(getString("btn_ok"));
    cancelBtn.setText(getString("btn_cancel"));

    debtTypeLbl.setText(getString("lbl_debt_type"));
    createdAtLbl.setText(getString("lbl_created_at"));
    createdLbl.setText(getString("lbl_created"));
    modifiedLbl.setText(getString("lbl_changed"));

    commentLbl.setText(getString("lbl_comment"));

    // A fresh array on each call, indexed by the COL_ constants.
    debtHeaders = new String[NUMBER_OF_DEBT_COL];
    debtHeaders[COL_TITLE] = getString("head_authtitle");
    debtHeaders[COL_COPY] = getString("head_copy");
    debtHeaders[COL_MEDIA_TYPE] = getString("head_media_type");
    debtHeaders[COL_BORROWED_AT] = getString("head_borrowed_at");
    debtHeaders[COL_LOAN_DATE] = getString("head_loan_date");
    debtHeaders[COL_DUE_DATE] = getString("head_due_date_short");
    debtHeaders[COL_RETURN_DATE] = getString("head_client_return_date");
    debtHeaders[COL_NO_RENEWALS] = getString("head_no_renewals");
    debtHeaders[COL_AMT] = getString("head_amount");
    debtHeaders[COL_AMT_TO_PAY] = getString("head_amount_to_pay");
    debtHeaders[COL_AMT_PAYED] = getString("head_amount_payed");
    debtHeaders[COL_AMT_REST] = getString("head_amount_rest");
    executeBtn.setText(getString("btn_apply"));

    sumLbl.setText(getString("lbl_sum"));
    partPaymLbl.setText(getString("lbl_part_payment"));
    
    deptReceiptChkBox.setText(getString("txt_receipt"));
    deptReceiptOnEmailChkBox.setText(getString("lbl_receipt_on_email"));
  }

  @Override
  public void initBTJ() {
    super.initBTJ();
    // OK and cancel are registered as the dialog's close and cancel buttons.
    setCloseBtn(okBtn);
    setCancelBtn(cancelBtn);
    partPaymTxtFld.setText("");
  }

  @Override
  public void reInitiate() {
    super.reInitiate();
    // Type 1 is the modify mode; other types keep whatever title they already have.
    if (getDialogType() == 1) {
      setTitle(modifyTitleStr);
    }
  }

  @Override
  public void setDlgInfo(Object data, int type) {
    super.setDlgInfo(data, type);
    // In modify mode the focus request is queued on the event thread so it runs after the current
    // event work instead of being overridden by it.
    if (type == 1) {
      setTitle(modifyTitleStr);
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          partPaymTxtFld.requestFocusInWindow();
        }
      });
    }
    // OK starts disabled even if loading the comment text fired the comment listener, which
    // enables it; only a later comment edit enables it again. Cancel becomes the default button.
    okBtn.setEnabled(false);
    setDefaultBtn(cancelBtn);
  }

  @Override
  public void setData(Object data) {
    super.setData(data);

    // Unchecked cast: data must be a BorrDebtDelayFeeCon or this throws ClassCastException.
    borrDebtDelayFeeCon = (BorrDebtDelayFeeCon)data;

    debtIdInt = borrDebtDelayFeeCon.idInt;

    debtTypeTxtFld.setText(borrDebtDelayFeeCon.typeStr);

    createdAtTxtFld.setText(borrDebtDelayFeeCon.createdAtStr);
    modifiedTxtFld.setText(borrDebtDelayFeeCon.modifiedStr);
    createdTxtFld.setText(borrDebtDelayFeeCon.createdStr);
    commentTxtArea.setText(borrDebtDelayFeeCon.commentStr);

    delayFeeDetOrdTab = borrDebtDelayFeeCon.delayFeeDetOrdTab;
    ciDebt = borrDebtDelayFeeCon.ciDebt;

    debtTableModel.setData(borrDebtDelayFeeCon.delayFeeDetOrdTab);
    amtTxtFld.setText(Validate.formatCurrency(borrDebtDelayFeeCon.amountDbl));
    amtToPayTxtFld.setText(Validate.formatCurrency(borrDebtDelayFeeCon.amountToPayDbl));

    // The actual amount is capped at maxAmountDbl: with amountToPayDbl 120 and maxAmountDbl 100
    // the field shows 100 under the max-amount label; equal values take the else branch.
    if (borrDebtDelayFeeCon.maxAmountDbl < borrDebtDelayFeeCon.amountToPayDbl) {
      actAmtTxtFld.setText(Validate.formatCurrency(borrDebtDelayFeeCon.maxAmountDbl));
      restLbl.setText(getString("lbl_rest_total_max_amount"));
    } else {
      actAmtTxtFld.setText(Validate.formatCurrency(borrDebtDelayFeeCon.amountToPayDbl));
      restLbl.setText(getString("lbl_rest_total"));
    }
    
    amtPayedTxtFld.setText(Validate.formatCurrency(borrDebtDelayFeeCon.amountPayedDbl));
    amtRestTxtFld.setText(Validate.formatCurrency(borrDebtDelayFeeCon.amountRestDbl));
    // Pre-filled with the whole rest and selected, so typing replaces it and applying unchanged
    // pays the debt in full; this setText also enables the apply button through SymText.
    partPaymTxtFld.setText(Validate.formatCurrency(borrDebtDelayFeeCon.amountRestDbl));
    partPaymTxtFld.selectAll();

    // Type 0 puts focus on the read-only amount-to-pay field; type 1 uses the part-payment field
    // only when it is editable.
    if (getDialogType() == 0) {
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          amtToPayTxtFld.requestFocusInWindow();
        }
      });
    } else if (getDialogType() == 1) {
      if (partPaymTxtFld.isEditable()) {
        SwingUtilities.invokeLater(new Runnable() {
          @Override
          public void run() {
            partPaymTxtFld.requestFocusInWindow();
          }
        });
      } else {
        SwingUtilities.invokeLater(new Runnable() {
          @Override
          public void run() {
            amtToPayTxtFld.requestFocusInWindow();
          }
        });
      }
    }
  }

  public void setBorrEmailStr(String borrEmailStr) {
    // Email receipts are offered only when the global email option is on and the borrower has a
    // non-empty address; null and empty are treated alike and disable and clear the email box.
    if (GlobalParams.RECEIPT_ON_EMAIL && borrEmailStr != null && borrEmailStr.length() > 0) {
      // The paper receipt is pre-checked only when receipts are used for payments and paper is the
      // default.
      deptReceiptChkBox.setSelected(GlobalParams.DEPT_PAYMENT_USE_RECEIPT && GlobalParams.DEFAULT_RECEIPT_ON_PAPER);
      deptReceiptOnEmailChkBox.setEnabled(true);
      deptReceiptOnEmailChkBox.setSelected(GlobalParams.DEPT_PAYMENT_USE_RECEIPT && GlobalParams.DEFAULT_RECEIPT_ON_EMAIL);
    } else {
      // Without email, the paper box simply follows whether receipts are used for payments.
      deptReceiptChkBox.setSelected(GlobalParams.DEPT_PAYMENT_USE_RECEIPT);
      deptReceiptOnEmailChkBox.setEnabled(false);
      deptReceiptOnEmailChkBox.setSelected(false);
    }
  }

  @Override
  public Object getData() {
    // Writes the edited comment into the inherited data object itself and returns that same
    // object, not a copy.
    BorrDebtDelayFeeCon tBorrDebtDelayFeeCon = (BorrDebtDelayFeeCon)data;
    tBorrDebtDelayFeeCon.commentStr = commentTxtArea.getText();
    return tBorrDebtDelayFeeCon;
  }

  /**
   * Set once the debt table has printed to its end; lets print answer NO_SUCH_PAGE for later pages
   * and start over when a new job asks for page 0.
   */
  private boolean allPrinted = false;

  @Override
  public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
    // Page 0 after a finished print resets the flag so the dialog can be printed again.
    if (allPrinted) {
      if (pageIndex > 0) {
        return NO_SUCH_PAGE;
      } else {
        allPrinted = false;
      }
    }
    // Calls alternate through test: when it is set the call clears it and returns PAGE_EXISTS
    // without drawing, otherwise it is set and the page is drawn, so each page is drawn on every
    // second call.
    initYPosition();
    if (test) {
      test = false;
      return PAGE_EXISTS;
    }
    test = true;

    // Sixteen spaces that indent each value printed after its label.
    String startStr = "                ";
    int start = 80;

    graphics.setFont(Print.DEFAULT_FONT);
    fontMetrics = graphics.getFontMetrics();

    newLine();

    printHeader(graphics, pageFormat, pageIndex, getTitle());

    // The first printed line is the borrower name followed by the borrower id in parentheses.
    StringBuilder tmpStrBuf = new StringBuilder();
    tmpStrBuf.append(borrDebtDelayFeeCon.nameStr);
    tmpStrBuf.append(" ( ");
    tmpStrBuf.append(borrDebtDelayFeeCon.borrIdStr);
    tmpStrBuf.append(" )");

    try {
      printParagraph(graphics, pageFormat, tmpStrBuf.toString(),
        Print.DEFAULT_FONT, -2, true);
      newLine();

      printParagraph(graphics, pageFormat, debtTypeLbl.getText(), Print.DEFAULT_FONT, -2, false);
      printParagraph(graphics, pageFormat, startStr + debtTypeTxtFld.getText(), Print.DEFAULT_FONT, -2, true);

      printParagraph(graphics, pageFormat, createdAtLbl.getText(), Print.DEFAULT_FONT, -2, false);
      printParagraph(graphics, pageFormat, startStr + createdAtTxtFld.getText(), Print.DEFAULT_FONT, -2, true);

      printParagraph(graphics, pageFormat, createdLbl.getText(), Print.DEFAULT_FONT, -2, false);
      printParagraph(graphics, pageFormat, startStr + createdTxtFld.getText(), Print.DEFAULT_FONT, -2, true);

      printParagraph(graphics, pageFormat, modifiedLbl.getText(), Print.DEFAULT_FONT, -2, false);
      printParagraph(graphics, pageFormat, startStr + modifiedTxtFld.getText(), Print.DEFAULT_FONT, -2, true);

      newLine();

      printMultiParagraph(graphics, pageFormat, commentTxtArea.getText(), Print.DEFAULT_FONT, -2, true);

      newLine();

      // Table printing may throw EndOfPageException when the page fills; that returns PAGE_EXISTS
      // so another page is requested, and allPrinted is set only when the table finishes.
      print(graphics, pageFormat, start, debtTable);
      allPrinted = true;
    } catch (EndOfPageException e) {
      return PAGE_EXISTS;
    } catch (Exception e) {
      return NO_SUCH_PAGE;
    }
    return PAGE_EXISTS;
  }

  @Override
  public void handleError() {
    // CLOSE_DLG is set after a full payment; the dialog then closes with a null callback and the
    // code is reset to -1 so a later error does not close it again.
    if (getErrorCode() == CLOSE_DLG) {
      parentFrame.dlgCallback(null, getDialogType(), this);
      setErrorCode(-1);
    }
    
    // Focus is always returned to the part-payment field afterwards.
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        partPaymTxtFld.requestFocusInWindow();
      }
    });
  }

  private class SymAction implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent event) {
      // While either text area has focus, a button action only re-queues focus to that area and is
      // otherwise ignored; this also holds for the doClick calls made after a payment.
      if (commentTxtArea.hasFocus()) {
        SwingUtilities.invokeLater(new Runnable() {
          @Override
          public void run() {
            commentTxtArea.requestFocusInWindow();
          }
        });
      } else if (mainTxtArea.hasFocus()) {
        SwingUtilities.invokeLater(new Runnable() {
          @Override
          public void run() {
            mainTxtArea.requestFocusInWindow();
          }
        });
      } else {
        Object object = event.getSource();
        if (object == okBtn) {
          okBtn_Action();
        } else if (object == cancelBtn) {
          cancelBtn_Action();
        } else if (object == executeBtn) {
          executeBtn_ActionPerformed();
        }
      }
    }
  }

  void okBtn_Action() {
    // Hands back the data with the edited comment; the parent decides what to store.
    parentFrame.dlgCallback(getData(), getDialogType(), this);
  }

  void cancelBtn_Action() {
    // Null data tells the parent there is nothing to save; closing the window takes the same path.
    parentFrame.dlgCallback(null, getDialogType(), this);
  }

  void executeBtn_ActionPerformed() {
    try {
      // Both parsers throw BTJCurrencyFormatException on bad text, whose message is shown below.
      // The rest is read back from its text field, so it is the rest currently displayed.
      Double payDbl = Validate.parsePosCurrency(partPaymTxtFld.getText());
      Double oldRestDbl = Validate.parseCurrency(amtRestTxtFld.getText());
      Double zero = 0.00;
      // With a rest of 50.00, a payment of 60 is refused here, 50 takes the full-payment branch
      // and 20 the part-payment branch.
      if (payDbl > oldRestDbl) {
        displayInfoDlg(getString("txt_part_paym_greater_than_rest"));
      } else {

        // The wait cursor covers the database call; each path after it resets the cursor,
        // including the SQLException handler.
        setWaitCursor();
        ((BorrowerFrame)parentFrame)
          .payDebtOne(debtIdInt, payDbl, deptReceiptChkBox.isSelected(),
                      deptReceiptOnEmailChkBox.isSelected());

        // Exact equality of the two parsed values decides whether this was a full payment.
        if (payDbl.doubleValue() == oldRestDbl.doubleValue()) {
          setDefaultCursor();
          // CLOSE_DLG is set before the info dialog so handleError can close the dialog with a
          // null callback.
          setErrorCode(CLOSE_DLG);
          displayInfoDlg(getString("txt_debt_payed"));
          partPaymTxtFld.setText("");
          // Fields are updated locally: 30 already paid plus a 50 payment shows 80 paid and 0
          // rest.
          amtPayedTxtFld.setText(Validate.formatCurrency(Double.valueOf(borrDebtDelayFeeCon.amountPayedDbl.doubleValue() + payDbl.doubleValue())));
          amtRestTxtFld.setText(Validate.formatCurrency(zero));
          // The click goes through SymAction to cancelBtn_Action, so the parent receives a null
          // callback.
          cancelBtn.doClick();
        } else {
          // Reloads the debt by id and re-applies it in modify mode; the fields set next read
          // borrDebtDelayFeeCon as it stands after that call.
          setDlgInfo(ciDebt.getInfoForDelayFee(debtIdInt), 1);
          partPaymTxtFld.setText("");
          amtPayedTxtFld.setText(Validate.formatCurrency(borrDebtDelayFeeCon.amountPayedDbl));
          amtRestTxtFld.setText(Validate.formatCurrency(borrDebtDelayFeeCon.amountRestDbl));
          partPaymTxtFld.requestFocusInWindow();
          setErrorCode(PAYED);
          setDefaultCursor();
          cancelBtn.doClick();
        }
      }
    } catch (SQLException e) {
      setDefaultCursor();
      displayInfoDlg(e.getMessage());
    } catch (BTJCurrencyFormatException e) {
      setDefaultCursor();
      displayInfoDlg(e.getMessage());
    }
  }

  /**
   * Maps each document to its component by identity, so one class serves both the part-payment
   * field and the comment area.
   */
  private class SymText implements DocumentListener {
    private final Object parentObject;

    public SymText(Object parentObject) {
      this.parentObject = parentObject;
    }

    public void textValueChanged() {
      if (parentObject == partPaymTxtFld) {
        partPaymTxtFld_TextValueChanged();
      } else if (parentObject == commentTxtArea) {
        commentTxtArea_TextValueChanged();
      }
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
      textValueChanged();
    }
    @Override
    public void removeUpdate(DocumentEvent e) {
      textValueChanged();
    }
    /**
     * Attribute changes are ignored; only inserts and removals count as edits.
     */
    @Override
    public void changedUpdate(DocumentEvent e) {
    }
  }
  
  void partPaymTxtFld_TextValueChanged() {
    // Apply is enabled and made default only on the change from empty to non-empty, and disabled
    // with no default on the change back, so further keystrokes change nothing.
    if (partPaymTxtFld.getText().length() > 0) {
      if (!executeBtn.isEnabled()) {
        executeBtn.setEnabled(true);
        setDefaultBtn(executeBtn);
      }
    } else {
      if (executeBtn.isEnabled()) {
        executeBtn.setEnabled(false);
        removeDefaultBtn();
      }
    }
  }

  void commentTxtArea_TextValueChanged() {
    // Any comment change, including setText from setData, enables OK and makes it the default.
    okBtn.setEnabled(true);
    setDefaultBtn(okBtn);
  }
  
  private class SymFocus extends FocusAdapter {
    @Override
    public void focusLost(FocusEvent event) {
      Object object = event.getSource();
      if (object == partPaymTxtFld) {
        // Temporary focus losses, such as to another window, keep the current default button.
        if (!event.isTemporary()) {
          partPaymTxtFld_FocusLost();
        }
      }
    }
    @Override
    public void focusGained(FocusEvent event) {
      Object object = event.getSource();
      if (object == partPaymTxtFld) {
        partPaymTxtFld_FocusGained();
      }
    }
  }
  
  private class SymItem implements ItemListener {
    @Override
    public void itemStateChanged(ItemEvent event) {
      Object object = event.getSource();
      // After either receipt box toggles, focus is queued back to the part-payment field, whose
      // focus-gained handler restores apply as default when it holds text.
      if (object == deptReceiptChkBox || object == deptReceiptOnEmailChkBox) {
        SwingUtilities.invokeLater(new Runnable() {
          @Override
          public void run() {
            partPaymTxtFld.requestFocusInWindow();
          }
        });
      }
    }
  }
  
  void partPaymTxtFld_FocusGained() {
    // Apply becomes default only when there is an amount to apply.
    if (partPaymTxtFld.getText().length() > 0) {
      setDefaultBtn(executeBtn);
    }
  }
  
  void partPaymTxtFld_FocusLost() {
    // Clears the selection, then OK is default if the comment was edited, otherwise cancel.
    partPaymTxtFld.select(0,0);
    if (okBtn.isEnabled()) {
      setDefaultBtn(okBtn);
    } else {
      setDefaultBtn(cancelBtn);
    }
  }
  
  void debtMLst_itemStateChanged() {
    // Runs on the table's selection-change property; with no row selected the area is cleared.
    int row = debtTable.getSelectedRow();
    if (row >= 0) {
      DelayFeeDetCon delayFeeDetCon = debtTable.getSelectedObject();
      // The title falls back to the note when the main entry is null or empty, the same rule
      // getValueAt uses for the title column.
      if (delayFeeDetCon.mainEntryStr == null || delayFeeDetCon.mainEntryStr.length() == 0) {
        mainTxtArea.setText(delayFeeDetCon.noteStr);
      } else {
        mainTxtArea.setText(delayFeeDetCon.mainEntryStr);
      }
    } else {
      mainTxtArea.setText("");
    }
  }

  /**
   * No handler panel is used; the override does nothing.
   */
  @Override
  public void setHandler(JPanel handler) {
  }

  @Override
  protected void btjDialog_WindowClosing() {
    // Closing the window acts like cancel: the parent gets a null callback.
    cancelBtn_Action();
  }

  private BookitJTable<Integer, DelayFeeDetCon> createDebtTable(OrderedTableModel<Integer, DelayFeeDetCon> model) {
    BookitJTable<Integer, DelayFeeDetCon> table;
    table = new BookitJTable<Integer, DelayFeeDetCon>(model);
    table.addPropertyChangeListener(new PropertyChangeListener() {
      @Override
      public void propertyChange(PropertyChangeEvent evt) {
        String propertyName = evt.getPropertyName();
        // Only the table's own selection-change property updates the text area; other property
        // changes are ignored.
        if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
          debtMLst_itemStateChanged();
        }
      }
    });
    // Preferred widths in COL_ order, twelve entries, with the title column widest at 240.
    table.setPreferredColumnWidths(Arrays.asList(240, 90, 70, 100, 70, 70, 75, 55, 50, 45, 40, 40));

    // Only the four amount columns get the currency renderer.
    table.getColumnModel().getColumn(COL_AMT).setCellRenderer(new BookitCurrencyTableCellRenderer ());
    table.getColumnModel().getColumn(COL_AMT_TO_PAY).setCellRenderer(new BookitCurrencyTableCellRenderer ());
    table.getColumnModel().getColumn(COL_AMT_PAYED).setCellRenderer(new BookitCurrencyTableCellRenderer ());
    table.getColumnModel().getColumn(COL_AMT_REST).setCellRenderer(new BookitCurrencyTableCellRenderer ());

    return table;
  }

  private OrderedTableModel<Integer, DelayFeeDetCon> createDebtTableModel() {
    // Starts with an empty table; setData later supplies the rows.
    return new OrderedTableModel<Integer, DelayFeeDetCon>(
        new OrderedTable<Integer, DelayFeeDetCon>(), debtHeaders) {
      private static final long serialVersionUID = 1L;
      @Override
      public Object getValueAt(int rowIndex, int columnIndex) {
        DelayFeeDetCon rowData = getAt(rowIndex);
        // When getAt returns null for the row, the cell is empty.
        if (rowData == null) {
          return null;
        }
        Object ret = null;
        // Dates go through formatDate and amounts through formatCurrencyJTable; the renewal count
        // is returned as its raw value and an unknown column gives null.
        if (columnIndex == COL_TITLE) {
          if (rowData.mainEntryStr == null || rowData.mainEntryStr.length() == 0) {
            ret = rowData.noteStr;
          } else {
            ret = rowData.mainEntryStr;
          }
        } else if (columnIndex == COL_COPY) {
          ret = rowData.labelStr;
        } else if (columnIndex == COL_MEDIA_TYPE) {
          ret = rowData.mediaTypeStr;
        } else if (columnIndex == COL_BORROWED_AT) {
          ret = rowData.borrowedAtStr;
        } else if (columnIndex == COL_LOAN_DATE) {
          ret = Validate.formatDate(rowData.loanDate);
        } else if (columnIndex == COL_DUE_DATE) {
          ret = Validate.formatDate(rowData.dueDate);
        } else if (columnIndex == COL_RETURN_DATE) {
          ret = Validate.formatDate(rowData.returnDate);
        } else if (columnIndex == COL_NO_RENEWALS) {
          ret = rowData.noOfRenewals;
        } else if (columnIndex == COL_AMT) {
          ret = Validate.formatCurrencyJTable(rowData.amountDbl);
        } else if (columnIndex == COL_AMT_TO_PAY) {
          ret = Validate.formatCurrencyJTable(rowData.amountToPayDbl);
        } else if (columnIndex == COL_AMT_PAYED) {
          ret = Validate.formatCurrencyJTable(rowData.amountPayedDbl);
        } else if (columnIndex == COL_AMT_REST) {
          ret = Validate.formatCurrencyJTable(rowData.amountRestDbl);
        }
        return ret;
      }
    };
  }
}

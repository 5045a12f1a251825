package se.obteza.humlan.catalogue.cataloguing;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutionException;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import se.obteza.humlan.components.BookitCodeJComboBox;
import se.obteza.humlan.components.BookitJEditorPane;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.components.WorkingJPanel;
import se.obteza.humlan.components.tablemodel.ListTableModel;
import se.obteza.humlan.database.ca.CaFormCon;
import se.obteza.humlan.database.ca.CaLitCatCon;
import se.obteza.humlan.database.ca.CatRecAgeCon;
import se.obteza.humlan.database.ca.catalog.CatalogFieldCon;
import se.obteza.humlan.database.ca.catalog.CatalogPFieldCon;
import se.obteza.humlan.database.ca.catalog.CatalogRecCon;
import se.obteza.humlan.database.sy.FormatCon;
import se.obteza.humlan.database.sy.SyFormatMarc;
import se.obteza.humlan.exceptions.BTJBrowserException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

public class CataloguingFrame extends BookitJFrame {
  /* ----- Formated MARC support --------- */

  /* Needed for formatting available MARC formats in the format area */
  private SyFormatMarc syFormatMarc = null;

  private CatalogRecCon catalogRecCon = null;
  private OrderedTable<Integer, PFieldCon> pFieldOrdTable = null;
  private OrderedTable<Integer, CaFormCon> formatOrdTab = null;
  private OrderedTable<String, String> objCodeOrdTab = null;
  private IdCodeNameTable<Integer, String, String> countryTable = null;
  private IdCodeNameTable<String, String, String> langTable = null;
  private IdCodeNameTable<Integer, String, String> publTypeTable = null;
  private OrderedTable<Integer, CaLitCatCon> caLitCatOrdTab = null;
  protected OrderedTable<String, CatRecAgeCon> ageGroupOrdTab = null;

  // Dialogs
  private ReadOrderDlg readOrderDlg = null;
  private FieldsDlg fieldsDlg = null;
  private Field000Dlg field000Dlg = null;
  private Field006Dlg field006Dlg = null;
  private Field007Dlg field007Dlg = null;
  private Field008Dlg field008Dlg = null;

  /* The actual cataloguing record id or if null - it's an unsaved new record */
  private Integer catRecId = null;

  // Id of the MARC standard in use; selects the format help pages and the
  // MARC dependent options
  private int marcStdId;

  // Type of record, bibliographic level and category of material taken from
  // the leader, 006 and 007 fields
  private String typeOfRecord = " ";
  private String bibliographicLevel = " ";
  private String categoryOfMaterial = " ";

  /*
   * Flag to indicate if data in a loaded record have been changed, averts
   * exiting changed data
   */
  boolean dataHasChanged = false;
  boolean disableDataHasChanged = false;

  // Text shown in the work in progress panel
  private String workInProgressText;

  private JTabbedPane tabbedPane = new JTabbedPane();
  private BookitJTextField objCodeTxtFld = new BookitJTextField();
  private BookitCodeJComboBox objCodeChoice = new BookitCodeJComboBox();
  private BookitJTextField fictRefTxtFld = new BookitJTextField();
  private JComboBox<String> fictRefChoice = new JComboBox<>();
  private BookitJTextField mainLangTxtFld = new BookitJTextField();
  private JComboBox<String> mainLangChoice = new JComboBox<>();
  private BookitJTextField publTypeTxtFld = new BookitJTextField();
  private JComboBox<String> publTypeChoice = new JComboBox<>();
  private BookitJTextField ageGroupTxtFld = new BookitJTextField();
  private JComboBox<String> ageGroupChoice = new JComboBox<>();
  private BookitJTextField countryOriginTxtFld = new BookitJTextField();
  private JComboBox<String> countryOriginChoice = new JComboBox<>();
  private JComboBox<String> formatComboBox = new JComboBox<>();
  private JScrollPane formatedRecordScrollPane = new JScrollPane();
  private WorkingJPanel workInProgressPanel = new WorkingJPanel();
  private JPanel buttonBar = new JPanel();
  private JButton cancelBtn = new DefaultActionButton();
  private JButton doIndexBtn = new DefaultActionButton();
  private DeleteJButton delFieldBtn = new DeleteJButton();
  private BookitJEditorPane catRecordJEditPane = new BookitJEditorPane();

  // Catalogue table
  public BookitJTable<Integer, CatalogFieldCon> catalogTable;
  public ListTableModel<Integer, CatalogFieldCon> catalogTableModel;

  // -------------------------------------------------------------
  // Callback method when some action is done in dialogs:
  //  - AuthControlJDlg
  //  - ReadOrderDlg
  //  - FieldsDlg
  //  - Field000Dlg
  //  - Field006Dlg
  //  - Field007Dlg
  //  - Field008Dlg
  // -------------------------------------------------------------
  @Override
  public void dlgCallback(Object data, int type, Object caller) {
    if (caller instanceof AuthControlJDlg) {
      fieldsDlg.authControlJDlgCallback(data);
    // ------- ReadOrderDialog callback --------
    } else if (caller instanceof ReadOrderDlg) {
      if (data != null) {
        String[] readOrderData = (String[]) data;
        uppdate_PFilds_by_concept(catalogTableModel.getData(),
            "c_local_reading_order", "c_d_linkfield_title_no",
            readOrderData[0]);
        uppdate_PFilds_by_concept(catalogTableModel.getData(),
          "c_local_reading_order", "c_d_reading_order", readOrderData[1]);
        dataHasChanged = true;
        enebleSaveUpdateBtn(dataHasChanged);
      }
      closeReadOrderDlg();
      // ------- FieldsDialog callback --------
    } else if (caller instanceof FieldsDlg) {
      if (data instanceof String) {
        // A special field dialog is asked for
        closeFieldsDlg(false);
        String field = (String) data;
        // The concept id of field 006
        if (field.equals("c_add_mat_code")) {
          showField006Dlg(type);
        }
        // The concept id of carrier field 007
        if (field.equals("c_carrier_code")) {
          showField007Dlg(type);
        }
      } else if (data == null) {
        closeFieldsDlg(true);
      } else {
        // A field was edited or added

        CatalogFieldCon catFieldCon = (CatalogFieldCon) data;

        if (type == 1) {
          // Existing catalogue table field
          catFieldCon.setAllPfInMarcFormat(allPfInMarcFormat(catFieldCon
              .getCatalogPFieldCon()));

          catalogTable.updateRow(catalogTable.getSelectedRow(), catFieldCon);
          // New catalogue table field
        } else {
          catFieldCon.setInMarcFormat(true);
          catFieldCon.setAllPfInMarcFormat(true);

          catalogTable.addRow(catFieldCon);
        }

        dataHasChanged = true;
        enebleSaveUpdateBtn(dataHasChanged);
        closeFieldsDlg(true);
      }
      // ------- Field000Dialog callback --------
    } else if (caller instanceof Field000Dlg) {
      if (data != null) {
        CatalogFieldCon catFieldCon = (CatalogFieldCon) data;
        setTypeOfRecord(catFieldCon, "c_foreign_marc");
        catalogTable.updateRow(catalogTable.getSelectedRow(), catFieldCon);
        dataHasChanged = true;
        enebleSaveUpdateBtn(dataHasChanged);
      }
      closeField000Dlg();

      // ------- Field006Dialog callback --------
    } else if (caller instanceof Field006Dlg) {
      if (data != null) {
        CatalogFieldCon catFieldCon = (CatalogFieldCon) data;

        if (type == 1) {
          // Existing catalogue table field
          catalogTable.updateRow(catalogTable.getSelectedRow(), catFieldCon);
        } else {
          catFieldCon.setInMarcFormat(true);
          catFieldCon.setAllPfInMarcFormat(true);

          catalogTable.addRow(catFieldCon);
        }

        dataHasChanged = true;
        enebleSaveUpdateBtn(dataHasChanged);
      }
      closeField006Dlg();

      // ------- Field007Dialog callback --------
    } else if (caller instanceof Field007Dlg) {
      if (data != null) {
        CatalogFieldCon catFieldCon = (CatalogFieldCon) data;

        if (type == 1) {
          // Existing catalogue table field
          catalogTable.updateRow(catalogTable.getSelectedRow(), catFieldCon);
        } else {
          catFieldCon.setInMarcFormat(true);
          catFieldCon.setAllPfInMarcFormat(true);

          catalogTable.addRow(catFieldCon);
        }

        dataHasChanged = true;
        enebleSaveUpdateBtn(dataHasChanged);
      }
      closeField007Dlg();

      // ------- Field008Dialog callback --------
    } else if (caller instanceof Field008Dlg) {
      if (data != null) {
        CatalogFieldCon catFieldCon = (CatalogFieldCon) data;
        catalogTable.updateRow(catalogTable.getSelectedRow(), catFieldCon);
        dataHasChanged = true;
        enebleSaveUpdateBtn(dataHasChanged);

      }
      closeField008Dlg();
    } // end if
  }

  // Same methods to close different dialogs used in this class
  private void closeReadOrderDlg() {
    // Stop the wait cursor
    setDefaultCursor();
    if (readOrderDlg != null) {
      // Hide and finalize this dialog
      readOrderDlg.setVisible(false);
      readOrderDlg.setDefaultCursor();
      readOrderDlg.close();
      readOrderDlg = null;
    }
    toFront();
  }

  private void closeFieldsDlg(boolean toFront) {
    // Stop the wait cursor
    setDefaultCursor();

    if (fieldsDlg != null) {
      // Hide and finalize this dialog
      fieldsDlg.setVisible(false);
      fieldsDlg.setDefaultCursor();
      fieldsDlg.close();
      fieldsDlg = null;
    }

    if (toFront) {
      toFront();
    }
  }

  private void closeField000Dlg() {
    // Stop the wait cursor
    setDefaultCursor();
    if (field000Dlg != null) {
      // Hide and finalize this dialog
      field000Dlg.setVisible(false);
      field000Dlg.setDefaultCursor();
      field000Dlg.close();
      field000Dlg = null;
    }
    toFront();
  }

  private void closeField006Dlg() {
    // Stop the wait cursor
    setDefaultCursor();
    if (field006Dlg != null) {
      // Hide and finalize this dialog
      field006Dlg.setVisible(false);
      field006Dlg.setDefaultCursor();
      field006Dlg.close();
      field006Dlg = null;
    }

  }

  private void closeField007Dlg() {
    // Stop the wait cursor
    setDefaultCursor();
    if (field007Dlg != null) {
      // Hide and finalize this dialog
      field007Dlg.setVisible(false);
      field007Dlg.setDefaultCursor();
      field007Dlg.close();
      field007Dlg = null;
    }
    toFront();
  }

  private void closeField008Dlg() {
    // Stop the wait cursor
    setDefaultCursor();
    if (field008Dlg != null) {
      // Hide and finalize this dialog
      field008Dlg.setVisible(false);
      field008Dlg.setDefaultCursor();
      field008Dlg.close();
      field008Dlg = null;
    }
    toFront();
  }

  void setFrameTitle(Integer catalogId) {
    String title = getTitle();
    int index = title.indexOf('[');
    if (index != -1) {
      title = title.substring(0, index);
    }
    if (catalogId != null) {
      title = title.trim() + " [" + catalogId + "]";
    }
    setTitle(title.trim());
  }

  private boolean pFieldAlreadyEntered(String existingStr, String pFieldCode) {
    StringTokenizer token = new StringTokenizer(existingStr, "$");
    int count = 0;
    String str = null;
    while (token.hasMoreTokens()) {
      str = token.nextToken();
      if (str.substring(0, 1).compareToIgnoreCase(pFieldCode) == 0) {
        count++;
      }
    }
    if (count >= 2) {
      return true;
    }
    return false;
  }

  /**
   * This method opens the help for field codes depending upon the MARC standard id
   * used.
   */
  @Override
  public void displayFormatHelp(String code) {
    try {
      if (marcStdId == 1) {
        StringBuilder urlStrBuf = new StringBuilder();
        String url = GlobalParams.HELP_CENTRAL_URL;
        String trimmedUrl = url.trim();
        int length = trimmedUrl.length();
        if (trimmedUrl.lastIndexOf("/") != length - 1) {
          trimmedUrl = trimmedUrl + "/";
        }
        urlStrBuf.append(trimmedUrl);
        urlStrBuf.append("marcformat_");
        urlStrBuf.append("BTJ_MARC");
        urlStrBuf.append("#");
        urlStrBuf.append(code);
        GlobalInfo.launchBrowser(urlStrBuf.toString(), true);
      } else if (marcStdId == 3) {
        if (code.equals("000")) {
          // Field 000 is the leader
          code = "leader";
        }
        String url = GlobalParams.EXT_URL_HELP_FIELDS;
        String trimmedUrl = url.trim();
        url = trimmedUrl.replace("<field>", code);
        GlobalInfo.launchBrowser(url, true);
      }
    } catch (BTJBrowserException e) {
      displayErrorDlg(e.getMessage());
    }
  }

  // -------------------------------------------------------------
  // KeyListener
  // -------------------------------------------------------------
  private KeyListener keyListener = new KeyAdapter() {
    @Override
    public void keyPressed(KeyEvent e) {
      int keyCode = e.getKeyCode();
      if (keyCode == KeyEvent.VK_ESCAPE) {
        cancelBtn.doClick();
      } else if (keyCode == KeyEvent.VK_DELETE) {
        // Remove a row from the main table
        if (catalogTable.hasFocus()) {
          removeRow();
        }
        e.consume();
      } else if (keyCode == KeyEvent.VK_INSERT) {
        // Add a new field
        if (catalogTable.hasFocus()) {
          showFieldsDlg(0);
        }
        e.consume();
      } else if (keyCode == KeyEvent.VK_F12) {
        // Display the format help popup
        if (catalogTable.getSelectedRow() >= 0) {
          String fieldCode = catalogTable.getSelectedObject().getFieldCode();
          displayFormatHelp(fieldCode);
          e.consume();
        }
      }
    }
  };

  private void initializeValidFields() {
    pFieldOrdTable = extractFieldInfoFromUserTemplate();
  }

  private void removeRow() {
    int row = catalogTable.getSelectedRow();
    if ((row != -1) && delFieldBtn.isEnabled()) {
      // Don't allow to remove any non template field that exists in marcFormat
      // Control the selected index (row)
      if (!catalogTable.getAt(row).isInTemplate()
          && fieldCodeInMarc(catalogTable.getAt(row).getFieldCode())) {
        displayErrorDlg(getString("txt_cant_remove_field_that_is_not_in_template"));
        return;
      }
      catalogTable.deleteRow(row);
      dataHasChanged = true;
      enebleSaveUpdateBtn(dataHasChanged);
      doIndexBtn.setEnabled(false);
      initializeValidFields();
    }
  }

  private void tabbedPaneStateChanged() {
    if (tabbedPane.getSelectedIndex() > 2) {
      // Hide the button bar on the tabs after the third one
      buttonBar.setVisible(false);
    } else {
      buttonBar.setVisible(true);
    }
    // Cataloguing record tab
    if (tabbedPane.getSelectedIndex() == 1) {
      // Unsaved new record
      if (catRecId == null) {
        catalogRecCon = new CatalogRecCon();
        catalogRecCon.setCatalogFieldCon(catalogTableModel.getData());
      }
      displayFormatedRecord();
    }
  }// end of tabbedPaneStateChanged

  private void displayFormatedRecord() {
    if (tabbedPane.getSelectedIndex() == 1) {
      SwingWorker<List<FormatCon>, Object> worker = new SwingWorker<List<FormatCon>, Object>() {
        @Override
        protected List<FormatCon> doInBackground() throws Exception {
          setWaitCursor();
          // Display working text
          workInProgressPanel.setText(workInProgressText);
          workInProgressPanel.start();
          List<FormatCon> formatList;
          int index = formatComboBox.getSelectedIndex();
          try {
            Integer genericFormatId = formatOrdTab.getAt(index).caGenericFormIdInt;
            if (catalogRecCon.getCatalogFieldCon().size() <= 0) {
              formatList = null;
            } else {
              formatList = syFormatMarc.formatMarc(catalogRecCon.toMarcStr(),
                  genericFormatId, false, null);
            }
          } catch (SQLException e) {
            displayExceptionDlg(e);
            formatList = null;
          }
          return formatList;
        }

        @Override
        protected void done() {
          setDefaultCursor();
          workInProgressPanel.setText("");
          workInProgressPanel.stop();
          List<FormatCon> formatList;
          try {
            formatList = get();
            if (formatList != null) {
              catRecordJEditPane.convertAndSetText(formatList);
              SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                  // Show at the top of the scroll area
                  formatedRecordScrollPane.getVerticalScrollBar().setValue(0);
                }
              });

            } else {
              catRecordJEditPane.setText(""); // remove any previous text
            }
          } catch (InterruptedException e) {
            e.printStackTrace(); // Shouldn't happen
          } catch (ExecutionException e) {
            e.printStackTrace(); // Shouldn't happen
          }
        }
      };
      worker.execute();
    }// endif
  }

  private void copyCatalogRecord() {
    // If the loaded record is changed but not stored in db
    if (dataHasChanged) {
      int answer = displayQuestionDlg(getString("txt_unsaved_items"), 0);
      if (answer == JOptionPane.YES_OPTION) {
        saveRecord(true, true);
      }
    }

    // Set this to null as this comes closest to the wanted behaviour, old fields
    // are copied but treated as new
    catRecId = null;
    removeTitleNumberFromRecord(catalogTableModel.getData());
    setFrameTitle(catRecId);
    // Mark the copy as unsaved
    dataHasChanged = true;
    enableButtons(false);
    // Allow save and Update Buttons
    enebleSaveUpdateBtn(true);
  }// end of copyCatalogRecord

  private void uppdateMardDependentOptions(String fieldConceptId, boolean tmplateFlag) {
    if (marcStdId == 1) {
      uppdate_Choicepanel(fieldConceptId, tmplateFlag);
    } else if (marcStdId == 3) {

    }
  }

  private void setTypeOfRecord(CatalogFieldCon catFieldCon, String conceptType) {
    if (catFieldCon != null) {
      List<CatalogPFieldCon> catalogPFieldConList = catFieldCon.getCatalogPFieldCon();
      for (Iterator<CatalogPFieldCon> it = catalogPFieldConList.iterator(); it.hasNext();) {
        CatalogPFieldCon catalogPFieldCon = it.next();
        // Update type of record
        if (conceptType.equals("c_add_mat_code")) {
          if (catalogPFieldCon.getPFieldStartPos() == 0) {
            if ((catalogPFieldCon.getPFieldValue() != null)) {
              typeOfRecord = catalogPFieldCon.getPFieldValue().substring(0, 1);
            } else {
              List<CatalogPFieldCon> tmpPFieldConList = get_Fild_by_concept(
                  catalogTableModel.getData(), "c_foreign_marc").getCatalogPFieldCon();
              for (Iterator<CatalogPFieldCon> tmpit = tmpPFieldConList.iterator(); tmpit
                  .hasNext();) {
                CatalogPFieldCon tmpPFieldCon = tmpit.next();
                if (tmpPFieldCon.getPFieldStartPos() == 6) {
                  typeOfRecord = tmpPFieldCon.getPFieldValue();
                }
              }
            }
          }
          // Update carrier
        } else if (conceptType.equals("c_carrier_code")) {
          if (catalogPFieldCon.getPFieldStartPos() == 0) {
            categoryOfMaterial = catalogPFieldCon.getPFieldValue().substring(0, 1);
          }
        } else {
          if (catalogPFieldCon.getPFieldStartPos() == 6) {
            typeOfRecord = catalogPFieldCon.getPFieldValue();
          } else if (catalogPFieldCon.getPFieldStartPos() == 7) {
            bibliographicLevel = catalogPFieldCon.getPFieldValue();
          }
        }
      }
    }
  }
  
  private void uppdate_Choicepanel(String fieldConceptId, boolean tmplateFlag) {

    // tmplateFlag is not used at the moment

    disableDataHasChanged = true;
    String tmpStr = get_PFilds_by_concept(catalogTableModel.getData(),
        "c_foreign_marc", "c_d_general_mat_designation");

    if (tmpStr != null) {
      objCodeTxtFld.setText(tmpStr.toUpperCase().trim());
      int index = objCodeOrdTab.indexOf(tmpStr.toLowerCase().trim());
      if (index == -1) {
        index = objCodeOrdTab.indexOf(tmpStr.toUpperCase().trim());
      }
      if (index >= 0) {
        objCodeChoice.setSelectedIndex(index);
      }
    }
    tmpStr = get_PFilds_by_concept(catalogTableModel.getData(),
        "c_foreign_marc", "c_d_record_type");

    if (tmpStr != null) {
      publTypeTxtFld.setText(tmpStr.toUpperCase());
      int index = publTypeTable.indexOfCode(tmpStr.toLowerCase());
      if (index == -1) {
        index = publTypeTable.indexOfCode(tmpStr.toUpperCase());
      }
      if (index >= 0) {
        publTypeChoice.setSelectedIndex(index);

      }
    }

    tmpStr = get_PFilds_by_concept(catalogTableModel.getData(), fieldConceptId,
        "c_d_bibl_info_country");
    if (tmpStr != null) {
      countryOriginTxtFld.setText(tmpStr.toUpperCase());
      int index = countryTable.indexOfCode(tmpStr.toLowerCase().trim());
      if (index == -1) {
        index = countryTable.indexOfCode(tmpStr.toUpperCase().trim());
      }
      if (index >= 0) {
        countryOriginChoice.setSelectedIndex(index);
      }
    }
    tmpStr = get_PFilds_by_concept(catalogTableModel.getData(), fieldConceptId,
        "c_d_bibl_info_main_language");
    if (tmpStr != null) {
      mainLangTxtFld.setText(tmpStr.toUpperCase());
      int index = langTable.indexOfCode(tmpStr.toLowerCase());
      if (index == -1) {
        index = langTable.indexOfCode(tmpStr.toUpperCase());
      }
      if (index >= 0) {
        mainLangChoice.setSelectedIndex(index);
      }
    }
    tmpStr = get_PFilds_by_concept(catalogTableModel.getData(),
        "c_bibl_info_codes", "c_d_bibl_info_children_school");
    if (tmpStr != null) {
      ageGroupTxtFld.setText(tmpStr);
      int index = ageGroupOrdTab.indexOf(tmpStr.toLowerCase());
      if (index == -1) {
        index = ageGroupOrdTab.indexOf(tmpStr.toUpperCase());
      }
      if (index >= 0) {
        ageGroupChoice.setSelectedIndex(index);
      }
    }
    tmpStr = get_PFilds_by_concept(catalogTableModel.getData(),
        "c_bibl_info_codes", "c_d_bibl_info_lit_cat");
    if (tmpStr != null) {
      Integer tmpInt;
      if (tmpStr.length() != 0 && tmpStr.compareTo(" ") != 0) {
        tmpInt = 1;
      } else {
        tmpInt = 2;
      }
      int index = caLitCatOrdTab.indexOf(tmpInt);
      fictRefTxtFld.setText(tmpStr);
      fictRefChoice.setSelectedIndex(index);
    }
    disableDataHasChanged = false;

  }// end of uppdate Choice panel

}

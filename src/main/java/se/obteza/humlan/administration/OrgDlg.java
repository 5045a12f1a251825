/*
 * Builds a Swing dialog for adding or editing one organisation unit held in a GeOrganisationCon.
 * The constructor lays out the panels with MigLayout, reads the module flags, registers listeners
 * and calls initBTJ, which loads the database helpers and the lists that do not depend on a unit.
 * setData fills every field from the container and reloads the per-unit lists; getData writes the
 * fields back into that same container. Every text, combo and checkbox change funnels into
 * checkEnable, which turns OK on only when the required data is complete. OK and Cancel hand the
 * container, or null, to the parent frame's dlgCallback, and LibrisInfoDlg reports back through
 * this dialog's dlgCallback.
 */
package se.obteza.humlan.administration;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Objects;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJPasswordField;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.ColorJLabel;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ac.AcFunding;
import se.obteza.humlan.database.ac.AcFundingCon;
import se.obteza.humlan.database.ci.BorrCat;
import se.obteza.humlan.database.ci.BorrCatBorrGrp;
import se.obteza.humlan.database.ci.BorrGrp;
import se.obteza.humlan.database.ci.CiCountryCon;
import se.obteza.humlan.database.ci.CiUnit;
import se.obteza.humlan.database.ge.DebitInfoCon;
import se.obteza.humlan.database.ge.GeOrg;
import se.obteza.humlan.database.ge.GeOrganisation;
import se.obteza.humlan.database.ge.GeOrganisationCon;
import se.obteza.humlan.database.ge.LibrisInfoCon;
import se.obteza.humlan.database.sy.LogoType;
import se.obteza.humlan.database.sy.SyOrgType;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * <p>
 * Denna klass är dialogruta för att lägga till och ändra en organisationsenhet i systemet.
 * Dialogrutan kan öppna DebtInfoFrame (för information om debitering) och LibrisInfoDlg (för
 * information om LIBRIS).
 * </p>
 */
public class OrgDlg extends BookitJDialog {

    private static final long serialVersionUID = 1L;
    /**
     * Used in two places only: SQL errors in setData are logged at debug level, and frame-creation
     * failures in debInfoBtn_actionperformed at info level.
     */
    private static Logger logger = Logger.getLogger(OrgDlg.class);

    /**
     * Open/close status: the unit has neither been closed nor opened.
     */
    public static final int NONE = 0;

    /**
     * Open/close status: the unit has been closed.
     */
    public static final int BEENCLOSED = 1;

    /**
     * Open/close status: the unit has been opened.
     */
    public static final int BEENOPEN = 2;

    /**
     * Max antal tecken i sms-attributet.
     */
    public static final int MAX_CHAR_SMS_ATTRIB = 11;

    /**
     * GeOrganisationCon (Container) innehåller information om organisations enheten.
     */
    private GeOrganisationCon organisationCon = null;

    /**
     * GeOrganisationCon (Container) innehåller information om parent organisations enheten.
     */
    private GeOrganisationCon parentOrganisationCon = null;

    /**
     * Vector som innehåller alla fält som måste ha information för att kunna sparras i databasen.
     */
    private Vector<BookitJTextField> requiredVec = new Vector<BookitJTextField>();

    /**
     * OrderedTable (Container) innehåller (id för lånekategorier, namn på lånekategorierna).
     */
    private OrderedTable<Integer, String> borrCatOrdTab = null;

    /**
     * OrderedTable (Container) innehåller (id för låntagargruppen, namn på låntagargruppen).
     */
    private OrderedTable<Integer, String> borrGrpOrdTab = null;

    /**
     * OrderedTable (Container) innehåller (id för orten, namn på orten).
     */
    private OrderedTable<Integer, String> placeTypeOrdTab = null;

    /**
     * OrderedTable (Container) innehåller (id för landet, Container för landet).
     */
    private OrderedTable<Integer, CiCountryCon> countryOrdTab = null;

    /**
     * OrderedTable (Container) innehåller (id för kontona, information om kontot).
     */
    private OrderedTable<Integer, AcFundingCon> acAccountOrdTab = null;

    /**
     * OrderedTable (Container) innehåller (id för logotypen, namn på logotypen).
     */
    private OrderedTable<String, String> logoOrdTab = null;

    /**
     * OrderedTable (Container) innehåller (id för cirkulationsenheten, namn på cirkulationsenheten).
     */
    private OrderedTable<Integer, String> stdCirkOrdTab = null;

    /**
     * OrderedTable (Container) innehåller (id för substitueringsenheten, namn på
     * substitueringsenheten).
     */
    private OrderedTable<Integer, String> orgSubstituteOrdTab = null;

    /**
     * DebitInfoCon (Container) med debiteringsinformation hämtad via GeOrganisation.
     */
    private DebitInfoCon debitInfoCon = null;

    /**
     * GeOrganisation databasklass för hämtning av debiteringsinformation om organisationerna.
     */
    private GeOrganisation geOrganisation;

    /**
     * GeOrg databasklass för hämtning av filialerna under en organisation.
     */
    private GeOrg geOrg;

    /**
     * BorrCatBorrGrp databasklass för sökning och hämtning av information om lånekategorierna med
     * låntagargrupperna.
     */
    private BorrCatBorrGrp borrCatBorrGrp;

    /**
     * CiUnit databasklass för sökning och hämtning av information om cirkulationsenheterna.
     */
    private CiUnit ciUnit;

    /**
     * DebtInfoFrame referar debtInfoFrame, nödvändigt för kalla debtInfoFrame.
     */
    private DebtInfoFrame debtInfoFrame;

    /**
     * LibrisInfoDlg referar librisInfoDlg, nödvändigt för kalla librisInfoDlg.
     */
    private LibrisInfoDlg librisInfoDlg = null;

    /**
     * Dialogrutans titel när en organisationsenhet ändras.
     */
    private String modifyTitleStr;

    /**
     * Dialogrutans titel när en ny organisationsenhet läggs till.
     */
    private String addTitleStr;

    /**
     * Text som visas när inget val är gjort.
     */
    private String noChoiceMadeStr;

    /**
     * Knapptext för att öppna enheten.
     */
    private String btnOpenText;

    /**
     * Knapptext för att stänga enheten tillfälligt.
     */
    private String closeTemporaryText;

    /**
     * Rubrik för panelen när enheten är öppen.
     */
    private String closeUnitTemporaryText;

    /**
     * Rubrik för panelen när enheten är tillfälligt stängd.
     */
    private String openTemporaryClosedText;

    /**
     * Text som visas när enheten är stängd.
     */
    private String closedText;

    /**
     * Id för organisationen.
     */
    private Integer orgIdInt = null;

    /**
     * Nödvändig information för sms är giltig.
     */
    private boolean isSmsFieldsValid = true;

    /**
     * OK knappen kommer att vara default Button när LibrisInfoDlg stängs.
     */
    private boolean setOkBtnAsDefaultButton = false;

    /**
     * Modulen karta finns i BookIT.
     */
    private boolean moduleMapAvalible = false;

    /**
     * Modulen Dewey finns i BookIT.
     */
    private boolean moduleDeweyAvalible = false;

    /**
     * Modulen extern fakturering finns i BookIT.
     */
    private boolean moduleExternalInvoice = false;

    /**
     * Modulen NAVET finns i BookIT.
     */
    private boolean NAVETModuleExists = false;

    /**
     * Modulen Patron Import finns i BookIT.
     */
    private boolean modulePatronImport = false;

    /**
     * Modulen Swish-betalning finns i BookIT.
     */
    private boolean moduleSwishPaymentAvalible = false;

    /**
     * True om enheten är ständ annars false.
     */
    private boolean isClosed = false;

    /**
     * Status för öppning/stängning: 0 ingen ändring, 1 stängd, 2 öppnad.
     */
    private int openClosedStatus = NONE;

    /**
     * JPanel rubrik för allmän information om enheten.
     */

    private JPanel orgPnl = new JPanel();
    /**
     * JPanel rubrik för allmän information om låntagaren.
     */
    private JPanel borrPnl = new JPanel();
    /**
     * JPanel rubrik för allmän information om telefonnumret.
     */
    private JPanel phonePnl = new JPanel();
    /**
     * JPanel rubrik för allmän information om sändningssätt.
     */
    private JPanel extDebitPnl = new JPanel();
    /**
     * JPanel rubrik för allmän information om onlinebetalning.
     */
    private JPanel onlinePayPnl = new JPanel();
    /**
     * JPanel rubrik för allmän information om standard värdet på sms.
     */
    private JPanel smsPnl = new JPanel();
    /**
     * JPanel rubrik för allmän information om skapad datum.
     */
    private JPanel createdPnl = new JPanel();
    /**
     * JPanel rubrik för allmän information om modifierad datum.
     */
    private JPanel modifiedPnl = new JPanel();
    /**
     * JPanel för OK- och Avbryt-knapparna.
     */
    private JPanel bottomPnl = new JPanel();
    /**
     * JPanel rubrik för standardvärden vid låntagarregistrering.
     */
    private JPanel borrRegPnl = new JPanel();
    /**
     * JPanel rubrik för allmän information om standard värdet på öppning och stängning.
     */
    private JPanel openClosePnl = new JPanel();
    /**
     * JPanel rubrik för allmän information om Swishbetalning.
     */
    private JPanel swishPnl = new JPanel();
    /**
     * JLabel för namn på bibliotek Gateway.
     */
    private JLabel smsGatewayLbl = new JLabel();
    /**
     * JLabel för namn på sms attribut.
     */
    private JLabel smsAttributeLbl = new JLabel();
    /**
     * JLabel för namn på Land telefon Format.
     */
    private JLabel smsCountryCodeFormatLbl = new JLabel();
    /**
     * BookitJTextField för Gateway på bibliotek.
     */
    private BookitJTextField smsGatewayTxtFld = new BookitJTextField();
    /**
     * BookitJTextField för sms Attribute.
     */
    private BookitJTextField smsAttributeTxtFld = new BookitJTextField();
    /**
     * BookitJTextField för Telefonformat Land Code.
     */
    private BookitJTextField smsCountryCodeFormatTxtFld = new BookitJTextField();
    /**
     * JLabel för namn på server host namnet.
     */
    private JLabel smtpHostLbl = new JLabel();
    /**
     * JLabel för namn på säkra server host namnet.
     */
    private JLabel smtpSecureHostLbl = new JLabel();
    /**
     * JLabel för namn på SMPT Port.
     */
    private JLabel smtpPortLbl = new JLabel();
    /**
     * JLabel för namn på SMPT Användare.
     */
    private JLabel smtpUserLbl = new JLabel();
    /**
     * JLabel för namn på SMPT Lösenord.
     */
    private JLabel smtpPasswordLbl = new JLabel();
    /**
     * BookitJTextField för SMPT Server host namnet.
     */
    private BookitJTextField smtpHostTxtFld = new BookitJTextField();
    /**
     * BookitJTextField för SMPT Server secure host namnet.
     */
    private BookitJTextField smtpSecureHostTxtFld = new BookitJTextField();
    /**
     * BookitJTextField för SMPT Port.
     */
    private BookitJTextField smtpPortTxtFld = new BookitJTextField();
    /**
     * BookitJTextField för SMPT Användaren.
     */
    private BookitJTextField smtpUserTxtFld = new BookitJTextField();
    /**
     * BookitJPasswordField för SMPT Lösenordet.
     */
    private BookitJPasswordField smtpPasswordTxtFld = new BookitJPasswordField();
    /**
     * JCheckBox kryssrutan för krypterad anslutning.
     */
    private JCheckBox smtpSSLChkbox = new JCheckBox();
    /**
     * JCheckBox kryssrutan för ärver SMTP-inställningar från överordnad enhet.
     */
    private JCheckBox smtpInheritsChkbox = new JCheckBox();
    /**
     * JCheckBox kryssrutan för ärver LIBRIS API-nyckel från överordnad enhet.
     */
    private JCheckBox inheritLibrisApiFromAccChkbox = new JCheckBox();
    /**
     * JLabel för namn på enhetens kod.
     */
    private JLabel codeLbl = new JLabel();
    /**
     * BookitJTextField för enhetens kod.
     */
    private BookitJTextField codeTxtFld = new BookitJTextField();
    /**
     * JLabel för namn på enhetens kortnamn.
     */
    private JLabel shortNameLbl = new JLabel();
    /**
     * BookitJTextField för enhetens kortnamn.
     */
    private BookitJTextField shortNameTxtFld = new BookitJTextField();
    /**
     * JLabel för namn på enhetens namn.
     */
    private JLabel nameLbl = new JLabel();
    /**
     * BookitJTextField för enhetens name.
     */
    private BookitJTextField nameTxtFld = new BookitJTextField();
    /**
     * JLabel för namn på organisationstypen.
     */
    private JLabel orgTypeLbl = new JLabel();
    /**
     * BookitJComboBox lista över organisationstyper.
     */
    private BookitJComboBox orgTypeChoice = new BookitJComboBox();
    /**
     * JLabel för namn på moderorganisationen.
     */
    private JLabel parentOrgLbl = new JLabel();
    /**
     * JComboBox lista över organisationerna.
     */
    private JComboBox<String> parentOrgChoice = new JComboBox<String>();
    /**
     * BookitJTextField för filialkod.
     */
    private BookitJTextField branchCodeTxtFld = new BookitJTextField();
    /**
     * JLabel för namn på filialkod.
     */
    private JLabel branchCodeLbl = new JLabel();
    /**
     * JButton knappen för debitera informationen.
     */
    private JButton debInfoBtn = new DefaultActionButton();
    /**
     * JButton knappen för LIBRIS informationen.
     */
    private JButton librisInfoBtn = new DefaultActionButton();
    /**
     * JCheckBox kryssrutan för automatisk uppdatering från NAVET eller SPAR.
     */
    private JCheckBox autoUpdateChkbx = new JCheckBox();
    /**
     * JLabel namn på lånekategori.
     */
    private JLabel borrCatIdLbl = new JLabel();
    /**
     * JComboBox lista över lånekategoris.
     */
    private JComboBox<String> borrCatIdChoice = new JComboBox<String>();
    /**
     * JLabel för namn på låntagargrupp.
     */
    private JLabel borrGrpIdLbl = new JLabel();
    /**
     * JComboBox lista över låntagargrupps.
     */
    private JComboBox<String> borrGrpIdChoice = new JComboBox<String>();
    /**
     * JLabel för namn på kontots giltighet.
     */
    private JLabel nodAccountLbl = new JLabel();
    /**
     * BookitJTextField för standardvärdet kontots giltighet i dagar.
     */
    private BookitJTextField nodAccountTxtFld = new BookitJTextField();
    /**
     * JLabel för namn på lånekortets giltighet.
     */
    private JLabel nodBorrCardLbl = new JLabel();
    /**
     * BookitJTextField för standardvärdet lånekortets giltighet i dagar.
     */
    private BookitJTextField nodBorrCardTxtFld = new BookitJTextField();
    /**
     * JLabel för namn på telefon Landets namn.
     */
    private JLabel countryIdPhoneLbl = new JLabel();
    /**
     * JComboBox lista över länder för telefon.
     */
    private JComboBox<String> countryIdPhoneChoice = new JComboBox<String>();

    /**
     * JPanel rubrik för övriga standardvärden.
     */
    private JPanel defBPnl = new JPanel();
    /**
     * JLabel namn på konto.
     */
    private JLabel accountLbl = new JLabel();
    /**
     * JComboBox lista över konton.
     */
    private JComboBox<String> accountChoice = new JComboBox<String>();
    /**
     * JLabel namn på utskrift av logo.
     */
    private JLabel logoLbl = new JLabel();
    /**
     * JComboBox lista på tillgängliga logo.
     */
    private JComboBox<String> logoChoice = new JComboBox<String>();

    /**
     * Skapa adress rubrik.
     */
    private JPanel addressPnl = new JPanel();
    /**
     * JLabel namn på ort.
     */
    private JLabel placeIdAddressLbl = new JLabel();
    /**
     * JComboBox lista över områden.
     */
    private JComboBox<String> placeIdAddressChoice = new JComboBox<String>();
    /**
     * JLabel namn på land för adressen.
     */
    private JLabel countryIdAddressLbl = new JLabel();
    /**
     * JComboBox lista över landet.
     */
    private JComboBox<String> countryIdAddressChoice = new JComboBox<String>();
    /**
     * JPanel rubrik för SMTP-inloggning.
     */
    private JPanel smtpBPnl = new JPanel();

    /**
     * JTextField textfält skapad datum och tid på enheten.
     */
    private BookitJTextField createdTxtFld = new BookitJTextField();
    /**
     * JTextField textfält modifierad datum och tid på enheten.
     */
    private BookitJTextField modifiedTxtFld = new BookitJTextField();
    /**
     * JLabel namn på ändrat.
     */
    private JLabel modifiedLbl = new JLabel();
    /**
     * JLabel namn på skapat.
     */
    private JLabel createdLbl = new JLabel();
    /**
     * JLabel namn på ersättande enhet.
     */
    private JLabel geOrgSubstituteLbl = new JLabel();
    /**
     * JComboBox lista på ersättande enhet.
     */
    private BookitJComboBox geOrgSubstituteChoice = new BookitJComboBox();
    /**
     * JLabel namn på kommentarer vid stängning.
     */
    private JLabel remarkOnClosingLbl = new JLabel();
    /**
     * BookitJTextField textfält kommentarer vid stängning på enheten.
     */
    private BookitJTextField remarkOnClosingTxtFld = new BookitJTextField();
    /**
     * JLabel visar om enheten är stängd eller inte.
     */
    private ColorJLabel closedLbl = new ColorJLabel(Color.red);
    /**
     * JButton knappen för att stänga eller öppna enheten tillfälligt.
     */
    private JButton openCloseUnitBtn = new DefaultActionButton();

    /**
     * JPanel panel för fiktiva enheter.
     */
    private JPanel fictitiousPanel = new JPanel();
    /**
     * JButton trycker för att spara data och stänga dialogrutan.
     */
    private JButton okBtn = new DefaultActionButton();
    /**
     * JButton trycker för att avbryt, stäng dialogrutan.
     */
    private JButton cancelBtn = new DefaultActionButton();
    /**
     * JCheckBox kryssrutan en gång lösenordet administration.
     */
    private JCheckBox oneTimePwdChkbox = new JCheckBox();
    /**
     * JLabel namn på betalning registeringsnumret.
     */
    private JLabel paymentRegistrationNumberLbl = new JLabel();
    /**
     * JLabel namn på extern betalning registeringsnumret.
     */
    private JLabel externalPaymentRegistrationNumberLbl = new JLabel();
    /**
     * BookitJTextField textfält betalning registeringsnumret.
     */
    private BookitJTextField paymentRegistrationNumberTxtFld = new BookitJTextField();
    /**
     * BookitJTextField textfält extern betalning registeringsnumret.
     */
    private BookitJTextField externalPaymentRegistrationNumberTxtFld = new BookitJTextField();
    /**
     * JLabel namn på minsta beloppet att betala.
     */
    private JLabel paymentMinAmountLbl = new JLabel();
    /**
     * BookitJTextField textfältet för minsta beloppet att betala.
     */
    private BookitJTextField paymentMinAmountTxtFld = new BookitJTextField();
    /**
     * JCheckBox kryssrutan visa samling.
     */
    private JCheckBox showCollecChkbox = new JCheckBox();

    /**
     * Its enabled state follows showMapChkbox in initBTJ and checkEnableComponents, driven by
     * moduleMapAvalible.
     */
    private JLabel showMapLbl = new JLabel();
    /**
     * JCheckBox kryssrutan inkludera i Karta.
     */
    private JCheckBox showMapChkbox = new JCheckBox();
    /**
     * JCheckBox kryssrutan skapa fiktiva.
     */
    private JCheckBox setFictitiousChkbox = new JCheckBox();
    /**
     * JCheckBox kryssrutan skapa fiktiva e-medier.
     */
    private JCheckBox setFictEMediaChkbox = new JCheckBox();
    /**
     * JCheckBox kryssrutan nyligen släppt.
     */
    private JCheckBox setNewWhenFictChkbox = new JCheckBox();
    /**
     * JCheckBox Automatiskt lägga till personnumret som låntagarkortet?
     */
    private JCheckBox autoSoSecNoBorrCardChkbox = new JCheckBox();
    /**
     * JCheckBox Automatiskt lägga till låntagar ID:t som låntagarkortet?
     */
    private JCheckBox autoBorrIdBorrCardChkbox = new JCheckBox();
    /**
     * JCheckBox kryssrutan Dewey används som plats på titeln?
     */
    private JCheckBox deweyAsLocationMarcChkbox = new JCheckBox();
    /**
     * JCheckBox kryssrutan för låntagarimport.
     */
    private JCheckBox borrImportChkbx = new JCheckBox();

    /**
     * JLabel namn på lånekategori vid webbregistrering.
     */
    private JLabel webBorrCatIdLbl = new JLabel();
    /**
     * JComboBox lista över lånekategorier vid webbregistrering.
     */
    private JComboBox<String> webBorrCatIdChoice = new JComboBox<String>();
    /**
     * JLabel namn på webkontots giltighet i antalet dagar.
     */
    private JLabel webNodAccountLbl = new JLabel();
    /**
     * BookitJTextField textfält för webkontots giltighet i antalet dagar.
     */
    private BookitJTextField webNodAccountTxtFld = new BookitJTextField();
    /**
     * JLabel namn på åldersgräns för webbregistrering.
     */
    private JLabel webAgeBorrRegLbl = new JLabel();
    /**
     * BookitJTextField textfält för åldersgräns för webbregistrering.
     */
    private BookitJTextField webAgeBorrRegTxtFld = new BookitJTextField();
    /**
     * JLabel namn på standardcirkulationsenhet.
     */
    private JLabel stdCirkLbl = new JLabel();
    /**
     * JComboBox lista standardcirkulationsenhet.
     */
    private BookitJComboBox stdCirkChoice = new BookitJComboBox();

    /**
     * JLabel namn på Swishnummer.
     */
    private JLabel swishPaymentNumberLbl = new JLabel();
    /**
     * BookitJTextField textfält för Swishnummer.
     */
    private BookitJTextField swishPaymentNumberTxtFld = new BookitJTextField();
    /**
     * JCheckBox krysrutan för ärvs Swishnummer från överordnad enhet.
     */
    private JCheckBox inheritSwishNumberFromAccChkbox = new JCheckBox();

    /**
     * Konstruktorn för OrgDlg klassen. Funktionen och konstruktion av komponenter, tillsammans med
     * händelser (event) hanterar de olika komponenterna.
     *
     * @param parent Innehåller information om dialogrutans parent.
     * @param modal  Om dialogrutan är modal.
     */
    public OrgDlg(JFrame parent, boolean modal) {
        // Java requires the superclass call first. parentFrame, which later code casts to
        // BookitJFrame and OrgFrame, is inherited from BookitJDialog.
        super(parent, modal);

        // Module flags are read before layout and initBTJ because initBTJ branches on them. The
        // first SQLException ends the reads, so any flag not yet read keeps its default false.
        initModule();

        // The outer grid has three columns and seven rows. Each cell constraint gives column, row,
        // column span and row span, so "cell 0 0 1 3" puts orgPnl in column 0 across rows 0 to 2.
        setLayout(new MigLayout("fill, insets 10"));

        add(orgPnl, "cell 0 0 1 3, grow, push");
        add(smsPnl, "cell 0 3 1 1, grow, push");
        add(extDebitPnl, "cell 0 4 1 1, grow, push");
        add(swishPnl, "cell 0 5 1 1, w 330:pref:max");
        add(createdPnl, "cell 0 6 1 1, growx, pushx");
        add(borrPnl, "cell 1 0 1 2, grow, push");
        add(onlinePayPnl, "cell 1 2 1 1, grow, push");
        add(smtpBPnl, "cell 1 3 1 1, grow, push");
        add(borrRegPnl, "cell 1 4 1 2, grow, push");
        add(modifiedPnl, "cell 1 6 1 1, growx, pushx");
        add(defBPnl, "cell 2 0 1 1, grow, push");
        add(phonePnl, "cell 2 1 1 1, grow, push");
        add(addressPnl, "cell 2 2 1 1, grow, push");
        add(openClosePnl, "cell 2 3 1 1, grow, push");
        add(fictitiousPanel, "cell 2 4 1 2, grow, push");
        add(bottomPnl, "cell 2 6 1 1, align right");

        // Each sub-panel is a label/field grid where "wrap" ends a row. Labels get a fixed width
        // ("95!") so the fields in one panel line up.
        orgPnl.setLayout(new MigLayout("fill", "2[]2", "1[]1"));

        codeLbl.setFont(BookitJDialog.boldFontS);
        orgPnl.add(codeLbl, "width 95!");
        orgPnl.add(codeTxtFld, "width 178, wrap, growx");

        shortNameLbl.setFont(BookitJDialog.boldFontS);
        orgPnl.add(shortNameLbl, "width 95!");
        orgPnl.add(shortNameTxtFld, "width 178, wrap, growx");
        // The field enforces its own character limits: 10 for the short name here and 7 for the
        // branch code below.
        shortNameTxtFld.setMaxNumbersOfChar(this, 10);

        nameLbl.setFont(BookitJDialog.boldFontS);
        orgPnl.add(nameLbl, "width 95!");
        orgPnl.add(nameTxtFld, "width 178, wrap, growx");


        orgTypeLbl.setFont(BookitJDialog.boldFontS);
        orgPnl.add(orgTypeLbl, "width 95!");
        orgPnl.add(orgTypeChoice, "width 178, wrap, growx");

        parentOrgLbl.setFont(BookitJDialog.boldFontS);
        orgPnl.add(parentOrgLbl, "width 95!");
        orgPnl.add(parentOrgChoice, "width 178, wrap, growx");

        orgPnl.add(branchCodeLbl, "width 95!");
        orgPnl.add(branchCodeTxtFld, "width 178, wrap, growx");
        branchCodeTxtFld.setMaxNumbersOfChar(this, 7);

        // "skip 1" leaves the label column empty, so both buttons sit under the fields and split
        // one cell.
        orgPnl.add(debInfoBtn, "skip 1, split 2, width 95!");
        orgPnl.add(librisInfoBtn, "wrap");

        // Starts disabled. setData and checkEnable turn it on later, after organisationCon exists,
        // and librisInfoBtn_actionperformed reads organisationCon.
        librisInfoBtn.setEnabled(false);

        orgPnl.add(showCollecChkbox);
        orgPnl.add(showMapChkbox, "split 2");
        orgPnl.add(deweyAsLocationMarcChkbox);

        smsPnl.setLayout(new MigLayout("fill", "2[]2", "3[]3"));
        smsPnl.add(smsGatewayLbl, "width 90!");
        smsPnl.add(smsGatewayTxtFld, "width 178, wrap, growx");

        smsPnl.add(smsAttributeLbl, "width 90!");
        smsPnl.add(smsAttributeTxtFld, "width 178, wrap, growx");
        // The 11-character cap works together with keySmsAttributeIgnorer, which limits which
        // characters may be typed.
        smsAttributeTxtFld.setMaxNumbersOfChar(this, MAX_CHAR_SMS_ATTRIB);


        smsPnl.add(smsCountryCodeFormatLbl, "width 90!");
        smsPnl.add(smsCountryCodeFormatTxtFld, "width 178, wrap, growx");

        extDebitPnl.setLayout(new MigLayout("fill", "2[]2", "3[]3"));
        extDebitPnl.add(externalPaymentRegistrationNumberLbl, "width 90!");
        extDebitPnl.add(externalPaymentRegistrationNumberTxtFld, "width 178, wrap, growx");

        swishPnl.setLayout(new MigLayout("fill", "2[]2", "3[]3"));
        swishPnl.add(swishPaymentNumberLbl, "width 90!");
        swishPnl.add(swishPaymentNumberTxtFld, "growx, pushx");
        // hidemode 3 takes the hidden checkbox out of the layout, so the number field can use its
        // space while checkEnableComponents keeps the box hidden.
        swishPnl.add(inheritSwishNumberFromAccChkbox, "hidemode 3, wrap");

        createdPnl.setLayout(new MigLayout("fill, ins 0"));
        createdPnl.add(createdLbl);

        // The created and modified timestamps are display-only. They are neither focusable nor
        // editable, and getData never reads them back.
        createdTxtFld.setFocusable(false);
        createdTxtFld.setEditable(false);
        createdPnl.add(createdTxtFld, "growx, pushx");

        borrPnl.setLayout(new MigLayout("fill", "2[]2", "3[]3"));
        borrPnl.add(borrCatIdLbl, "width 105!");
        borrPnl.add(borrCatIdChoice, "width 178, wrap, growx");

        borrPnl.add(borrGrpIdLbl, "width 105!");
        borrPnl.add(borrGrpIdChoice, "width 178, wrap, growx");

        borrPnl.add(nodAccountLbl, "width 105!");
        borrPnl.add(nodAccountTxtFld, "width 178, wrap, growx");

        borrPnl.add(nodBorrCardLbl, "width 105!");
        borrPnl.add(nodBorrCardTxtFld, "width 178, wrap, growx");

        // Defaults to selected. setData overwrites it and treats a null auto-update value as
        // selected.
        autoUpdateChkbx.setSelected(true);
        borrPnl.add(autoUpdateChkbx, "growx");
        borrPnl.add(borrImportChkbx, "growx, wrap");

        borrPnl.add(autoSoSecNoBorrCardChkbox);
        borrPnl.add(autoBorrIdBorrCardChkbox);

        onlinePayPnl.setLayout(new MigLayout("fill", "2[]2", "4[top]4"));
        onlinePayPnl.add(paymentMinAmountLbl, "width 105!");
        onlinePayPnl.add(paymentMinAmountTxtFld, "width 178, wrap, growx");

        onlinePayPnl.add(paymentRegistrationNumberLbl, "width 105!");
        onlinePayPnl.add(paymentRegistrationNumberTxtFld, "width 178, wrap, growx");

        openClosePnl.setLayout(new MigLayout("fill", "2[]2", "4[top]4"));
        openClosePnl.add(geOrgSubstituteLbl, "width 105!");
        openClosePnl.add(geOrgSubstituteChoice, "width 178, wrap, growx");
        openClosePnl.add(remarkOnClosingLbl, "width 105!");
        openClosePnl.add(remarkOnClosingTxtFld, "width 178, wrap, growx");
        openClosePnl.add(closedLbl);
        openClosePnl.add(openCloseUnitBtn, "align right");

        closedLbl.setFont(BookitJFrame.boldFontS_L);

        borrRegPnl.setLayout(new MigLayout("fill", "2[]2", "3[]3"));
        borrRegPnl.add(webBorrCatIdLbl, "width 105!");
        borrRegPnl.add(webBorrCatIdChoice, "width 178, wrap, growx");

        borrRegPnl.add(webNodAccountLbl, "width 105!");
        borrRegPnl.add(webNodAccountTxtFld, "width 178, wrap, growx");

        borrRegPnl.add(webAgeBorrRegLbl, "width 105!");
        borrRegPnl.add(webAgeBorrRegTxtFld, "width 178, wrap, growx");

        modifiedPnl.setLayout(new MigLayout("fill, ins 0"));
        modifiedPnl.add(modifiedLbl);

        modifiedTxtFld.setFocusable(false);
        modifiedTxtFld.setEditable(false);
        modifiedPnl.add(modifiedTxtFld, "growx, pushx");

        defBPnl.setLayout(new MigLayout("fill", "2[]2", "3[]3"));

        defBPnl.add(accountLbl, "width 80!");
        defBPnl.add(accountChoice, "width 178, wrap, growx");

        defBPnl.add(logoLbl, "width 80!");
        defBPnl.add(logoChoice, "width 178, wrap, growx");

        defBPnl.add(stdCirkLbl, "width 80!");
        defBPnl.add(stdCirkChoice, "width 178, wrap, growx");

        defBPnl.add(oneTimePwdChkbox, "spanx 2, wrap, growx");

        phonePnl.setLayout(new MigLayout("fill", "2[]2", "3[]3"));
        phonePnl.add(countryIdPhoneLbl, "width 80!");
        phonePnl.add(countryIdPhoneChoice, "width 178, wrap, growx");

        addressPnl.setLayout(new MigLayout("fill", "2[]2", "3[]3"));
        addressPnl.add(placeIdAddressLbl, "width 80!");
        addressPnl.add(placeIdAddressChoice, "width 178, wrap, growx");
        addressPnl.add(countryIdAddressLbl, "width 80!");
        addressPnl.add(countryIdAddressChoice, "width 178, wrap, growx");

        /*
         * SMTP Strings
         */
        smtpBPnl.setLayout(new MigLayout("fill", "2[]2", "0[]0"));
        // The inherit box spans the first label/field pair. The SSL box skips one cell so it lands
        // in the fourth column, above the port field.
        smtpBPnl.add(smtpInheritsChkbox, "span 2");
        smtpBPnl.add(smtpSSLChkbox, "skip 1, wrap");

        smtpBPnl.add(smtpHostLbl);
        smtpBPnl.add(smtpHostTxtFld, "width 110, growx");
        smtpBPnl.add(smtpPortLbl);
        smtpBPnl.add(smtpPortTxtFld, "width 110, wrap, growx");

        smtpBPnl.add(smtpSecureHostLbl);
        smtpBPnl.add(smtpSecureHostTxtFld, "width 110, wrap, growx");

        smtpBPnl.add(smtpUserLbl);
        smtpBPnl.add(smtpUserTxtFld, "width 110, growx");
        smtpBPnl.add(smtpPasswordLbl);
        smtpBPnl.add(smtpPasswordTxtFld, "width 110, wrap, growx");


        fictitiousPanel.setLayout(new MigLayout("fill", "2[]2", "3[]3"));
        fictitiousPanel.add(setFictitiousChkbox, "spanx 2, wrap");
        fictitiousPanel.add(setFictEMediaChkbox, "spanx 2, wrap");
        fictitiousPanel.add(setNewWhenFictChkbox, "spanx 2");
        // Enabled only while setFictEMediaChkbox is selected; setFictEMediaChkbox_ItemStateChanged
        // toggles it.
        setNewWhenFictChkbox.setEnabled(false);

        bottomPnl.setLayout(new MigLayout("fill, ins 0"));
        bottomPnl.add(okBtn, "align right");
        bottomPnl.add(cancelBtn, "align right");




        // Required fields and the OK/Cancel roles are registered once here. initBTJ is public and
        // contains the reloadable part: module-dependent enabling, database helpers and the static
        // lists.
        initBTJOnce();
        initBTJ();



        // One SymAction dispatches on the event source. A new button needs both a registration
        // here and a branch in SymAction.
        SymAction lSymAction = new SymAction();
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        debInfoBtn.addActionListener(lSymAction);
        librisInfoBtn.addActionListener(lSymAction);
        openCloseUnitBtn.addActionListener(lSymAction);

        // Every combo and checkbox reports to SymItem. Sources without a dedicated branch there
        // only re-run checkEnable.
        SymItem lSymItem = new SymItem();
        parentOrgChoice.addItemListener(lSymItem);
        orgTypeChoice.addItemListener(lSymItem);
        autoUpdateChkbx.addItemListener(lSymItem);
        borrCatIdChoice.addItemListener(lSymItem);
        borrGrpIdChoice.addItemListener(lSymItem);
        countryIdPhoneChoice.addItemListener(lSymItem);
        placeIdAddressChoice.addItemListener(lSymItem);
        countryIdAddressChoice.addItemListener(lSymItem);
        accountChoice.addItemListener(lSymItem);
        logoChoice.addItemListener(lSymItem);
        stdCirkChoice.addItemListener(lSymItem);
        oneTimePwdChkbox.addItemListener(lSymItem);
        showCollecChkbox.addItemListener(lSymItem);
        showMapChkbox.addItemListener(lSymItem);
        setFictitiousChkbox.addItemListener(lSymItem);
        setFictEMediaChkbox.addItemListener(lSymItem);
        setNewWhenFictChkbox.addItemListener(lSymItem);
        autoSoSecNoBorrCardChkbox.addItemListener(lSymItem);
        autoBorrIdBorrCardChkbox.addItemListener(lSymItem);
        deweyAsLocationMarcChkbox.addItemListener(lSymItem);
        webBorrCatIdChoice.addItemListener(lSymItem);
        borrImportChkbx.addItemListener(lSymItem);
        geOrgSubstituteChoice.addItemListener(lSymItem);
        smtpSSLChkbox.addItemListener(lSymItem);
        smtpInheritsChkbox.addItemListener(lSymItem);
        inheritSwishNumberFromAccChkbox.addItemListener(lSymItem);

        // Each insert, remove or attribute change in these documents re-runs checkEnable, so the
        // OK button tracks the required fields as the user types. Programmatic setText calls in
        // setData fire these listeners as well.
        SymText lSymText = new SymText();
        smsCountryCodeFormatTxtFld.getDocument().addDocumentListener(lSymText);
        smsGatewayTxtFld.getDocument().addDocumentListener(lSymText);
        branchCodeTxtFld.getDocument().addDocumentListener(lSymText);
        nodAccountTxtFld.getDocument().addDocumentListener(lSymText);
        nodBorrCardTxtFld.getDocument().addDocumentListener(lSymText);
        codeTxtFld.getDocument().addDocumentListener(lSymText);
        shortNameTxtFld.getDocument().addDocumentListener(lSymText);
        smsAttributeTxtFld.getDocument().addDocumentListener(lSymText);

        nameTxtFld.getDocument().addDocumentListener(lSymText);

        paymentMinAmountTxtFld.getDocument().addDocumentListener(lSymText);
        paymentRegistrationNumberTxtFld.getDocument().addDocumentListener(lSymText);
        externalPaymentRegistrationNumberTxtFld.getDocument().addDocumentListener(lSymText);
        webNodAccountTxtFld.getDocument().addDocumentListener(lSymText);
        webAgeBorrRegTxtFld.getDocument().addDocumentListener(lSymText);
        smtpHostTxtFld.getDocument().addDocumentListener(lSymText);
        smtpSecureHostTxtFld.getDocument().addDocumentListener(lSymText);
        smtpPortTxtFld.getDocument().addDocumentListener(lSymText);
        smtpUserTxtFld.getDocument().addDocumentListener(lSymText);
        smtpPasswordTxtFld.getDocument().addDocumentListener(lSymText);

        swishPaymentNumberTxtFld.getDocument().addDocumentListener(lSymText);

        // SymKey is an instance field, and Java runs field initialisers before the constructor
        // body, so it is already non-null here. Only these four fields get character filtering.
        paymentMinAmountTxtFld.addKeyListener(SymKey);
        smtpPortTxtFld.addKeyListener(SymKey);
        smsAttributeTxtFld.addKeyListener(SymKey);
        swishPaymentNumberTxtFld.addKeyListener(SymKey);

        // pack is queued on the event thread, so the dialog is sized after the constructor and
        // anything queued before it has finished.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                pack();
            }
        });
    }

    /**
     * Konstruktorn för OrgDlg klassen med titel.
     *
     * @param parent Innehåller information om dialogrutans parent.
     * @param title  Dialogrutans titel.
     * @param modal  Om dialogrutan är modal.
     */
    public OrgDlg(JFrame parent, String title, boolean modal) {
        // All construction is delegated. This title is later replaced by reInitiate and setDlgInfo
        // with the add or modify title.
        this(parent, modal);
        this.setTitle(title);
    }

    /**
     * Funktionen initTexts() initierar texterna som kommer att visas.
     */
    public void initTexts() {
        // The titles are only stored here. reInitiate and setDlgInfo apply them according to the
        // dialog type.
        modifyTitleStr = getString("title_mod_org");
        addTitleStr = getString("title_add_org");

        debInfoBtn.setText(getString("btn_debit_info"));
        librisInfoBtn.setText(getString("btn_libris_info"));
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));

        codeLbl.setText(getString("lbl_org_code"));
        shortNameLbl.setText(getString("lbl_org_short_name"));
        nameLbl.setText(getString("lbl_org_name"));
        parentOrgLbl.setText(getString("lbl_belongs_to"));
        branchCodeLbl.setText(getString("lbl_branch_code"));
        // The label depends on NAVETModuleExists, which initModule sets in the constructor.
        if (NAVETModuleExists)
            autoUpdateChkbx.setText(getString("lbl_navet_update"));
        else
            autoUpdateChkbx.setText(getString("lbl_spar_update"));

        orgTypeLbl.setText(getString("lbl_org_type"));
        accountLbl.setText(getString("lbl_account"));
        borrCatIdLbl.setText(getString("lbl_borr_cat"));
        borrGrpIdLbl.setText(getString("lbl_borr_grp"));

        nodAccountLbl.setText(getString("lbl_account_validity"));
        nodBorrCardLbl.setText(getString("lbl_card_validity"));

        countryIdPhoneLbl.setText(getString("lbl_country"));
        placeIdAddressLbl.setText(getString("lbl_place_type"));
        countryIdAddressLbl.setText(getString("lbl_country"));
        createdLbl.setText(getString("lbl_created"));
        modifiedLbl.setText(getString("lbl_changed"));
        // The no-choice text comes from GlobalParams, not from the resource strings. Every list
        // builder inserts it as entry 0, which is why combo index i maps to ordered-table position
        // i-1 throughout.
        noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;
        logoLbl.setText(getString("lbl_logo_image"));
        smsGatewayLbl.setText(getString("lbl_gateway"));
        smsAttributeLbl.setText(getString("lbl_sms_attribute"));

        smsCountryCodeFormatLbl.setText(getString("lbl_sms_code_format"));

        smtpHostLbl.setText(getString("lbl_server_name"));
        smtpSecureHostLbl.setText(getString("lbl_secure_server_name"));

        smtpPortLbl.setText(getString("lbl_z3950_port"));
        smtpUserLbl.setText(getString("lbl_user"));
        smtpPasswordLbl.setText(getString("lbl_password"));
        smtpSSLChkbox.setText(getString("lbl_encrypted"));

        phonePnl.setBorder(BookitBorderFactory.createTitledBorder(getString("head_create_phone")));
        extDebitPnl
                .setBorder(BookitBorderFactory.createTitledBorder(getString("head_external_transport")));
        addressPnl.setBorder(BookitBorderFactory.createTitledBorder(getString("head_create_address")));
        orgPnl.setBorder(BookitBorderFactory.createTitledBorder(getString("head_org_unit")));
        defBPnl
                .setBorder(BookitBorderFactory.createTitledBorder(getString("head_default_values_misc")));
        borrPnl.setBorder(BookitBorderFactory.createTitledBorder(getString("head_create_borrower")));
        smtpBPnl.setBorder(BookitBorderFactory.createTitledBorder(getString("head_smtp_login")));
        onlinePayPnl
                .setBorder(BookitBorderFactory.createTitledBorder(getString("head_online_payment")));
        fictitiousPanel.setBorder(BookitBorderFactory.createTitledBorder(getString("lbl_fictitious")));
        smsPnl.setBorder(BookitBorderFactory.createTitledBorder(getString("head_default_values_sms")));
        borrRegPnl
                .setBorder(BookitBorderFactory.createTitledBorder(getString("head_default_values_borr_reg")));
        swishPnl.setBorder(BookitBorderFactory.createTitledBorder(getString("head_swish_payment")));

        oneTimePwdChkbox.setText(getString("lbl_one_time_password"));
        paymentRegistrationNumberLbl.setText(getString("lbl_payment_registration_id"));
        // Both payment-registration labels share one resource key.
        externalPaymentRegistrationNumberLbl.setText(getString("lbl_payment_registration_id"));

        paymentMinAmountLbl.setText(getString("lbl_payment_min_amount"));
        showCollecChkbox.setText(getString("lbl_show_collection"));
        showMapChkbox.setText(getString("lbl_show_map"));

        setFictitiousChkbox.setText(getString("lbl_create_fictitious"));
        setFictEMediaChkbox.setText(getString("lbl_create_fict_e-media"));
        setNewWhenFictChkbox.setText(getString("txt_newly_released"));
        deweyAsLocationMarcChkbox.setText(getString("lbl_deway"));

        autoSoSecNoBorrCardChkbox.setText(getString("lbl_SoSecNo_As_BorrCard"));
        autoBorrIdBorrCardChkbox.setText(getString("lbl_borr_id_as_borr_card"));

        webBorrCatIdLbl.setText(getString("lbl_borr_cat"));

        webNodAccountLbl.setText(getString("lbl_account_validity"));
        webAgeBorrRegLbl.setText(getString("lbl_age_limit_reg"));


        borrImportChkbx.setText(getString("lbl_patron_import"));
        stdCirkLbl.setText(getString("lbl_circ_unit"));

        geOrgSubstituteLbl.setText(getString("lbl_substitute_unit"));
        remarkOnClosingLbl.setText(getString("lbl_comment"));
        btnOpenText = getString("btn_open_resource");
        closeTemporaryText = getString("txt_close_temporary");
        closeUnitTemporaryText = getString("txt_close_unit_temporary");
        openTemporaryClosedText = getString("txt_open_temporary_closed");
        closedText = getString("txt_closed");
        // These texts set up the panel in its open state. setData and
        // openCloseUnitBtn_actionperformed switch between this pair and the
        // btnOpenText/openTemporaryClosedText/closedText set.
        openCloseUnitBtn.setText(closeTemporaryText);
        closedLbl.setText("");
        openClosePnl.setBorder(BookitBorderFactory.createTitledBorder(closeUnitTemporaryText));

        swishPaymentNumberLbl.setText(getString("lbl_swish_number"));
    }

    /**
     * aktivera OK knappen.
     */
    public void enableOkBtn() {
        // Lets outside code force OK on and make it the Enter default, without the checkRequired
        // test that checkEnable applies.
        okBtn.setEnabled(true);
        setDefaultBtn(okBtn);
    }

    /**
     * Anger de obligatoriska fälten samt stäng- och avbryt-knapparna.
     */
    private void initBTJOnce() {
        // Code, short name and name form the fixed required set. enableOnlinePayment later adds
        // paymentMinAmountTxtFld to the same vector and removes it again.
        setRequired(codeTxtFld);
        setRequired(shortNameTxtFld);
        setRequired(nameTxtFld);

        // Registers OK and Cancel with the superclass as its close and cancel buttons.
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
    }

    /**
     * Läser in vilka moduler som är tillgängliga i BookIT.
     */
    private void initModule() {
        // Each flag is read from GlobalInfo.isAvailableModule by its key. The SQLException is
        // shown in a dialog instead of being rethrown, so construction continues.
        try {
            moduleMapAvalible = GlobalInfo.isAvailableModule("module_map");
            moduleDeweyAvalible = GlobalInfo.isAvailableModule("module_dewey");
            moduleExternalInvoice = GlobalInfo.isAvailableModule("module_external_invoice");
            NAVETModuleExists = GlobalInfo.isAvailableModule("module_navet");
            modulePatronImport = GlobalInfo.isAvailableModule("module_patron_import");
            moduleSwishPaymentAvalible = GlobalInfo.isAvailableModule("module_swish_payment");
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }
    }

    /**
     * Initierar modulberoende komponenter, databasklasserna och listorna.
     */
    public void initBTJ() {
        super.initBTJ();

        // The map and Dewey checkboxes start enabled only when their modules are present.
        // checkEnableComponents and enableDeweyAsLocationMarcChkbox refine this later by type and
        // parent.
        if (moduleMapAvalible) {
            showMapLbl.setEnabled(true);
            showMapChkbox.setEnabled(true);
        } else {
            showMapLbl.setEnabled(false);
            showMapChkbox.setEnabled(false);
        }
        if (moduleDeweyAvalible) {
            deweyAsLocationMarcChkbox.setEnabled(true);
        } else {
            deweyAsLocationMarcChkbox.setEnabled(false);
        }

        // All helpers share the parent frame's database connection. The casts require parentFrame
        // to be a BookitJFrame and throw ClassCastException otherwise.
        geOrganisation = new GeOrganisation(((BookitJFrame) parentFrame).dbConn);
        geOrg = new GeOrg(((BookitJFrame) parentFrame).dbConn);

        borrCatBorrGrp = new BorrCatBorrGrp(((BookitJFrame) parentFrame).dbConn);

        ciUnit = new CiUnit(((BookitJFrame) parentFrame).dbConn);

        // Builds the lists that do not depend on a unit: parent organisations, types, places and
        // countries. This also requires parentFrame to be an OrgFrame.
        updateAllChoice();
    }

    /**
     * Återinitierar dialogrutan och sätter titeln efter dialogtypen (0 lägg till, 1 ändra).
     */
    public void reInitiate() {
        super.reInitiate();
        // Dialog type 0 is add and 1 is modify. Any other type keeps the current title.
        if (getDialogType() == 0) {
            setTitle(addTitleStr);
        } else if (getDialogType() == 1) {
            setTitle(modifyTitleStr);
        }
    }

    /**
     * Funktionen setDlgInfo() visar dialogrutan med de data som tillhandahållits av Object data och
     * typ.
     *
     * @param data Metoden innehåller data som används för dialogen och kommer att skickas in av
     *             objekt datatypen.
     * @param type Dialogtypen, 0 lägg till och 1 ändra.
     */
    public void setDlgInfo(Object data, int type) {

        super.setDlgInfo(data, type);

        // In add mode the lists that depend on an existing unit are emptied and disabled. Parent
        // and type are unlocked because checkRequired needs both chosen before OK can be used.
        if (type == 0) {
            setTitle(addTitleStr);
            borrCatIdChoice.removeAllItems();
            borrCatIdChoice.setEnabled(false);

            borrGrpIdChoice.removeAllItems();
            borrGrpIdChoice.setEnabled(false);

            accountChoice.removeAllItems();
            accountChoice.setEnabled(false);

            webBorrCatIdChoice.removeAllItems();
            webBorrCatIdChoice.setEnabled(false);

            parentOrgChoice.setEnabled(true);

            orgTypeChoice.setEnabled(true);
        } else if (type == 1) {
            setTitle(modifyTitleStr);
        }

        // setRestriction only acts in modify mode. It reads orgIdInt, so it reflects the unit
        // loaded by the most recent setData.
        setRestriction();

        // OK starts disabled and Cancel is the Enter default until checkEnable finds the required
        // data complete.
        okBtn.setEnabled(false);
        setDefaultBtn(cancelBtn);

        // Focus is requested through the event queue, so it runs after the current event has
        // finished.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                codeTxtFld.requestFocusInWindow();
            }
        });
    }
    /**
     * Metoden används för att ange restriktioner
     */
    private void setRestriction() {
        // In modify mode, a user restricted on "mod_unit" gets nearly every field locked for any
        // unit other than the current branch. A null orgIdInt never locks anything.
        if (getDialogType() == 1) {
            // Example: a restricted user with orgIdInt 7 and branch id 3 gets read-only fields,
            // while orgIdInt 3 takes the else branch.
            if (this.parentFrame.isRestricted("mod_unit") && orgIdInt != null
                    && orgIdInt.intValue() != GlobalInfo.getBranchId()) {
                codeTxtFld.setEditable(false);
                shortNameTxtFld.setEditable(false);
                nameTxtFld.setEditable(false);
                branchCodeTxtFld.setEditable(false);

                shortNameTxtFld.setEditable(false);

                nodAccountTxtFld.setEditable(false);
                nodBorrCardTxtFld.setEditable(false);

                codeTxtFld.setEnabled(false);
                shortNameTxtFld.setEnabled(false);
                nameTxtFld.setEnabled(false);
                branchCodeTxtFld.setEnabled(false);

                shortNameTxtFld.setEnabled(false);

                nodAccountTxtFld.setEnabled(false);
                nodBorrCardTxtFld.setEnabled(false);

                webNodAccountTxtFld.setEditable(false);
                webAgeBorrRegTxtFld.setEnabled(false);

                orgTypeChoice.setEnabled(false);
                parentOrgChoice.setEnabled(false);
                autoUpdateChkbx.setEnabled(false);
                borrCatIdChoice.setEnabled(false);
                borrGrpIdChoice.setEnabled(false);
                countryIdPhoneChoice.setEnabled(false);
                accountChoice.setEnabled(false);
                logoChoice.setEnabled(false);
                placeIdAddressChoice.setEnabled(false);
                countryIdAddressChoice.setEnabled(false);
                webBorrCatIdChoice.setEnabled(false);
                oneTimePwdChkbox.setEnabled(false);
                borrImportChkbx.setEnabled(false);

                debInfoBtn.setEnabled(false);
                librisInfoBtn.setEnabled(false);

            } else {
                // An unrestricted edit keeps type and parent fixed and re-enables the borrower
                // category, group and account lists.
                borrCatIdChoice.setEnabled(true);
                borrGrpIdChoice.setEnabled(true);
                accountChoice.setEnabled(true);
                parentOrgChoice.setEnabled(false);
                orgTypeChoice.setEnabled(false);

            }

        }
    }

    /**
     * Flyttar fokus till det fält som motsvarar felkoden.
     */
    public void handleError() {
        // Maps getErrorCode to a field: 0 branch code, 1 account days, 2 card days, 3 web account
        // days, 4 web age limit, 5 name, 6 short name. Any other code falls back to the code
        // field. Each focus request is queued on the event thread.
        switch (getErrorCode()) {
            case 0:
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        branchCodeTxtFld.requestFocusInWindow();
                    }
                });
                break;
            case 1:
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        nodAccountTxtFld.requestFocusInWindow();
                    }
                });
                break;
            case 2:
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        nodBorrCardTxtFld.requestFocusInWindow();
                    }
                });
                break;

            case 3:
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        webNodAccountTxtFld.requestFocusInWindow();
                    }
                });
                break;

            case 4:
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        webAgeBorrRegTxtFld.requestFocusInWindow();
                    }
                });
                break;

            case 5:
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        nameTxtFld.requestFocusInWindow();
                    }
                });
                break;

            case 6:
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        shortNameTxtFld.requestFocusInWindow();
                    }
                });
                break;
            default:
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        codeTxtFld.requestFocusInWindow();
                    }
                });
                break;
        }
    }

    /**
     * Appends to requiredVec without checking for an existing entry. checkRequired tests every
     * element in it.
     */
    private void setRequired(BookitJTextField tF) {
        this.requiredVec.addElement(tF);
    }

    /**
     * Vector.removeElement removes only the first matching entry and does nothing when the field
     * is absent.
     */
    private void removeRequired(BookitJTextField tF) {
        this.requiredVec.removeElement(tF);
    }

    /**
     * Anropas när en underliggande dialogruta stängs.
     *
     * @param pData Objektdata
     * @param type  Objekt typ
     * @param caller Dialogrutan som anropar
     */
    public void dlgCallback(Object pData, int type, Object caller) {

        // Only callbacks from LibrisInfoDlg are handled; any other caller is ignored.
        if (caller instanceof LibrisInfoDlg) {
            librisInfoDlgCallback(pData);
        }
    }

    private void librisInfoDlgCallback(Object pData) {

        // With null data nothing is copied. Otherwise the five LIBRIS values (bibl number, user,
        // password, API key and its inherit flag) go into organisationCon and are returned with it
        // by getData.
        if (pData != null) {
            LibrisInfoCon librisInfoCon = (LibrisInfoCon) pData;

            organisationCon.setBiblNumberStr(librisInfoCon.getBiblNumberStr());
            organisationCon.setLibrisUser(librisInfoCon.getLibrisUser());
            organisationCon.setLibrisPassword(librisInfoCon.getLibrisPassword());

            organisationCon.setInheritLibrisApiKeyFromAcc(librisInfoCon.isInheritLibrisApiKeyFromAcc());
            organisationCon.setLibrisApiKey(librisInfoCon.getLibrisApiKey());

            // Re-checks the buttons so OK reflects the state after the LIBRIS values change.
            checkEnable();

        }

        // If OK or Cancel has been pressed
        this.closeLibrisInfoDlg();

        // Make OK btn default if OK btn was pressed on the LibrisInfoDlg
        if (setOkBtnAsDefaultButton) {
            // setOkBtnAsDefaultButton sets this flag and nothing in this class clears it. Once
            // set, every later LIBRIS close focuses OK and makes it the default.
            okBtn.requestFocusInWindow();
            setDefaultBtn(okBtn);
        }

    }

    /**
     * OK knappen kommer att vara default Button när LibrisInfoDlg stängs.
     *
     */
    public void setOkBtnAsDefaultButton() {
        // Only raises the flag; librisInfoDlgCallback reads it when the LIBRIS dialog closes.
        this.setOkBtnAsDefaultButton = true;
    }

    /**
     * Funktionen används för att avsluta LIBRIS-dialogrutan med avbryt eller OK (inklusive rensa upp
     * LIBRIS Info BTJDlg resurserna)
     */
    private void closeLibrisInfoDlg() {
        // Requires librisInfoDlg to be non-null, which holds when the callback comes from the
        // dialog opened by librisInfoBtn_actionperformed. The field is nulled afterwards, so the
        // next click builds a fresh dialog.
        librisInfoDlg.setVisible(false);
        librisInfoDlg.setDefaultCursor();
        this.setDefaultCursor();
        librisInfoDlg.close();
        librisInfoDlg = null;
        this.toFront();
    }

    /**
     * Fyller dialogrutan med uppgifterna om organisationsenheten.
     *
     * @param data GeOrganisationCon med enhetens uppgifter
     */
    public void setData(Object data) {

        super.setData(data);
        // Per-unit state is reset first so values from a previously shown unit do not carry over:
        // debit info, open/close status and the cached parent container.
        debitInfoCon = null;
        openClosedStatus = NONE;
        parentOrganisationCon = null;
        organisationCon = (GeOrganisationCon) data;
        // Lists are rebuilt before any value is selected, because selection by item text or by
        // index needs the entries to be present.
        updateLogoChoice();

        // A null org id in add mode is passed to the helpers as is. updateStdCirkChoice skips its
        // query in that case.
        updateBorrChoice(organisationCon.getOrgIdInt());
        updateAccountChoice(organisationCon.getOrgIdInt());
        updateStdCirkChoice(organisationCon.getOrgIdInt());

        // If the list was never loaded, or the unit has no standard circulation unit, the
        // null-keyed no-choice entry at index 0 is selected.
        if (stdCirkOrdTab != null) {
            if (organisationCon.getStdCirk() != null)
                stdCirkChoice.setSelectedKey(organisationCon.getStdCirk());
            else
                stdCirkChoice.setSelectedIndex(0);
        } else {
            stdCirkChoice.setSelectedIndex(0);
        }

        codeTxtFld.setText(organisationCon.getCodeStr());
        shortNameTxtFld.setText(organisationCon.getShortNameStr());
        nameTxtFld.setText(organisationCon.getNameStr());

        // The parent is matched by short-name text against the combo entries. Null or empty
        // selects entry 0, the no-choice item.
        if ((organisationCon.getParentShortNameStr() != null)
                && (!organisationCon.getParentShortNameStr().equals(""))) {
            parentOrgChoice.setSelectedItem(organisationCon.getParentShortNameStr());

        } else {
            parentOrgChoice.setSelectedIndex(0);
        }

        if (organisationCon.getBranchCodeInt() == null) {
            branchCodeTxtFld.setText("");
        } else {
            branchCodeTxtFld.setText(organisationCon.getBranchCodeInt().toString());
        }

        // A null auto-update value counts as selected, and so does 1. Any other value, such as 0,
        // clears the box.
        autoUpdateChkbx.setSelected(organisationCon.getAutoUpdateInt() == null
                || organisationCon.getAutoUpdateInt() == 1);

        if (organisationCon.getAccountIdInt() == null) {
            accountChoice.setSelectedIndex(0);
        } else {
            // Combo index is the ordered-table position plus one because entry 0 is no-choice. For
            // example, an account at position 2 in acAccountOrdTab is shown at index 3.
            accountChoice
                    .setSelectedIndex(acAccountOrdTab.indexOf(organisationCon.getAccountIdInt()) + 1);
        }

        if (organisationCon.getBorrCatIdInt() == null) {
            borrCatIdChoice.setSelectedIndex(0);
        } else {
            // The category is selected by its name, looked up by id in borrCatOrdTab. JComboBox
            // picks the first entry equal to that name.
            borrCatIdChoice.setSelectedItem(borrCatOrdTab.get(organisationCon.getBorrCatIdInt()));

        }

        // The group list depends on the selected category, so it is rebuilt after the category is
        // set and before the group is selected.
        rebuildborrGrpChoice(organisationCon.getOrgIdInt());

        if (organisationCon.getBorrGrpIdInt() == null) {
            borrGrpIdChoice.setSelectedIndex(0);
        } else {
            borrGrpIdChoice.setSelectedItem(borrGrpOrdTab.get(organisationCon.getBorrGrpIdInt()));
        }

        if (organisationCon.getNodAccountInt() == null)
            nodAccountTxtFld.setText("");
        else
            nodAccountTxtFld.setText(organisationCon.getNodAccountInt().toString());

        if (organisationCon.getNodBorrCardInt() == null)
            nodBorrCardTxtFld.setText("");
        else
            nodBorrCardTxtFld.setText(organisationCon.getNodBorrCardInt().toString());

        autoSoSecNoBorrCardChkbox.setSelected(organisationCon.isAutoSoSecNoBorrCard());
        autoBorrIdBorrCardChkbox.setSelected(organisationCon.isAutoBorrIdBorrCard());

        if (organisationCon.getCountryIdPhoneInt() == null) {
            countryIdPhoneChoice.setSelectedIndex(0);

        } else {
            // countryOrdTab maps an id to a CiCountryCon, so the visible name comes from its
            // nameStr field.
            countryIdPhoneChoice
                    .setSelectedItem(countryOrdTab.get(organisationCon.getCountryIdPhoneInt()).nameStr);
        }

        if (organisationCon.getPlaceIdAddressInt() == null) {
            placeIdAddressChoice.setSelectedIndex(0);
        } else {
            placeIdAddressChoice.setSelectedItem(placeTypeOrdTab.get(organisationCon.getPlaceIdAddressInt()));
        }

        if (organisationCon.getCountryIdAddressInt() == null) {
            countryIdAddressChoice.setSelectedIndex(0);
        } else {
            countryIdAddressChoice.setSelectedItem(
                    countryOrdTab.get(organisationCon.getCountryIdAddressInt()).nameStr);

        }

        smsGatewayTxtFld.setText(organisationCon.getSmsGateway());
        smsAttributeTxtFld.setText(organisationCon.getSmsAttribute());
        smsCountryCodeFormatTxtFld.setText(organisationCon.getSmsCountryCodeFormat());

        // The timestamps are shown as text only and are never read back by getData.
        modifiedTxtFld.setText(organisationCon.getModifiedStr());
        createdTxtFld.setText(organisationCon.getCreatedStr());

        oneTimePwdChkbox.setSelected(organisationCon.isTemporaryPwdbool());
        paymentMinAmountTxtFld.setText(organisationCon.getPaymentMinAmountStr());
        paymentRegistrationNumberTxtFld.setText(organisationCon.getPaymentRegistrationNumber());
        externalPaymentRegistrationNumberTxtFld
                .setText(organisationCon.getExternPaymentRegistrationNumber());

        showCollecChkbox.setSelected(organisationCon.isShowCollectionbool());
        setFictitiousChkbox.setSelected(organisationCon.isCreate_fictitiousbool());
        setFictEMediaChkbox.setSelected(organisationCon.isCreateFictitiousAut());
        setNewWhenFictChkbox.setSelected(organisationCon.isNewMediaAut());
        deweyAsLocationMarcChkbox.setSelected(organisationCon.isDeweyAsLocationMarc());

        if (organisationCon.getLogoIdStr() == null) {
            logoChoice.setSelectedIndex(0);
        } else {
            logoChoice.setSelectedIndex(logoOrdTab.indexOf(organisationCon.getLogoIdStr()) + 1);
        }

        // The debit button needs a saved unit: required fields filled, type and parent chosen, a
        // non-null non-zero id and a non-empty created timestamp.
        if (checkRequired() && (organisationCon.getOrgIdInt() != null)
                && (organisationCon.getOrgIdInt() != 0) && (organisationCon.getCreatedStr().length() > 0)) {

            debInfoBtn.setEnabled(true);

        } else {
            debInfoBtn.setEnabled(false);
        }

        // Debit info is read for the unit itself when it has an id, otherwise for its parent. A
        // SQLException clears debitInfoCon and is only logged.
        try {
            // If it's an existing one
            if (organisationCon.getOrgIdInt() != null) {
                debitInfoCon = geOrganisation.getInfo(organisationCon.getOrgIdInt());
            } else {
                // If it's a new one (add mode) which is to be added
                debitInfoCon = geOrganisation.getInfo(organisationCon.getParentOrgIdInt());
            }

            // Substitute candidates are the branches of the parent organisation, with this unit
            // removed so it cannot stand in for itself.
            if (organisationCon.getParentOrgIdInt() != null) {
                orgSubstituteOrdTab =
                        geOrg.getAllBranchForOrg(organisationCon.getParentOrgIdInt(), null);
                orgSubstituteOrdTab.remove(organisationCon.getOrgIdInt());
            }
        } catch (SQLException sqle) {
            debitInfoCon = null;
            logger.debug(sqle);
        }

        // The list always starts with a null-keyed no-choice entry, so getSelectedKey yields null
        // while nothing is chosen.
        geOrgSubstituteChoice.removeAllItems();
        geOrgSubstituteChoice.addItem(null, noChoiceMadeStr);
        if (orgSubstituteOrdTab != null)
            geOrgSubstituteChoice.addData(orgSubstituteOrdTab);

        // orgIdInt mirrors the loaded unit for setRestriction and for the group reload in
        // borrCatIdChoice_ItemStateChanged.
        this.orgIdInt = organisationCon.getOrgIdInt();
        showMapChkbox.setSelected(organisationCon.isShowMap());
        borrImportChkbx.setSelected(organisationCon.isBorrImport());
        if (organisationCon.getWebCiBorrCatId() == null) {
            webBorrCatIdChoice.setSelectedIndex(0);
        } else {
            webBorrCatIdChoice.setSelectedItem(borrCatOrdTab.get(organisationCon.getWebCiBorrCatId()));
        }

        if (organisationCon.getWebNodAccount() == null)
            webNodAccountTxtFld.setText("");
        else
            webNodAccountTxtFld.setText(organisationCon.getWebNodAccount().toString());

        if (organisationCon.getWebAgeBorrReg() == null)
            webAgeBorrRegTxtFld.setText("");
        else
            webAgeBorrRegTxtFld.setText(organisationCon.getWebAgeBorrReg().toString());

        if (organisationCon.getRemarksOnClosing() == null)
            remarkOnClosingTxtFld.setText("");
        else
            remarkOnClosingTxtFld.setText(organisationCon.getRemarksOnClosing());

        // A substitute id marks the unit as temporarily closed: the substitute is shown locked and
        // the button offers reopening. Without one, the panel shows the open state and the remark
        // is cleared.
        if (organisationCon.getOrgIdSubstituteInt() == null) {
            geOrgSubstituteChoice.setSelectedIndex(0);
            remarkOnClosingTxtFld.setText("");
            isClosed = false;
            openCloseUnitBtn.setText(closeTemporaryText);
            openClosePnl.setBorder(BookitBorderFactory.createTitledBorder(closeUnitTemporaryText));
            closedLbl.setText("");
        } else {
            geOrgSubstituteChoice.setSelectedKey(organisationCon.getOrgIdSubstituteInt());
            geOrgSubstituteChoice.setEnabled(false);
            isClosed = true;
            openCloseUnitBtn.setText(btnOpenText);
            openClosePnl.setBorder(BookitBorderFactory.createTitledBorder(openTemporaryClosedText));
            closedLbl.setText(closedText);
        }

        // Cleared before the SMTP fields are filled, because deselecting fires SymItem, and
        // smtpInheritsChkbox_ItemStateChanged then empties the fields. Doing this after the loads
        // would wipe them.
        smtpInheritsChkbox.setSelected(false);
        smtpHostTxtFld.setText(organisationCon.getSmtpHost());
        smtpSecureHostTxtFld.setText(organisationCon.getSmtpSecureHost());

        if (organisationCon.getSmtpPort() != null)
            smtpPortTxtFld.setText(organisationCon.getSmtpPort().toString());
        else
            smtpPortTxtFld.setText("");

        smtpUserTxtFld.setText(organisationCon.getSmtpUser());
        smtpPasswordTxtFld.setText(organisationCon.getSmtpPassword());
        smtpSSLChkbox.setSelected(organisationCon.isSmtpSSL());

        // checkEnableComponents and setInherit read this type key and the parent selection.
        orgTypeChoice.setSelectedKey(organisationCon.getOrgTypeIdInt());

        // Enabled here unconditionally. The next checkEnable can turn it off again if required
        // data is missing.
        librisInfoBtn.setEnabled(true);
        inheritLibrisApiFromAccChkbox.setSelected(organisationCon.isInheritLibrisApiKeyFromAcc());

        swishPaymentNumberTxtFld.setText(organisationCon.getSwishNumber());
        inheritSwishNumberFromAccChkbox.setSelected(organisationCon.isInheritSwishNumberFromAcc());

        // Runs last so the enabled and visible states match the loaded type and parent, even if no
        // selection change raised an item event.
        checkEnableComponents();

    }

    /**
     * Hämta data som används för organisationskontrollerna.
     *
     * @return GeOrganisationCon (Container) innehåller information om organisationen.
     */
    public Object getData() {

        // Writes into the same container setData received (the inherited data field) and returns
        // it. No copy is made.
        GeOrganisationCon organisationCon = (GeOrganisationCon) data;

        organisationCon.setCodeStr(codeTxtFld.getText());
        organisationCon.setShortNameStr(shortNameTxtFld.getText(2));
        organisationCon.setNameStr(nameTxtFld.getText(2));

        // Index below 1 covers both no-choice (0) and no selection (-1). Otherwise index i maps to
        // valueOrdTab position i-1, in the order updateAllChoice listed the organisations.
        if (parentOrgChoice.getSelectedIndex() < 1) {

            organisationCon.setParentShortNameStr("");
            organisationCon.setParentOrgIdInt(null);
        } else {
            organisationCon.setParentShortNameStr(parentOrgChoice.getSelectedItem().toString());
            organisationCon.setParentOrgIdInt(
                    ((OrgFrame) parentFrame).valueOrdTab.getAt(parentOrgChoice.getSelectedIndex() - 1)
                            .getOrgIdInt());

        }

        organisationCon.setOrgTypeIdInt(orgTypeChoice.getSelectedKey());

        // A branch code that fails to parse sets error code 0, moves focus there, and rethrows.
        // okBtn_Action catches the exception, so nothing is sent to the parent frame.
        if (branchCodeTxtFld.getText().length() == 0) {
            organisationCon.setBranchCodeInt(null);
        } else {
            try {
                organisationCon.setBranchCodeInt(new Integer(branchCodeTxtFld.getText()));
            } catch (NumberFormatException e) {
                setErrorCode(0);
                handleError();
                throw e;
            }
        }

        // The checkbox is stored as 1 or 0, matching the null-or-1 test in setData.
        organisationCon.setAutoUpdateInt(autoUpdateChkbx.isSelected() ? 1 : 0);

        if (accountChoice.getSelectedIndex() < 1) {
            organisationCon.setAccountIdInt(null);
        } else {

            organisationCon.setAccountIdInt(
                    acAccountOrdTab.getKeyAt(accountChoice.getSelectedIndex() - 1));
        }

        if (borrCatIdChoice.getSelectedIndex() < 1) {
            organisationCon.setBorrCatIdInt(null);
        } else {
            organisationCon.setBorrCatIdInt(
                    borrCatOrdTab.getKeyAt(borrCatIdChoice.getSelectedIndex() - 1));
        }

        if (borrGrpIdChoice.getSelectedIndex() < 1) {
            organisationCon.setBorrGrpIdInt(null);
        } else {
            organisationCon.setBorrGrpIdInt(
                    borrGrpOrdTab.getKeyAt(borrGrpIdChoice.getSelectedIndex() - 1));
        }

        // Example: "30" stores 30, empty stores null, and "3a" sets error code 1 and rethrows.
        // Values already copied above stay changed in the container.
        if (nodAccountTxtFld.getText().equals("")) {
            organisationCon.setNodAccountInt(null);
        } else {
            try {
                organisationCon.setNodAccountInt(new Integer(nodAccountTxtFld.getText()));
            } catch (NumberFormatException e) {
                setErrorCode(1);
                throw e;
            }
        }

        if (nodBorrCardTxtFld.getText().equals("")) {
            organisationCon.setNodBorrCardInt(null);
        } else {
            try {
                organisationCon.setNodBorrCardInt(new Integer(nodBorrCardTxtFld.getText()));
            } catch (NumberFormatException e) {
                setErrorCode(2);
                throw e;
            }
        }

        organisationCon.setAutoSoSecNoBorrCard(autoSoSecNoBorrCardChkbox.isSelected());
        organisationCon.setAutoBorrIdBorrCard(autoBorrIdBorrCardChkbox.isSelected());

        // Country is looked up by position, and its id is read from the CiCountryCon, because
        // countryOrdTab holds containers rather than names.
        if (countryIdPhoneChoice.getSelectedIndex() < 1) {
            organisationCon.setCountryIdPhoneInt(null);
        } else {
            CiCountryCon country =
                    countryOrdTab.getAt(countryIdPhoneChoice.getSelectedIndex() - 1);
            organisationCon.setCountryIdPhoneInt(country.getId());
        }

        if (placeIdAddressChoice.getSelectedIndex() < 1) {
            organisationCon.setPlaceIdAddressInt(null);
        } else {
            organisationCon.setPlaceIdAddressInt(
                    placeTypeOrdTab.getKeyAt(placeIdAddressChoice.getSelectedIndex() - 1));
        }

        if (countryIdAddressChoice.getSelectedIndex() < 1) {
            organisationCon.setCountryIdAddressInt(null);
        } else {

            CiCountryCon country =
                    countryOrdTab.getAt(countryIdAddressChoice.getSelectedIndex() - 1);
            organisationCon.setCountryIdAddressInt(country.getId());
        }

        organisationCon.setTemporaryPwdbool(oneTimePwdChkbox.isSelected());
        organisationCon.setPaymentServiceIdStr(""); // no payment service id

        // Empty text is stored as "0"; any other text is stored exactly as it appears in the
        // field.
        if (paymentMinAmountTxtFld.getText().equals("")) {
            organisationCon.setPaymentMinAmountStr("0");
        } else {
            organisationCon.setPaymentMinAmountStr(paymentMinAmountTxtFld.getText());
        }

        organisationCon.setPaymentRegistrationNumber(paymentRegistrationNumberTxtFld.getText());
        organisationCon
                .setExternPaymentRegistrationNumber(externalPaymentRegistrationNumberTxtFld.getText());
        organisationCon.setSmsGateway(smsGatewayTxtFld.getText());
        organisationCon.setSmsAttribute(smsAttributeTxtFld.getText());
        organisationCon.setSmsCountryCodeFormat(smsCountryCodeFormatTxtFld.getText());

        // Both fee flags are always written as false from this dialog.
        organisationCon.setPaymentAddFee(false);
        organisationCon.setPaymentFeeTestMode(false);
        organisationCon.setShowCollectionbool(showCollecChkbox.isSelected());
        organisationCon.setCreate_fictitiousbool(setFictitiousChkbox.isSelected());
        organisationCon.setCreateFictitiousAut(setFictEMediaChkbox.isSelected());
        organisationCon.setNewMediaAut(setNewWhenFictChkbox.isSelected());
        organisationCon.setDeweyAsLocationMarc(deweyAsLocationMarcChkbox.isSelected());

        if (logoChoice.getSelectedIndex() < 1) {
            organisationCon.setLogoIdStr(null);
        } else {
            organisationCon.setLogoIdStr(logoOrdTab.getKeyAt(logoChoice.getSelectedIndex() - 1));
        }


        // Index 0 is the null-keyed no-choice entry. Any other index stores that entry's key
        // through BookitJComboBox.
        int index = stdCirkChoice.getSelectedIndex();
        if (index == 0) {
            organisationCon.setStdCirk(null);
        } else {
            organisationCon.setStdCirk(stdCirkChoice.getSelectedKey());
        }

        organisationCon.setShowMap(showMapChkbox.isSelected());
        organisationCon.setBorrImport(borrImportChkbx.isSelected());

        if (webBorrCatIdChoice.getSelectedIndex() < 1) {
            organisationCon.setWebCiBorrCatId(null);
        } else {
            organisationCon.setWebCiBorrCatId(
                    borrCatOrdTab.getKeyAt(webBorrCatIdChoice.getSelectedIndex() - 1));
        }

        if (webNodAccountTxtFld.getText().equals("")) {
            organisationCon.setWebNodAccount(null);
        } else {
            try {
                organisationCon.setWebNodAccount(new Integer(webNodAccountTxtFld.getText()));
            } catch (NumberFormatException e) {
                setErrorCode(3);
                throw e;
            }
        }

        if (webAgeBorrRegTxtFld.getText().equals("")) {
            organisationCon.setWebAgeBorrReg(null);
        } else {
            try {
                organisationCon.setWebAgeBorrReg(new Integer(webAgeBorrRegTxtFld.getText()));
            } catch (NumberFormatException e) {
                setErrorCode(4);
                throw e;
            }
        }

        // Substitute and remark are saved while the unit is loaded as closed or its status was
        // toggled in this session. An open, untouched unit gets both set to null.
        if (isClosed || openClosedStatus != NONE) {
            organisationCon.setOrgIdSubstituteInt(geOrgSubstituteChoice.getSelectedKey());
            organisationCon.setRemarksOnClosing(remarkOnClosingTxtFld.getText());
        } else {
            organisationCon.setOrgIdSubstituteInt(null);
            organisationCon.setRemarksOnClosing(null);
        }

        // The status is NONE, BEENCLOSED or BEENOPEN: setData resets it and
        // openCloseUnitBtn_actionperformed sets it.
        organisationCon.setOpenClosedStatus(openClosedStatus);

        // When inheriting, all SMTP values are stored as null or false, even though the fields
        // display the parent's values.
        if (smtpInheritsChkbox.isSelected()) {
            organisationCon.setSmtpHost(null);
            organisationCon.setSmtpSecureHost(null);
            organisationCon.setSmtpPort(null);
            organisationCon.setSmtpUser(null);
            organisationCon.setSmtpPassword(null);
            organisationCon.setSmtpSSL(false);
        } else {
            organisationCon.setSmtpHost(smtpHostTxtFld.getText());
            organisationCon.setSmtpSecureHost(smtpSecureHostTxtFld.getText());
            String portStr = smtpPortTxtFld.getText();
            // The port must be all digits. "587" stores 587, while "" or "58a" store null. A digit
            // string beyond int range still makes new Integer throw NumberFormatException.
            if (portStr.length() > 0 && portStr.matches("[0-9]+")) {
                organisationCon.setSmtpPort(new Integer(portStr));
            } else {
                organisationCon.setSmtpPort(null);
            }
            organisationCon.setSmtpUser(smtpUserTxtFld.getText());
            // JPasswordField returns a char array, which is joined into a String for the
            // container.
            char[] smtpPasswordArr = smtpPasswordTxtFld.getPassword();
            StringBuilder smtpPasswordStrBild = new StringBuilder();
            for (int i = 0; i < smtpPasswordArr.length; i++) {
                smtpPasswordStrBild.append(smtpPasswordArr[i]);
            }
            organisationCon.setSmtpPassword(smtpPasswordStrBild.toString());
            organisationCon.setSmtpSSL(smtpSSLChkbox.isSelected());
        }

        organisationCon.setInheritSwishNumberFromAcc(inheritSwishNumberFromAccChkbox.isSelected());
        // While inheriting, an empty Swish number is stored instead of the parent's number shown
        // in the field.
        if (!inheritSwishNumberFromAccChkbox.isSelected()) {
            organisationCon.setSwishNumber(swishPaymentNumberTxtFld.getText());
        } else {
            organisationCon.setSwishNumber("");
        }

        return data;

    }

    /**
     * Fyller listorna med lånekategorier och låntagargrupper för organisationen.
     */
    private void updateBorrChoice(Integer id) {
        borrCatIdChoice.setVisible(false);
        borrCatIdChoice.removeAllItems();
        // Entry 0 is the no-choice text in each rebuilt list, which is where getData's
        // index-minus-one mapping comes from.
        borrCatIdChoice.addItem(noChoiceMadeStr);

        webBorrCatIdChoice.setVisible(false);
        webBorrCatIdChoice.removeAllItems();
        webBorrCatIdChoice.addItem(noChoiceMadeStr);

        // Both category combos are filled from one borrCatOrdTab in the same order, so the same
        // index means the same category id in either.
        try {
            BorrCat borrCat = new BorrCat(((BookitJFrame) parentFrame).dbConn);
            borrCatOrdTab = borrCat.getAllCat(id);
            Iterator<String> iter = borrCatOrdTab.getValues();
            while (iter.hasNext()) {
                String item = iter.next();
                borrCatIdChoice.addItem(item);
                webBorrCatIdChoice.addItem(item);
            }
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }

        borrGrpIdChoice.setVisible(false);
        borrGrpIdChoice.removeAllItems();
        borrGrpIdChoice.addItem(noChoiceMadeStr);

        try {
            BorrGrp borrGrp = new BorrGrp(((BookitJFrame) parentFrame).dbConn);
            // All groups of the unit are loaded here. setData then narrows the list by category
            // through rebuildborrGrpChoice.
            borrGrpOrdTab = borrGrp.getAllGrp(id);
            Iterator<String> iter = borrGrpOrdTab.getValues();
            while (iter.hasNext()) {
                borrGrpIdChoice.addItem(iter.next());
            }
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }

        borrGrpIdChoice.setVisible(true);
        borrCatIdChoice.setVisible(true);
        webBorrCatIdChoice.setVisible(true);
    }


    /**
     * Fyller listan med konton för organisationen.
     */
    private void updateAccountChoice(Integer orgId) {

        accountChoice.setVisible(false);
        accountChoice.removeAllItems();
        accountChoice.addItem(noChoiceMadeStr);

        try {
            AcFunding acFunding = new AcFunding(((BookitJFrame) parentFrame).dbConn);
            // The combo shows each account's fundingStr. getData maps the position back to the
            // account id through acAccountOrdTab.getKeyAt.
            acAccountOrdTab = acFunding.getAllForOrg(orgId);
            AcFundingCon acFundingCon = null;
            Iterator<AcFundingCon> it = acAccountOrdTab.getValues();
            while (it.hasNext()) {
                acFundingCon = it.next();
                accountChoice.addItem(acFundingCon.fundingStr);
            }
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }

        accountChoice.setVisible(true);
    }

    /**
     * Fyller listan med cirkulationsenheter för organisationen.
     */
    private void updateStdCirkChoice(Integer orgId) {

        stdCirkChoice.setVisible(false);
        stdCirkChoice.removeAllItems();
        // This combo holds keyed entries, so selection and reading go by key instead of position,
        // unlike the plain combos.
        stdCirkChoice.addItem(null, noChoiceMadeStr);

        // Without an org id, as in add mode, no query runs and only the no-choice entry remains.
        if (orgId != null) {

            try {
                stdCirkOrdTab = ciUnit.getAllForOrg(orgId);
                stdCirkChoice.addData(stdCirkOrdTab);

            } catch (SQLException e) {
                displayExceptionDlg(e);
            }
        }

        stdCirkChoice.setVisible(true);
    }

    /**
     * Fyller listan med logotyper.
     */
    private void updateLogoChoice() {
        logoChoice.setVisible(false);
        logoChoice.removeAllItems();
        logoChoice.addItem(noChoiceMadeStr);

        try {
            LogoType logoType = new LogoType(((BookitJFrame) parentFrame).dbConn);
            // Logo keys are strings and the list is the same for every unit; getData maps the
            // position back through logoOrdTab.getKeyAt.
            logoOrdTab = logoType.getAll();
            Iterator<String> it = logoOrdTab.getValues();
            while (it.hasNext()) {
                logoChoice.addItem(it.next());
            }
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }

        logoChoice.setVisible(true);

    }

    /**
     * Kontrollerar att alla obligatoriska fält är ifyllda samt att organisationstyp och
     * moderorganisation är valda.
     *
     * @return true om all nödvändig information har angetts, annars false
     */
    private boolean checkRequired() {

        // Any empty required field fails the check. While enableOnlinePayment has registered it,
        // that includes paymentMinAmountTxtFld.
        Iterator<BookitJTextField> it = requiredVec.iterator();
        while (it.hasNext()) {
            BookitJTextField tF = it.next();
            if ((tF.getText()).length() == 0)
                return false;
        }

        // Both type and parent must be past entry 0. For example, type index 2 with parent index 0
        // returns false.
        if ((orgTypeChoice.getSelectedIndex() != 0) && (parentOrgChoice.getSelectedIndex() != 0))
            return true;
        return false;
    }

    /**
     * Aktiverar eller inaktiverar knapparna beroende på om nödvändig information har angetts.
     *
     * @see #checkRequired()
     */
    void checkEnable() {
        // OK, debit and LIBRIS buttons share one gate. When it fails, all three go off and Cancel
        // becomes the Enter default.
        if (checkRequired() && isSmsFieldsValid) {
            int orgTypeIndex = orgTypeChoice.getSelectedIndex();
            // The debit button additionally needs a saved unit: a non-null id and a non-empty
            // created timestamp in the container.
            if ((orgTypeIndex != 0) && (((GeOrganisationCon) data).getOrgIdInt() != null)
                    && (((GeOrganisationCon) data).getCreatedStr().length() > 0)) {
                debInfoBtn.setEnabled(true);
            } else {
                debInfoBtn.setEnabled(false);
            }

            okBtn.setEnabled(true);
            setDefaultBtn(okBtn);

            librisInfoBtn.setEnabled(true);

        } else {
            okBtn.setEnabled(false);
            debInfoBtn.setEnabled(false);
            librisInfoBtn.setEnabled(false);
            setDefaultBtn(cancelBtn);
        }
    }

    /**
     * Aktiverar, inaktiverar och döljer komponenter beroende på vald organisationstyp.
     *
     * @see #enableFictitiousChkboxes(int)
     * @see #enableDeweyAsLocationMarcChkbox(int)
     * @see #enableOnlinePayment(boolean)
     * @see #enableSMSSettings(boolean)
     * @see #enableBorrReg(boolean)
     * @see #enableOpenClose(boolean)
     */
    private void checkEnableComponents() {
        // getSelectedKey is unboxed to int. The no-choice entry carries key 0, so an unchosen type
        // is read as 0.
        int orgType = orgTypeChoice.getSelectedKey();

        // The parent-derived locks on the fictitious and Dewey checkboxes apply only in modify
        // mode.
        if (getDialogType() == 1) {
            // if the organisation exists, enable/disable the fictitious and dewey
            // checkboxes from the values of the parent organisation
            enableFictitiousChkboxes(orgType);
            enableDeweyAsLocationMarcChkbox(orgType);
        }

        // Type keys 0 and 1 get the own-settings layout: logo, one-time password, online payment,
        // SMS, web registration and patron import by module. The SMTP and Swish inherit boxes are
        // hidden and the open/close panel is off.
        if (orgType <= 1) {
            logoChoice.setEnabled(true);
            stdCirkChoice.setEnabled(false);
            oneTimePwdChkbox.setEnabled(true);
            enableOnlinePayment(true);
            enableSMSSettings(true);
            enableBorrReg(true);
            enableOpenClose(false);
            autoSoSecNoBorrCardChkbox.setEnabled(true);
            autoBorrIdBorrCardChkbox.setEnabled(true);
            autoUpdateChkbx.setEnabled(true);
            borrImportChkbx.setEnabled(modulePatronImport);
            smtpInheritsChkbox.setSelected(false);
            smtpInheritsChkbox.setVisible(false);

            // Swish-betalning
            inheritSwishNumberFromAccChkbox.setVisible(false);

            // The unit's own Swish number is editable only with the Swish module and a superuser.
            if (moduleSwishPaymentAvalible && GlobalInfo.getMainFrame().isSuperUser())
                swishPaymentNumberTxtFld.setEnabled(true);
            else {
                swishPaymentNumberTxtFld.setEnabled(false);
            }

            // LIBRIS API
            inheritLibrisApiFromAccChkbox.setVisible(false);

        } else {
            // Type keys above 1 get the inheriting layout: the circulation unit is enabled and the
            // registration and payment groups are disabled.
            logoChoice.setEnabled(false);
            stdCirkChoice.setEnabled(true);
            oneTimePwdChkbox.setEnabled(false);
            enableOnlinePayment(false);
            enableSMSSettings(false);
            enableBorrReg(false);
            // The open/close controls are enabled only in modify mode.
            enableOpenClose(getDialogType() == 1);
            autoSoSecNoBorrCardChkbox.setEnabled(false);
            autoBorrIdBorrCardChkbox.setEnabled(false);
            autoUpdateChkbx.setEnabled(false);
            borrImportChkbx.setEnabled(false);

            // Swish-betalning
            if (moduleSwishPaymentAvalible && GlobalInfo.getMainFrame().isSuperUser()) {
                // With the module and a superuser, the Swish field is editable only while the
                // inherit box is clear.
                inheritSwishNumberFromAccChkbox.setVisible(true);
                swishPaymentNumberTxtFld.setEnabled(!inheritSwishNumberFromAccChkbox.isSelected());
            } else {
                // Without the module or superuser rights, the inherit box stays visible but
                // disabled, and the number field is locked.
                inheritSwishNumberFromAccChkbox.setVisible(true);
                inheritSwishNumberFromAccChkbox.setEnabled(false);
                swishPaymentNumberTxtFld.setEnabled(false);
            }

            // LIBRIS API
            inheritLibrisApiFromAccChkbox.setVisible(true);

            // setInherit may select the SMTP inherit box. Through its listener, that copies the
            // parent's SMTP values into locked fields.
            setInherit();
        }

        // Type key 5 additionally re-enables auto-update and sets the map checkbox according to
        // the map module.
        if (orgType == 5) {
            autoUpdateChkbx.setEnabled(true);

            if (moduleMapAvalible) {
                showMapChkbox.setEnabled(true);
                showMapLbl.setEnabled(true);
            } else {
                showMapChkbox.setEnabled(false);
                showMapLbl.setEnabled(false);
            }
        }

        // This is the only place that changes this field's enabled state, so without the module it
        // stays disabled for the life of the dialog.
        if (!moduleExternalInvoice) {
            externalPaymentRegistrationNumberTxtFld.setEnabled(false);
        }
    }

    /**
     * Aktiverar eller inaktiverar fältet för minsta belopp vid onlinebetalning och gör det
     * obligatoriskt när det är aktivt.
     */
    private void enableOnlinePayment(boolean enabled) {
        // Disabling sets the text to a single space, makes the label plain and drops the field
        // from requiredVec. Enabling makes the label bold and adds the field back.
        paymentMinAmountTxtFld.setEditable(enabled);
        paymentMinAmountTxtFld.setEnabled(enabled);
        if (!enabled) {
            paymentMinAmountTxtFld.setText(" ");
            paymentMinAmountLbl.setFont(BookitJDialog.plainFontS);
            removeRequired(paymentMinAmountTxtFld);
        } else {
            paymentMinAmountLbl.setFont(BookitJDialog.boldFontS);
            setRequired(paymentMinAmountTxtFld);
        }
    }

    /**
     * Aktiverar eller inaktiverar fälten för SMS-inställningar.
     */
    private void enableSMSSettings(boolean enable) {

        // Editable and enabled are set together, so a disabled field is also read-only.
        smsCountryCodeFormatTxtFld.setEditable(enable);
        smsGatewayTxtFld.setEditable(enable);
        smsAttributeTxtFld.setEditable(enable);

        smsCountryCodeFormatTxtFld.setEnabled(enable);
        smsGatewayTxtFld.setEnabled(enable);
        smsAttributeTxtFld.setEnabled(enable);
    }

    /**
     * Aktiverar eller inaktiverar fälten för låntagarregistrering via webben.
     */
    private void enableBorrReg(boolean enable) {
        // The web category combo and both web text fields switch together; editable and enabled
        // move as one.
        webBorrCatIdChoice.setEnabled(enable);
        webNodAccountTxtFld.setEditable(enable);
        webAgeBorrRegTxtFld.setEditable(enable);

        webNodAccountTxtFld.setEnabled(enable);
        webAgeBorrRegTxtFld.setEnabled(enable);
    }

    /**
     * Aktiverar eller inaktiverar komponenterna för tillfällig stängning. Knappen aktiveras bara om
     * enheten är stängd.
     */
    private void enableOpenClose(boolean enable) {
        geOrgSubstituteChoice.setEnabled(enable);
        remarkOnClosingTxtFld.setEnabled(enable);
        // The button needs both the enable flag and a closed unit. For an open unit,
        // geOrgSubstituteChoice_ItemStateChanged enables it once a substitute is picked.
        if (enable && isClosed)
            openCloseUnitBtn.setEnabled(enable);
        else
            openCloseUnitBtn.setEnabled(false);
    }

    /**
     * Aktiverar eller inaktiverar kryssrutorna för fiktiva (setFictitiousChkbox och
     * setFictEMediaChkbox) beroende på organisationstypen och moderorganisationens inställningar.
     *
     * @param orgType ID för organisationstypen
     */
    private void enableFictitiousChkboxes(int orgType) {
        // Both boxes start enabled. For types other than 1, each is disabled when the selected
        // parent already has that flag set.
        if (orgType == 1) {

            setFictitiousChkbox.setEnabled(true);
            setFictEMediaChkbox.setEnabled(true);
        } else {
            setFictitiousChkbox.setEnabled(true);
            setFictEMediaChkbox.setEnabled(true);
            // Scans valueOrdTab for the entry whose id equals the parent at position index-1.
            // Objects.equals treats two null ids as equal.
            Iterator<GeOrganisationCon> iter = ((OrgFrame) parentFrame).valueOrdTab.getValues();
            while (iter.hasNext()) {
                GeOrganisationCon tmpCon = iter.next();
                if (parentOrgChoice.getSelectedIndex() > 0
                        && Objects.equals(tmpCon.getOrgIdInt(), ((OrgFrame) parentFrame).valueOrdTab
                        .getAt(parentOrgChoice.getSelectedIndex() - 1).getOrgIdInt())) {
                    if (tmpCon.isCreate_fictitiousbool())
                        setFictitiousChkbox.setEnabled(false);

                    if (tmpCon.isCreateFictitiousAut())
                        setFictEMediaChkbox.setEnabled(false);
                }
            }
        }
    }

    /**
     * Aktiverar eller inaktiverar kryssrutan deweyAsLocationMarcChkbox beroende på Dewey-modulen,
     * organisationstypen och moderorganisationens inställning.
     *
     * @param orgType ID för organisationstypen
     */
    private void enableDeweyAsLocationMarcChkbox(int orgType) {
        // Without the Dewey module the box is always disabled. Otherwise, for types other than 1,
        // a parent with Dewey-as-location set disables it.
        if (moduleDeweyAvalible) {
            if (orgType == 1) {
                deweyAsLocationMarcChkbox.setEnabled(true);
            } else {
                deweyAsLocationMarcChkbox.setEnabled(true);
                Iterator<GeOrganisationCon> iter = ((OrgFrame) parentFrame).valueOrdTab.getValues();
                while (iter.hasNext()) {
                    GeOrganisationCon tmpCon = iter.next();
                    if (parentOrgChoice.getSelectedIndex() > 0
                            && Objects.equals(tmpCon.getOrgIdInt(), ((OrgFrame) parentFrame).valueOrdTab
                            .getAt(parentOrgChoice.getSelectedIndex() - 1).getOrgIdInt())
                            && tmpCon.isDeweyAsLocationMarc()) {
                        deweyAsLocationMarcChkbox.setEnabled(false);
                    }
                }
            }
        } else
            deweyAsLocationMarcChkbox.setEnabled(false);
    }

    /**
     * Ställer in ärvs-från kryssrutorna utifrån vald moderorganisation. SMTP-kryssrutan markeras
     * om moderorganisationen har en SMTP-server och enheten själv saknar en.
     */
    private void setInherit() {
        // With no parent selected, the cached parent is cleared and the inherit boxes keep their
        // current state and label.
        if (parentOrgChoice.getSelectedIndex() == 0) {
            parentOrganisationCon = null;
            return;
        }
        // The parent container is fetched from OrgFrame by the id that setData or
        // parentOrgChoice_ItemStateChanged stored in organisationCon. With a null id, the cached
        // value is kept.
        if (organisationCon.getParentOrgIdInt() != null)
            parentOrganisationCon = ((OrgFrame) parentFrame)
                    .getOrganisationCon(organisationCon.getParentOrgIdInt());
        // Selects inherit only when the parent has a non-empty SMTP host and this unit has none.
        // For example, a parent host with an own host of "" selects it. This method never
        // deselects.
        if ((parentOrganisationCon != null) && (parentOrganisationCon.getSmtpHost() != null)
                && (parentOrganisationCon.getSmtpHost().length() > 0)
                && (organisationCon.getSmtpHost() == null || organisationCon.getSmtpHost().length() == 0)) {
            smtpInheritsChkbox.setSelected(true);
        }

        // All three inherit boxes get the same label built from the parent's short name.
        smtpInheritsChkbox
                .setText(getString("lbl_inherits_from", (String) parentOrgChoice.getSelectedItem()));
        smtpInheritsChkbox.setVisible(true);

        // Swish-betalning
        inheritSwishNumberFromAccChkbox
                .setText(getString("lbl_inherits_from", (String) parentOrgChoice.getSelectedItem()));

        // LIBRIS API
        inheritLibrisApiFromAccChkbox
                .setText(getString("lbl_inherits_from", (String) parentOrgChoice.getSelectedItem()));
    }

    /**
     * Fyller listorna med moderorganisationer, organisationstyper, orter och länder.
     */
    private void updateAllChoice() {
        // The parent list mirrors valueOrdTab order. getData, parentOrgChoice_ItemStateChanged and
        // the fictitious and Dewey checks all rely on index i meaning position i-1.
        parentOrgChoice.removeAllItems();
        parentOrgChoice.addItem(noChoiceMadeStr);
        Iterator<GeOrganisationCon> iter = ((OrgFrame) parentFrame).valueOrdTab.getValues();
        while (iter.hasNext()) {
            parentOrgChoice.addItem(iter.next().getShortNameStr());
        }

        orgTypeChoice.removeAllItems();
        // A keyed no-choice entry with key 0 leads the list, so checkEnableComponents can unbox
        // the selected key even when no type is chosen.
        orgTypeChoice.addItem(Integer.valueOf(0), noChoiceMadeStr);
        try {
            SyOrgType syOrgType = new SyOrgType(((BookitJFrame) parentFrame).dbConn);
            OrderedTable<Integer, String> orgTypeOrdTab = syOrgType.getAll();
            orgTypeOrdTab.remove(0);
            orgTypeChoice.addData(orgTypeOrdTab);

        } catch (SQLException e) {
            displayExceptionDlg(e);
        }

        placeIdAddressChoice.removeAllItems();
        placeIdAddressChoice.addItem(noChoiceMadeStr);
        try {
            // Place names are added in table order; getData maps index i back to
            // placeTypeOrdTab.getKeyAt(i-1).
            placeTypeOrdTab = GlobalInfo.getAllPlaces();
            Iterator<String> iter1 = placeTypeOrdTab.getValues();
            while (iter1.hasNext()) {
                String nameStr = iter1.next();
                placeIdAddressChoice.addItem(nameStr);
            }
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }

        countryIdPhoneChoice.removeAllItems();
        countryIdPhoneChoice.addItem(noChoiceMadeStr);
        countryIdAddressChoice.removeAllItems();
        countryIdAddressChoice.addItem(noChoiceMadeStr);
        try {
            // Both country combos list the same countryOrdTab in the same order, so one index
            // gives the same country in either.
            countryOrdTab = GlobalInfo.getAllCiCountries();
            Iterator<CiCountryCon> iter1 = countryOrdTab.getValues();
            while (iter1.hasNext()) {
                String nameStr = iter1.next().nameStr;
                countryIdPhoneChoice.addItem(nameStr);
                countryIdAddressChoice.addItem(nameStr);
            }
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }

    }

    /**
     * Lyssnare för dialogrutans knappar.
     */
    private class SymAction implements ActionListener {
        /**
         * Dispatches on the identity of the event source; any other source is ignored.
         */
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == okBtn)
                okBtn_Action();
            else if (object == cancelBtn)
                cancelBtn_Action();
            else if (object == debInfoBtn)
                debInfoBtn_actionperformed();
            else if (object == librisInfoBtn)
                librisInfoBtn_actionperformed();
            else if (object == openCloseUnitBtn) {
                openCloseUnitBtn_actionperformed();
            }
        }
    }

    private class SymItem implements ItemListener {
        public void itemStateChanged(ItemEvent event) {
            Object object = event.getSource();

            // Combos react only to SELECTED, which drops the paired DESELECTED event. Checkboxes
            // react to both states, and the SMTP and Swish handlers tell them apart through
            // getStateChange.
            if ((event.getStateChange() == ItemEvent.SELECTED) || (object instanceof JCheckBox)) {
                if (object == orgTypeChoice)
                    orgTypeChoice_ItemStateChanged();
                else if (object == parentOrgChoice)
                    parentOrgChoice_ItemStateChanged();
                else if (object == borrCatIdChoice)
                    borrCatIdChoice_ItemStateChanged();
                else if (object == setFictEMediaChkbox)
                    setFictEMediaChkbox_ItemStateChanged();
                else if (object == geOrgSubstituteChoice)
                    geOrgSubstituteChoice_ItemStateChanged();
                else if (object == smtpInheritsChkbox)
                    smtpInheritsChkbox_ItemStateChanged(event.getStateChange());
                else if (object == inheritSwishNumberFromAccChkbox)
                    inheritSwishNumberFromAccChkbox_ItemStateChanged(event.getStateChange());
                else
                    checkEnable();
            }
        }
    }

    private class SymText implements DocumentListener {

        /**
         * All three document events, including attribute changes, lead to checkEnable.
         */
        public void textValueChanged() {
            checkEnable();
        }

        public void insertUpdate(DocumentEvent e) {
            textValueChanged();
        }

        public void removeUpdate(DocumentEvent e) {
            textValueChanged();
        }

        public void changedUpdate(DocumentEvent e) {
            textValueChanged();
        }

    }

    /**
     * Filtrerar tangenttryckningar: bara siffror i paymentMinAmountTxtFld och
     * swishPaymentNumberTxtFld, bokstäver, siffror och mellanslag i smsAttributeTxtFld.
     *
     * @see #keyIgnorer(KeyEvent)
     * @see #keySmsAttributeIgnorer(KeyEvent)
     */
    private KeyListener SymKey = new KeyListener() {
        // Filtering happens in keyTyped, where consuming the event keeps the character out of the
        // field. keyPressed and keyReleased do nothing.
        public void keyTyped(KeyEvent event) {
            Object object = event.getSource();
            if (object == paymentMinAmountTxtFld || object == swishPaymentNumberTxtFld) {
                keyIgnorer(event);
            } else if (object == smsAttributeTxtFld) {
                keySmsAttributeIgnorer(event);
            }
        }

        public void keyReleased(KeyEvent event) {
        }

        public void keyPressed(KeyEvent event) {
        }
    };

    /**
     * Skickar dialogrutans data till föräldern. Vid felaktigt talformat visas ett meddelande.
     */
    void okBtn_Action() {
        try {
            // getData runs before the callback. A NumberFormatException from it stops the send and
            // shows the general number-format message.
            parentFrame.dlgCallback(getData(), getDialogType());
        } catch (NumberFormatException e) {
            displayInfoDlg(getString("txt_general_number_format_error"));
        }
    }

    /**
     * Avbryter dialogrutan.
     */
    void cancelBtn_Action() {
        // Sends null with the dialog type. The container is not touched.
        parentFrame.dlgCallback(null, getDialogType());
    }

    /**
     * Öppnar DebtInfoFrame för enheten.
     */
    private void debInfoBtn_actionperformed() {
        try {
            // Creates DebtInfoFrame by class name through the parent frame and passes the unit id,
            // parent id and parent name. initValues loads its data before it is shown.
            debtInfoFrame = (DebtInfoFrame) parentFrame
                    .createFrame(parentFrame, "se.obteza.humlan.administration.DebtInfoFrame.class");
            debtInfoFrame.setGeOrgId(organisationCon.getOrgIdInt());
            debtInfoFrame.setParentGeOrgId(organisationCon.getParentOrgIdInt());
            debtInfoFrame.setParentShortName(organisationCon.getParentShortNameStr());
            debtInfoFrame.initValues();
            debtInfoFrame.setVisible(true);
        } catch (SQLException bE) {
            this.setDefaultCursor();
            displayExceptionDlg(bE);
        } catch (BTJCreateFrameException bE) {
            // Frame-creation failures are handled on the event queue: this dialog is raised and
            // shown again, then the error is logged and displayed.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {

                    toFront();
                    setVisible(true);
                    setDefaultCursor();
                    logger.info(bE.getMessage());
                    displayExceptionDlg(bE);
                }
            });
        }
    }

    /**
     * Öppnar LibrisInfoDlg med enhetens LIBRIS-uppgifter.
     */
    private void librisInfoBtn_actionperformed() {
        // Builds the input from the current type and parent name plus organisationCon's stored
        // LIBRIS values. The parent's API key is passed only when setInherit has cached a parent.
        LibrisInfoCon librisInfoCon = new LibrisInfoCon();

        librisInfoCon.setOrgTypeIdInt(orgTypeChoice.getSelectedKey());
        librisInfoCon.setParentOrgIdName((String) parentOrgChoice.getSelectedItem());
        if (parentOrganisationCon != null) {
            librisInfoCon.setParentLibrisApiKey(parentOrganisationCon.getLibrisApiKey());
        }
        librisInfoCon.setBiblNumberStr(organisationCon.getBiblNumberStr());
        librisInfoCon.setLibrisUser(organisationCon.getLibrisUser());
        librisInfoCon.setLibrisPassword(organisationCon.getLibrisPassword());

        librisInfoCon.setLibrisApiKey(organisationCon.getLibrisApiKey());
        librisInfoCon.setInheritLibrisApiKeyFromAcc(organisationCon.isInheritLibrisApiKeyFromAcc());

        // Call a new BTJ Dlg
        librisInfoDlg = new LibrisInfoDlg(parentFrame, this, true);

        // Show dlg
        librisInfoDlg.setDlgInfo(librisInfoCon, 1);

        // The dialog reports back through dlgCallback, which copies any result and then closes and
        // releases it.
        librisInfoDlg.show();
    }

    /**
     * Denna metod gör det möjligt för användaren att stänga eller öppna enheten tillfälligt.
     */
    private void openCloseUnitBtn_actionperformed() {
        // Flips the display and openClosedStatus; isClosed keeps its loaded value. Example: a
        // closed unit clicked becomes BEENOPEN, and getData then saves the substitute and remark
        // because the status is no longer NONE.
        if (isClosed) {
            openCloseUnitBtn.setText(closeTemporaryText);
            openClosePnl.setBorder(BookitBorderFactory.createTitledBorder(closeUnitTemporaryText));
            closedLbl.setText("");
            openClosedStatus = BEENOPEN;
        } else {
            openCloseUnitBtn.setText(btnOpenText);
            openClosePnl.setBorder(BookitBorderFactory.createTitledBorder(openTemporaryClosedText));
            closedLbl.setText(closedText);
            openClosedStatus = BEENCLOSED;
        }

        // The controls are disabled after one toggle. The next setData re-enables them through
        // checkEnableComponents.
        enableOpenClose(false);
        checkEnable();
    }

    /**
     * Anropas när organisationstypen ändras.
     *
     * @see #checkEnableComponents()
     * @see #checkEnable()
     */
    private void orgTypeChoice_ItemStateChanged() {

        // Buttons are checked first, then the type-dependent components are enabled or hidden for
        // the new type.
        checkEnable();
        checkEnableComponents();
    }

    /**
     * Anropas när moderorganisationen ändras och uppdaterar enhetens moderorganisation.
     *
     * @see #checkEnableComponents()
     * @see #checkEnable()
     */
    private void parentOrgChoice_ItemStateChanged() {

        // Stores the new parent id in organisationCon right away, so setInherit (reached through
        // checkEnableComponents) fetches the new parent. organisationCon must already be set by
        // setData.
        if (parentOrgChoice.getSelectedIndex() < 1) {
            organisationCon.setParentOrgIdInt(null);
        } else {

            organisationCon
                    .setParentOrgIdInt(((OrgFrame) parentFrame).valueOrdTab
                            .getAt(parentOrgChoice.getSelectedIndex() - 1).getOrgIdInt());
        }

        checkEnable();
        checkEnableComponents();
    }

    /**
     * Anropas när lånekategorin ändras och bygger om listan med låntagargrupper.
     *
     * @see #rebuildborrGrpChoice(Integer)
     * @see #checkEnable()
     */
    void borrCatIdChoice_ItemStateChanged() {
        // Uses orgIdInt from the last setData, so the fallback reload lists that unit's groups
        // when the category has none.
        rebuildborrGrpChoice(orgIdInt);

        checkEnable();
    }

    /**
     * Anropas när kryssrutan för fiktiva e-medier ändras. Kryssrutan nyligen släppt aktiveras bara
     * när den är markerad.
     *
     * @see #checkEnable()
     */
    void setFictEMediaChkbox_ItemStateChanged() {
        // Clearing e-media also clears and disables setNewWhenFictChkbox, so getData cannot store
        // that flag without e-media.
        if (setFictEMediaChkbox.isSelected()) {
            setNewWhenFictChkbox.setEnabled(true);
        } else {
            setNewWhenFictChkbox.setEnabled(false);
            setNewWhenFictChkbox.setSelected(false);
        }
        checkEnable();
    }

    /**
     * Aktiverar knappen för tillfällig stängning när en ersättande enhet är vald.
     */
    private void geOrgSubstituteChoice_ItemStateChanged() {
        // Index 0 is the no-choice entry; for example, index 2 enables the button.
        if (geOrgSubstituteChoice.getSelectedIndex() > 0) {
            openCloseUnitBtn.setEnabled(true);
        } else {
            openCloseUnitBtn.setEnabled(false);
        }

        checkEnable();
    }

    /**
     * Anropas när kryssrutan för ärvda SMTP-inställningar ändras. Vid markering kopieras
     * moderorganisationens värden och fälten låses, annars töms och låses fälten upp.
     *
     * @see #checkEnable()
     */
    private void smtpInheritsChkbox_ItemStateChanged(int stateChange) {
        // Requires parentOrganisationCon to be non-null when selected. The box is shown only after
        // setInherit, which loads the parent whenever a parent is chosen and its id is stored.
        if (stateChange == ItemEvent.SELECTED) {
            smtpHostTxtFld.setText(parentOrganisationCon.getSmtpHost());
            smtpSecureHostTxtFld.setText(parentOrganisationCon.getSmtpSecureHost());
            if (parentOrganisationCon.getSmtpPort() != null)
                smtpPortTxtFld.setText(parentOrganisationCon.getSmtpPort().toString());
            else
                smtpPortTxtFld.setText("");
            smtpUserTxtFld.setText(parentOrganisationCon.getSmtpUser());
            smtpPasswordTxtFld.setText(parentOrganisationCon.getSmtpPassword());
            smtpSSLChkbox.setSelected(parentOrganisationCon.isSmtpSSL());

            smtpHostTxtFld.setEnabled(false);
            smtpSecureHostTxtFld.setEnabled(false);
            smtpPortTxtFld.setEnabled(false);
            smtpUserTxtFld.setEnabled(false);
            smtpPasswordTxtFld.setEnabled(false);
            smtpSSLChkbox.setEnabled(false);
        } else {
            // Deselecting empties every SMTP field instead of restoring the unit's earlier own
            // values.
            smtpHostTxtFld.setText("");
            smtpSecureHostTxtFld.setText("");
            smtpPortTxtFld.setText("");
            smtpUserTxtFld.setText("");
            smtpPasswordTxtFld.setText("");
            smtpSSLChkbox.setSelected(false);

            smtpHostTxtFld.setEnabled(true);
            smtpSecureHostTxtFld.setEnabled(true);
            smtpPortTxtFld.setEnabled(true);
            smtpUserTxtFld.setEnabled(true);
            smtpPasswordTxtFld.setEnabled(true);
            smtpSSLChkbox.setEnabled(true);
        }

        checkEnable();
    }

    private void inheritSwishNumberFromAccChkbox_ItemStateChanged(int stateChange) {

        // Shows the parent's number, or empty without a cached parent, in a locked field. getData
        // still stores an empty number while inheriting.
        if (stateChange == ItemEvent.SELECTED) {
            swishPaymentNumberTxtFld.setText(
                    parentOrganisationCon != null ? parentOrganisationCon.getSwishNumber() : "");
            swishPaymentNumberTxtFld.setEnabled(false);
        } else {
            swishPaymentNumberTxtFld.setText("");
            swishPaymentNumberTxtFld.setEnabled(true);
        }

        checkEnable();
    }

    /**
     * Släpper bara igenom siffror och backsteg.
     */
    public void keyIgnorer(KeyEvent e) {
        char ch = e.getKeyChar();
        // Example: "5" passes, while "-" or "," is consumed, so only unsigned whole numbers can be
        // typed.
        if ((ch < '0' || ch > '9') && (ch != java.awt.event.KeyEvent.VK_BACK_SPACE)) {
            e.consume();
        }
    }

    /**
     * Släpper bara igenom bokstäver A-Z, siffror, mellanslag och backsteg.
     *
     * @see SymKey
     */
    private void keySmsAttributeIgnorer(KeyEvent e) {
        // Starts out set to consume and clears the flag for each allowed range. Characters such as
        // "_" or "å" are therefore consumed.
        boolean consume = true;
        char ch = e.getKeyChar();
        if (ch >= '0' && ch <= '9')
            consume = false;
        if (ch >= 'A' && ch <= 'Z')
            consume = false;
        if (ch >= 'a' && ch <= 'z')
            consume = false;
        if (ch == ' ' || ch == java.awt.event.KeyEvent.VK_BACK_SPACE)
            consume = false;
        if (consume)
            e.consume();
    }

    /**
     * Bygger om listan med låntagargrupper utifrån vald lånekategori. Saknar kategorin grupper, eller
     * är ingen kategori vald, visas alla grupper för organisationen.
     */
    public void rebuildborrGrpChoice(Integer id) {
        // Index 0 means no category, so all groups of the unit are listed. Otherwise the
        // category's linked groups are used, falling back to all groups when it has none.
        if (borrCatIdChoice.getSelectedIndex() != 0) {
            // Example: a category at combo index 2 is read from borrCatOrdTab position 1.
            int borrCatInd =
                    borrCatOrdTab.getKeyAt(borrCatIdChoice.getSelectedIndex() - 1).intValue();

            try {
                borrGrpOrdTab = borrCatBorrGrp.getGrpIdOrdTab(borrCatInd);
                if (borrGrpOrdTab.isEmpty()) {
                    BorrGrp borrGrp = new BorrGrp(((BookitJFrame) parentFrame).dbConn);
                    borrGrpOrdTab = borrGrp.getAllGrp(id);
                }
            } catch (SQLException e) {
                this.setDefaultCursor();
                displayExceptionDlg(e);
            }
        } else {
            try {
                BorrGrp borrGrp = new BorrGrp(((BookitJFrame) parentFrame).dbConn);
                borrGrpOrdTab = borrGrp.getAllGrp(id);
            } catch (SQLException e) {
                this.setDefaultCursor();
                displayExceptionDlg(e);
            }
        }

        // On a SQL failure borrGrpOrdTab keeps its previous contents, and those are listed here
        // again.
        borrGrpIdChoice.setVisible(false);
        borrGrpIdChoice.removeAllItems();
        borrGrpIdChoice.addItem(noChoiceMadeStr);
        Iterator<String> iter = borrGrpOrdTab.getValues();
        while (iter.hasNext()) {
            borrGrpIdChoice.addItem(iter.next());
        }
        borrGrpIdChoice.setVisible(true);

    }

    public void setHandler(JPanel handler) {
        // Accepts the panel and returns without using it.
        return;
    }
}

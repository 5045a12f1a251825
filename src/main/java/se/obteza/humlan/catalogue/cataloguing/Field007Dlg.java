/*
 * Edits the 007 control field of a MARC 21 catalogue record as one fixed-length string, where each
 * character index is a position holding a code. The category letter at position 0 decides which
 * group of combos and text fields is filled, listened to and shown. Each control writes its code
 * into its own positions of the read-only string marc21Field007TxtFld, and setFiled007Options
 * reads those positions back into the controls. setData joins the record's position parts into the
 * string and getData slices the edited string back into them, with disableItemListner keeping item
 * events from editing the string until loading is done. The vectors choiseFilled and haveListner
 * make list filling and listener registration happen only once per category.
 */
package se.obteza.humlan.catalogue.cataloguing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitCodeJComboBox;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ca.CaCataloguingM21Choice;
import se.obteza.humlan.database.ca.catalog.CatalogFieldCon;
import se.obteza.humlan.database.ca.catalog.CatalogPFieldCon;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * Keeps one control per position per category. A label such as color03Lbl is shared by every
 * category's combo for that position, and the number at the end of a label's name is the position
 * its combos write: dimensions07Lbl heads the g, m and v combos, which all write position 7, while
 * dimensions04Lbl heads the c and h combos that write position 4.
 */
@SuppressWarnings("unused")
public class Field007Dlg extends BookitJDialog {


    private static final long serialVersionUID = 1L;
    
    /*
     * constant ids
     *
     */
    private static final int F007CATEGORYOFMATERIAL = 41;
    /**
     * The ids in this block run from 41 to 127 and reach getChoiceDataForId through fillChoice,
     * which uses them to pick the stored code list for each combo. Id 41 fills the category combo
     * itself. Each later group serves one category, and a few ids fill more than one combo.
     */
    private static final int F007MAPSSPECMATDESIGN = 42;
    private static final int F007MAPSCOLOR = 43;
    private static final int F007MAPSPHYSICALMEDIUM = 44;
    private static final int F007MAPSTYPEOFREPRODUCTION = 45;	
    private static final int F007MAPSRODUCTIONDETAILS = 46;
    private static final int F007MAPSPOSITIVENEGATIVE = 47;
    private static final int F007ELECTSPECMATDESIGN = 48;
    private static final int F007ELECTCOLOR = 49;
    private static final int F007ELECTDIMENSIONS = 50;
    private static final int F007ELECTSOUND = 51;		
    private static final int F007ELECTFILEFORMAT = 52;
    private static final int F007ELECTQUALITYASS = 53;
    private static final int F007ELECTSOURCE = 54;
    private static final int F007ELECTCOMPRESSION = 55;
    private static final int F007ELECTREFORMATTINGQUAL = 56;
    private static final int F007GLOBESPECMATDESIGN = 57;
    private static final int F007GLOBECOLOR = 58;		
    private static final int F007GLOBEPHYSICALMEDIUM = 59;
    private static final int F007GLOBETYPEOFREPRODUCTION = 60;
    private static final int F007TACTILESPECMATDESIGN = 61;
    /**
     * F007TACTILECLASSOFBRAILLEWR fills both class-of-braille combos, at positions 3 and 4.
     * F007TACTILEBRAILLEMUSICFMT fills all three braille music format combos, at positions 6, 7
     * and 8, so each of these lists serves several positions.
     */
    private static final int F007TACTILECLASSOFBRAILLEWR = 62;
    private static final int F007TACTILELEVELOFCONTRACTION = 63;
    private static final int F007TACTILEBRAILLEMUSICFMT = 64;
    private static final int F007TACTILESPECPHYSCHARACT = 65;
    private static final int F007PROJECTEDSPECMATDESIGN = 66;		
    private static final int F007PROJECTEDCOLOR = 67;
    private static final int F007PROJECTEDBASEOFEMUL = 68;
    private static final int F007PROJECTEDSOUNDONMEDIUM = 69;
    private static final int F007PROJECTEDMEDIUMFORSOUND = 70;
    private static final int F007PROJECTEDDIMENSIONS = 71;
    private static final int F007PROJECTEDSECONDSUPMAT = 72;		
    private static final int F007MICROFORMSPECMATDESIGN = 73;
    private static final int F007MICROFORMPOSITIVENEGATIVE = 74;    
    private static final int F007MICROFORMDIMENSIONS = 75;
    private static final int F007MICROFORMREDUCTIONRATIORANGE = 76;
    private static final int F007MICROFORMCOLOR = 77;
    private static final int F007MICROFORMEMULSION = 78;
    private static final int F007MICROFORMGENERATION = 79;
    private static final int F007MICROFORMBASEOFFILM = 80;
    private static final int F007NONPROJGRAPHSPECMATDESIGN = 81;
    private static final int F007NONPROJGRAPHCOLOR = 82;
    /**
     * F007NONPROJGRAPHPRIMSUPPMAT fills the primary support combo at position 4 and also the
     * secondary support combo at position 5.
     */
    private static final int F007NONPROJGRAPHPRIMSUPPMAT = 83;		
    /**
     * The category m group also fills its medium-for-sound combo from F007PROJECTEDMEDIUMFORSOUND
     * and its base-of-film combo from F007MICROFORMBASEOFFILM. Those two lists are therefore
     * shared with the g and h groups.
     */
    private static final int F007MOTIONPICTSPECMATDESIGN = 84;
    private static final int F007MOTIONPICTCOLOR = 85;
    private static final int F007MOTIONPICTPRESFORMAT = 86;
    private static final int F007MOTIONPICTSOUNDONMEDIUM = 87;
    private static final int F007MOTIONPICTDIMENSIONS = 88;
    private static final int F007MOTIONPICTCONFPLAYBCH = 89;
    private static final int F007MOTIONPICTPRODUCTIONELEM = 90;
    private static final int F007MOTIONPICTPOSITIVENEGATIVE = 91;
    private static final int F007MOTIONPICTGENERATION = 92;		
    private static final int F007MOTIONPICTREFCATCOLOR = 93;
    private static final int F007MOTIONPICTKINDOFCOLOR = 94;
    private static final int F007MOTIONPICTDETERIORATION = 95;
    private static final int F007MOTIONPICTCOMPLETENESS = 96;
    private static final int F007KITSPECMATDESIGN = 97;
    private static final int F007NOTMUSICSPECMATDESIGN = 98;		
    private static final int F007REMSENSINGIMAGESPECMATDESIGN = 99;
    private static final int F007REMSENSINGIMAGEALTITUDE = 100;
    private static final int F007REMSENSINGIMAGEATTITUDE = 101;
    private static final int F007REMSENSINGCLOUDCOVER = 102;
    private static final int F007REMSENSINGPLATFORMCONSTR = 103;
    private static final int F007REMSENSINGPLATFORMUSE = 104;
    private static final int F007REMSENSINGSENSORTYPE = 105;
    private static final int F007REMSENSINGDATATYPE = 106;		
    private static final int F007SOUNDRECSPECMATDESIGN = 107;
    private static final int F007SOUNDRECSPEED = 108;
    private static final int F007SOUNDRECCONFPLAYBCH = 109;
    private static final int F007SOUNDRECGROOVEWIDTH = 110;
    private static final int F007SOUNDRECDIMENSIONS = 111;
    private static final int F007SOUNDRECTAPEWIDTH = 112;
    private static final int F007SOUNDRECTAPECONF = 113;
    private static final int F007SOUNDRECKINDOFDISC = 114;
    private static final int F007SOUNDRECKINDOFMAT = 115;		
    private static final int F007SOUNDRECKINDOFCUTTING = 116;
    private static final int F007SOUNDRECPLAYBACKCHAR = 117;
    private static final int F007SOUNDRECCAPTURETECHN = 118;
    private static final int F007TEXTSPECMATDESIGN = 119;
    private static final int F007VIDEORECSPECMATDESIGN = 120;
    private static final int F007VIDEORECCOLOR = 121;
    private static final int F007VIDEORECFORMAT = 122;		
    private static final int F007VIDEORECSOUNDONMEDIUM = 123;
    private static final int F007VIDEORECMEDIUMFORSOUND = 124;	
    private static final int F007VIDEORECDIMENSIONS = 125;
    private static final int F007VIDEORECCONFPLAYBCH = 126;
    private static final int F007UNSPECSPECMATDESIGN = 127;
   
    /*
     * Member Variable Declarations
     *
     */
    private Vector<String> choiseFilled = null;
    /**
     * Holds the category letters whose item listeners and tooltips are already attached.
     * initListeners checks it, so a category reached again through a later setData does not
     * register a second listener, which would run each position update twice. choiseFilled, just
     * above, does the same for fillChoices, and both start null until initBTJOnce creates them.
     */
    private Vector<String> haveListner = null;
    /**
     * Check modes for inputOk. All digits or all spaces pass in every mode. CHECK_YEAR also lets
     * 'u' stand in for a digit. CHECK_YEAR_MONTH and higher also accept text that is all '|' or
     * all '-'. CHECK_000_TO_999_N and higher also accept all 'n', and CHECK_000_TO_999_N_M also
     * accepts all 'm'. CHECK_YEAR_MONTH requires exactly six characters and CHECK_000_TO_999_N_M
     * exactly three.
     */
    private static final int CHECK_YEAR = 1;
    private static final int CHECK_YEAR_MONTH = 2;
    private static final int CHECK_000_TO_999 = 3;
    private static final int CHECK_000_TO_999_N = 4;
    private static final int CHECK_000_TO_999_N_M = 5;
    /**
     * Modes for fillChoice, which choose the entry put at index 0 of a combo. ADD_NO_CHOICE_MADE
     * adds a single space and ADD_NO_CHOICE_MADE_TRIPPLE_BLANK three spaces, both labelled as no
     * choice made. ADD_VBAR_CHAR adds '|' and ADD_2VBAR_CHAR adds '||', both labelled as no
     * attempt to code; '||' is for two-position combos such as dataTypeChoice.
     */
    private static final int ADD_NO_CHOICE_MADE = 1;
    private static final int ADD_VBAR_CHAR = 2;
    private static final int ADD_2VBAR_CHAR = 3;
    private static final int ADD_NO_CHOICE_MADE_TRIPPLE_BLANK = 4;
	/**
	 * Window titles loaded by initTexts. setDlgInfo and reInitiate choose between them by dialog
	 * type: 1 gives the modify title, any other type gives the add title.
	 */
	private String modifyTitleStr;
	private String addTitleStr;
	/**
	 * Loader holding every choice list. initBTJOnce reads it from the database once, and after
	 * that fillChoice only asks it for one list per id.
	 */
	private CaCataloguingM21Choice caCataloguingM21Choice = null;
	/**
	 * Current category letter. It starts as the constructor argument. getPFieldInfo replaces it
	 * with the first character of the stored part at position 0, and the item listener replaces it
	 * when the user picks a category. fillChoices, initListeners, setFiled007Options,
	 * make007FildsViselbel and getCarrierTypeLen all branch on it.
	 */
	private String catOfMat;
	/**
	 * Starts true, so item events raised while combos are filled and preset are ignored. setData
	 * sets it false only as its last step, and the category branch of the item listener sets it
	 * true again while it rebuilds the string.
	 */
	private boolean disableItemListner = true;

	
	/**
	 * Shared focus handler for the three free-text fields. The constructor creates it, together
	 * with lSymText, before calling initListeners(true), because the c, h and m branches there
	 * attach both to their text fields.
	 */
	private SymFocus symFocus;
	private M21SymText lSymText;

	/**
	 * The field string being edited. It is read-only, so its text changes only through the
	 * position writers below, and getData reads its final text. The character index is the
	 * position: index 0 holds the category letter, and index 1 holds the specific material
	 * designation in every category.
	 */
	private JTextField marc21Field007TxtFld = new JTextField();
	private JLabel categoryOfMaterialLbl = new JLabel();
	/**
	 * Picks the category written at position 0. Its list starts with a single-space entry, which
	 * the item listener treats as clearing the field and hiding every position control.
	 */
	private BookitCodeJComboBox categoryOfMaterialChoice = new BookitCodeJComboBox();
	/**
	 * Shared label for position 1. One designation combo per category follows it, and
	 * make007FildsViselbel shows at most the current category's combo next to it.
	 */
	private JLabel specificMaterialDesignationLbl = new JLabel();
	private BookitCodeJComboBox mapSpecMatDesignChoice = new BookitCodeJComboBox();
	private BookitCodeJComboBox electSpecMatDesignChoice = new BookitCodeJComboBox();
	private BookitCodeJComboBox globeSpecMatDesignChoice = new BookitCodeJComboBox();
	private BookitCodeJComboBox tactileSpecMatDesignChoice = new BookitCodeJComboBox();
	private BookitCodeJComboBox projectedSpecMatDesignChoice = new BookitCodeJComboBox();
	private BookitCodeJComboBox microFormSpecMatDesignChoice = new BookitCodeJComboBox();
	private BookitCodeJComboBox nonProjGraphSpecMatDesignChoice = new BookitCodeJComboBox();
	private BookitCodeJComboBox motionPicSpecMatDesignChoice = new BookitCodeJComboBox();
	private BookitCodeJComboBox kitSpecMatDesignChoice = new BookitCodeJComboBox();
	private BookitCodeJComboBox notatedMusSpecMatDesignChoice = new BookitCodeJComboBox();
	private BookitCodeJComboBox renSensingImageSpecMatDesignChoice = new BookitCodeJComboBox();
	private BookitCodeJComboBox soundRecSpecMatDesignChoice = new BookitCodeJComboBox();
	private BookitCodeJComboBox textSpecMatDesignChoice = new BookitCodeJComboBox();
	private BookitCodeJComboBox videoRecSpecMatDesignChoice = new BookitCodeJComboBox();
	private BookitCodeJComboBox unSpecSpecMatDesignChoice = new BookitCodeJComboBox();
	/**
	 * Position 3 label, shared by the color combos of categories a, c, d, g, k, m and v. Category
	 * h's color combo sits at position 9 under color09Lbl instead.
	 */
	private JLabel color03Lbl = new JLabel();
	private BookitCodeJComboBox mapColorChoice = new BookitCodeJComboBox();
	private BookitCodeJComboBox  electColorChoice = new BookitCodeJComboBox();
	private BookitCodeJComboBox  globeColorChoice = new BookitCodeJComboBox();
	private BookitCodeJComboBox  projectedColorChoice = new BookitCodeJComboBox();
	private BookitCodeJComboBox  nonProjGraphColorChoice = new BookitCodeJComboBox();
	private BookitCodeJComboBox  motionPicColorChoice = new BookitCodeJComboBox();
	private BookitCodeJComboBox  videoRecColorChoice = new BookitCodeJComboBox();
	private JLabel classOfBraille1Lbl = new JLabel();
	private BookitCodeJComboBox classOfBraille1Choice = new BookitCodeJComboBox();
	private JLabel pos_negAspect03Lbl = new JLabel();
	private BookitCodeJComboBox pos_negAspect03Choice = new BookitCodeJComboBox();
	private JLabel altitudeOfSensorLbl = new JLabel();
	private BookitCodeJComboBox altitudeOfSensorChoice = new BookitCodeJComboBox();
	private JLabel speedLbl = new JLabel();
	private BookitCodeJComboBox speedChoice = new BookitCodeJComboBox();
	private JLabel physicalMediumLbl = new JLabel();
	private BookitCodeJComboBox mapPhysicalMediumChoice = new BookitCodeJComboBox();
	private BookitCodeJComboBox  globePhysicalMediumChoice = new BookitCodeJComboBox();
	private JLabel classOfBraille2Lbl = new JLabel();
	private BookitCodeJComboBox classOfBraille2Choice = new BookitCodeJComboBox();
	private JLabel dimensions04Lbl = new JLabel();
	private BookitCodeJComboBox electDimensionsChoice = new BookitCodeJComboBox();
	private BookitCodeJComboBox microFormDimensionsChoice = new BookitCodeJComboBox();
	private JLabel baseOfEmulsionLbl = new JLabel();
	private BookitCodeJComboBox baseOfEmulsionChoice = new BookitCodeJComboBox();
	private JLabel primarySupportMaterialLbl = new JLabel();
	private BookitCodeJComboBox primarySupportMaterialChoice = new BookitCodeJComboBox();
	private JLabel motionPictureFormatLbl = new JLabel();
	private BookitCodeJComboBox motionPictureFormatChoice = new BookitCodeJComboBox();
	private JLabel attitudeOfSensorLbl = new JLabel();
	private BookitCodeJComboBox attitudeOfSensorChoice = new BookitCodeJComboBox();
	private JLabel configOfPlayback04Lbl = new JLabel();
	private BookitCodeJComboBox configOfPlayback04Choice = new BookitCodeJComboBox();
	private JLabel videorecordingFormatLbl = new JLabel();
	private BookitCodeJComboBox videorecordingFormatChoice = new BookitCodeJComboBox();
	private JLabel typeOfReproductionLbl = new JLabel();
	private BookitCodeJComboBox mapTypeOfReproductionChoice = new BookitCodeJComboBox();
	private BookitCodeJComboBox globeTypeOfReproductionChoice = new BookitCodeJComboBox();
	private JLabel soundLbl = new JLabel();
	private BookitCodeJComboBox soundChoice = new BookitCodeJComboBox();
	private JLabel levelOfContractionLbl = new JLabel();
	private BookitCodeJComboBox levelOfContractionChoice = new BookitCodeJComboBox();
	private JLabel soundOnMediumLbl = new JLabel();
	private BookitCodeJComboBox projectedSoundOnMediumChoice = new BookitCodeJComboBox();
	private BookitCodeJComboBox motionPicSoundOnMediumChoice = new BookitCodeJComboBox();
	private BookitCodeJComboBox videoRecSoundOnMediumChoice = new BookitCodeJComboBox();
	private JLabel reductionRatioRangeLbl = new JLabel();
	private BookitCodeJComboBox reductionRatioRangeChoice = new BookitCodeJComboBox();
	private JLabel secondarySupportMaterial05Lbl = new JLabel();
	private BookitCodeJComboBox secondarySupportMaterial05Choice = new BookitCodeJComboBox();
	private JLabel cloudCoverLbl = new JLabel();
	private BookitCodeJComboBox cloudCoverChoice = new BookitCodeJComboBox();
	private JLabel grooveWidth_pitchLbl = new JLabel();
	private BookitCodeJComboBox grooveWidth_pitchChoice = new BookitCodeJComboBox();
	private JLabel production_reprodDetailsLbl = new JLabel();
	private BookitCodeJComboBox production_reprodDetailsChoice = new BookitCodeJComboBox();
	private JLabel imageBitDepthLbl = new JLabel();
	/**
	 * Free text for positions 6 to 8 in category c. It is checked with CHECK_000_TO_999_N_M, so
	 * exactly three characters are needed: three digits, 'nnn', 'mmm', '|||', '---' or three
	 * blanks.
	 */
	private JTextField imageBitDepthTxtFld = new JTextField();
	private JLabel brailleMusicFormat1Lbl = new JLabel();
	private BookitCodeJComboBox brailleMusicFormat1Choice = new BookitCodeJComboBox();
	private JLabel mediumForSoundLbl = new JLabel();
	private BookitCodeJComboBox projectedMediumForSoundChoice = new BookitCodeJComboBox();
	private BookitCodeJComboBox motionPicMediumForSoundChoice = new BookitCodeJComboBox();
	private BookitCodeJComboBox videoRecMediumForSoundChoice = new BookitCodeJComboBox();
	private JLabel reductionRatioLbl = new JLabel();
	/**
	 * Free text for positions 6 to 8 in category h. It is checked with CHECK_000_TO_999, which
	 * accepts digits, blanks, all '|' or all '-', but not all 'n' or all 'm'.
	 */
	private JTextField reductionRatioTxtFld = new JTextField();
	private JLabel platformConstructionTypeLbl = new JLabel();
	private BookitCodeJComboBox platformConstructionTypeChoice = new BookitCodeJComboBox();
	private JLabel dimensions06Lbl = new JLabel();
	private BookitCodeJComboBox soundRecDimensionsChoice = new BookitCodeJComboBox();
	private JLabel pos_negAspect07Lbl = new JLabel();
	private BookitCodeJComboBox pos_negAspect07Choice = new BookitCodeJComboBox();
	private JLabel brailleMusicFormat2Lbl = new JLabel();
	private BookitCodeJComboBox brailleMusicFormat2Choice = new BookitCodeJComboBox();
	private JLabel dimensions07Lbl = new JLabel();
	private BookitCodeJComboBox projectedDimensionsChoice = new BookitCodeJComboBox();
	private BookitCodeJComboBox motionPicDimensionsChoice = new BookitCodeJComboBox();
	private BookitCodeJComboBox videoRecDimensionsChoice = new BookitCodeJComboBox();
	private JLabel platformUseCategoryLbl = new JLabel();
	private BookitCodeJComboBox platformUseCategoryChoice = new BookitCodeJComboBox();
	private JLabel tapeWidthLbl = new JLabel();
	private BookitCodeJComboBox tapeWidthChoice = new BookitCodeJComboBox();
	private JLabel brailleMusicFormat3Lbl = new JLabel();
	private BookitCodeJComboBox brailleMusicFormat3Choice = new BookitCodeJComboBox();
	private JLabel secondarySupportMaterial08Lbl = new JLabel();
	private BookitCodeJComboBox secondarySupportMaterial08Choice = new BookitCodeJComboBox();
	private JLabel configOfPlayback08Lbl = new JLabel();
	private BookitCodeJComboBox motionPicConfigOfPlaybackChoice = new BookitCodeJComboBox();
	private BookitCodeJComboBox videoRecConfigOfPlaybackChoice = new BookitCodeJComboBox();
	private JLabel sensorTypeLbl = new JLabel();
	private BookitCodeJComboBox sensorTypeChoice = new BookitCodeJComboBox();
	private JLabel tapeConfigurationLbl = new JLabel();
	private BookitCodeJComboBox tapeConfigurationChoice = new BookitCodeJComboBox();
	private JLabel specialPhysicalCharacteristicsLbl = new JLabel();
	private BookitCodeJComboBox specialPhysicalCharacteristicsChoice = new BookitCodeJComboBox();
	private JLabel fileFormatsLbl = new JLabel();
	private BookitCodeJComboBox fileFormatsChoice = new BookitCodeJComboBox();
	private JLabel color09Lbl = new JLabel();
	private BookitCodeJComboBox microFormColorChoice = new BookitCodeJComboBox();
	private JLabel productionElementsLbl = new JLabel();
	private BookitCodeJComboBox productionElementsChoice = new BookitCodeJComboBox();	
	private JLabel dataTypeLbl = new JLabel();
	private BookitCodeJComboBox dataTypeChoice = new BookitCodeJComboBox();
	private JLabel kindOfDiscCylinderTapeLbl = new JLabel();
	private BookitCodeJComboBox kindOfDiscCylinderTapeChoice = new BookitCodeJComboBox();
	private JLabel emulsionOnFilmLbl = new JLabel();
	private BookitCodeJComboBox emulsionOnFilmChoice = new BookitCodeJComboBox();
	private JLabel qualityAssuranceTargetsLbl = new JLabel();
	private BookitCodeJComboBox qualityAssuranceTargetsChoice = new BookitCodeJComboBox();
	private JLabel pos_negAspect10Lbl = new JLabel();
	private BookitCodeJComboBox pos_negAspect10Choice = new BookitCodeJComboBox();
	private JLabel kindOfMaterialLbl = new JLabel();
	private BookitCodeJComboBox kindOfMaterialChoice = new BookitCodeJComboBox();
	private JLabel generationLbl = new JLabel();
	private BookitCodeJComboBox microFormGenerationChoice = new BookitCodeJComboBox();
	private BookitCodeJComboBox motionPicGenerationChoice = new BookitCodeJComboBox();
	private JLabel antecedent_SourceLbl = new JLabel();
	private BookitCodeJComboBox antecedent_SourceChoice = new BookitCodeJComboBox();
	private JLabel kindOfCuttingLbl = new JLabel();
	private BookitCodeJComboBox kindOfCuttingChoice = new BookitCodeJComboBox();
	private JLabel baseOfFilmLbl = new JLabel();
	private BookitCodeJComboBox microFormBaseOfFilmChoice = new BookitCodeJComboBox();
	private BookitCodeJComboBox motionPicBaseOfFilmChoice = new BookitCodeJComboBox();
	private JLabel levelOfCompressionLbl = new JLabel();
	private BookitCodeJComboBox levelOfCompressionChoice = new BookitCodeJComboBox();
	private JLabel specialPlaybackCharLbl = new JLabel();
	private BookitCodeJComboBox specialPlaybackCharChoice = new BookitCodeJComboBox();
	private JLabel refinedCatOfColorLbl = new JLabel();
	private BookitCodeJComboBox refinedCatOfColorChoice = new BookitCodeJComboBox();
	private JLabel reformattingQualityLbl = new JLabel();
	private BookitCodeJComboBox reformattingQualityChoice = new BookitCodeJComboBox();
	private JLabel captureAndStorageTechniqueLbl = new JLabel();
	private BookitCodeJComboBox captureAndStorageTechniqueChoice = new BookitCodeJComboBox();
	private JLabel kindOfColorStockOrPrintLbl = new JLabel();
	private BookitCodeJComboBox kindOfColorStockOrPrintChoice = new BookitCodeJComboBox();
	private JLabel deteriorationStageLbl = new JLabel();
	private BookitCodeJComboBox deteriorationStageChoice = new BookitCodeJComboBox();
	private JLabel completenessLbl = new JLabel();
	private BookitCodeJComboBox completenessChoice = new BookitCodeJComboBox();
	private JLabel filmInspectionDateLbl = new JLabel();
	/**
	 * Free text for positions 17 to 22 in category m. It is checked with CHECK_YEAR_MONTH, so it
	 * must be exactly six characters that are all digits, all blanks, all '|' or all '-'.
	 */
	private JTextField filmInspectionDateTxtFld = new JTextField();
	/**
	 * Empty spacer that grows in the button row, keeping the help button at the left and OK and
	 * Cancel at the right.
	 */
	private JLabel dummyLbl = new JLabel();	
	
	
	/**
	 * Asks the parent frame for the 007 format help. btjDialog_KeyPress also clicks it when F12 is
	 * pressed.
	 */
	private JButton fieldHelpBtn = new DefaultActionButton();
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();  



	
	/**************
	 *  Constructor
	 **************/
	public Field007Dlg(JFrame parent, boolean modal, String catOfMat) {
		// The constructor builds the dialog in a fixed order: layout, then loading in initBTJOnce,
		// then the lists for the starting category, then the listeners. Lists must exist before
		// listeners attach. catOfMat must not be null, since fillChoices calls equals on it and
		// would throw NullPointerException.
		super(parent, modal);
		
		// Stored first, because fillChoices and initListeners below choose their branch from it.
		this.catOfMat = catOfMat;
		
		/********************
		 * Initialize Components
		 ********************/
		setLayout(new MigLayout("fill"));

		// Keeps the dialog hidden while its components are added.
		setVisible(false);
		// The field string spans both grid columns above the label and control rows, with a fixed
		// width of 150.
		add(marc21Field007TxtFld, "span 2, aligny top, alignx center, w 150!, wrap");
		marc21Field007TxtFld.setEditable(false);
		marc21Field007TxtFld.setFont(BookitJFrame.monoSpacedFontS);
		add(categoryOfMaterialLbl);
		add(categoryOfMaterialChoice, "growx, pushx, wrap");
		
		// Hides every position control before the rows are added, so none shows until
		// make007FildsViselbel picks a category.
		makeAll007FildsInviselbel();
		
		// hidemode 3 takes a hidden component out of the MigLayout grid. Of the combos added after
		// this shared label, only the one left visible fills the cell beside it.
		add(specificMaterialDesignationLbl, "hidemode 3");
		add(mapSpecMatDesignChoice, "growx, pushx, wrap, hidemode 3");
		add(electSpecMatDesignChoice, "growx, pushx, wrap, hidemode 3");
		add(globeSpecMatDesignChoice, "growx, pushx, wrap, hidemode 3");
		add(tactileSpecMatDesignChoice, "growx, pushx, wrap, hidemode 3");
		add(projectedSpecMatDesignChoice, "growx, pushx, wrap, hidemode 3");
		add(microFormSpecMatDesignChoice, "growx, pushx, wrap, hidemode 3");
		add(nonProjGraphSpecMatDesignChoice, "growx, pushx, wrap, hidemode 3");
		add(motionPicSpecMatDesignChoice, "growx, pushx, wrap, hidemode 3");		
		add(kitSpecMatDesignChoice, "growx, pushx, wrap, hidemode 3");
		add(notatedMusSpecMatDesignChoice, "growx, pushx, wrap, hidemode 3");
		add(renSensingImageSpecMatDesignChoice, "growx, pushx, wrap, hidemode 3");
		add(soundRecSpecMatDesignChoice, "growx, pushx, wrap, hidemode 3");					
		add(textSpecMatDesignChoice, "growx, pushx, wrap, hidemode 3");
		add(videoRecSpecMatDesignChoice, "growx, pushx, wrap, hidemode 3");
		add(unSpecSpecMatDesignChoice, "growx, pushx, wrap, hidemode 3");
				
		// Position 3 row: one label followed by seven categories' color combos, only one of them
		// shown at a time.
		add(color03Lbl, "hidemode 3");
		add(mapColorChoice, "growx, pushx, wrap, hidemode 3");
		add(electColorChoice, "growx, pushx, wrap, hidemode 3");
		add(globeColorChoice, "growx, pushx, wrap, hidemode 3");
		add(projectedColorChoice, "growx, pushx, wrap, hidemode 3");		
		add(nonProjGraphColorChoice, "growx, pushx, wrap, hidemode 3");
		add(motionPicColorChoice, "growx, pushx, wrap, hidemode 3");
		add(videoRecColorChoice, "growx, pushx, wrap, hidemode 3");
		
		add(classOfBraille1Lbl, "hidemode 3");
		add(classOfBraille1Choice, "growx, pushx, wrap, hidemode 3");
		
		add(pos_negAspect03Lbl, "hidemode 3");
		add(pos_negAspect03Choice, "growx, pushx, wrap, hidemode 3");
		
		add(altitudeOfSensorLbl, "hidemode 3");
		add(altitudeOfSensorChoice, "growx, pushx, wrap, hidemode 3");
		
		add(speedLbl, "hidemode 3");
		add(speedChoice, "growx, pushx, wrap, hidemode 3");
		
		add(physicalMediumLbl, "hidemode 3");
		add(mapPhysicalMediumChoice, "growx, pushx, wrap, hidemode 3");
		add(globePhysicalMediumChoice, "growx, pushx, wrap, hidemode 3");		
		// Category f uses a second class-of-braille combo for position 4, under its own label and
		// filled from the same list as the position 3 combo.
		add(classOfBraille2Lbl, "hidemode 3");
		add(classOfBraille2Choice, "growx, pushx, wrap, hidemode 3");
		
		add(dimensions04Lbl, "hidemode 3");
		add(electDimensionsChoice, "growx, pushx, wrap, hidemode 3");
		add(microFormDimensionsChoice, "growx, pushx, wrap, hidemode 3");
		
		add(baseOfEmulsionLbl, "hidemode 3");
		add(baseOfEmulsionChoice, "growx, pushx, wrap, hidemode 3");
		
		add(primarySupportMaterialLbl, "hidemode 3");
		add(primarySupportMaterialChoice, "growx, pushx, wrap, hidemode 3");
		
		add(motionPictureFormatLbl, "hidemode 3");
		add(motionPictureFormatChoice, "growx, pushx, wrap, hidemode 3");
		
		add(attitudeOfSensorLbl, "hidemode 3");
		add(attitudeOfSensorChoice, "growx, pushx, wrap, hidemode 3");
		
		add(configOfPlayback04Lbl, "hidemode 3");
		add(configOfPlayback04Choice, "growx, pushx, wrap, hidemode 3");
		
		add(videorecordingFormatLbl, "hidemode 3");
		add(videorecordingFormatChoice, "growx, pushx, wrap, hidemode 3");		
		add(typeOfReproductionLbl, "hidemode 3");
		add(mapTypeOfReproductionChoice, "growx, pushx, wrap, hidemode 3");
		add(globeTypeOfReproductionChoice, "growx, pushx, wrap, hidemode 3");		
		add(soundLbl, "hidemode 3");
		add(soundChoice, "growx, pushx, wrap, hidemode 3");
		
		add(levelOfContractionLbl, "hidemode 3");
		add(levelOfContractionChoice, "growx, pushx, wrap, hidemode 3");		
		add(soundOnMediumLbl, "hidemode 3");
		add(projectedSoundOnMediumChoice, "growx, pushx, wrap, hidemode 3");
		add(motionPicSoundOnMediumChoice, "growx, pushx, wrap, hidemode 3");
		add(videoRecSoundOnMediumChoice, "growx, pushx, wrap, hidemode 3");		
		add(reductionRatioRangeLbl, "hidemode 3");
		add(reductionRatioRangeChoice, "growx, pushx, wrap, hidemode 3");
		
		add(secondarySupportMaterial05Lbl, "hidemode 3");
		add(secondarySupportMaterial05Choice, "growx, pushx, wrap, hidemode 3");
		
		add(cloudCoverLbl, "hidemode 3");
		add(cloudCoverChoice, "growx, pushx, wrap, hidemode 3");
		
		add(grooveWidth_pitchLbl, "hidemode 3");
		add(grooveWidth_pitchChoice, "growx, pushx, wrap, hidemode 3");
		
		add(production_reprodDetailsLbl, "hidemode 3");
		add(production_reprodDetailsChoice, "growx, pushx, wrap, hidemode 3");
		
		// A text field instead of a combo, because positions 6 to 8 here take a three-character
		// value typed by the user.
		add(imageBitDepthLbl, "hidemode 3");
		add(imageBitDepthTxtFld, "growx, pushx, wrap, hidemode 3");
		
		add(brailleMusicFormat1Lbl, "hidemode 3");
		add(brailleMusicFormat1Choice, "growx, pushx, wrap, hidemode 3");		
		add(mediumForSoundLbl, "hidemode 3");
		add(projectedMediumForSoundChoice, "growx, pushx, wrap, hidemode 3");
		add(motionPicMediumForSoundChoice, "growx, pushx, wrap, hidemode 3");
		add(videoRecMediumForSoundChoice, "growx, pushx, wrap, hidemode 3");		
		add(reductionRatioLbl, "hidemode 3");
		add(reductionRatioTxtFld, "growx, pushx, wrap, hidemode 3");
		
		add(platformConstructionTypeLbl, "hidemode 3");
		add(platformConstructionTypeChoice, "growx, pushx, wrap, hidemode 3");
		
		add(dimensions06Lbl, "hidemode 3");
		add(soundRecDimensionsChoice, "growx, pushx, wrap, hidemode 3");
		
		add(pos_negAspect07Lbl, "hidemode 3");
		add(pos_negAspect07Choice, "growx, pushx, wrap, hidemode 3");
		
		add(brailleMusicFormat2Lbl, "hidemode 3");
		add(brailleMusicFormat2Choice, "growx, pushx, wrap, hidemode 3");		
		add(dimensions07Lbl, "hidemode 3");
		add(projectedDimensionsChoice, "growx, pushx, wrap, hidemode 3");
		add(motionPicDimensionsChoice, "growx, pushx, wrap, hidemode 3");
		add(videoRecDimensionsChoice, "growx, pushx, wrap, hidemode 3");		
		add(platformUseCategoryLbl, "hidemode 3");
		add(platformUseCategoryChoice, "growx, pushx, wrap, hidemode 3");
		
		add(tapeWidthLbl, "hidemode 3");
		add(tapeWidthChoice, "growx, pushx, wrap, hidemode 3");		
		add(brailleMusicFormat3Lbl, "hidemode 3");
		add(brailleMusicFormat3Choice, "growx, pushx, wrap, hidemode 3");
		
		add(secondarySupportMaterial08Lbl, "hidemode 3");
		add(secondarySupportMaterial08Choice, "growx, pushx, wrap, hidemode 3");
		
		add(configOfPlayback08Lbl, "hidemode 3");
		add(motionPicConfigOfPlaybackChoice, "growx, pushx, wrap, hidemode 3");
		add(videoRecConfigOfPlaybackChoice, "growx, pushx, wrap, hidemode 3");
		
		add(sensorTypeLbl, "hidemode 3");
		add(sensorTypeChoice, "growx, pushx, wrap, hidemode 3");
		
		add(tapeConfigurationLbl, "hidemode 3");
		add(tapeConfigurationChoice, "growx, pushx, wrap, hidemode 3");
		
		add(specialPhysicalCharacteristicsLbl, "hidemode 3");
		add(specialPhysicalCharacteristicsChoice, "growx, pushx, wrap, hidemode 3");		
		add(fileFormatsLbl, "hidemode 3");
		add(fileFormatsChoice, "growx, pushx, wrap, hidemode 3");
		
		add(color09Lbl, "hidemode 3");
		add(microFormColorChoice, "growx, pushx, wrap, hidemode 3");		
		add(productionElementsLbl, "hidemode 3");
		add(productionElementsChoice, "growx, pushx, wrap, hidemode 3");
		
		add(dataTypeLbl, "hidemode 3");
		add(dataTypeChoice, "growx, pushx, wrap, hidemode 3");
		
		add(kindOfDiscCylinderTapeLbl, "hidemode 3");
		add(kindOfDiscCylinderTapeChoice, "growx, pushx, wrap, hidemode 3");
		
		add(emulsionOnFilmLbl, "hidemode 3");
		add(emulsionOnFilmChoice, "growx, pushx, wrap, hidemode 3");
		
		add(qualityAssuranceTargetsLbl, "hidemode 3");
		add(qualityAssuranceTargetsChoice, "growx, pushx, wrap, hidemode 3");
		
		add(pos_negAspect10Lbl, "hidemode 3");
		add(pos_negAspect10Choice, "growx, pushx, wrap, hidemode 3");
		
		add(kindOfMaterialLbl, "hidemode 3");
		add(kindOfMaterialChoice, "growx, pushx, wrap, hidemode 3");
		
		add(generationLbl, "hidemode 3");
		add(microFormGenerationChoice, "growx, pushx, wrap, hidemode 3");
		add(motionPicGenerationChoice, "growx, pushx, wrap, hidemode 3");
		
		add(antecedent_SourceLbl, "hidemode 3");
		add(antecedent_SourceChoice, "growx, pushx, wrap, hidemode 3");
		
		add(kindOfCuttingLbl, "hidemode 3");
		add(kindOfCuttingChoice, "growx, pushx, wrap, hidemode 3");
		
		add(baseOfFilmLbl, "hidemode 3");
		add(microFormBaseOfFilmChoice, "growx, pushx, wrap, hidemode 3");
		add(motionPicBaseOfFilmChoice, "growx, pushx, wrap, hidemode 3");
		
		add(levelOfCompressionLbl, "hidemode 3");
		add(levelOfCompressionChoice, "growx, pushx, wrap, hidemode 3");
		
		add(specialPlaybackCharLbl, "hidemode 3");
		add(specialPlaybackCharChoice, "growx, pushx, wrap, hidemode 3");
		
		add(refinedCatOfColorLbl, "hidemode 3");
		add(refinedCatOfColorChoice, "growx, pushx, wrap, hidemode 3");
		
		add(reformattingQualityLbl, "hidemode 3");
		add(reformattingQualityChoice, "growx, pushx, wrap, hidemode 3");
		
		add(captureAndStorageTechniqueLbl, "hidemode 3");
		add(captureAndStorageTechniqueChoice, "growx, pushx, wrap, hidemode 3");
		
		// These last four rows belong to category m only: positions 14, 15 and 16 and the
		// inspection date text at 17 to 22.
		add(kindOfColorStockOrPrintLbl);
		add(kindOfColorStockOrPrintChoice, "growx, pushx, wrap");
		
		add(deteriorationStageLbl);
		add(deteriorationStageChoice, "growx, pushx, wrap");
		
		add(completenessLbl);
		add(completenessChoice, "growx, pushx, wrap");
		
		add(filmInspectionDateLbl);
		add(filmInspectionDateTxtFld, "growx, pushx, wrap");
		
        /********************
         * Buttons
         ********************/

        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(fieldHelpBtn);
        buttonPanel.add(dummyLbl, "growx, pushx");
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);

        // Spans both columns so the button row stretches across the dialog.
        add(buttonPanel, "span 2, growx, pushx");  
		
		
		
		/********************
		 * Initialize
		 ********************/
		
		initBTJOnce();						
		// initBTJOnce, just before, creates the loader and the tracking vectors that fillChoices
		// and initListeners need, so this order has to stay.
		initBTJ();	
	    // Fills the category combo and the lists for the constructor's category. Later calls from
	    // setData and from the item listener fill other categories when needed.
	    fillChoices(true);
	    	    
	    
        /********************
         * Add Listeners
         ********************/


        SymAction lSymAction = new SymAction();
        // One SymAction serves all three buttons and dispatches by event source.
        fieldHelpBtn.addActionListener(lSymAction);
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        symFocus = new SymFocus();
        lSymText = new M21SymText();
        
        // The first-time call attaches the category combo's listener and its position 0 tooltip,
        // then the listeners and tooltips of catOfMat's group. symFocus and lSymText must already
        // exist at this point.
        initListeners(true);                
		     	 	   	    

		
		/*******************
		 * Pack Dialog
		 *******************/
		
		pack();
	}
    
    
	/***********
	 * Initialize all user strings.
	 ***********/

	public void initTexts() {
		// Both titles are stored rather than set here, because which one applies depends on the
		// dialog type, which is known only in setDlgInfo or reInitiate.
		modifyTitleStr = getString("title_mod_marc21_007");
		addTitleStr = getString("title_add_marc21_007");
		
        /********************
         * Buttons
         ********************/
		
		fieldHelpBtn.setText(getString("txt_field_help") + " F12");
        // The help button text set just above names F12, the key btjDialog_KeyPress maps to that
        // button.
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        
        /********************
         * Labels
         ********************/
        categoryOfMaterialLbl.setText(getString("lbl_category_of_material"));
        // Labels for the same meaning at different positions use the same key, for example
        // color03Lbl and color09Lbl both take lbl_color, and dimensions04Lbl, dimensions06Lbl and
        // dimensions07Lbl all take lbl_dimensions.
        specificMaterialDesignationLbl.setText(getString("lbl_specific_material_designation"));
        color03Lbl.setText(getString("lbl_color"));
        classOfBraille1Lbl.setText(getString("lbl_class_of_braille"));
        pos_negAspect03Lbl.setText(getString("lbl_polarity"));
        altitudeOfSensorLbl.setText(getString("lbl_altitude_of_sensor"));
        speedLbl.setText(getString("lbl_speed"));
        physicalMediumLbl.setText(getString("lbl_physical_medium"));
        classOfBraille2Lbl.setText(getString("lbl_class_of_braille"));
        dimensions04Lbl.setText(getString("lbl_dimensions"));
        baseOfEmulsionLbl.setText(getString("lbl_base_of_emulsion"));
        primarySupportMaterialLbl.setText(getString("lbl_primary_support_material"));
        motionPictureFormatLbl.setText(getString("lbl_motion_picture_format"));
        attitudeOfSensorLbl.setText(getString("lbl_attitude_of_sensor"));
        configOfPlayback04Lbl.setText(getString("lbl_config_of_playback"));
        videorecordingFormatLbl.setText(getString("lbl_format"));
        typeOfReproductionLbl.setText(getString("lbl_type_of_reproduction"));
        soundLbl.setText(getString("lbl_sound"));
        levelOfContractionLbl.setText(getString("lbl_contraction"));
        // soundOnMediumLbl reuses lbl_sound, the same text as soundLbl, which serves position 5
        // for category c.
        soundOnMediumLbl.setText(getString("lbl_sound"));
        reductionRatioRangeLbl.setText(getString("lbl_reduction_ratio_range"));
        secondarySupportMaterial05Lbl.setText(getString("lbl_secondary_support_material"));
        cloudCoverLbl.setText(getString("lbl_cloud_cover"));
        grooveWidth_pitchLbl.setText(getString("lbl_groove_width_pitch"));
        production_reprodDetailsLbl.setText(getString("lbl_production_reprod_details"));
        imageBitDepthLbl.setText(getString("lbl_image_bit_depth"));
        brailleMusicFormat1Lbl.setText(getString("lbl_braille_music_format"));
        mediumForSoundLbl.setText(getString("lbl_medium_for_sound"));
        reductionRatioLbl.setText(getString("lbl_reduction_ratio"));
        platformConstructionTypeLbl.setText(getString("lbl_platform_construction_type"));
        dimensions06Lbl.setText(getString("lbl_dimensions"));
        pos_negAspect07Lbl.setText(getString("lbl_polarity"));
        brailleMusicFormat2Lbl.setText(getString("lbl_braille_music_format"));
        dimensions07Lbl.setText(getString("lbl_dimensions"));
        platformUseCategoryLbl.setText(getString("lbl_platform_use_cat"));
        tapeWidthLbl.setText(getString("lbl_tape_width"));
        brailleMusicFormat3Lbl.setText(getString("lbl_braille_music_format"));
        secondarySupportMaterial08Lbl.setText(getString("lbl_secondary_support_material"));
        configOfPlayback08Lbl.setText(getString("lbl_config_of_playback"));
        sensorTypeLbl.setText(getString("lbl_sensor_type"));
        tapeConfigurationLbl.setText(getString("lbl_tape_config"));
        specialPhysicalCharacteristicsLbl.setText(getString("lbl_special_physical_char"));
        fileFormatsLbl.setText(getString("lbl_file_format"));
        color09Lbl.setText(getString("lbl_color"));
        productionElementsLbl.setText(getString("lbl_production_elements"));
        dataTypeLbl.setText(getString("lbl_data_type"));
        kindOfDiscCylinderTapeLbl.setText(getString("lbl_kind_of_disc_cylinder_tape"));
        emulsionOnFilmLbl.setText(getString("lbl_emulsion_on_film"));
        qualityAssuranceTargetsLbl.setText(getString("lbl_quality_assurance_target"));
        pos_negAspect10Lbl.setText(getString("lbl_polarity"));
        kindOfMaterialLbl.setText(getString("lbl_kind_of_material"));
        generationLbl.setText(getString("lbl_generation"));
        antecedent_SourceLbl.setText(getString("lbl_source"));
        kindOfCuttingLbl.setText(getString("lbl_kind_of_cutting"));
        baseOfFilmLbl.setText(getString("lbl_base_of_film"));
        levelOfCompressionLbl.setText(getString("lbl_level_of_compression"));
        specialPlaybackCharLbl.setText(getString("lbl_special_playback_char"));
        refinedCatOfColorLbl.setText(getString("lbl_refined_cat_of_color"));
        reformattingQualityLbl.setText(getString("lbl_reformatting_quality"));
        captureAndStorageTechniqueLbl.setText(getString("lbl_capture_and_storage"));
        kindOfColorStockOrPrintLbl.setText(getString("lbl_kind_of_color_stock_or_print"));
        deteriorationStageLbl.setText(getString("lbl_deterioration_stage"));
        completenessLbl.setText(getString("lbl_completeness"));
        filmInspectionDateLbl.setText(getString("lbl_film_inspection_date"));

        
	}
  
	
	/******************
	 * Initialze for BTJDialog model
	 ******************/
	
	private void initBTJOnce() {
		// Hands OK and Cancel to the base dialog as its close and cancel buttons.
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn); 
		// Gets the database connection from the parent frame, which must be a BookitJFrame or this
		// cast throws ClassCastException.
		caCataloguingM21Choice = new CaCataloguingM21Choice(((BookitJFrame) parentFrame).dbConn);
		try {
			// Reads every choice list at once. fillChoice later only looks one up by id.
			caCataloguingM21Choice.getAllChoices();
		} catch (SQLException e) {
			// A database error is shown in an info dialog and construction carries on.
			displayInfoDlg(e.getMessage());
		}
		// Created here, before fillChoices(true) and initListeners(true) call contains on them.
		// Until then both fields are null.
		choiseFilled = new Vector<String>();
		haveListner = new Vector<String>();
	}
	

	
	/**
	 * Fills the combos of the current category, once per category. choiseFilled records each
	 * category done, so calling again for a filled category leaves its lists and selections alone.
	 * firstTime also fills the category combo, which only the constructor needs. Any letter other
	 * than a, c, d, f, g, h, k, m, o, q, r, s, t, v or z fills nothing.
	 */
	private void fillChoices(boolean firstTime){
		
		if (firstTime) {
			fillChoice(categoryOfMaterialChoice, F007CATEGORYOFMATERIAL, ADD_NO_CHOICE_MADE);
		}
		
	    // Each branch ends by adding the letter to choiseFilled, which is what stops the branch
	    // from running again.
	    if (catOfMat.equals("a") && ! (choiseFilled.contains(catOfMat))) {
			fillChoice(mapSpecMatDesignChoice, F007MAPSSPECMATDESIGN, ADD_VBAR_CHAR);
			fillChoice(mapColorChoice, F007MAPSCOLOR, ADD_VBAR_CHAR);
			fillChoice(mapPhysicalMediumChoice, F007MAPSPHYSICALMEDIUM, ADD_VBAR_CHAR);
			fillChoice(mapTypeOfReproductionChoice, F007MAPSTYPEOFREPRODUCTION, ADD_VBAR_CHAR);
			fillChoice(production_reprodDetailsChoice, F007MAPSRODUCTIONDETAILS, ADD_VBAR_CHAR);
			fillChoice(pos_negAspect07Choice, F007MAPSPOSITIVENEGATIVE, ADD_VBAR_CHAR);
			choiseFilled.add(catOfMat);
	    } else if (catOfMat.equals("c") && ! (choiseFilled.contains(catOfMat))) {
	    	fillChoice(electSpecMatDesignChoice, F007ELECTSPECMATDESIGN, ADD_VBAR_CHAR);
	    	fillChoice(electColorChoice, F007ELECTCOLOR, ADD_VBAR_CHAR);
	    	fillChoice(electDimensionsChoice, F007ELECTDIMENSIONS, ADD_VBAR_CHAR);
	    	fillChoice(soundChoice, F007ELECTSOUND, ADD_VBAR_CHAR);
	    	fillChoice(fileFormatsChoice, F007ELECTFILEFORMAT, ADD_VBAR_CHAR);
	    	fillChoice(qualityAssuranceTargetsChoice, F007ELECTQUALITYASS, ADD_VBAR_CHAR);
	    	fillChoice(antecedent_SourceChoice, F007ELECTSOURCE, ADD_VBAR_CHAR);
	    	fillChoice(levelOfCompressionChoice, F007ELECTCOMPRESSION, ADD_VBAR_CHAR);
	    	fillChoice(reformattingQualityChoice, F007ELECTREFORMATTINGQUAL, ADD_VBAR_CHAR);
	    	choiseFilled.add(catOfMat);
	    } else if (catOfMat.equals("d") && ! (choiseFilled.contains(catOfMat))) {
	    	fillChoice(globeSpecMatDesignChoice, F007GLOBESPECMATDESIGN, ADD_VBAR_CHAR);
	    	fillChoice(globeColorChoice, F007GLOBECOLOR, ADD_VBAR_CHAR);
	    	fillChoice(globePhysicalMediumChoice, F007GLOBEPHYSICALMEDIUM, ADD_VBAR_CHAR);
	    	fillChoice(globeTypeOfReproductionChoice,F007GLOBETYPEOFREPRODUCTION, ADD_VBAR_CHAR);
	    	choiseFilled.add(catOfMat);
	    } else if (catOfMat.equals("f") && ! (choiseFilled.contains(catOfMat))) {
	    	fillChoice(tactileSpecMatDesignChoice, F007TACTILESPECMATDESIGN, ADD_VBAR_CHAR);
	    	fillChoice(classOfBraille1Choice, F007TACTILECLASSOFBRAILLEWR, ADD_VBAR_CHAR);
	    	// The position 4 combo gets the same list as the position 3 combo above it.
	    	fillChoice(classOfBraille2Choice, F007TACTILECLASSOFBRAILLEWR, ADD_VBAR_CHAR);
	    	fillChoice(levelOfContractionChoice, F007TACTILELEVELOFCONTRACTION, ADD_VBAR_CHAR);
	    	fillChoice(brailleMusicFormat1Choice, F007TACTILEBRAILLEMUSICFMT, ADD_VBAR_CHAR);
	    	fillChoice(brailleMusicFormat2Choice, F007TACTILEBRAILLEMUSICFMT, ADD_VBAR_CHAR);
	    	fillChoice(brailleMusicFormat3Choice, F007TACTILEBRAILLEMUSICFMT, ADD_VBAR_CHAR);
	    	fillChoice(specialPhysicalCharacteristicsChoice, F007TACTILESPECPHYSCHARACT, ADD_VBAR_CHAR);
	    	choiseFilled.add(catOfMat);
	    } else if (catOfMat.equals("g") && ! (choiseFilled.contains(catOfMat))) {
	    	fillChoice(projectedSpecMatDesignChoice, F007PROJECTEDSPECMATDESIGN, ADD_VBAR_CHAR);
	    	fillChoice(projectedColorChoice, F007PROJECTEDCOLOR, ADD_VBAR_CHAR);
	    	fillChoice(baseOfEmulsionChoice, F007PROJECTEDBASEOFEMUL, ADD_VBAR_CHAR);
	    	fillChoice(projectedSoundOnMediumChoice, F007PROJECTEDSOUNDONMEDIUM, ADD_VBAR_CHAR);
	    	fillChoice(projectedMediumForSoundChoice, F007PROJECTEDMEDIUMFORSOUND, ADD_VBAR_CHAR);
	    	fillChoice(projectedDimensionsChoice, F007PROJECTEDDIMENSIONS, ADD_VBAR_CHAR);
	    	fillChoice(secondarySupportMaterial08Choice, F007PROJECTEDSECONDSUPMAT, ADD_VBAR_CHAR);
	    	choiseFilled.add(catOfMat);
	    } else if (catOfMat.equals("h") && ! (choiseFilled.contains(catOfMat))) {
			fillChoice(microFormSpecMatDesignChoice, F007MICROFORMSPECMATDESIGN, ADD_VBAR_CHAR);
			fillChoice(pos_negAspect03Choice, F007MICROFORMPOSITIVENEGATIVE, ADD_VBAR_CHAR);
			fillChoice(microFormDimensionsChoice, F007MICROFORMDIMENSIONS, ADD_VBAR_CHAR);
			fillChoice(reductionRatioRangeChoice, F007MICROFORMREDUCTIONRATIORANGE, ADD_VBAR_CHAR);
			fillChoice(microFormColorChoice, F007MICROFORMCOLOR, ADD_VBAR_CHAR);
			fillChoice(emulsionOnFilmChoice, F007MICROFORMEMULSION, ADD_VBAR_CHAR);
			fillChoice(microFormGenerationChoice, F007MICROFORMGENERATION, ADD_VBAR_CHAR);
			fillChoice(microFormBaseOfFilmChoice, F007MICROFORMBASEOFFILM, ADD_VBAR_CHAR);
			choiseFilled.add(catOfMat);
	    } else if (catOfMat.equals("k") && ! (choiseFilled.contains(catOfMat))) {
	    	fillChoice(nonProjGraphSpecMatDesignChoice, F007NONPROJGRAPHSPECMATDESIGN, ADD_VBAR_CHAR);
	    	fillChoice(nonProjGraphColorChoice, F007NONPROJGRAPHCOLOR, ADD_VBAR_CHAR);
	    	fillChoice(primarySupportMaterialChoice, F007NONPROJGRAPHPRIMSUPPMAT, ADD_VBAR_CHAR);
	    	// The secondary support combo at position 5 gets the same list as the primary support
	    	// combo at position 4.
	    	fillChoice(secondarySupportMaterial05Choice, F007NONPROJGRAPHPRIMSUPPMAT, ADD_VBAR_CHAR);
	    	choiseFilled.add(catOfMat);
	    } else if (catOfMat.equals("m") && ! (choiseFilled.contains(catOfMat))) {
	    	fillChoice(motionPicSpecMatDesignChoice, F007MOTIONPICTSPECMATDESIGN, ADD_VBAR_CHAR);
	    	fillChoice(motionPicColorChoice, F007MOTIONPICTCOLOR, ADD_VBAR_CHAR);
	    	fillChoice(motionPictureFormatChoice, F007MOTIONPICTPRESFORMAT, ADD_VBAR_CHAR);
	    	fillChoice(motionPicSoundOnMediumChoice, F007MOTIONPICTSOUNDONMEDIUM, ADD_VBAR_CHAR);
	    	// These two combos are filled from the list ids named for categories g and h. The
	    	// combos themselves belong to category m and write positions 6 and 12.
	    	fillChoice(motionPicMediumForSoundChoice, F007PROJECTEDMEDIUMFORSOUND, ADD_VBAR_CHAR);
	    	fillChoice(motionPicDimensionsChoice, F007MOTIONPICTDIMENSIONS, ADD_VBAR_CHAR);
	    	fillChoice(motionPicConfigOfPlaybackChoice, F007MOTIONPICTCONFPLAYBCH, ADD_VBAR_CHAR);
	    	fillChoice(productionElementsChoice, F007MOTIONPICTPRODUCTIONELEM, ADD_VBAR_CHAR);
	    	fillChoice(pos_negAspect10Choice, F007MOTIONPICTPOSITIVENEGATIVE, ADD_VBAR_CHAR);
	    	fillChoice(motionPicGenerationChoice, F007MOTIONPICTGENERATION, ADD_VBAR_CHAR);
	    	fillChoice(motionPicBaseOfFilmChoice, F007MICROFORMBASEOFFILM, ADD_VBAR_CHAR);
	    	fillChoice(refinedCatOfColorChoice, F007MOTIONPICTREFCATCOLOR, ADD_VBAR_CHAR);
	    	fillChoice(kindOfColorStockOrPrintChoice, F007MOTIONPICTKINDOFCOLOR, ADD_VBAR_CHAR);
	    	fillChoice(deteriorationStageChoice, F007MOTIONPICTDETERIORATION , ADD_VBAR_CHAR);
	    	fillChoice(completenessChoice, F007MOTIONPICTCOMPLETENESS, ADD_VBAR_CHAR);
	    	choiseFilled.add(catOfMat);
	    } else if (catOfMat.equals("o") && ! (choiseFilled.contains(catOfMat))) {
	    	fillChoice(kitSpecMatDesignChoice, F007KITSPECMATDESIGN, ADD_VBAR_CHAR);
	    	choiseFilled.add(catOfMat);
	    } else if (catOfMat.equals("q") && ! (choiseFilled.contains(catOfMat))) {
	    	fillChoice(notatedMusSpecMatDesignChoice, F007NOTMUSICSPECMATDESIGN, ADD_VBAR_CHAR);
	    	choiseFilled.add(catOfMat);
	    } else if (catOfMat.equals("r") && ! (choiseFilled.contains(catOfMat))) {
	    	fillChoice(renSensingImageSpecMatDesignChoice, F007REMSENSINGIMAGESPECMATDESIGN, ADD_VBAR_CHAR);
	    	fillChoice(altitudeOfSensorChoice, F007REMSENSINGIMAGEALTITUDE, ADD_VBAR_CHAR);
	    	fillChoice(attitudeOfSensorChoice, F007REMSENSINGIMAGEATTITUDE, ADD_VBAR_CHAR);
	    	fillChoice(cloudCoverChoice, F007REMSENSINGCLOUDCOVER, ADD_VBAR_CHAR);
	    	fillChoice(platformConstructionTypeChoice, F007REMSENSINGPLATFORMCONSTR, ADD_VBAR_CHAR);
	    	fillChoice(platformUseCategoryChoice, F007REMSENSINGPLATFORMUSE, ADD_VBAR_CHAR);
	    	fillChoice(sensorTypeChoice, F007REMSENSINGSENSORTYPE, ADD_VBAR_CHAR);
	    	// dataTypeChoice covers positions 9 and 10, so its leading entry is '||', which fills
	    	// both positions at once.
	    	fillChoice(dataTypeChoice, F007REMSENSINGDATATYPE, ADD_2VBAR_CHAR);
	    	choiseFilled.add(catOfMat);
	    } else if (catOfMat.equals("s") && ! (choiseFilled.contains(catOfMat))) {
	    	fillChoice(soundRecSpecMatDesignChoice, F007SOUNDRECSPECMATDESIGN, ADD_VBAR_CHAR);
	    	fillChoice(speedChoice, F007SOUNDRECSPEED, ADD_VBAR_CHAR);
	    	fillChoice(configOfPlayback04Choice, F007SOUNDRECCONFPLAYBCH, ADD_VBAR_CHAR);
	    	fillChoice(grooveWidth_pitchChoice, F007SOUNDRECGROOVEWIDTH, ADD_VBAR_CHAR);
	    	fillChoice(soundRecDimensionsChoice, F007SOUNDRECDIMENSIONS, ADD_VBAR_CHAR);
	    	fillChoice(tapeWidthChoice, F007SOUNDRECTAPEWIDTH, ADD_VBAR_CHAR);
	    	fillChoice(tapeConfigurationChoice, F007SOUNDRECTAPECONF, ADD_VBAR_CHAR);
	    	fillChoice(kindOfDiscCylinderTapeChoice, F007SOUNDRECKINDOFDISC, ADD_VBAR_CHAR);
	    	fillChoice(kindOfMaterialChoice, F007SOUNDRECKINDOFMAT, ADD_VBAR_CHAR);
	    	fillChoice(kindOfCuttingChoice, F007SOUNDRECKINDOFCUTTING, ADD_VBAR_CHAR);
	    	fillChoice(specialPlaybackCharChoice, F007SOUNDRECPLAYBACKCHAR, ADD_VBAR_CHAR);
	    	fillChoice(captureAndStorageTechniqueChoice, F007SOUNDRECCAPTURETECHN, ADD_VBAR_CHAR);
	    	choiseFilled.add(catOfMat);
	    } else if (catOfMat.equals("t") && ! (choiseFilled.contains(catOfMat))) {
	    	fillChoice(textSpecMatDesignChoice, F007TEXTSPECMATDESIGN, ADD_VBAR_CHAR);
	    	choiseFilled.add(catOfMat);
	    } else if (catOfMat.equals("v") && ! (choiseFilled.contains(catOfMat))) {
	    	fillChoice(videoRecSpecMatDesignChoice, F007VIDEORECSPECMATDESIGN, ADD_VBAR_CHAR);
	    	fillChoice(videoRecColorChoice, F007VIDEORECCOLOR, ADD_VBAR_CHAR);
	    	fillChoice(videorecordingFormatChoice, F007VIDEORECFORMAT, ADD_VBAR_CHAR);
	    	fillChoice(videoRecSoundOnMediumChoice, F007VIDEORECSOUNDONMEDIUM, ADD_VBAR_CHAR);
	    	fillChoice(videoRecMediumForSoundChoice, F007VIDEORECMEDIUMFORSOUND, ADD_VBAR_CHAR);
	    	fillChoice(videoRecDimensionsChoice, F007VIDEORECDIMENSIONS, ADD_VBAR_CHAR);
	    	fillChoice(videoRecConfigOfPlaybackChoice, F007VIDEORECCONFPLAYBCH, ADD_VBAR_CHAR);
	    	choiseFilled.add(catOfMat);
	    } else if (catOfMat.equals("z") && ! (choiseFilled.contains(catOfMat))) {
	    	fillChoice(unSpecSpecMatDesignChoice, F007UNSPECSPECMATDESIGN, ADD_VBAR_CHAR);
	    	choiseFilled.add(catOfMat);
	    }
	}
	
	
	@Override
	public void reInitiate() {
		// After the base class re-initialises, the title follows the dialog type it reports: only
		// 1 gives the modify title.
		super.reInitiate();
		// dialog type 1 means modify
		if (getDialogType() == 1) {
			setTitle(modifyTitleStr);
		} else {
			setTitle(addTitleStr);
		}
	}	
	
	
	@Override
	public void setDlgInfo (Object data, int type) {
		// Each new session starts with OK disabled and Cancel as the default button. The item
		// listener and M21SymText enable OK and make it default on the first edit.
		super.setDlgInfo(data, type);
		if (type == 1) {
			setTitle(modifyTitleStr);
		} else {
			setTitle(addTitleStr);
		}
		okBtn.setEnabled(false);
		setDefaultBtn(cancelBtn);

		pack();
	}


	
	@Override
	public void setData(Object data) {
		// Expects a CatalogFieldCon. Any other type makes the cast below throw ClassCastException.
		super.setData(data);
		CatalogFieldCon catalogFieldCon = (CatalogFieldCon) data;
		
		// Joining the parts also resets catOfMat from the part at position 0. Everything below
		// then works on the stored category, not on the constructor's.
		String field007Txt = getPFieldInfo(catalogFieldCon.getCatalogPFieldCon());
		
		// A null part list starts the field as just the category letter. An empty, non-null list
		// gives an empty string instead, which the padding turns into all spaces while catOfMat
		// keeps its earlier value.
		if (field007Txt == null) {
			field007Txt = catOfMat;
		} 
		
		// Pads with spaces to the category's length, so every position the controls read and write
		// exists. For example, category m gives the letter plus 22 spaces, 23 characters, enough
		// for substring(17, 23) in setFiled007Options. A letter getCarrierTypeLen does not know
		// gives length 0, so no padding is added.
		while (field007Txt.length() < getCarrierTypeLen()) {
			field007Txt = field007Txt + " ";
		}
		
		marc21Field007TxtFld.setText(field007Txt);

		// The order is fill, then listen, then preset, then show. Presetting needs the lists
		// already filled, and showing last lets make007FildsViselbel pack the dialog around the
		// final group.
		fillChoices(false);
		
		initListeners(false);
		
		setFiled007Options();
		
		make007FildsViselbel();        
				
		// Item events raised above are ignored while this flag is true. Clearing it here lets the
		// user's selections edit the string from now on.
		disableItemListner = false;
		
	}
		
	

	/**
	 * Joins the parts' values in list order and treats a null value as empty. Each character
	 * therefore lands at its own index only if the parts come sorted by position with no gaps.
	 * Returns null only for a null list, which setData turns into a fresh field.
	 */
	private String getPFieldInfo(List<CatalogPFieldCon> catalogPFieldList) {
		
		if (catalogPFieldList != null) {
			StringBuilder builder = new StringBuilder();
			for (Iterator<CatalogPFieldCon> it = catalogPFieldList.iterator(); it.hasNext();) {
				CatalogPFieldCon catalogPFieldCon =  it.next();
				
				builder.append(catalogPFieldCon.getPFieldValue() == null ? "" : catalogPFieldCon.getPFieldValue());
						
				
				// The part starting at position 0 carries the category. Its first character
				// becomes catOfMat: a part whose value is 'h' followed by more codes switches the
				// dialog to category h.
				if (catalogPFieldCon.getPFieldStartPos() == 0 && catalogPFieldCon.getPFieldValue() != null
						&& catalogPFieldCon.getPFieldValue().length() > 0) {
					catOfMat = catalogPFieldCon.getPFieldValue().substring(0, 1);
				}
			}
			return builder.toString();
		
		
		} else {
			return null;
		}
	}
    


    /**
     * Init Listeners Used
     *
     */
    
    private void initListeners(boolean firstTime) {
    	
		
    	// The category combo's listener and its position 0 tooltip are added only on the
    	// constructor's call.
    	if (firstTime) {	
    		categoryOfMaterialChoice.addItemListener(itemM21field007Listener);
    		
    		addToolTip(categoryOfMaterialChoice, "007", "0");
       	}
		
    	// Each branch attaches the item listener to its category's combos. Where the category has
    	// a free-text position, it also attaches the Enter and focus handlers, and it gives each
    	// control a tooltip naming its position. Adding the letter to haveListner stops the branch
    	// from running a second time.
    	if (catOfMat.equals("a") && ! (haveListner.contains(catOfMat))) { 		
    		mapSpecMatDesignChoice.addItemListener(itemM21field007Listener);
    		mapColorChoice.addItemListener(itemM21field007Listener);
    		mapPhysicalMediumChoice.addItemListener(itemM21field007Listener);
    		mapTypeOfReproductionChoice.addItemListener(itemM21field007Listener);
    		production_reprodDetailsChoice.addItemListener(itemM21field007Listener);
    		pos_negAspect07Choice.addItemListener(itemM21field007Listener);
    		
    		addToolTip(mapSpecMatDesignChoice, "007", "1");
    		addToolTip(mapColorChoice, "007", "3");
    		addToolTip(mapPhysicalMediumChoice, "007", "4");
    		addToolTip(mapTypeOfReproductionChoice, "007", "5");
    		addToolTip(production_reprodDetailsChoice, "007", "6");
    		addToolTip(pos_negAspect07Choice, "007", "7");
    		haveListner.add(catOfMat); 
    		
	    } else if (catOfMat.equals("c") && ! (haveListner.contains(catOfMat))) {
					   		
	   		electSpecMatDesignChoice.addItemListener(itemM21field007Listener);
	   		electColorChoice.addItemListener(itemM21field007Listener);
	   		electDimensionsChoice.addItemListener(itemM21field007Listener);
	   		soundChoice.addItemListener(itemM21field007Listener);
	   		// Enter in this field goes to lSymText and leaving the field goes to symFocus. Both
	   		// run the same validated write to positions 6 to 8, so pressing Enter and then tabbing
	   		// away runs it twice with the same text.
	   		imageBitDepthTxtFld.addActionListener(lSymText);
			imageBitDepthTxtFld.addFocusListener(symFocus); 
	   		fileFormatsChoice.addItemListener(itemM21field007Listener);
	   		qualityAssuranceTargetsChoice.addItemListener(itemM21field007Listener);
	   		antecedent_SourceChoice.addItemListener(itemM21field007Listener);
	   		levelOfCompressionChoice.addItemListener(itemM21field007Listener);
	   		reformattingQualityChoice.addItemListener(itemM21field007Listener);
	   		
	   		addToolTip(electSpecMatDesignChoice, "007", "1");
	   		addToolTip(electColorChoice, "007", "3");
	   		addToolTip(electDimensionsChoice, "007", "4");
	   		addToolTip(soundChoice, "007", "5");
	   		// Tooltip positions here must match the positions that the item listener and
	   		// setFiled007Options use for the same control.
	   		addToolTip(imageBitDepthTxtFld, "007", "6-8");
	   		addToolTip(fileFormatsChoice, "007", "9");
	   		addToolTip(qualityAssuranceTargetsChoice, "007", "10");
	   		addToolTip(antecedent_SourceChoice, "007", "11");
	   		addToolTip(levelOfCompressionChoice, "007", "12");
	   		addToolTip(reformattingQualityChoice, "007", "13");
	   		haveListner.add(catOfMat); 
	   		
	    } else if (catOfMat.equals("d") && ! (haveListner.contains(catOfMat))) {
	    	
	   		globeSpecMatDesignChoice.addItemListener(itemM21field007Listener);
	   		globeColorChoice.addItemListener(itemM21field007Listener);
	   		globePhysicalMediumChoice.addItemListener(itemM21field007Listener);
	   		globeTypeOfReproductionChoice.addItemListener(itemM21field007Listener);
	   		
	   		
	   		addToolTip(globeSpecMatDesignChoice, "007", "1");
	   		addToolTip(globeColorChoice, "007", "3");
	   		addToolTip(globePhysicalMediumChoice, "007", "4");
	   		addToolTip(globeTypeOfReproductionChoice, "007", "5");
	   		haveListner.add(catOfMat); 
	   		
	    } else if (catOfMat.equals("f") && ! (haveListner.contains(catOfMat))) {
	
	   		tactileSpecMatDesignChoice.addItemListener(itemM21field007Listener);
	   		classOfBraille1Choice.addItemListener(itemM21field007Listener);
	   		classOfBraille2Choice.addItemListener(itemM21field007Listener);
	   		levelOfContractionChoice.addItemListener(itemM21field007Listener);
	   		brailleMusicFormat1Choice.addItemListener(itemM21field007Listener);
	   		brailleMusicFormat2Choice.addItemListener(itemM21field007Listener);
	   		brailleMusicFormat3Choice.addItemListener(itemM21field007Listener);
	   		specialPhysicalCharacteristicsChoice.addItemListener(itemM21field007Listener);
	   		
	   		addToolTip(tactileSpecMatDesignChoice, "007", "1");
	   		addToolTip(classOfBraille1Choice, "007", "3");
	   		addToolTip(classOfBraille2Choice, "007", "4");
	   		addToolTip(levelOfContractionChoice, "007", "5");
	   		addToolTip(brailleMusicFormat1Choice, "007", "6");
	   		addToolTip(brailleMusicFormat2Choice, "007", "7");
	   		addToolTip(brailleMusicFormat3Choice, "007", "8");
	   		addToolTip(specialPhysicalCharacteristicsChoice, "007", "9");
	   		haveListner.add(catOfMat); 
	   		
	    } else if (catOfMat.equals("g") && ! (haveListner.contains(catOfMat))) {
	    	
	   		projectedSpecMatDesignChoice.addItemListener(itemM21field007Listener);
	   		projectedColorChoice.addItemListener(itemM21field007Listener);
	   		baseOfEmulsionChoice.addItemListener(itemM21field007Listener);
	   		projectedSoundOnMediumChoice.addItemListener(itemM21field007Listener);
	   		projectedMediumForSoundChoice.addItemListener(itemM21field007Listener);
	   		projectedDimensionsChoice.addItemListener(itemM21field007Listener);
	   		secondarySupportMaterial08Choice.addItemListener(itemM21field007Listener);
	   		
	   		addToolTip(projectedSpecMatDesignChoice, "007", "1");
	   		addToolTip(projectedColorChoice, "007", "3");
	   		
	   		addToolTip(baseOfEmulsionChoice, "007", "4");
	   		addToolTip(projectedSoundOnMediumChoice, "007", "5");
	   		addToolTip(projectedMediumForSoundChoice, "007", "6");
	   		addToolTip(projectedDimensionsChoice, "007", "7");
	   		addToolTip(secondarySupportMaterial08Choice, "007", "8");
	   		
	   		haveListner.add(catOfMat); 
	   		
	    } else if (catOfMat.equals("h") && ! (haveListner.contains(catOfMat))) {
	    	
	   		microFormSpecMatDesignChoice.addItemListener(itemM21field007Listener);
	   		pos_negAspect03Choice.addItemListener(itemM21field007Listener);
	   		microFormDimensionsChoice.addItemListener(itemM21field007Listener);
	   		reductionRatioRangeChoice.addItemListener(itemM21field007Listener);
	   		// The reduction ratio text also writes positions 6 to 8, like the category c bit depth
	   		// field. Only one of the two is ever shown, since each belongs to a different
	   		// category.
	   		reductionRatioTxtFld.addActionListener(lSymText);
			reductionRatioTxtFld.addFocusListener(symFocus); 
	   		microFormColorChoice.addItemListener(itemM21field007Listener);
	   		emulsionOnFilmChoice.addItemListener(itemM21field007Listener);
	   		microFormGenerationChoice.addItemListener(itemM21field007Listener);
	   		microFormBaseOfFilmChoice.addItemListener(itemM21field007Listener);
	   		
	   		addToolTip(microFormSpecMatDesignChoice, "007", "1");
	   		addToolTip(pos_negAspect03Choice, "007", "3");
	   		addToolTip(microFormDimensionsChoice, "007", "4");
	   		addToolTip(reductionRatioRangeChoice, "007", "5");
	   		addToolTip(reductionRatioTxtFld, "007", "6-8");
	   		addToolTip(microFormColorChoice, "007", "9");
	   		addToolTip(emulsionOnFilmChoice, "007", "10");
	   		addToolTip(microFormGenerationChoice, "007", "11");
	   		addToolTip(microFormBaseOfFilmChoice, "007", "12");
	   		
	   		haveListner.add(catOfMat); 
	   		
	    } else if (catOfMat.equals("k") && ! (haveListner.contains(catOfMat))) {
	   			    		
	   		nonProjGraphSpecMatDesignChoice.addItemListener(itemM21field007Listener);
	   		nonProjGraphColorChoice.addItemListener(itemM21field007Listener);
	   		primarySupportMaterialChoice.addItemListener(itemM21field007Listener);
	   		secondarySupportMaterial05Choice.addItemListener(itemM21field007Listener);
	   		
	   		addToolTip(nonProjGraphSpecMatDesignChoice, "007", "1");
	   		addToolTip(nonProjGraphColorChoice, "007", "3");
	   		addToolTip(primarySupportMaterialChoice, "007", "4");
	   		addToolTip(secondarySupportMaterial05Choice, "007", "5");
	   		
	   		haveListner.add(catOfMat); 
	   		
	    } else if (catOfMat.equals("m") && ! (haveListner.contains(catOfMat))) {

	   		motionPicSpecMatDesignChoice.addItemListener(itemM21field007Listener);
	   		motionPicColorChoice.addItemListener(itemM21field007Listener);
	   		motionPictureFormatChoice.addItemListener(itemM21field007Listener);
	   		motionPicSoundOnMediumChoice.addItemListener(itemM21field007Listener);
	   		motionPicMediumForSoundChoice.addItemListener(itemM21field007Listener);
	   		motionPicDimensionsChoice.addItemListener(itemM21field007Listener);
	   		motionPicConfigOfPlaybackChoice.addItemListener(itemM21field007Listener);
	   		productionElementsChoice.addItemListener(itemM21field007Listener);
	   		pos_negAspect10Choice.addItemListener(itemM21field007Listener);
	   		motionPicGenerationChoice.addItemListener(itemM21field007Listener);
	   		motionPicBaseOfFilmChoice.addItemListener(itemM21field007Listener);
	   		refinedCatOfColorChoice.addItemListener(itemM21field007Listener);
	   		kindOfColorStockOrPrintChoice.addItemListener(itemM21field007Listener);
	   		deteriorationStageChoice.addItemListener(itemM21field007Listener);
	   		completenessChoice.addItemListener(itemM21field007Listener);
	   		// The inspection date field is the only free-text control in category m and covers six
	   		// positions.
	   		filmInspectionDateTxtFld.addActionListener(lSymText);
			filmInspectionDateTxtFld.addFocusListener(symFocus); 
	   		
	   		addToolTip(motionPicSpecMatDesignChoice, "007", "1");
	   		addToolTip(motionPicColorChoice, "007", "3");
	   		addToolTip(motionPictureFormatChoice, "007", "4");
	   		addToolTip(motionPicSoundOnMediumChoice, "007", "5");
	   		addToolTip(motionPicMediumForSoundChoice, "007", "6");
	   		addToolTip(motionPicDimensionsChoice, "007", "7");
	   		addToolTip(motionPicConfigOfPlaybackChoice, "007", "8");
	   		addToolTip(productionElementsChoice, "007", "9");
	   		addToolTip(pos_negAspect10Choice, "007", "10");
	   		addToolTip(motionPicGenerationChoice, "007", "11");
	   		addToolTip(motionPicBaseOfFilmChoice, "007", "12");
	   		addToolTip(refinedCatOfColorChoice, "007", "13");
	   		addToolTip(kindOfColorStockOrPrintChoice, "007", "14");
	   		addToolTip(deteriorationStageChoice, "007", "15");
	   		addToolTip(completenessChoice, "007", "16");
	   		addToolTip(filmInspectionDateTxtFld, "007", "17-22");
	   		haveListner.add(catOfMat); 
	   		
	    } else if (catOfMat.equals("o") && ! (haveListner.contains(catOfMat))) {
	    		    			    		
	   		// Category o has only the designation combo at position 1, which matches its length of
	   		// 2 in getCarrierTypeLen.
	   		kitSpecMatDesignChoice.addItemListener(itemM21field007Listener);
	   		
	   		addToolTip(kitSpecMatDesignChoice, "007", "1");
	   		haveListner.add(catOfMat); 
	   		
	    } else if (catOfMat.equals("q") && ! (haveListner.contains(catOfMat))) {
	    		    			    		
	   		notatedMusSpecMatDesignChoice.addItemListener(itemM21field007Listener);
	   		
	   		addToolTip(notatedMusSpecMatDesignChoice, "007", "1");
	   		haveListner.add(catOfMat); 
	   		
	    } else if (catOfMat.equals("r") && ! (haveListner.contains(catOfMat))) {

	   		renSensingImageSpecMatDesignChoice.addItemListener(itemM21field007Listener);
	   		altitudeOfSensorChoice.addItemListener(itemM21field007Listener);
	   		attitudeOfSensorChoice.addItemListener(itemM21field007Listener);
	   		cloudCoverChoice.addItemListener(itemM21field007Listener);
	   		platformConstructionTypeChoice.addItemListener(itemM21field007Listener);
	   		platformUseCategoryChoice.addItemListener(itemM21field007Listener);
	   		sensorTypeChoice.addItemListener(itemM21field007Listener);
	   		dataTypeChoice.addItemListener(itemM21field007Listener);
	   		
	   		addToolTip(renSensingImageSpecMatDesignChoice, "007", "1");
	   		addToolTip(altitudeOfSensorChoice, "007", "3");
	   		addToolTip(attitudeOfSensorChoice, "007", "4");
	   		addToolTip(cloudCoverChoice, "007", "5");
	   		addToolTip(platformConstructionTypeChoice, "007", "6");
	   		addToolTip(platformUseCategoryChoice, "007", "7");
	   		addToolTip(sensorTypeChoice, "007", "8");
	   		// Written as '9-10' because the data type code is two characters wide.
	   		addToolTip(dataTypeChoice, "007", "9-10");
	   		haveListner.add(catOfMat); 
	   		
	    } else if (catOfMat.equals("s") && ! (haveListner.contains(catOfMat))) {
	    	
	   		// Category s has the most combos after m: twelve, covering positions 1 and 3 to 13.
	   		soundRecSpecMatDesignChoice.addItemListener(itemM21field007Listener);
	   		speedChoice.addItemListener(itemM21field007Listener);
	   		configOfPlayback04Choice.addItemListener(itemM21field007Listener);
	   		grooveWidth_pitchChoice.addItemListener(itemM21field007Listener);
	   		soundRecDimensionsChoice.addItemListener(itemM21field007Listener);
	   		tapeWidthChoice.addItemListener(itemM21field007Listener);
	   		tapeConfigurationChoice.addItemListener(itemM21field007Listener);
	   		kindOfDiscCylinderTapeChoice.addItemListener(itemM21field007Listener);
	   		kindOfMaterialChoice.addItemListener(itemM21field007Listener);
	   		kindOfCuttingChoice.addItemListener(itemM21field007Listener);
	   		specialPlaybackCharChoice.addItemListener(itemM21field007Listener);
	   		captureAndStorageTechniqueChoice.addItemListener(itemM21field007Listener);
	   		
	   		addToolTip(soundRecSpecMatDesignChoice, "007", "1");
	   		addToolTip(speedChoice, "007", "3");
	   		addToolTip(configOfPlayback04Choice, "007", "4");
	   		addToolTip(grooveWidth_pitchChoice, "007", "5");
	   		addToolTip(soundRecDimensionsChoice, "007", "6");
	   		addToolTip(tapeWidthChoice, "007", "7");
	   		addToolTip(tapeConfigurationChoice, "007", "8");
	   		addToolTip(kindOfDiscCylinderTapeChoice, "007", "9");
	   		addToolTip(kindOfMaterialChoice, "007", "10");
	   		addToolTip(kindOfCuttingChoice, "007", "11");
	   		addToolTip(specialPlaybackCharChoice, "007", "12");
	   		addToolTip(captureAndStorageTechniqueChoice, "007", "13");
	   		haveListner.add(catOfMat); 
	   		
	    } else if (catOfMat.equals("t") && ! (haveListner.contains(catOfMat))) {

	   		textSpecMatDesignChoice.addItemListener(itemM21field007Listener);
	   		
	   		addToolTip(textSpecMatDesignChoice, "007", "1");
	   		haveListner.add(catOfMat); 
	   		
	    } else if (catOfMat.equals("v") && ! (haveListner.contains(catOfMat))) {

	   		videoRecSpecMatDesignChoice.addItemListener(itemM21field007Listener);
	   		videoRecColorChoice.addItemListener(itemM21field007Listener);
	   		videorecordingFormatChoice.addItemListener(itemM21field007Listener);
	   		videoRecSoundOnMediumChoice.addItemListener(itemM21field007Listener);
	   		videoRecMediumForSoundChoice.addItemListener(itemM21field007Listener);
	   		videoRecDimensionsChoice.addItemListener(itemM21field007Listener);
	   		videoRecConfigOfPlaybackChoice.addItemListener(itemM21field007Listener);
	   		
	   		addToolTip(videoRecSpecMatDesignChoice, "007", "1");
	   		addToolTip(videoRecColorChoice, "007", "3");
	   		addToolTip(videorecordingFormatChoice, "007", "4");
	   		addToolTip(videoRecSoundOnMediumChoice, "007", "5");
	   		addToolTip(videoRecMediumForSoundChoice, "007", "6");
	   		addToolTip(videoRecDimensionsChoice, "007", "7");
	   		addToolTip(videoRecConfigOfPlaybackChoice, "007", "8");
	   		haveListner.add(catOfMat); 
	   		
	    } else if (catOfMat.equals("z") && ! (haveListner.contains(catOfMat))) {
	    		    			    		
	   		// Category z, like o, q and t, has only the position 1 designation combo.
	   		unSpecSpecMatDesignChoice.addItemListener(itemM21field007Listener);
	   		
	   		addToolTip(unSpecSpecMatDesignChoice, "007", "1");
	   		haveListner.add(catOfMat); 
	   		
	    }
		
	}
	
	
	
	/**
	 * Presets every control of the current category from the string, position by position,
	 * starting with the category letter. The position numbers are the ones the item listener
	 * writes, so a change in one place has to be copied to the other.
	 */
	private void setFiled007Options() {	
			
		setSelectedCodeForChoice(categoryOfMaterialChoice, 
				marc21Field007TxtFld, 0, 0);
				
		if (catOfMat.equals("a")) { 		
			
			// Position 2 is skipped in every category. No control reads or writes it, so it keeps
			// whatever the loaded text or the padding put there.
			setSelectedCodeForChoice(mapSpecMatDesignChoice, 
					marc21Field007TxtFld, 1, 1);
			
			setSelectedCodeForChoice(mapColorChoice, 
					marc21Field007TxtFld, 3, 3);
			
			setSelectedCodeForChoice(mapPhysicalMediumChoice, 
					marc21Field007TxtFld, 4, 4);
			
			setSelectedCodeForChoice(mapTypeOfReproductionChoice, 
					marc21Field007TxtFld, 5, 5);
			
			setSelectedCodeForChoice(production_reprodDetailsChoice, 
					marc21Field007TxtFld, 6, 6);
			
			setSelectedCodeForChoice(pos_negAspect07Choice, 
					marc21Field007TxtFld, 7, 7);			
			
			
	    } else if (catOfMat.equals("c"))  {
					   		

			setSelectedCodeForChoice(electSpecMatDesignChoice, 
					marc21Field007TxtFld, 1, 1);    							
			
			setSelectedCodeForChoice(electColorChoice, 
					marc21Field007TxtFld, 3, 3);
										   		
			setSelectedCodeForChoice(electDimensionsChoice, 
					marc21Field007TxtFld, 4, 4);
									   		
			setSelectedCodeForChoice(soundChoice, 
					marc21Field007TxtFld, 5, 5);
									   		
			// The three characters at 6 to 8 go straight into the text field without validation.
			// After setData's padding a category c string is at least 14 long, so this substring
			// is always in range.
			imageBitDepthTxtFld.setText(marc21Field007TxtFld.getText().substring(6, 9));
							   		
			setSelectedCodeForChoice(fileFormatsChoice, 
					marc21Field007TxtFld, 9, 9);
							   		
			setSelectedCodeForChoice(qualityAssuranceTargetsChoice, 
					marc21Field007TxtFld, 10, 10);   		

			setSelectedCodeForChoice(antecedent_SourceChoice, 
					marc21Field007TxtFld, 11, 11);   		

			setSelectedCodeForChoice(levelOfCompressionChoice, 
					marc21Field007TxtFld, 12, 12);   		

			setSelectedCodeForChoice(reformattingQualityChoice, 
					marc21Field007TxtFld, 13, 13);
			
			
	    } else if (catOfMat.equals("d"))  {

	    	// The globe combos use positions 1, 3, 4 and 5, matching their length of 6.
	    	setSelectedCodeForChoice(globeSpecMatDesignChoice, 
					marc21Field007TxtFld, 1, 1);

	    	setSelectedCodeForChoice(globeColorChoice, 
					marc21Field007TxtFld, 3, 3);

	    	setSelectedCodeForChoice(globePhysicalMediumChoice, 
					marc21Field007TxtFld, 4, 4);

	    	setSelectedCodeForChoice(globeTypeOfReproductionChoice, 
					marc21Field007TxtFld, 5, 5);

	    } else if (catOfMat.equals("f"))  {

	    	// For category f, the two braille class combos sit at 3 and 4 and the three music
	    	// format combos at 6, 7 and 8.
	    	setSelectedCodeForChoice(tactileSpecMatDesignChoice, 
					marc21Field007TxtFld, 1, 1);

	    	setSelectedCodeForChoice(classOfBraille1Choice, 
					marc21Field007TxtFld, 3, 3);

	    	setSelectedCodeForChoice(classOfBraille2Choice, 
					marc21Field007TxtFld, 4, 4);

	    	setSelectedCodeForChoice(levelOfContractionChoice, 
					marc21Field007TxtFld, 5, 5);

	    	setSelectedCodeForChoice(brailleMusicFormat1Choice, 
					marc21Field007TxtFld, 6, 6);

	    	setSelectedCodeForChoice(brailleMusicFormat2Choice, 
					marc21Field007TxtFld, 7, 7);

	    	setSelectedCodeForChoice(brailleMusicFormat3Choice, 
					marc21Field007TxtFld, 8, 8);

	    	setSelectedCodeForChoice(specialPhysicalCharacteristicsChoice, 
					marc21Field007TxtFld, 9, 9);

	    	
	    	
	    } else if (catOfMat.equals("g"))  {
	    	
	   		setSelectedCodeForChoice(projectedSpecMatDesignChoice, 
					marc21Field007TxtFld, 1, 1);
	   		
	   		setSelectedCodeForChoice(projectedColorChoice, 
					marc21Field007TxtFld, 3, 3);
	   		
	   		setSelectedCodeForChoice(baseOfEmulsionChoice, 
					marc21Field007TxtFld, 4, 4);
	   		
	   		setSelectedCodeForChoice(projectedSoundOnMediumChoice, 
					marc21Field007TxtFld, 5, 5);
	   		
	   		setSelectedCodeForChoice(projectedMediumForSoundChoice, 
					marc21Field007TxtFld, 6, 6);
	   		
	   		setSelectedCodeForChoice(projectedDimensionsChoice, 
					marc21Field007TxtFld, 7, 7);
	   		
	   		setSelectedCodeForChoice(secondarySupportMaterial08Choice, 
					marc21Field007TxtFld, 8, 8);
	   		

	    } else if (catOfMat.equals("h"))  {
	    	
		   	setSelectedCodeForChoice(microFormSpecMatDesignChoice, 
					marc21Field007TxtFld, 1, 1);
		   	
		   	setSelectedCodeForChoice(pos_negAspect03Choice, 
					marc21Field007TxtFld, 3, 3);
		   	
		   	setSelectedCodeForChoice(microFormDimensionsChoice, 
					marc21Field007TxtFld, 4, 4);
		   	
		   	setSelectedCodeForChoice(reductionRatioRangeChoice, 
					marc21Field007TxtFld, 5, 5);
		   	
		    // Copied without validation, as in the category c branch. Padding makes a category h
		    // string at least 13 long, so positions 6 to 8 exist.
		    reductionRatioTxtFld.setText(marc21Field007TxtFld.getText().substring(6, 9));
		    
		    setSelectedCodeForChoice(microFormColorChoice, 
					marc21Field007TxtFld, 9, 9);
		    
		    setSelectedCodeForChoice(emulsionOnFilmChoice, 
					marc21Field007TxtFld, 10, 10);
		    
		    setSelectedCodeForChoice(microFormGenerationChoice, 
					marc21Field007TxtFld, 11, 11);
		    
		    setSelectedCodeForChoice(microFormBaseOfFilmChoice, 
					marc21Field007TxtFld, 12, 12);
		    
	    } else if (catOfMat.equals("k"))  {
 		    		
	   		setSelectedCodeForChoice(nonProjGraphSpecMatDesignChoice, 
					marc21Field007TxtFld, 1, 1);
	   		
	   		setSelectedCodeForChoice(nonProjGraphColorChoice, 
					marc21Field007TxtFld, 3, 3);
	   		
	   		setSelectedCodeForChoice(primarySupportMaterialChoice, 
					marc21Field007TxtFld, 4, 4);
	   		
	   		setSelectedCodeForChoice(secondarySupportMaterial05Choice, 
					marc21Field007TxtFld, 5, 5);
	   		
	    } else if (catOfMat.equals("m"))  {

	   		// Positions 1 and 3 to 16 are single-character combos, and 17 to 22 are the inspection
	   		// date text set at the end of this branch.
	   		setSelectedCodeForChoice(motionPicSpecMatDesignChoice, 
					marc21Field007TxtFld, 1, 1);
	   		
	   		setSelectedCodeForChoice(motionPicColorChoice, 
					marc21Field007TxtFld, 3, 3);
	   		
	   		setSelectedCodeForChoice(motionPictureFormatChoice, 
					marc21Field007TxtFld, 4, 4);
	   		
	   		setSelectedCodeForChoice(motionPicSoundOnMediumChoice, 
					marc21Field007TxtFld, 5, 5);
	   		
	   		setSelectedCodeForChoice(motionPicMediumForSoundChoice, 
					marc21Field007TxtFld, 6, 6);
	   		
	   		setSelectedCodeForChoice(motionPicDimensionsChoice, 
					marc21Field007TxtFld, 7, 7);
	   		
	   		setSelectedCodeForChoice(motionPicConfigOfPlaybackChoice, 
					marc21Field007TxtFld, 8, 8);
	   		
	   		setSelectedCodeForChoice(productionElementsChoice, 
					marc21Field007TxtFld, 9, 9);
	   		
	   		setSelectedCodeForChoice(pos_negAspect10Choice, 
					marc21Field007TxtFld, 10, 10);
	   		
	   		setSelectedCodeForChoice(motionPicGenerationChoice, 
					marc21Field007TxtFld, 11, 11);
	   		
	   		setSelectedCodeForChoice(motionPicBaseOfFilmChoice, 
					marc21Field007TxtFld, 12, 12);
	   		
	   		setSelectedCodeForChoice(refinedCatOfColorChoice, 
					marc21Field007TxtFld, 13, 13);
	   		
	   		setSelectedCodeForChoice(kindOfColorStockOrPrintChoice, 
					marc21Field007TxtFld, 14, 14);
	   		
	   		setSelectedCodeForChoice(deteriorationStageChoice, 
					marc21Field007TxtFld, 15, 15);
	   		
	   		setSelectedCodeForChoice(completenessChoice, 
					marc21Field007TxtFld, 16, 16);
	   		
	   		// Positions 17 to 22, six characters, which needs the 23-character length that padding
	   		// guarantees for category m.
	   		filmInspectionDateTxtFld.setText(marc21Field007TxtFld.getText().substring(17, 23));
	   		
	    } else if (catOfMat.equals("o"))  {
 		    			    		
	   		setSelectedCodeForChoice(kitSpecMatDesignChoice, 
					marc21Field007TxtFld, 1, 1);
	   		
	   		
	    } else if (catOfMat.equals("q"))  {
  			    		
    		setSelectedCodeForChoice(notatedMusSpecMatDesignChoice, 
					marc21Field007TxtFld, 1, 1);
    		
	    } else if (catOfMat.equals("r"))  {

	   		// Category r writes positions 1 and 3 to 8 as single codes and 9 to 10 as one code.
	   		setSelectedCodeForChoice(renSensingImageSpecMatDesignChoice, 
					marc21Field007TxtFld, 1, 1);
	   		
	   		setSelectedCodeForChoice(altitudeOfSensorChoice, 
					marc21Field007TxtFld, 3, 3);
	   		
	   		setSelectedCodeForChoice(attitudeOfSensorChoice, 
					marc21Field007TxtFld, 4, 4);
	   		
	   		setSelectedCodeForChoice(cloudCoverChoice, 
					marc21Field007TxtFld, 5, 5);
	   		
	   		setSelectedCodeForChoice(platformConstructionTypeChoice, 
					marc21Field007TxtFld, 6, 6);
	   		
	   		setSelectedCodeForChoice(platformUseCategoryChoice , 
					marc21Field007TxtFld, 7, 7);
	   		
	   		setSelectedCodeForChoice(sensorTypeChoice, 
					marc21Field007TxtFld, 8, 8);
	   		
	   		// Matched as positions 9 to 10, so the two-character code is compared as a whole
	   		// against the combo's codes.
	   		setSelectedCodeForChoice(dataTypeChoice, 
					marc21Field007TxtFld, 9, 10);
	   		
	    } else if (catOfMat.equals("s"))  {
	    	
	   		setSelectedCodeForChoice(soundRecSpecMatDesignChoice, 
					marc21Field007TxtFld, 1, 1);
	   		
	   		setSelectedCodeForChoice(speedChoice, 
					marc21Field007TxtFld, 3, 3);
	   		
	   		setSelectedCodeForChoice(configOfPlayback04Choice, 
					marc21Field007TxtFld, 4, 4);
	   		
	   		setSelectedCodeForChoice(grooveWidth_pitchChoice, 
					marc21Field007TxtFld, 5, 5);
	   		
	   		setSelectedCodeForChoice(soundRecDimensionsChoice, 
					marc21Field007TxtFld, 6, 6);
	   		
	   		setSelectedCodeForChoice(tapeWidthChoice, 
					marc21Field007TxtFld, 7, 7);
	   		
	   		setSelectedCodeForChoice(tapeConfigurationChoice, 
					marc21Field007TxtFld, 8, 8);
	   		
	   		setSelectedCodeForChoice(kindOfDiscCylinderTapeChoice, 
					marc21Field007TxtFld, 9, 9);
	   		
	   		setSelectedCodeForChoice(kindOfMaterialChoice, 
					marc21Field007TxtFld, 10, 10);
	   		
	   		setSelectedCodeForChoice(kindOfCuttingChoice, 
					marc21Field007TxtFld, 11, 11);
	   		
	   		setSelectedCodeForChoice(specialPlaybackCharChoice, 
					marc21Field007TxtFld, 12, 12);
	   		
	   		setSelectedCodeForChoice(captureAndStorageTechniqueChoice, 
					marc21Field007TxtFld, 13, 13);
	   		
	    } else if (catOfMat.equals("t") )  {
		
	   		setSelectedCodeForChoice(textSpecMatDesignChoice, 
					marc21Field007TxtFld, 1, 1);
	   		
	    } else if (catOfMat.equals("v")) {

	   		// Category v writes positions 1 and 3 to 8, matching its length of 9.
	   		setSelectedCodeForChoice(videoRecSpecMatDesignChoice, 
					marc21Field007TxtFld, 1, 1);
	   		
	   		setSelectedCodeForChoice(videoRecColorChoice, 
					marc21Field007TxtFld, 3, 3);
	   		
	   		setSelectedCodeForChoice(videorecordingFormatChoice, 
					marc21Field007TxtFld, 4, 4);
	   		
	   		setSelectedCodeForChoice(videoRecSoundOnMediumChoice, 
					marc21Field007TxtFld, 5, 5);
	   		
	   		setSelectedCodeForChoice(videoRecMediumForSoundChoice, 
					marc21Field007TxtFld, 6, 6);
	   		
	   		setSelectedCodeForChoice(videoRecDimensionsChoice, 
					marc21Field007TxtFld, 7, 7);
	   		
	   		setSelectedCodeForChoice(videoRecConfigOfPlaybackChoice, 
					marc21Field007TxtFld, 8, 8);
	   		
	    } else if (catOfMat.equals("z")) {

	   		setSelectedCodeForChoice(unSpecSpecMatDesignChoice, 
					marc21Field007TxtFld, 1, 1);
	   		
	   	
	    }
		
	}
	
	/**
	 * Selects the combo entry whose code equals the text from startpos to endpos inclusive;
	 * substring's end index is exclusive, hence endpos + 1. If the code the combo then reports
	 * differs from that text, the combo's code is written back, so the string and the combo agree
	 * once loading is done.
	 */
	private void setSelectedCodeForChoice(BookitCodeJComboBox choise, 
			JTextField field00xTxtFld, int startpos, int endpos) {
	
		String field00xTxt = field00xTxtFld.getText();
		
		choise.setSelectedCode(field00xTxt.substring(startpos, endpos + 1));
		
		// On a match the string is left unchanged; on a mismatch the combo's code replaces those
		// positions.
		if (! (choise.getSelectedCode().equals(field00xTxt.substring(startpos, endpos + 1)))) {
			uppdateMarc21Txtfield00x(choise, field00xTxtFld, startpos, endpos);
		} 
		
		
	}
	
	
    /**
     * Overwrites positions startPos to endPos of the field text with the combo's code, after
     * padding the code with spaces to the range width. For example, range 9 to 10 with code 'a'
     * writes 'a ' to indexes 9 and 10. The text must already reach endPos, which setData's padding
     * provides, otherwise the array write throws ArrayIndexOutOfBoundsException.
     */
    private void uppdateMarc21Txtfield00x(BookitCodeJComboBox choice, JTextField m00xTxtFld,
    		int startPos, int endPos) {
    	
        String field00xTxt = m00xTxtFld.getText();          
        
        String code = choice.getSelectedCode();
        
        // Padding to the width means a one-character code in a two-position range also clears the
        // second position instead of leaving an old character there.
        while (code.length() < (endPos + 1) - startPos) {
        	code = code + " ";
        }
        
        char[] field00xchar = field00xTxt.toCharArray();
        char[] codechar = code.toCharArray();
        
        // The copy runs over the whole code, so a code wider than the range also overwrites the
        // positions that follow.
        for (int i = 0; i <  codechar.length; i++) {
        	field00xchar[startPos + i] = codechar[i];
        }
        
   
        
        field00xTxt = String.valueOf(field00xchar);
        
        // Replacing the whole text is the only way the read-only field changes, and getData later
        // reads it from here.
        m00xTxtFld.setText(field00xTxt);
}

	
    /**
    * Validates the text field value and writes it into the field string
    * at the given positions.
    *
    */
   private void uppdateMarc21Txtfield00x(int checkMode, JTextField inTextField, JTextField m00xTxtFld,
		   					int startPos, int endPos) {
       
   	// Takes the typed text from the free-text field instead of a combo. Unlike the combo writer,
   	// it checks the text with inputOk before writing anything.
   	String code = inTextField.getText();
   	
   	// Pads before validating, and shows the padded text in the field. A short number therefore
   	// fails: '12' for positions 6 to 8 becomes '12 ', which is neither all digits nor all spaces,
   	// so inputOk rejects it and the user must type '012'.
   	while (code.length() < (endPos + 1) - startPos) {
   		code = code + " ";
   		inTextField.setText(code);
   	}

   	// On failure the message is shown, focus is asked back for the field, and the field string
   	// stays as it was.
   	if (!inputOk(checkMode, code)) {
   	    displayInfoDlg(getString("txt_wrong_inp"));
   	    requestFocusInWindow(inTextField);
   	    return;
   	}
   	
       String field00xTxt = m00xTxtFld.getText();          
       
     
       
       char[] field00xchar = field00xTxt.toCharArray();
       char[] codechar = code.toCharArray();
       
       // Copies exactly the range width, so typed characters beyond it are dropped. In
       // CHECK_000_TO_999 mode '1234' passes the digit test and only '123' is written.
       for (int i = 0; i < (endPos + 1) - startPos; i++) {
       	field00xchar[startPos + i] = codechar[i];
       }
       
       field00xTxt = String.valueOf(field00xchar);
       
       m00xTxtFld.setText(field00xTxt);
   } 

   
   /**
    * Returns true when the text is all digits or all spaces. Otherwise it returns true only for
    * the all-same-character fillers the mode allows, as the checks at the end show. Empty text
    * counts as all digits and passes.
    */
   private boolean inputOk(int checkMode, String code) {     
        
         char[] codechar = code.toCharArray();
         boolean allDigit = true;
         boolean allPipe = true;
         boolean allHyphenMinus = true;
         boolean allSpace = true;
         boolean allM = true;
         boolean allN = true;
         
         // Exact-length rules come first, so in CHECK_YEAR_MONTH mode seven digits fail even
         // though all of them are digits.
         if (checkMode == CHECK_YEAR_MONTH && codechar.length != 6) {
             return false;      
         }
         
         // CHECK_000_TO_999_N_M needs exactly three characters; 'nnnn', for instance, fails here
         // before the filler checks.
         if (checkMode == CHECK_000_TO_999_N_M && codechar.length != 3) {
             return false;      
         }         
         
         
         // One pass sets all six flags. Each flag stays true only while every character so far
         // matches it, so 'nnn' keeps only allN true.
         for (int i = 0; i < codechar.length; i++) {
             // In CHECK_YEAR mode a 'u' is let through as if it were a digit; any other non-digit
             // clears allDigit.
             if (! (Character.isDigit(codechar[i])) && checkMode == CHECK_YEAR) {
                 if (codechar[i] != 'u') {
                     allDigit = false;
                }
             } else if (! (Character.isDigit(codechar[i]))) {
                 allDigit = false;
             }
             if (codechar[i] != '|') {
                 allPipe = false;
             }
             if (codechar[i] != '-') {
                 allHyphenMinus = false;
             }
             if (codechar[i] != ' ') {
                 allSpace = false;
             }
             if (codechar[i] != 'm') {
                 allM = false;
             }
             if (codechar[i] != 'n') {
                 allN = false;
             }
         }    
         // The checks inside run only for text that is neither all digits nor all spaces. A mix
         // such as '1 2' gets here and fails unless it matches a filler.
         if ((! allDigit) && (! allSpace))  {
					
				// Modes 2 to 5 accept an all '|' or all '-' filler, for example '||||||' for the
				// inspection date.
				if (checkMode >= CHECK_YEAR_MONTH && (allPipe || allHyphenMinus)) {
					return true;
				}

				// Modes 4 and 5 accept 'nnn'; mode 5 alone also accepts 'mmm'.
				if (checkMode >= CHECK_000_TO_999_N && allN) {
					return true;
				}
				if (checkMode == CHECK_000_TO_999_N_M && allM) {
					return true;
				}

				return false;
			}

			// Reached for text that is all digits or all spaces. The digit value itself is never
			// range-checked.
			return true;

		}


    /**
     * Return Dialog Data
     *
     */
    
	@Override
    public Object getData() {
		// Uses the inherited data object itself: the CatalogFieldCon is updated in place and the
		// same object is returned.
		CatalogFieldCon catalogFieldCon = (CatalogFieldCon) data;
		List<CatalogPFieldCon> catalogPFieldConList = catalogFieldCon.getCatalogPFieldCon();
		// With no parts, one part of type 2 is built spanning the whole string, from start 0 to
		// length minus 1. It is marked default and the field is flagged as in template. An
		// 8-character category a string gives a single part from 0 to 7.
		if (catalogPFieldConList == null) {
			catalogFieldCon.setInTemplate(true);
			catalogPFieldConList = new ArrayList<CatalogPFieldCon>();
			CatalogPFieldCon pFieldCon = new CatalogPFieldCon();
			pFieldCon.setPFieldType(2);
			pFieldCon.setPFieldValue(marc21Field007TxtFld.getText());
			pFieldCon.setPFieldStartPos(0);
			pFieldCon.setPFieldEndPos(marc21Field007TxtFld.getText().length() - 1);
			pFieldCon.setDefaultPField(true);
			catalogPFieldConList.add(pFieldCon);
			catalogFieldCon.setCatalogPFieldCon(catalogPFieldConList);
		} else {
			// Otherwise each part takes its slice of the edited string. Parts are never added or
			// removed here, so positions outside every part are not stored.
			for (Iterator<CatalogPFieldCon> it = catalogPFieldConList.iterator(); it.hasNext();) {
				CatalogPFieldCon catalogPFieldCon =  it.next();
				// Parts missing either bound are skipped and keep their old value.
				if (catalogPFieldCon.getPFieldStartPos() != null && catalogPFieldCon.getPFieldEndPos() != null) {	
					int len = marc21Field007TxtFld.getText().length();
					// A part ending inside the string gets the slice from start to end inclusive.
					// A part ending at or past the length gets null: with a 9-character string, a
					// part 5 to 8 gets four characters and a part 5 to 9 gets null.
					if (catalogPFieldCon.getPFieldEndPos() < len) {
						catalogPFieldCon.setPFieldValue(marc21Field007TxtFld.getText().substring(
								catalogPFieldCon.getPFieldStartPos(), catalogPFieldCon.getPFieldEndPos() + 1));
					} else {
						catalogPFieldCon.setPFieldValue(null);
					}
				}
			}
		}

    	
		return catalogFieldCon;
    }
    
	
	@Override
	protected void btjDialog_KeyPress (KeyEvent evt) {
		super.btjDialog_KeyPress(evt);
		
		// F12 works like the help button, but only while the button is enabled.
		if (evt.getKeyCode() == KeyEvent.VK_F12 && fieldHelpBtn.isEnabled()) {
			fieldHelpBtn.doClick();
		}
	}

	 /**
	  * Handles Enter in the three free-text fields. Each source maps to its own range and check
	  * mode: bit depth 6 to 8 with CHECK_000_TO_999_N_M, reduction ratio 6 to 8 with
	  * CHECK_000_TO_999, and inspection date 17 to 22 with CHECK_YEAR_MONTH.
	  */
	 private class M21SymText implements ActionListener {
	        public void actionPerformed(ActionEvent event) {
	        	Object source = event.getSource();
	        	
	        	if (source == imageBitDepthTxtFld) {
	        		uppdateMarc21Txtfield00x(CHECK_000_TO_999_N_M, (JTextField) source, marc21Field007TxtFld, 6, 8);
	        	} else if (source ==  reductionRatioTxtFld) {
	        		uppdateMarc21Txtfield00x(CHECK_000_TO_999, (JTextField) source, marc21Field007TxtFld, 6, 8);
	        	} else if (source == filmInspectionDateTxtFld) {
	        		uppdateMarc21Txtfield00x(CHECK_YEAR_MONTH, (JTextField) source, marc21Field007TxtFld, 17, 22);
	        	}
	            // After the write attempt OK is enabled and made the default button; this happens
	            // only once, while OK is still disabled.
	            if (! okBtn.isEnabled()) {
	                okBtn.setEnabled(true);
	                setDefaultBtn(okBtn);
	            }
	        }
	 }
	 
	 
	 
	/****************************
	 * Class: SymFocus
	 ****************************/
	private class SymFocus extends FocusAdapter {

	    /**
	     * Text the field held when it gained focus, set in focusGained.
	     */
	    String focusTxt;

	  
	    /**
	     * Validates and writes when a free-text field loses focus for good. Temporary losses, such
	     * as the whole window losing focus, are skipped, so the check and its message don't run
	     * then.
	     */
	    public void focusLost(FocusEvent event) {
	    	Object source =  event.getSource();
	    	

	    	if (source == imageBitDepthTxtFld && ! event.isTemporary()) {
	    		uppdateMarc21Txtfield00x(CHECK_000_TO_999_N_M, (JTextField) source, marc21Field007TxtFld, 6, 8);
			} else if (source == reductionRatioTxtFld && ! event.isTemporary()) {
				uppdateMarc21Txtfield00x(CHECK_000_TO_999, (JTextField) source, marc21Field007TxtFld, 6, 8);
			} else if (source == filmInspectionDateTxtFld && ! event.isTemporary()) {
				uppdateMarc21Txtfield00x(CHECK_YEAR_MONTH, (JTextField) source, marc21Field007TxtFld, 17, 22);
			}
	    	
	    	// Makes OK the default button again, since focusGained removed it, but only if an
	    	// earlier edit has enabled OK.
	    	if (okBtn.isEnabled()) {
				setDefaultBtn(okBtn);
			}

	    }

	    /**
	     * Selecting all on entry means typing replaces the whole value instead of adding to it.
	     */
	    public void focusGained(FocusEvent event) {
	    	Object source = event.getSource();
	        ((JTextField) source).selectAll();	    
	        focusTxt = ((JTextField) source).getText();
	        // Clears the dialog's default button while a free-text field has focus; focusLost sets
	        // OK back when it is enabled.
	        removeDefaultBtn();		

	    }

	}	   

    private class SymAction implements ActionListener {

        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == okBtn) {
                okBtn_Action();
            } else if (object == cancelBtn) {
                cancelBtn_Action();
            } else if (object == fieldHelpBtn) {
                // The parent frame shows the format help for field 007.
                parentFrame.displayFormatHelp("007");
            }
        }
    }
    
   
	/**
	 * okBtn_Action
	 * Do the actions to leave the dialog with an OK.
	 *
	 */	
	private void okBtn_Action() {
		// getData runs first, so the parts are updated before the parent receives them together
		// with the dialog type.
		parentFrame.dlgCallback(getData(), getDialogType(), this);
	}
	
	

	/**
	 * cancelBtn_Action
	 * Do the actions to leave the dialog with a cancel
	 *
	 */	
	private void cancelBtn_Action() {
		// Passes null instead of data, so no edited parts reach the parent.
		parentFrame.dlgCallback(null, getDialogType(), this);
	}
	
	
	
	/******************************
	 * Item Changed listener
	 *****************************/
	private ItemListener itemM21field007Listener = new ItemListener() {
		// One listener serves every combo and dispatches by source to the fixed positions each
		// combo writes. It acts only on SELECTED, so the DESELECTED event fired for the previous
		// entry does nothing.
		@Override
		public void itemStateChanged(ItemEvent e) {
         
            // Returns at once while setData or a category switch is presetting combos.
            if (disableItemListner) return;
		    
			BookitCodeJComboBox source = (BookitCodeJComboBox) e.getSource();
			if (e.getStateChange() == ItemEvent.SELECTED) {
				if (source == categoryOfMaterialChoice) {
					catOfMat = categoryOfMaterialChoice.getSelectedCode();
					// The blank entry clears the string and hides every position control. OK is
					// disabled further down.
					if (catOfMat.equals(" ")){
						marc21Field007TxtFld.setText("");
						makeAll007FildsInviselbel();
					} else {
					    // Blocks this listener while the new group is filled and preset, so the
					    // presetting does not run the position branches below.
					    disableItemListner = true;
					    // Builds a fresh string from the letter plus spaces up to the category
					    // length: 's' gives 14 characters, 'o' gives 2.
					    String field007Txt = catOfMat;
						while (field007Txt.length() < getCarrierTypeLen()) {
							field007Txt = field007Txt + " ";
						}
						marc21Field007TxtFld.setText(field007Txt);
						fillChoices(false);
						initListeners(false);
						setFiled007Options();
						make007FildsViselbel();
						// Locks the category combo after a real pick, so the category cannot be
						// changed again from the combo in this session.
						categoryOfMaterialChoice.setEnabled(false);
					    disableItemListner = false;
					}
				} else if (source == mapSpecMatDesignChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,1, 1);
				} else if (source == electSpecMatDesignChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,1, 1);
				} else if (source == globeSpecMatDesignChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,1, 1);
				} else if (source == tactileSpecMatDesignChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,1, 1);
				} else if (source == projectedSpecMatDesignChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,1, 1);
				} else if (source == microFormSpecMatDesignChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,1, 1);
				} else if (source == nonProjGraphSpecMatDesignChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,1, 1);
				} else if (source == motionPicSpecMatDesignChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,1, 1);
				} else if (source == kitSpecMatDesignChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,1, 1);
				} else if (source == notatedMusSpecMatDesignChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,1, 1);
				} else if (source == renSensingImageSpecMatDesignChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,1, 1);
				} else if (source == soundRecSpecMatDesignChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,1, 1);
				} else if (source == textSpecMatDesignChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,1, 1);
				} else if (source == videoRecSpecMatDesignChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,1, 1);
				} else if (source == unSpecSpecMatDesignChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,1, 1);
				} else if (source == mapColorChoice) {
					// Position 3 writers: the color combos plus the first braille class, polarity,
					// sensor altitude and speed combos.
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,3, 3);
				} else if (source == electColorChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,3, 3);
				} else if (source == globeColorChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,3, 3);
				} else if (source == projectedColorChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,3, 3);
				} else if (source == nonProjGraphColorChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,3, 3);
				} else if (source == motionPicColorChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,3, 3);
				} else if (source == videoRecColorChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,3, 3);
				} else if (source == classOfBraille1Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,3, 3);
				} else if (source == pos_negAspect03Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,3, 3);
				} else if (source == altitudeOfSensorChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,3, 3);
				} else if (source == speedChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,3, 3);
				} else if (source == mapPhysicalMediumChoice) {
					// Position 4 writers, one for each category that uses position 4.
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,4, 4);
				} else if (source == globePhysicalMediumChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,4, 4);
				} else if (source == classOfBraille2Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,4, 4);
				} else if (source == electDimensionsChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,4, 4);
				} else if (source == microFormDimensionsChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,4, 4);
				} else if (source == baseOfEmulsionChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,4, 4);
				} else if (source == primarySupportMaterialChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,4, 4);
				} else if (source == motionPictureFormatChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,4, 4);
				} else if (source == attitudeOfSensorChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,4, 4);
				} else if (source == configOfPlayback04Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,4, 4);
				} else if (source == videorecordingFormatChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,4, 4);
				} else if (source == mapTypeOfReproductionChoice) {
					// Position 5 writers. Several combos share this position, but each belongs to
					// a different category.
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,5, 5);
				} else if (source == globeTypeOfReproductionChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,5, 5);
				} else if (source == soundChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,5, 5);
				} else if (source == levelOfContractionChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,5, 5);
				} else if (source == projectedSoundOnMediumChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,5, 5);
				} else if (source == motionPicSoundOnMediumChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,5, 5);
				} else if (source == videoRecSoundOnMediumChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,5, 5);
				} else if (source == reductionRatioRangeChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,5, 5);
				} else if (source == secondarySupportMaterial05Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,5, 5);
				} else if (source == cloudCoverChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,5, 5);
				} else if (source == grooveWidth_pitchChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,5, 5);
				} else if (source == production_reprodDetailsChoice) {
					// Position 6 writers; the text fields for 6 to 8 are handled by M21SymText and
					// SymFocus instead.
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,6, 6);
				} else if (source == brailleMusicFormat1Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,6, 6);
				} else if (source == projectedMediumForSoundChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,6, 6);
				} else if (source == motionPicMediumForSoundChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,6, 6);
				} else if (source == videoRecMediumForSoundChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,6, 6);
				} else if (source == platformConstructionTypeChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,6, 6);
				} else if (source == soundRecDimensionsChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,6, 6);
				} else if (source == pos_negAspect07Choice) {
					// Position 7 writers.
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,7, 7);
				} else if (source == brailleMusicFormat2Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,7, 7);
				} else if (source == projectedDimensionsChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,7, 7);
				} else if (source == motionPicDimensionsChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,7, 7);
				} else if (source == videoRecDimensionsChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,7, 7);
				} else if (source == platformUseCategoryChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,7, 7);
				} else if (source == tapeWidthChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,7, 7);
				} else if (source == brailleMusicFormat3Choice) {
					// Position 8 writers.
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,8, 8);
				} else if (source == secondarySupportMaterial08Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,8, 8);
				} else if (source == motionPicConfigOfPlaybackChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,8, 8);
				} else if (source == videoRecConfigOfPlaybackChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,8, 8);
				} else if (source == sensorTypeChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,8, 8);
				} else if (source == tapeConfigurationChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,8, 8);
				} else if (source == specialPhysicalCharacteristicsChoice) {
					// Position 9 writers, apart from dataTypeChoice, which writes 9 and 10
					// together.
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,9, 9);
				} else if (source == fileFormatsChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,9, 9);
				} else if (source == microFormColorChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,9, 9);
				} else if (source == productionElementsChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,9, 9);
				} else if (source == dataTypeChoice) {
					// The only combo branch that writes two positions; its codes, including the
					// leading '||', are two characters wide.
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,9, 10);
				} else if (source == kindOfDiscCylinderTapeChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,9, 9);
				} else if (source == emulsionOnFilmChoice) {
					// Position 10 writers.
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,10, 10);
				} else if (source == qualityAssuranceTargetsChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,10, 10);
				} else if (source == pos_negAspect10Choice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,10, 10);
				} else if (source == kindOfMaterialChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,10, 10);
				} else if (source == microFormGenerationChoice) {
					// Position 11 writers.
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,11, 11);
				} else if (source == motionPicGenerationChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,11, 11);
				} else if (source == antecedent_SourceChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,11, 11);
				} else if (source == kindOfCuttingChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,11, 11);
				} else if (source == microFormBaseOfFilmChoice) {
					// Position 12 writers.
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,12, 12);
				} else if (source == motionPicBaseOfFilmChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,12, 12);
				} else if (source == levelOfCompressionChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,12, 12);
				} else if (source == specialPlaybackCharChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,12, 12);
				} else if (source == refinedCatOfColorChoice) {
					// Position 13 writers, the last position for categories c and s.
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,13, 13);
				} else if (source == reformattingQualityChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,13, 13);
				} else if (source == captureAndStorageTechniqueChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,13, 13);
				} else if (source == kindOfColorStockOrPrintChoice) {
					// Positions 14 to 16 are written only by category m combos.
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,14, 14);
				} else if (source == deteriorationStageChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,15, 15); 
				} else if (source == completenessChoice) {
					uppdateMarc21Txtfield00x(source, marc21Field007TxtFld,16, 16); 
				} 
				
				// Picking the blank category disables OK and makes Cancel the default. Any other
				// selection counts as an edit and enables OK, once.
				if (source == categoryOfMaterialChoice && catOfMat.equals(" ")) {
					okBtn.setEnabled(false);
					setDefaultBtn(cancelBtn);
				} else if (! okBtn.isEnabled()) {
					okBtn.setEnabled(true);
					setDefaultBtn(okBtn);
                }

			}
		}
	};
	
	

    /**
     * Builds the tooltip text from the lbl_marc_master text, the field tag, the lbl_position text
     * and the position, for example those words around '007' and '6-8'. Only JLabel,
     * BookitCodeJComboBox and JTextField get the tooltip; any other object is passed over.
     */
    private void addToolTip(Object coponent, String field, String pos) {
        StringBuilder sb = new StringBuilder();
        sb.append(getString("lbl_marc_master"));
        sb.append(" ");
        sb.append(field);
        sb.append(" ");
        sb.append(getString("lbl_position"));
        sb.append(" ");
        sb.append(pos);
        if (coponent instanceof JLabel) {
            ((JLabel ) coponent).setToolTipText(sb.toString());
        } else if (coponent instanceof BookitCodeJComboBox) {
            ((BookitCodeJComboBox ) coponent).setToolTipText(sb.toString());
        } else if (coponent instanceof JTextField) {
            ((JTextField ) coponent).setToolTipText(sb.toString());
        }
            
    }
    
	/**
	 * Replaces a combo's items with the list for choiceId, after putting one extra entry at index
	 * 0 chosen by fillMode. A fillMode other than the four ADD_ constants adds no extra entry.
	 */
	@SuppressWarnings("unchecked")
	private void fillChoice (BookitCodeJComboBox choice, int choiceId, int fillMode) {
		// Clearing first means a refill replaces the old items instead of adding to them.
		choice.removeAllItems();
		OrderedTable<String, String> data;
		data = caCataloguingM21Choice.getChoiceDataForId(choiceId);

		if (fillMode == ADD_NO_CHOICE_MADE) {
			// The key is a single space, the same code the category listener tests for to clear
			// the field.
			data.putAt(" ", "   - " + GlobalParams.PARAM_NO_CHOICE_MADE, 0);
		} else if (fillMode == ADD_NO_CHOICE_MADE_TRIPPLE_BLANK) {
			data.putAt("   ", "   - " + GlobalParams.PARAM_NO_CHOICE_MADE, 0);
		} else if (fillMode == ADD_VBAR_CHAR) {					
			// The '|' entry with its localised text comes first, so every such combo offers '|'
			// for its position.
			data.putAt("|", "| - " + getString("txt_no_attempt_to_code"), 0);			
		} else if (fillMode == ADD_2VBAR_CHAR) {
			data.putAt("||", "|| - " + getString("txt_no_attempt_to_code"), 0);
		}

		choice.addData(data);
	}
	
	/**
	 * Hides every position label and control, the shared labels included. It runs at construction,
	 * when the blank category is picked, and at the start of make007FildsViselbel, so only one
	 * group is ever on screen.
	 */
	private void makeAll007FildsInviselbel() {
        specificMaterialDesignationLbl.setVisible(false);     
        mapSpecMatDesignChoice.setVisible(false);
        electSpecMatDesignChoice.setVisible(false);
     	globeSpecMatDesignChoice.setVisible(false);
     	tactileSpecMatDesignChoice.setVisible(false);
     	projectedSpecMatDesignChoice.setVisible(false);
     	microFormSpecMatDesignChoice.setVisible(false);
     	nonProjGraphSpecMatDesignChoice.setVisible(false);
     	motionPicSpecMatDesignChoice.setVisible(false);
     	kitSpecMatDesignChoice.setVisible(false);
     	notatedMusSpecMatDesignChoice.setVisible(false);
    	renSensingImageSpecMatDesignChoice.setVisible(false);
    	soundRecSpecMatDesignChoice.setVisible(false);
    	textSpecMatDesignChoice.setVisible(false);
    	videoRecSpecMatDesignChoice.setVisible(false);
     	unSpecSpecMatDesignChoice.setVisible(false);
     	color03Lbl.setVisible(false);
	   	mapColorChoice.setVisible(false);
	   	electColorChoice.setVisible(false);
	   	globeColorChoice.setVisible(false);
	   	projectedColorChoice.setVisible(false);
		nonProjGraphColorChoice.setVisible(false);
		motionPicColorChoice.setVisible(false);
		videoRecColorChoice.setVisible(false);
		classOfBraille1Lbl.setVisible(false);
		classOfBraille1Choice.setVisible(false);
		pos_negAspect03Lbl.setVisible(false);
		pos_negAspect03Choice.setVisible(false);
		altitudeOfSensorLbl.setVisible(false);
		altitudeOfSensorChoice.setVisible(false);
		speedLbl.setVisible(false);
		speedChoice.setVisible(false);
		physicalMediumLbl.setVisible(false);
	   	mapPhysicalMediumChoice.setVisible(false);
	   	globePhysicalMediumChoice.setVisible(false);
		classOfBraille2Lbl.setVisible(false);
		classOfBraille2Choice.setVisible(false);
		dimensions04Lbl.setVisible(false);	
		electDimensionsChoice.setVisible(false);
		microFormDimensionsChoice.setVisible(false);
		baseOfEmulsionLbl.setVisible(false);
		baseOfEmulsionChoice.setVisible(false);
		primarySupportMaterialLbl.setVisible(false);
		primarySupportMaterialChoice.setVisible(false);
		motionPictureFormatLbl.setVisible(false);
		motionPictureFormatChoice.setVisible(false);
		attitudeOfSensorLbl.setVisible(false);
		attitudeOfSensorChoice.setVisible(false);
		configOfPlayback04Lbl.setVisible(false);
		configOfPlayback04Choice.setVisible(false);
		videorecordingFormatLbl.setVisible(false);	
		videorecordingFormatChoice.setVisible(false);	
		typeOfReproductionLbl.setVisible(false);
	   	mapTypeOfReproductionChoice.setVisible(false);		
	   	globeTypeOfReproductionChoice.setVisible(false);
	   	soundLbl.setVisible(false);		
	   	soundChoice.setVisible(false);
	   	levelOfContractionLbl.setVisible(false);
	   	levelOfContractionChoice.setVisible(false);
	   	soundOnMediumLbl.setVisible(false);
	   	projectedSoundOnMediumChoice.setVisible(false);
	   	motionPicSoundOnMediumChoice.setVisible(false);
	   	videoRecSoundOnMediumChoice.setVisible(false);
	   	reductionRatioRangeLbl.setVisible(false);
	   	reductionRatioRangeChoice.setVisible(false);
	   	secondarySupportMaterial05Lbl.setVisible(false);
	   	secondarySupportMaterial05Choice.setVisible(false);
	   	cloudCoverLbl.setVisible(false);
	   	cloudCoverChoice.setVisible(false);
	   	grooveWidth_pitchLbl.setVisible(false);
	   	grooveWidth_pitchChoice.setVisible(false);
	   	production_reprodDetailsLbl.setVisible(false);
	   	production_reprodDetailsChoice.setVisible(false);
      	imageBitDepthLbl.setVisible(false);
    	imageBitDepthTxtFld.setVisible(false);
    	brailleMusicFormat1Lbl.setVisible(false);
    	brailleMusicFormat1Choice.setVisible(false);
    	mediumForSoundLbl.setVisible(false);
    	projectedMediumForSoundChoice.setVisible(false);
    	motionPicMediumForSoundChoice.setVisible(false);
    	videoRecMediumForSoundChoice.setVisible(false); 
    	reductionRatioLbl.setVisible(false);
    	reductionRatioTxtFld.setVisible(false);
    	platformConstructionTypeLbl.setVisible(false);
    	platformConstructionTypeChoice.setVisible(false);
    	dimensions06Lbl.setVisible(false);
    	soundRecDimensionsChoice.setVisible(false);
    	pos_negAspect07Lbl.setVisible(false);	
    	pos_negAspect07Choice.setVisible(false);
    	brailleMusicFormat2Lbl.setVisible(false);
    	brailleMusicFormat2Choice.setVisible(false);
    	dimensions07Lbl.setVisible(false);
    	projectedDimensionsChoice.setVisible(false);
    	motionPicDimensionsChoice.setVisible(false);
    	videoRecDimensionsChoice.setVisible(false);
    	platformUseCategoryLbl.setVisible(false);
    	platformUseCategoryChoice.setVisible(false);
    	tapeWidthLbl.setVisible(false);
    	tapeWidthChoice.setVisible(false);
    	brailleMusicFormat3Lbl.setVisible(false);
    	brailleMusicFormat3Choice.setVisible(false);
    	secondarySupportMaterial08Lbl.setVisible(false);
    	secondarySupportMaterial08Choice.setVisible(false);
    	configOfPlayback08Lbl.setVisible(false);
    	motionPicConfigOfPlaybackChoice.setVisible(false);
    	videoRecConfigOfPlaybackChoice.setVisible(false);
    	sensorTypeLbl.setVisible(false);
    	sensorTypeChoice.setVisible(false);
    	tapeConfigurationLbl.setVisible(false);
    	tapeConfigurationChoice.setVisible(false);
    	specialPhysicalCharacteristicsLbl.setVisible(false);
    	specialPhysicalCharacteristicsChoice.setVisible(false);
    	fileFormatsLbl.setVisible(false);
    	fileFormatsChoice.setVisible(false);    	
    	color09Lbl.setVisible(false);
    	microFormColorChoice.setVisible(false);
    	productionElementsLbl.setVisible(false);
    	productionElementsChoice.setVisible(false);
    	dataTypeLbl.setVisible(false);
    	dataTypeChoice.setVisible(false);
    	kindOfDiscCylinderTapeLbl.setVisible(false);
    	kindOfDiscCylinderTapeChoice.setVisible(false);     	
    	emulsionOnFilmLbl.setVisible(false);
    	emulsionOnFilmChoice.setVisible(false);
    	qualityAssuranceTargetsLbl.setVisible(false);
    	qualityAssuranceTargetsChoice.setVisible(false);
    	pos_negAspect10Lbl.setVisible(false);
    	pos_negAspect10Choice.setVisible(false);
    	kindOfMaterialLbl.setVisible(false);  
    	kindOfMaterialChoice.setVisible(false); 
    	generationLbl.setVisible(false);
    	microFormGenerationChoice.setVisible(false);
    	motionPicGenerationChoice.setVisible(false);
    	antecedent_SourceLbl.setVisible(false);
    	antecedent_SourceChoice.setVisible(false); 
    	kindOfCuttingLbl.setVisible(false); 
    	kindOfCuttingChoice.setVisible(false);
    	baseOfFilmLbl.setVisible(false);
    	microFormBaseOfFilmChoice.setVisible(false);
    	motionPicBaseOfFilmChoice.setVisible(false);
    	levelOfCompressionLbl.setVisible(false);
    	levelOfCompressionChoice.setVisible(false);
    	specialPlaybackCharLbl.setVisible(false); 
    	specialPlaybackCharChoice.setVisible(false);
    	refinedCatOfColorLbl.setVisible(false); 
    	refinedCatOfColorChoice.setVisible(false);
    	reformattingQualityLbl.setVisible(false); 
    	reformattingQualityChoice.setVisible(false);
    	captureAndStorageTechniqueLbl.setVisible(false); 
    	captureAndStorageTechniqueChoice.setVisible(false);
    	kindOfColorStockOrPrintLbl.setVisible(false); 
    	kindOfColorStockOrPrintChoice.setVisible(false);
    	deteriorationStageLbl.setVisible(false); 
    	deteriorationStageChoice.setVisible(false);
    	completenessLbl.setVisible(false); 
    	completenessChoice.setVisible(false);
    	filmInspectionDateLbl.setVisible(false); 
    	filmInspectionDateTxtFld.setVisible(false);
	}
	
	

	private void make007FildsViselbel() {
		// Starts from everything hidden, so switching category never leaves the previous group
		// showing.
		makeAll007FildsInviselbel();	

		// Any real category disables the category combo; only a blank category leaves it open for
		// a pick.
		if (! catOfMat.equals(" ")) {
			categoryOfMaterialChoice.setEnabled(false);
		}
		 
		// Each branch shows the shared labels for the positions its category has, plus that
		// category's own controls; each label is shown with exactly one of its combos.
		if (catOfMat.equals("a")) {
	        specificMaterialDesignationLbl.setVisible(true);     
	        mapSpecMatDesignChoice.setVisible(true);
		   	color03Lbl.setVisible(true);
		   	mapColorChoice.setVisible(true);
			physicalMediumLbl.setVisible(true);
		   	mapPhysicalMediumChoice.setVisible(true);
			typeOfReproductionLbl.setVisible(true);
		   	mapTypeOfReproductionChoice.setVisible(true);	
		   	production_reprodDetailsLbl.setVisible(true);
		   	production_reprodDetailsChoice.setVisible(true);
			pos_negAspect07Lbl.setVisible(true);	
			pos_negAspect07Choice.setVisible(true);
			
		} else if (catOfMat.equals("c")) {		
	        // Category c shows ten rows, including the bit depth text field for positions 6 to 8.
	        specificMaterialDesignationLbl.setVisible(true);     
			electSpecMatDesignChoice.setVisible(true);
		   	color03Lbl.setVisible(true);
		   	electColorChoice.setVisible(true);
			dimensions04Lbl.setVisible(true);
			electDimensionsChoice.setVisible(true);
			soundLbl.setVisible(true);
		   	soundChoice.setVisible(true);
		   	imageBitDepthLbl.setVisible(true);
		   	imageBitDepthTxtFld.setVisible(true);
			fileFormatsLbl.setVisible(true);
			fileFormatsChoice.setVisible(true);
			qualityAssuranceTargetsLbl.setVisible(true);
		   	qualityAssuranceTargetsChoice.setVisible(true);
			antecedent_SourceLbl.setVisible(true);
		   	antecedent_SourceChoice.setVisible(true);
			levelOfCompressionLbl.setVisible(true);
		   	levelOfCompressionChoice.setVisible(true);
			reformattingQualityLbl.setVisible(true); 
		   	reformattingQualityChoice.setVisible(true);
		   	
		} else if (catOfMat.equals("d")) {		
	        specificMaterialDesignationLbl.setVisible(true);     
		   	globeSpecMatDesignChoice.setVisible(true);
		   	color03Lbl.setVisible(true);
		   	globeColorChoice.setVisible(true);
			physicalMediumLbl.setVisible(true);
		   	globePhysicalMediumChoice.setVisible(true);
			typeOfReproductionLbl.setVisible(true);
		   	globeTypeOfReproductionChoice.setVisible(true);		
		   	
		} else if (catOfMat.equals("f")) {
	        specificMaterialDesignationLbl.setVisible(true);     
			tactileSpecMatDesignChoice.setVisible(true);
			classOfBraille1Lbl.setVisible(true);
			classOfBraille1Choice.setVisible(true);
			classOfBraille2Lbl.setVisible(true);
			classOfBraille2Choice.setVisible(true);
			levelOfContractionLbl.setVisible(true);
			levelOfContractionChoice.setVisible(true);
	    	brailleMusicFormat1Lbl.setVisible(true);
	    	brailleMusicFormat1Choice.setVisible(true);
	    	brailleMusicFormat2Lbl.setVisible(true);
	    	brailleMusicFormat2Choice.setVisible(true);
	    	brailleMusicFormat3Lbl.setVisible(true);
	    	brailleMusicFormat3Choice.setVisible(true);
	    	specialPhysicalCharacteristicsLbl.setVisible(true);
	    	specialPhysicalCharacteristicsChoice.setVisible(true);
	    	
	    } else if (catOfMat.equals("g")) {	    	
	        specificMaterialDesignationLbl.setVisible(true);     
		   	projectedSpecMatDesignChoice.setVisible(true);
		   	color03Lbl.setVisible(true);
		   	projectedColorChoice.setVisible(true);
		   	baseOfEmulsionLbl.setVisible(true);
		   	baseOfEmulsionChoice.setVisible(true);
		   	soundOnMediumLbl.setVisible(true);
		   	projectedSoundOnMediumChoice.setVisible(true);
		   	mediumForSoundLbl.setVisible(true);
		   	projectedMediumForSoundChoice.setVisible(true);
		   	dimensions07Lbl.setVisible(true);
		   	projectedDimensionsChoice.setVisible(true);
		   	secondarySupportMaterial08Lbl.setVisible(true);
		   	secondarySupportMaterial08Choice.setVisible(true);
	    	
	    } else if (catOfMat.equals("h")) {
	        // Category h shares dimensions04Lbl with c, and generationLbl and baseOfFilmLbl with
	        // m.
	        specificMaterialDesignationLbl.setVisible(true);     
		   	microFormSpecMatDesignChoice.setVisible(true);
		   	pos_negAspect03Lbl.setVisible(true);
		   	pos_negAspect03Choice.setVisible(true);
		   	dimensions04Lbl.setVisible(true);
		   	microFormDimensionsChoice.setVisible(true);
		   	reductionRatioRangeLbl.setVisible(true);
		   	reductionRatioRangeChoice.setVisible(true);
		   	reductionRatioLbl.setVisible(true);
		   	reductionRatioTxtFld.setVisible(true);
		   	color09Lbl.setVisible(true);
		   	microFormColorChoice.setVisible(true);
		   	emulsionOnFilmLbl.setVisible(true);
		   	emulsionOnFilmChoice.setVisible(true);
		   	generationLbl.setVisible(true);
		   	microFormGenerationChoice.setVisible(true);
		   	baseOfFilmLbl.setVisible(true);
		   	microFormBaseOfFilmChoice.setVisible(true);
		   		    		
	    } else if (catOfMat.equals("k")) {
	        specificMaterialDesignationLbl.setVisible(true);     
		   	nonProjGraphSpecMatDesignChoice.setVisible(true);
		   	color03Lbl.setVisible(true);
		   	nonProjGraphColorChoice.setVisible(true);
		   	primarySupportMaterialLbl.setVisible(true);
		   	primarySupportMaterialChoice.setVisible(true);
		   	secondarySupportMaterial05Lbl.setVisible(true);
		   	secondarySupportMaterial05Choice.setVisible(true);
		   	
	    } else if (catOfMat.equals("m")) {
	        // Category m shows the most rows, ending with the four rows added last in the
	        // constructor.
	        specificMaterialDesignationLbl.setVisible(true);     
		   	motionPicSpecMatDesignChoice.setVisible(true);
		   	color03Lbl.setVisible(true);
		   	motionPicColorChoice.setVisible(true);
		   	motionPictureFormatLbl.setVisible(true);
		   	motionPictureFormatChoice.setVisible(true);
		   	soundOnMediumLbl.setVisible(true);
		   	motionPicSoundOnMediumChoice.setVisible(true);
		   	mediumForSoundLbl.setVisible(true);
		   	motionPicMediumForSoundChoice.setVisible(true);
		   	dimensions07Lbl.setVisible(true);
		   	motionPicDimensionsChoice.setVisible(true);
		   	configOfPlayback08Lbl.setVisible(true);
		   	motionPicConfigOfPlaybackChoice.setVisible(true);
		   	productionElementsLbl.setVisible(true);
		   	productionElementsChoice.setVisible(true); 
		   	pos_negAspect10Lbl.setVisible(true);
		   	pos_negAspect10Choice.setVisible(true);
		   	generationLbl.setVisible(true);
		   	motionPicGenerationChoice.setVisible(true);
		   	baseOfFilmLbl.setVisible(true);
		   	motionPicBaseOfFilmChoice.setVisible(true); 
		   	refinedCatOfColorLbl.setVisible(true);
		   	refinedCatOfColorChoice.setVisible(true);
		   	kindOfColorStockOrPrintLbl.setVisible(true);
		   	kindOfColorStockOrPrintChoice.setVisible(true);
		   	deteriorationStageLbl.setVisible(true);
		   	deteriorationStageChoice.setVisible(true);
		   	completenessLbl.setVisible(true);
		   	completenessChoice.setVisible(true);
		   	filmInspectionDateLbl.setVisible(true);
		   	filmInspectionDateTxtFld.setVisible(true);
		   		   		
	    } else if (catOfMat.equals("o")) {
	        specificMaterialDesignationLbl.setVisible(true);     
		   	kitSpecMatDesignChoice.setVisible(true);
		   		   		
	    } else if (catOfMat.equals("q")) {
	        specificMaterialDesignationLbl.setVisible(true);     
		   	notatedMusSpecMatDesignChoice.setVisible(true);
		   		   		
	    } else if (catOfMat.equals("r")) {
	        // Category r shows eight rows, the last of them for the two-position data type.
	        specificMaterialDesignationLbl.setVisible(true);     
		   	renSensingImageSpecMatDesignChoice.setVisible(true);
		   	altitudeOfSensorLbl.setVisible(true);
		   	altitudeOfSensorChoice.setVisible(true);
		   	attitudeOfSensorLbl.setVisible(true);
		   	attitudeOfSensorChoice.setVisible(true);
		   	cloudCoverLbl.setVisible(true);
		   	cloudCoverChoice.setVisible(true);
		   	platformConstructionTypeLbl.setVisible(true);
		   	platformConstructionTypeChoice.setVisible(true);
		   	platformUseCategoryLbl.setVisible(true);
		   	platformUseCategoryChoice.setVisible(true);
		   	sensorTypeLbl.setVisible(true);
		   	sensorTypeChoice.setVisible(true);
		   	dataTypeLbl.setVisible(true);
		   	dataTypeChoice.setVisible(true);
		   		   		
	    } else if (catOfMat.equals("s")) {
	        // Category s shows twelve rows, one for each of its combos.
	        specificMaterialDesignationLbl.setVisible(true);     
		   	soundRecSpecMatDesignChoice.setVisible(true);
		   	speedLbl.setVisible(true);
		   	speedChoice.setVisible(true);
		   	configOfPlayback04Lbl.setVisible(true);
		   	configOfPlayback04Choice.setVisible(true);
		   	grooveWidth_pitchLbl.setVisible(true);
		   	grooveWidth_pitchChoice.setVisible(true);
		   	dimensions06Lbl.setVisible(true);
		   	soundRecDimensionsChoice.setVisible(true);
		   	tapeWidthLbl.setVisible(true);
		   	tapeWidthChoice.setVisible(true);
		   	tapeConfigurationLbl.setVisible(true);
		   	tapeConfigurationChoice.setVisible(true);
		   	kindOfDiscCylinderTapeLbl.setVisible(true);
		   	kindOfDiscCylinderTapeChoice.setVisible(true);
		   	kindOfMaterialLbl.setVisible(true);  
		   	kindOfMaterialChoice.setVisible(true); 
		   	kindOfCuttingLbl.setVisible(true); 
		   	kindOfCuttingChoice.setVisible(true); 
		   	specialPlaybackCharLbl.setVisible(true); 
		   	specialPlaybackCharChoice.setVisible(true);
		   	captureAndStorageTechniqueLbl.setVisible(true); 
		   	captureAndStorageTechniqueChoice.setVisible(true);
		   		   		
	    } else if (catOfMat.equals("t")) {
	        specificMaterialDesignationLbl.setVisible(true);     
		   	textSpecMatDesignChoice.setVisible(true);
		   		   		
	    } else if (catOfMat.equals("v")) {
	        specificMaterialDesignationLbl.setVisible(true);     
		   	videoRecSpecMatDesignChoice.setVisible(true);
		   	color03Lbl.setVisible(true);
		   	videoRecColorChoice.setVisible(true);
		   	videorecordingFormatLbl.setVisible(true);	
		   	videorecordingFormatChoice.setVisible(true);	
		   	soundOnMediumLbl.setVisible(true);
		   	videoRecSoundOnMediumChoice.setVisible(true);
		   	mediumForSoundLbl.setVisible(true);
		   	videoRecMediumForSoundChoice.setVisible(true);
		   	dimensions07Lbl.setVisible(true);
		   	videoRecDimensionsChoice.setVisible(true);
		   	configOfPlayback08Lbl.setVisible(true);
		   	videoRecConfigOfPlaybackChoice.setVisible(true);
		   		   		
	    } else if (catOfMat.equals("z")) {
	        specificMaterialDesignationLbl.setVisible(true);     
		   	unSpecSpecMatDesignChoice.setVisible(true);    
		   
		   	
	    }
		// Repacks so the dialog resizes to fit the group now visible.
		pack();	
	}

	
	/**
	 * getCarrierTypeLen
	 * Return the length of the 007 field for the current category of material.
	 *
	 */
	private int getCarrierTypeLen() {
		// Stays zero for any letter not listed, including the blank category; setData and the
		// category listener then add no padding.
		int carrierTypeLen = 0;
		
		// A switch on a String throws NullPointerException if catOfMat is null.
		switch (catOfMat) {
		// Each length is the highest position written by the category's controls plus one:
		// category a writes up to 7, giving 8; c up to 13, giving 14; r up to 10, giving 11.
		case "a":
			carrierTypeLen = 8;
			break;
		case "c":
			carrierTypeLen = 14;
			break;
		case "d":
			carrierTypeLen = 6;
			break;
		case "f":
			carrierTypeLen = 10;
			break;	
		case "g":
			carrierTypeLen = 9;
			break;
		case "h":
			carrierTypeLen = 13;
			break;	
		case "k":
			carrierTypeLen = 6;
			break;
		case "m":
			// Category m needs 23, so that substring(17, 23) for the inspection date stays in
			// range.
			carrierTypeLen = 23;
			break;	
		case "o":
			// Categories o, q, t and z have only the position 1 designation, so their length is
			// the letter plus one character.
			carrierTypeLen = 2;
			break;
		case "q":
			carrierTypeLen = 2;
			break;	
		case "r":
			carrierTypeLen = 11;
			break;
		case "s":
			carrierTypeLen = 14;
			break;	
		case "t":
			carrierTypeLen = 2;
			break;
		case "v":
			carrierTypeLen = 9;
			break;	
		case "z":
			carrierTypeLen = 2;
			break;
		}

		
		return carrierTypeLen;
	}


	/**
	 * Overridden with an empty body, so any handler panel passed in is ignored.
	 */
	@Override
	public void setHandler(JPanel handler) {
	}
	


}

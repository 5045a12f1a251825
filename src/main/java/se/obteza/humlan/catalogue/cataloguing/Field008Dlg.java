/*
 * Edits the 40-character MARC21 008 control field of one catalogue field in a dialog. setData
 * joins the field's positional parts into a read-only monospaced string, each combo box or text
 * field shows and rewrites a fixed character range of that string, and getData slices the string
 * back into the parts by their start and end positions. Which editors are laid out, listened to,
 * filled and preset depends on the record type and bibliographic level given to the constructor,
 * and that branching is repeated in the constructor, fillChoices and setFiled008Options, so the
 * copies must be kept in step. Choice lists come from the database through CaCataloguingM21Choice
 * and must be loaded before fillChoices runs. The combo box listener stays off until setData has
 * preset every box, so loading a record is not itself an edit; any later edit enables OK, which
 * hands the updated object to the parent frame.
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
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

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
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.database.ca.CaCataloguingM21Choice;
import se.obteza.humlan.database.ca.catalog.CatalogFieldCon;
import se.obteza.humlan.database.ca.catalog.CatalogPFieldCon;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/************************************************************************
*
* Class Field008Dlg
*
* MARC21 008 Dlg
*
*************************************************************************/


public class Field008Dlg extends BookitJDialog

{

	private static final long serialVersionUID = 1L;
	/**
	 * Choice list ids passed to caCataloguingM21Choice.getChoiceDataForId in fillChoice. Each id
	 * selects the option set for one kind of 008 element, and several boxes can share one id, as
	 * the four illustration boxes share F008BOOKSILLUSTRATIONS and the four relief boxes share
	 * F008MAPSRELIEF.
	 */
	private static final int F008TYPEOFDATE=8;
	private static final int F008PLACEOFPUBLICATION=9;
	private static final int F008MODIFIEDRECORD=10;
	private static final int F008CATALOGINGSOURCE=11;
	private static final int F008BOOKSILLUSTRATIONS=12;
	private static final int F008BOOKSTARGETAUDIENCE=13;
	private static final int F008BOOKSFORMOFITEM=14;
	private static final int F008BOOKSNATUREOFCONTENTS=15;
	private static final int F008BOOKSGOVERNMENTPUBLICATION=16;
	private static final int F008BOOKSCONFERENCEPUBLICATION=17;
	private static final int F008BOOKSFESTSCHRIFT=18;
	private static final int F008BOOKSINDEX=19;
	private static final int F008BOOKSLITERARYFORM=20;
	private static final int F008BOOKSBIOGRAPHY=21;
	private static final int F008COMPUTERFILESTYPEOFCOMPUTERFILE=22;
	private static final int F008MAPSRELIEF=23;
	private static final int F008MAPSPROJECTION=24;
	private static final int F008MAPSTYPEOFCARTOGRAPHICMATERIAL=25;
	private static final int F008MAPSSPECIALFORMATCHARACTERISTICS=26;
	private static final int F008MUSICFORMOFCOMPOSITION=27;
	private static final int F008MUSICFORMATOFMUSIC=28;
	private static final int F008MUSICMUSICPARTS=29;
	private static final int F008MUSICACCOMPANYINGMATTER=30;
	private static final int F008MUSICLITTEXTFORSOUNDREC=31;
	private static final int F008MUSICTRANSPOSITIONANDARR=32;
	private static final int F008CONTRESFREQUENCY=33;
	private static final int F008CONTRESREGULARITY=34;
	private static final int F008CONTRESTYPE=35;
	private static final int F008CONTRESFORMOFORIGINALITEM=36;
	private static final int F008CONTRESORIGINALALPHABET=37;
	private static final int F008CONTRESENTRYCONVENTION=38;
	private static final int F008VISUALMATTYPE=39;
	private static final int F008VISUALMATTECHNIQUE=40;
	
	/**
	 * Check modes for inputOk. CHECK_YEAR requires exactly four characters of digits or 'u', or
	 * four spaces. CHECK_000_TO_999_N requires exactly three characters of digits, spaces or 'n';
	 * inputOk accepts the all-'n' case for any mode of this value or higher.
	 */
	private static final int CHECK_YEAR=1;
	private static final int CHECK_000_TO_999_N=4;
	/**
	 * fillChoice modes that choose the extra first entry put in front of the database options. A
	 * mode of 0, passed by several fillChoice calls, adds no entry.
	 */
	private static final int ADD_NO_CHOICE_MADE=1;
	private static final int ADD_VBAR_CHAR=2;
	private static final int ADD_2VBAR_CHAR=3;
	private static final int ADD_NO_CHOICE_MADE_TRIPPLE_BLANK=4;
	
	// Used by BookitJDialog
	private String modifyTitleStr;
	
	// External objects
	private CaCataloguingM21Choice caCataloguingM21Choice=null;
	/**
	 * Language codes and names loaded by fillLanguageChoice. The language box itself receives a
	 * separate table that maps each code to "code - name" text.
	 */
	private IdCodeNameTable<String, String, String> langTable=null;
	
	// Internal objects
	private String typeOfRecord;
	/**
	 * Fixed at construction together with typeOfRecord. These two codes pick which family of
	 * record-type editors is shown and which of positions 18-34 those editors own.
	 */
	private String bibliographicLevel;
	/**
	 * True until setData has finished presetting the boxes, so the item listener ignores selection
	 * changes caused by fillChoices and setFiled008Options. After that, every user selection is
	 * written into the 008 string.
	 */
	private boolean disableItemListner=true;
		
	// Variable declarations
	private JTextField marc21Field008TxtFld=new JTextField();
	/**
	 * Each label and editor pair below maps to one 008 range. Numbered variants such as
	 * illustrations1 to illustrations4 or relief1 to relief4 each own one position of a
	 * multi-position element (18, 19, 20 and 21). The two form-of-item boxes differ by position,
	 * 23 or 29.
	 */
	private JLabel typeOfDateLbl=new JLabel();
	private BookitCodeJComboBox typeOfDateChoice=new BookitCodeJComboBox();
	private JLabel date1Lbl = new JLabel();
	private JTextField date1TxtFld = new JTextField();
	private JLabel date2Lbl = new JLabel();
	private JTextField date2TxtFld = new JTextField();
	private JLabel placeOfPublicationLbl = new JLabel();
	private BookitCodeJComboBox placeOfPublicationChoice = new BookitCodeJComboBox();
	private JLabel languageLbl = new JLabel();
	private BookitCodeJComboBox languageChoice = new BookitCodeJComboBox();
	private JLabel modifiedRecordLbl = new JLabel();
	private BookitCodeJComboBox modifiedRecordChoice = new BookitCodeJComboBox();
	private JLabel catalogingSourceLbl = new JLabel();
	private BookitCodeJComboBox catalogingSourceChoice = new BookitCodeJComboBox();
	private JLabel illustrations1Lbl = new JLabel();
	private BookitCodeJComboBox illustrations1Choice = new BookitCodeJComboBox();
	private JLabel relief1Lbl = new JLabel();
	private BookitCodeJComboBox relief1Choice = new BookitCodeJComboBox();
	private JLabel formOfCompositionLbl = new JLabel();
	private BookitCodeJComboBox formOfCompositionChoice = new BookitCodeJComboBox();
	private JLabel frequencyLbl = new JLabel();
	private BookitCodeJComboBox frequencyChoice = new BookitCodeJComboBox();
	private JLabel runningTimeLbl = new JLabel();
	private JTextField runningTimeTxtFld = new JTextField();
	private JLabel illustrations2Lbl = new JLabel();
	private BookitCodeJComboBox illustrations2Choice = new BookitCodeJComboBox();
	private JLabel relief2Lbl = new JLabel();
	private BookitCodeJComboBox relief2Choice = new BookitCodeJComboBox();
	private JLabel regularityLbl = new JLabel();
	private BookitCodeJComboBox regularityChoice = new BookitCodeJComboBox();
	private JLabel illustrations3Lbl = new JLabel();
	private BookitCodeJComboBox illustrations3Choice = new BookitCodeJComboBox();
	private JLabel relief3Lbl = new JLabel();
	private BookitCodeJComboBox relief3Choice = new BookitCodeJComboBox();
	private JLabel formatOfScoreLbl = new JLabel();
	private BookitCodeJComboBox formatOfScoreChoice = new BookitCodeJComboBox();
	private JLabel illustrations4Lbl = new JLabel();
	private BookitCodeJComboBox illustrations4Choice = new BookitCodeJComboBox();
	private JLabel relief4Lbl = new JLabel();
	private BookitCodeJComboBox relief4Choice = new BookitCodeJComboBox();
	private JLabel typeOfContinuingResourceLbl = new JLabel();
	private BookitCodeJComboBox typeOfContinuingResourceChoice = new BookitCodeJComboBox();
	private JLabel musicPartsLbl = new JLabel();
	private BookitCodeJComboBox musicPartsChoice = new BookitCodeJComboBox();
	private JLabel targetAudienceLbl = new JLabel();
	private BookitCodeJComboBox targetAudienceChoice = new BookitCodeJComboBox();
	private JLabel projectionLbl = new JLabel();
	private BookitCodeJComboBox projectionChoice = new BookitCodeJComboBox();
	private JLabel formOfOriginalItemLbl = new JLabel();
	private BookitCodeJComboBox formOfOriginalItemChoice = new BookitCodeJComboBox();
	/**
	 * Form of item at position 23, used for record types a, t, m, p and the music types. Map and
	 * visual-material types use formOfItem29Choice at position 29 instead.
	 */
	private JLabel formOfItem23Lbl = new JLabel();
	private BookitCodeJComboBox formOfItem23Choice = new BookitCodeJComboBox();
	private JLabel natureOfContents1Lbl = new JLabel();
	private BookitCodeJComboBox natureOfContents1Choice = new BookitCodeJComboBox();
	private JLabel accompanyingMatter1Lbl = new JLabel();
	private BookitCodeJComboBox accompanyingMatter1Choice = new BookitCodeJComboBox();
	private JLabel natureOfEntireWorkLbl = new JLabel();
	private BookitCodeJComboBox natureOfEntireWorkChoice = new BookitCodeJComboBox();
	private JLabel natureOfContents2Lbl = new JLabel();
	private BookitCodeJComboBox natureOfContents2Choice = new BookitCodeJComboBox();
	private JLabel typeOfCartographicMaterialLbl = new JLabel();
	private BookitCodeJComboBox typeOfCartographicMaterialChoice = new BookitCodeJComboBox();
	private JLabel accompanyingMatter2Lbl = new JLabel();
	private BookitCodeJComboBox accompanyingMatter2Choice = new BookitCodeJComboBox();
	/**
	 * The S-numbered nature-of-contents boxes serve continuing resources at positions 25-27, one
	 * place later than the book boxes natureOfContents1-4 at 24-27, because position 24 there
	 * belongs to natureOfEntireWorkChoice.
	 */
	private JLabel natureOfContentsS1Lbl = new JLabel();
	private BookitCodeJComboBox natureOfContentsS1Choice = new BookitCodeJComboBox();
	private JLabel natureOfContents3Lbl = new JLabel();
	private BookitCodeJComboBox natureOfContents3Choice = new BookitCodeJComboBox();
	private JLabel typeOfComputerFileLbl = new JLabel();
	private BookitCodeJComboBox typeOfComputerFileChoice = new BookitCodeJComboBox();
	private JLabel accompanyingMatter3Lbl = new JLabel();
	private BookitCodeJComboBox accompanyingMatter3Choice = new BookitCodeJComboBox();
	private JLabel natureOfContentsS2Lbl = new JLabel();
	private BookitCodeJComboBox natureOfContentsS2Choice = new BookitCodeJComboBox();
	private JLabel natureOfContents4Lbl = new JLabel();
	private BookitCodeJComboBox natureOfContents4Choice = new BookitCodeJComboBox();
	private JLabel accompanyingMatter4Lbl = new JLabel();
	private BookitCodeJComboBox accompanyingMatter4Choice = new BookitCodeJComboBox();
	private JLabel natureOfContentsS3Lbl = new JLabel();
	private BookitCodeJComboBox natureOfContentsS3Choice = new BookitCodeJComboBox();
	private JLabel governmentPublicationLbl = new JLabel();
	private BookitCodeJComboBox governmentPublicationChoice = new BookitCodeJComboBox();
	private JLabel accompanyingMatter5Lbl = new JLabel();
	private BookitCodeJComboBox accompanyingMatter5Choice = new BookitCodeJComboBox();
	private JLabel conferencePublicationLbl = new JLabel();
	private BookitCodeJComboBox conferencePublicationChoice = new BookitCodeJComboBox();
	private JLabel formOfItem29Lbl = new JLabel();
	private BookitCodeJComboBox formOfItem29Choice = new BookitCodeJComboBox();
	private JLabel accompanyingMatter6Lbl = new JLabel();
	private BookitCodeJComboBox accompanyingMatter6Choice = new BookitCodeJComboBox();
	private JLabel festschriftLbl = new JLabel();
	private BookitCodeJComboBox festschriftChoice = new BookitCodeJComboBox();
	private JLabel textForSoundRecordings1Lbl = new JLabel();
	private BookitCodeJComboBox textForSoundRecordings1Choice = new BookitCodeJComboBox();
	private JLabel indexLbl = new JLabel();
	private BookitCodeJComboBox indexChoice = new BookitCodeJComboBox();
	private JLabel textForSoundRecordings2Lbl = new JLabel();
	private BookitCodeJComboBox textForSoundRecordings2Choice = new BookitCodeJComboBox();
	private JLabel literaryFormLbl = new JLabel();
	private BookitCodeJComboBox literaryFormChoice = new BookitCodeJComboBox();
	private JLabel specialFormatChar1Lbl = new JLabel();
	private BookitCodeJComboBox specialFormatChar1Choice = new BookitCodeJComboBox();
	private JLabel originalAlphabetLbl = new JLabel();
	private BookitCodeJComboBox originalAlphabetChoice = new BookitCodeJComboBox();
	private JLabel transpositionLbl = new JLabel();
	private BookitCodeJComboBox transpositionChoice = new BookitCodeJComboBox();
	private JLabel typeOfVisualMaterialLbl = new JLabel();
	private BookitCodeJComboBox typeOfVisualMaterialChoice = new BookitCodeJComboBox();
	private JLabel biographyLbl = new JLabel();
	private BookitCodeJComboBox biographyChoice = new BookitCodeJComboBox();
	private JLabel specialFormatChar2Lbl = new JLabel();
	private BookitCodeJComboBox specialFormatChar2Choice = new BookitCodeJComboBox();
	private JLabel entryConventionLbl = new JLabel();
	private BookitCodeJComboBox entryConventionChoice = new BookitCodeJComboBox();
	private JLabel techniqueLbl = new JLabel();
	private BookitCodeJComboBox techniqueChoice = new BookitCodeJComboBox();
	/**
	 * Empty label that grows in the button row, pushing OK and Cancel to the right, away from the
	 * help button.
	 */
	private JLabel dummyLbl = new JLabel();
	private JButton fieldHelpBtn = new DefaultActionButton();
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	
	/*****************************************************************************
	* Constructor Field008Dlg.
	* @param parent A Frame
	* @param modal A boolean
	* @param typeOfRecord A String
	* @param bibliographicLevel A String
	********************************************************************************/
	
	public Field008Dlg(JFrame parent, boolean modal, String typeOfRecord, String bibliographicLevel)
	{
		super(parent, modal);
		this.typeOfRecord = typeOfRecord;
		this.bibliographicLevel = bibliographicLevel;
		
		// Layout manager
		setLayout(new MigLayout("fill"));
		
		/**
		 * Make initiations below so that the size of the frame can be calculated.
		 *
		 */

		setVisible(false);
		// Read-only preview of the whole 008 string across both columns. The monospaced font keeps
		// each character in a fixed column, so positions line up with the tooltips' position
		// numbers.
		add(marc21Field008TxtFld, "span 2, aligny top, alignx center, wrap");
		marc21Field008TxtFld.setEditable(false);
		marc21Field008TxtFld.setFont(BookitJFrame.monoSpacedFontS);
		
		// The left panel holds the editors common to every record type (positions 6-17 and 35-39).
		// The right panel holds the type-specific editors for positions 18-34.
		JPanel marc21Field008LeftPanel = new JPanel(new MigLayout());
		JPanel marc21Field008RightPanel = new JPanel(new MigLayout("fill", "10[]10", "3[]2"));
		
		marc21Field008LeftPanel.add(typeOfDateLbl);
		// MigLayout width constraint min:preferred:max, so editors never shrink below 160 pixels.
		// The right panel uses a larger preferred width of 350.
		marc21Field008LeftPanel.add(typeOfDateChoice, "w 160:250:max, wrap");
		marc21Field008LeftPanel.add(date1Lbl);
		marc21Field008LeftPanel.add(date1TxtFld, "w 160:250:max, wrap");
		marc21Field008LeftPanel.add(date2Lbl);
		marc21Field008LeftPanel.add(date2TxtFld, "w 160:250:max, wrap");
		marc21Field008LeftPanel.add(placeOfPublicationLbl);
		marc21Field008LeftPanel.add(placeOfPublicationChoice, "w 160:250:max, wrap");
		marc21Field008LeftPanel.add(languageLbl);
		marc21Field008LeftPanel.add(languageChoice, "w 160:250:max, wrap");
		marc21Field008LeftPanel.add(modifiedRecordLbl);
		marc21Field008LeftPanel.add(modifiedRecordChoice, "w 160:250:max, wrap");
		marc21Field008LeftPanel.add(catalogingSourceLbl);
		marc21Field008LeftPanel.add(catalogingSourceChoice,"w 160:250:max, wrap");
		
		// Record type a or t with bibliographic level b, i or s gets the continuing-resource
		// editors; other levels get the book editors. The same conditions in the same order recur
		// for the listeners below, in fillChoices and in setFiled008Options. A component added
		// here but not there would show an empty list or never write to the string.
		if (typeOfRecord.equals("a") || typeOfRecord.equals("t")) {
			if (bibliographicLevel.equals("b") || bibliographicLevel.equals("i") || bibliographicLevel.equals("s")) {
				marc21Field008RightPanel.add(frequencyLbl);
				marc21Field008RightPanel.add(frequencyChoice, "w 160:350:max, wrap");
				marc21Field008RightPanel.add(regularityLbl);
				marc21Field008RightPanel.add(regularityChoice, "w 160:350:max, wrap");
				marc21Field008RightPanel.add(typeOfContinuingResourceLbl);
				marc21Field008RightPanel.add(typeOfContinuingResourceChoice, "w 160:350:max, wrap");
				marc21Field008RightPanel.add(formOfOriginalItemLbl);
				marc21Field008RightPanel.add(formOfOriginalItemChoice, "w 160:350:max, wrap");
				marc21Field008RightPanel.add(formOfItem23Lbl);
				marc21Field008RightPanel.add(formOfItem23Choice, "w 160:350:max, wrap");
				marc21Field008RightPanel.add(natureOfEntireWorkLbl);
				marc21Field008RightPanel.add(natureOfEntireWorkChoice, "w 160:350:max, wrap");
				marc21Field008RightPanel.add(natureOfContentsS1Lbl);
				marc21Field008RightPanel.add(natureOfContentsS1Choice, "w 160:350:max, wrap");
				marc21Field008RightPanel.add(natureOfContentsS2Lbl);
				marc21Field008RightPanel.add(natureOfContentsS2Choice, "w 160:350:max, wrap");
				marc21Field008RightPanel.add(natureOfContentsS3Lbl);
				marc21Field008RightPanel.add(natureOfContentsS3Choice, "w 160:350:max, wrap");
				marc21Field008RightPanel.add(governmentPublicationLbl);
				marc21Field008RightPanel.add(governmentPublicationChoice, "w 160:350:max, wrap");
				marc21Field008RightPanel.add(conferencePublicationLbl);
				marc21Field008RightPanel.add(conferencePublicationChoice, "w 160:350:max, wrap");
				marc21Field008RightPanel.add(originalAlphabetLbl);
				marc21Field008RightPanel.add(originalAlphabetChoice, "w 160:350:max, wrap");
				marc21Field008RightPanel.add(entryConventionLbl);
				marc21Field008RightPanel.add(entryConventionChoice, "w 160:350:max, wrap");
			}	
			else {
				marc21Field008RightPanel.add(illustrations1Lbl);
				marc21Field008RightPanel.add(illustrations1Choice, "w 160:350:max, wrap");
				marc21Field008RightPanel.add(illustrations2Lbl);
				marc21Field008RightPanel.add(illustrations2Choice, "w 160:350:max, wrap");
				marc21Field008RightPanel.add(illustrations3Lbl);
				marc21Field008RightPanel.add(illustrations3Choice, "w 160:350:max, wrap");
				marc21Field008RightPanel.add(illustrations4Lbl);
				marc21Field008RightPanel.add(illustrations4Choice, "w 160:350:max, wrap");
				marc21Field008RightPanel.add(targetAudienceLbl);
				marc21Field008RightPanel.add(targetAudienceChoice, "w 160:350:max, wrap");
				marc21Field008RightPanel.add(formOfItem23Lbl);
				marc21Field008RightPanel.add(formOfItem23Choice, "w 160:350:max, wrap");
				marc21Field008RightPanel.add(natureOfContents1Lbl);
				marc21Field008RightPanel.add(natureOfContents1Choice, "w 160:350:max, wrap");
				marc21Field008RightPanel.add(natureOfContents2Lbl);
				marc21Field008RightPanel.add(natureOfContents2Choice, "w 160:350:max, wrap");
				marc21Field008RightPanel.add(natureOfContents3Lbl);
				marc21Field008RightPanel.add(natureOfContents3Choice, "w 160:350:max, wrap");
				marc21Field008RightPanel.add(natureOfContents4Lbl);
				marc21Field008RightPanel.add(natureOfContents4Choice, "w 160:350:max, wrap");
				marc21Field008RightPanel.add(governmentPublicationLbl);
				marc21Field008RightPanel.add(governmentPublicationChoice, "w 160:350:max, wrap");
				marc21Field008RightPanel.add(conferencePublicationLbl);
				marc21Field008RightPanel.add(conferencePublicationChoice, "w 160:350:max, wrap");
				marc21Field008RightPanel.add(festschriftLbl);
				marc21Field008RightPanel.add(festschriftChoice, "w 160:350:max, wrap");
				marc21Field008RightPanel.add(indexLbl);
				marc21Field008RightPanel.add(indexChoice, "w 160:350:max, wrap");
				marc21Field008RightPanel.add(literaryFormLbl);
				marc21Field008RightPanel.add(literaryFormChoice, "w 160:350:max, wrap");
				marc21Field008RightPanel.add(biographyLbl);
				marc21Field008RightPanel.add(biographyChoice, "w 160:350:max, wrap");
			}
		}
		else if (typeOfRecord.equals("m")) {
			marc21Field008RightPanel.add(targetAudienceLbl);
			marc21Field008RightPanel.add(targetAudienceChoice, "w 160:350:max, wrap");
			marc21Field008RightPanel.add(formOfItem23Lbl);
			marc21Field008RightPanel.add(formOfItem23Choice, "w 160:350:max, wrap");
			marc21Field008RightPanel.add(typeOfComputerFileLbl);
			marc21Field008RightPanel.add(typeOfComputerFileChoice, "w 160:350:max, wrap");
			marc21Field008RightPanel.add(governmentPublicationLbl);
			marc21Field008RightPanel.add(governmentPublicationChoice, "w 160:350:max, wrap");
		}
		else if (typeOfRecord.equals("e") || typeOfRecord.equals("f")) {
			marc21Field008RightPanel.add(relief1Lbl);
			marc21Field008RightPanel.add(relief1Choice, "w 160:350:max, wrap");
			marc21Field008RightPanel.add(relief2Lbl);
			marc21Field008RightPanel.add(relief2Choice, "w 160:350:max, wrap");
			marc21Field008RightPanel.add(relief3Lbl);
			marc21Field008RightPanel.add(relief3Choice, "w 160:350:max, wrap");
			marc21Field008RightPanel.add(relief4Lbl);
			marc21Field008RightPanel.add(relief4Choice, "w 160:350:max, wrap");
			marc21Field008RightPanel.add(projectionLbl);
			marc21Field008RightPanel.add(projectionChoice, "w 160:350:max, wrap");
			marc21Field008RightPanel.add(typeOfCartographicMaterialLbl);
			marc21Field008RightPanel.add(typeOfCartographicMaterialChoice, "w 160:350:max, wrap");
			marc21Field008RightPanel.add(governmentPublicationLbl);
			marc21Field008RightPanel.add(governmentPublicationChoice, "w 160:350:max, wrap");
			marc21Field008RightPanel.add(formOfItem29Lbl);
			marc21Field008RightPanel.add(formOfItem29Choice, "w 160:350:max, wrap");
			marc21Field008RightPanel.add(indexLbl);
			marc21Field008RightPanel.add(indexChoice, "w 160:350:max, wrap");
			marc21Field008RightPanel.add(specialFormatChar1Lbl);
			marc21Field008RightPanel.add(specialFormatChar1Choice, "w 160:350:max, wrap");
			marc21Field008RightPanel.add(specialFormatChar2Lbl);
			marc21Field008RightPanel.add(specialFormatChar2Choice, "w 160:350:max, wrap");
		}
		else if (typeOfRecord.equals("c") || typeOfRecord.equals("d") || typeOfRecord.equals("i") || typeOfRecord.equals("j")) {
			marc21Field008RightPanel.add(formOfCompositionLbl);
			marc21Field008RightPanel.add(formOfCompositionChoice, "w 160:350:max, wrap");
			marc21Field008RightPanel.add(formatOfScoreLbl);
			marc21Field008RightPanel.add(formatOfScoreChoice, "w 160:350:max, wrap");
			marc21Field008RightPanel.add(musicPartsLbl);
			marc21Field008RightPanel.add(musicPartsChoice, "w 160:350:max, wrap");
			marc21Field008RightPanel.add(targetAudienceLbl);
			marc21Field008RightPanel.add(targetAudienceChoice, "w 160:350:max, wrap");
			marc21Field008RightPanel.add(formOfItem23Lbl);
			marc21Field008RightPanel.add(formOfItem23Choice, "w 160:350:max, wrap");
			marc21Field008RightPanel.add(accompanyingMatter1Lbl);
			marc21Field008RightPanel.add(accompanyingMatter1Choice, "w 160:350:max, wrap");
			marc21Field008RightPanel.add(accompanyingMatter2Lbl);
			marc21Field008RightPanel.add(accompanyingMatter2Choice, "w 160:350:max, wrap");
			marc21Field008RightPanel.add(accompanyingMatter3Lbl);
			marc21Field008RightPanel.add(accompanyingMatter3Choice, "w 160:350:max, wrap");
			marc21Field008RightPanel.add(accompanyingMatter4Lbl);
			marc21Field008RightPanel.add(accompanyingMatter4Choice, "w 160:350:max, wrap");
			marc21Field008RightPanel.add(accompanyingMatter5Lbl);
			marc21Field008RightPanel.add(accompanyingMatter5Choice, "w 160:350:max, wrap");
			marc21Field008RightPanel.add(accompanyingMatter6Lbl);
			marc21Field008RightPanel.add(accompanyingMatter6Choice, "w 160:350:max, wrap");
			marc21Field008RightPanel.add(textForSoundRecordings1Lbl);
			marc21Field008RightPanel.add(textForSoundRecordings1Choice, "w 160:350:max, wrap");
			marc21Field008RightPanel.add(textForSoundRecordings2Lbl);
			marc21Field008RightPanel.add(textForSoundRecordings2Choice, "w 160:350:max, wrap");
			marc21Field008RightPanel.add(transpositionLbl);
			marc21Field008RightPanel.add(transpositionChoice, "w 160:350:max, wrap");
		}
		else if (typeOfRecord.equals("p")) {
			marc21Field008RightPanel.add(formOfItem23Lbl);
			marc21Field008RightPanel.add(formOfItem23Choice, "w 160:350:max, wrap");
		} 
		else if (typeOfRecord.equals("g") || typeOfRecord.equals("k") || typeOfRecord.equals("o") || typeOfRecord.equals("r")) {
			marc21Field008RightPanel.add(runningTimeLbl);
			marc21Field008RightPanel.add(runningTimeTxtFld, "w 160:350:max, wrap");
			marc21Field008RightPanel.add(targetAudienceLbl);
			marc21Field008RightPanel.add(targetAudienceChoice, "w 160:350:max, wrap");
			marc21Field008RightPanel.add(governmentPublicationLbl);
			marc21Field008RightPanel.add(governmentPublicationChoice, "w 160:350:max, wrap");
			marc21Field008RightPanel.add(formOfItem29Lbl);
			marc21Field008RightPanel.add(formOfItem29Choice, "w 160:350:max, wrap");
			marc21Field008RightPanel.add(typeOfVisualMaterialLbl);
			marc21Field008RightPanel.add(typeOfVisualMaterialChoice, "w 160:350:max, wrap");
			marc21Field008RightPanel.add(techniqueLbl);
			marc21Field008RightPanel.add(techniqueChoice, "w 160:350:max, wrap");
		}
	    // add the panels to the layout 
		add(marc21Field008LeftPanel, "aligny top, growx, pushx");
		// The right panel ends the row with wrap, so the button row starts below both columns.
		add(marc21Field008RightPanel, "aligny top, growx, pushx, wrap");
		
		// Button row with insets of 0: help at the left, dummyLbl stretching, then OK and Cancel.
		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(fieldHelpBtn);
		buttonPanel.add(dummyLbl, "growx, pushx");
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		
		// span 2 lets the button row cover both columns under the two panels.
		add(buttonPanel, "span 2, growx, pushx");
		
		// Initiate BTJ components (resource manager initiated when frame is loaded)
		initBTJOnce();
		// initBTJOnce, just above, must run before fillChoices because it creates
		// caCataloguingM21Choice and loads the choice data that fillChoice reads. The field stays
		// null until then.
		initBTJ();
		
		// Fill choices. All necessary init. must have been done before accessing the server.
		fillChoices();
		
	   //--------------------------------------------------start of listners--------------------------------------------------
		SymAction lSymAction = new SymAction();
		// One SymAction serves all three buttons and tells them apart by event source.
		fieldHelpBtn.addActionListener(lSymAction);
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		
		// Each text field gets both an action listener and a focus listener, so a value is applied
		// either on Enter or on leaving the field. The single SymFocus instance keeps one
		// remembered text for whichever field has focus.
		SymFocus symFocus=new SymFocus();
		M21SymText lSymText = new M21SymText();
		 
		// Every box registered here reports to the same anonymous itemM21field008Listener. In
		// every branch, the position text given to addToolTip matches the range that listener and
		// setFiled008Options use for that editor.
		typeOfDateChoice.addItemListener(itemM21field008Listener);
		addToolTip(typeOfDateChoice,"008","6");
		date1TxtFld.addActionListener(lSymText);
		date1TxtFld.addFocusListener(symFocus);
		addToolTip(date1TxtFld,"008","7-10");
		date2TxtFld.addActionListener(lSymText);
		date2TxtFld.addFocusListener(symFocus);
		addToolTip(date2TxtFld,"008","11-14");
		placeOfPublicationChoice.addItemListener(itemM21field008Listener);
		addToolTip(placeOfPublicationChoice,"008","15-17");
		languageChoice.addItemListener(itemM21field008Listener);
		addToolTip(languageChoice,"008","35-37");
		modifiedRecordChoice.addItemListener(itemM21field008Listener);
		addToolTip(modifiedRecordChoice,"008","38");
		catalogingSourceChoice.addItemListener(itemM21field008Listener);
		addToolTip(catalogingSourceChoice,"008","39");

		// Same record-type and level test as the layout above, so only components that were
		// actually added get listeners and tooltips.
		if (typeOfRecord.equals("a") || typeOfRecord.equals("t")) {
			if (bibliographicLevel.equals("b") || bibliographicLevel.equals("i") || bibliographicLevel.equals("s")) {
				frequencyChoice.addItemListener(itemM21field008Listener);
				addToolTip(frequencyChoice,"008","18");
				regularityChoice.addItemListener(itemM21field008Listener);
				addToolTip(regularityChoice,"008","19");
				typeOfContinuingResourceChoice.addItemListener(itemM21field008Listener);
				addToolTip(typeOfContinuingResourceChoice,"008","21");
				formOfOriginalItemChoice.addItemListener(itemM21field008Listener);
				addToolTip(formOfOriginalItemChoice,"008","22");
				formOfItem23Choice.addItemListener(itemM21field008Listener);
				addToolTip(formOfItem23Choice,"008","23");
				natureOfEntireWorkChoice.addItemListener(itemM21field008Listener);
				addToolTip(natureOfEntireWorkChoice,"008","24");
				natureOfContentsS1Choice.addItemListener(itemM21field008Listener);
				addToolTip(natureOfContentsS1Choice,"008","25");
				natureOfContentsS2Choice.addItemListener(itemM21field008Listener);
				addToolTip(natureOfContentsS2Choice,"008","26");
				natureOfContentsS3Choice.addItemListener(itemM21field008Listener);
				addToolTip(natureOfContentsS3Choice,"008","27");
				governmentPublicationChoice.addItemListener(itemM21field008Listener);
				addToolTip(governmentPublicationChoice,"008","28");
				conferencePublicationChoice.addItemListener(itemM21field008Listener);
				addToolTip(conferencePublicationChoice,"008","29");
				originalAlphabetChoice.addItemListener(itemM21field008Listener);
				addToolTip(originalAlphabetChoice,"008","33");
				entryConventionChoice.addItemListener(itemM21field008Listener);
				addToolTip(entryConventionChoice,"008","34");
			}
			else {	
				illustrations1Choice.addItemListener(itemM21field008Listener);
				addToolTip(illustrations1Choice,"008","18");
				illustrations2Choice.addItemListener(itemM21field008Listener);
				addToolTip(illustrations2Choice,"008","19");
				illustrations3Choice.addItemListener(itemM21field008Listener);
				addToolTip(illustrations3Choice,"008","20");
				illustrations4Choice.addItemListener(itemM21field008Listener);
				addToolTip(illustrations4Choice,"008","21");
				targetAudienceChoice.addItemListener(itemM21field008Listener);
				addToolTip(targetAudienceChoice,"008","22");
				formOfItem23Choice.addItemListener(itemM21field008Listener);
				addToolTip(formOfItem23Choice,"008","23");
				natureOfContents1Choice.addItemListener(itemM21field008Listener);
				addToolTip(natureOfContents1Choice,"008","24");
				natureOfContents2Choice.addItemListener(itemM21field008Listener);
				addToolTip(natureOfContents2Choice,"008","25");
				natureOfContents3Choice.addItemListener(itemM21field008Listener);
				addToolTip(natureOfContents3Choice,"008","26");
				natureOfContents4Choice.addItemListener(itemM21field008Listener);
				addToolTip(natureOfContents4Choice,"008","27");
				governmentPublicationChoice.addItemListener(itemM21field008Listener);
				addToolTip(governmentPublicationChoice,"008","28");
				conferencePublicationChoice.addItemListener(itemM21field008Listener);
				addToolTip(conferencePublicationChoice,"008","29");
				festschriftChoice.addItemListener(itemM21field008Listener);
				addToolTip(festschriftChoice,"008","30");
				indexChoice.addItemListener(itemM21field008Listener);
				addToolTip(indexChoice,"008","31");
				literaryFormChoice.addItemListener(itemM21field008Listener);
				addToolTip(literaryFormChoice,"008","33");
				biographyChoice.addItemListener(itemM21field008Listener);
				addToolTip(biographyChoice,"008","34");
			}
			}
			else if (typeOfRecord.equals("m")) {
				targetAudienceChoice.addItemListener(itemM21field008Listener);
				addToolTip(targetAudienceChoice,"008","22");
				formOfItem23Choice.addItemListener(itemM21field008Listener);
				addToolTip(formOfItem23Choice,"008","23");
				typeOfComputerFileChoice.addItemListener(itemM21field008Listener);
				addToolTip(typeOfComputerFileChoice,"008","26");
				governmentPublicationChoice.addItemListener(itemM21field008Listener);
				addToolTip(governmentPublicationChoice,"008","28");
			}
			else if (typeOfRecord.equals("e") || typeOfRecord.equals("f")) {
				relief1Choice.addItemListener(itemM21field008Listener);
				addToolTip(relief1Choice,"008","18");
				relief2Choice.addItemListener(itemM21field008Listener);
				addToolTip(relief2Choice,"008","19");
				relief3Choice.addItemListener(itemM21field008Listener);
				addToolTip(relief3Choice,"008","20");
				relief4Choice.addItemListener(itemM21field008Listener);
				addToolTip(relief4Choice,"008","21");
				projectionChoice.addItemListener(itemM21field008Listener);
				addToolTip(projectionChoice,"008","22-23");
				typeOfCartographicMaterialChoice.addItemListener(itemM21field008Listener);
				addToolTip(typeOfCartographicMaterialChoice,"008","25");
				governmentPublicationChoice.addItemListener(itemM21field008Listener);
				addToolTip(governmentPublicationChoice,"008","28");
				formOfItem29Choice.addItemListener(itemM21field008Listener);
				addToolTip(formOfItem29Choice,"008","29");
				indexChoice.addItemListener(itemM21field008Listener);
				addToolTip(indexChoice,"008","31");
				specialFormatChar1Choice.addItemListener(itemM21field008Listener);
				addToolTip(specialFormatChar1Choice,"008","33");
				specialFormatChar2Choice.addItemListener(itemM21field008Listener);
				addToolTip(specialFormatChar2Choice,"008","34");
			} 
			else if (typeOfRecord.equals("c") || typeOfRecord.equals("d") || typeOfRecord.equals("i") || typeOfRecord.equals("j")) {
				formOfCompositionChoice.addItemListener(itemM21field008Listener);
				addToolTip(formOfCompositionChoice,"008","18-19");
				formatOfScoreChoice.addItemListener(itemM21field008Listener);
				addToolTip(formatOfScoreChoice,"008","20");
				musicPartsChoice.addItemListener(itemM21field008Listener);
				addToolTip(musicPartsChoice,"008","21");
				targetAudienceChoice.addItemListener(itemM21field008Listener);
				addToolTip(targetAudienceChoice,"008","22");
				formOfItem23Choice.addItemListener(itemM21field008Listener);
				addToolTip(formOfItem23Choice,"008","23");
				accompanyingMatter1Choice.addItemListener(itemM21field008Listener);
				addToolTip(accompanyingMatter1Choice,"008","24");
				accompanyingMatter2Choice.addItemListener(itemM21field008Listener);
				addToolTip(accompanyingMatter2Choice,"008","25");
				accompanyingMatter3Choice.addItemListener(itemM21field008Listener);
				addToolTip(accompanyingMatter3Choice,"008","26");
				accompanyingMatter4Choice.addItemListener(itemM21field008Listener);
				addToolTip(accompanyingMatter4Choice,"008","27");
				accompanyingMatter5Choice.addItemListener(itemM21field008Listener);
				addToolTip(accompanyingMatter5Choice,"008","28");
				accompanyingMatter6Choice.addItemListener(itemM21field008Listener);
				addToolTip(accompanyingMatter6Choice,"008","29");
				textForSoundRecordings1Choice.addItemListener(itemM21field008Listener);
				addToolTip(textForSoundRecordings1Choice,"008","30");
				textForSoundRecordings2Choice.addItemListener(itemM21field008Listener);
				addToolTip(textForSoundRecordings2Choice,"008","31");
				transpositionChoice.addItemListener(itemM21field008Listener);
				addToolTip(transpositionChoice,"008","33");
			}
			else if (typeOfRecord.equals("p")) {
				formOfItem23Choice.addItemListener(itemM21field008Listener);
				addToolTip(formOfItem23Choice,"008","23");
			} 
			else if (typeOfRecord.equals("g") || typeOfRecord.equals("k") || typeOfRecord.equals("o") || typeOfRecord.equals("r")) {
				// Running time is the only type-specific text field. Like the dates, it is
				// validated by inputOk with CHECK_000_TO_999_N when applied.
				runningTimeTxtFld.addActionListener(lSymText);
				runningTimeTxtFld.addFocusListener(symFocus);
				addToolTip(runningTimeTxtFld,"008","18-20");
				targetAudienceChoice.addItemListener(itemM21field008Listener);
				addToolTip(targetAudienceChoice,"008","22");
				governmentPublicationChoice.addItemListener(itemM21field008Listener);
				addToolTip(governmentPublicationChoice,"008","28");
				formOfItem29Choice.addItemListener(itemM21field008Listener);
				addToolTip(formOfItem29Choice,"008","29");
				typeOfVisualMaterialChoice.addItemListener(itemM21field008Listener);
				addToolTip(typeOfVisualMaterialChoice,"008","33");
				techniqueChoice.addItemListener(itemM21field008Listener);
				addToolTip(techniqueChoice,"008","34");
			}
			// Packing after all components and tooltips are in place sizes the dialog to the right
			// panel that was actually built.
			pack();
	}	
	
	/*****************************************************************************
	* initTexts
	********************************************************************************/
	
	public void initTexts(){
		// The title is kept in a field instead of being set here; reInitiate and setDlgInfo apply
		// it.
		modifyTitleStr = getString("title_mod_marc21_008");
		// The F12 suffix advertises the shortcut handled in btjDialog_KeyPress.
		fieldHelpBtn.setText(getString("txt_field_help")+" F12");
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		typeOfDateLbl.setText(getString("lbl_type_of_date"));
		date1Lbl.setText(getString("lbl_year_1"));
		date2Lbl.setText(getString("lbl_year_2"));
		placeOfPublicationLbl.setText(getString("lbl_country_origin"));
		languageLbl.setText(getString("lbl_lang_code"));
		modifiedRecordLbl.setText(getString("lbl_modified"));
		catalogingSourceLbl.setText(getString("lbl_cataloging_source"));
		illustrations1Lbl.setText(getString("lbl_illustrations_1"));
		relief1Lbl.setText(getString("lbl_relief_1"));
		formOfCompositionLbl.setText(getString("lbl_form_of_composition"));
		frequencyLbl.setText(getString("lbl_frequency"));
		runningTimeLbl.setText(getString("lbl_running_time"));
		illustrations2Lbl.setText(getString("lbl_illustrations_2"));
		relief2Lbl.setText(getString("lbl_relief_2"));
		regularityLbl.setText(getString("lbl_regularity"));
		illustrations3Lbl.setText(getString("lbl_illustrations_3"));
		relief3Lbl.setText(getString("lbl_relief_3"));
		formatOfScoreLbl.setText(getString("lbl_format_of_music"));
		illustrations4Lbl.setText(getString("lbl_illustrations_4"));
		relief4Lbl.setText(getString("lbl_relief_4"));
		typeOfContinuingResourceLbl.setText(getString("lbl_type_of_continuing_resource"));
		musicPartsLbl.setText(getString("lbl_music_parts")); 
		targetAudienceLbl.setText(getString("lbl_target_audience"));
		projectionLbl.setText(getString("lbl_projection"));
		formOfOriginalItemLbl.setText(getString("lbl_form_of_original_item"));
		formOfItem23Lbl.setText(getString("lbl_form_of_item"));
		natureOfContents1Lbl.setText(getString("lbl_nature_of_contents_1"));
		accompanyingMatter1Lbl.setText(getString("lbl_accompanying_matter_1"));
		natureOfEntireWorkLbl.setText(getString("lbl_nature_of_entire_work"));
		natureOfContents2Lbl.setText(getString("lbl_nature_of_contents_2"));
		typeOfCartographicMaterialLbl.setText(getString("lbl_type_of_cartographic_mat"));
		accompanyingMatter2Lbl.setText(getString("lbl_accompanying_matter_2"));
		// The continuing-resource nature-of-contents labels reuse the book keys _1 to _3, so S1-S3
		// show the same wording as natureOfContents1-3.
		natureOfContentsS1Lbl.setText(getString("lbl_nature_of_contents_1"));
		natureOfContents3Lbl.setText(getString("lbl_nature_of_contents_3"));
		typeOfComputerFileLbl.setText(getString("lbl_type_of_computer_file")); 
		accompanyingMatter3Lbl.setText(getString("lbl_accompanying_matter_3"));
		natureOfContentsS2Lbl.setText(getString("lbl_nature_of_contents_2"));
		natureOfContents4Lbl.setText(getString("lbl_nature_of_contents_4"));
		accompanyingMatter4Lbl.setText(getString("lbl_accompanying_matter_4"));
		natureOfContentsS3Lbl.setText(getString("lbl_nature_of_contents_3"));
		governmentPublicationLbl.setText(getString("lbl_government_publication"));
		accompanyingMatter5Lbl.setText(getString("lbl_accompanying_matter_5"));
		conferencePublicationLbl.setText(getString("lbl_conference_publication"));
		// Both form-of-item labels use the same resource key; only their positions, 23 and 29,
		// differ.
		formOfItem29Lbl.setText(getString("lbl_form_of_item"));
		accompanyingMatter6Lbl.setText(getString("lbl_accompanying_matter_6")); 
		festschriftLbl.setText(getString("lbl_festschrift")); 
		textForSoundRecordings1Lbl.setText(getString("lbl_text_for_sound_rec_1"));
		indexLbl.setText(getString("lbl_index_2"));
		textForSoundRecordings2Lbl.setText(getString("lbl_text_for_sound_rec_2"));
		literaryFormLbl.setText(getString("lbl_literary_form"));
		specialFormatChar1Lbl.setText(getString("lbl_special_format_char_1"));
		originalAlphabetLbl.setText(getString("lbl_original_alphabet"));
		transpositionLbl.setText(getString("lbl_transposition"));
		typeOfVisualMaterialLbl.setText(getString("lbl_type_of_visual_material"));
		biographyLbl.setText(getString("lbl_biography"));
		specialFormatChar2Lbl.setText(getString("lbl_special_format_char_2"));
		entryConventionLbl.setText(getString("lbl_entry_convention"));
		techniqueLbl.setText(getString("lbl_technique"));	
	}
	
	/*****************************************************************************
	* initBTJOnce
	********************************************************************************/
	
	private void initBTJOnce()
	{
		// Register close/cancel button (close frame by hitting ALT-F4 or ESC).
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		// Init. external object that requires db connection 
		caCataloguingM21Choice=new CaCataloguingM21Choice(((BookitJFrame)parentFrame).dbConn);
		// The choice lists are read once here. On SQLException the message is shown and
		// construction carries on, so fillChoice later works with whatever getChoiceDataForId
		// returns.
		try {
			caCataloguingM21Choice.getAllChoices();
		} catch (SQLException e) {
			displayInfoDlg(e.getMessage());
		}
	}
	
	/*****************************************************************************
	* fillChoices
	********************************************************************************/
	
	private void fillChoices() {
		// The extra first entry matches the width of each element: '|' for one-character elements,
		// '||' for the two-character form of composition, and a three-blank entry for the
		// three-character place of publication. Mode 0 adds no extra entry.
		fillChoice(typeOfDateChoice, F008TYPEOFDATE, ADD_VBAR_CHAR);
		fillChoice(placeOfPublicationChoice, F008PLACEOFPUBLICATION, ADD_NO_CHOICE_MADE_TRIPPLE_BLANK);
		// Language options come from the global language table instead of a 008 choice id, and get
		// no extra first entry.
		fillLanguageChoice();
		fillChoice(modifiedRecordChoice, F008MODIFIEDRECORD, 0);
		fillChoice(catalogingSourceChoice, F008CATALOGINGSOURCE, 0);

		if (typeOfRecord.equals("a") || typeOfRecord.equals("t")) {
			if (bibliographicLevel.equals("b") || bibliographicLevel.equals("i") || bibliographicLevel.equals("s")) {
				fillChoice(frequencyChoice, F008CONTRESFREQUENCY, 0);
				fillChoice(regularityChoice, F008CONTRESREGULARITY, ADD_VBAR_CHAR);
				fillChoice(typeOfContinuingResourceChoice, F008CONTRESTYPE, ADD_VBAR_CHAR);
				fillChoice(formOfOriginalItemChoice, F008CONTRESFORMOFORIGINALITEM, ADD_VBAR_CHAR);
				fillChoice(formOfItem23Choice, F008BOOKSFORMOFITEM, ADD_VBAR_CHAR);
				fillChoice(natureOfEntireWorkChoice, F008BOOKSNATUREOFCONTENTS, 0);
				// The three continuing-resource nature-of-contents boxes share one option list,
				// like the four book boxes below.
				fillChoice(natureOfContentsS1Choice, F008BOOKSNATUREOFCONTENTS, 0);
				fillChoice(natureOfContentsS2Choice, F008BOOKSNATUREOFCONTENTS, 0);
				fillChoice(natureOfContentsS3Choice, F008BOOKSNATUREOFCONTENTS, 0);
				fillChoice(governmentPublicationChoice, F008BOOKSGOVERNMENTPUBLICATION, ADD_VBAR_CHAR);
				fillChoice(conferencePublicationChoice, F008BOOKSCONFERENCEPUBLICATION, ADD_VBAR_CHAR);
				fillChoice(originalAlphabetChoice, F008CONTRESORIGINALALPHABET, ADD_VBAR_CHAR);
				fillChoice(entryConventionChoice, F008CONTRESENTRYCONVENTION, ADD_VBAR_CHAR);
				}	
				else {
			        fillChoice(illustrations1Choice, F008BOOKSILLUSTRATIONS, 0);
			        fillChoice(illustrations2Choice, F008BOOKSILLUSTRATIONS, 0);
			        fillChoice(illustrations3Choice, F008BOOKSILLUSTRATIONS, 0);
			        fillChoice(illustrations4Choice, F008BOOKSILLUSTRATIONS, 0);
			        fillChoice(targetAudienceChoice, F008BOOKSTARGETAUDIENCE, ADD_VBAR_CHAR);
			        fillChoice(formOfItem23Choice, F008BOOKSFORMOFITEM, ADD_VBAR_CHAR);
			        fillChoice(natureOfContents1Choice, F008BOOKSNATUREOFCONTENTS, 0);
			        fillChoice(natureOfContents2Choice, F008BOOKSNATUREOFCONTENTS, 0);
			        fillChoice(natureOfContents3Choice, F008BOOKSNATUREOFCONTENTS, 0);
			        fillChoice(natureOfContents4Choice, F008BOOKSNATUREOFCONTENTS, 0);
			        fillChoice(governmentPublicationChoice, F008BOOKSGOVERNMENTPUBLICATION, ADD_VBAR_CHAR);
			        fillChoice(conferencePublicationChoice, F008BOOKSCONFERENCEPUBLICATION, ADD_VBAR_CHAR);
			        fillChoice(festschriftChoice, F008BOOKSFESTSCHRIFT, ADD_VBAR_CHAR);
			        fillChoice(indexChoice, F008BOOKSINDEX, ADD_VBAR_CHAR);
			        fillChoice(literaryFormChoice, F008BOOKSLITERARYFORM, ADD_VBAR_CHAR);
			        fillChoice(biographyChoice, F008BOOKSBIOGRAPHY, 0);
				}	
		} else if (typeOfRecord.equals("m")) {
			fillChoice(targetAudienceChoice, F008BOOKSTARGETAUDIENCE, ADD_VBAR_CHAR);
			fillChoice(formOfItem23Choice, F008BOOKSFORMOFITEM, ADD_VBAR_CHAR);
			fillChoice(typeOfComputerFileChoice, F008COMPUTERFILESTYPEOFCOMPUTERFILE, ADD_VBAR_CHAR);
			fillChoice(governmentPublicationChoice, F008BOOKSGOVERNMENTPUBLICATION, ADD_VBAR_CHAR);
		} else if (typeOfRecord.equals("e") || typeOfRecord.equals("f")) {
			// All four relief boxes share one list, and each writes its own position from 18 to
			// 21.
			fillChoice(relief1Choice, F008MAPSRELIEF, ADD_VBAR_CHAR);
			fillChoice(relief2Choice, F008MAPSRELIEF, ADD_VBAR_CHAR);
			fillChoice(relief3Choice, F008MAPSRELIEF, ADD_VBAR_CHAR);
			fillChoice(relief4Choice, F008MAPSRELIEF, ADD_VBAR_CHAR);
			fillChoice(projectionChoice, F008MAPSPROJECTION, 0);
			fillChoice(typeOfCartographicMaterialChoice, F008MAPSTYPEOFCARTOGRAPHICMATERIAL, ADD_VBAR_CHAR);
			fillChoice(governmentPublicationChoice, F008BOOKSGOVERNMENTPUBLICATION, ADD_VBAR_CHAR);
			fillChoice(formOfItem29Choice, F008BOOKSFORMOFITEM, ADD_VBAR_CHAR);
			fillChoice(indexChoice, F008BOOKSINDEX, ADD_VBAR_CHAR);
			fillChoice(specialFormatChar1Choice, F008MAPSSPECIALFORMATCHARACTERISTICS, 0);
			fillChoice(specialFormatChar2Choice, F008MAPSSPECIALFORMATCHARACTERISTICS, 0);
		} else if (typeOfRecord.equals("c") || typeOfRecord.equals("d") || typeOfRecord.equals("i") || typeOfRecord.equals("j")) {
			fillChoice(formOfCompositionChoice, F008MUSICFORMOFCOMPOSITION, ADD_2VBAR_CHAR);
			fillChoice(formatOfScoreChoice, F008MUSICFORMATOFMUSIC, ADD_VBAR_CHAR);
			fillChoice(musicPartsChoice, F008MUSICMUSICPARTS, 0);
			fillChoice(targetAudienceChoice, F008BOOKSTARGETAUDIENCE, ADD_VBAR_CHAR);
			fillChoice(formOfItem23Choice, F008BOOKSFORMOFITEM, ADD_VBAR_CHAR);
			fillChoice(accompanyingMatter1Choice, F008MUSICACCOMPANYINGMATTER, ADD_VBAR_CHAR);
			fillChoice(accompanyingMatter2Choice, F008MUSICACCOMPANYINGMATTER, ADD_VBAR_CHAR);
			fillChoice(accompanyingMatter3Choice, F008MUSICACCOMPANYINGMATTER, ADD_VBAR_CHAR);
			fillChoice(accompanyingMatter4Choice, F008MUSICACCOMPANYINGMATTER, ADD_VBAR_CHAR);
			fillChoice(accompanyingMatter5Choice, F008MUSICACCOMPANYINGMATTER, ADD_VBAR_CHAR);
			fillChoice(accompanyingMatter6Choice, F008MUSICACCOMPANYINGMATTER, ADD_VBAR_CHAR);
			fillChoice(textForSoundRecordings1Choice, F008MUSICLITTEXTFORSOUNDREC, ADD_VBAR_CHAR);
			fillChoice(textForSoundRecordings2Choice, F008MUSICLITTEXTFORSOUNDREC, ADD_VBAR_CHAR);
			fillChoice(transpositionChoice, F008MUSICTRANSPOSITIONANDARR, 0);
		} else if (typeOfRecord.equals("p")) {
			fillChoice(formOfItem23Choice, F008BOOKSFORMOFITEM, ADD_VBAR_CHAR);
		} else if (typeOfRecord.equals("g") || typeOfRecord.equals("k") || typeOfRecord.equals("o") || typeOfRecord.equals("r")) {
			fillChoice(targetAudienceChoice, F008BOOKSTARGETAUDIENCE, ADD_VBAR_CHAR);
			fillChoice(governmentPublicationChoice, F008BOOKSGOVERNMENTPUBLICATION, ADD_VBAR_CHAR);
			fillChoice(formOfItem29Choice, F008BOOKSFORMOFITEM, ADD_VBAR_CHAR);
			fillChoice(typeOfVisualMaterialChoice, F008VISUALMATTYPE, ADD_VBAR_CHAR);
			fillChoice(techniqueChoice, F008VISUALMATTECHNIQUE, ADD_VBAR_CHAR);
		}
	}
	
	/*****************************************************************************
	* reInitiate
	********************************************************************************/
	
	// Update the title in different language (if necessary) when dialog is reopened
	public void reInitiate()
	{
		super.reInitiate();		
		setTitle(modifyTitleStr);
	}
	
	/*****************************************************************************
	 * setDlgInfo
	 * @param specData Object
	 * @param dlgType int
	 ********************************************************************************/
	
	public void setDlgInfo(Object specData, int dlgType)
	{
		super.setDlgInfo(specData, dlgType);
		
		setTitle(modifyTitleStr);

		// OK starts disabled and Cancel is the default button until the first edit. M21SymText,
		// SymFocus and the item listener enable OK and make it the default.
		okBtn.setEnabled(false);
		
		setDefaultBtn(cancelBtn);
		pack();
	}
	
	/***************************************************************
	* setData
	* @param data Object
	* 
	****************************************************************/
	public void setData(Object data) {
		super.setData(data);
		// data must be a CatalogFieldCon; any other type throws ClassCastException here.
		CatalogFieldCon catalogFieldCon = (CatalogFieldCon) data;
		
		// The 008 value is stored in parts, and getPFieldInfo concatenates them into one string in
		// list order.
		String field008Txt = getPFieldInfo(catalogFieldCon.getCatalogPFieldCon());	
		// With no part list the preview becomes 40 spaces, so every substring in
		// setFiled008Options still has room.
		if (field008Txt == null){
			marc21Field008TxtFld.setText("                                        ");
		}
		else {
			// Shorter values are padded with spaces to 40 characters. For example, 38 characters
			// become 40 with blanks at 38 and 39, so substring(39, 40) and the array writes stay
			// inside the string. Longer values are kept as they are.
			for (;field008Txt.length()<40;){
				field008Txt=field008Txt+" ";
			}
			marc21Field008TxtFld.setText(field008Txt);
		}
		// Presets each editor from the string while the listener is still disabled. Codes a box
		// cannot show are corrected in the string directly by setSelectedCodeForChoice.
		setFiled008Options();
		// Enabled only now, so selections made after loading count as edits and are written back.
		disableItemListner=false;
	}
	
	/***************************************************************
	* getPFieldInfo
	* @param catalogPFieldList List<CatalogPFieldCon>
	* @return String
	****************************************************************/
	private String getPFieldInfo(List<CatalogPFieldCon> catalogPFieldList) {
		// A null list returns null instead of an empty string, so setData can tell "no parts" from
		// "empty parts". An empty list gives "", which setData pads to 40 spaces.
		if (catalogPFieldList != null){
		StringBuilder builder = new StringBuilder();
		// Parts are appended in list order and a null value adds nothing. The string positions
		// therefore line up only if the parts come in position order and each fills its range.
		for ( CatalogPFieldCon catalogPFieldCon : catalogPFieldList ) {
		    builder
		        .append( catalogPFieldCon.getPFieldValue() == null ? "" : catalogPFieldCon.getPFieldValue());
		}
		return builder.toString();
		}
		else {
			return null;
		}
	}
	
	/***************************************************************
	* setFiled008Options
	****************************************************************/
	private void setFiled008Options() {
		// Every read uses start and end positions, both inclusive, on the string of at least 40
		// characters set by setData. Type of date at 6 is a single character.
		setSelectedCodeForChoice(typeOfDateChoice, marc21Field008TxtFld, 6, 6);
		// The end index of substring is exclusive, so (7, 11) reads Date 1 at positions 7-10, the
		// same range M21SymText and SymFocus write.
		date1TxtFld.setText(marc21Field008TxtFld.getText().substring(7, 11));
		date2TxtFld.setText(marc21Field008TxtFld.getText().substring(11, 15));
		setSelectedCodeForChoice(placeOfPublicationChoice, marc21Field008TxtFld, 15, 17);
		setSelectedCodeForChoice(languageChoice, marc21Field008TxtFld, 35, 37);
		setSelectedCodeForChoice(modifiedRecordChoice, marc21Field008TxtFld, 38, 38);
		setSelectedCodeForChoice(catalogingSourceChoice, marc21Field008TxtFld, 39, 39);
		
		if (typeOfRecord.equals("a") || typeOfRecord.equals("t")) {
			if (bibliographicLevel.equals("b") || bibliographicLevel.equals("i") || bibliographicLevel.equals("s")) {
				setSelectedCodeForChoice(frequencyChoice, marc21Field008TxtFld, 18, 18);
				setSelectedCodeForChoice(regularityChoice, marc21Field008TxtFld, 19, 19);
				setSelectedCodeForChoice(typeOfContinuingResourceChoice, marc21Field008TxtFld, 21, 21);
				setSelectedCodeForChoice(formOfOriginalItemChoice, marc21Field008TxtFld, 22, 22);
				setSelectedCodeForChoice(formOfItem23Choice, marc21Field008TxtFld, 23, 23);
				setSelectedCodeForChoice(natureOfEntireWorkChoice, marc21Field008TxtFld, 24, 24);
				setSelectedCodeForChoice(natureOfContentsS1Choice, marc21Field008TxtFld, 25, 25);
				setSelectedCodeForChoice(natureOfContentsS2Choice, marc21Field008TxtFld, 26, 26);
				setSelectedCodeForChoice(natureOfContentsS3Choice, marc21Field008TxtFld, 27, 27);
				setSelectedCodeForChoice(governmentPublicationChoice, marc21Field008TxtFld, 28, 28);
				setSelectedCodeForChoice(conferencePublicationChoice, marc21Field008TxtFld, 29, 29);
				setSelectedCodeForChoice(originalAlphabetChoice, marc21Field008TxtFld, 33, 33);
				setSelectedCodeForChoice(entryConventionChoice, marc21Field008TxtFld, 34, 34);
			}	
			else {
				setSelectedCodeForChoice(illustrations1Choice, marc21Field008TxtFld, 18, 18);
				setSelectedCodeForChoice(illustrations2Choice, marc21Field008TxtFld, 19, 19);
				setSelectedCodeForChoice(illustrations3Choice, marc21Field008TxtFld, 20, 20);
				setSelectedCodeForChoice(illustrations4Choice, marc21Field008TxtFld, 21, 21);
				setSelectedCodeForChoice(targetAudienceChoice, marc21Field008TxtFld, 22, 22);
				setSelectedCodeForChoice(formOfItem23Choice, marc21Field008TxtFld, 23, 23);
				setSelectedCodeForChoice(natureOfContents1Choice, marc21Field008TxtFld, 24, 24);
				setSelectedCodeForChoice(natureOfContents2Choice, marc21Field008TxtFld, 25, 25);
				setSelectedCodeForChoice(natureOfContents3Choice, marc21Field008TxtFld, 26, 26);
				setSelectedCodeForChoice(natureOfContents4Choice, marc21Field008TxtFld, 27, 27);
				setSelectedCodeForChoice(governmentPublicationChoice, marc21Field008TxtFld, 28, 28);
				setSelectedCodeForChoice(conferencePublicationChoice, marc21Field008TxtFld, 29, 29);
				setSelectedCodeForChoice(festschriftChoice, marc21Field008TxtFld, 30, 30);
				setSelectedCodeForChoice(indexChoice, marc21Field008TxtFld, 31, 31);
				setSelectedCodeForChoice(literaryFormChoice, marc21Field008TxtFld, 33, 33);
				setSelectedCodeForChoice(biographyChoice, marc21Field008TxtFld, 34, 34);
			}	
		} else if (typeOfRecord.equals("m")) {
			setSelectedCodeForChoice(targetAudienceChoice, marc21Field008TxtFld, 22, 22);
			setSelectedCodeForChoice(formOfItem23Choice, marc21Field008TxtFld, 23, 23);
			setSelectedCodeForChoice(typeOfComputerFileChoice, marc21Field008TxtFld, 26, 26);
			setSelectedCodeForChoice(governmentPublicationChoice, marc21Field008TxtFld, 28, 28);
		} else if (typeOfRecord.equals("e") || typeOfRecord.equals("f")) {
			setSelectedCodeForChoice(relief1Choice, marc21Field008TxtFld, 18, 18);
			setSelectedCodeForChoice(relief2Choice, marc21Field008TxtFld, 19, 19);
			setSelectedCodeForChoice(relief3Choice, marc21Field008TxtFld, 20, 20);
			setSelectedCodeForChoice(relief4Choice, marc21Field008TxtFld, 21, 21);
			setSelectedCodeForChoice(projectionChoice, marc21Field008TxtFld, 22, 23);
			setSelectedCodeForChoice(typeOfCartographicMaterialChoice, marc21Field008TxtFld, 25, 25);
			setSelectedCodeForChoice(governmentPublicationChoice, marc21Field008TxtFld, 28, 28);
			setSelectedCodeForChoice(formOfItem29Choice, marc21Field008TxtFld, 29, 29);
			setSelectedCodeForChoice(indexChoice, marc21Field008TxtFld, 31, 31);
			setSelectedCodeForChoice(specialFormatChar1Choice, marc21Field008TxtFld, 33, 33);
			setSelectedCodeForChoice(specialFormatChar2Choice, marc21Field008TxtFld, 34, 34);
		} else if (typeOfRecord.equals("c") || typeOfRecord.equals("d") || typeOfRecord.equals("i") || typeOfRecord.equals("j")) {
			setSelectedCodeForChoice(formOfCompositionChoice, marc21Field008TxtFld, 18, 19);
			setSelectedCodeForChoice(formatOfScoreChoice, marc21Field008TxtFld, 20, 20);
			setSelectedCodeForChoice(musicPartsChoice, marc21Field008TxtFld, 21, 21);
			setSelectedCodeForChoice(targetAudienceChoice, marc21Field008TxtFld, 22, 22);
			setSelectedCodeForChoice(formOfItem23Choice, marc21Field008TxtFld, 23, 23);
			setSelectedCodeForChoice(accompanyingMatter1Choice, marc21Field008TxtFld, 24, 24);
			setSelectedCodeForChoice(accompanyingMatter2Choice, marc21Field008TxtFld, 25, 25);
			setSelectedCodeForChoice(accompanyingMatter3Choice, marc21Field008TxtFld, 26, 26);
			setSelectedCodeForChoice(accompanyingMatter4Choice, marc21Field008TxtFld, 27, 27);
			setSelectedCodeForChoice(accompanyingMatter5Choice, marc21Field008TxtFld, 28, 28);
			setSelectedCodeForChoice(accompanyingMatter6Choice, marc21Field008TxtFld, 29, 29);
			setSelectedCodeForChoice(textForSoundRecordings1Choice, marc21Field008TxtFld, 30, 30);
			setSelectedCodeForChoice(textForSoundRecordings2Choice, marc21Field008TxtFld, 31, 31);
			setSelectedCodeForChoice(transpositionChoice, marc21Field008TxtFld, 33, 33);
		} else if (typeOfRecord.equals("p")) {
			setSelectedCodeForChoice(formOfItem23Choice, marc21Field008TxtFld, 23, 23);
		} else if (typeOfRecord.equals("g") || typeOfRecord.equals("k") || typeOfRecord.equals("o") || typeOfRecord.equals("r")) {
			// Running time is read from positions 18-20 into the text field without validation.
			// inputOk runs only when the field is edited and applied.
			runningTimeTxtFld.setText(marc21Field008TxtFld.getText().substring(18, 21));
			setSelectedCodeForChoice(targetAudienceChoice, marc21Field008TxtFld, 22, 22);
			setSelectedCodeForChoice(governmentPublicationChoice, marc21Field008TxtFld, 28, 28);
			setSelectedCodeForChoice(formOfItem29Choice, marc21Field008TxtFld, 29, 29);
			setSelectedCodeForChoice(typeOfVisualMaterialChoice, marc21Field008TxtFld, 33, 33);
			setSelectedCodeForChoice(techniqueChoice, marc21Field008TxtFld, 34, 34);
		}
	}
	
	/*****************************************************************************************
	 * setSelectedCodeForChoice
	 ****************************************************************************************/
	private void setSelectedCodeForChoice(BookitCodeJComboBox choise, JTextField field00xTxtFld, int startpos, int endpos) {
		// The end position is inclusive, so (15, 17) compares the three-character place code.
		String field00xTxt=field00xTxtFld.getText();
        choise.setSelectedCode(field00xTxt.substring(startpos,(endpos+1)));
		// If the box ends up with a code other than the stored one, for example because the stored
		// code is not among its options, the string is overwritten with the code the box now
		// reports, so string and box agree.
		if (!choise.getSelectedCode().equals(field00xTxt.substring(startpos,(endpos+1)))) {
			uppdateMarc21Txtfield00x(choise, field00xTxtFld, startpos,  endpos);
		}
	}
	
	/*****************************************************************************************
	 * uppdateMarc21Txtfield00x
	 ****************************************************************************************/
	private void uppdateMarc21Txtfield00x(BookitCodeJComboBox choice, JTextField m00xTxtFld, int startPos, int endPos) {
		// Writes the box's selected code into startPos..endPos of the preview text.
		String field00xTxt=m00xTxtFld.getText();
		String code=choice.getSelectedCode();
		// Short codes are padded with spaces to the range width, so the whole range is
		// overwritten. For example, a one-character code for 15-17 becomes the code plus two
		// blanks.
		for (;code.length()<(endPos+1)-startPos;){
			code=code+" ";
		} 
		
        char[] field00xchar = field00xTxt.toCharArray();
        char[] codechar = code.toCharArray();
        // Copies each character of the padded code from startPos onward. The string length does
        // not change because characters are replaced in a char array of the same size.
        for (int i = 0; i<codechar.length; i++) {
        	field00xchar[startPos+i] = codechar[i];
        }
        field00xTxt=String.valueOf(field00xchar);
        m00xTxtFld.setText(field00xTxt);
	}
	
	/*****************************************************************************************
	 * uppdateMarc21Txtfield00x
	 ****************************************************************************************/
	private void uppdateMarc21Txtfield00x(int checkMode, JTextField inTextField, JTextField m00xTxtFld, int startPos, int endPos) {
		String code=inTextField.getText();
		// Padding happens before the check, so an empty field becomes all spaces and passes, while
		// a partial year such as "19" becomes "19  " and fails.
		for (;code.length()<(endPos+1)-startPos;){
			code=code+" ";
		} 
		// On bad input a message is shown, focus goes back to the field, and the preview is left
		// unchanged.
		if (!inputOk(checkMode, code)) {
			displayInfoDlg(getString("txt_wrong_inp"));
			requestFocusInWindow(inTextField);
			return;
		}	  
		String field00xTxt=m00xTxtFld.getText();
        char[] field00xchar = field00xTxt.toCharArray();
        char[] codechar = code.toCharArray();
        // Copies exactly the range width. inputOk has already rejected longer text for both check
        // modes in use: four characters for years and three for running time.
        for (int i = 0; i<((endPos+1)-startPos); i++) {
        	field00xchar[startPos+i] = codechar[i];
        }
        field00xTxt=String.valueOf(field00xchar);
        m00xTxtFld.setText(field00xTxt);
	}
	
	/*****************************************************************************************
	 * inputOk
	 ****************************************************************************************/
	private boolean inputOk(int checkMode, String code) {
		// Accepts the code if every character is a digit, or 'u' in year mode, or if every
		// character is a space. In mode CHECK_000_TO_999_N or higher, a code made only of 'n' is
		// accepted too.
		char[] codechar = code.toCharArray();
		boolean allDigit=true;
		boolean allSpace=true;
		boolean allN=true;
		
		// Length is checked after padding, so only input longer than the range fails here, for
		// example "19999" as a year.
		if (checkMode==CHECK_YEAR) {
			if (code.length()!=4) {
				return false;
			}
		}
		else if (checkMode==CHECK_000_TO_999_N) {
			if (code.length()!=3) {
				return false;
			}
		}
		// One pass sets three flags, and any character that breaks a pattern clears that pattern's
		// flag for good.
		for (int i = 0; i<codechar.length; i++) {
        	if (!Character.isDigit(codechar[i]))
        		if (checkMode==CHECK_YEAR && codechar[i]=='u') {
        			// 'u' is allowed as an unknown digit in a year
        		}
        		else {
        			allDigit=false;
        		}	
            if (codechar[i]!=' ') 
            	allSpace=false;
            if (codechar[i]!='n') 
            	allN=false;
        }     
		// Examples: "19uu", "19u5" and "    " pass as a year, while "1a99" fails. "090", "nnn" and
		// "   " pass as running time, while "9n " fails because it matches none of the three
		// patterns.
		if (allDigit || allSpace) {
			return true;
		}	
		else if (checkMode>=CHECK_000_TO_999_N && allN) {
			return true;
		}
			 
		return false; 
	}

	/*****************************************************************************************
	 * getData
	 ****************************************************************************************/
	public Object getData() {
	// Updates and returns the same CatalogFieldCon set by setData. Each part with both positions
	// gets the matching inclusive slice of the preview; for example, a part with start 7 and end
	// 10 gets Date 1. Parts missing either position keep their value.
	CatalogFieldCon catalogFieldCon = (CatalogFieldCon) data;
	// Requires a non-null part list, which setData does not.
	List<CatalogPFieldCon> catalogPFieldConList = catalogFieldCon.getCatalogPFieldCon();
	Iterator<CatalogPFieldCon> it = catalogPFieldConList.iterator();
	while (it.hasNext()){
		CatalogPFieldCon catalogPFieldCon = it.next(); 
		if(catalogPFieldCon.getPFieldStartPos() != null && catalogPFieldCon.getPFieldEndPos() != null){
		   // The end index is endPos + 1 because part positions are inclusive. An end position
		   // beyond the preview's length throws StringIndexOutOfBoundsException.
		   catalogPFieldCon.setPFieldValue(marc21Field008TxtFld.getText().substring(catalogPFieldCon.getPFieldStartPos(),catalogPFieldCon.getPFieldEndPos()+1));
	    }
		
	}

	return catalogFieldCon;
	}
	
	/*****************************************************************************
	* M21SymText Class
	********************************************************************************/
	private class M21SymText implements ActionListener
	{
		/**
		 * Fires on Enter in date1, date2 or running time. Each source writes its own range with
		 * its own check mode.
		 */
		public void actionPerformed(ActionEvent event) 
		{
			Object object = event.getSource();
				if (object == date1TxtFld) {
				    uppdateMarc21Txtfield00x(CHECK_YEAR, (JTextField) object, marc21Field008TxtFld, 7, 10);
				}	
				else if (object == date2TxtFld) {
					uppdateMarc21Txtfield00x(CHECK_YEAR, (JTextField) object, marc21Field008TxtFld, 11, 14);
				}
				else if (object == runningTimeTxtFld) {
					uppdateMarc21Txtfield00x(CHECK_000_TO_999_N, (JTextField) object, marc21Field008TxtFld, 18, 20);
				}
				// OK is enabled and made the default on the first Enter in any of these fields;
				// later Enters leave it as it is.
				if (!okBtn.isEnabled()) {
					okBtn.setEnabled(true);
					setDefaultBtn(okBtn);
				}
				
		}
	}
	/*****************************************************************************
	* SymFocus Class
	********************************************************************************/
	
    private class SymFocus extends FocusAdapter
	{
    	/**
    	 * Text at the moment the field gained focus, compared in focusLost to skip unchanged
    	 * fields. It is shared by all three text fields because only one of them has focus at a
    	 * time.
    	 */
    	String focusTxt;
		
    	public void focusLost(FocusEvent event) {
				
			Object object = event.getSource();
			
			// Only a permanent focus loss with changed text applies the value. Switching to
			// another window, which is a temporary loss, or tabbing through without typing does
			// not enable OK.
			if (object == date1TxtFld && !event.isTemporary() && textHaveChanged(object)) {
				uppdateMarc21Txtfield00x(CHECK_YEAR, (JTextField) object, marc21Field008TxtFld, 7, 10);
				okBtn.setEnabled(true);
			}
			else if (object == date2TxtFld && !event.isTemporary() && textHaveChanged(object)) {
				uppdateMarc21Txtfield00x(CHECK_YEAR, (JTextField) object, marc21Field008TxtFld, 11, 14);	
				okBtn.setEnabled(true);
			}
			else if (object == runningTimeTxtFld && !event.isTemporary() && textHaveChanged(object)) {
				uppdateMarc21Txtfield00x(CHECK_000_TO_999_N, (JTextField) object, marc21Field008TxtFld, 18, 20);	
				okBtn.setEnabled(true);
			}
			// OK becomes the default again whenever it is enabled, undoing removeDefaultBtn from
			// focusGained.
			if (okBtn.isEnabled()) {
				setDefaultBtn(okBtn);
			}
		}
		/**
		 * Selecting all lets the user type over the fixed-width value. The default button is
		 * dropped while a text field has focus and restored by focusLost.
		 */
		public void focusGained(FocusEvent event)
		{
			Object object = event.getSource();
			((JTextField)object).selectAll();
			focusTxt=((JTextField)object).getText();
			removeDefaultBtn();
		}
		
		// Tests if the text has changed since the field gained focus
		private boolean textHaveChanged(Object object) {
			// A plain string comparison against focusTxt, so retyping the same value counts as
			// unchanged.
			if ( ((JTextField)object).getText().equals(focusTxt)){
				return false;
			}
			return true;
		}
	}
	
	/******************************************************************
	 * btjDialog_KeyPress
	 * Function to act if a key is typed
	 *****************************************************************/

	protected void btjDialog_KeyPress(KeyEvent event) {
		// The superclass handles the dialog's common keys first. F12 then opens field help, but
		// only while its button is enabled.
		super.btjDialog_KeyPress(event);
		if (event.getKeyCode() == KeyEvent.VK_F12 && fieldHelpBtn.isEnabled()) {
			fieldHelpBtn.doClick();
		} 
	}
	
	/************************************************************************************
	 * Symaction-class
	 *
	 ***********************************************************************************/
	private class SymAction implements ActionListener{
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == okBtn) {
				okBtn_Action();
			}
			else if (object == cancelBtn) {
				cancelBtn_Action();
			}
			else if (object == fieldHelpBtn) {
				// Shows format help for field 008 through the parent frame; the dialog stays open.
				parentFrame.displayFormatHelp("008");
			}
		}
	}
	
	/*****************************************************************************
	* okBtn_Action
	********************************************************************************/
	
	private void okBtn_Action()
	{		
		// Hands the updated CatalogFieldCon and the dialog type to the parent frame, which decides
		// what happens next. getData writes the preview back into the parts before the call.
		parentFrame.dlgCallback(getData(), getDialogType(), this);
	}
	
	/*****************************************************************************
	* cancelBtn_Action
	********************************************************************************/
	private void cancelBtn_Action()
	{
		// null tells the parent frame the edit was cancelled. getData is not called, so the parts
		// keep their loaded values, including any that setData corrected only in the preview.
		parentFrame.dlgCallback(null, getDialogType(), this);
	}
	
	/*******************************************************************************
	* 
	* itemM21field008Listener 
	* 
	 *******************************************************************************/
	private ItemListener itemM21field008Listener = new ItemListener() {
	    
		// This instance field initializer runs before the constructor body, so the listener
		// already exists when the constructor registers it. The dialog keeps one listener for
		// every box.
		public void itemStateChanged(ItemEvent e){
	    	 if (disableItemListner) {
	    		 return;
	    	 }
	    		 
	    	BookitCodeJComboBox source=(BookitCodeJComboBox)e.getSource();
	    	// Only SELECTED events act. A change of selection also fires a DESELECTED event for
	    	// the old item, which is ignored, so each change writes once.
	    	if (e.getStateChange() == ItemEvent.SELECTED) {
	    		// Each box maps to its fixed inclusive range. Several boxes share a position; for
	    		// example, illustrations1, relief1 and frequency all write 18. This works because
	    		// only one record-type family is registered with this listener per dialog.
	    		if  (source==typeOfDateChoice) {
	    			uppdateMarc21Txtfield00x(source,marc21Field008TxtFld,6,6);
	    		}
	    		else if (source==placeOfPublicationChoice) {
	    			uppdateMarc21Txtfield00x(source,marc21Field008TxtFld,15,17);
	    		}
	    		else if (source==languageChoice) {
	    			uppdateMarc21Txtfield00x(source,marc21Field008TxtFld,35,37);
	    		}
	    		else if (source==modifiedRecordChoice) {
	    			uppdateMarc21Txtfield00x(source,marc21Field008TxtFld,38,38);	
	    		}
	    		else if (source==catalogingSourceChoice) {
	    			uppdateMarc21Txtfield00x(source,marc21Field008TxtFld,39,39);
	    		}
	    		
	    		else if (source==illustrations1Choice) {
	    			uppdateMarc21Txtfield00x(source,marc21Field008TxtFld,18,18);
	    		}
	    		else if (source==relief1Choice) {
	    			uppdateMarc21Txtfield00x(source,marc21Field008TxtFld,18,18);
	    		}
	    		else if (source==formOfCompositionChoice) {
	    			uppdateMarc21Txtfield00x(source,marc21Field008TxtFld,18,19);
	    		}			
	    		else if (source==frequencyChoice) {
	    			uppdateMarc21Txtfield00x(source,marc21Field008TxtFld,18,18);
	    		}
	    		else if (source==illustrations2Choice) {
	    			uppdateMarc21Txtfield00x(source,marc21Field008TxtFld,19,19);
	    		}
	    		else if (source==relief2Choice) {
	    			uppdateMarc21Txtfield00x(source,marc21Field008TxtFld,19,19);
	    		}
	    		else if (source==regularityChoice) {
	    			uppdateMarc21Txtfield00x(source,marc21Field008TxtFld,19,19);
	    		}
	    		else if (source==illustrations3Choice) {
	    			uppdateMarc21Txtfield00x(source,marc21Field008TxtFld,20,20);
	    		}
	    		else if (source==relief3Choice) {
	    			uppdateMarc21Txtfield00x(source,marc21Field008TxtFld,20,20);
	    		}
	    		else if (source==formatOfScoreChoice) {
	    			uppdateMarc21Txtfield00x(source,marc21Field008TxtFld,20,20);
	    		}
	    		else if (source==illustrations4Choice) {
	    			uppdateMarc21Txtfield00x(source,marc21Field008TxtFld,21,21);
	    		}
	    		else if (source==relief4Choice) {
	    			uppdateMarc21Txtfield00x(source,marc21Field008TxtFld,21,21);
	    		}
	    		else if (source==typeOfContinuingResourceChoice) {
	    			uppdateMarc21Txtfield00x(source,marc21Field008TxtFld,21,21);
	    		}
	    		else if (source==musicPartsChoice) {
	    			uppdateMarc21Txtfield00x(source,marc21Field008TxtFld,21,21);
	    		}
	    		else if (source==targetAudienceChoice) {
	    			uppdateMarc21Txtfield00x(source,marc21Field008TxtFld,22,22);
	    		}
	    		else if (source==projectionChoice) {
	    			// Projection writes the two positions 22-23, which overlap targetAudience and
	    			// formOfOriginalItem at 22 and formOfItem23 at 23. The map family shows none
	    			// of these together with projection.
	    			uppdateMarc21Txtfield00x(source,marc21Field008TxtFld,22,23);
	    		}
	    		else if (source==formOfOriginalItemChoice) {
	    			uppdateMarc21Txtfield00x(source,marc21Field008TxtFld,22,22);
		    	}
	    		else if (source==formOfItem23Choice) {
	    			uppdateMarc21Txtfield00x(source,marc21Field008TxtFld,23,23);
	    		}
	    		else if (source==natureOfContents1Choice) {
	    			uppdateMarc21Txtfield00x(source,marc21Field008TxtFld,24,24);
	    		}
	    		else if (source==accompanyingMatter1Choice) {
	    			uppdateMarc21Txtfield00x(source,marc21Field008TxtFld,24,24);
		    	}
	    		else if (source==natureOfEntireWorkChoice) {
	    			uppdateMarc21Txtfield00x(source,marc21Field008TxtFld,24,24);
			    }
	    		else if (source==natureOfContents2Choice) {
	    			uppdateMarc21Txtfield00x(source,marc21Field008TxtFld,25,25);
	    		}
	    		else if (source==typeOfCartographicMaterialChoice) {
	    			uppdateMarc21Txtfield00x(source,marc21Field008TxtFld,25,25);
	    		}
	    		else if (source==accompanyingMatter2Choice) {
	    			uppdateMarc21Txtfield00x(source,marc21Field008TxtFld,25,25);
	    		}
	    		else if (source==natureOfContentsS1Choice) {
	    			uppdateMarc21Txtfield00x(source,marc21Field008TxtFld,25,25);
	    		}
	    		else if (source==natureOfContents3Choice) {
	    			uppdateMarc21Txtfield00x(source,marc21Field008TxtFld,26,26);
	    		}
	    		else if (source==typeOfComputerFileChoice) {
	    			uppdateMarc21Txtfield00x(source,marc21Field008TxtFld,26,26);
	    		}
	    		else if (source==accompanyingMatter3Choice) {
	    			uppdateMarc21Txtfield00x(source,marc21Field008TxtFld,26,26);
		    	}
	    		else if (source==natureOfContentsS2Choice) {
	    			uppdateMarc21Txtfield00x(source,marc21Field008TxtFld,26,26);
			    }
	    		else if (source==natureOfContents4Choice) {
	    			uppdateMarc21Txtfield00x(source,marc21Field008TxtFld,27,27);
	    		}
	    		else if (source==accompanyingMatter4Choice) {
	    			uppdateMarc21Txtfield00x(source,marc21Field008TxtFld,27,27);
		    	}
	    		else if (source==natureOfContentsS3Choice) {
	    			uppdateMarc21Txtfield00x(source,marc21Field008TxtFld,27,27);
			    }
	    		else if (source==governmentPublicationChoice) {
	    			uppdateMarc21Txtfield00x(source,marc21Field008TxtFld,28,28);
	    		}
	    		else if (source==accompanyingMatter5Choice) {
	    			uppdateMarc21Txtfield00x(source,marc21Field008TxtFld,28,28);
		    	}
	    		else if (source==conferencePublicationChoice) {
	    			uppdateMarc21Txtfield00x(source,marc21Field008TxtFld,29,29);
	    		}
	    		else if (source==formOfItem29Choice) {
	    			uppdateMarc21Txtfield00x(source,marc21Field008TxtFld,29,29);
		    	}
	    		else if (source==accompanyingMatter6Choice) {
	    			uppdateMarc21Txtfield00x(source,marc21Field008TxtFld,29,29);
			    }
	    		else if (source==festschriftChoice) {
	    			uppdateMarc21Txtfield00x(source,marc21Field008TxtFld,30,30);
	    		}
	    		else if (source==textForSoundRecordings1Choice) {
	    			uppdateMarc21Txtfield00x(source,marc21Field008TxtFld,30,30);
		    	}
	    		else if (source==indexChoice) {
	    			uppdateMarc21Txtfield00x(source,marc21Field008TxtFld,31,31);
	    		}
	    		else if (source==textForSoundRecordings2Choice) {
	    			uppdateMarc21Txtfield00x(source,marc21Field008TxtFld,31,31);
		    	}
	    		else if (source==literaryFormChoice) {
	    			uppdateMarc21Txtfield00x(source,marc21Field008TxtFld,33,33);
	    		}
	    		else if (source==specialFormatChar1Choice) {
	    			uppdateMarc21Txtfield00x(source,marc21Field008TxtFld,33,33);
		    	}
				else if (source==originalAlphabetChoice) {
				    uppdateMarc21Txtfield00x(source,marc21Field008TxtFld,33,33);
		    	}
				else if (source==transpositionChoice) {
					uppdateMarc21Txtfield00x(source,marc21Field008TxtFld,33,33);
		    	}
	    		else if (source==typeOfVisualMaterialChoice) {
				    uppdateMarc21Txtfield00x(source,marc21Field008TxtFld,33,33);
				}
				else if (source==biographyChoice) {
					uppdateMarc21Txtfield00x(source,marc21Field008TxtFld,34,34);
		    	}
				else if (source==specialFormatChar2Choice) {
					uppdateMarc21Txtfield00x(source,marc21Field008TxtFld,34,34);
		    	}
				else if (source==entryConventionChoice) {
					uppdateMarc21Txtfield00x(source,marc21Field008TxtFld,34,34);
		    	}
	    		else if (source==techniqueChoice) {
	    			uppdateMarc21Txtfield00x(source,marc21Field008TxtFld,34,34);
		    	}
				// Any selection edit enables OK and makes it the default, once.
				if (!okBtn.isEnabled()) {
					okBtn.setEnabled(true);
					setDefaultBtn(okBtn);
				}
	    	}
	    }

	};
	
	/**
	 * Builds the tooltip text from resource strings, joined with single spaces: the marc label,
	 * the field tag, the position label and the position range, for example "… 008 … 7-10". Only
	 * JLabel, BookitCodeJComboBox and JTextField receive it; any other object gets no tooltip.
	 */
	private void addToolTip(Object coponent, String field, String pos){
		
		StringBuilder sb = new StringBuilder();
		sb.append(getString("lbl_marc_master"));
		  sb.append(" ");
		    sb.append(field);
		    sb.append(" ");
		    sb.append(getString("lbl_position"));
		    sb.append(" ");
		    sb.append(pos);
		    // The instanceof checks choose the cast, and BookitCodeJComboBox is tested before
		    // JTextField.
		    if (coponent instanceof JLabel){
		    	((JLabel)coponent).setToolTipText(sb.toString());
		    }
		    else if (coponent instanceof BookitCodeJComboBox){
		    	((BookitCodeJComboBox)coponent).setToolTipText(sb.toString());
		    }
		    else if (coponent instanceof JTextField){
		    	((JTextField)coponent).setToolTipText(sb.toString());
		    }
		    
	}
	
	/**************************************************************/
	/** fillChoice
	 *  
	 * Fill choice (combo box)
	 *  
	 * @param choice BookitCodeJComboBox
	 * @param choiceId int
	 * @param fillMode int
	 * 
	 */
	private void fillChoice(BookitCodeJComboBox choice, int choiceId, int fillMode)
	{
	    // Options for one choice id from the data loaded in initBTJOnce. Any extra entry is
	    // inserted at index 0, so it is listed first.
	    OrderedTable<String, String> data = caCataloguingM21Choice.getChoiceDataForId(choiceId);
	    
	    if (fillMode==ADD_NO_CHOICE_MADE){
	    	// A blank code whose text comes from GlobalParams; the triple-blank variant below
	    	// fills all three place-of-publication positions.
	    	data.putAt(" ", "   - "+GlobalParams.PARAM_NO_CHOICE_MADE, 0);
	    }
	    else if (fillMode==ADD_NO_CHOICE_MADE_TRIPPLE_BLANK){
	    	data.putAt("   ", "   - "+GlobalParams.PARAM_NO_CHOICE_MADE, 0);
	    }
	    else if (fillMode==ADD_VBAR_CHAR){
	    	// '|' is added as a real code with the translated "no attempt to code" text, so a
	    	// stored '|' can be selected in setFiled008Options instead of being rewritten.
	    	data.putAt("|", "| - "+getString("txt_no_attempt_to_code"), 0);
	    }
	    else if (fillMode==ADD_2VBAR_CHAR){
	    	// Two bars for the two-position form of composition, so the code fills 18-19 exactly
	    	// without padding.
	    	data.putAt("||", "|| - "+getString("txt_no_attempt_to_code"), 0);
	    }
	    // The table, with its extra entry, is handed to the box, which supplies both the codes and
	    // the display texts.
	    choice.addData(data);
	}
	
	private void fillLanguageChoice() {
		// Each entry maps a code to "code - name", in the order langTable.codes() returns.
		OrderedTable<String, String> data = new OrderedTable<String, String>();
		try {
			langTable=GlobalInfo.getAllCaLanguagesLang();
			Enumeration<String> enu = langTable.codes();
			 while (enu.hasMoreElements())
				 
			 {
				String code = enu.nextElement();
			    data.put(code, code+" - "+langTable.getNameByCode(code));
			 }
		} catch (SQLException e) {
			// On SQLException an exception dialog is shown, and whatever entries were already
			// added, possibly none, still go into the box.
			displayExceptionDlg(e);
		}
	    languageChoice.addData(data);
	}

	/**
	 * Overrides the BookitJDialog hook with an empty body; this dialog wires its listeners in the
	 * constructor instead.
	 */
	@Override
	public void setHandler(JPanel usePanel) {
	}
}

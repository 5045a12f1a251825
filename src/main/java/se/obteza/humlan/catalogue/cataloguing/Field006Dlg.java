/*
 * Lets the user edit an 18-character 006 fixed-field string through code combo boxes, and the set
 * of boxes depends on the form-of-record code held at position 0. setData joins the stored
 * position values into a read-only text field, selects each control of the current group from its
 * character range and shows only that group's rows. After that, each SELECTED item event or
 * running-time entry overwrites its range in the text field. Changing the form of record resets
 * the string, then fills and wires the new group's controls on demand, tracked in two vectors.
 * getData slices the string back into the position objects, and OK hands them to the parent frame.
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
 * The read-only text field marc21Field006TxtFld is the one working copy of the field. Every
 * control takes its initial value from a substring of it and writes back into the same positions,
 * so controls never update each other directly and getData only has to slice this text.
 */
public class Field006Dlg extends BookitJDialog{

    private static final long serialVersionUID = 1L;

    /**
     * Choice-list identifiers passed to getChoiceDataForId through fillChoice. Several controls
     * share one id: all four illustration combos use one list, and the map, visual, computer-file
     * and continuing-resource groups reuse the book lists for target audience, form of item,
     * government publication and nature of contents.
     */
    private static final int F006BOOKSILLUSTRATIONS               = 12;
    private static final int F006BOOKSTARGETAUDIENCE              = 13;
    private static final int F006BOOKSFORMOFITEM                  = 14;
    private static final int F006BOOKSNATUREOFCONTENTS            = 15;
    private static final int F006BOOKSGOVERNMENTPUBLICATION       = 16;
    private static final int F006BOOKSCONFERENCEPUBLICATION       = 17;
    private static final int F006BOOKSFESTSCHRIFT                 = 18;
    private static final int F006BOOKSINDEX                       = 19;
    private static final int F006BOOKSLITERARYFORM                = 20;
    private static final int F006BOOKSBIOGRAPHY                   = 21;
    private static final int F006COMPUTERFILESTYPEOFCOMPUTERFILE  = 22;
    private static final int F006MAPSRELIEF                       = 23;
    private static final int F006MAPSPROJECTION                   = 24;
    private static final int F006MAPSTYPEOFCARTOGRAPHICMATERIAL   = 25;
    private static final int F006MAPSSPECIALFORMATCHARACTERISTICS = 26;
    private static final int F006MUSICFORMOFCOMPOSITION           = 27;
    private static final int F006MUSICFORMATOFMUSIC               = 28;
    private static final int F006MUSICMUSICPARTS                  = 29;
    private static final int F006MUSICACCOMPANYINGMATTER          = 30;
    private static final int F006MUSICLITTEXTFORSOUNDREC          = 31;
    private static final int F006MUSICTRANSPOSITIONANDARR         = 32;
    private static final int F006CONTRESFREQUENCY                 = 33;
    private static final int F006CONTRESREGULARITY                = 34;
    private static final int F006CONTRESTYPE                      = 35;
    private static final int F006CONTRESFORMOFORIGINALITEM        = 36;
    private static final int F006CONTRESORIGINALALPHABET          = 37;
    private static final int F006CONTRESENTRYCONVENTION           = 38;
    private static final int F006VISUALMATTYPE                    = 39;
    private static final int F006VISUALMATTECHNIQUE               = 40;

    /**
     * Identifier of the list that fills formOfRecordChoice, whose selected code becomes
     * typeOfRecord and position 0 of the string. fillChoices loads it only on its first call, from
     * the constructor, because that combo persists across type changes.
     */
    private static final int F006TYPEOFRECORD                     = 128;

    /**
     * Record-type letters whose combo lists have been filled. Each group adds all of its letters
     * at once, so 'a' and 't' count as one filling, as do 'e' and 'f', the four music letters and
     * the four visual letters.
     */
    private Vector<String> choiseFilled = null;
    /**
     * Record-type letters that initListeners has recorded after attaching listeners and tooltips
     * for their group. It is kept apart from choiseFilled because fillChoices and initListeners
     * each test and update their own vector.
     */
    private Vector<String> haveListner  = null;
    
    /**
     * Validation modes for inputOk. CHECK_YEAR demands exactly four characters and also treats 'u'
     * as a digit. CHECK_000_TO_999_N demands exactly three characters and also accepts an all-'n'
     * value. The running-time field is checked with CHECK_000_TO_999_N.
     */
    private static final int CHECK_YEAR                   = 1;
    private static final int CHECK_000_TO_999_N           = 4;

    /**
     * fillMode values for fillChoice, each inserting a different placeholder entry at index 0 of
     * the list before it reaches the combo. A fillMode of 0, used for lists such as illustrations,
     * nature of contents and projection, adds no placeholder.
     */
    private static final int ADD_NO_CHOICE_MADE           = 1;
    private static final int ADD_VBAR_CHAR                = 2;
    private static final int ADD_2VBAR_CHAR               = 3;
    private static final int ADD_NO_CHOICE_MADE_TRIPPLE_BLANK = 4;
    
    /**
     * Localized dialog titles loaded in initTexts. setDlgInfo and reInitiate choose between them
     * by dialog type, with 1 meaning modify and any other value meaning add.
     */
    private String modifyTitleStr;
    private String addTitleStr;
    
    // Directly referenced objects
    private CaCataloguingM21Choice caCataloguingM21Choice = null;
    
    /**
     * Listeners for the running-time text field. They are created in the constructor before
     * initListeners, because its visual-material branch registers them, and they are attached to
     * runningTimeTxtFld only.
     */
    private SymFocus symFocus;
    private M21SymText lSymText;

    /**
     * Current form-of-record code. It decides which group fillChoices, initListeners and
     * setFiled006Options work on, and the item listener replaces it with the selected code
     * whenever formOfRecordChoice changes.
     */
    private String typeOfRecord;
    /**
     * Starts true so that item events fired while combos are filled and selected during
     * construction are ignored. setData clears it at its end, and the form-of-record handler sets
     * it again while it rebuilds the controls, then clears it.
     */
    private boolean disableItemListner = true;

    // Text fields
    private JTextField marc21Field006TxtFld = new JTextField();
    
    // Labels, choiceboxes (to be seen/unseen)
    private JLabel                    formeOfRecordLbl                  = new JLabel();
    /**
     * Control for position 0. It is never hidden by this class, and its selected code, not
     * typeOfRecord, decides which rows make006FildsViselbel shows.
     */
    private BookitCodeJComboBox                formOfRecordChoice       = new BookitCodeJComboBox();
    /**
     * Label and control pairs specific to a record type. Controls with a digit suffix share one
     * list but edit neighbouring positions. Different groups reuse a position through different
     * controls: position 8 is natureOfContents2, typeOfCartographicMaterial, accompanyingMatter2
     * or natureOfContentsS1 depending on the group.
     */
    private JLabel                    illustrations1Lbl                 = new JLabel();
    private BookitCodeJComboBox                illustrations1Choice              = new BookitCodeJComboBox();
    private JLabel                    relief1Lbl                 = new JLabel();
    private BookitCodeJComboBox                relief1Choice                      = new BookitCodeJComboBox();
    private JLabel                    formOfCompositionLbl              = new JLabel();
    private BookitCodeJComboBox                formOfCompositionChoice           = new BookitCodeJComboBox();
    private JLabel                    frequencyLbl                      = new JLabel();
    private BookitCodeJComboBox                frequencyChoice                   = new BookitCodeJComboBox();
    private JLabel                    runningTimeLbl                    = new JLabel();
    /**
     * Typed input for positions 1 to 3 of the visual-material layout. It is checked by inputOk
     * instead of being chosen from a list, and the item listener never sees it.
     */
    private JTextField                runningTimeTxtFld                            = new JTextField();
    private JLabel                    illustrations2Lbl                 = new JLabel();
    private BookitCodeJComboBox                illustrations2Choice              = new BookitCodeJComboBox();
    private JLabel                    relief2Lbl                        = new JLabel();
    private BookitCodeJComboBox                relief2Choice                     = new BookitCodeJComboBox();
    private JLabel                    regularityLbl                     = new JLabel();
    private BookitCodeJComboBox                regularityChoice                  = new BookitCodeJComboBox();
    private JLabel                    illustrations3Lbl                 = new JLabel();
    private BookitCodeJComboBox                illustrations3Choice              = new BookitCodeJComboBox();
    private JLabel                    relief3Lbl                        = new JLabel();
    private BookitCodeJComboBox                relief3Choice                     = new BookitCodeJComboBox();
    private JLabel                    formatOfScoreLbl                  = new JLabel();
    private BookitCodeJComboBox                formatOfScoreChoice               = new BookitCodeJComboBox();
    private JLabel                    illustrations4Lbl                 = new JLabel();
    private BookitCodeJComboBox                illustrations4Choice              = new BookitCodeJComboBox();
    private JLabel                    relief4Lbl                        = new JLabel();
    private BookitCodeJComboBox                relief4Choice                     = new BookitCodeJComboBox();
    private JLabel                    typeOfContinuingResourceLbl       = new JLabel();
    private BookitCodeJComboBox                typeOfContinuingResourceChoice    = new BookitCodeJComboBox();
    private JLabel                    musicPartsLbl                     = new JLabel();
    private BookitCodeJComboBox                musicPartsChoice                  = new BookitCodeJComboBox();
    private JLabel                    targetAudienceLbl                 = new JLabel();
    private BookitCodeJComboBox                targetAudienceChoice              = new BookitCodeJComboBox();
    private JLabel                    projectionLbl                     = new JLabel();
    private BookitCodeJComboBox                projectionChoice                   = new BookitCodeJComboBox();
    private JLabel                    formOfOriginalItemLbl             = new JLabel();
    private BookitCodeJComboBox                formOfOriginalItemChoice          = new BookitCodeJComboBox();
    /**
     * The two form-of-item controls share one list but write different positions.
     * formOfItem23Choice writes position 6 for books, computer files, music, mixed and continuing
     * resources, and formOfItem29Choice writes position 12 for maps and visuals. No group shows
     * both.
     */
    private JLabel                    formOfItem23Lbl                   = new JLabel();
    private BookitCodeJComboBox                formOfItem23Choice                         = new BookitCodeJComboBox();
    private JLabel                    natureOfContents1Lbl              = new JLabel();
    private BookitCodeJComboBox                natureOfContents1Choice           = new BookitCodeJComboBox();
    private JLabel                    accompanyingMatter1Lbl            = new JLabel();
    private BookitCodeJComboBox                accompanyingMatter1Choice         = new BookitCodeJComboBox();
    private JLabel                    natureOfEntireWorkLbl             = new JLabel();
    private BookitCodeJComboBox                natureOfEntireWorkChoice          = new BookitCodeJComboBox();
    private JLabel                    natureOfContents2Lbl              = new JLabel();
    private BookitCodeJComboBox                natureOfContents2Choice           = new BookitCodeJComboBox();
    private JLabel                    typeOfCartographicMaterialLbl     = new JLabel();
    private BookitCodeJComboBox                typeOfCartographicMaterialChoice             = new BookitCodeJComboBox();
    private JLabel                    accompanyingMatter2Lbl            = new JLabel();
    private BookitCodeJComboBox                accompanyingMatter2Choice         = new BookitCodeJComboBox();
    private JLabel                    natureOfContentsS1Lbl             = new JLabel();
    private BookitCodeJComboBox                natureOfContentsS1Choice          = new BookitCodeJComboBox();
    private JLabel                    natureOfContents3Lbl              = new JLabel();
    private BookitCodeJComboBox                natureOfContents3Choice           = new BookitCodeJComboBox();
    private JLabel                    typeOfComputerFileLbl             = new JLabel();
    private BookitCodeJComboBox                typeOfComputerFileChoice          = new BookitCodeJComboBox();
    private JLabel                    accompanyingMatter3Lbl            = new JLabel();
    private BookitCodeJComboBox                accompanyingMatter3Choice         = new BookitCodeJComboBox();
    private JLabel                    natureOfContentsS2Lbl             = new JLabel();
    private BookitCodeJComboBox                natureOfContentsS2Choice          = new BookitCodeJComboBox();
    private JLabel                    natureOfContents4Lbl              = new JLabel();
    private BookitCodeJComboBox                natureOfContents4Choice           = new BookitCodeJComboBox();
    private JLabel                    accompanyingMatter4Lbl            = new JLabel();
    private BookitCodeJComboBox                accompanyingMatter4Choice            = new BookitCodeJComboBox();
    private JLabel                    natureOfContentsS3Lbl             = new JLabel();
    private BookitCodeJComboBox                natureOfContentsS3Choice            = new BookitCodeJComboBox();
    private JLabel                    governmentPublicationLbl          = new JLabel();
    private BookitCodeJComboBox                governmentPublicationChoice       = new BookitCodeJComboBox();
    private JLabel                    accompanyingMatter5Lbl            = new JLabel();
    private BookitCodeJComboBox                accompanyingMatter5Choice            = new BookitCodeJComboBox();
    private JLabel                    conferencePublicationLbl          = new JLabel();
    private BookitCodeJComboBox                conferencePublicationChoice       = new BookitCodeJComboBox();
    private JLabel                    formOfItem29Lbl                   = new JLabel();
    private BookitCodeJComboBox                formOfItem29Choice                         = new BookitCodeJComboBox();
    private JLabel                    accompanyingMatter6Lbl            = new JLabel();
    private BookitCodeJComboBox                accompanyingMatter6Choice            = new BookitCodeJComboBox();
    private JLabel                    festschriftLbl                    = new JLabel();
    private BookitCodeJComboBox                festschriftChoice                 = new BookitCodeJComboBox();
    private JLabel                    textForSoundRecordings1Lbl        = new JLabel();
    private BookitCodeJComboBox                textForSoundRecordings1Choice     = new BookitCodeJComboBox();
    private JLabel                    indexLbl                          = new JLabel();
    private BookitCodeJComboBox                indexChoice                = new BookitCodeJComboBox();
    private JLabel                    textForSoundRecordings2Lbl        = new JLabel();
    private BookitCodeJComboBox                textForSoundRecordings2Choice     = new BookitCodeJComboBox();
    private JLabel                    literaryFormLbl                   = new JLabel();
    private BookitCodeJComboBox                literaryFormChoice       = new BookitCodeJComboBox();
    private JLabel                    specialFormatChar1Lbl             = new JLabel();
    private BookitCodeJComboBox                specialFormatChar1Choice   = new BookitCodeJComboBox();
    private JLabel                    originalAlphabetLbl               = new JLabel();
    private BookitCodeJComboBox                originalAlphabetChoice            = new BookitCodeJComboBox();
    private JLabel                    transpositionLbl                  = new JLabel();
    private BookitCodeJComboBox                transpositionChoice               = new BookitCodeJComboBox();
    private JLabel                    typeOfVisualMaterialLbl           = new JLabel();
    private BookitCodeJComboBox             typeOfVisualMaterialChoice           = new BookitCodeJComboBox();
    private JLabel                    biographyLbl                      = new JLabel();
    private BookitCodeJComboBox                biographyChoice                = new BookitCodeJComboBox();
    private JLabel                    specialFormatChar2Lbl             = new JLabel();
    private BookitCodeJComboBox                specialFormatChar2Choice    = new BookitCodeJComboBox();
    private JLabel                    entryConventionLbl                = new JLabel();
    private BookitCodeJComboBox                entryConventionChoice   = new BookitCodeJComboBox();
    private JLabel                    techniqueLbl                      = new JLabel();
    private BookitCodeJComboBox                techniqueChoice = new BookitCodeJComboBox();
    
    /**
     * Empty filler that grows inside the button panel, pushing OK and Cancel to the right edge,
     * away from the help button.
     */
    private JLabel                    dummyLbl = new JLabel();
    
    // Dialog buttons
    private JButton                   fieldHelpBtn = new DefaultActionButton();

    /**
     * OK is disabled by setDlgInfo and enabled again by the first edit through a combo or the
     * running-time field.
     */
    private JButton                   okBtn = new DefaultActionButton();
    private JButton                   cancelBtn = new DefaultActionButton();


    /**
     * Builds the layout once with rows for every record type. The order of steps matters:
     * initBTJOnce creates caCataloguingM21Choice before fillChoices reads it, and the focus and
     * text listeners exist before initListeners may register them for a visual type. The
     * typeOfRecord argument chooses the group whose lists and listeners are prepared first.
     */
    public Field006Dlg(JFrame parent, boolean modal, String typeOfRecord){
        super(parent, modal);

        this.typeOfRecord = typeOfRecord;

        // A two-column grid with labels in the first column and controls growing in the second.
        // The 006 text field and the button panel span both columns.
        setLayout(new MigLayout("fill"));
        setVisible(false); 
        
        // Add components
        add(marc21Field006TxtFld, "span 2, aligny top, alignx center, w 150!, wrap");
        // The field is read-only because the string changes only through the controls. The
        // monospaced font keeps each character in a fixed column, so positions are easy to count.
        marc21Field006TxtFld.setEditable(false);
        marc21Field006TxtFld.setFont(BookitJFrame.monoSpacedFontS);
        
        add(formeOfRecordLbl);
        add(formOfRecordChoice,     "growx, pushx, wrap");
        
        // Hides every type-specific component before it is added. With MigLayout hidemode 3 a
        // hidden component takes no space, so only rows later made visible by make006FildsViselbel
        // occupy the dialog.
        makeAll006FildsInviselbel();

        // Rows are added in order of the first 006 position each control edits, from 1 up to 17.
        // Whatever subset is visible therefore appears in position order.
        add(illustrations1Lbl,              "hidemode 3");
        add(illustrations1Choice,           "growx, pushx, wrap, hidemode 3");
        add(relief1Lbl,                     "hidemode 3");
        add(relief1Choice,                  "growx, pushx, wrap, hidemode 3");
        add(formOfCompositionLbl,           "hidemode 3");
        add(formOfCompositionChoice,        "growx, pushx, wrap, hidemode 3");
        add(frequencyLbl,                   "hidemode 3");
        add(frequencyChoice,                "growx, pushx, wrap, hidemode 3");
        add(runningTimeLbl,                 "hidemode 3");
        add(runningTimeTxtFld,              "growx, pushx, wrap, hidemode 3");
        add(illustrations2Lbl,              "hidemode 3");
        add(illustrations2Choice,           "growx, pushx, wrap, hidemode 3");
        add(relief2Lbl,                     "hidemode 3");
        add(relief2Choice,                  "growx, pushx, wrap, hidemode 3");
        add(regularityLbl,                  "hidemode 3");
        add(regularityChoice,               "growx, pushx, wrap, hidemode 3");
        add(illustrations3Lbl,              "hidemode 3");
        add(illustrations3Choice,           "growx, pushx, wrap, hidemode 3");
        add(relief3Lbl,                     "hidemode 3");
        add(relief3Choice,                  "growx, pushx, wrap, hidemode 3");
        add(formatOfScoreLbl,               "hidemode 3");
        add(formatOfScoreChoice,            "growx, pushx, wrap, hidemode 3");
        add(illustrations4Lbl,              "hidemode 3");
        add(illustrations4Choice,           "growx, pushx, wrap, hidemode 3");
        add(relief4Lbl,                     "hidemode 3");
        add(relief4Choice,                  "growx, pushx, wrap, hidemode 3");
        add(typeOfContinuingResourceLbl,    "hidemode 3");
        add(typeOfContinuingResourceChoice, "growx, pushx, wrap, hidemode 3");
        add(musicPartsLbl,                  "hidemode 3");
        add(musicPartsChoice,               "growx, pushx, wrap, hidemode 3");
        add(targetAudienceLbl,              "hidemode 3");
        add(targetAudienceChoice,           "growx, pushx, wrap, hidemode 3");
        add(projectionLbl,                  "hidemode 3");
        add(projectionChoice,               "growx, pushx, wrap, hidemode 3");
        add(formOfOriginalItemLbl,          "hidemode 3");
        add(formOfOriginalItemChoice,       "growx, pushx, wrap, hidemode 3");
        add(formOfItem23Lbl,                "hidemode 3");
        add(formOfItem23Choice,             "growx, pushx, wrap, hidemode 3");
        add(natureOfContents1Lbl,           "hidemode 3");
        add(natureOfContents1Choice,        "growx, pushx, wrap, hidemode 3");
        add(accompanyingMatter1Lbl,         "hidemode 3");
        add(accompanyingMatter1Choice,      "growx, pushx, wrap, hidemode 3");
        add(natureOfEntireWorkLbl,          "hidemode 3");
        add(natureOfEntireWorkChoice,       "growx, pushx, wrap, hidemode 3");
        add(natureOfContents2Lbl,           "hidemode 3");
        add(natureOfContents2Choice,        "growx, pushx, wrap, hidemode 3");
        add(typeOfCartographicMaterialLbl,  "hidemode 3");
        add(typeOfCartographicMaterialChoice,      "growx, pushx, wrap, hidemode 3");
        add(accompanyingMatter2Lbl,         "hidemode 3");
        add(accompanyingMatter2Choice,       "growx, pushx, wrap, hidemode 3");
        add(natureOfContentsS1Lbl,          "hidemode 3");
        add(natureOfContentsS1Choice,       "growx, pushx, wrap, hidemode 3");
        add(natureOfContents3Lbl,           "hidemode 3");
        add(natureOfContents3Choice,        "growx, pushx, wrap, hidemode 3");
        add(typeOfComputerFileLbl,          "hidemode 3");
        add(typeOfComputerFileChoice,       "growx, pushx, wrap, hidemode 3");
        add(accompanyingMatter3Lbl,         "hidemode 3");
        add(accompanyingMatter3Choice,      "growx, pushx, wrap, hidemode 3");
        add(natureOfContentsS2Lbl,          "hidemode 3");
        add(natureOfContentsS2Choice,       "growx, pushx, wrap, hidemode 3");
        add(natureOfContents4Lbl,           "hidemode 3");
        add(natureOfContents4Choice,        "growx, pushx, wrap, hidemode 3");
        add(accompanyingMatter4Lbl,         "hidemode 3");
        add(accompanyingMatter4Choice,      "growx, pushx, wrap, hidemode 3");
        add(natureOfContentsS3Lbl,          "hidemode 3");
        add(natureOfContentsS3Choice,       "growx, pushx, wrap, hidemode 3");
        add(governmentPublicationLbl,       "hidemode 3");
        add(governmentPublicationChoice,    "growx, pushx, wrap, hidemode 3");
        add(accompanyingMatter5Lbl,         "hidemode 3");
        add(accompanyingMatter5Choice,       "growx, pushx, wrap, hidemode 3");
        add(conferencePublicationLbl,       "hidemode 3");
        add(conferencePublicationChoice,    "growx, pushx, wrap, hidemode 3");
        add(formOfItem29Lbl,                "hidemode 3");
        add(formOfItem29Choice,             "growx, pushx, wrap, hidemode 3");
        add(accompanyingMatter6Lbl,         "hidemode 3");
        add(accompanyingMatter6Choice,      "growx, pushx, wrap, hidemode 3");
        add(festschriftLbl,                 "hidemode 3");
        add(festschriftChoice,              "growx, pushx, wrap, hidemode 3");
        add(textForSoundRecordings1Lbl,     "hidemode 3");
        add(textForSoundRecordings1Choice,  "growx, pushx, wrap, hidemode 3");
        add(indexLbl,                       "hidemode 3");
        add(indexChoice,                    "growx, pushx, wrap, hidemode 3");
        add(textForSoundRecordings2Lbl,     "hidemode 3");
        add(textForSoundRecordings2Choice,  "growx, pushx, wrap, hidemode 3");
        add(literaryFormLbl,                "hidemode 3");
        add(literaryFormChoice,             "growx, pushx, wrap, hidemode 3");
        add(specialFormatChar1Lbl,          "hidemode 3");
        add(specialFormatChar1Choice,       "growx, pushx, wrap, hidemode 3");
        add(originalAlphabetLbl,            "hidemode 3");
        add(originalAlphabetChoice,         "growx, pushx, wrap, hidemode 3");
        add(transpositionLbl,               "hidemode 3");
        add(transpositionChoice,            "growx, pushx, wrap, hidemode 3");
        add(typeOfVisualMaterialLbl,        "hidemode 3");
        add(typeOfVisualMaterialChoice,     "growx, pushx, wrap, hidemode 3");
        add(biographyLbl,                   "hidemode 3");
        add(biographyChoice,                "growx, pushx, wrap, hidemode 3");
        add(specialFormatChar2Lbl,          "hidemode 3");
        add(specialFormatChar2Choice,       "growx, pushx, wrap, hidemode 3");
        add(entryConventionLbl,             "hidemode 3");
        add(entryConventionChoice,          "growx, pushx, wrap, hidemode 3");
        add(techniqueLbl,                   "hidemode 3");
        add(techniqueChoice,                "growx, pushx, wrap, hidemode 3");
       
        /* End Buttons */ 
        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));  // no insets
        buttonPanel.add(fieldHelpBtn);
        // The filler's growx and pushx take up the spare width between the help button and the OK
        // and Cancel buttons.
        buttonPanel.add(dummyLbl, "growx, pushx");
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        // The button panel spans both grid columns so its filler can stretch across the full
        // dialog width.
        add(buttonPanel, "span 2, growx, pushx");
        
        /* Init component area */
        initBTJOnce(); 
        // initBTJ belongs to the base dialog. fillChoices(true) then loads the form-of-record list
        // together with the lists for the constructor's record type.
        initBTJ();
        fillChoices(true);
        
        // Add action listeners 
        SymAction lSymAction = new SymAction();
        // One shared SymAction handles all three buttons and tells them apart by event source.
        fieldHelpBtn.addActionListener(lSymAction);
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        
        // create listners
        symFocus   = new Field006Dlg.SymFocus();
        lSymText   = new M21SymText();
        
        // true also attaches the item listener and position-0 tooltip of formOfRecordChoice,
        // besides those of the starting group.
        initListeners(true);

        // pack sizes the dialog for the visible rows only, because hidden rows take no space under
        // hidemode 3.
        pack();
    }


    /**
     * Loads localized titles, button texts and labels. Some labels share a key because only one of
     * each pair is visible at a time. The continuing-resource S1 to S3 labels reuse the book
     * nature-of-contents keys 1 to 3, and both form-of-item labels use one key.
     */
    public void initTexts(){
        modifyTitleStr                      = getString("title_mod_marc21_006");
        addTitleStr                         = getString("title_add_marc21_006");
        // The F12 suffix names the shortcut that btjDialog_KeyPress turns into a click on this
        // button.
        fieldHelpBtn.setText(               getString("txt_field_help") + " F12");
        okBtn.setText(                      getString("btn_ok"));
        cancelBtn.setText(                  getString("btn_cancel"));
        
        formeOfRecordLbl.setText(           getString("lbl_ca_media_type_id"));
        illustrations1Lbl.setText(          getString("lbl_illustrations_1"));
        relief1Lbl.setText(                 getString("lbl_relief_1"));
        formOfCompositionLbl.setText(       getString("lbl_form_of_composition"));
        frequencyLbl.setText(               getString("lbl_frequency"));
        runningTimeLbl.setText(             getString("lbl_running_time"));
        illustrations2Lbl.setText(          getString("lbl_illustrations_2"));
        relief2Lbl.setText(                 getString("lbl_relief_2"));
        regularityLbl.setText(              getString("lbl_regularity"));
        illustrations3Lbl.setText(          getString("lbl_illustrations_3"));
        relief3Lbl.setText(                 getString("lbl_relief_3"));
        formatOfScoreLbl.setText(           getString("lbl_format_of_music"));
        illustrations4Lbl.setText(          getString("lbl_illustrations_4"));
        
        relief4Lbl.setText(                 getString("lbl_relief_4"));
        typeOfContinuingResourceLbl.setText(getString("lbl_type_of_continuing_resource"));
        musicPartsLbl.setText(              getString("lbl_music_parts"));
        targetAudienceLbl.setText(          getString("lbl_target_audience"));
        projectionLbl.setText(              getString("lbl_projection"));
        formOfOriginalItemLbl.setText(      getString("lbl_form_of_original_item"));
        formOfItem23Lbl.setText(            getString("lbl_form_of_item"));
        natureOfContents1Lbl.setText(       getString("lbl_nature_of_contents_1"));
        accompanyingMatter1Lbl.setText(     getString("lbl_accompanying_matter_1"));
        natureOfEntireWorkLbl.setText(      getString("lbl_nature_of_entire_work"));
        natureOfContents2Lbl.setText(       getString("lbl_nature_of_contents_2"));
        typeOfCartographicMaterialLbl.setText(getString("lbl_type_of_cartographic_mat"));
        accompanyingMatter2Lbl.setText(     getString("lbl_accompanying_matter_2"));
        natureOfContentsS1Lbl.setText(      getString("lbl_nature_of_contents_1"));
        natureOfContents3Lbl.setText(       getString("lbl_nature_of_contents_3"));
        typeOfComputerFileLbl.setText(      getString("lbl_type_of_computer_file"));
        accompanyingMatter3Lbl.setText(     getString("lbl_accompanying_matter_3"));
        natureOfContentsS2Lbl.setText(      getString("lbl_nature_of_contents_2"));
        natureOfContents4Lbl.setText(       getString("lbl_nature_of_contents_4"));
        accompanyingMatter4Lbl.setText(     getString("lbl_accompanying_matter_4"));
        natureOfContentsS3Lbl.setText(      getString("lbl_nature_of_contents_3"));
        governmentPublicationLbl.setText(   getString("lbl_government_publication"));
        accompanyingMatter5Lbl.setText(     getString("lbl_accompanying_matter_5"));
        conferencePublicationLbl.setText(   getString("lbl_conference_publication"));
        formOfItem29Lbl.setText(            getString("lbl_form_of_item"));
        accompanyingMatter6Lbl.setText(     getString("lbl_accompanying_matter_6"));
        festschriftLbl.setText(             getString("lbl_festschrift"));
        textForSoundRecordings1Lbl.setText( getString("lbl_text_for_sound_rec_1"));
        indexLbl.setText(                   getString("lbl_index_2"));
        textForSoundRecordings2Lbl.setText( getString("lbl_text_for_sound_rec_2"));
        literaryFormLbl.setText(            getString("lbl_literary_form"));
        specialFormatChar1Lbl.setText(      getString("lbl_special_format_char_1"));
        originalAlphabetLbl.setText(        getString("lbl_original_alphabet"));
        transpositionLbl.setText(           getString("lbl_transposition"));
        typeOfVisualMaterialLbl.setText(    getString("lbl_type_of_visual_material"));
        biographyLbl.setText(               getString("lbl_biography"));
        specialFormatChar2Lbl.setText(      getString("lbl_special_format_char_2"));
        entryConventionLbl.setText(         getString("lbl_entry_convention"));
        techniqueLbl.setText(               getString("lbl_technique"));
        
    }

    /**
     * Loads every M21 choice list once through the parent frame's database connection, so that
     * later fillChoice calls only read lists by id. A SQLException is shown in an info dialog and
     * construction carries on.
     */
    private void initBTJOnce(){

        setCloseBtn(okBtn);            // OK button closes dialog
        setCancelBtn(cancelBtn);       // Cancel button closes dialog
        
        // The cast requires the parent frame to be a BookitJFrame, because its dbConn field
        // supplies the connection.
        caCataloguingM21Choice = new CaCataloguingM21Choice(((BookitJFrame)parentFrame).dbConn);
        try{
            caCataloguingM21Choice.getAllChoices();
        }catch(SQLException ex){
            displayInfoDlg(ex.getMessage());
        }
        // Both vectors start empty here, before fillChoices and initListeners first consult them
        // in the constructor.
        choiseFilled = new Vector<String>();
        haveListner = new Vector<String>();
    }

    /**
     * Fills the combo lists of typeOfRecord's group when that letter is not yet in choiseFilled,
     * then marks every letter of the group. For example, opening with 't' fills the book lists and
     * adds 'a' and 't', so a later switch to 'a' fills nothing. A letter outside the seven
     * branches fills nothing and marks nothing.
     */
    private void fillChoices(boolean firstTime){
        
        // The form-of-record list serves every group, so it is filled only on the constructor's
        // call.
        if(firstTime)
            fillChoice(formOfRecordChoice,              F006TYPEOFRECORD, 0);

        if((typeOfRecord.equals("a") || 
          typeOfRecord.equals("t")) && !choiseFilled.contains(typeOfRecord)){ // Books
            fillChoice(illustrations1Choice,        F006BOOKSILLUSTRATIONS, 0);
            fillChoice(illustrations2Choice,        F006BOOKSILLUSTRATIONS, 0);
            fillChoice(illustrations3Choice,        F006BOOKSILLUSTRATIONS, 0);
            fillChoice(illustrations4Choice,        F006BOOKSILLUSTRATIONS, 0);
            fillChoice(targetAudienceChoice,        F006BOOKSTARGETAUDIENCE,ADD_VBAR_CHAR);
            fillChoice(formOfItem23Choice,          F006BOOKSFORMOFITEM,    ADD_VBAR_CHAR);
            fillChoice(natureOfContents1Choice,     F006BOOKSNATUREOFCONTENTS, 0);
            fillChoice(natureOfContents2Choice,     F006BOOKSNATUREOFCONTENTS, 0);
            fillChoice(natureOfContents3Choice,     F006BOOKSNATUREOFCONTENTS, 0);
            fillChoice(natureOfContents4Choice,     F006BOOKSNATUREOFCONTENTS, 0);
            fillChoice(governmentPublicationChoice, F006BOOKSGOVERNMENTPUBLICATION,ADD_VBAR_CHAR);
            fillChoice(conferencePublicationChoice, F006BOOKSCONFERENCEPUBLICATION,ADD_VBAR_CHAR);
            fillChoice(festschriftChoice,           F006BOOKSFESTSCHRIFT,       ADD_VBAR_CHAR);
            fillChoice(indexChoice,                 F006BOOKSINDEX,         ADD_VBAR_CHAR);
            fillChoice(literaryFormChoice,          F006BOOKSLITERARYFORM,      ADD_VBAR_CHAR);
            fillChoice(biographyChoice,             F006BOOKSBIOGRAPHY,         0);
            // Marking both letters makes 'a' and 't' count as one group for later calls.
            choiseFilled.add("a");
            choiseFilled.add("t");
        }else if(typeOfRecord.equals("m") && !choiseFilled.contains(typeOfRecord)){ // Computer files
            // Computer files reuse the book lists for target audience, form of item and government
            // publication, on the same positions the books use: 5, 6 and 11.
            fillChoice(targetAudienceChoice,        F006BOOKSTARGETAUDIENCE,ADD_VBAR_CHAR);
            fillChoice(formOfItem23Choice,          F006BOOKSFORMOFITEM,    ADD_VBAR_CHAR);
            fillChoice(typeOfComputerFileChoice,    F006COMPUTERFILESTYPEOFCOMPUTERFILE, ADD_VBAR_CHAR);
            fillChoice(governmentPublicationChoice, F006BOOKSGOVERNMENTPUBLICATION,ADD_VBAR_CHAR);
            choiseFilled.add("m");
        }else if((typeOfRecord.equals("e") || 
                typeOfRecord.equals("f")) && !choiseFilled.contains(typeOfRecord)){ // Maps
            // The four relief combos share one list and cover positions 1 to 4. The projection
            // list, for positions 5 and 6, gets no placeholder.
            fillChoice(relief1Choice,               F006MAPSRELIEF, ADD_VBAR_CHAR);
            fillChoice(relief2Choice,               F006MAPSRELIEF, ADD_VBAR_CHAR);
            fillChoice(relief3Choice,               F006MAPSRELIEF, ADD_VBAR_CHAR);
            fillChoice(relief4Choice,               F006MAPSRELIEF, ADD_VBAR_CHAR);
            fillChoice(projectionChoice,            F006MAPSPROJECTION, 0);
            fillChoice(typeOfCartographicMaterialChoice, F006MAPSTYPEOFCARTOGRAPHICMATERIAL,ADD_VBAR_CHAR);
            fillChoice(governmentPublicationChoice, F006BOOKSGOVERNMENTPUBLICATION,ADD_VBAR_CHAR);
            fillChoice(formOfItem29Choice,          F006BOOKSFORMOFITEM,     ADD_VBAR_CHAR);
            fillChoice(indexChoice,                 F006BOOKSINDEX,         ADD_VBAR_CHAR);
            fillChoice(specialFormatChar1Choice,    F006MAPSSPECIALFORMATCHARACTERISTICS, 0);
            fillChoice(specialFormatChar2Choice,    F006MAPSSPECIALFORMATCHARACTERISTICS, 0);
            choiseFilled.add("e");
            choiseFilled.add("f");
        }else if((typeOfRecord.equals("c") || typeOfRecord.equals("d") || typeOfRecord.equals("i") || 
                typeOfRecord.equals("j")) && !choiseFilled.contains(typeOfRecord)){ // Music
            // Form of composition spans positions 1 and 2, so its placeholder is the two-character
            // '||' entry.
            fillChoice(formOfCompositionChoice,     F006MUSICFORMOFCOMPOSITION, ADD_2VBAR_CHAR);
            fillChoice(formatOfScoreChoice,         F006MUSICFORMATOFMUSIC, ADD_VBAR_CHAR);
            fillChoice(musicPartsChoice,            F006MUSICMUSICPARTS, 0);
            fillChoice(targetAudienceChoice,        F006BOOKSTARGETAUDIENCE, ADD_VBAR_CHAR);
            fillChoice(formOfItem23Choice,          F006BOOKSFORMOFITEM, ADD_VBAR_CHAR);
            fillChoice(accompanyingMatter1Choice,   F006MUSICACCOMPANYINGMATTER, ADD_VBAR_CHAR);
            fillChoice(accompanyingMatter2Choice,   F006MUSICACCOMPANYINGMATTER, ADD_VBAR_CHAR);
            fillChoice(accompanyingMatter3Choice,   F006MUSICACCOMPANYINGMATTER, ADD_VBAR_CHAR);
            fillChoice(accompanyingMatter4Choice,   F006MUSICACCOMPANYINGMATTER, ADD_VBAR_CHAR);
            fillChoice(accompanyingMatter5Choice,   F006MUSICACCOMPANYINGMATTER, ADD_VBAR_CHAR);
            fillChoice(accompanyingMatter6Choice,   F006MUSICACCOMPANYINGMATTER, ADD_VBAR_CHAR);
            fillChoice(textForSoundRecordings1Choice,F006MUSICLITTEXTFORSOUNDREC, ADD_VBAR_CHAR);
            fillChoice(textForSoundRecordings2Choice,F006MUSICLITTEXTFORSOUNDREC, ADD_VBAR_CHAR);
            fillChoice(transpositionChoice,         F006MUSICTRANSPOSITIONANDARR, 0);
            choiseFilled.add("c");
            choiseFilled.add("d");
            choiseFilled.add("i");
            choiseFilled.add("j");
        }else if((typeOfRecord.equals("g") || typeOfRecord.equals("k") || typeOfRecord.equals("o") || 
                typeOfRecord.equals("r")) && !choiseFilled.contains(typeOfRecord)){ // Visuals
            // Visuals need no list for running time, which the user types into runningTimeTxtFld.
            fillChoice(targetAudienceChoice,        F006BOOKSTARGETAUDIENCE, ADD_VBAR_CHAR);
            fillChoice(governmentPublicationChoice, F006BOOKSGOVERNMENTPUBLICATION, ADD_VBAR_CHAR);
            fillChoice(formOfItem29Choice,          F006BOOKSFORMOFITEM, ADD_VBAR_CHAR);
            fillChoice(typeOfVisualMaterialChoice,  F006VISUALMATTYPE, ADD_VBAR_CHAR);
            fillChoice(techniqueChoice,                 F006VISUALMATTECHNIQUE, ADD_VBAR_CHAR);
            choiseFilled.add("g");
            choiseFilled.add("k");
            choiseFilled.add("o");
            choiseFilled.add("r");
        }else if(typeOfRecord.equals("p") && !choiseFilled.contains(typeOfRecord)){ // Mixed
            // Mixed materials edit only position 6, form of item.
            fillChoice(formOfItem23Choice,          F006BOOKSFORMOFITEM, ADD_VBAR_CHAR);
            choiseFilled.add("p");
        }else if(typeOfRecord.equals("s") && !choiseFilled.contains(typeOfRecord)){ // Continuing resources
            // Nature of entire work and the three S nature-of-contents combos all use the book
            // nature-of-contents list, placed on positions 7 to 10.
            fillChoice(frequencyChoice,                 F006CONTRESFREQUENCY, 0);
            fillChoice(regularityChoice,                F006CONTRESREGULARITY, ADD_VBAR_CHAR);
            fillChoice(typeOfContinuingResourceChoice,  F006CONTRESTYPE, ADD_VBAR_CHAR);
            fillChoice(formOfOriginalItemChoice,        F006CONTRESFORMOFORIGINALITEM, ADD_VBAR_CHAR);
            fillChoice(formOfItem23Choice,              F006BOOKSFORMOFITEM, ADD_VBAR_CHAR);
            fillChoice(natureOfEntireWorkChoice,        F006BOOKSNATUREOFCONTENTS, 0);
            fillChoice(natureOfContentsS1Choice,        F006BOOKSNATUREOFCONTENTS, 0);
            fillChoice(natureOfContentsS2Choice,        F006BOOKSNATUREOFCONTENTS, 0);
            fillChoice(natureOfContentsS3Choice,        F006BOOKSNATUREOFCONTENTS, 0);
            fillChoice(governmentPublicationChoice,     F006BOOKSGOVERNMENTPUBLICATION, ADD_VBAR_CHAR);
            fillChoice(conferencePublicationChoice,     F006BOOKSCONFERENCEPUBLICATION, ADD_VBAR_CHAR);
            fillChoice(originalAlphabetChoice,          F006CONTRESORIGINALALPHABET, ADD_VBAR_CHAR);
            fillChoice(entryConventionChoice,           F006CONTRESENTRYCONVENTION, ADD_VBAR_CHAR);
            choiseFilled.add("s");
        }

    }

    /**
     * Re-applies the add or modify title after the base dialog's reinitialisation, using
     * getDialogType with the same rule as setDlgInfo: 1 means modify.
     */
    public void reInitiate(){
        super.reInitiate();
        if(getDialogType() == 1){
            setTitle(modifyTitleStr);
        }else {
            setTitle(addTitleStr);
        }
    }
    
    /**
     * Attaches the shared item listener and a position tooltip to each combo of the current group,
     * then records the group's letters in haveListner. The visual branch also wires Enter and
     * focus loss on the running-time field. Tooltip positions match the ranges that
     * setFiled006Options and the item listener use, e.g. projection shows '5-6'. The
     * formOfRecordChoice wiring runs only on the constructor's call.
     */
    private void initListeners(boolean firstTime){

        if(firstTime){
            // The form-of-record tooltip names position 0.
            formOfRecordChoice.addItemListener(itemM21field006Listener);
            addToolTip(formOfRecordChoice, "006", "0");
        }
        
        if(typeOfRecord.equals("a") || 
          (typeOfRecord.equals("t") && !haveListner.contains(typeOfRecord))){ // Books
            
            illustrations1Choice.addItemListener(itemM21field006Listener);
            addToolTip(illustrations1Choice, "006", "1");
            illustrations2Choice.addItemListener(itemM21field006Listener);
            addToolTip(illustrations2Choice, "006", "2");
            illustrations3Choice.addItemListener(itemM21field006Listener);
            addToolTip(illustrations3Choice, "006", "3");
            illustrations4Choice.addItemListener(itemM21field006Listener);
            addToolTip(illustrations4Choice, "006", "4");
            targetAudienceChoice.addItemListener(itemM21field006Listener);
            addToolTip(targetAudienceChoice, "006", "5");
            formOfItem23Choice.addItemListener(itemM21field006Listener);
            addToolTip(formOfItem23Choice, "006", "6");
            natureOfContents1Choice.addItemListener(itemM21field006Listener);
            addToolTip(natureOfContents1Choice, "006", "7");
            natureOfContents2Choice.addItemListener(itemM21field006Listener);
            addToolTip(natureOfContents2Choice, "006", "8");
            natureOfContents3Choice.addItemListener(itemM21field006Listener);
            addToolTip(natureOfContents3Choice, "006", "9");
            natureOfContents4Choice.addItemListener(itemM21field006Listener);
            addToolTip(natureOfContents4Choice, "006", "10");
            governmentPublicationChoice.addItemListener(itemM21field006Listener);
            addToolTip(governmentPublicationChoice, "006", "11");
            conferencePublicationChoice.addItemListener(itemM21field006Listener);
            addToolTip(conferencePublicationChoice, "006", "12");
            festschriftChoice.addItemListener(itemM21field006Listener);
            addToolTip(festschriftChoice, "006", "13");
            indexChoice.addItemListener(itemM21field006Listener);
            addToolTip(indexChoice, "006", "14");
            literaryFormChoice.addItemListener(itemM21field006Listener);
            addToolTip(literaryFormChoice, "006", "16");
            biographyChoice.addItemListener(itemM21field006Listener);
            addToolTip(biographyChoice, "006", "17");
            haveListner.add("a");
            haveListner.add("t");

        }else if(typeOfRecord.equals("m") && !haveListner.contains(typeOfRecord)){ // Computer files
            
            targetAudienceChoice.addItemListener(itemM21field006Listener);
            addToolTip(targetAudienceChoice, "006", "5");
            formOfItem23Choice.addItemListener(itemM21field006Listener);
            addToolTip(formOfItem23Choice, "006", "6");
            typeOfComputerFileChoice.addItemListener(itemM21field006Listener);
            // The computer-file type sits on position 9, the same position that setFiled006Options
            // and the item listener use for it.
            addToolTip(typeOfComputerFileChoice, "006", "9");
            governmentPublicationChoice.addItemListener(itemM21field006Listener);
            addToolTip(governmentPublicationChoice, "006", "11");
            haveListner.add("m");
            
        }else if(typeOfRecord.equals("e") || 
                (typeOfRecord.equals("f") && !haveListner.contains(typeOfRecord))){ // Maps

            relief1Choice.addItemListener(itemM21field006Listener);
            addToolTip(relief1Choice, "006", "1");
            relief2Choice.addItemListener(itemM21field006Listener);
            addToolTip(relief2Choice, "006", "2");
            relief3Choice.addItemListener(itemM21field006Listener);
            addToolTip(relief3Choice, "006", "3");
            relief4Choice.addItemListener(itemM21field006Listener);
            addToolTip(relief4Choice, "006", "4");
            projectionChoice.addItemListener(itemM21field006Listener);
            // A range of two positions is shown in the tooltip as 'start-end'.
            addToolTip(projectionChoice, "006", "5-6");
            typeOfCartographicMaterialChoice.addItemListener(itemM21field006Listener);
            addToolTip(typeOfCartographicMaterialChoice, "006", "8");
            governmentPublicationChoice.addItemListener(itemM21field006Listener); 
            addToolTip(governmentPublicationChoice, "006", "11");
            formOfItem29Choice.addItemListener(itemM21field006Listener);
            addToolTip(formOfItem29Choice, "006", "12");
            indexChoice.addItemListener(itemM21field006Listener);
            addToolTip(indexChoice, "006", "14");
            specialFormatChar1Choice.addItemListener(itemM21field006Listener);
            addToolTip(specialFormatChar1Choice, "006", "16");
            specialFormatChar2Choice.addItemListener(itemM21field006Listener);
            addToolTip(specialFormatChar2Choice, "006", "17");
            haveListner.add("e");
            haveListner.add("f");
            
        }else if(typeOfRecord.equals("c") || typeOfRecord.equals("d") || typeOfRecord.equals("i") || 
                (typeOfRecord.equals("j") && !haveListner.contains(typeOfRecord))){ // Music

            formOfCompositionChoice.addItemListener(itemM21field006Listener);
            addToolTip(formOfCompositionChoice, "006", "1-2");
            formatOfScoreChoice.addItemListener(itemM21field006Listener);
            addToolTip(formatOfScoreChoice, "006", "3");
            musicPartsChoice.addItemListener(itemM21field006Listener);
            addToolTip(musicPartsChoice, "006", "4");
            targetAudienceChoice.addItemListener(itemM21field006Listener);
            addToolTip(targetAudienceChoice, "006", "5");
            formOfItem23Choice.addItemListener(itemM21field006Listener);
            addToolTip(formOfItem23Choice, "006", "6");
            accompanyingMatter1Choice.addItemListener(itemM21field006Listener);
            addToolTip(accompanyingMatter1Choice, "006", "7");
            accompanyingMatter2Choice.addItemListener(itemM21field006Listener);
            addToolTip(accompanyingMatter2Choice, "006", "8");
            accompanyingMatter3Choice.addItemListener(itemM21field006Listener);
            addToolTip(accompanyingMatter3Choice, "006", "9");
            accompanyingMatter4Choice.addItemListener(itemM21field006Listener);
            addToolTip(accompanyingMatter4Choice, "006", "10");
            accompanyingMatter5Choice.addItemListener(itemM21field006Listener);
            addToolTip(accompanyingMatter5Choice, "006", "11");
            accompanyingMatter6Choice.addItemListener(itemM21field006Listener);
            addToolTip(accompanyingMatter6Choice, "006", "12");
            textForSoundRecordings1Choice.addItemListener(itemM21field006Listener);
            addToolTip(textForSoundRecordings1Choice, "006", "13");
            textForSoundRecordings2Choice.addItemListener(itemM21field006Listener);
            addToolTip(textForSoundRecordings2Choice, "006", "14");           
            transpositionChoice.addItemListener(itemM21field006Listener);
            addToolTip(transpositionChoice, "006", "16");
            haveListner.add("c");
            haveListner.add("d");
            haveListner.add("i");
            haveListner.add("j");
            
        }else if(typeOfRecord.equals("g") || typeOfRecord.equals("k") || typeOfRecord.equals("o") || 
                (typeOfRecord.equals("r") && !haveListner.contains(typeOfRecord))){ // Visuals

            // Running time is a text field, so Enter (M21SymText) and focus loss (SymFocus) handle
            // it instead of the item listener.
            runningTimeTxtFld.addActionListener(lSymText);
            runningTimeTxtFld.addFocusListener(symFocus);
            addToolTip(runningTimeTxtFld, "006", "1-3");
            targetAudienceChoice.addItemListener(itemM21field006Listener);
            addToolTip(targetAudienceChoice, "006", "5");
            governmentPublicationChoice.addItemListener(itemM21field006Listener); 
            addToolTip(governmentPublicationChoice, "006", "11");
            formOfItem29Choice.addItemListener(itemM21field006Listener);
            addToolTip(formOfItem29Choice, "006", "12");
            typeOfVisualMaterialChoice.addItemListener(itemM21field006Listener);
            addToolTip(typeOfVisualMaterialChoice, "006", "16");
            techniqueChoice.addItemListener(itemM21field006Listener);
            addToolTip(techniqueChoice, "006", "17");
            haveListner.add("g");
            haveListner.add("k");
            haveListner.add("o");
            haveListner.add("r");
            
        }else if(typeOfRecord.equals("p") && !haveListner.contains(typeOfRecord)){ // Mixed
            formOfItem23Choice.addItemListener(itemM21field006Listener);
            addToolTip(formOfItem23Choice, "006", "6");
            haveListner.add("p");

        }else if(typeOfRecord.equals("s") && !haveListner.contains(typeOfRecord)){ // Continuing resources
            
            frequencyChoice.addItemListener(itemM21field006Listener);
            addToolTip(frequencyChoice, "006", "1");
            regularityChoice.addItemListener(itemM21field006Listener);
            addToolTip(regularityChoice, "006", "2");
            typeOfContinuingResourceChoice.addItemListener(itemM21field006Listener);
            addToolTip(typeOfContinuingResourceChoice, "006", "4");
            formOfOriginalItemChoice.addItemListener(itemM21field006Listener);
            addToolTip(formOfOriginalItemChoice, "006", "5");
            formOfItem23Choice.addItemListener(itemM21field006Listener);
            addToolTip(formOfItem23Choice, "006", "6");
            natureOfEntireWorkChoice.addItemListener(itemM21field006Listener);
            addToolTip(natureOfEntireWorkChoice, "006", "7");
            natureOfContentsS1Choice.addItemListener(itemM21field006Listener);
            addToolTip(natureOfContentsS1Choice, "006", "8");
            natureOfContentsS2Choice.addItemListener(itemM21field006Listener);
            addToolTip(natureOfContentsS2Choice, "006", "9");
            natureOfContentsS3Choice.addItemListener(itemM21field006Listener);
            addToolTip(natureOfContentsS3Choice, "006", "10");
            governmentPublicationChoice.addItemListener(itemM21field006Listener);
            addToolTip(governmentPublicationChoice, "006", "11");
            conferencePublicationChoice.addItemListener(itemM21field006Listener);
            addToolTip(conferencePublicationChoice, "006", "12");
            originalAlphabetChoice.addItemListener(itemM21field006Listener);
            addToolTip(originalAlphabetChoice, "006", "16");
            entryConventionChoice.addItemListener(itemM21field006Listener);
            addToolTip(entryConventionChoice, "006", "17");
            haveListner.add("s");
        }
    }

    /**
     * Sets dialog information
     * @param data The data object to be presented
     * @param type The dialog type
     */
    public void setDlgInfo(Object data, int type){
        // The base class receives the data and type first. The title follows the type, OK is
        // disabled and Cancel made default, so nothing can be confirmed until a control changes;
        // pack then sizes the dialog.
        super.setDlgInfo(data, type);


        // Set the dialog's title
        if (type == 1){
            setTitle(modifyTitleStr);
        }else {
            setTitle(addTitleStr);
        }

        // Enable/disable buttons
        okBtn.setEnabled(false);
        setDefaultBtn(cancelBtn);
        pack();
    }

    /**
     * Builds the working string from the record's position values, selects the controls from it
     * and shows the group's rows. The item listener is enabled only at the end, so the selections
     * made here do not pass through it or enable OK.
     */
    public void setData(Object data){
        
        super.setData(data);
        // data must be a CatalogFieldCon, because it is cast without a check.
        CatalogFieldCon catalogFieldCon = (CatalogFieldCon)data;
        String field006Txt = getPFieldInfo(catalogFieldCon.getCatalogPFieldCon());
        
        if(field006Txt == null){
            // A field without position objects starts as the type code followed by 17 spaces, e.g.
            // 'm' plus 17 spaces, 18 characters in all for a one-letter code.
            marc21Field006TxtFld.setText(typeOfRecord + "                 ");
        }else{
            // Right-pads the joined values to 18 characters; a 12-character join gets 6 spaces. A
            // longer join is kept as it is. The padding keeps every index up to 17 used by
            // setFiled006Options, the item listener and getData within the string.
            while(field006Txt.length() < 18){
                field006Txt = field006Txt + " ";
            }
            marc21Field006TxtFld.setText(field006Txt);  
        }

        // Order matters: setFiled006Options selects formOfRecordChoice from position 0 first, and
        // make006FildsViselbel then reads that selection to decide which rows to show.
        setFiled006Options();
        make006FildsViselbel();
        disableItemListner = false;
        
    }

    /**
     * Joins the values of the position objects in list order and treats a null value as empty;
     * values "a", null and "bc" give "abc". A null list returns null, so setData can tell a field
     * with no position objects from one whose values are all empty. An empty list gives "", which
     * setData pads to 18 spaces.
     */
    private String getPFieldInfo(List<CatalogPFieldCon> catalogPFieldList){

        if(catalogPFieldList != null){
            StringBuilder builder = new StringBuilder();
            CatalogPFieldCon catalogPFieldCon;
                
            Iterator<CatalogPFieldCon> it = catalogPFieldList.iterator();
            while(it.hasNext()){
                catalogPFieldCon = (CatalogPFieldCon)it.next();
                builder.append(catalogPFieldCon.getPFieldValue() == null ? "" : catalogPFieldCon.getPFieldValue());
            }
            
            return builder.toString();

        }else{
            return null;
        }
        
    }
    
    /**
     * Selects each control of the current group from its range in the working string, e.g.
     * projection from positions 5 to 6. The ranges match those in the item listener. Position 0 is
     * set for every type. For visuals the running time is copied as raw text without validation.
     * No control in this class reads or writes position 15, so it keeps whatever the string holds.
     */
    private void setFiled006Options(){

        // Position 0 selects the form of record whatever the group.
        setSelectedCodeForChoice(formOfRecordChoice,  marc21Field006TxtFld, 0, 0);

        if(typeOfRecord.equals("a") ||
           typeOfRecord.equals("t")){ //Books
            
            setSelectedCodeForChoice(illustrations1Choice,marc21Field006TxtFld, 1, 1);
            setSelectedCodeForChoice(illustrations2Choice,marc21Field006TxtFld, 2, 2);
            setSelectedCodeForChoice(illustrations3Choice,marc21Field006TxtFld, 3, 3);
            setSelectedCodeForChoice(illustrations4Choice,marc21Field006TxtFld, 4, 4);
            setSelectedCodeForChoice(targetAudienceChoice,marc21Field006TxtFld, 5, 5);
            setSelectedCodeForChoice(formOfItem23Choice, marc21Field006TxtFld, 6, 6);
            setSelectedCodeForChoice(natureOfContents1Choice,marc21Field006TxtFld, 7, 7);
            setSelectedCodeForChoice(natureOfContents2Choice,marc21Field006TxtFld, 8, 8);
            setSelectedCodeForChoice(natureOfContents3Choice,marc21Field006TxtFld, 9, 9);
            setSelectedCodeForChoice(natureOfContents4Choice,marc21Field006TxtFld, 10, 10);
            setSelectedCodeForChoice(governmentPublicationChoice,marc21Field006TxtFld, 11, 11);
            setSelectedCodeForChoice(conferencePublicationChoice,marc21Field006TxtFld, 12, 12);
            setSelectedCodeForChoice(festschriftChoice ,  marc21Field006TxtFld, 13, 13);
            setSelectedCodeForChoice(indexChoice,         marc21Field006TxtFld, 14, 14);
            setSelectedCodeForChoice(literaryFormChoice,  marc21Field006TxtFld, 16, 16);
            setSelectedCodeForChoice(biographyChoice,     marc21Field006TxtFld, 17, 17);

        }else if(typeOfRecord.equals("m")){ // Computer files
            
            setSelectedCodeForChoice(targetAudienceChoice, marc21Field006TxtFld, 5, 5);
            setSelectedCodeForChoice(formOfItem23Choice, marc21Field006TxtFld, 6, 6);
            setSelectedCodeForChoice(typeOfComputerFileChoice, marc21Field006TxtFld, 9, 9);
            setSelectedCodeForChoice(governmentPublicationChoice, marc21Field006TxtFld,11, 11);
       
        }else if(typeOfRecord.equals("e") || 
                    typeOfRecord.equals("f")){ // Maps
            
            setSelectedCodeForChoice(relief1Choice,     marc21Field006TxtFld, 1, 1);
            setSelectedCodeForChoice(relief2Choice,     marc21Field006TxtFld, 2, 2);
            setSelectedCodeForChoice(relief3Choice,     marc21Field006TxtFld, 3, 3);
            setSelectedCodeForChoice(relief4Choice,     marc21Field006TxtFld, 4, 4);
            // Projection is the only control of the map group that spans two positions.
            setSelectedCodeForChoice(projectionChoice,  marc21Field006TxtFld, 5, 6);
            setSelectedCodeForChoice(typeOfCartographicMaterialChoice,marc21Field006TxtFld, 8, 8);
            setSelectedCodeForChoice(governmentPublicationChoice, marc21Field006TxtFld, 11, 11);
            setSelectedCodeForChoice(formOfItem29Choice,marc21Field006TxtFld, 12, 12);
            setSelectedCodeForChoice(indexChoice,       marc21Field006TxtFld, 14, 14);
            setSelectedCodeForChoice(specialFormatChar1Choice,marc21Field006TxtFld, 16, 16);
            setSelectedCodeForChoice(specialFormatChar2Choice,marc21Field006TxtFld, 17, 17);
        
        }else if(typeOfRecord.equals("c") || typeOfRecord.equals("d") ||
                typeOfRecord.equals("i") || typeOfRecord.equals("j")){ // Music
            
            // Form of composition is the music group's only two-position control, covering
            // positions 1 and 2.
            setSelectedCodeForChoice(formOfCompositionChoice,   marc21Field006TxtFld, 1, 2);
            setSelectedCodeForChoice(formatOfScoreChoice,       marc21Field006TxtFld, 3, 3);
            setSelectedCodeForChoice(musicPartsChoice,          marc21Field006TxtFld, 4, 4);
            setSelectedCodeForChoice(targetAudienceChoice,      marc21Field006TxtFld, 5, 5);
            setSelectedCodeForChoice(formOfItem23Choice,        marc21Field006TxtFld, 6, 6);
            setSelectedCodeForChoice(accompanyingMatter1Choice, marc21Field006TxtFld, 7, 7);
            setSelectedCodeForChoice(accompanyingMatter2Choice, marc21Field006TxtFld, 8, 8);
            setSelectedCodeForChoice(accompanyingMatter3Choice, marc21Field006TxtFld, 9, 9);
            setSelectedCodeForChoice(accompanyingMatter4Choice, marc21Field006TxtFld, 10, 10);
            setSelectedCodeForChoice(accompanyingMatter5Choice, marc21Field006TxtFld, 11, 11);
            setSelectedCodeForChoice(accompanyingMatter6Choice, marc21Field006TxtFld, 12, 12);
            setSelectedCodeForChoice(textForSoundRecordings1Choice, marc21Field006TxtFld, 13, 13);
            setSelectedCodeForChoice(textForSoundRecordings2Choice, marc21Field006TxtFld, 14, 14);
            setSelectedCodeForChoice(transpositionChoice,       marc21Field006TxtFld, 16, 16);
            
        }else if(typeOfRecord.equals("g") || typeOfRecord.equals("k") ||
                typeOfRecord.equals("o") || typeOfRecord.equals("r")){ // Visuals
            
            setSelectedCodeForChoice(targetAudienceChoice,      marc21Field006TxtFld, 5, 5);
            setSelectedCodeForChoice(governmentPublicationChoice,marc21Field006TxtFld, 11, 11);
            setSelectedCodeForChoice(formOfItem29Choice,        marc21Field006TxtFld, 12, 12);
            setSelectedCodeForChoice(typeOfVisualMaterialChoice,marc21Field006TxtFld, 16, 16);
            setSelectedCodeForChoice(techniqueChoice,           marc21Field006TxtFld, 17, 17);
            // substring(1,4) takes positions 1, 2 and 3. The string is at least 18 long here
            // because setData and the form-of-record handler pad it.
            runningTimeTxtFld.setText(marc21Field006TxtFld.getText().substring(1,4));
            
        }else if(typeOfRecord.equals("p")){ // Mixed
            setSelectedCodeForChoice(formOfItem23Choice,        marc21Field006TxtFld, 6, 6);

        }else if(typeOfRecord.equals("s")){ // Continuing resources
            
            setSelectedCodeForChoice(frequencyChoice,   marc21Field006TxtFld, 1, 1);
            setSelectedCodeForChoice(regularityChoice,  marc21Field006TxtFld, 2, 2);
            setSelectedCodeForChoice(typeOfContinuingResourceChoice, marc21Field006TxtFld, 4, 4);
            setSelectedCodeForChoice(formOfOriginalItemChoice,marc21Field006TxtFld, 5, 5);
            setSelectedCodeForChoice(formOfItem23Choice,    marc21Field006TxtFld, 6, 6);
            setSelectedCodeForChoice(natureOfEntireWorkChoice, marc21Field006TxtFld, 7, 7);
            setSelectedCodeForChoice(natureOfContentsS1Choice, marc21Field006TxtFld, 8, 8);
            setSelectedCodeForChoice(natureOfContentsS2Choice, marc21Field006TxtFld, 9, 9);
            setSelectedCodeForChoice(natureOfContentsS3Choice, marc21Field006TxtFld, 10, 10);
            setSelectedCodeForChoice(governmentPublicationChoice, marc21Field006TxtFld, 11, 11);
            setSelectedCodeForChoice(conferencePublicationChoice, marc21Field006TxtFld, 12, 12);
            setSelectedCodeForChoice(originalAlphabetChoice, marc21Field006TxtFld, 16, 16);
            setSelectedCodeForChoice(entryConventionChoice, marc21Field006TxtFld, 17, 17);


        }

        
    }

    /**
     * Selects the code equal to the characters from startpos to endpos of the text field, then
     * compares the combo's resulting selection with that substring. If they differ, for instance
     * when setSelectedCode could not select that code, the combo's selection is written back over
     * the range so the string and the control agree. The text must be longer than endpos.
     */
    private void setSelectedCodeForChoice(BookitCodeJComboBox choise, JTextField field00xTxtFld,
                                          int startpos, int endpos){
       
        String field00xTxt = field00xTxtFld.getText();
        // endpos+1 because substring's end index is exclusive; startpos 5 and endpos 6 yield two
        // characters.
        choise.setSelectedCode(field00xTxt.substring(startpos, (endpos+1)));

        // The comparison is by String content, so a selected code of a different length, such as
        // one character for a two-position range, also counts as different and triggers the
        // rewrite, which pads it with spaces.
        if(!(choise.getSelectedCode().equals(field00xTxt.substring(startpos, (endpos+1))))){
            uppdateMarc21Txtfield00x(choise, field00xTxtFld, startpos, endpos);
        }
    }

    /**
     * Writes the combo's selected code into the working string starting at startPos. The code is
     * first padded with spaces to the range width, so a shorter code clears the rest of the range:
     * projection code 'a' for positions 5 to 6 becomes 'a ' and replaces characters 5 and 6. Every
     * character of the padded code is copied, so the code's length decides how many positions
     * change.
     */
    private void uppdateMarc21Txtfield00x(BookitCodeJComboBox choice, JTextField m00xTxtFld, 
                                                   int startPos, int endPos){

        String field00xTxt = m00xTxtFld.getText();

        String code = choice.getSelectedCode();
        
        while (code.length() < endPos+1-startPos){
            code = code + " ";
        }
        
        // Editing a char array and rebuilding the string keeps the total length fixed; only
        // characters inside the range change.
        char[] field00xchar =  field00xTxt.toCharArray();
        char[] codechar = code.toCharArray();

        for(int i=0;i<codechar.length;i++){
            field00xchar[i+startPos]=codechar[i];
        }

        field00xTxt = String.valueOf(field00xchar);

        m00xTxtFld.setText(field00xTxt);

    }

    /**
     * Copies typed text into the range after padding and validation. A failing value shows a
     * message, moves focus back to the input and leaves the working string untouched. Unlike the
     * combo variant, exactly endPos+1-startPos characters are copied; running time '045' fills
     * positions 1 to 3 with '0', '4' and '5'.
     */
    private void uppdateMarc21Txtfield00x(int checkMode, JTextField inTextField, JTextField m00xTxtFld, 
                                          int startPos, int endPos){

        String code = inTextField.getText();
        
        // Padding comes before validation, so short input is judged with trailing spaces. '45'
        // becomes '45 ', which is neither all digits nor all spaces and is rejected, while an
        // empty input becomes three spaces and passes.
        while (code.length() < endPos+1-startPos){
            code = code + " ";
        }

        if(!inputOk(checkMode, code)){
            displayInfoDlg(getString("txt_wrong_inp"));
            requestFocusInWindow(inTextField);
            // Returning here skips the write, so the previous characters stay in the working
            // string.
            return;
        }

        String field00xTxt = m00xTxtFld.getText();

        char[] field00xchar =  field00xTxt.toCharArray();
        char[] codechar = code.toCharArray();

        for(int i=0;i<((endPos+1)-startPos);i++){
            field00xchar[i+startPos]=codechar[i];
        }

        field00xTxt = String.valueOf(field00xchar);
        m00xTxtFld.setText(field00xTxt);
        

    }

    /**
     * Accepts a code that passes its mode's length rule and is then all digits, all spaces, or,
     * for modes from CHECK_000_TO_999_N upward, all 'n'. Under CHECK_000_TO_999_N, '045', three
     * spaces and 'nnn' pass. '4 5' fails because it mixes digits and spaces, '0450' fails the
     * three-character length rule, and 'n45' fails because it is neither all digits nor all 'n'.
     */
    private boolean inputOk(int checkMode, String code){
    
        char[] codechar = code.toCharArray();
        boolean allDigit = true;
        boolean allSpace = true;
        boolean allN = true;
        
        // Length rules come first; modes other than these two have no length rule.
        if(checkMode == CHECK_YEAR && code.length() != 4 ){
            return false;
        }
        if(checkMode == CHECK_000_TO_999_N && code.length() != 3){
            return false;
        }
        for (int i=0; i<codechar.length;i++){
            // In year mode 'u' counts as a digit, so '19uu' passes CHECK_YEAR, and in that mode
            // 'n' never makes a value pass.
            if(!Character.isDigit(codechar[i]) && 
                (!(checkMode == CHECK_YEAR && codechar[i] == 'u'))){
               allDigit = false;
            }
            if(codechar[i] != ' '){
                allSpace = false;
            }
            if(codechar[i] != 'n'){
                allN = false;
            }
            
        }
        
        // A code of only spaces passes in every mode, so a blank range can always be written.
        if(allDigit || allSpace){
            return true;            
        }else if(checkMode >= CHECK_000_TO_999_N && allN){
            return true;
        }else{
            return false;
        }
    }

    /**
     * 
     * Returns the current data as a catalog field with its position values updated
     * from the 006 text field
     * @return CatalogFieldCon object
     * @see #setData
     */
    public Object getData(){
        // Reads the CatalogFieldCon held in this.data and its position objects, which receive the
        // current string.
        CatalogFieldCon catalogFieldCon = (CatalogFieldCon)this.data;
        List<CatalogPFieldCon> catalogPFieldConList = catalogFieldCon.getCatalogPFieldCon();

        // A field that had no position objects gets one of pfield type 2 covering positions 0 to
        // 17 with the whole string, marked as default, and the field itself is flagged as in
        // template.
        if(catalogPFieldConList == null){
            catalogFieldCon.setInTemplate(true);
            catalogPFieldConList = new ArrayList<CatalogPFieldCon>();
            CatalogPFieldCon pFieldCon = new CatalogPFieldCon();
            pFieldCon.setPFieldType(2);
            pFieldCon.setPFieldValue(marc21Field006TxtFld.getText());
            pFieldCon.setPFieldStartPos(0);
            pFieldCon.setPFieldEndPos(17);
            pFieldCon.setDefaultPField(true);
            catalogPFieldConList.add(pFieldCon);
            catalogFieldCon.setCatalogPFieldCon(catalogPFieldConList);
        }else{
            // Otherwise each object that has both positions set receives its slice of the string;
            // start 5 and end 6 take substring(5, 7), the two projection characters. Objects
            // lacking a start or an end keep their previous value.
            Iterator<CatalogPFieldCon> it = catalogPFieldConList.iterator();
            while(it.hasNext()){
                CatalogPFieldCon catalogPFieldCon = (CatalogPFieldCon)it.next();
                if(catalogPFieldCon.getPFieldStartPos() != null && catalogPFieldCon.getPFieldEndPos()!= null){
                    catalogPFieldCon.setPFieldValue(marc21Field006TxtFld.getText().substring(
                                        catalogPFieldCon.getPFieldStartPos(),catalogPFieldCon.getPFieldEndPos()+1));
                }
            }
        }

        // The object held in this.data is returned after being changed in place.
        return (Object)catalogFieldCon;
    }

    /**
     * Handles Enter in the running-time field by validating it and writing positions 1 to 3. OK is
     * then enabled and made default, after the update call and whatever its outcome.
     */
    private class M21SymText implements ActionListener{
        public void actionPerformed(ActionEvent event){
            Object object = event.getSource();
            if (object == runningTimeTxtFld){
                uppdateMarc21Txtfield00x(CHECK_000_TO_999_N, (JTextField)object, 
                                          marc21Field006TxtFld, 1, 3);
            }

            if(!okBtn.isEnabled()){
                okBtn.setEnabled(true);
                setDefaultBtn(okBtn);
            }
        }
    }
   	
    /*
     * 
     * @see se.obteza.humlan.components.BookitJDialog#btjDialog_KeyPress(java.awt.event.KeyEvent)
     */
    protected void btjDialog_KeyPress(KeyEvent event)
    {
        // The base handler runs first. F12 then clicks the help button, but only while it is
        // enabled, and the click goes through SymAction just like a mouse click.
        super.btjDialog_KeyPress(event);
                
        if (event.getKeyCode() == KeyEvent.VK_F12 && fieldHelpBtn.isEnabled())
        {
            fieldHelpBtn.doClick();
        }
    }


    /**
     * Remembers the running-time text on focus gain, so that a later focus loss writes into the
     * string only when the text actually changed.
     */
    private class SymFocus extends FocusAdapter{
        String focusTxt;
        public void focusLost(FocusEvent event){
            Object object = event.getSource();
            // Temporary focus losses, such as switching to another window, are ignored. A
            // permanent loss with changed text validates and writes positions 1 to 3, then enables
            // OK.
            if (object == runningTimeTxtFld && !event.isTemporary() && textHaveChanged(object)){
                uppdateMarc21Txtfield00x(CHECK_000_TO_999_N, (JTextField)object, 
                                          marc21Field006TxtFld, 1, 3);
                okBtn.setEnabled(true);
            }

            // Focus gain removed the default button, so it is restored here whenever OK is
            // enabled.
            if(okBtn.isEnabled()){
                setDefaultBtn(okBtn);
            }  
        }

        public void focusGained(FocusEvent event){
            Object object = event.getSource();
            ((JTextField)object).selectAll();
            // The text is selected on focus gain so typing replaces the whole value, and it is
            // stored for textHaveChanged.
            focusTxt = ((JTextField)object).getText();
            // The default button stays cleared while this field has focus and is restored in
            // focusLost only if OK is enabled.
            removeDefaultBtn();
        }

        /**
         * Compares with the text stored on focus gain, so retyping '045' over '045' counts as
         * unchanged and writes nothing.
         */
        private boolean textHaveChanged(Object object){
            if(((JTextField)object).getText().equals(focusTxt)){
                return false; // Text not changed
            }
            return true;
        }
    }

    /**
     * Routes button clicks by source; the help button shows the parent frame's format help for
     * field 006.
     */
    private class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event){
            Object object = event.getSource();
            if (object == okBtn){
                okBtn_Action();
            }else if (object == cancelBtn){
                cancelBtn_Action();
            }else if (object == fieldHelpBtn){
                parentFrame.displayFormatHelp("006");
            }
        }
    }

    private void okBtn_Action(){
        // Passes getData's updated field and the dialog type to the parent frame's callback
        // together with this dialog.
        parentFrame.dlgCallback(getData(), getDialogType(), this);
    }

    private void cancelBtn_Action(){
        // Cancel calls the same callback, with null in place of the data.
        parentFrame.dlgCallback(null, getDialogType(), this);
    }

    /**
     * Shared item listener for every combo. It ignores events while disableItemListner is set and
     * acts only on SELECTED, not the DESELECTED event that comes with each change. A
     * form-of-record change rebuilds the dialog for the new group. Any other source writes its
     * selected code into its fixed range, and the first such edit enables OK and makes it default.
     */
    private ItemListener itemM21field006Listener = new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
            if(disableItemListner){return;}

            BookitCodeJComboBox source = (BookitCodeJComboBox)e.getSource();
            if(e.getStateChange() == ItemEvent.SELECTED){
                if(source == formOfRecordChoice){
                    // A new form of record discards all other positions: the string becomes the
                    // new code padded with spaces to 18 characters, so 'e' gives 'e' followed by
                    // 17 spaces.
                    typeOfRecord = formOfRecordChoice.getSelectedCode();
                    // Item events stay suppressed during the rebuild, so the selections made by
                    // setFiled006Options do not re-enter this handler.
                    disableItemListner = true;
                    String field006Txt = typeOfRecord;
                    while(field006Txt.length() <18){
                        field006Txt = field006Txt + " ";
                    }
                    marc21Field006TxtFld.setText(field006Txt);
                    // The rebuild follows the order of setData: lists and listeners for the new
                    // group first, then selections from the blank string, then visibility, and
                    // finally a re-pack for the new set of rows.
                    fillChoices(false);
                    initListeners(false);
                    setFiled006Options();
                    make006FildsViselbel();
                    pack();
                    disableItemListner = false;
                }
                else if(source == illustrations1Choice){
                    // This and the following branches map each control to the range
                    // setFiled006Options reads, e.g. formOfCompositionChoice to positions 1 and 2
                    // and projectionChoice to 5 and 6. Controls of different groups share
                    // positions because only one group's controls are visible.
                    uppdateMarc21Txtfield00x(source,  marc21Field006TxtFld, 1, 1);
                }
                else if(source == relief1Choice){
                    uppdateMarc21Txtfield00x(source,  marc21Field006TxtFld, 1, 1);
                }
                else if(source == formOfCompositionChoice){
                    uppdateMarc21Txtfield00x(source,  marc21Field006TxtFld, 1, 2);
                }
                else if(source == frequencyChoice){
                    uppdateMarc21Txtfield00x(source,  marc21Field006TxtFld, 1, 1);
                }
                else if(source == illustrations2Choice){
                    uppdateMarc21Txtfield00x(source,  marc21Field006TxtFld, 2, 2);
                }
                else if(source == relief2Choice){
                    uppdateMarc21Txtfield00x(source,  marc21Field006TxtFld, 2, 2);
                }
                else if(source == regularityChoice){
                    uppdateMarc21Txtfield00x(source,  marc21Field006TxtFld, 2, 2);
                }
                else if(source == illustrations3Choice){
                    uppdateMarc21Txtfield00x(source,  marc21Field006TxtFld, 3, 3);
                }
                else if(source == relief3Choice){
                    uppdateMarc21Txtfield00x(source,  marc21Field006TxtFld, 3, 3);
                }
                else if(source == formatOfScoreChoice){
                    uppdateMarc21Txtfield00x(source,  marc21Field006TxtFld, 3, 3);
                }
                else if(source == illustrations4Choice){
                    uppdateMarc21Txtfield00x(source,  marc21Field006TxtFld, 4, 4);
                }
                else if(source == relief4Choice){
                    uppdateMarc21Txtfield00x(source,  marc21Field006TxtFld, 4, 4);
                }
                else if(source == typeOfContinuingResourceChoice){
                    uppdateMarc21Txtfield00x(source,  marc21Field006TxtFld, 4, 4);
                }
                else if(source == musicPartsChoice){
                    uppdateMarc21Txtfield00x(source,  marc21Field006TxtFld, 4, 4);
                }
                else if(source == targetAudienceChoice){
                    uppdateMarc21Txtfield00x(source,  marc21Field006TxtFld, 5, 5);
                }
                else if(source == projectionChoice){
                    uppdateMarc21Txtfield00x(source,  marc21Field006TxtFld, 5, 6);
                }
                else if(source == formOfOriginalItemChoice){
                    uppdateMarc21Txtfield00x(source,  marc21Field006TxtFld, 5, 5);
                }
                else if(source == formOfItem23Choice){
                    uppdateMarc21Txtfield00x(source,  marc21Field006TxtFld, 6, 6);
                }
                else if(source == natureOfContents1Choice){
                    uppdateMarc21Txtfield00x(source,  marc21Field006TxtFld, 7, 7);
                }
                else if(source == accompanyingMatter1Choice){
                    uppdateMarc21Txtfield00x(source,  marc21Field006TxtFld, 7, 7);
                }
                else if(source == natureOfEntireWorkChoice){
                    uppdateMarc21Txtfield00x(source,  marc21Field006TxtFld, 7, 7);
                }
                else if(source == natureOfContents2Choice){
                    uppdateMarc21Txtfield00x(source,  marc21Field006TxtFld, 8, 8);
                }
                else if(source == typeOfCartographicMaterialChoice){
                    uppdateMarc21Txtfield00x(source,  marc21Field006TxtFld, 8, 8);
                }
                else if(source == accompanyingMatter2Choice){
                    uppdateMarc21Txtfield00x(source,  marc21Field006TxtFld, 8, 8);
                }
                else if(source == natureOfContentsS1Choice){
                    uppdateMarc21Txtfield00x(source,  marc21Field006TxtFld, 8, 8);
                }
                else if(source == natureOfContents3Choice){
                    uppdateMarc21Txtfield00x(source,  marc21Field006TxtFld, 9, 9);
                }
                else if(source == typeOfComputerFileChoice){
                    uppdateMarc21Txtfield00x(source,  marc21Field006TxtFld, 9, 9);
                }
                else if(source == accompanyingMatter3Choice){
                    uppdateMarc21Txtfield00x(source,  marc21Field006TxtFld, 9, 9);
                }
                else if(source == natureOfContentsS2Choice){
                    uppdateMarc21Txtfield00x(source,  marc21Field006TxtFld, 9, 9);
                }
                else if(source == natureOfContents4Choice){
                    uppdateMarc21Txtfield00x(source,  marc21Field006TxtFld, 10, 10);
                }
                else if(source == accompanyingMatter4Choice){
                    uppdateMarc21Txtfield00x(source,  marc21Field006TxtFld, 10, 10);
                }
                else if(source == natureOfContentsS3Choice){
                    uppdateMarc21Txtfield00x(source,  marc21Field006TxtFld, 10, 10);
                }
                else if(source == governmentPublicationChoice){
                    uppdateMarc21Txtfield00x(source,  marc21Field006TxtFld, 11, 11);
                }
                else if(source == accompanyingMatter5Choice){
                    uppdateMarc21Txtfield00x(source,  marc21Field006TxtFld, 11, 11);
                }
                else if(source == conferencePublicationChoice){
                    uppdateMarc21Txtfield00x(source,  marc21Field006TxtFld, 12, 12);
                }
                else if(source == formOfItem29Choice){
                    uppdateMarc21Txtfield00x(source,  marc21Field006TxtFld, 12, 12);
                }
                else if(source == accompanyingMatter6Choice){
                    uppdateMarc21Txtfield00x(source,  marc21Field006TxtFld, 12, 12);
                }
                else if(source == festschriftChoice){
                    uppdateMarc21Txtfield00x(source,  marc21Field006TxtFld, 13, 13);
                }
                else if(source == textForSoundRecordings1Choice){
                    uppdateMarc21Txtfield00x(source,  marc21Field006TxtFld, 13, 13);
                }
                else if(source == indexChoice){
                    uppdateMarc21Txtfield00x(source,  marc21Field006TxtFld, 14, 14);
                }
                else if(source == textForSoundRecordings2Choice){
                    uppdateMarc21Txtfield00x(source,  marc21Field006TxtFld, 14, 14);
                }
                else if(source == literaryFormChoice){
                    uppdateMarc21Txtfield00x(source,  marc21Field006TxtFld, 16, 16);
                }
                else if(source == specialFormatChar1Choice){
                    uppdateMarc21Txtfield00x(source,  marc21Field006TxtFld, 16, 16);
                }
                else if(source == originalAlphabetChoice){
                    uppdateMarc21Txtfield00x(source,  marc21Field006TxtFld, 16, 16);
                }
                else if(source == transpositionChoice){
                    uppdateMarc21Txtfield00x(source,  marc21Field006TxtFld, 16, 16);
                }
                else if(source == typeOfVisualMaterialChoice){
                    uppdateMarc21Txtfield00x(source,  marc21Field006TxtFld, 16, 16);
                }
                else if(source == biographyChoice){
                    uppdateMarc21Txtfield00x(source,  marc21Field006TxtFld, 17, 17);
                }
                else if(source == specialFormatChar2Choice){
                    uppdateMarc21Txtfield00x(source,  marc21Field006TxtFld, 17, 17);
                }
                else if(source == entryConventionChoice){
                    uppdateMarc21Txtfield00x(source,  marc21Field006TxtFld, 17, 17);
                }
                else if(source == techniqueChoice){
                    uppdateMarc21Txtfield00x(source,  marc21Field006TxtFld, 17, 17);
                }
                // This also runs after a form-of-record change, so switching the type alone
                // enables OK.
                if(!okBtn.isEnabled()){
                    okBtn.setEnabled(true);
                    setDefaultBtn(okBtn);
                }
                
            }
        }
    };

    /**
     * Builds the tooltip as the localized MARC label, the field, the localized position label and
     * the position, separated by spaces, and sets it on a label, code combo or text field.
     * Components of any other type get no tooltip.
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
        
        if (coponent instanceof JLabel) {
            ((JLabel)coponent).setToolTipText(sb.toString());
        }
        else if (coponent instanceof BookitCodeJComboBox) {
            ((BookitCodeJComboBox)coponent).setToolTipText(sb.toString());
        }
        else if (coponent instanceof JTextField) {
            ((JTextField)coponent).setToolTipText(sb.toString());
        }
    }
    
    private void fillChoice(BookitCodeJComboBox choice, int choiceId, int fillMode){

        // The list comes from the lists that initBTJOnce loaded, looked up by id, with no further
        // query here.
        OrderedTable<String, String> data = caCataloguingM21Choice.getChoiceDataForId(choiceId);

        if(fillMode == ADD_NO_CHOICE_MADE){ // One char no choice made
            // The ADD_NO_CHOICE_MADE and ADD_NO_CHOICE_MADE_TRIPPLE_BLANK placeholders take their
            // text from GlobalParams, while the vertical-bar placeholders use the localized
            // no-attempt-to-code text.
            data.putAt(" ", "   - " + GlobalParams.PARAM_NO_CHOICE_MADE, 0);
        }else if(fillMode == ADD_NO_CHOICE_MADE_TRIPPLE_BLANK){ // Three char no choice made
            data.putAt("   ", "   - " + GlobalParams.PARAM_NO_CHOICE_MADE, 0);
        }else if(fillMode == ADD_VBAR_CHAR){ // add |
            data.putAt("|", "| - " + getString("txt_no_attempt_to_code"), 0);
        }else if(fillMode == ADD_2VBAR_CHAR){ // add ||
            data.putAt("||", "|| - " + getString("txt_no_attempt_to_code"), 0);
        }
        // putAt with index 0 places the placeholder first, so addData receives the table with it
        // at the front.
        choice.addData(data);
    }

    /**
     * Hides every type-specific label and control. formOfRecordChoice, its label, the 006 text
     * field and the buttons are not touched.
     */
    private void makeAll006FildsInviselbel(){
        // Hide all type specific fields
        illustrations1Lbl.setVisible(false);
        illustrations1Choice.setVisible(false);
        relief1Lbl.setVisible(false);
        relief1Choice.setVisible(false);
        formOfCompositionLbl.setVisible(false);
        formOfCompositionChoice.setVisible(false);
        frequencyLbl.setVisible(false);
        frequencyChoice.setVisible(false);
        runningTimeLbl.setVisible(false);
        runningTimeTxtFld.setVisible(false);
        illustrations2Lbl.setVisible(false);
        illustrations2Choice.setVisible(false);
        relief2Lbl.setVisible(false);
        relief2Choice.setVisible(false);
        regularityLbl.setVisible(false);
        regularityChoice.setVisible(false);
        illustrations3Lbl.setVisible(false);
        illustrations3Choice.setVisible(false);
        relief3Lbl.setVisible(false);
        relief3Choice.setVisible(false);
        formatOfScoreLbl.setVisible(false);
        formatOfScoreChoice.setVisible(false);
        illustrations4Lbl.setVisible(false);
        illustrations4Choice.setVisible(false);
        relief4Lbl.setVisible(false);
        relief4Choice.setVisible(false);
        typeOfContinuingResourceLbl.setVisible(false);
        typeOfContinuingResourceChoice.setVisible(false);
        musicPartsLbl.setVisible(false);
        musicPartsChoice.setVisible(false);
        targetAudienceLbl.setVisible(false);
        targetAudienceChoice.setVisible(false);
        projectionLbl.setVisible(false);
        projectionChoice.setVisible(false);
        formOfOriginalItemLbl.setVisible(false);
        formOfOriginalItemChoice.setVisible(false);
        formOfItem23Lbl.setVisible(false);
        formOfItem23Choice.setVisible(false);
        natureOfContents1Lbl.setVisible(false);
        natureOfContents1Choice.setVisible(false);
        accompanyingMatter1Lbl.setVisible(false);
        accompanyingMatter1Choice.setVisible(false);
        natureOfEntireWorkLbl.setVisible(false);
        natureOfEntireWorkChoice.setVisible(false);
        natureOfContents2Lbl.setVisible(false);
        natureOfContents2Choice.setVisible(false);
        typeOfCartographicMaterialLbl.setVisible(false);
        typeOfCartographicMaterialChoice.setVisible(false);
        accompanyingMatter2Lbl.setVisible(false);
        accompanyingMatter2Choice.setVisible(false);
        natureOfContentsS1Lbl.setVisible(false);
        natureOfContentsS1Choice.setVisible(false);
        natureOfContents3Lbl.setVisible(false);
        natureOfContents3Choice.setVisible(false);
        typeOfComputerFileLbl.setVisible(false);
        typeOfComputerFileChoice.setVisible(false);
        accompanyingMatter3Lbl.setVisible(false);
        accompanyingMatter3Choice.setVisible(false);
        natureOfContentsS2Lbl.setVisible(false);
        natureOfContentsS2Choice.setVisible(false);
        natureOfContents4Lbl.setVisible(false);
        natureOfContents4Choice.setVisible(false);
        accompanyingMatter4Lbl.setVisible(false);
        accompanyingMatter4Choice.setVisible(false);
        natureOfContentsS3Lbl.setVisible(false);
        natureOfContentsS3Choice.setVisible(false);
        governmentPublicationLbl.setVisible(false);
        governmentPublicationChoice.setVisible(false);
        accompanyingMatter5Lbl.setVisible(false);
        accompanyingMatter5Choice.setVisible(false);
        conferencePublicationLbl.setVisible(false);
        conferencePublicationChoice.setVisible(false);
        formOfItem29Lbl.setVisible(false);
        formOfItem29Choice.setVisible(false);
        accompanyingMatter6Lbl.setVisible(false);
        accompanyingMatter6Choice.setVisible(false);
        festschriftLbl.setVisible(false);
        festschriftChoice.setVisible(false);
        textForSoundRecordings1Lbl.setVisible(false);
        textForSoundRecordings1Choice.setVisible(false);
        indexLbl.setVisible(false);
        indexChoice.setVisible(false);
        textForSoundRecordings2Lbl.setVisible(false);
        textForSoundRecordings2Choice.setVisible(false);
        literaryFormLbl.setVisible(false);
        literaryFormChoice.setVisible(false);
        specialFormatChar1Lbl.setVisible(false);
        specialFormatChar1Choice.setVisible(false);
        originalAlphabetLbl.setVisible(false);
        originalAlphabetChoice.setVisible(false);
        transpositionLbl.setVisible(false);
        transpositionChoice.setVisible(false);
        typeOfVisualMaterialLbl.setVisible(false);
        typeOfVisualMaterialChoice.setVisible(false);
        biographyLbl.setVisible(false);
        biographyChoice.setVisible(false);
        specialFormatChar2Lbl.setVisible(false);
        specialFormatChar2Choice.setVisible(false);
        entryConventionLbl.setVisible(false);
        entryConventionChoice.setVisible(false);
        techniqueLbl.setVisible(false);
        techniqueChoice.setVisible(false);
    }


    /**
     * Hides everything, then shows the rows of the group named by formOfRecordChoice's current
     * code, the same controls setFiled006Options selects for that group. An unrecognized code
     * leaves only the form-of-record row visible. The form-of-record handler packs afterwards so
     * the size follows the rows.
     */
    private void make006FildsViselbel(){

        // Hiding first removes the previous group's rows before the new group's rows appear.
        makeAll006FildsInviselbel();
        
        // Reads the combo's selection, which setFiled006Options took from position 0, rather than
        // typeOfRecord.
        String code = formOfRecordChoice.getSelectedCode();
        
        if(code.equals("a") ||
           code.equals("t")){ //Books
            
            illustrations1Lbl.setVisible(true);
            illustrations1Choice.setVisible(true);
            illustrations2Lbl.setVisible(true);
            illustrations2Choice.setVisible(true);
            illustrations3Lbl.setVisible(true);
            illustrations3Choice.setVisible(true);
            illustrations4Lbl.setVisible(true);
            illustrations4Choice.setVisible(true);
            targetAudienceLbl.setVisible(true);
            targetAudienceChoice.setVisible(true);
            formOfItem23Lbl.setVisible(true);
            formOfItem23Choice.setVisible(true);
            natureOfContents1Lbl.setVisible(true);
            natureOfContents1Choice.setVisible(true);
            natureOfContents2Lbl.setVisible(true);
            natureOfContents2Choice.setVisible(true);
            natureOfContents3Lbl.setVisible(true);
            natureOfContents3Choice.setVisible(true);
            natureOfContents4Lbl.setVisible(true);
            natureOfContents4Choice.setVisible(true);
            governmentPublicationLbl.setVisible(true);
            governmentPublicationChoice.setVisible(true);
            conferencePublicationLbl.setVisible(true);
            conferencePublicationChoice.setVisible(true);
            festschriftLbl.setVisible(true);
            festschriftChoice.setVisible(true);
            indexLbl.setVisible(true);
            indexChoice.setVisible(true);
            literaryFormLbl.setVisible(true);
            literaryFormChoice.setVisible(true);
            biographyLbl.setVisible(true);
            biographyChoice.setVisible(true);

        }else if(code.equals("m")){ // Computer files
            
            targetAudienceLbl.setVisible(true);
            targetAudienceChoice.setVisible(true);
            formOfItem23Lbl.setVisible(true);
            formOfItem23Choice.setVisible(true);
            typeOfComputerFileLbl.setVisible(true);
            typeOfComputerFileChoice.setVisible(true);
            governmentPublicationLbl.setVisible(true);
            governmentPublicationChoice.setVisible(true);
       
        }else if(code.equals("e") || 
                 code.equals("f")){ // Maps
            
            relief1Lbl.setVisible(true);
            relief1Choice.setVisible(true);
            relief2Lbl.setVisible(true);
            relief2Choice.setVisible(true);
            relief3Lbl.setVisible(true);
            relief3Choice.setVisible(true);
            relief4Lbl.setVisible(true);
            relief4Choice.setVisible(true);
            projectionLbl.setVisible(true);
            projectionChoice.setVisible(true);
            typeOfCartographicMaterialLbl.setVisible(true);
            typeOfCartographicMaterialChoice.setVisible(true);
            governmentPublicationLbl.setVisible(true);
            governmentPublicationChoice.setVisible(true);
            formOfItem29Lbl.setVisible(true);
            formOfItem29Choice.setVisible(true);
            indexLbl.setVisible(true);
            indexChoice.setVisible(true);
            specialFormatChar1Lbl.setVisible(true);
            specialFormatChar1Choice.setVisible(true);
            specialFormatChar2Lbl.setVisible(true);
            specialFormatChar2Choice.setVisible(true);
        
        }else if(code.equals("c") || code.equals("d") ||
                code.equals("i") || code.equals("j")){ // Music
            
            formOfCompositionLbl.setVisible(true);
            formOfCompositionChoice.setVisible(true);
            formatOfScoreLbl.setVisible(true);
            formatOfScoreChoice.setVisible(true);
            musicPartsLbl.setVisible(true);
            musicPartsChoice.setVisible(true);
            targetAudienceLbl.setVisible(true);
            targetAudienceChoice.setVisible(true);
            formOfItem23Lbl.setVisible(true);
            formOfItem23Choice.setVisible(true);
            accompanyingMatter1Lbl.setVisible(true);
            accompanyingMatter1Choice.setVisible(true);
            accompanyingMatter2Lbl.setVisible(true);
            accompanyingMatter2Choice.setVisible(true);
            accompanyingMatter3Lbl.setVisible(true);
            accompanyingMatter3Choice.setVisible(true);
            accompanyingMatter4Lbl.setVisible(true);
            accompanyingMatter4Choice.setVisible(true);
            accompanyingMatter5Lbl.setVisible(true);
            accompanyingMatter5Choice.setVisible(true);
            accompanyingMatter6Lbl.setVisible(true);
            accompanyingMatter6Choice.setVisible(true);
            textForSoundRecordings1Lbl.setVisible(true);
            textForSoundRecordings1Choice.setVisible(true);
            textForSoundRecordings2Lbl.setVisible(true);
            textForSoundRecordings2Choice.setVisible(true);          
            transpositionLbl.setVisible(true);
            transpositionChoice.setVisible(true);
            
        }else if(code.equals("g") || code.equals("k") ||
                code.equals("o") || code.equals("r")){ // Visuals

            // Visuals show the running-time text field in place of a combo for positions 1 to 3.
            runningTimeLbl.setVisible(true);
            runningTimeTxtFld.setVisible(true);
            targetAudienceLbl.setVisible(true);
            targetAudienceChoice.setVisible(true);
            governmentPublicationLbl.setVisible(true);
            governmentPublicationChoice.setVisible(true);
            formOfItem29Lbl.setVisible(true);
            formOfItem29Choice.setVisible(true);

            typeOfVisualMaterialLbl.setVisible(true);
            typeOfVisualMaterialChoice.setVisible(true);
            techniqueLbl.setVisible(true);
            techniqueChoice.setVisible(true);
            
        }else if(code.equals("p")){ // Mixed
            formOfItem23Lbl.setVisible(true);
            formOfItem23Choice.setVisible(true);

        }else if(code.equals("s")){ // Continuing resources
            
            frequencyLbl.setVisible(true);
            frequencyChoice.setVisible(true);
            regularityLbl.setVisible(true);
            regularityChoice.setVisible(true);
            typeOfContinuingResourceLbl.setVisible(true);
            typeOfContinuingResourceChoice.setVisible(true);
            formOfOriginalItemLbl.setVisible(true);
            formOfOriginalItemChoice.setVisible(true);
            formOfItem23Lbl.setVisible(true);
            formOfItem23Choice.setVisible(true);
            natureOfEntireWorkLbl.setVisible(true);
            natureOfEntireWorkChoice.setVisible(true);
            natureOfContentsS1Lbl.setVisible(true);
            natureOfContentsS1Choice.setVisible(true);
            natureOfContentsS2Lbl.setVisible(true);
            natureOfContentsS2Choice.setVisible(true);
            natureOfContentsS3Lbl.setVisible(true);
            natureOfContentsS3Choice.setVisible(true);
            governmentPublicationLbl.setVisible(true);
            governmentPublicationChoice.setVisible(true);
            conferencePublicationLbl.setVisible(true);
            conferencePublicationChoice.setVisible(true);
            originalAlphabetLbl.setVisible(true);
            originalAlphabetChoice.setVisible(true);
            entryConventionLbl.setVisible(true);
            entryConventionChoice.setVisible(true);
        }
    }

    /**
     * Empty: any handler panel passed in is ignored.
     */
    public void setHandler(JPanel handler)
    {
    }


}

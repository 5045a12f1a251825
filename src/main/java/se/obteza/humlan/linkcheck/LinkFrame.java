package se.obteza.humlan.linkcheck;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutionException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.catalogue.cataloguing.CataloguingFrame;
import se.obteza.humlan.catalogue.cataloguing.QuickCataloguingFrame;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.StopJButton;
import se.obteza.humlan.components.WorkingCancelJPanel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.DTOBase;
import se.obteza.humlan.database.ca.CaSearch;
import se.obteza.humlan.database.ca.CaSearchResCon;
import se.obteza.humlan.database.sy.SyFormatMarc;
import se.obteza.humlan.exceptions.BTJBrowserException;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.exceptions.UpdateCatalogException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

/**
 * This class creates a frame for the link checker. It handles both a single and a multiple URL link check of the online resources. The frame consists of a table
 * with the link checking overview, two text fields, a single URL text field with buttons, and links to cataloguing and the browser.
 *  
 */

public class LinkFrame extends BookitJFrame 
{
    private static final long serialVersionUID = 1L;
    private static Logger logger = Logger.getLogger(LinkFrame.class);
    
    private static final int NUMBER_OF_PARALLEL_LINKCHECKS = 5;
    
    private static final int COL_TITLE = 0;
    private static final int COL_LINK = 1;
    private static final int COL_STATUS = 2;
    private static final int COL_MESSAGE = 3;

    private LinkCheck linkCheck;
    // The format-class
    private SyFormatMarc syFormatMarc = null;
    //The class that perform the database search for URL links
    private CaSearch caSearch;
    // The record of the most recently failed link, this is set to null in canClose
    private CaSearchResCon caSearchResConFailed;
    // The record of the selected row in the result table, used when the cataloguing frames are opened
    private CaSearchResCon caSearchResConCat;

    // this variable is set to true while a link check is running. Then we do not want the table selection listener to execute
    private boolean disableTableListner = false;
    // number of URL links that succeded
    private int linksSucceded = 0;
    // number of URL links that failed
    private int linksFailed = 0;
    // the number of URL links to check
    private int noOfLinks = 0;
    //number of done linkchecks
    private int linksDone = 0;
    // map with the found records by catalogue id
    private OrderedTable<Integer, CaSearchResCon> linkMap = new OrderedTable<Integer, CaSearchResCon>();
 	// table over failed urls
	private OrderedTable<Integer, TableContainer> resultTableData = new OrderedTable<Integer, TableContainer>();;
	// the result table
	private BookitJTable<Integer, TableContainer> resultTable;
	// the result table model
	private OrderedTableModel<Integer, TableContainer> resultTableModel;
	// the result table headers
	private String[] resultTableHeaders;
    // The button that checks the URL link in the HTTP text field.
    private JButton checkOneBtn = new DefaultActionButton();
    // The button that checks all the URL links found in the catalogue
    private JButton checkAllBtn = new DefaultActionButton();
    // The text field that stores the current URL
    private BookitJTextField httpTxF = new BookitJTextField();
    // The label for the URL text field
    private JLabel httpLbl = new JLabel();
    // button to stop 
    private StopJButton cancelBtn = new StopJButton();
    // button to close the frame
    private JButton closeBtn = new DefaultActionButton();
    // The label for the # of successful links
    private JLabel okLbl = new JLabel();
    // The text field that stores the current number of successful links
    private BookitJTextField okTxF = new BookitJTextField(6);
    // The label for the # of failed links
    private JLabel failLbl = new JLabel();
    // The text field that stores the current number of failed links
    private BookitJTextField failTxF = new BookitJTextField(6);    
    // The button to open the cataloguing frame
    private JButton catalogBtn = new DefaultActionButton();
    // The button to open the quick cataloguing frame
    private JButton qcatalogBtn = new DefaultActionButton();
    // The label that shows the number of URL links checked so far
    private JLabel showStatusLbl = new JLabel();
    // check box to hide redict status
    private JCheckBox hideRedictChkBox = new JCheckBox();
	// Progress monitor
	private ProgressMonitor progressMonitor;
	// title for Progress monitor
	private String progressMonitorMessage;
	// working panel
	private WorkingCancelJPanel workInProgressPanel = new WorkingCancelJPanel();

   /**
     * Constructor - Creates the frame.
     * 
     * @exception SQLException
     *                If a database access error occurs.
     *                
     * @exception ConnectionException
     * @exception BTJCreateFrameException 
     */
	public LinkFrame() throws SQLException, ConnectionException, BTJCreateFrameException
    {
	    linkCheck = new LinkCheck(NUMBER_OF_PARALLEL_LINKCHECKS);
	    linkCheck.addLinkCheckListener(new InternalLinkCheckListener());
		    
		setLayout(new MigLayout("fill","[pref!]15![pref!][pref!][pref!][pref!][50:300:2000][pref!][pref!][pref!]" , "[50:300:2000][pref!][pref!]"));
		
        initBTJOnce();
        initBTJ();

		// row 1: result table
		resultTableModel = createResultTableModel();
		resultTable = createResultTable(resultTableModel);
		
		add(new JScrollPane(resultTable), "spanx, grow, push, width 950, wrap");

		add(okLbl, "");
		okTxF.setEnabled(false);
		okTxF.setEditable(false);
		add(okTxF,  "gapleft 15");
		add(httpLbl, "align right");
		add(httpTxF, "spanx 5, growx, pushx");
		checkOneBtn.setEnabled(false);
		add(checkOneBtn);
		add(checkAllBtn, "wrap");
       
		add(failLbl, "");
		failTxF.setEnabled(false);
		failTxF.setEditable(false);
		add(failTxF,  "gapleft 15");
		cancelBtn.setEnabled(false);
		add(cancelBtn, "skip 1");
		add(workInProgressPanel);
		add(showStatusLbl, "growx, pushx");
		hideRedictChkBox.setSelected(true);
		add(hideRedictChkBox,  "align right");
		catalogBtn.setEnabled(false);
		add(catalogBtn, "");
		qcatalogBtn.setEnabled(false);
		add(qcatalogBtn, "");
		add(closeBtn);

		pack();
	    
		//Register abstract action listener.
		SymAction lSymAction = new SymAction();
		
		checkOneBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		checkAllBtn.addActionListener(lSymAction);
		closeBtn.addActionListener(lSymAction);
        catalogBtn.addActionListener(lSymAction);
        qcatalogBtn.addActionListener(lSymAction);
        httpTxF.addActionListener(lSymAction);
		    
		//Register abstract text listener.
		SymText lSymText = new SymText();
        httpTxF.getDocument().addDocumentListener(lSymText);

    }

    /**
     * Initiates the text for the graphical components of the frame according to the actual language.
     */
    @Override
    public void initTexts()
    {
    	//Table headers
    	resultTableHeaders = new String[4];
    	resultTableHeaders[COL_TITLE] = getString("head_title");
    	resultTableHeaders[COL_LINK] = getString("head_link");
    	resultTableHeaders[COL_STATUS] = getString("head_status");
    	resultTableHeaders[COL_MESSAGE] = getString("head_text");

    	checkOneBtn.setText(getString("btn_check_one"));
    	checkAllBtn.setText(getString("btn_check_all"));
    	closeBtn.setText(getString("btn_close"));
    	catalogBtn.setText(getString("btn_cataloguing_open"));
    	qcatalogBtn.setText(getString("btn_cataloguing_quick_open"));
    	okLbl.setText(getString("lbl_ok"));
    	failLbl.setText(getString("lbl_fail"));
    	httpLbl.setText(getString("lbl_link"));
		progressMonitorMessage = getString("lbl_progressMonitor");
		hideRedictChkBox.setText(getString("txt_hide_redict"));
    }
	   /**
     * This method defines the result table for the failed links.
     * <p>
     * The elements put in the result table are objects of the inner class {@link TableContainer}.
     * @param model The result table model that has been used for initiating the result table 
     * @return table contains information about the failed links.
     */
    private BookitJTable<Integer, TableContainer> createResultTable(OrderedTableModel<Integer, TableContainer> model) {
		BookitJTable<Integer, TableContainer> table = new BookitJTable<Integer, TableContainer>(model);
    	table.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION"))
	            {
					resultMultiList_actionPerformed();
	            }
	            else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED"))
	            {
	                resultMultiList_itemStateChanged();
	            }
			}                
		});
    	table.setPreferredColumnWidths(Arrays.asList(200, 500, 70, 152));
    	table.clearSelection();
        return table;
    }
    
    /**
     * TableModel for the resultTable.
     * @return the model backed by the result table data
     */
    private OrderedTableModel<Integer, TableContainer> createResultTableModel() {
    	return new OrderedTableModel<Integer, TableContainer>(resultTableData, resultTableHeaders) {
    		private static final long serialVersionUID = 1L;

    	    @Override
    	    public Object getValueAt(int rowIndex, int columnIndex) {
    	    	TableContainer transData = getAt(rowIndex);
    	    	if (transData == null) {
    	    		return null;
    	    	}
    	        switch (columnIndex) {
	    	        case COL_TITLE: return transData.getTitle();
	    	        case COL_LINK: return transData.getLink();
	    	        case COL_STATUS: return transData.getStatus();
	    	        case COL_MESSAGE: return transData.getMessage();
    	        }
    	        return null;
    	    }
    	};
    }

    /**
     * Call this method only once from the constructor
     * <p>
     * Initiates the frame´s close and cancel button.
     * <p>
     * 
     * @see se.obteza.humlan.components.BookitJDialog#setCloseBtn(JButton)
     * @see se.obteza.humlan.components.BookitJDialog#setCancelBtn(JButton)
     */

    private void initBTJOnce()
    {
		// Set close and cancel button

		setCloseBtn(closeBtn);
		setCancelBtn(closeBtn);
    }
    
    /**
     * Initiates this instance: the database connection and the database classes used by this frame.
     * 
     * @throws SQLException
     *                 If a database access error occurs.
     * @throws ConnectionException
     * @throws BTJCreateFrameException 
     * @see #initBTJOnce()      
     */
    @Override
    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();
		
		dbConn = new DBConn(this);
        syFormatMarc = new SyFormatMarc(dbConn);
            	
		caSearch = new CaSearch(dbConn);

        
    }

    /**
     * Stops any running link check before the frame is closed.
     * 
     * @return always <code>true</code>.
     */
    @Override
    public boolean canClose()
    {
    	linkCheck.stop();
        caSearchResConFailed = null;
        return true;
    }


    /**
     * Handles the link checking. The result table is cleared, buttons disabled and the counters reset. If url is an empty string the
     * method will check all links found in the catalogue otherwise it will check based on url. The method will than put the record and link in the
     * SearchResCon object
     * <p>
     * If an exception occurs, a dialog displays the exception in clear text.
     * 
     * @param url
     *            - is the String parameter containing links from db or a single link typed in the text field by the user. In the instance of invocation from
     *            the all links button url will be empty
     */
    private void checkLinks(final String url)
    {
    	logger.debug("LinkFrame: check starts");
    	Integer nbrOfHits = 0;
    	linksFailed = 0;
    	linksSucceded = 0;
    	linksDone = 0;
    	checkOneBtn.setEnabled(false);
    	checkAllBtn.setEnabled(false);
    	catalogBtn.setEnabled(false);
    	qcatalogBtn.setEnabled(false);
        okTxF.setText("0");
        failTxF.setText("0");
        showStatusLbl.setText("");
        resultTable.clear();    	
       
        try
        {
	    	if (url.length() == 0) {
	    		
	    		
				progressMonitor = new ProgressMonitor(LinkFrame.this, progressMonitorMessage, "", 0, 100);
				progressMonitor.setNote(String.format("%d%%.\n", 1));
				progressMonitor.setMillisToDecideToPopup(1);
				progressMonitor.setMillisToPopup(1);
				progressMonitor.setProgress(1);

				// find number of catalogues to work with 
	    		Integer macrStdint = GlobalInfo.getMarcStdId();
					
				Integer inte = null;
				if (macrStdint.intValue() == 1 || macrStdint.intValue() == 3){
					inte  =  caSearch.submitQuery("http*", null, null, null, null, null, null, null, null, null, null, null, null, 
							null, null, null, null, null, null, null, null);
					
				}else if (macrStdint.intValue() == 2 ){
					inte = caSearch.submitQuery("http*/ww", null, null, null, null, null, null, null, null, null, null, null, null, 
							null, null, null, null, null, null, null, null);
				}
				if (inte != null) {
					nbrOfHits = inte.intValue();
				}
				logger.debug("Number of hits: " + nbrOfHits);
				
				//start worker to go through the caSearch.  	
				disableTableListner = true; // disable listner for the selected catalogue 
				
				LinkCheckWorker linkCheckWorker = new LinkCheckWorker(nbrOfHits, caSearch);
        		linkCheckWorker.addPropertyChangeListener(new WorkerPropertyListener());
        		linkCheckWorker.execute();
				
	    	} else {
	    		noOfLinks = 0;
	    		final String oneUrl = url;
	    		cancelBtn.setEnabled(true);
				workInProgressPanel.start(false);
	    		disableTableListner = true; // disable listner for the selected catalogue 

	    		SwingWorker<Boolean, Object> worker = new SwingWorker<Boolean, Object>() {

					@Override
					protected Boolean doInBackground() {
						Boolean good = false;
						try {
							good = linkCheck.checkLink(new URL(oneUrl), hideRedictChkBox.isSelected());
						} catch (MalformedURLException e) {
							linkFailed(null, oneUrl);
						}
						return good;
					}

					@Override
					public void done() {
						Boolean god = false;
			            try {
			                god = get();
			            } catch (Exception ex) {
			                displayInfoDlg(ex.getMessage());
			                logger.error(ex);
			            }
			            
			            if (god) {
			            	okTxF.setText("1");
			            	failTxF.setText("0");
			            	showStatusLbl.setText("");
			            } else {
			            	okTxF.setText("0");
			            	failTxF.setText("1");
			            	showStatusLbl.setText("");
			            }
			            doCheckCompleted();
			    		cancelBtn.setEnabled(false);
						workInProgressPanel.stop();
						disableTableListner = false; 
		                
		                workInProgressPanel.stop();
		                workInProgressPanel.setText("");
		              
					}
	            };
	            worker.execute();
	    		
	    	}
        }
        catch(Exception e)
        {
            // display exception in dialog
            displayExceptionDlg(e);
            logger.error(e, e);
            
        }
    }
    
    /**
     * Swingworker
     * <br>
     * doInBackground runs in a separate thread and collects the links of the found records; malformed links are passed on with publish and
     * handled in process as they arrive.
     * <br>
     * done closes the progress monitor and, unless cancelled, starts the link check of the collected links.
     *
     */
    class LinkCheckWorker extends SwingWorker<List<CaSearchResCon>, WorkerContainer> {
    	private CaSearch workerCaSearch;
    	private int hitCount;
		private int currentLink = 0;

  
		private LinkCheckWorker(int numOfHits, CaSearch caSearch) {
    		this.workerCaSearch = caSearch; 
    		this.hitCount = numOfHits;
    	}
        @Override
        public List<CaSearchResCon> doInBackground() {
        	noOfLinks = 0;
        	List<CaSearchResCon> allHitsList = new ArrayList<CaSearchResCon>();
			try {
				List<CaSearchResCon> caSearchResult = workerCaSearch.getSearchResult(null, null, null);
				while (caSearchResult.size() > 0) {
					Iterator<CaSearchResCon> caSearchResultIter = caSearchResult.iterator();
					while (caSearchResultIter.hasNext()) {
						CaSearchResCon caSearchResCon = caSearchResultIter.next();
						if (progressMonitor.isCanceled()) {
			                linkCheck.stop();
			                break;
			            } else {
	                        currentLink++;
							int currentProgess = (int)(100 * ((double)currentLink/hitCount));
							setProgress(currentProgess > 100 ? 100 : currentProgess);	                		
			            	
			            	String link = syFormatMarc.formatMarcStr(caSearchResCon.catIdInt, Integer.valueOf(5), false, null).trim();	

			            	List <String> strList = new ArrayList<String>();
			                StringTokenizer st = new StringTokenizer(link,"\n");

			                while (st.hasMoreTokens()) { 
			                   String testStr = st.nextToken(); 
			                   strList.add(testStr);
			                }
			            	
			            	if (link != null && !link.equals("")) {
								
			            		try {
			            			Iterator<String> iter = strList.iterator();
			            			while (iter.hasNext()) {
			                    		String splitLink = iter.next();

			            				if (splitLink.startsWith("http://") || splitLink.startsWith("https://") || splitLink.contains(":") ){ 
				                    		caSearchResCon.linkList.add(splitLink);
					                		URL linkUrl = new URL(splitLink);
					                		caSearchResCon.urlList.add(linkUrl);
					                		noOfLinks++;	                		
			                    		} else {
			                    			publish(new WorkerContainer(caSearchResCon, splitLink));
			                    		}
			            			}
			                		allHitsList.add(caSearchResCon);
			                		linkMap.put(caSearchResCon.catIdInt, caSearchResCon);
				            	} catch (MalformedURLException e) {
				            		try {
				                		caSearchResCon.linkList.add(link);
				                		URL linkUrl = new URL(link);
				                		caSearchResCon.urlList.add(linkUrl);
				                		allHitsList.add(caSearchResCon);
				                		linkMap.put(caSearchResCon.catIdInt, caSearchResCon);
				            		} catch (MalformedURLException male) {
				                    	linkMap.put(caSearchResCon.catIdInt, caSearchResCon);
				                    	publish(new WorkerContainer(caSearchResCon, link));
				            		} 	
								}
			                }
			                else
			                {
			                	// log that record contains url in a different field code
			                	logger.info("Record contains url in a different fieldcode: " + caSearchResCon.catIdInt);
			                }            	
				            
			            }

					}
					caSearchResult = workerCaSearch.getNextSearchResult();
				}
			} catch (Exception e) {
				logger.error("Failed to check URL links.", e);
			}
    		
            return allHitsList;
        }
        @Override
        public void process(List<WorkerContainer>chunk) {
        	Iterator<WorkerContainer> workerContainerIter = chunk.iterator();
			while (workerContainerIter.hasNext()) {
				WorkerContainer workerContainer = workerContainerIter.next();
				linkFailed(workerContainer.getCaSearchResCon().catIdInt, workerContainer.getLink());
			}
        }
        @Override
        protected void done() {
        	boolean isCancelled = progressMonitor.isCanceled();
        	progressMonitor.close();
        	setDefaultCursor();

        	if (isCancelled) {
	    		cancelBtn.setEnabled(false);
				workInProgressPanel.stop();
				disableTableListner = false;
                linkCheck.stop();
        	}
        	else
        	{
        		cancelBtn.setEnabled(true);
				workInProgressPanel.start(false);
	    		disableTableListner = true;
                
			    
				//start the link check of the collected links
	        	noOfLinks = noOfLinks + linksDone;
	        	try {
					List <CaSearchResCon> urlList = get();
	                linkCheck.checkLinks(urlList.iterator(), true, hideRedictChkBox.isSelected());
	        	} catch (InterruptedException e) {
	        		logger.error("Failed to check links", e);
				} catch (ExecutionException e) {
					logger.error("Failed to check links", e);
				}
        	}
      	
          
       }
    }
    
    /**
     * Is invoked when a link check has completed; restores the buttons and the working panel.
     */
    private void doCheckCompleted()
    {
    	logger.debug("LinkFrame: check completed");
		checkAllBtn.setEnabled(true);
		if (!httpTxF.getText().equals("")){
			checkOneBtn.setEnabled(true);
		}
		cancelBtn.setEnabled(false);
		workInProgressPanel.stop();
		disableTableListner = false; 

    }

	class WorkerPropertyListener implements PropertyChangeListener {
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			if (evt.getPropertyName().equals("progress")) {
	        	int progress = (Integer) evt.getNewValue();
	        	progressMonitor.setProgress(progress);
	        	String message =
	        		String.format("%d%%.\n", progress);
	        	progressMonitor.setNote(message);
	        }
		}		
	}
	
	public class WorkerContainer {
		private CaSearchResCon caSearchResCon;
		private String link;
		private WorkerContainer(CaSearchResCon caSearchResCon, String link) {
			this.setCaSearchResCon(caSearchResCon);
			this.setLink(link);
		}
		public CaSearchResCon getCaSearchResCon() {
			return caSearchResCon;
		}
		public void setCaSearchResCon(CaSearchResCon caSearchResCon) {
			this.caSearchResCon = caSearchResCon;
		}
		public String getLink() {
			return link;
		}
		public void setLink(String link) {
			this.link = link;
		}		
	}
	
	class SymAction implements ActionListener
    {
		@Override
		public void actionPerformed(ActionEvent event)
        {
            Object object = event.getSource();
            if (object == checkOneBtn)
                checkOneBtn_Action();
            else if (object == checkAllBtn)
                checkAllBtn_Action();
            else if (object == cancelBtn)
				cancelBtn_Action();
            else if (object == closeBtn)
            	closeBtn_Action();
            else if (object == catalogBtn)
                catalogBtn_Action();
            else if (object == qcatalogBtn)
            	qCatalogBtn_Action();
            else if (object == httpTxF)
                httpTxF_actionPerformed();
        }
    }

    class SymText implements DocumentListener
    {
    	@Override
    	public void insertUpdate(DocumentEvent e)
        {
            if (httpTxF.getText().equals("") || cancelBtn.isEnabled())
                checkOneBtn.setEnabled(false);
            else
                checkOneBtn.setEnabled(true);
        }
    	@Override
    	public void removeUpdate(DocumentEvent e)
        {
            insertUpdate(e);
        }
    	@Override
    	public void changedUpdate(DocumentEvent e)
        {
            insertUpdate(e);
        }
    }

    /**
     * The method invoked when the all links button is pressed.
     */
    private void checkAllBtn_Action()
    {
    	checkLinks("");
    }

    /**
     * The method invoked when the check button is pressed, checks the link in the text field.
     */
    private void checkOneBtn_Action()
    {
    	checkLinks(httpTxF.getText());
    }

    /**
     * The method invoked when the cancel button is pressed. Stops the running link check.
     */
    private void cancelBtn_Action()
    {
    	setWaitCursor();
        linkCheck.stop();
        setDefaultCursor();
    }
    
    private void closeBtn_Action()
    {
    	setWaitCursor();
        linkCheck.stop();
        try
        {
            dbConn.commit();
        }
        catch(SQLException e)
        {
            displayExceptionDlg(e);
        }
    	setDefaultCursor();
        close();
    }


    /**
     * The method invoked when the cataloguing button is pressed. Opens the cataloguing frame for the selected record.
     */
    private void catalogBtn_Action()
    {
    	setWaitCursor();

        try
		{
			final CataloguingFrame catRecFrame = (CataloguingFrame) createFrame(LinkFrame.this, "se.obteza.humlan.catalogue.cataloguing.CataloguingFrame.class");

			Integer recIdInt = caSearchResConCat.catIdInt;					
			catRecFrame.setCatalogRecId(recIdInt);
			catRecFrame.setVisible(true);
		}
		catch (final BTJCreateFrameException bE)
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					toFront();
					setVisible(true);
					setDefaultCursor();
					logger.info(bE.getMessage());
					displayExceptionDlg(bE);
				}
			});
		}
		setDefaultCursor();

    }
    
    /**Method  invoked when the Quick catalogue button is pressed
     * 
     * Opens the quick cataloguing frame for the record of the selected row and calls setVisible() to display it. 
     * Catches Exceptions related  to the launch of Quick cataloging dialog <code>BTJCreateFrameException bE</code>
     */
     private void qCatalogBtn_Action()
     {
     	setWaitCursor();
     	
     	try
         {
     		//send record number of the book to QuickCataloguingFrame and set visible
     		QuickCataloguingFrame qCatRecordFrame = (QuickCataloguingFrame) createFrame(this, "se.obteza.humlan.catalogue.cataloguing.QuickCataloguingFrame.class");

			Integer recIdInt = caSearchResConCat.catIdInt;					
			qCatRecordFrame.setCatRec(recIdInt.intValue());
	     	qCatRecordFrame.setVisible(true);
     		
         }
         catch(final BTJCreateFrameException bE)
         {
         	SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					toFront();
					setVisible(true);
					setDefaultCursor();
					logger.info(bE.getMessage());
					displayExceptionDlg(bE);
				}
			});
         }
         catch(UpdateCatalogException uE)
         {
         	//Calls internal method to indicate ordinary cursor
			setDefaultCursor();
         	/*Calls method for displaying Exception message relating to catch of catcher*/
         	displayExceptionDlg(uE);
         }

         //Calls internal method to indicate ordinary cursor
         setDefaultCursor();
     }
    /**
     * State changed on result table, updates the cataloguing buttons and the http text field
     */
    private void resultMultiList_itemStateChanged()
    {
        if(disableTableListner)
            return;

        int row =  resultTable.getSelectedRow();
	
		if(row != -1){
            
		    // look up the record of the selected row
            Integer catId = resultTable.getAt(row).getCatalogueId();
            if(catId != null)
                caSearchResConCat = (CaSearchResCon)linkMap.get(catId);
        	else
        		caSearchResConCat= null;
		    
		    //Checks if the current selected object is not null
		    if(caSearchResConCat != null){
			    catalogBtn.setEnabled(true);
			    qcatalogBtn.setEnabled(true);
		    }
		    else{
			    catalogBtn.setEnabled(false);
			    qcatalogBtn.setEnabled(false);
		    }
		    
		    if(resultTable.getAt(row) != null && resultTable.getAt(row).getLink() != null)
        	{
	        	httpTxF.setText(resultTable.getAt(row).getLink());
        	}
        	else{
        		httpTxF.setText("");
        	}
		}
		else{
			catalogBtn.setEnabled(false);
			qcatalogBtn.setEnabled(false);	
		}
    }

    /**
     * The method invoked if any item is double clicked in the result table.
     * Opens the URL link with the default browser.
     */
    private void resultMultiList_actionPerformed()
    {
		int row =  resultTable.getSelectedRow();
		if (row != -1) 
		{
			try 
			{
				GlobalInfo.launchBrowser(resultTable.getAt(row).getLink(),true);
			} 
			catch (BTJBrowserException e) 
			{
				displayErrorDlg(e.getMessage());
			} 
		}
    }

    /**
     * The method invoked if the user press enter in the http text field 
     * Checks the URL link inside of the text field 
     */
    private void httpTxF_actionPerformed()
    {
	    checkLinks(httpTxF.getText());
    }

	/**
	 * Method invoked when a link is malformed
	 * <p>
	 * The failed and done counters are incremented, the link is added to the result table as a malformed url and, if there are links to check,
	 * the status text is updated.
	 */
	private void linkFailed(Integer catIdInt, String link) 
	{
		logger.debug("Failed link: " + link + " - ");
        linksFailed ++;
        linksDone ++;
        okTxF.setText(Integer.toString(linksSucceded));
        failTxF.setText(Integer.toString(linksFailed));
		
        caSearchResConFailed = (CaSearchResCon)linkMap.get(catIdInt);

        int row = linksFailed - 1;
        TableContainer tableContainer = new TableContainer(row);
        tableContainer.setCatalogueId(catIdInt);
        if(caSearchResConFailed != null)
        {
        	tableContainer.setTitle(caSearchResConFailed.titleStr);
        }
        else
        {
        	tableContainer.setTitle("");
        }
        tableContainer.setLink(link);
        tableContainer.setStatus("3");
        tableContainer.setMessage("Malformed url");
        resultTableData.put(linksFailed,tableContainer);
        int noOfRows = resultTableModel.getRowCount() - 1;
        resultTableModel.fireTableRowsInserted(0, noOfRows);
        if(noOfLinks > 0)
        {
            okTxF.setText(Integer.toString(linksSucceded));
            failTxF.setText(Integer.toString(linksFailed));
            showStatusLbl.setText(getString("txt_check_multiple_url_done", Integer.toString(noOfLinks), Integer.toString(linksDone)));
        }
	}

	private class InternalLinkCheckListener implements LinkCheckListener{

		@Override
		public void checkCompleted(LinkCheckEvent lce) {
		    SwingUtilities.invokeLater( new Runnable() {
	            @Override
	            public void run() {
	            	doCheckCompleted();
			    	resultTableModel.fireTableDataChanged();
	            }
	        });
		}

		@Override
		public void linkSucceded(LinkCheckEvent lce) {
			linksSucceded ++;
            linksDone ++;
            if(noOfLinks > 0)
            {
	            okTxF.setText(Integer.toString(linksSucceded));
	            failTxF.setText(Integer.toString(linksFailed));
            	showStatusLbl.setText(getString("txt_check_multiple_url_done", Integer.toString(noOfLinks), Integer.toString(linksDone)));

            }
		}
		
		@Override
		public void linkFailed(LinkCheckEvent lce, String link) {
			Integer catIdInt = lce.getCatID();
            caSearchResConFailed = linkMap.get(catIdInt);
            TableContainer tableContainer = new TableContainer(linksFailed);
            if(catIdInt != null)
            {
            	tableContainer.setCatalogueId(catIdInt);
            }
            if(caSearchResConFailed != null)
            {
            	tableContainer.setTitle(caSearchResConFailed.titleStr);
                tableContainer.setLink(link);
            }
            else
            {
            	tableContainer.setTitle("");
                if (lce.getLink() != null)
            		tableContainer.setLink(lce.getLink().toExternalForm());
                else
                	tableContainer.setLink("");
            }
            tableContainer.setStatus(lce.getStatusCode()+"");
            tableContainer.setMessage(lce.getData());
            linksFailed ++;
            linksDone ++;

            resultTableData.put(linksFailed,tableContainer);
            int noOfRows = resultTableModel.getRowCount() - 1;
            resultTableModel.fireTableRowsInserted(0, noOfRows);
            if(noOfLinks > 0)
            {
	            okTxF.setText(Integer.toString(linksSucceded));
	            failTxF.setText(Integer.toString(linksFailed));
            	showStatusLbl.setText(getString("txt_check_multiple_url_done", Integer.toString(noOfLinks), Integer.toString(linksDone)));

            }
		}
		
	}

	/**
	 * Row data of the result table.
	 *  
	 */
	public class TableContainer extends DTOBase<Integer> {
		
		private String title;
		private String link;
		private String status;
		private String message;
		private Integer catalogueId;

		private TableContainer(Integer id) {
			super(id);
		}


		public String getTitle() {
			return title;
		}


		public void setTitle(String title) {
			this.title = title;
		}


		public String getLink() {
			return link;
		}


		public void setLink(String link) {
			this.link = link;
		}


		public String getStatus() {
			return status;
		}


		public void setStatus(String status) {
			this.status = status;
		}


		public String getMessage() {
			return message;
		}


		public void setMessage(String message) {
			this.message = message;
		}


		public Integer getCatalogueId() {
			return catalogueId;
		}


		public void setCatalogueId(Integer catalogueId) {
			this.catalogueId = catalogueId;
		}
	}
	
}

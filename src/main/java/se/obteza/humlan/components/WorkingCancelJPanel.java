package se.obteza.humlan.components;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

import se.obteza.humlan.services.Tools;

/**
 * WorkingCancelJPanel - working progress visualiser with text and a indicator image
 * and a working cancel button
 * <p>
 * Used like this:
 * <ul>
 * <li>WorkingCancelJPanel w = new WorkingCancelJPanel();
 * <li>w.start(false);
 * <li>w.start(true)->show working cancel button
 * <li>w.stop();
 * <li>setText("Request in progress");
 * </ul>
 * 
 */
public class WorkingCancelJPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(WorkingCancelJPanel.class);

	/** Indicator Image. */
	private ImageIcon busyImage;
	/** Label for the Image. */
	private JLabel busyImageLabel;
	/** The stopbnt - to stop the swingworker. */
	public JButton stopBtn;
	/** Text for what to do to the right of the busy image. */
	private JLabel busyMessage;
	/** the swingworker. */
	private SwingWorker<?, ?> worker;

	// Constructor
	// ****************************************************************************
	public WorkingCancelJPanel() {
		// Order matters: initValues creates the icon, labels and button that the next two calls
		// configure and add.
		initValues();
		initDefaultValues();
		initComponents();
	}

	// Initialize instance variables
	// ****************************************************************************
	private void initValues() {
		busyImage = new ImageIcon();
		// The label keeps this same ImageIcon, so later setImage calls on busyImage change what it
		// shows.
		busyImageLabel = new JLabel("", busyImage, SwingConstants.CENTER);
		busyMessage = new JLabel();
		stopBtn = new JButton();
		// Default: not visible at all
		setVisible(false);
	}

	// Configure default values to instance varibales
	// ****************************************************************************
	private void initDefaultValues() {
		busyImage.setImage(Tools.getImage("images/indicator_remembermilk_orange.gif"));
	}

	// Configure the GUI valules. Init the swing components.
	// ****************************************************************************
	private void initComponents() {
		// Min, max and preferred are all 30x21 so FlowLayout keeps the button at that size.
		stopBtn.setMaximumSize(new java.awt.Dimension(30, 21));
		stopBtn.setMinimumSize(new java.awt.Dimension(30, 21));
		stopBtn.setMargin(new java.awt.Insets(2, 2, 2, 2));
		stopBtn.setPreferredSize(new java.awt.Dimension(30, 21));
		stopBtn.setIcon(Tools.getImageIcon("/images/stop_transp.png"));

		setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 4, 4));

		// FlowLayout places these left to right: image, stop button, message.
		add(busyImageLabel);
		add(stopBtn);
		add(busyMessage);
		stopBtn.addActionListener(new btnListener());
	}

	/**
	 * set the text to the right of the busy image
	 * 
	 * @param busyMessage the text to set
	 */
	public void setText(String busyMessage) {
		this.busyMessage.setText(busyMessage);
	}

	/**
	 * set the image in xpos 0 {@link #busyImageLabel}
	 * 
	 * @param imageURL the image to show
	 */
	public void setBusyImage(String imageURL) {
		busyImage.setImage(Tools.getImage(imageURL));
	}

	// Make component invisible
	// ****************************************************************************
	public void stop() {
		setVisible(false);
	}

	// Make component visible
	// ****************************************************************************
	public void start(boolean show) {
		setVisible(true);
		// The button's visibility is set only here; stop() hides the whole panel without touching
		// it.
		stopBtn.setVisible(show);
	}

	/**
	 * check if the component is running.
	 * 
	 * @return true if it is visible
	 */
	public boolean isStarted() {
		// Running state is only panel visibility, so any other setVisible call also changes this
		// result.
		return isVisible();
	}

	/**
	 * inner class listener for the stop button
	 */
	private class btnListener implements ActionListener {

		/**
		 * User has clicked the stop button; cancel the worker.
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			logger.info("Swingworker.cancel() requested by user.");
			// cancel(false) does not interrupt the worker thread; the worker stops only where its
			// own code checks isCancelled().
			worker.cancel(false);
		}

	}

	/**
	 * Called by controller-class to send in the worker it will control
	 * 
	 * @param worker the worker to cancel on request
	 */
	public void setworker(SwingWorker<?, ?> worker) {
		this.worker = worker;
	}
}

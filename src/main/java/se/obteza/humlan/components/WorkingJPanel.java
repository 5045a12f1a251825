package se.obteza.humlan.components;

import java.awt.FlowLayout;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import se.obteza.humlan.services.Tools;

/**
 * WorkingJPanel - working progress visualiser with text and a indicator image
 * <p/>
 * Used like this:
 * <ul>
 * <li>WorkingJPanel w = new WorkingJPanel();
 * <li>w.start();
 * <li>w.stop();
 * <li>setText("Request in progress");
 * </ul>
 * 
 */
public class WorkingJPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /** Indicator Image. */
    private ImageIcon busyImage;

    /** Label for the Image. */
    private JLabel busyImageLabel;

    /** Text for what to do to the right of the busy image. */
    private JLabel busyMessage;

    /**
     * Create a new WorkingJPanel.
     * 
     */
    public WorkingJPanel() {
        initValues();
        initDefaultValues();
        initComponents();
    }

    /**
     * Create a new WorkingJPanel.
     * 
     */
    public WorkingJPanel(String message) {
        initValues();
        initComponents();
        busyMessage.setText(message);
    }

    // Initialize instance variables
    // ****************************************************************************
    private void initValues() {
        busyImage = new ImageIcon();
        busyImageLabel = new JLabel("", busyImage, SwingConstants.CENTER);
        busyMessage = new JLabel();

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
        setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 4, 4));

        add(busyImageLabel);
        add(busyMessage);
    }

    /**
     * set the text to the right of the busy image.
     * 
     * @param busyMessage the text to set
     */
    public void setText(String busyMessage) {
        this.busyMessage.setText(busyMessage);
    }

    /**
     * set the image in xpos 0.
     * 
     * @param imageURL <code>String</code>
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
    public void start() {
        setVisible(true);
    }

    /**
     * check if visible.
     * 
     * @return true if it is visible
     */
    public boolean isStarted() {
        return isVisible();
    }
}

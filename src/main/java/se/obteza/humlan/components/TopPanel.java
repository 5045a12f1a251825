/*
 * Panel showing a single image, loaded from the given URL string, in a centred label with no text.
 * The constructor fills the ImageIcon before building the layout, so the label wraps an icon that
 * already holds the image.
 */
package se.obteza.humlan.components;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.services.Tools;

/**
 * <code>TopPanel</code> is a <code>JPanel</code> which has an info image only in it.
 * 
 */
public class TopPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private ImageIcon infoImage = new ImageIcon();
    

    // Constructor
    public TopPanel(String imageURL) {
        setInfoImage(imageURL);
        initComponents();
    }

    private void initComponents() {

        // Zero insets keep the image flush with the panel edges.
        setLayout(new MigLayout("ins 0"));
        
        
        JLabel infoLabel = new JLabel("", infoImage, SwingConstants.CENTER);

        add(infoLabel);
    }


    private void setInfoImage(String imageURL) {
        infoImage.setImage(Tools.getImage(imageURL));
    }

}

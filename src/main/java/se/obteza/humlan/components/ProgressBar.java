package se.obteza.humlan.components;

import javax.swing.JProgressBar;

/**
 * A progress bar counting from 0 to 100 percent, one step per inc().
 */
public class ProgressBar extends JProgressBar {

    private static final long serialVersionUID = 1L;

    public ProgressBar() {
        super(0, 100);
        setStringPainted(true);
    }

    /** Hides the percent text. */
    public void setLabelOff(boolean off) {
        setStringPainted(!off);
    }

    public void inc() {
        if (getValue() < getMaximum()) {
            setValue(getValue() + 1);
        }
    }

    public void resetCount() {
        setValue(getMinimum());
    }

    public int getPercentDone() {
        return (int) Math.round(getPercentComplete() * 100);
    }

}

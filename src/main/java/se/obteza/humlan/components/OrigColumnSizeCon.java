/*
 * Holds the display settings for one table column. These are its identifier, name and tooltip, its
 * preferred, minimum and maximum widths, whether it is shown, a separate hidden flag, its display
 * order and an Integer id for a user's column setting. Copies come from clone. Every field is a
 * primitive, a String or an Integer, so the shallow copy shares no mutable state with the
 * original.
 */
package se.obteza.humlan.components;

public class OrigColumnSizeCon implements Cloneable {

    public OrigColumnSizeCon() {
        // Do nothing
    }

    /**
     * The syUserColSettingId argument is stored as syUserHideColumnId; the widths stay 0.
     */
    public OrigColumnSizeCon(String identifier, boolean showCol, Integer syUserColSettingId, int showOrder) {
        setIdentifier(identifier);
        setShowCol(showCol);
        setSyUserHideColumnId(syUserColSettingId);
        setShowOrder(showOrder);
    }

    /**
     * Like the four-argument constructor, but also sets the preferred width; the minimum and
     * maximum widths stay 0.
     */
    public OrigColumnSizeCon(String identifier, boolean showCol, Integer syUserColSettingId, int showOrder, int preferredWidth) {
        setIdentifier(identifier);
        setShowCol(showCol);
        setSyUserHideColumnId(syUserColSettingId);
        setShowOrder(showOrder);
        setPreferredWidth(preferredWidth);
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException ex) {
            // Cannot occur, since the class implements Cloneable; it is wrapped so callers need no
            // checked exception.
            throw new RuntimeException(ex);
        }
    }

    /**
     * Kept apart from showCol; neither setter changes the other flag.
     */
    private boolean hidenCol = false;
    private int preferredWidth;
    private int minWidth;
    private int maxWidth;
    private String name;
    private String tooltipName;
    private String identifier;
    private boolean showCol;
    /**
     * An Integer, so it may be null when no user setting is linked.
     */
    private Integer syUserHideColumnId;
    private int showOrder;

    public int getPreferredWidth() {
        return preferredWidth;
    }

    public void setPreferredWidth(int preferredWidth) {
        this.preferredWidth = preferredWidth;
    }

    public int getMinWidth() {
        return minWidth;
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTooltipName() {
        return tooltipName;
    }

    public void setTooltipName(String tooltipName) {
        this.tooltipName = tooltipName;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public boolean isShowCol() {
        return showCol;
    }

    public void setShowCol(boolean showCol) {
        this.showCol = showCol;
    }

    public Integer getSyUserHideColumnId() {
        return syUserHideColumnId;
    }

    public void setSyUserHideColumnId(Integer syUserHideColumnId) {
        this.syUserHideColumnId = syUserHideColumnId;
    }

    public int getShowOrder() {
        return showOrder;
    }

    public void setShowOrder(int showOrder) {
        this.showOrder = showOrder;
    }

    public boolean isHidenCol() {
        return hidenCol;
    }

    public void setHidenCol(boolean hidenCol) {
        this.hidenCol = hidenCol;
    }

}

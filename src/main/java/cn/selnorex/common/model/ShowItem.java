package cn.selnorex.common.model;

/**
 * A row of a settings list: an icon, a description (a string resource or a text), a value and
 * its unit, and a switch ({@code toggleType} 0 on, 1 off, -1 none) or a check mark
 * ({@code isCheck} 0 checked, -1 none).
 */
public class ShowItem {
    private int iconId;
    private int descId;
    private String desc;
    private String value;
    private String key;
    /**
     * Defaults to -1, so rows built by the value constructor show no switch.
     */
    private int toggleType = -1;
    /** 0 checked, -1 no check mark. */
    public int isCheck = -1;
    /**
     * Defaults to true, so rows built by the switch constructor are shown.
     */
    private boolean showView = true;
    /**
     * These three flags default to false. Neither constructor sets them.
     */
    private boolean hideRightIcon;
    private boolean isShowDelView;
    private boolean isShowRedDot;

    /** A row with a switch. */
    public ShowItem(int descId, int toggleType) {
        this.descId = descId;
        this.toggleType = toggleType;
    }

    /** A row with a value and its unit, shown when {@code showView}. */
    public ShowItem(int iconId, int descId, String value, String key, boolean showView) {
        this.iconId = iconId;
        this.descId = descId;
        this.value = value;
        this.key = key;
        this.showView = showView;
    }

    public int getIconId() {
        return iconId;
    }

    public int getDescId() {
        return descId;
    }

    public String getDesc() {
        return desc;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public int getToggleType() {
        return toggleType;
    }

    public void setToggleType(int toggleType) {
        this.toggleType = toggleType;
    }

    public boolean getShowView() {
        return showView;
    }

    public void setShowView(boolean showView) {
        this.showView = showView;
    }

    public boolean getHideRightIcon() {
        return hideRightIcon;
    }

    public boolean isShowDelView() {
        return isShowDelView;
    }

    public boolean isShowRedDot() {
        return isShowRedDot;
    }
}

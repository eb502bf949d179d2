package cn.selnorex.common.model;

/**
 * A phone book contact in the list to send to the watch; {@code check} 0 when chosen.
 */
public class SortModel {
    private final String name;
    /**
     * Any value but 0 reads as not chosen.
     */
    private int check;

    public SortModel(String name, int check) {
        this.name = name;
        this.check = check;
    }

    public String getName() {
        return name;
    }

    public int getCheck() {
        return check;
    }

    public void setCheck(int check) {
        this.check = check;
    }
}

package com.quarimex.cowherdhastalk.model;

/**
 * Plain holder for one list row: position, title, summary and three independent boolean flags.
 */
public class ListItem {

    private boolean enabled;
    private boolean selected;
    private int position;
    private String title;
    private String summary;
    private boolean checked;
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The constructor takes the six values in field order, with position between the two flags and
     * the title.
     */
    public ListItem(boolean enabled, boolean selected, int position, String title, String summary, boolean checked) {
        this.enabled = enabled;
        this.selected = selected;
        this.position = position;
        this.title = title;
        this.summary = summary;
        this.checked = checked;
    }
}

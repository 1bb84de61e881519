package com.quarimex.cowherdhastalk.record.event;

/**
 * The group picked for a recording: its id and its name. Neither is validated, so the id may be
 * negative.
 */
public class SelectedGroupEvent {

    public int groupId;

    public String groupName;

    public SelectedGroupEvent(int groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }
}

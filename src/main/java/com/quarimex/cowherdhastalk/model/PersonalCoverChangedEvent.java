package com.quarimex.cowherdhastalk.model;

/**
 * URL of the personal cover image the user has just set.
 */
public class PersonalCoverChangedEvent {

    public String coverUrl;

    public PersonalCoverChangedEvent(String coverUrl) {
        this.coverUrl = coverUrl;
    }
}

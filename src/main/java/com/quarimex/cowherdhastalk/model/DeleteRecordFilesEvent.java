package com.quarimex.cowherdhastalk.model;

/**
 * Stateless class with no fields; only the type itself signals anything.
 */
public class DeleteRecordFilesEvent {

    public DeleteRecordFilesEvent() {
    }

}

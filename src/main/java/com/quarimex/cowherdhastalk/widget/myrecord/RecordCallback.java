package com.quarimex.cowherdhastalk.widget.myrecord;

/**
 * Told when a recorder can't record (no microphone, or it is taken).
 */
public interface RecordCallback {
    void onRecordFailed();
}

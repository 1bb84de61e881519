/*
 * Declares an empty class with no fields or methods, so only its type carries meaning.
 */
package com.quarimex.cowherdhastalk.record.event;

public class RecordPublishSuccessEvent {
}

/*
 * Holds no fields, so an instance signals only through its type when posted.
 */
package com.quarimex.cowherdhastalk.record.event;

public class CloseSelectBgmEvent {
}

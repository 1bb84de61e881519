/*
 * Has no fields; its class alone is the message, with no data to read.
 */
package com.quarimex.cowherdhastalk.record.event;

public class SelectedBgBackEvent {
}

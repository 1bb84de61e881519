package com.quarimex.cowherdhastalk.bean.serializestory;

/**
 * Server reply to unsubscribing a series.
 */
public class SeriesNoSubBean {
}

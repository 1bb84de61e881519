package com.quarimex.cowherdhastalk.bean.serializestory;

/**
 * Server reply to subscribing a series.
 */
public class SeriesSubBean {
}

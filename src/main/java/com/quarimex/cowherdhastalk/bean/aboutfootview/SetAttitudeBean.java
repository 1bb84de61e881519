package com.quarimex.cowherdhastalk.bean.aboutfootview;

/**
 * Server reply to setting an attitude (reaction).
 */
public class SetAttitudeBean {
}

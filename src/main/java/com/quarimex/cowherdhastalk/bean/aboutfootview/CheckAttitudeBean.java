package com.quarimex.cowherdhastalk.bean.aboutfootview;

/**
 * Server reply to an attitude (reaction) check.
 */
public class CheckAttitudeBean {
}

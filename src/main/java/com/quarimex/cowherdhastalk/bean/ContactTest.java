package com.quarimex.cowherdhastalk.bean;

/**
 * Entry of the test chat list; it carries no data.
 */
public class ContactTest {
}

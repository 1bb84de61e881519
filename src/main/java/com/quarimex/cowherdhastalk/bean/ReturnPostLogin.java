package com.quarimex.cowherdhastalk.bean;

/**
 * Server reply to a phone login (older screen).
 */
public class ReturnPostLogin {
}

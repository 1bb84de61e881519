package com.quarimex.cowherdhastalk.bean;

/**
 * Server reply with the signed-in user's author page (older screen).
 */
public class UserAuthorBean {
}

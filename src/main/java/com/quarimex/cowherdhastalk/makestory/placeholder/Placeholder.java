package com.quarimex.cowherdhastalk.makestory.placeholder;

/**
 * Has no members.
 */
public class Placeholder {
}

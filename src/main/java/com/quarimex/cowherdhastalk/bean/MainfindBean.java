/*
 * Declares an empty class with no fields or methods, so instances carry no data.
 */
package com.quarimex.cowherdhastalk.bean;

public class MainfindBean {
}

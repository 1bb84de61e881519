/*
 * Declares an empty type with no fields or methods at all.
 */
package com.quarimex.cowherdhastalk.model;

public class ReservedAq {
}

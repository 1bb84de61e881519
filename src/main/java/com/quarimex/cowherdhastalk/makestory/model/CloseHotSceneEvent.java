/*
 * Empty event class with no fields, so only its type carries meaning.
 */
package com.quarimex.cowherdhastalk.makestory.model;

public class CloseHotSceneEvent {
}

/*
 * Carries one boolean, set by the constructor and changeable through setCansave.
 */
package com.quarimex.cowherdhastalk.bean;

public class CanSaveEvent {

    public boolean isCansave() {
        return cansave;
    }

    public void setCansave(boolean cansave) {
        this.cansave = cansave;
    }

    private  boolean cansave;

    public CanSaveEvent(boolean cansave) {
        this.cansave = cansave;
    }
}

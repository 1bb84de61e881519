package com.quarimex.cowherdhastalk.makestory.model;

/**
 * The character picked for a line, posted by the line editor when it closes.
 */
public class CharacterSelectedEvent {

    public int id;
    public String color;
    public String img;
    public String name;
    /**
     * Whether the character's lines sit on the right.
     */
    public boolean right;

    public CharacterSelectedEvent(int id, String color, String img, String name, boolean right) {
        this.id = id;
        this.color = color;
        this.img = img;
        this.name = name;
        this.right = right;
    }
}

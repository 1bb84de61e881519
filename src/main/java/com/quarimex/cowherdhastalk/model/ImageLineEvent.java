package com.quarimex.cowherdhastalk.model;

/**
 * An image as a story line: whether it goes above or below, and the speaking character.
 */
public class ImageLineEvent {

    private boolean above;
    private boolean below;
    private int characterId;
    private String characterName;
    private String characterImage;
    private boolean right;
    public int getCharacterId() {
        return characterId;
    }

    public void setCharacterId(int characterId) {
        this.characterId = characterId;
    }

    public String getCharacterName() {
        return characterName;
    }

    public void setCharacterName(String characterName) {
        this.characterName = characterName;
    }

    public String getCharacterImage() {
        return characterImage;
    }

    public void setCharacterImage(String characterImage) {
        this.characterImage = characterImage;
    }

    public boolean isRight() {
        return right;
    }

    public void setRight(boolean right) {
        this.right = right;
    }

    public boolean isAbove() {
        return above;
    }

    public void setAbove(boolean above) {
        this.above = above;
    }

    public boolean isBelow() {
        return below;
    }

    public void setBelow(boolean below) {
        this.below = below;
    }

    /**
     * The constructor takes the six values in field order, with characterId between the two flags and
     * the characterName.
     */
    public ImageLineEvent(boolean above, boolean below, int characterId, String characterName, String characterImage, boolean right) {
        this.above = above;
        this.below = below;
        this.characterId = characterId;
        this.characterName = characterName;
        this.characterImage = characterImage;
        this.right = right;
    }
}

/*
 * Holds the data for one sticker line in seven private fields, all set by the constructor and each
 * readable and writable through its own getter and setter.
 */
package com.quarimex.cowherdhastalk.model;

/**
 * A sticker as a story line: its URL, whether it goes above or below, and the speaking character.
 */
public class StickerLineEvent {
    private String stickerUrl;
    /**
     * above and below are separate flags, and nothing stops both, or neither, from being set.
     */
    private boolean above;
    private boolean below;
    /**
     * The speaking character's id, name and image are stored as given, with no check that they
     * match one another.
     */
    private int characterId;
    private String characterName;
    private String characterImage;
    private boolean right;

    public String getStickerUrl() {
        return stickerUrl;
    }

    public void setStickerUrl(String stickerUrl) {
        this.stickerUrl = stickerUrl;
    }

    /**
     * Seven positional arguments, three of them booleans, so mixing up above, below and right
     * compiles without error.
     */
    public StickerLineEvent(String stickerUrl, boolean above, boolean below, int characterId, String characterName, String characterImage, boolean right) {
        // Each argument goes straight into its field with no null checks, so stickerUrl and the
        // character strings may be null.
        this.stickerUrl = stickerUrl;
        this.above = above;
        this.below = below;
        this.characterId = characterId;
        this.characterName = characterName;
        this.characterImage = characterImage;
        this.right = right;
    }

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

    /**
     * Each setter changes only its own flag, so flipping above leaves below as it was.
     */
    public void setAbove(boolean above) {
        this.above = above;
    }

    public boolean isBelow() {
        return below;
    }

    public void setBelow(boolean below) {
        this.below = below;
    }
}

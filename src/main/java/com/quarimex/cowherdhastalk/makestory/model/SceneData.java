package com.quarimex.cowherdhastalk.makestory.model;

/**
 * Plain holder for a scene; every field is public and nothing is validated.
 */
public class SceneData {

    public String name;

    public String imageUrl;

    public String musicUrl;

    public int count;

    /**
     * Leaves strings null and count zero.
     */
    public SceneData() { }

    public SceneData(String name, String imageUrl, String musicUrl, int count) {
        this.name = name;
        this.imageUrl = imageUrl;
        this.musicUrl = musicUrl;
        this.count = count;
    }

}

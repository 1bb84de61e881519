package com.quarimex.cowherdhastalk.makestory.model;

/**
 * The music picked for a scene: its URL and its name.
 * */
public class SceneMusicSelectedEvent {
    /**
     * Both parts are public and may be null when the no-arg constructor is used.
     */
    public String musicUrl;
    public String musicName;

    public SceneMusicSelectedEvent() { }

    public SceneMusicSelectedEvent(String musicUrl, String musicName) {
        this.musicUrl = musicUrl;
        this.musicName = musicName;
    }
}

package com.quarimex.cowherdhastalk.makestory.model;

/**
 * What the scene screen hands back on confirm, in the order it posts them: background image,
 * music URL, music name, and the type the editor opened it with (the scene's position, -1 for a
 * new scene). Every field is public and nothing is validated.
 */
public class SceneData {

    public String bg;

    public String bgm;

    public String bgmName;

    public int type;

    /**
     * Leaves strings null and type zero.
     */
    public SceneData() { }

    public SceneData(String bg, String bgm, String bgmName, int type) {
        this.bg = bg;
        this.bgm = bgm;
        this.bgmName = bgmName;
        this.type = type;
    }

}

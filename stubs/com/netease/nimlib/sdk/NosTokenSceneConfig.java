/*
 * Stand-in for the NetEase IM SDK (not served by Maven Central at a matching version): expiry times
 * (in days) of the file-upload token scenes, kept as set.
 */
package com.netease.nimlib.sdk;

import java.util.HashMap;
import java.util.Map;

public class NosTokenSceneConfig {
    private int imSceneExpireDays;
    private int profileSceneExpireDays;
    private final Map<String, Integer> customScenes = new HashMap<>();

    public void updateDefaultIMSceneExpireTime(int days) {
        imSceneExpireDays = days;
    }

    public void updateDefaultProfileSceneExpireTime(int days) {
        profileSceneExpireDays = days;
    }

    public void appendCustomScene(String sceneKey, int days) {
        customScenes.put(sceneKey, days);
    }
}

/*
 * Holds five values for one item, three strings and two ints, set together by the constructor and
 * each replaceable by its setter.
 */
package com.quarimex.cowherdhastalk.bean;

public class DownLoadBean {
    private String filePath;
    private String bgmUrl;
    private int automPlay;
    private int sceneId;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getSceneId() {
        return sceneId;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    private String fileName;


    /**
     * Arguments come as fileName, sceneId, filePath, bgmUrl, automPlay, not in field order.
     * filePath and bgmUrl are adjacent Strings, so swapping them still compiles. This is the only
     * constructor, so no-argument creation is not possible.
     */
    public DownLoadBean(String fileName,int sceneId,String filePath,String bgmUrl,int automPlay){
        this.filePath=filePath;
        this.bgmUrl=bgmUrl;
        this.automPlay=automPlay;
        this.sceneId=sceneId;
        this.fileName=fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getBgmUrl() {
        return bgmUrl;
    }

    public void setBgmUrl(String bgmUrl) {
        this.bgmUrl = bgmUrl;
    }

    public int getAutomPlay() {
        return automPlay;
    }

    public void setAutomPlay(int automPlay) {
        this.automPlay = automPlay;
    }
}

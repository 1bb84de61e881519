package com.quarimex.cowherdhastalk.bean;

import com.quarimex.cowherdhastalk.adapter.base.entity.MultiItemEntity;

/**
 * One line of a chat-style story as the reader shows it: the line, its speaker, the embedded
 * ("inner") piece, and the scene it belongs to. The talk type chosen by the reader is the row
 * type of the list.
 */
public class SenceContentBean implements MultiItemEntity {

    /*
     * Talk type codes the reader assigns: 1 plain chat, 2 left, 3 right, 4 centre (no name); 102
     * and 103 right and left in the messenger look, 106 to 108 lines embedding a piece. The
     * write-in (typing) rows are not produced by the reader; their codes only need to be distinct.
     */
    public static final int NOR_LAYOUT = 1;
    public static final int LEFT_TEXT = 2;
    public static final int RIGHT_TEXT = 3;
    public static final int CENTER_LAYOUT = 4;
    public static final int WRITE_IN_LEFT = 5;
    public static final int WRITE_IN_RIGHT = 6;
    public static final int WRITE_IN_NOR = 7;
    public static final int WRITE_IN_CENTER = 8;
    public static final int WX_TEXT_RIGHT = 102;
    public static final int WX_TEXT_LEFT = 103;
    public static final int WX_WRITE_RIGHT = 104;
    public static final int WX_WRITE_LEFT = 105;
    public static final int WX_INNER_LEFT = 106;
    public static final int WX_INNER_CENTER = 107;
    public static final int WX_INNER_RIGHT = 108;

    private int version;
    private String talkType;
    private boolean needShare;
    private boolean inProgress;
    private String img;
    private String headImage;
    private int id;
    private String name;
    private String color;
    private String content;
    private String innerCover;
    private String innerTitle;
    private String innerHeadImage;
    private String innerUsername;
    private String innerStoryId;
    private int senceId;
    private String audio;
    private String senceBg;
    private String senceBgm;
    private int automPlay;
    /**
     * 1 marks a voice-call line whose recording URL is typeValue.
     */
    private int type;
    private String typeValue;

    public SenceContentBean(int version, String talkType, boolean needShare, boolean inProgress,
                            String img, String headImage, int id, String name, String color,
                            String content, String innerCover, String innerTitle,
                            String innerHeadImage, String innerUsername, String innerStoryId,
                            int senceId, String audio, String senceBg, String senceBgm,
                            int automPlay, int type, String typeValue) {
        this.version = version;
        this.talkType = talkType;
        this.needShare = needShare;
        this.inProgress = inProgress;
        this.img = img;
        this.headImage = headImage;
        this.id = id;
        this.name = name;
        this.color = color;
        this.content = content;
        this.innerCover = innerCover;
        this.innerTitle = innerTitle;
        this.innerHeadImage = innerHeadImage;
        this.innerUsername = innerUsername;
        this.innerStoryId = innerStoryId;
        this.senceId = senceId;
        this.audio = audio;
        this.senceBg = senceBg;
        this.senceBgm = senceBgm;
        this.automPlay = automPlay;
        this.type = type;
        this.typeValue = typeValue;
    }

    /**
     * Row type of the talk list: the talk type code, e.g. "2" is LEFT_TEXT.
     */
    @Override
    public int getItemType() {
        return Integer.parseInt(talkType);
    }

    public int getVersion() {
        return version;
    }

    public boolean isNeedShare() {
        return needShare;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public String getImg() {
        return img;
    }

    public String getHeadImage() {
        return headImage;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    public String getContent() {
        return content;
    }

    public String getInnerCover() {
        return innerCover;
    }

    public String getInnerTitle() {
        return innerTitle;
    }

    public String getInnerHeadImage() {
        return innerHeadImage;
    }

    public String getInnerUsername() {
        return innerUsername;
    }

    public String getInnerStoryId() {
        return innerStoryId;
    }

    public int getSenceId() {
        return senceId;
    }

    public String getAudio() {
        return audio;
    }

    public String getSenceBg() {
        return senceBg;
    }

    public String getSenceBgm() {
        return senceBgm;
    }

    public int getAutomPlay() {
        return automPlay;
    }

    public int getType() {
        return type;
    }

    public String getTypeValue() {
        return typeValue;
    }
}

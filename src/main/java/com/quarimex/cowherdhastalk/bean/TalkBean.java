package com.quarimex.cowherdhastalk.bean;

import com.quarimex.cowherdhastalk.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A chat-style story as stored in its JSON file (read and written with Gson): style, background,
 * music, the characters, the lines, and optionally the scenes the lines are grouped in.
 */
public class TalkBean {

    private int version;
    /**
     * 1 plain chat, 3 messenger look; anything else is the two-sided chat.
     */
    private int style;
    private String bg;
    private BgmBean bgm;
    private List<CharactersBean> characters;
    private List<ContentBean> content;
    /**
     * Scenes in reading order; null or empty for stories without scenes.
     */
    public List<Scene> mScenes;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public BgmBean getBgm() {
        return bgm;
    }

    public void setBgm(BgmBean bgm) {
        this.bgm = bgm;
    }

    public List<CharactersBean> getCharacters() {
        return characters;
    }

    public void setCharacters(List<CharactersBean> characters) {
        this.characters = characters;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * Background music of the whole story; autoPlay 0 starts it at once.
     */
    public static class BgmBean {

        private int autoPlay;
        private String url;

        public int getAutoPlay() {
            return autoPlay;
        }

        public void setAutoPlay(int autoPlay) {
            this.autoPlay = autoPlay;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public static class CharactersBean {

        private int id;
        private String name;
        private String color;
        private boolean right;
        private String img;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public boolean isRight() {
            return right;
        }

        public void setRight(boolean right) {
            this.right = right;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }

    /**
     * One line: c is the speaking character's id, d the text, img an optional image; f == 1 marks
     * a line that embeds another piece (p), s a line that must be shared before reading on, ing a
     * story still in progress.
     */
    public static class ContentBean {

        private int c;
        private String d;
        private String img;
        private int f;
        private PBean p;
        private boolean s;
        private boolean ing;
        /**
         * Id of the scene (Scene.mSceneId) this line belongs to.
         */
        public int mSceneCode;
        public String mAudio;
        /**
         * 1 marks a voice-call line whose recording URL is mExtensionValue.
         */
        public int mExtensionType;
        public String mExtensionValue;

        public int getC() {
            return c;
        }

        public void setC(int c) {
            this.c = c;
        }

        public String getD() {
            return d;
        }

        public void setD(String d) {
            this.d = d;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public int getF() {
            return f;
        }

        public void setF(int f) {
            this.f = f;
        }

        public PBean getP() {
            return p;
        }

        public void setP(PBean p) {
            this.p = p;
        }

        public boolean isS() {
            return s;
        }

        public void setS(boolean s) {
            this.s = s;
        }

        public boolean isIng() {
            return ing;
        }

        public void setIng(boolean ing) {
            this.ing = ing;
        }
    }

    /**
     * The piece embedded in a line.
     */
    public static class PBean {

        private String id;
        private String title;
        private String image;
        private String author;
        private String author_image;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getAuthor_image() {
            return author_image;
        }

        public void setAuthor_image(String author_image) {
            this.author_image = author_image;
        }
    }

    /**
     * A scene: name, background image and music; mStatus 1 marks the scene being edited.
     */
    public static class Scene implements MultiItemEntity {

        public int mSceneId;
        public String mSceneName;
        public String mSceneBg;
        public SceneBgm mSceneBgm;
        public int mStatus;
        /**
         * Row type in the scene list: 1 a scene shown without a delete button, 2 one with it, -1
         * the add entry.
         */
        public int mType;

        public int getItemType() {
            return mType;
        }
    }

    public static class SceneBgm {

        public String mSceneBgmUrl;
        /**
         * 0 starts the music as soon as the scene shows.
         */
        public int mSceneBgmAutoplay;
    }
}

/*
 * Holds the settings of one recording: background music, voice track, cover images, layout style
 * and a list of timed text paragraphs. The settings move two ways: to and from JSON through the
 * fastjson and Gson field annotations, and between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must write and read the same fields in the same order,
 * and the nested ItemWordBean list travels inside that stream through its own CREATOR. Because of
 * @Expose(serialize = false), Gson can read the webp key but not write it back.
 */
package com.quarimex.cowherdhastalk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

//录制参数
public class RecordInfoBean implements Parcelable {
    /**
     * Transient, so Gson skips it by default; it is also never written to the parcel, so a copy
     * rebuilt from a Parcel starts with 0 here.
     */
    private transient long beforetime;

    @Expose
    private int version;//版本号

    /**
     * Read and written under the key bg_music by both fastjson and Gson, while the Java name stays
     * bgmpath.
     */
    @JSONField(name = "bg_music")
    @SerializedName("bg_music")
    @Expose
    private String bgmpath;//音乐本地路径
    private String mBgmUrl;//音乐url

    @JSONField(name = "complete_audio")
    @SerializedName("complete_audio")
    @Expose
    private String audiopath;//声音本地路径

    @JSONField(name = "bgm_name")
    @SerializedName("bgm_name")
    @Expose
    private String musicname;//音乐名

    @JSONField(name = "bgm_image")
    @SerializedName("bgm_image")
    @Expose
    private String musiccover;//音乐封面

    // 音乐封面是否为本地资源，true：本地资源，false：网络资源
    private boolean mLocalBgmImage;

    @JSONField(name = "bg_image")
    @SerializedName("bg_image")
    @Expose
    private String bgcover;//背景图封面

    // 静态壁纸 webp 格式
    @JSONField(name = "bg_image_webp")
    @SerializedName("bg_image_webp")
    @Expose(serialize = false)
    private String bgWebp;

    @Expose
    private int style;//布局形式

    /**
     * The JSON key text maps to this list of paragraphs; it may be null, and the parcel keeps null
     * apart from empty.
     */
    @JSONField(name = "text")
    @SerializedName("text")
    @Expose
    private List<ItemWordBean> data;//内容

    /**
     * Needed because declaring the Parcel constructor removes the implicit no-argument one, which
     * a JSON mapper or hand-built bean needs.
     */
    public RecordInfoBean() {
    }

    public String getBgmUrl() {
        return mBgmUrl;
    }

    public void setBgmUrl(String bgmUrl) {
        mBgmUrl = bgmUrl;
    }

    public String getBgmpath() {
        return bgmpath;
    }

    public void setBgmpath(String bgmpath) {
        this.bgmpath = bgmpath;
    }

    public String getAudiopath() {
        return audiopath;
    }

    public void setAudiopath(String audiopath) {
        this.audiopath = audiopath;
    }

    public String getMusicname() {
        return musicname;
    }

    public void setMusicname(String musicname) {
        this.musicname = musicname;
    }

    public String getMusiccover() {
        return musiccover;
    }

    public void setMusiccover(String musiccover) {
        this.musiccover = musiccover;
    }

    public String getBgcover() {
        return bgcover;
    }

    public void setBgcover(String bgcover) {
        this.bgcover = bgcover;
    }

    public String getBgWebp() {
        return bgWebp;
    }

    public void setBgWebp(String bgWebp) {
        this.bgWebp = bgWebp;
    }

    public long getBeforetime() {
        return beforetime;
    }

    public void setBeforetime(long beforetime) {
        this.beforetime = beforetime;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public List<ItemWordBean> getData() {
        return data;
    }

    public void setData(List<ItemWordBean> data) {
        this.data = data;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public boolean isLocalBgmImage() {
        return mLocalBgmImage;
    }

    public void setLocalBgmImage(boolean localBgmImage) {
        mLocalBgmImage = localBgmImage;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each write here must have a read at the same position in RecordInfoBean(Parcel), so adding
     * or moving a field means changing both; the boolean goes out as one byte, 1 for true and 0
     * for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bgmpath);
        dest.writeInt(this.version);
        dest.writeString(this.mBgmUrl);
        dest.writeString(this.audiopath);
        dest.writeString(this.musicname);
        dest.writeString(this.musiccover);
        dest.writeByte(this.mLocalBgmImage ? (byte) 1 : (byte) 0);
        dest.writeString(this.bgcover);
        dest.writeString(this.bgWebp);
        dest.writeInt(this.style);
        // writeTypedList stores the element count and then each ItemWordBean through its own
        // writeToParcel; a null list is written as count -1.
        dest.writeTypedList(this.data);
    }

    /**
     * Reads back in exactly the writeToParcel order; a read out of place would shift every later
     * value.
     */
    protected RecordInfoBean(Parcel in) {
        this.bgmpath = in.readString();
        this.version = in.readInt();
        this.mBgmUrl = in.readString();
        this.audiopath = in.readString();
        this.musicname = in.readString();
        this.musiccover = in.readString();
        // Any nonzero byte counts as true, matching the 1 or 0 written above.
        this.mLocalBgmImage = in.readByte() != 0;

        this.bgcover = in.readString();
        this.bgWebp = in.readString();
        this.style = in.readInt();
        // createTypedArrayList returns null when the stored count was -1, so a null list comes
        // back as null rather than empty.
        this.data = in.createTypedArrayList(ItemWordBean.CREATOR);
    }

    /**
     * Rebuilds instances from a Parcel; newArray only allocates an empty array of the given size.
     */
    public static final Creator<RecordInfoBean> CREATOR = new Creator<RecordInfoBean>() {
        @Override
        public RecordInfoBean createFromParcel(Parcel source) {
            return new RecordInfoBean(source);
        }

        @Override
        public RecordInfoBean[] newArray(int size) {
            return new RecordInfoBean[size];
        }
    };

    /**
     * One paragraph of the text: its string and how long it stays, stored under residence_time in
     * JSON.
     */
    public static class ItemWordBean implements Parcelable {
        @Expose
        private String content;//段落文字

        @JSONField(name = "residence_time")
        @SerializedName("residence_time")
        @Expose
        private long wordtimespace;//段落停留时间

        public ItemWordBean() {
        }


        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getWordtimespace() {
            return wordtimespace;
        }

        public void setWordtimespace(long wordtimespace) {
            this.wordtimespace = wordtimespace;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The string goes first and the long second; ItemWordBean(Parcel) reads them in that same
         * order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.content);
            dest.writeLong(this.wordtimespace);
        }

        protected ItemWordBean(Parcel in) {
            this.content = in.readString();
            this.wordtimespace = in.readLong();
        }

        public static final Creator<ItemWordBean> CREATOR = new Creator<ItemWordBean>() {
            @Override
            public ItemWordBean createFromParcel(Parcel source) {
                return new ItemWordBean(source);
            }

            @Override
            public ItemWordBean[] newArray(int size) {
                return new ItemWordBean[size];
            }
        };
    }
}

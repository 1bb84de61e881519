/*
 * ImageView that also carries a playback Status, starting as PAUSE, for callers to read and set.
 * Setting the status only stores it; nothing here redraws or swaps the image, so the caller of
 * setStatus must update the drawable itself.
 */
package com.quarimex.cowherdhastalk.ui.talkplay;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 带状态的图片
 */
public class MusicImageView extends AppCompatImageView {
    private Status status = Status.PAUSE;
    public MusicImageView(Context context) {
        super(context);
    }

    public MusicImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MusicImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }




    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public enum Status{
        PLAY,       //播放
        PAUSE,      //暂停，初始状态
        DOWNLOAD    //下载
    }
}

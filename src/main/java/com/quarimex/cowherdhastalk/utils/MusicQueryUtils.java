package com.quarimex.cowherdhastalk.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.quarimex.cowherdhastalk.bean.record.SelectBgmBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地音乐查询 (MediaStore). It blocks, so callers run it off the main thread.
 */
public class MusicQueryUtils {

    /**
     * The music files on the device as background-music rows: name, file path, size in bytes,
     * length as "mm:ss min" (the server's form, which the list shows up to its last space), artist and
     * album cover path.
     */
    public static List<SelectBgmBean.DataBean> queryLocalMusic(Context context) {
        List<SelectBgmBean.DataBean> list = new ArrayList<>();
        String[] columns = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.SIZE,
                MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM_ID};
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                SelectBgmBean.DataBean bean = new SelectBgmBean.DataBean();
                bean.setName(cursor.getString(0));
                bean.setLocalMusicPath(cursor.getString(1));
                bean.setSize((int) cursor.getLong(2));
                bean.setTime_length(TimeUtils.formatDuration(cursor.getLong(3) / 1000) + " min");
                bean.setUpload_user(cursor.getString(4));
                bean.setImage(queryAlbumArt(context, cursor.getLong(5)));
                list.add(bean);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** The cover image file of an album, or null (also where the media store keeps no album_art column) */
    private static String queryAlbumArt(Context context, long albumId) {
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                null, MediaStore.Audio.Albums._ID + " = ?", new String[]{String.valueOf(albumId)}, null);
        if (cursor == null) {
            return null;
        }
        try {
            int art = cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART);
            return cursor.moveToFirst() && art >= 0 ? cursor.getString(art) : null;
        } finally {
            cursor.close();
        }
    }
}

/*
 * Inflates item_local_music for each RecordInfo but binds none of its data, so every row shows
 * only the layout's static content.
 */
package com.quarimex.cowherdhastalk.adapter;

import android.content.Context;

import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.quarimex.cowherdhastalk.utils.RecordInfo;

import java.util.List;

/**
 * Describe: 本地音乐获取的适配器
 */
public class LocalMusicAdapter extends BaseQuickAdapter<RecordInfo, BaseViewHolder> {

    public LocalMusicAdapter(Context context, List<RecordInfo> data) {
        super(context, R.layout.item_local_music, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, RecordInfo s, int position) {


    }
}

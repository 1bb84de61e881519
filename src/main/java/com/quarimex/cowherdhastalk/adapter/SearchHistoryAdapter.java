/*
 * Binds each saved search string as the text of one item_search_history row.
 */
package com.quarimex.cowherdhastalk.adapter;

import android.content.Context;

import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;

import java.util.List;

public class SearchHistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SearchHistoryAdapter(Context context, List<String> datas){

        super(context, R.layout.item_search_history, datas);

    }

    @Override
    protected void convert(BaseViewHolder holder, String name, int position) {

        holder.setText(R.id.tv_search_history_name,name);

    }


}

/*
 * Shows each word item of a record as a single text row by putting its content into tv_content.
 * convert delegates to bindContent, so a subclass can change how the content is shown.
 */
package com.quarimex.cowherdhastalk.record.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.bean.RecordInfoBean;

import java.util.List;

public class RecordContentAdapter extends BaseQuickAdapter<RecordInfoBean.ItemWordBean, BaseViewHolder> {

    public RecordContentAdapter(@Nullable List<RecordInfoBean.ItemWordBean> data) {
        super(R.layout.item_recycle_record_content, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordInfoBean.ItemWordBean item) {
        bindContent(helper,item);
    }
    /** 绑定内容*/
    protected void bindContent(BaseViewHolder helper,RecordInfoBean.ItemWordBean item){
        TextView tvContent = helper.getView(R.id.tv_content);
        // The content is set as is, with no check for null or empty text.
        tvContent.setText(item.getContent());

    }

}

package com.quarimex.cowherdhastalk.ui.classify;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.quarimex.cowherdhastalk.adapter.base.BaseMultiItemQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quarimex.cowherdhastalk.ApiConfig;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.bean.AllClassifyItemBean;
import com.quarimex.cowherdhastalk.bean.AppStartBean;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.record.ui.RecordPlayActivity;
import com.quarimex.cowherdhastalk.ui.ShowWebActivity;
import com.quarimex.cowherdhastalk.ui.sencondtype.SencondTypeActivity;
import com.quarimex.cowherdhastalk.ui.talkread.NewTalkPlayActivity;
import com.quarimex.cowherdhastalk.utils.DeviceInfo;
import com.quarimex.cowherdhastalk.utils.FrescoImageLoader;

import java.util.List;

public class AllClassifyAdapter extends BaseMultiItemQuickAdapter<AllClassifyItemBean.DataBean, BaseViewHolder> {

    private Context context;

    public AllClassifyAdapter(Context context, List<AllClassifyItemBean.DataBean> data) {
        super(data);
        this.context = context;
        addItemType(1, R.layout.item_all_classify);
    }

    public void reportEvent(String event) {
        ApiClient.getInstance().reportStat(event, "", DeviceInfo.getInstance().getChannel(), ApiConfig.apiVersionName, new JsonResponseCallback<AppStartBean>() {
            @Override
            public void onResult(AppStartBean appStartBean) {
            }

            @Override
            public void onError(int errorCode, String msg) {

            }
        });

    }

    @Override
    protected void convert(BaseViewHolder helper, AllClassifyItemBean.DataBean item) {
        switch (helper.getItemViewType()) {
            case 1:
                convertItem(helper, item);
                break;
        }
    }

    protected void convertItem(BaseViewHolder helper, final AllClassifyItemBean.DataBean dataBean) {
        switch (helper.getItemViewType()) {
            case 1:
                FrescoImageLoader.loadImage((SimpleDraweeView) helper.getView(R.id.avatar_item_all_classify),dataBean.getImage());
                helper.setText(R.id.name_item_all_classify, dataBean.getName());
                RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.recycler_view_item_all_classify);
                final AllClassifyItemAdapter allClassifyItemAdapter = new AllClassifyItemAdapter(context, dataBean.getPiecelist());
                SlippingLinearLayoutManager linearLayoutManager = new SlippingLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                linearLayoutManager.setScrollEnabled(false);
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setAdapter(allClassifyItemAdapter);
                recyclerView.setNestedScrollingEnabled(false);
                LinearLayout linearLayout = (LinearLayout) helper.getView(R.id.linear_layout_item_all_classify);
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, SencondTypeActivity.class);
                        intent.putExtra("tag_id",String.valueOf(dataBean.getID()));
                        intent.putExtra("titlename",dataBean.getName());
                        context.startActivity(intent);
                    }
                });

                allClassifyItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        AllClassifyItemBean.DataBean.PiecelistBean pieceListBean = (AllClassifyItemBean.DataBean.PiecelistBean) adapter.getItem(position);
                        /*埋点*/
                        reportEvent("V118:33:"+pieceListBean.getId());
                        switch (pieceListBean.getType()) {
                            //talk
                            case "0":
                                try {
                                    Intent intent = new Intent(context, NewTalkPlayActivity.class);
                                    intent.putExtra("piece_id", Integer.parseInt(pieceListBean.getId()));
                                    intent.putExtra("goType", 1);
                                    context.startActivity(intent);
                                } catch (Exception e) {
                                }
                                break;
                            //web
                            case "1":
                                Intent browseIntent = new Intent(context, ShowWebActivity.class);
                                browseIntent.putExtra("url", pieceListBean.getShare_url())
                                        .putExtra("title", pieceListBean.getTitle())
                                        .putExtra("content", pieceListBean.getDesc())
                                        .putExtra("uid", pieceListBean.getAuthor_id())
                                        .putExtra("authimage", pieceListBean.getAuthor_image());
                                context.startActivity(browseIntent);
                                break;
                            //record
                            case "4":
                                try {
                                    Intent playintent = new Intent(context, RecordPlayActivity.class);
                                    playintent.putExtra("piece_id", Integer.parseInt(pieceListBean.getId()));
                                    context.startActivity(playintent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });

                break;
        }
    }

}

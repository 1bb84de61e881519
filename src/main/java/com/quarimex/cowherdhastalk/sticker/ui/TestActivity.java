/*
 * Hosts a StickerFragment in the R.id.fl container and receives its item clicks through
 * SubscribeListContract. An item of type 0 opens HotStickerActivity; any other item shows its data
 * URL in a long toast.
 */
package com.quarimex.cowherdhastalk.sticker.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.bean.HotStickerBean;
import com.quarimex.cowherdhastalk.sticker.StickerFragment;
import com.quarimex.cowherdhastalk.sticker.UserStickerFragment;
import com.quarimex.cowherdhastalk.utils.ToastUtils;

public class TestActivity extends AppCompatActivity implements UserStickerFragment.SubscribeListContract {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        StickerFragment stickerFragment = StickerFragment.newInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.fl,stickerFragment).commit();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        HotStickerBean.Sticker item = (HotStickerBean.Sticker) adapter.getItem(position);
        if(item != null ){
            // HotStickerActivity is started without an "enterType" extra and not for a result, so
            // it falls back to type 0 and reports a pick as a StickerSelectedEvent.
            if(item.getItemType() == 0) {
                startActivity(new Intent(this,HotStickerActivity.class));
            }else{
                ToastUtils.showLongToast(this,"->"+item.getData_url());
            }
        }
    }
}

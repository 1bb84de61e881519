/*
 * Binds the cells of a photo grid: an add-button cell and photo cells loaded from local file
 * paths. Each cell's image is resized to a third of the usable screen width. Clicks on the add
 * button and on a photo's close control go to the adapter's child click listener.
 */
package com.quarimex.cowherdhastalk.adapter.mood;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quarimex.cowherdhastalk.adapter.base.BaseMultiItemQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.quarimex.cowherdhastalk.MyApp;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.bean.mood.PhotoBean;
import com.quarimex.cowherdhastalk.utils.ScreenUtils;

import java.io.File;
import java.util.List;

public class AddPhotoAdapter extends BaseMultiItemQuickAdapter<PhotoBean, BaseViewHolder> {

    public AddPhotoAdapter(List<PhotoBean> data) {
        super(data);
        // The item type picks the layout, so each PhotoBean's type decides which cell is inflated.
        addItemType(PhotoBean.TYPE_ADD, R.layout.item_choose_mood_type_photo_add_item);
        addItemType(PhotoBean.TYPE_PHOTO, R.layout.item_choose_mood_type_photo_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, PhotoBean item) {
        convertPhoto(helper, item);
    }

    protected void convertPhoto(BaseViewHolder helper, PhotoBean item) {
        switch (helper.getItemViewType()) {
            case PhotoBean.TYPE_ADD:
                ImageView addPhptoView = helper.getView(R.id.add_photo);
                adjustImageWidth(addPhptoView);
                Glide.with(MyApp.getInstance())
                        .load(R.mipmap.icon_photo_add)
                        .into(addPhptoView);
                helper.addOnClickListener(R.id.add_photo);
                break;
            case PhotoBean.TYPE_PHOTO:
                // A photo item without a path gets no image, badge or close listener.
                if (item.getPath() != null) {
                    ImageView photoView = helper.getView(R.id.photo);
                    adjustImageWidth(photoView);
                    Glide.with(MyApp.getInstance())
                            .load(new File(item.getPath()))
                            .into(photoView);
                    ImageView ivGifCorner = helper.getView(R.id.iv_say_corner);
                    // The badge shows when ".gif" appears anywhere in the path, not only at its
                    // end.
                    if (item.getPath().contains(".gif")) {
                        ivGifCorner.setVisibility(View.VISIBLE);
                    } else {
                        ivGifCorner.setVisibility(View.GONE);
                    }
                    helper.addOnClickListener(R.id.close);
                }
                break;
        }
    }

    private void adjustImageWidth(ImageView imageView) {
        // The cast requires the image view to sit in a ConstraintLayout; any other parent throws
        // ClassCastException.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        int screenWidth = ScreenUtils.getScreenWidth(imageView.getContext());
        // A third of the screen width minus 17 dp, twice 12 dp and 10 dp of margins; e.g. with a
        // 1080 px screen where dp2px gives 51, 36 and 30 px, the width is (1080 - 51 - 72 - 30) /
        // 3 = 309 px.
        layoutParams.width = (int) ((screenWidth -
                ScreenUtils.dp2px(imageView.getContext(), 17F) -
                ScreenUtils.dp2px(imageView.getContext(), 12F) * 2 -
                ScreenUtils.dp2px(imageView.getContext(), 10F)) * 1.0 / 3);
        imageView.requestLayout();
    }
}

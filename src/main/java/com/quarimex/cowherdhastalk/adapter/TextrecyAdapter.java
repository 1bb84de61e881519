/*
 * Shows only the cover image of each MostNewBean.DataBean in square item_most_new cells, half the
 * screen width minus 20dp. onCreateViewHolder and onBindViewHolder hand off to
 * createImageViewHolder and bindImageViewHolder, and the holder loads the image for its position
 * from dataList with Glide.
 */
package com.quarimex.cowherdhastalk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.bean.MostNewBean;
import com.quarimex.cowherdhastalk.utils.DensityUtils;

import java.util.List;

public class TextrecyAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Kept by reference; item count and image URLs are read from it at bind time.
     */
    private List<MostNewBean.DataBean> dataList;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always returns an ImageViewHolder.
        bindImageViewHolder((ImageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; all items share one layout.
        return createImageViewHolder(parent, viewType);
    }

    public TextrecyAdapter(Context context, List<MostNewBean.DataBean> dataList) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.dataList = dataList;

    }

    public ImageViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        View view = inflater.inflate(R.layout.item_most_new, parent, false);
        // Width and height are equal. If dp2px gives 60 pixels for 20dp, a 1080-pixel-wide screen
        // gives (1080 - 60) / 2 = 510, a 510x510 cell.
        view.setLayoutParams(new RelativeLayout.LayoutParams((dm.widthPixels - DensityUtils.dp2px(context, 20)) / 2, (dm.widthPixels - DensityUtils.dp2px(context, 20)) / 2));
        return new ImageViewHolder(view);
    }

    public void bindImageViewHolder(ImageViewHolder imageViewHolder, int pos) {
        imageViewHolder.loadImage(pos);
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            // Only iv_new_bg is used; the rest of item_most_new stays as inflated.
            imageView = (ImageView) itemView.findViewById(R.id.iv_new_bg);
        }

        public void loadImage(int pos) {
            Glide.with(context)
                    .load(dataList.get(pos).getImage())
                    .into(imageView);
        }
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }
}

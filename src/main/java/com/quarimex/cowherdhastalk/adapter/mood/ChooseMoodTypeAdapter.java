/*
 * Drives a composer list whose rows are a text box, buttons to add photos or a link, a nested
 * photo grid and a preview of the chosen link. The typed text and the bound link are kept in
 * fields for the hosting activity to read, and each text change asks the activity to refresh its
 * publish button. The photo row builds its inner grid once and refills it from the row's paths on
 * every bind. Clicks in that grid come back through onItemChildClick, which asks the activity to
 * remove photos or open the picker.
 */
package com.quarimex.cowherdhastalk.adapter.mood;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quarimex.cowherdhastalk.adapter.base.BaseMultiItemQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.quarimex.cowherdhastalk.MyApp;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.bean.mood.ChooseLinkBean;
import com.quarimex.cowherdhastalk.bean.mood.ChooseMoodTypeBean;
import com.quarimex.cowherdhastalk.bean.mood.PhotoBean;
import com.quarimex.cowherdhastalk.ui.mood.ChooseMoodTypeActivity;
import com.quarimex.cowherdhastalk.utils.ScreenUtils;
import com.quarimex.cowherdhastalk.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseMoodTypeAdapter extends BaseMultiItemQuickAdapter<ChooseMoodTypeBean, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {

    private ChooseMoodTypeActivity activity;
    /**
     * Column count of the inner photo grid, shared by its layout manager and its spacing
     * decoration.
     */
    public static final int PHOTO_SPAN_COUNT = 3;
    private RecyclerView photoRecyclerView;
    private PhotoGridInset gridInset;
    private AddPhotoAdapter photoAdapter;
    /**
     * Backing list of the inner photo grid; it is passed to the inner adapter when that adapter is
     * created and again on every bind.
     */
    private List<PhotoBean> photos;
    private String text = "";
    private ChooseLinkBean.DataBean link;

    public ChooseMoodTypeAdapter(List<ChooseMoodTypeBean> data, ChooseMoodTypeActivity activity) {
        super(data);
        addItemType(ChooseMoodTypeBean.EDIT_TEXT, R.layout.item_choose_mood_type_edit_text);
        addItemType(ChooseMoodTypeBean.CHOOSE_TYPE, R.layout.item_choose_mood_type_choose);
        addItemType(ChooseMoodTypeBean.TYPE_PHOTO, R.layout.item_choose_mood_type_photo);
        addItemType(ChooseMoodTypeBean.TYPE_LINK, R.layout.item_choose_mood_type_link);

        this.activity = activity;
        initPhotos();
    }

    private void initPhotos() {
        photos = new ArrayList<>();
    }

    @Override
    protected void convert(BaseViewHolder helper, ChooseMoodTypeBean item) {
        convertItem(helper, item);
    }

    protected void convertItem(BaseViewHolder helper, ChooseMoodTypeBean item) {
        switch (helper.getItemViewType()) {
            case ChooseMoodTypeBean.EDIT_TEXT:
                EditText editText = helper.getView(R.id.edit_text);
                // The watcher from an earlier bind is removed before a new one is added, so a
                // rebound EditText keeps only one watcher.
                Object oldWatcher = editText.getTag(R.id.edit_text);
                if (oldWatcher instanceof TextWatcher) {
                    editText.removeTextChangedListener((TextWatcher) oldWatcher);
                }
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        text = s.toString();
                        // The field is set before the refresh, so any read of getText during the
                        // refresh sees the new text.
                        activity.refreshPublishButton();
                        // Shown on every edit while the text is 300 characters or longer,
                        // including the edit that reaches 300.
                        if (s.toString().length() >= 300) {
                            ToastUtils.showLongToast(mContext, "抱歉，最多输入300字");
                        }
                    }
                };
                editText.addTextChangedListener(watcher);
                // The watcher is stored under the view's own id, so the next bind can find and
                // remove it.
                editText.setTag(R.id.edit_text, watcher);
                break;
            case ChooseMoodTypeBean.CHOOSE_TYPE:
                // Only registers the two buttons for child clicks; what they do is up to this
                // adapter's child click listener.
                helper.addOnClickListener(R.id.add_photo);
                helper.addOnClickListener(R.id.add_link);
                break;
            case ChooseMoodTypeBean.TYPE_PHOTO:
                // gridInset doubles as a first-bind flag, so the layout manager, decoration and
                // adapter are set up once and rebinding does not stack decorations.
                if (gridInset == null) {
                    photoRecyclerView = helper.getView(R.id.recycler_view);
                    photoRecyclerView.setLayoutManager(new GridLayoutManager(helper.itemView.getContext(), PHOTO_SPAN_COUNT));
                    gridInset = new PhotoGridInset(PHOTO_SPAN_COUNT, ScreenUtils.dp2px(photoRecyclerView.getContext(), 2F), false);

                    photoAdapter = new AddPhotoAdapter(photos);
                    photoRecyclerView.addItemDecoration(gridInset);
                    photoRecyclerView.setAdapter(photoAdapter);
                    photoAdapter.setOnItemChildClickListener(this);
                }
                photos.clear();
                List<String> paths = item.getPath();
                for (String path : paths) {
                    PhotoBean tempPhoto = new PhotoBean(PhotoBean.TYPE_PHOTO);
                    tempPhoto.setPath(path);
                    photos.add(tempPhoto);
                }

                // Below the activity's limit the grid gets a trailing add cell, so 4 paths give 5
                // cells; at the limit only the photos show.
                if (paths.size() < ChooseMoodTypeActivity.MAX_PHOTO_COUNT) {
                    photos.add(new PhotoBean(PhotoBean.TYPE_ADD));
                }

                photoAdapter.setNewData(photos);
                break;
            case ChooseMoodTypeBean.TYPE_LINK:
                helper.addOnClickListener(R.id.link_close);
                link = item.getLink();
                Glide.with(MyApp.getInstance()).load(link.getImage()).into((ImageView) helper.getView(R.id.image));
                Glide.with(MyApp.getInstance()).load(link.getAuthor_image()).into((ImageView) helper.getView(R.id.image_head));
                helper.setText(R.id.item_title, link.getTitle());
                helper.setText(R.id.author_name, link.getAuthor());
                break;
        }
    }

    /**
     * Handles child clicks from the inner photo grid, which registered this adapter as its
     * listener.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.close:
                // A two-cell grid is treated as the last photo plus the add cell: the list is
                // emptied and the activity clears all photos, while a larger grid removes only the
                // clicked position.
                if (photos.size() == 2) {
                    photos.clear();
                    activity.clearPhotos();
                } else {
                    activity.removePhoto(position);
                }
                break;
            case R.id.add_photo:
                // The cell count minus the add cell is the number of photos already chosen; e.g. 3
                // photos plus the add cell pass 3.
                activity.openPhotoPicker(photos.size() - 1);
                break;
        }
    }

    public String getText() {
        return text;
    }

    public ChooseLinkBean.DataBean getLink() {
        return link;
    }
}

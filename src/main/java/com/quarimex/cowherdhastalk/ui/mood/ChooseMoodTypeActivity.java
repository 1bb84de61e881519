/*
 * Builds the screen for composing a short post made of text plus either photos or one chosen link,
 * and publishes it. moodItems always holds two rows: row 0 is the text editor, and row 1 is a slot
 * that switches between the type chooser, a photo row and a link card as results come back from
 * the photo picker or SelectedLinkActivity through onActivityResult. refreshPublishButton decides
 * from that state whether publishing is allowed. A tap on publish runs publish; for photos, that
 * compresses the non-GIF images, uploads every file, turns the returned URLs into a JSON style
 * list and calls publishMood. The publishing flag and the loading dialog span this whole async
 * chain and are reset on the failure branches, while on success a dialog chooses where to go next
 * from fromType.
 */
package com.quarimex.cowherdhastalk.ui.mood;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.quarimex.cowherdhastalk.GlideImageEngine;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.mood.ChooseMoodTypeAdapter;
import com.quarimex.cowherdhastalk.bean.ReturnUrl;
import com.quarimex.cowherdhastalk.bean.mood.ChooseLinkBean;
import com.quarimex.cowherdhastalk.bean.mood.ChooseMoodTypeBean;
import com.quarimex.cowherdhastalk.bean.mood.PublishMoodResultBean;
import com.quarimex.cowherdhastalk.bean.mood.PublishMoodStyleBean;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.http.rxvolley.client.RequestParams;
import com.quarimex.cowherdhastalk.model.CloseUserDetailEvent;
import com.quarimex.cowherdhastalk.model.FinishEvent;
import com.quarimex.cowherdhastalk.model.IntValueHolder;
import com.quarimex.cowherdhastalk.model.SayPublishedEvent;
import com.quarimex.cowherdhastalk.ui.author.NewUserDetailActivity;
import com.quarimex.cowherdhastalk.ui.upload.UploadContract;
import com.quarimex.cowherdhastalk.ui.upload.UploadModelImpl;
import com.quarimex.cowherdhastalk.ui.upload.UploadPresenterImpl;
import com.quarimex.cowherdhastalk.utils.StringUtils;
import com.quarimex.cowherdhastalk.utils.ToastUtils;
import com.quarimex.cowherdhastalk.record.ui.LoadingDialog;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zxy.tiny.Tiny;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChooseMoodTypeActivity extends AppCompatActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, UploadContract.UploadView {

    // 跳转相册选择图片
    private static final int REQUEST_CODE_PHOTO = 1;
    // 选择链接
    private static final int REQUEST_CODE_LINK = 100;
    // 可选择的图片最大数量
    public static final int MAX_PHOTO_COUNT = 9;

    private ViewGroup rootView;
    private View backView; // 关闭
    private TextView publishView;
    private ChooseMoodTypeAdapter adapter;
    private RecyclerView recyclerView;
    private List<ChooseMoodTypeBean> moodItems;

    private int fromType;
    private int userId;
    private SharedPreferences preferences;
    private int topicId; // 主题的id
    private LoadingDialog loadingDialog;
    private List<String> selectedPaths;
    /**
     * Only the starting value; openPhotoPicker recomputes it from MAX_PHOTO_COUNT minus the paths
     * already chosen before each pick.
     */
    private int remainingPhotoCount = MAX_PHOTO_COUNT; // 可选的图片数量
    private Dialog deleteDialog; // 放弃发表Dialog

    /**
     * Holds every file for one upload request, not only GIFs: GIFs are added as they are, then the
     * compressed outputs of the other images. It is cleared at the start of each compress pass.
     */
    private List<File> gifFiles = new ArrayList<>();
    private List<String> uploadedUrls; // 上传之后的返回信息
    private List<File> imageFiles = new ArrayList<>();
    private UploadContract.UploadModel model;
    private UploadContract.UploadPresenter presenter;
    /**
     * Set before the async publish chain starts and cleared on failure or when the success dialog
     * is cancelled; onClick ignores publish taps while it is true.
     */
    private boolean publishing = false; // 是否在发表中
    /**
     * Written only by refreshPublishButton; it also decides whether the back button asks for
     * confirmation.
     */
    private boolean publishEnabled = false; // 发布按钮是否可用

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_mood_type);

        // 全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // bindViews must run first because initListeners and initAdapter use the views it finds.
        bindViews();
        initListeners();
        initAdapter();

    }

    private void bindViews() {
        rootView = findViewById(R.id.root_view);
        backView = findViewById(R.id.back);
        publishView = findViewById(R.id.publish);
        recyclerView = findViewById(R.id.recyclerView);
    }

    private void initListeners() {
        // Registered here and unregistered in onDestroy so the FinishEvent subscriber receives
        // events while the screen exists.
        EventBus.getDefault().register(this);
        preferences = getSharedPreferences("Cookie", MODE_PRIVATE);
        loadingDialog = new LoadingDialog(this, "玩命加载中...", true);

        backView.setOnClickListener(this);
        publishView.setOnClickListener(this);
        recyclerView.setOnClickListener(this);
    }

    private void initAdapter() {
        // fromType picks the navigation after a successful publish, userId is passed on to
        // NewUserDetailActivity when fromType is 2, and a topicId above 0 is sent as topic_id.
        fromType = getIntent().getIntExtra("fromType", 0);
        userId = getIntent().getIntExtra("userId", 0);
        topicId = getIntent().getIntExtra("topic_id", 0);

        // 压缩 初始化
        Tiny.getInstance().init(getApplication());

        model = new UploadModelImpl();
        // This activity is the presenter's view; its showResult and showError callbacks only log.
        presenter = new UploadPresenterImpl(this, model);

        moodItems = new ArrayList<>();
        selectedPaths = new ArrayList<>();

        // 默认item
        moodItems.add(new ChooseMoodTypeBean(ChooseMoodTypeBean.EDIT_TEXT));
        // Row 1 is the swappable slot, and the rest of the class reads and replaces index 1
        // directly, so the list must keep exactly these two positions.
        moodItems.add(new ChooseMoodTypeBean(ChooseMoodTypeBean.CHOOSE_TYPE));

        adapter = new ChooseMoodTypeAdapter(moodItems, this);
        adapter.setOnItemChildClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.back:
                // When there is something to lose, back first asks whether to discard it;
                // otherwise it leaves at once.
                if (publishEnabled) {
                    showDiscardDialog(R.layout.del_story_dialog);
                } else {
                    onBackPressed();
                }

                break;

            case R.id.publish:
                // The flag check drops repeated taps while a publish is in flight.
                if (publishEnabled && !publishing) {
                    publishing = true;
                    loadingDialog.show();
                    publish(); // 发表
                }
                break;

            default:
                break;

        }

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        int id = view.getId();

        switch (id) {

            case R.id.add_photo:
                // Opens the picker limited to however many photo slots remain.
                openPhotoPicker(0);
                break;

            case R.id.add_link:
                // The chosen item comes back in onActivityResult under REQUEST_CODE_LINK as the
                // "link" extra set by SelectedLinkActivity.
                startActivityForResult(new Intent(this, SelectedLinkActivity.class), REQUEST_CODE_LINK);
                break;

            case R.id.link_close:
                // 清空数据
                clearPhotos();
                break;

            default:
                break;

        }
    }

    /**
     * 刷新系统相册中的文件
     *
     * @param context 上下文
     * @param paths   文件路径
     */
    public static void scanFiles(Context context, String... paths) {

        // Asks the system media scanner to index the given paths; the completion callback only
        // logs each path and its content URI.
        MediaScannerConnection.scanFile(context.getApplicationContext(), paths, null,
                new MediaScannerConnection.MediaScannerConnectionClient() {

                    @Override
                    public void onMediaScannerConnected() {
                    }

                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("123456 -- path ", path);
                        Log.i("123456 -- uri", String.valueOf(uri));
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.i("123456", "1");
        // Runs on every result, including cancels and other request codes, before the request code
        // is checked.
        scanFiles(this, Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES);

        if (requestCode == REQUEST_CODE_PHOTO && resultCode == RESULT_OK) {
            // 选择图片结果
            List<Uri> selected = Matisse.obtainResult(data);
            List<String> paths = Matisse.obtainPathResult(data);

            for (Uri uri : selected) {
                Log.i("123456 -> ", uri.toString());
            }

            for (String uri : paths) {
                Log.i("123456 -> --", uri);
            }


            if (paths != null && paths.size() > 0) {
                // New picks are appended to earlier ones: 3 earlier paths plus 4 new ones give 7,
                // and the new photo row shows all of them.
                selectedPaths.addAll(paths);

                ChooseMoodTypeBean item = new ChooseMoodTypeBean(ChooseMoodTypeBean.TYPE_PHOTO);
                item.setPath(selectedPaths);
                // Replaces whatever row 1 held, including a link card, so photos and a link never
                // coexist.
                moodItems.set(1, item);

                adapter.setNewData(moodItems);
                refreshPublishButton();
            }

        } else if (requestCode == REQUEST_CODE_LINK && resultCode == RESULT_OK) {
            // 选择链接
            if (data != null) {
                ChooseMoodTypeBean item = new ChooseMoodTypeBean(ChooseMoodTypeBean.TYPE_LINK);

                // The Parcelable that SelectedLinkActivity's confirm handler put under "link".
                ChooseLinkBean.DataBean selectItem = data.getParcelableExtra("link");

                item.setLink(selectItem);

                moodItems.set(1, item);

                adapter.setNewData(moodItems);
                refreshPublishButton();
            }
        }
    }

    /**
     * 打开图片选择器
     */
    public void openPhotoPicker(int position) {

        // Example: with 3 photos already chosen, 9 - 3 = 6 more may be picked; at 9 the picker
        // does not open at all.
        remainingPhotoCount = MAX_PHOTO_COUNT - selectedPaths.size();
        Log.i("123456", "mMaxCount -> " + remainingPhotoCount);

        if (remainingPhotoCount > 0) {
            // Accepts JPEG, PNG and GIF, allows camera capture saved through the given file
            // provider authority, and returns under REQUEST_CODE_PHOTO.
            Matisse.from(this)
                    .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                    .countable(true)
                    .maxSelectable(remainingPhotoCount)  // 设置可选的图片张数
                    .capture(true)
                    .captureStrategy(new CaptureStrategy(true, "com.quarimex.cowherdhastalk.fileprovider"))
                    .restrictOrientation(-1)
                    .thumbnailScale(0.85f)
                    .imageEngine(new GlideImageEngine())
                    .forResult(REQUEST_CODE_PHOTO);
        }

    }

    public void clearPhotos() {
        selectedPaths.clear();
        // Restoring the chooser lets refreshPublishButton disable publishing again when the text
        // is also empty.
        moodItems.set(1, new ChooseMoodTypeBean(ChooseMoodTypeBean.CHOOSE_TYPE));

        adapter.notifyDataSetChanged();
        refreshPublishButton();
    }

    public void removePhoto(int position) {
        // Removes by index from selectedPaths and rebuilds row 1 from what remains. Removing the
        // last photo leaves an empty photo row rather than the chooser, and publish treats that as
        // nothing to send.
        selectedPaths.remove(position);

        ChooseMoodTypeBean item = new ChooseMoodTypeBean(ChooseMoodTypeBean.TYPE_PHOTO);
        item.setPath(selectedPaths);

        moodItems.set(1, item);
        adapter.setNewData(moodItems);
    }

    /**
     * 根据 item 的类型，判断是那种发表类型
     */
    private void publish() {

        // Text typed into the editor row, read through the adapter.
        String content = adapter.getText(); // 获取内容

        // The type of row 1 selects the branch: chooser means text only, otherwise photos or a
        // link.
        int editType = moodItems.get(1).getItemType();

        switch (editType) {

            // 文本
            case ChooseMoodTypeBean.CHOOSE_TYPE:
                // Text-only posts need non-empty text; otherwise the busy state is undone and
                // nothing is sent.
                if (content != null && content.length() > 0) {
                    publishMood(content, null); // 发表说说
                } else {
                    Log.i("123456", "说说内容为空");
                    publishing = false;
                    loadingDialog.dismiss();
                }
                break;

            // 图文
            case ChooseMoodTypeBean.TYPE_PHOTO:

                // With every photo removed nothing is sent; publishing and the loading dialog are
                // reset so the button works again.
                if (selectedPaths != null && selectedPaths.size() > 0) {
                    compressAndUploadPhotos(); // 压缩图片之后上传
                } else {
                    publishing = false;
                    loadingDialog.dismiss();
                }

                break;

            // 链接
            case ChooseMoodTypeBean.TYPE_LINK:

                ChooseLinkBean.DataBean link = adapter.getLink(); // 选中的链接

                if (link != null) {
                    // The attachment is a one-element JSON array holding a style bean of type 1
                    // whose content is the link id as text; for example, id 42 gives content "42".
                    PublishMoodStyleBean styleBean = new PublishMoodStyleBean();
                    List<PublishMoodStyleBean> data = new ArrayList<>();
                    styleBean.setSsa_type(1); // 链接类型为1
                    styleBean.setSsa_content(String.valueOf(link.getId()));

                    // 设置 style 字段
                    data.add(styleBean);
                    // The text may be empty here; publishMood sends only the non-empty parts.
                    publishMood(adapter.getText(), new Gson().toJson(data)); // 发表说说
                }

                break;

            default:
                break;

        }
    }

    private void compressAndUploadPhotos() {
        // GIF paths are removed below from a copy of selectedPaths, so the user's selection is
        // kept intact after a publish attempt.
        if (selectedPaths == null || selectedPaths.size() == 0) {
            publishing = false;
            loadingDialog.dismiss();
            return;
        }

        try {
            Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();

            gifFiles.clear();
            List<String> toCompress = new ArrayList<>(selectedPaths);

            // gif 不压缩，直接加入上传列表
            for (Iterator<String> iterator = toCompress.iterator(); iterator.hasNext(); ) {
                String path = iterator.next();

                // The match is a case-sensitive substring test on ".gif", so any other path goes
                // through compression.
                if (path.contains(".gif")) {
                    gifFiles.add(new File(path));
                    iterator.remove();
                }
            }

            // When every photo is a GIF, compression is skipped and the upload starts directly.
            if (toCompress.isEmpty()) {
                uploadGifsAndPublish();
            } else {
                // Compression is asynchronous; the callback continues the chain once all files are
                // done.
                Tiny.getInstance()
                        .source(toCompress.toArray(new String[toCompress.size()]))
                        .batchAsFile()
                        .withOptions(options)
                        .batchCompress(new com.zxy.tiny.callback.FileBatchCallback() {

                            @Override
                            public void callback(boolean isSuccess, String[] outfile, Throwable t) {

                                // If compression fails, nothing is uploaded and the busy state
                                // is reset. gifFiles ends up holding every file to upload, not
                                // only GIFs.
                                if (isSuccess) {
                                    // Compressed outputs are appended after the GIFs, so upload
                                    // order can differ from selection order: for a.jpg, b.gif,
                                    // c.png, b.gif is sent first, followed by the two compressed
                                    // outputs.
                                    for (int i = 0; i < outfile.length; i++) {
                                        gifFiles.add(new File(outfile[i]));
                                        Log.i("123456", outfile[i]);
                                    }
                                } else {
                                    ToastUtils.showLongToast(ChooseMoodTypeActivity.this, "发布失败");
                                    publishing = false;
                                    loadingDialog.dismiss();
                                    return;
                                }

                                uploadGifsAndPublish();
                            }
                        });
            }

        } catch (Exception e) { // 异常时，上传接口
            // An exception while setting up compression still leads to an upload of whatever
            // gifFiles holds at that point.
            uploadGifsAndPublish();
        }
    }

    /**
     * 上传图片之后发表
     */
    private void uploadGifsAndPublish() {
        // Sends every file in gifFiles in one request; the response carries the list of stored
        // URLs.
        ApiClient.getInstance().uploadImages(gifFiles, new JsonResponseCallback<ReturnUrl>() {

            @Override
            public void onResult(ReturnUrl response) {

                // 上传成功
                if (response.getResult() == 0 && response.getData() != null) {
                    Log.i("123456", response.getData().toString());

                    uploadedUrls = response.getData(); // 返回信息

                    // 发布图文接口
                    List<PublishMoodStyleBean> data = new ArrayList<>();

                    // Each returned URL becomes one style entry of type 0, in response order; for
                    // example, 3 URLs give a 3-element array.
                    for (int i = 0; i < response.getData().size(); i++) {
                        PublishMoodStyleBean styleBean = new PublishMoodStyleBean();
                        String photoUrl = response.getData().get(i);
                        styleBean.setSsa_type(0);
                        styleBean.setSsa_content(photoUrl);
                        data.add(styleBean);
                    }

                    // 设置 style 字段
                    publishMood(adapter.getText(), new Gson().toJson(data)); // 发表说说

                } else {
                    publishing = false;
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Log.i("123456", errorMsg);
                publishing = false;
                loadingDialog.dismiss();
            }
        });

    }

    private void publishMood(String content, String attach) {
        publishing = true;
        final RequestParams params = ApiClient.getInstance().buildParams();

        // Nothing is sent when both the text and the attachment are empty.
        if (StringUtils.isEmpty(content) && StringUtils.isEmpty(attach)) {
            return;
        }

        // topic_id is sent only for a positive id; the default of 0 means no topic.
        if (topicId > 0) {
            params.put("topic_id", topicId);
        }

        if (!StringUtils.isEmpty(attach)) {
            params.put("ss_attach_list", attach);
        }

        if (!StringUtils.isEmpty(content)) {
            params.put("ss_content", content);
        }

        // On success the flag stays true until the success dialog is cancelled, which keeps
        // publish from firing again behind the dialog.
        ApiClient.getInstance().addSs(params, new JsonResponseCallback<PublishMoodResultBean>() {

            @Override
            public void onResult(PublishMoodResultBean response) {
                // Result 0 means the post was accepted; other codes show a failure toast and allow
                // another try.
                if (response.getResult() == 0) {
                    Log.i("123456", "发布成功");
                    showPublishSuccessDialog();
                } else {
                    Log.i("123456", "发布失败 - > result - > " + response.getResult());
                    ToastUtils.showLongToast(ChooseMoodTypeActivity.this, "发布失败");
                    publishing = false;
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Log.i("123456", errorMsg);

                // Error code -1 is reported as a network error and every other code as a publish
                // failure.
                if (errorCode == -1) {
                    ToastUtils.showLongToast(ChooseMoodTypeActivity.this, "网络错误");
                } else {
                    ToastUtils.showLongToast(ChooseMoodTypeActivity.this, "发布失败");
                }

                publishing = false;
                loadingDialog.dismiss();
            }
        });

    }


    @Override
    public void showResult(ReturnUrl response) {
        Log.i("123456", "成功");
    }

    @Override
    public void showError(String errorMsg) {
        Log.i("123456", errorMsg);
    }

    /**
     * 显示发布成功的dialog
     */
    private void showPublishSuccessDialog() {
        // Posted before the dialog is built, so subscribers hear about the new post even when the
        // dialog cannot be shown.
        EventBus.getDefault().post(new SayPublishedEvent());

        final PublishSuccessDialog dialog = new PublishSuccessDialog(this, R.style.PublishDialog);
        dialog.setCanceledOnTouchOutside(false); //触摸屏幕时，不取消dialog
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Showing a dialog window for a finishing or destroyed activity would fail, so the dialog
        // is only shown while the activity is alive.
        if (!isFinishing() && !isDestroyed()) {
            dialog.show();
        }

        dialog.setOnWindowItemClickListener(new PublishSuccessDialog.OnWindowItemClickListener() {

            @Override
            public void onWindowItemClick() {
                dialog.cancel();
                // fromType 1 just closes; fromType 2 closes any user detail screen through an
                // event and opens a fresh one for userId; fromType 3 posts IntValueHolder(0) and
                // closes; any other value just closes.
                if (fromType == 1) {
                    finish();
                } else if (fromType == 2) {
                    EventBus.getDefault().post(new CloseUserDetailEvent());
                    finish();
                    startActivity(new Intent(ChooseMoodTypeActivity.this, NewUserDetailActivity.class)
                            .putExtra("fromType", 1)
                            .putExtra("author_id", userId));
                } else if (fromType == 3) {
                    EventBus.getDefault().post(new IntValueHolder(0));
                    finish();
                } else {
                    finish();
                }
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // Fires on dialog.cancel() in the item handler too, so the flag is cleared on
                // every way out of the dialog.
                publishing = false;
            }
        });
    }

    public void refreshPublishButton() {

        // 有文字、图片或链接的时候，发布按钮为可点击状态
        if (StringUtils.isEmpty(adapter.getText()) && moodItems.get(1).getItemType() == ChooseMoodTypeBean.CHOOSE_TYPE) {
            publishEnabled = false;
            publishView.setTextColor(getResources().getColor(android.R.color.darker_gray));
        } else {
            publishEnabled = true;
            publishView.setTextColor(getResources().getColor(R.color.color_title_text_color));
        }

    }

    /**
     * 放弃发表dialog
     *
     * @param layoutId 布局
     */
    private void showDiscardDialog(int layoutId) {
        // Reuses the delete-story layout with its texts replaced, and hides the extra tip line.
        View inflate = LayoutInflater.from(this).inflate(layoutId, null);
        deleteDialog = new AlertDialog.Builder(this).create();

        TextView tvUser = inflate.findViewById(R.id.tv_del_user_list);
        TextView tvDelTip = inflate.findViewById(R.id.tv_del_tip);
        Button btnDel = inflate.findViewById(R.id.btn_que_del_story);
        Button btnCancel = inflate.findViewById(R.id.btn_cancel_del_story);

        tvUser.setText("你要放弃发表吗？");
        tvDelTip.setVisibility(View.GONE);
        btnDel.setText("放弃");
        btnCancel.setText("继续编辑");

        // "放弃" leaves the screen through onBackPressed and then closes the dialog.
        inflate.findViewById(R.id.btn_que_del_story).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();
                deleteDialog.dismiss();
            }
        });

        inflate.findViewById(R.id.btn_cancel_del_story).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                deleteDialog.dismiss();
            }
        });

        // The window is adjusted after show, and setContentView on the window then replaces the
        // AlertDialog's own content with the inflated layout.
        deleteDialog.show();
        deleteDialog.setCancelable(true);
        Window window1 = deleteDialog.getWindow();
        window1.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = deleteDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // Example: on a 1080 px wide screen the dialog becomes 864 px wide.
        p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕宽度的0.8
        deleteDialog.getWindow().setAttributes(p);
        deleteDialog.getWindow().setGravity(Gravity.CENTER);
        deleteDialog.setCanceledOnTouchOutside(true);
        deleteDialog.getWindow().setContentView(inflate);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishEvent event) {
        // Lets other screens close this one by posting a FinishEvent.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Shows one challenge: a header with its cover, title, sponsor and count, above a two-column grid
 * of its pieces loaded 20 at a time with pull-to-refresh and load-more. From it the user can share
 * the challenge to a social platform, or join it. Joining downloads the challenge's piece file,
 * reads it as JSON into a RecordInfoBean, downloads its background music when there is any, and
 * then opens RecordMakeActivity with the challenge, topic and father piece ids. Fields filled by
 * bindChallenge on the first successful refresh (pieceUrl, topicId, topicName, fatherPieceId,
 * share texts) feed the later share and download steps. The downloadCancelled flag links the
 * cancel button and onPause to the download callbacks. onCreate must run its steps in order: views
 * first, then the adapter, then the header, then the listeners that use the header's views.
 */
package com.quarimex.cowherdhastalk.ui.challenge;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.ChallengeAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.bean.ChallengeInfoBean;
import com.quarimex.cowherdhastalk.bean.RecordInfoBean;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.http.rxvolley.RxVolleyDownloader;
import com.quarimex.cowherdhastalk.http.rxvolley.client.DownloadCallback;
import com.quarimex.cowherdhastalk.http.rxvolley.client.DownloadProgressListener;
import com.quarimex.cowherdhastalk.record.ui.RecordPlayActivity;
import com.quarimex.cowherdhastalk.ui.main.NewMainActivity;
import com.quarimex.cowherdhastalk.ui.record.RecordMakeActivity;
import com.quarimex.cowherdhastalk.ui.useractivity.UserLoginActivity;
import com.quarimex.cowherdhastalk.utils.AppStartRequester;
import com.quarimex.cowherdhastalk.utils.DownloadUtils;
import com.quarimex.cowherdhastalk.utils.ShareUtils;
import com.quarimex.cowherdhastalk.utils.StorageUtils;
import com.quarimex.cowherdhastalk.utils.ToastUtils;
import com.quarimex.cowherdhastalk.widget.MyStaggeredGridLayoutManager;
import com.quarimex.cowherdhastalk.widget.SpacesItemDecoration;
import com.quarimex.cowherdhastalk.widget.dialog.BindPhoneDialog;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click, refresh and load-more listener, so the views and the swipe layout
 * register this instance directly.
 */
public class ChallengeActivity extends AppCompatActivity implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener
{

    /**
     * These are filled by bindChallenge and used for the share text and the RecordMakeActivity
     * extras. They stay null until a refresh response with result 0 has been bound.
     */
    private  String  challengeName, sponsorName,  recordFilePath, topicName;
    /**
     * pieceUrl comes from the challenge response. downloadPath is built from it in prepareDownload
     * and then read back after the download completes.
     */
    private String challengeImageUrl, shareUrl, downloadPath, pieceUrl;
    private ImageView coverView, shareView, backView, shareTopView, challengeView, cancelDownloadView;
    private TextView challengeTitleView, authorNameView, challengeCountView, wechatView, momentsView, qqView, qzoneView, weiboView,
            timeView, subtitleView, downloadProgressText;
    /**
     * pageOffset moves in steps of pageSize. challengeIdFromIntent is the id sent to the server,
     * and challengeId is the id the response returns. fatherPieceId comes from the intent when
     * fromType is 0 and from the root piece id when fromType is 1; for any other fromType it stays
     * 0. goType 2 changes what back does.
     */
    private int pageOffset = 0, pageSize = 20, challengeId, rootPieceId, challengeIdFromIntent, fatherPieceId, topicId, fromType, goType;
    private SwipeToLoadLayout swipeLayout;
    private UMImage shareImage;
    private RecyclerView recyclerView;
    private ImageView challengeBgView, avatarView;
    private View headerBgView;
    /**
     * Set to true by the cancel button (after a delay) and by onPause, and set to false whenever a
     * download starts. The completion callbacks check it and open nothing when it is true.
     */
    private boolean downloadCancelled;
    /**
     * Holds the "islogin" and "phone" entries that gate the join buttons.
     */
    private SharedPreferences cookiePrefs;
    private BindPhoneDialog bindPhoneDialog;
    private LayoutInflater inflater;
    private View headerView;
    private MyStaggeredGridLayoutManager layoutManager;
    private BottomSheetDialog shareDialog;
    private ChallengeAdapter adapter;
    private RecordInfoBean recordInfo;
    private RelativeLayout progressRecordLayout, downloadProgressLayout;


    /**
     * Numbered 0 to 4 by platform and appended to the event string sent through
     * AppStartRequester.fetchAppStart when a share button is pressed.
     */
    private int shareChannel = 0;
    /**
     * The same list instance is handed to the adapter. It is cleared and appended in place, and
     * every change is followed by notifyDataSetChanged.
     */
    List<ChallengeInfoBean.DataBean.PiecesBean> pieces = new ArrayList<>();

    /**
     * Reports each share outcome as a toast that begins with the platform's name.
     */
    UMShareListener shareListener = new UMShareListener()
    {
        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform)
        {

            ToastUtils.showToast(ChallengeActivity.this, platform + "分享成功啦");
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t)
        {
            ToastUtils.showToast(ChallengeActivity.this, platform + "分享失败啦");
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform)
        {
            ToastUtils.showToast(ChallengeActivity.this, platform + "分享取消啦");
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up views in it.
        setContentView(R.layout.activity_challenge);
        // initData uses swipeLayout and recyclerView from initViews. readIntent inflates the
        // header, which bindListeners needs for challengeView and headerBgView.
        initViews();
        initData();
        readIntent();
        bindListeners();
    }

    private void initViews()
    {
        swipeLayout = findViewById(R.id.swipeToLoadLayout);
        recyclerView = findViewById(R.id.swipe_target);
        backView = findViewById(R.id.iv_challenge_back);
        shareView = findViewById(R.id.iv_challenge_share);
        progressRecordLayout = findViewById(R.id.rl_progress_record);
        shareTopView = findViewById(R.id.iv_share_top);
        downloadProgressLayout = findViewById(R.id.rl_down_progress);
        cancelDownloadView = findViewById(R.id.iv_cancel_download);
        downloadProgressText = findViewById(R.id.tv_down_progress);
    }

    private void initData()
    {
        cookiePrefs = getSharedPreferences("Cookie", Context.MODE_PRIVATE);
        bindPhoneDialog = new BindPhoneDialog(this, 3);
        swipeLayout.setOnRefreshListener(ChallengeActivity.this);//刷新的监听。
        swipeLayout.setRefreshEnabled(true);//打开或者关闭刷新
        swipeLayout.setOnLoadMoreListener(ChallengeActivity.this);
        swipeLayout.setLoadMoreEnabled(true);//打开或者关闭加载更多
        adapter = new ChallengeAdapter(getApplicationContext(), pieces);
        // Two vertical columns; GAP_HANDLING_NONE keeps the grid from moving items between spans
        // to close gaps.
        layoutManager = new MyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        SpacesItemDecoration decoration = new SpacesItemDecoration(6);
        recyclerView.addItemDecoration(decoration);

    }

    private void readIntent()
    {
        AppStartRequester.fetchAppStart("V118:48");
        fromType = getIntent().getIntExtra("fromType", 0);
        goType = getIntent().getIntExtra("goType", 0);
        // Only the default entry path reads the father id from the intent. With fromType 1 it is
        // filled later from the challenge's root piece in bindChallenge.
        if (fromType == 0)
        {
            fatherPieceId = getIntent().getIntExtra("father_piece_id", 0);
        }
        // Falls back to 0 when the extra is missing; this id is what every page request and share
        // event uses.
        challengeIdFromIntent = getIntent().getIntExtra("challenge_id", 0);
        if (getIntent().getExtras() != null)
        {
        }
        // The header must exist before the first load binds into it and before bindListeners
        // attaches its click handlers.
        initHeaderView();
        // The first load is a refresh, so its response also fills the header through
        // bindChallenge.
        loadPieces(true);
    }

    private void bindListeners()
    {
        backView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        // challengeView belongs to the inflated header, not to the activity layout, which is why
        // initHeaderView has to run first.
        challengeView.setOnClickListener(this);
        shareTopView.setOnClickListener(this);
        cancelDownloadView.setOnClickListener(this);
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                // Opens the player for the piece at the clicked position in the shared pieces
                // list.
                startActivity(new Intent(getApplicationContext(), RecordPlayActivity.class)
                        .putExtra("piece_id", pieces.get(position).getId())
                );
            }
        });
        headerBgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // rootPieceId stays 0 until a challenge is bound. Both 0 and -1 are treated as
                // having no root piece, so the click does nothing.
                if(rootPieceId != 0 && rootPieceId != -1)
                    startActivity(new Intent(ChallengeActivity.this, RecordPlayActivity.class).putExtra("piece_id",rootPieceId));
            }
        });

    }

    @Override
    public void onLoadMore()
    {
        // Load-more requests the next page without clearing the list.
        loadPieces(false);
    }

    @Override
    public void onRefresh()
    {
        // Pull-to-refresh starts over from offset 0 and rebinds the header.
        loadPieces(true);
    }

    /**
     * 获取挑战作品列表
     *
     * @param refresh 是否为刷新
     */
    private void loadPieces(final boolean refresh)
    {
        // A refresh clears the list and redraws at once, so old items are gone even if the request
        // then fails.
        if (refresh)
        {
            pageOffset = 0;
            pieces.clear();
            adapter.notifyDataSetChanged();
        }
        else
        {
            // Load-more advances the offset before the request, so with pageSize 20 the offsets go
            // 0, 20, 40. The offset is rolled back when a request fails or returns a non-zero
            // result, so that page is requested again on the next load-more.
            pageOffset = pageOffset + pageSize;
        }

        // The page is chosen by pageOffset and pageSize. The response is handled through the
        // callback below, and the list changes only when the response result is 0.
        ApiClient.getInstance().listChallengePieces(pageOffset, pageSize, challengeIdFromIntent, new JsonResponseCallback<ChallengeInfoBean>()
        {
            @Override
            public void onResult(ChallengeInfoBean response)
            {
                // A result of 0 counts as success. On a refresh the header is bound first, and
                // then the page is appended to the list that was cleared before the request.
                if (response.getResult() == 0)
                {
                    if (refresh)
                    {
                        bindChallenge(response);
                    }
                    pieces.addAll(response.getData().getPieces());
                    adapter.notifyDataSetChanged();

                }
                else if (!refresh)
                {
                    pageOffset = pageOffset - pageSize;
                }
            }

            @Override
            public void onError(int errorCode, String strMsg)
            {
                if (!refresh)
                {
                    pageOffset = pageOffset - pageSize;
                }
            }

            @Override
            public void onFinish()
            {
                // Whatever the outcome, both spinners are stopped and the header view is handed to
                // the adapter here.
                super.onFinish();
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);
                adapter.addHeaderView(headerView);
            }
        });
    }

    private void initHeaderView()
    {
        inflater = LayoutInflater.from(getApplicationContext());
        // Inflated with no parent, because it joins the list only through adapter.addHeaderView
        // when a load finishes.
        headerView = inflater.inflate(R.layout.layout_challenge_top, null, false);
        challengeBgView = headerView.findViewById(R.id.iv_challenge_bg);
        challengeTitleView = headerView.findViewById(R.id.tv_challenge_title);
        authorNameView = headerView.findViewById(R.id.tv_challenge_author_name);
        challengeCountView = headerView.findViewById(R.id.tv_challenge_count);
        challengeView = headerView.findViewById(R.id.iv_challenge);
        headerBgView = headerView.findViewById(R.id.rl_bg);
    }

    private void bindChallenge(ChallengeInfoBean response)
    {
        // Copies the challenge fields that the share dialog, the header click and the download
        // path read later.
        challengeId = response.getData().getChallenge().getId();
        rootPieceId = response.getData().getChallenge().getRoot_piece_id();
        Glide.with(getApplicationContext()).load(response.getData().getChallenge().getImage()).into(challengeBgView);
        challengeName = response.getData().getChallenge().getChallenge_name();
        sponsorName = response.getData().getChallenge().getSponsor_name();
        challengeImageUrl = response.getData().getChallenge().getImage();           //分享封面，则图片为本挑战图片
        shareUrl = response.getData().getChallenge().getShare_url();
        topicName = response.getData().getChallenge().getTopic_name();
        topicId = response.getData().getChallenge().getTopic_id();

        challengeTitleView.setText(response.getData().getChallenge().getChallenge_name());
        authorNameView.setText(response.getData().getChallenge().getSponsor_name());
        // Appending "" turns the count into a String; passing an int to setText would be read as a
        // string resource id.
        challengeCountView.setText(response.getData().getChallenge().getRead_count_sum() + "");
        pieceUrl = response.getData().getChallenge().getPiece_url();                        //当前挑战作品的下载地址

        // For fromType 1 the new recording is attached to the challenge's root piece.
        if (fromType == 1)
        {
            fatherPieceId = response.getData().getChallenge().getRoot_piece_id();
        }
    }

    /*onclick 事件*/
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_challenge_back:    //返回按钮
                Log.i("isclick","222");
                this.finish();
                break;
            case R.id.iv_challenge_share:   //分享按钮
                showShareDialog();
                break;
            case R.id.iv_share_top:
                // The join flow has three cases: a user who is not logged in goes to login; a
                // logged-in user with no stored phone gets the bind-phone dialog; anyone else
                // starts the download. The iv_challenge case below is the same.
                if (cookiePrefs.getBoolean("islogin", false))
                {
                    if (TextUtils.isEmpty(cookiePrefs.getString("phone", "")))
                    {
                        bindPhoneDialog.show();
                    }
                    else
                    {
                        // Both join buttons stay disabled until a download error, the cancel
                        // button or onPause turns them back on.
                        shareTopView.setEnabled(false);
                        challengeView.setEnabled(false);
                        prepareDownload();
                    }
                }
                else
                {
                    startActivity(new Intent(getApplicationContext(), UserLoginActivity.class));
                }
                break;
            case R.id.iv_cancel_download:
                Log.i("isclick","111");
                // 取消下载
                new Handler().postDelayed(new Runnable()
                {
                    public void run()
                    {
                        downloadProgressLayout.setVisibility(View.GONE);
                        shareTopView.setEnabled(true);
                        challengeView.setEnabled(true);
                        downloadCancelled = true;
                    }
                }, 500);
                break;
            case R.id.iv_challenge:
                if (cookiePrefs.getBoolean("islogin", false))
                {
                    if (TextUtils.isEmpty(cookiePrefs.getString("phone", "")))
                    {
                        bindPhoneDialog.show();
                    }
                    else
                    {
                        shareTopView.setEnabled(false);
                        challengeView.setEnabled(false);
                        prepareDownload();
                    }
                }
                else
                {
                    startActivity(new Intent(getApplicationContext(), UserLoginActivity.class));
                }

                break;
        }
    }

    /**
     * 弹开分享对话框
     */
    private void showShareDialog()
    {
        // The share thumbnail is the challenge image when one was bound, otherwise the launcher
        // icon.
        if (!TextUtils.isEmpty(challengeImageUrl))
        {
            shareImage = new UMImage(this, challengeImageUrl);
        }
        else
        {
            shareImage = new UMImage(this, R.mipmap.ic_launcher);
        }
        shareDialog = new BottomSheetDialog(this, R.style.BottomSheetDialogStyle);
        // The dialog is shown before its window attributes are read and before its content is set.
        shareDialog.show();
        //对话框宽度铺满屏幕
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = shareDialog.getWindow().getAttributes();   //获取对话框当前的参数值
        // Stretches the bottom sheet to the full display width.
        p.width = d.getWidth();
        shareDialog.getWindow().setAttributes(p);
        shareDialog.setContentView(R.layout.layout_record_share_repeat_dialog);
        shareDialog.setCancelable(true);
        shareDialog.setCanceledOnTouchOutside(true);

        // These lookups only work after setContentView on the dialog, and bindShareButtons depends
        // on them being non-null.
        wechatView = shareDialog.findViewById(R.id.tv_wechat_click);
        momentsView = shareDialog.findViewById(R.id.tv_wechat_moments_click);
        qqView = shareDialog.findViewById(R.id.tv_qq_click);
        qzoneView = shareDialog.findViewById(R.id.tv_qq_zone_click);
        weiboView = shareDialog.findViewById(R.id.tv_weibo_click);

        bindShareButtons();

    }

    /**
     * 分享
     */
    private void bindShareButtons()
    {

        wechatView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Each platform button stores its channel number and sends it with the challenge
                // id. For example, challenge id 7 shared to moments sends "V118:49:7,1".
                shareChannel = 0;
                AppStartRequester.fetchAppStart("V118:49:" + challengeIdFromIntent + ","+ shareChannel);
                ShareUtils.ShareHelper.shareUtils.share(ChallengeActivity.this, SHARE_MEDIA.WEIXIN, shareListener,
                        "我想让你来一段这个" + "#" + challengeName + "#" + sponsorName,
                        "示例小才华，收集你的小美好", shareUrl, shareImage);
                shareDialog.dismiss();
            }
        });
        momentsView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                shareChannel = 1;
                AppStartRequester.fetchAppStart("V118:49:" + challengeIdFromIntent + ","+ shareChannel);
                ShareUtils.ShareHelper.shareUtils.share(ChallengeActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, shareListener,
                        "我想让你来一段这个" + "#" + challengeName + "#" + sponsorName,
                        "示例小才华，收集你的小美好", shareUrl, shareImage);
                shareDialog.dismiss();
            }
        });
        qqView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                shareChannel = 2;
                AppStartRequester.fetchAppStart("V118:49:" + challengeIdFromIntent + ","+ shareChannel);
                ShareUtils.ShareHelper.shareUtils.share(ChallengeActivity.this, SHARE_MEDIA.QQ, shareListener,
                        "我想让你来一段这个" + "#" + challengeName + "#" + sponsorName,
                        "示例小才华，收集你的小美好", shareUrl, shareImage);
                shareDialog.dismiss();
            }
        });
        qzoneView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                shareChannel = 3;
                AppStartRequester.fetchAppStart("V118:49:" + challengeIdFromIntent + ","+ shareChannel);
                ShareUtils.ShareHelper.shareUtils.share(ChallengeActivity.this, SHARE_MEDIA.QZONE, shareListener,
                        "我想让你来一段这个" + "#" + challengeName + "#" + sponsorName,
                        "示例小才华，收集你的小美好", shareUrl, shareImage);
                shareDialog.dismiss();
            }
        });
        weiboView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                shareChannel = 4;
                AppStartRequester.fetchAppStart("V118:49:" + challengeIdFromIntent + ","+ shareChannel);
                // For the weibo channel the fixed tag becomes the first text and the challenge
                // text moves into the second slot.
                ShareUtils.ShareHelper.shareUtils.share(ChallengeActivity.this, SHARE_MEDIA.SINA, shareListener,
                        "@示例APP", "我想让你来一段这个" + "#" + challengeName + "#" + sponsorName, shareUrl, shareImage);
                shareDialog.dismiss();
            }
        });
    }

    /**
     * 准备下载
     */
    private void prepareDownload()
    {
        Log.i("currenttstep","1"+pieceUrl);
        // Without a piece URL, prepareDownload returns without starting anything.
        if (!TextUtils.isEmpty(pieceUrl))
        {
            // Keeps the part after the last slash, so ".../files/piece.json" is saved as
            // "piece.json" under recordVideo on external storage. If there is no slash,
            // lastIndexOf returns -1 and the whole URL becomes the name.
            String fileName = pieceUrl.substring(pieceUrl.lastIndexOf("/") + 1);
            downloadPath = Environment.getExternalStorageDirectory() + File.separator + "recordVideo" + File.separator + fileName;

            downloadChallengeVideo();
        }


    }

    /**
     * 点击返回时返回的方法
     */
    @Override
    public void onBackPressed()
    {
        // With goType 2, back opens the main screen before closing this one; every other value
        // just closes it.
        if (goType == 2)
        {
            startActivity(new Intent(this, NewMainActivity.class));
            finish();
        }
        else
        {
            this.finish();
        }

    }

    //离开页面时重置下载状态
    @Override
    protected void onPause()
    {
        super.onPause();
        // Leaving the screen resets the download UI and marks any download in flight as cancelled,
        // so finishing in the background does not open the record screen.
        progressRecordLayout.setVisibility(View.GONE);
        shareTopView.setEnabled(true);
        challengeView.setEnabled(true);
        downloadCancelled = true;
    }

    /**
     * 下载挑战作品文件
     */
    private void downloadChallengeVideo()
    {


        // Only completed and error do any work; the other callbacks are left empty.
        FileDownloadListener downloadListener = new FileDownloadListener()
        {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes)
            {

            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes)
            {

            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes)
            {

            }

            @Override
            protected void completed(BaseDownloadTask downloadFileInfo)
            {
                onDownloadFinished();
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e)
            {
                e.printStackTrace();
                // On an error both join buttons are turned back on so the user can try again.
                shareTopView.setEnabled(true);
                challengeView.setEnabled(true);
                ToastUtils.showToast(getApplicationContext(), "下载失败");
            }

            @Override
            protected void warn(BaseDownloadTask task)
            {

            }

        };
        // The flag is cleared just before starting, so a cancel or pause from an earlier attempt
        // does not suppress this one.
        downloadCancelled = false;
        DownloadUtils.Downloader.download(pieceUrl, downloadPath, 0, false, downloadListener);

    }

    /**
     * 下载完成后跳转至创建录音画面
     */
    private void onDownloadFinished()
    {
        // A cancelled or paused download leaves the saved file in place and opens nothing.
        if (downloadCancelled)
        {
            return;
        }
        // The downloaded piece file is read as text and parsed with Gson as a RecordInfoBean.
        String string = StorageUtils.readFileText(downloadPath);
        recordInfo = new Gson().fromJson(string, RecordInfoBean.class);
        // A non-empty bgmpath is treated as a remote music URL that must be downloaded first.
        // Otherwise both music fields are set to empty strings and the record screen opens at
        // once.
        if (!TextUtils.isEmpty(recordInfo.getBgmpath()))
        {
            downloadBgm();
        }
        else
        {
            recordInfo.setBgmpath("");
            recordInfo.setBgmUrl("");
            Bundle bundle = new Bundle();
            bundle.putParcelable("recordInfo", recordInfo);
            // These extras match the ones sent after a music download; fromType is always 1 on
            // this route.
            Intent intent = new Intent(getApplicationContext(), RecordMakeActivity.class)
                    .putExtra("father_piece_id", fatherPieceId)
                    .putExtra("fromType", 1)
                    .putExtra("challenge_id", challengeIdFromIntent)
                    .putExtra("topic_id", topicId)
                    .putExtra("topic_name", topicName);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * 下载完文件后，跳转至录制画面
     */
    private void downloadBgm()
    {
        // Clears the flag again and shows the overlay that holds the progress text and cancel
        // button.
        downloadCancelled = false;
        downloadProgressLayout.setVisibility(View.VISIBLE);
        // The file name comes from the current time in milliseconds, so each download writes a new
        // file.
        String name = System.currentTimeMillis() + ".mp3";
        String rootRecordPath = Environment.getExternalStorageDirectory() + "/myRecord/";
        File myRecord = new File(rootRecordPath);
        if (!myRecord.exists()) myRecord.mkdirs();
        recordFilePath = rootRecordPath + File.separator + name;
        RxVolleyDownloader.download(recordFilePath, recordInfo.getBgmpath(), new DownloadProgressListener()
        {
            @Override
            public void onProgress(long transferredBytes, long totalSize)
            {
                // The percent formatter shows no decimals, so 512000 of 1024000 bytes gives 0.5
                // and displays as "50%".
                NumberFormat instance = NumberFormat.getPercentInstance();
                instance.setMinimumFractionDigits(0);
                final String progress = instance.format((double) transferredBytes / totalSize);
                // Progress comes on the transfer's thread; the text is set on the UI thread.
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        downloadProgressText.setText(progress);
                    }
                });
            }
        }, new DownloadCallback()
        {

            @Override
            public void onSuccess(String s)
            {
                super.onSuccess(s);
                if (!downloadCancelled)
                {
                    downloadProgressLayout.setVisibility(View.GONE);
                    // The remote URL moves into bgmUrl and bgmpath now points at the local file,
                    // so the record screen gets both values.
                    recordInfo.setBgmUrl(recordInfo.getBgmpath());
                    recordInfo.setBgmpath(recordFilePath);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("recordInfo", recordInfo);
                    Intent intent = new Intent(getApplicationContext(), RecordMakeActivity.class)
                            .putExtra("father_piece_id", fatherPieceId)
                            .putExtra("fromType", 1)
                            .putExtra("challenge_id", challengeIdFromIntent)
                            .putExtra("topic_id", topicId)
                            .putExtra("topic_name", topicName);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                else
                {
                    // When cancelled, only the overlay is hidden and the downloaded music file
                    // stays on disk.
                    downloadProgressLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg)
            {
                super.onFailure(errorNo, strMsg);
                // A failed music download only shows a toast.
                ToastUtils.showToast(getApplicationContext(), "下载失败");
            }
        });
    }
}

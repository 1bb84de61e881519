/*
 * Hosts a page in a WebView and connects it to native features. Its settings, a JavaScript bridge
 * object and its URL all come from the launching Intent. EventBus events from the page bridge or
 * elsewhere drive the rest: the share dialog, WAV recording, playback and upload, title changes
 * and an author application. Results go back to the page by loading "javascript:" URLs into the
 * same WebView. A single MediaPlayer, created lazily and shared by the playback helpers, is paused
 * in onStop and released in onDestroy, where the EventBus registration made in onCreate is also
 * removed.
 */
package com.quarimex.cowherdhastalk.ui

import android.annotation.TargetApi
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.quarimex.cowherdhastalk.R
import com.quarimex.cowherdhastalk.base.BaseActivity
import com.quarimex.cowherdhastalk.bean.PhoneNumberBean
import com.quarimex.cowherdhastalk.bean.ReturnUrl
import com.quarimex.cowherdhastalk.bean.ShareData
import com.quarimex.cowherdhastalk.bean.StringEvent
import com.quarimex.cowherdhastalk.model.PhoneNumberEvent
import com.quarimex.cowherdhastalk.model.TitleEvent
import com.quarimex.cowherdhastalk.http.ApiClient
import com.quarimex.cowherdhastalk.http.JsonResponseCallback
import com.quarimex.cowherdhastalk.record.ui.LoadingDialog
import com.quarimex.cowherdhastalk.ui.main.NewMainActivity
import com.quarimex.cowherdhastalk.utils.WavRecorder
import com.quarimex.cowherdhastalk.utils.FileNameUtils
import com.quarimex.cowherdhastalk.utils.JsWebObject
import com.quarimex.cowherdhastalk.utils.ShareUtils
import com.quarimex.cowherdhastalk.utils.ToastUtils
import com.quarimex.cowherdhastalk.widget.DialogHelper
import com.quarimex.cowherdhastalk.widget.GifView
import com.zhihu.matisse.Matisse
import com.zxy.tiny.Tiny
import com.zxy.tiny.callback.FileBatchCallback

import java.io.File
import java.io.IOException
import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShowWebActivity(override val layoutID: Int = R.layout.activity_show_web) : BaseActivity() {
    private val AUDIO_WAV_BASEPATH: String = "/audiorecord/wav/temp.wav"
    private val mRawPath = Environment.getExternalStorageDirectory().absolutePath + "testrecord/temp.pcm"
    /**
     * Path of the WAV file that the play helper and the "uploadRecord" event both read from
     * external storage.
     */
    private val mRecordPath = Environment.getExternalStorageDirectory().absolutePath + AUDIO_WAV_BASEPATH
    val TAG: String? = ShowWebActivity.javaClass.name
    private val AudioName = ""
    private val NewAudioName = ""
    private var mediaPlayer: MediaPlayer? = null
    private var recordLoadingDialog: LoadingDialog? = null
    /**
     * URL from the Intent. It is loaded into the WebView and is the host reference for deciding
     * which links stay inside it.
     */
    var url: String? = null
    var base_url: String? = null
    /**
     * Set to the creation time in onCreate. finishTime is set each time a page finishes loading.
     */
    var startTime: Long? = null
    var finishTime: Long? = null
    /**
     * Text shown in the title bar and used as share title. It is cut to 8 characters plus "..." by
     * abbreviateTitle, both at creation and on a TitleEvent.
     */
    var title: String? = null
    var content: String? = null
    var authimage: String? = null
    var userId: String? = null
    var dialog: Dialog? = null
    var mShareData: ShareData? = null
    var mTopicId: String? = ""
    var mIsExistTitleBar: Boolean? = true
    private var sharedPreferences: SharedPreferences? = null
    /**
     * Taken from the Intent extra "goType". A value of 2 makes back navigation open
     * NewMainActivity before finishing.
     */
    var goType: Int = 0
    var loadDialog: com.quarimex.cowherdhastalk.record.ui.LoadingDialog? = null
    /**
     * Share outcome callback shared by every share target: each outcome shows a toast naming the
     * platform, and only success also logs the analytics event.
     */
    private val umListener = object : UMShareListener {
        override fun onResult(media: SHARE_MEDIA?) {
            ToastUtils.showToast(this@ShowWebActivity, "$media 分享成功啦")
            MobclickAgent.onEvent(this@ShowWebActivity, "user_detail_share")
        }

        override fun onCancel(media: SHARE_MEDIA?) {
            ToastUtils.showToast(this@ShowWebActivity, "$media 分享取消啦")
        }

        override fun onError(media: SHARE_MEDIA?, e: Throwable?) {
            ToastUtils.showToast(this@ShowWebActivity, "$media 分享失败啦")
            e!!.stackTrace
        }
    }
    var webLoading: GifView? = null

    var jsWebObject: JsWebObject? = null
    var mHideAnimation: AlphaAnimation? = null
    var wavRecorderUtils: WavRecorder? = null
    /**
     * True between the "startRecord" and "stopRecord" events, so onDestroy knows whether the
     * recorder must still be stopped.
     */
    private var mIsRecording = false
    /**
     * Click handler for every button in the share dialog; the clicked view's id picks the
     * platform.
     */
    private val dialogClickListener = View.OnClickListener { view ->
        var image: UMImage? = null
        // Uses authimage as the share image when it is non-empty, otherwise the launcher icon.
        image = if (authimage.isNullOrEmpty()){
            UMImage(this, R.mipmap.ic_launcher)
        }else{
            UMImage(this,authimage)
        }

        // Title and content are turned into empty strings here so that the non-null assertions
        // below cannot fail on missing Intent extras.
        if (title.isNullOrEmpty()){
            title = ""
        }
        if (content.isNullOrEmpty()){
            content = ""
        }
        // Nothing is shared and the dialog stays open unless a share link exists.
        if (!base_url.isNullOrEmpty()) {
            when (view.id) {
                R.id.tv_wxcircle_share -> {
                    ShareUtils.ShareHelper.shareUtils.share(this, SHARE_MEDIA.WEIXIN_CIRCLE, umListener, "" + title, content!!, base_url!!, image)
                    dialog!!.dismiss()
                }
                R.id.tv_wx_share -> {
                    ShareUtils.ShareHelper.shareUtils.share(this, SHARE_MEDIA.WEIXIN, umListener, "" + title, content!!, base_url!!, image)
                    dialog!!.dismiss()
                }
                R.id.tv_qq_what -> {
                    ShareUtils.ShareHelper.shareUtils.share(this, SHARE_MEDIA.QQ, umListener, "" + title, content!!, base_url!!, image)
                    dialog!!.dismiss()
                }
                R.id.tv_qqzone_share -> {
                    ShareUtils.ShareHelper.shareUtils.share(this, SHARE_MEDIA.QZONE, umListener, "" + title, content!!, base_url!!, image)
                    dialog!!.dismiss()
                }
                R.id.tv_wb_share ->{
                    Log.e(TAG,title+"->"+content+"->"+base_url)
                    // This target differs from the others: a fixed text goes in the title position
                    // and the page title goes in the content position.
                    ShareUtils.ShareHelper.shareUtils.share(this, SHARE_MEDIA.SINA, umListener, "@示例应用", "" + title, base_url!!, image)
                    dialog!!.dismiss()
                }
            }
        }

    }

    /**
     * REQUEST_CODE_CHOOSE tags the image-picker request so onActivityResult can tell its result
     * apart.
     */
    companion object {
        @JvmStatic
        val REQUEST_CODE_CHOOSE = 100
    }

    /**
     * Overwrites the title field only when the argument is longer than 8 characters, e.g.
     * "abcdefghij" becomes "abcdefgh...". Shorter arguments leave the field as it is.
     */
    private fun abbreviateTitle(title: String) {
        if (title!!.length > 8) {
            this.title = title.substring(0, 8) + "..."
        }
    }

    /**
     * Stores the title under key "title" in the "Cookie" preferences. commit() writes
     * synchronously on the calling thread.
     */
    private fun saveTitle(title: String) {
        sharedPreferences = getSharedPreferences("Cookie", Context.MODE_PRIVATE)
        val editor = sharedPreferences!!.edit()
        editor.putString("title", title)
        editor.commit()
    }

    /**
     * Reads the Intent extras, configures the WebView and its client, wires the buttons and
     * prepares the recording folder and recorder. Registration with EventBus happens first so
     * later events reach the subscriber methods.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        startTime = System.currentTimeMillis()
        EventBus.getDefault().register(this)
        url = intent.getStringExtra("url")
        base_url = url+ "&type=h5"
        Log.i("baseurl",base_url)
        goType = intent.getIntExtra("goType", 0)
        title = intent.getStringExtra("title") ?: ""
        Log.i(TAG, "ShowWebActivity.getStringExtra(\"title\") -> " + title)
        // Abbreviation runs before saveTitle and before the title is put on screen, so both see
        // the shortened form.
        abbreviateTitle(title!!)
        content = intent.getStringExtra("content")
        authimage = intent.getStringExtra("authimage")
        userId = intent.getStringExtra("uid")
        mIsExistTitleBar = intent.getBooleanExtra("title_bar", true)
        mTopicId = intent.getStringExtra("topic_id") ?: ""
        Log.i(TAG, "ShowWebActivity.intent.getStringExtra(\"topic_id\") -> " + mTopicId)
        // The extra "title_bar" defaults to true, so the title bar is hidden only when the
        // launcher passes false explicitly.
        if (mIsExistTitleBar == false) {
            findViewById<View>(R.id.relative_layout_web_title).visibility = View.GONE

        }

        saveTitle(title!!)

        // The title view keeps its layout text when no title was passed.
        if (!title.isNullOrEmpty()) {
            (findViewById<View>(R.id.tv_web_show_text) as TextView).text = title
            Log.i(TAG, "ShowWebActivity - > title.isNullOrEmpty() -> " + title)
        }

        (findViewById<View>(R.id.web_loading) as GifView).scaleX = 1.6f

        (findViewById<View>(R.id.web_loading) as GifView).scaleY = 1.6f
        // Hides the loading animation after 2000 ms if it is still visible, whether or not the
        // page has loaded.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                if (findViewById<View>(R.id.web_loading).visibility == View.VISIBLE) {
                    findViewById<View>(R.id.web_loading).visibility = View.GONE
                }
            }
        }, 2000)

        //android 5.0 webview默认不允许加载http与https混合内容，需要设置webview允许其加载混合网络协议内容
        (findViewById<View>(R.id.wv_web_show) as WebView).settings.cacheMode = WebSettings.LOAD_NO_CACHE
        (findViewById<View>(R.id.wv_web_show) as WebView).settings.domStorageEnabled = true
        (findViewById<View>(R.id.wv_web_show) as WebView).settings.javaScriptEnabled = true
        // The mixed-content setting exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            (findViewById<View>(R.id.wv_web_show) as WebView).settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }

        //放大缩小
        if (Build.VERSION.SDK_INT > 14) {
            (findViewById<View>(R.id.wv_web_show) as WebView).settings.textZoom = 100
        }

        // From API 19 this turns on remote debugging of WebView contents for the whole app
        // process.
        if (Build.VERSION.SDK_INT >= 19) {
            // 原生支持chrom 进行调试
            WebView.setWebContentsDebuggingEnabled(true)
        }
        // The bridge object receives the topic id before it is exposed to page scripts under the
        // name "JsWebCall".
        jsWebObject = JsWebObject(this@ShowWebActivity)
        jsWebObject!!.mTopicId = mTopicId
        (findViewById<View>(R.id.wv_web_show) as WebView).addJavascriptInterface(jsWebObject, "JsWebCall")
        (findViewById<View>(R.id.wv_web_show) as WebView).loadUrl(this.url)
        (findViewById<View>(R.id.wv_web_show) as WebView).setWebViewClient(object : WebViewClient() {
            // Links on the same host as the starting URL load in this WebView. Any other link is
            // handed to an ACTION_VIEW Intent, and an exception such as a missing handler is only
            // printed. Returning true in both cases means the WebView never navigates by itself.
            override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
                if (Uri.parse(url).host == Uri.parse(this@ShowWebActivity.url ?: "").host) {
                    webView.loadUrl(url)
                } else {
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                return true
            }

            override fun onPageStarted(webView: WebView?, url: String?, bitmap: Bitmap?) {
                super.onPageStarted(webView, url, bitmap)
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                // The request-based variant passes its URL string to the string-based variant, so
                // both API levels use the same lookup.
                return shouldInterceptRequest(view,request?.url.toString())
            }

            // Serves some requests from app-private files instead of the network. Returning null
            // lets the WebView fetch the resource normally.
            override fun shouldInterceptRequest(webView: WebView?, url: String?): WebResourceResponse? {
                val mUrl = url.toString()
                var webResourceResponse: WebResourceResponse? =null
                if (mUrl.contains("h5.demo-app.example/hooked-h5") || mUrl.contains("api.demo-app.example/hooked-h5")){
                    try {
                        val strings = mUrl.substringAfter("://").substringBefore("?")
                        //替换资源路径+名
                        val filePath = filesDir.absolutePath+"/"+strings
                        val fileExt = FileNameUtils.getInstance().getFileExt(filePath)
                        webResourceResponse = FileNameUtils.getWebResourceResponse(filePath, FileNameUtils.getInstance().getMimeType(fileExt), "UTF-8");
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                return webResourceResponse
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                finishTime = System.currentTimeMillis()
            }
        })

        (findViewById<View>(R.id.iv_back_web) as ImageView).setOnClickListener(object : View.OnClickListener {
            // The back icon follows the same path as the system back key, including the goType
            // check.
            override fun onClick(view: View) {
                onBackPressed()
            }
        })
        (findViewById<View>(R.id.iv_user_author_share) as ImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showShareDialog()
            }
        })
        DialogHelper.init(this@ShowWebActivity)
        recordLoadingDialog = LoadingDialog(this, "", false)
        try {
            // Creates the "record" folder on external storage if needed. Any exception, including
            // one from getting the recorder singleton, is printed, and the recorder field may then
            // stay null.
            val path = Environment.getExternalStorageDirectory().toString() + "/record/"
            val file = File(path)
            //如果文件夹不存在
            if (!file.exists()) {
                //创建文件夹
                file.mkdirs()
            }
            wavRecorderUtils = WavRecorder.getInstance()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(myEvent: StringEvent) {
        // Dispatches string commands on the main thread. "onRefresh" and "loginSuccess" both call
        // the page's app.refresh(), and "stopAudio" halts playback.
        when (myEvent.msg) {
            "shareButton" -> findViewById<View>(R.id.iv_user_author_share).visibility = View.VISIBLE
            "share" -> showShareDialog()
            "startRecord" -> {
                // Playback is stopped before recording starts, so the player and the recorder do
                // not both work with the audio at once.
                stop()
                Log.i("enterrrr", "start")
                wavRecorderUtils!!.start()
                mIsRecording = true
            }
            "stopRecord" -> {
                Log.i("enterrrr", "stop")
                wavRecorderUtils!!.stop()
                mIsRecording = false
            }
            "playRecord" -> {
                Log.i("enterrrr", "play")
                play()
            }
            "uploadRecord" -> {
                // The loading dialog is dismissed on every outcome below: missing file, a failed
                // result, a network error or success.
                recordLoadingDialog!!.show()
                val audioFile = java.io.File(mRecordPath)
                if (audioFile?.exists() == false) {
                    ToastUtils.showLongToast(this, "文件不存在")
                    recordLoadingDialog!!.dismiss()
                    return
                }
                Log.e(TAG, "保存")
                val mFiles = ArrayList<File>()
                mFiles.add(audioFile)
                ApiClient.getInstance().uploadMusic(mFiles, null, object : JsonResponseCallback<ReturnUrl>() {
                    override fun onResult(returnUrl: ReturnUrl) {
                        // Success needs result 0 and a non-null list. Only the first URL in the
                        // list goes to the page's endUploadRecord function.
                        if (returnUrl.result == 0 && returnUrl.data != null) {
                            (findViewById<View>(R.id.wv_web_show) as WebView).loadUrl("javascript:endUploadRecord(\"" + returnUrl.data!![0] + "\")")
                            recordLoadingDialog!!.dismiss()
                        } else {
                            ToastUtils.showLongToast(this@ShowWebActivity, "上传失败")
                            recordLoadingDialog!!.dismiss()
                        }
                    }

                    override fun onError(errorNo: Int, strMsg: String) {
                        ToastUtils.showLongToast(this@ShowWebActivity, "上传失败:")
                        recordLoadingDialog!!.dismiss()
                    }
                })
            }
            "onRefresh" -> (findViewById<View>(R.id.wv_web_show) as WebView).loadUrl("javascript:app.refresh()")
            "stopAudio" -> stop()
            "loginSuccess" ->  (findViewById<View>(R.id.wv_web_show) as WebView).loadUrl("javascript:app.refresh()")
        }
    }

    /**
     * Replaces the title when the event action is "title". Other actions are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventThread(myEvent: TitleEvent) {
        Log.i(TAG, "ShowWebActivity -> " + title)
        when (myEvent.getAction()) {
            "title" -> {
                title = myEvent.title
                // The full title is assigned first. abbreviateTitle then overwrites it only when
                // it is over 8 characters.
                abbreviateTitle(myEvent.title!!)
                (findViewById<View>(R.id.tv_web_show_text) as TextView).text = title
                Log.i("123456", "ShowWebActivity -> onEventMainThread(event: TitleEvent) -> " + title)
            }
            else -> {
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(myEvent: PhoneNumberEvent) {
        Log.i(TAG, "PhoneNumberEvent -> when <-")
        when (myEvent.action) {
            "apply" -> {
                Log.e(TAG, myEvent.phoneNumber)
                // Strips every double quote from the phone number before sending it, e.g.
                // "\"123\"" becomes "123".
                ApiClient.getInstance().applyAuthor(myEvent.phoneNumber!!.replace("\"", "").replace("\"", ""), object : JsonResponseCallback<PhoneNumberBean>() {
                    override fun onResult(phoneNumberBean: PhoneNumberBean) {
                        // Only result 0 clears the page mask and shows the server message. Other
                        // results and errors are just logged, or dropped.
                        if (phoneNumberBean.result == 0) {
                            Log.e(TAG, "PhoneNumberEvent -> result")
                            (findViewById<View>(R.id.wv_web_show) as WebView).loadUrl("javascript:app.showMask(false)")
                            val builder = AlertDialog.Builder(this@ShowWebActivity)
                            builder.setMessage(phoneNumberBean.msg)
                                    .setPositiveButton("确定", DialogInterface.OnClickListener { dialogInterface, _ -> dialogInterface.dismiss() })
                            builder.create()
                            builder.show()
                        }
                    }

                    override fun onError(errorNo: Int, strMsg: String) {
                        Log.e(TAG, "error ->" + strMsg)
                    }
                })
            }
        }
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)

    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    /**
     * A new dialog is built on each call. Its content view is set after show(), once the window
     * exists.
     */
    private fun showShareDialog() {
        val contentView = LayoutInflater.from(this).inflate(R.layout.dialog_to_share, null)
        dialog = AlertDialog.Builder(this).create()
        dialog!!.show()
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.window!!.setContentView(contentView)
        // Dialog.setCanceledOnTouchOutside(true) also switches cancelable back on, so after these
        // two calls the dialog can be dismissed by a touch outside or by the back key.
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(true)
        // 底部点击监听
        contentView.findViewById<View>(R.id.tv_wxcircle_share).setOnClickListener(dialogClickListener)
        contentView.findViewById<View>(R.id.tv_wx_share).setOnClickListener(dialogClickListener)
        contentView.findViewById<View>(R.id.tv_qqzone_share).setOnClickListener(dialogClickListener)
        contentView.findViewById<View>(R.id.tv_wb_share).setOnClickListener(dialogClickListener)
        contentView.findViewById<View>(R.id.tv_qq_what).setOnClickListener(dialogClickListener)
    }

    override fun onBackPressed() {
        // goType 2 opens NewMainActivity before finishing. Every other value just finishes.
        if (goType == 2) {
            val intent = Intent(this, NewMainActivity::class.java)
            startActivity(intent)
            finish()
        } else {
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        // Playback is resumed here only when both NewAudioName is non-empty and a player exists.
        if (!TextUtils.isEmpty(NewAudioName) && mediaPlayer != null) {
            start()
        }
    }

    override fun onStop() {
        super.onStop()
        // Pausing in onStop keeps playback from going on while the screen is not visible.
        pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here pairs with the registration in onCreate, so events no longer reach
        // this finished Activity.
        EventBus.getDefault().unregister(this)
        if (Build.VERSION.SDK_INT >= 17) {
            WebSettings.getDefaultUserAgent(applicationContext)
        }
        releasePlayer()
        // A recording still running when the screen is destroyed is stopped here.
        if (mIsRecording) {
            wavRecorderUtils?.stop()
            mIsRecording = false
        }
        Log.i("123456", "onDestroy")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only a successful picker result with request code 100. The chosen image URIs are
        // compressed, then uploaded.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            val mSelected: MutableList<Uri>

            mSelected = Matisse.obtainResult(data)
            val options = Tiny.FileCompressOptions()
            val mFiles = ArrayList<File>()
            val lubanTiny = Tiny.getInstance()
            lubanTiny.source(mSelected.toTypedArray()).batchAsFile().withOptions(options).batchCompress(object : FileBatchCallback {
                override fun callback(isSuccess: Boolean, outfile: Array<String?>?, t: Throwable?) {
                    if (isSuccess) {
                        // The list is cleared before the compressed output paths are added, so it
                        // holds only this batch's files when uploaded.
                        mFiles.clear()
                        for (i in outfile!!.indices) {
                            mFiles.add(File(outfile[i]))
                            Log.i(TAG, outfile[i])
                        }
                        uploadImages(mFiles)
                    } else {
                        t?.printStackTrace()
                        ToastUtils.showLongToast(this@ShowWebActivity, "上传失败")
                    }
                }
            })
        }
    }

    private fun uploadImages(mFiles: ArrayList<File>) {
        ApiClient.getInstance().uploadImages(mFiles, object : JsonResponseCallback<ReturnUrl>() {
            override fun onResult(returnUrl: ReturnUrl) {
                // The first returned URL is passed to the page's window.app.getImgUrl. A failed
                // result or error is only logged.
                if (returnUrl.result == 0 && returnUrl.data != null) {
                    Log.i(TAG, returnUrl.data!!.toString())
                    (findViewById<View>(R.id.wv_web_show) as WebView).loadUrl("javascript:window.app.getImgUrl(\"" + returnUrl.data!![0] + "\")")
                }
            }

            override fun onError(errorNo: Int, strMsg: String) {
                Log.i(TAG, strMsg)

            }
        })
    }


    /**
     * Fades the view from opaque to transparent over the given milliseconds and sets it to GONE at
     * the end. A negative duration does nothing, and a fade already running is cancelled first.
     */
    fun setHideAnimation(view: View, duration: Long) {
        if (duration < 0) {
            return
        }

        if (mHideAnimation != null) {
            mHideAnimation!!.cancel()
        }
        mHideAnimation = AlphaAnimation(1f, 0f)
        mHideAnimation!!.duration = duration
        mHideAnimation!!.interpolator = DecelerateInterpolator()
        // fillAfter keeps the view transparent after the animation until the visibility change
        // takes effect.
        mHideAnimation!!.fillAfter = true
        mHideAnimation!!.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                view.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        view.startAnimation(mHideAnimation)
    }

    //销毁播放资源
    private fun releasePlayer() {
        // Sets the field back to null after release, so later play() or start() calls build a new
        // player.
        if (mediaPlayer != null) {
            mediaPlayer!!.release()
            mediaPlayer = null
        }
    }


    //判断音乐是播放
    private val isPlaying: Boolean
        get() {
            // Reports false when no player exists.
            if (mediaPlayer != null) {
                return mediaPlayer!!.isPlaying
            }
            return false
        }


    /**
     * Reuses the player after reset(), or creates one, then prepares the recorded WAV
     * asynchronously. Playback begins in the prepared callback. An IOException from setDataSource
     * releases the player.
     */
    private fun play() {
        if (mediaPlayer == null) {
            Log.i("enterrrr", "1")
            mediaPlayer = MediaPlayer()
        } else {
            Log.i("enterrrr", "2")
            mediaPlayer!!.reset()
            Log.i("enterrrr", "3")
        }

        try {
            Log.i("enterrrr", "4")
            mediaPlayer!!.setDataSource(mRecordPath)
            mediaPlayer!!.prepareAsync()
            mediaPlayer!!.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
                override fun onPrepared(mp: MediaPlayer?) {
                    if (mp != null) {
                        mediaPlayer!!.start()
                    }
                }
            })
        } catch (e: IOException) {
            e.printStackTrace()
            releasePlayer()
        }


    }

    /**
     * Resumes the existing player. Without one, it builds and prepares a new player through
     * play().
     */
    private fun start() {

        if (mediaPlayer == null) {
            play()
        } else {
            mediaPlayer!!.start()
        }
    }

    /**
     * Does nothing when no player exists. The player is stopped but not released.
     */
    private fun stop() {
        if (mediaPlayer != null) {
            mediaPlayer!!.stop()
        }
    }

    /**
     * Pauses the player if one exists. The player keeps its position, and start() resumes from
     * there.
     */
    private fun pause() {
        if (mediaPlayer != null) {
            mediaPlayer!!.pause()
            Log.i("123456", "pause")
        }
    }
}

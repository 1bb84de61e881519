/*
 * Connects a WebView page to native Android code: each @JavascriptInterface method can be called
 * from page script, and it either starts an activity, shows a share dialog, returns user data, or
 * posts an EventBus event for the host screen to handle. The activity given to the constructor is
 * used by every call. sharePost fills the title, text, icon and URL fields that the dialog click
 * listener later reads, and giveTopicId stores the topic id that navigateToMakePage passes on.
 * Calls that touch views are wrapped in runOnUiThread, because the WebView calls bridge methods
 * off the main thread.
 */
package com.quarimex.cowherdhastalk.utils

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.webkit.JavascriptInterface

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.quarimex.cowherdhastalk.ApiConfig
import com.quarimex.cowherdhastalk.R
import com.quarimex.cowherdhastalk.bean.NextWebBean
import com.quarimex.cowherdhastalk.bean.ShareBean
import com.quarimex.cowherdhastalk.bean.ShareData
import com.quarimex.cowherdhastalk.bean.StringEvent
import com.quarimex.cowherdhastalk.bean.TopicIdBean
import com.quarimex.cowherdhastalk.model.PhoneNumberEvent
import com.quarimex.cowherdhastalk.model.TitleEvent
import com.quarimex.cowherdhastalk.record.ui.RecordPlayActivity
import com.quarimex.cowherdhastalk.ui.ShowWebActivity
import com.quarimex.cowherdhastalk.ui.author.NewUserDetailActivity
import com.quarimex.cowherdhastalk.ui.makestory.NewMakeStoryActivity
import com.quarimex.cowherdhastalk.ui.serialize.NewSerializeActivity
import com.quarimex.cowherdhastalk.ui.talkread.NewTalkPlayActivity
import com.quarimex.cowherdhastalk.ui.useractivity.UserLoginActivity
import com.quarimex.cowherdhastalk.utils.GetDeviceUtils
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import org.greenrobot.eventbus.EventBus

/**
 * Describe: 给网页回调原生事件的桥
 */
class JsWebObject {

    /**
     * Host used as the context for every intent, dialog, toast and preference read; methods
     * dereference it with !!, so it must stay set after construction.
     */
    var mActivity: Activity? = null
    /**
     * Last payload parsed by share or shareData; each call replaces it.
     */
    var mShareData: ShareData? = null
    /**
     * Written by giveTopicId and sent as topic_id by navigateToMakePage; starts empty, and a null
     * value is also sent as an empty string.
     */
    var mTopicId: String? = ""

    /**
     * Dialog built by the latest sharePost call; each platform button dismisses it after starting
     * the share.
     */
    var dialog: android.support.v7.app.AlertDialog? = null
    /**
     * These four fields are filled by sharePost: title and content fall back to an empty string,
     * while share_icon and share_url copy the payload as is, so they may be null.
     */
    var mTitle: String? = null
    var content: String? = null
    var share_icon: String? = null
    var share_url: String? = null
    /**
     * Rebuilt on every dialog click from share_icon.
     */
    var umImage: UMImage? = null


    /**
     * The bridge only works once it has a host activity, so one is required to build it.
     */
    constructor(activity: Activity) {
        this.mActivity = activity
    }


    /**
     * Picks the image first, then routes by the clicked view id to one of five platforms. All
     * branches pass the same fields, so they depend on sharePost having run; any other id only
     * builds the image.
     */
    private val dialogClickListener = View.OnClickListener { view ->
        // 使用私有云存放的图片
        if (!share_icon.isNullOrEmpty()) {
            // A non-empty icon URL is used as a remote image; for an icon of "" or null the
            // launcher icon is used.
            umImage = UMImage(mActivity, share_icon)
        } else {
            // 使用app上的默认icon
            umImage = UMImage(mActivity, R.mipmap.ic_launcher)
        }
        when (view.id) {
            // 分享给微信好友
            R.id.tv_wx_share -> {
                // share_url!! throws NullPointerException when the payload had no url, and then
                // the dismiss below is not reached.
                ShareUtils.ShareHelper.shareUtils.share(
                        mActivity!!, SHARE_MEDIA.WEIXIN,
                        umListener, mTitle!!, content!!, share_url!!,
                        umImage!!
                )
                // Dismissed only after the share call returns.
                dialog!!.dismiss()
            }
            // 分享给微信朋友圈
            R.id.tv_wxcircle_share -> {
                ShareUtils.ShareHelper.shareUtils.share(
                        mActivity!!, SHARE_MEDIA.WEIXIN_CIRCLE,
                        umListener, mTitle!!, content!!, share_url!!,
                        umImage!!
                )
                dialog!!.dismiss()
            }
            // 分享给QQ好友
            R.id.tv_qq_what -> {
                ShareUtils.ShareHelper.shareUtils.share(
                        mActivity!!, SHARE_MEDIA.QQ,
                        umListener, mTitle!!, content!!, share_url!!,
                        umImage!!
                )
                dialog!!.dismiss()
            }
            // 分享给QQ空间
            R.id.tv_qqzone_share -> {
                ShareUtils.ShareHelper.shareUtils.share(
                        mActivity!!, SHARE_MEDIA.QZONE,
                        umListener, mTitle!!, content!!, share_url!!,
                        umImage!!
                )
                dialog!!.dismiss()
            }
            // 分享给微博
            R.id.tv_wb_share -> {
                ShareUtils.ShareHelper.shareUtils.share(
                        mActivity!!, SHARE_MEDIA.SINA,
                        umListener, mTitle!!, content!!, share_url!!,
                        umImage!!
                )
                dialog!!.dismiss()
            }
        }
    }

    /**
     * 分享监听器
     */
    private val umListener = object : UMShareListener {
        // The platform enum is interpolated into the toast, so the message shows a name such as
        // WEIXIN.
        override fun onCancel(platform: SHARE_MEDIA?) {
            ToastUtils.showToast(mActivity, "$platform 分享取消啦")
        }

        override fun onError(platform: SHARE_MEDIA?, err: Throwable?) {
            ToastUtils.showToast(mActivity, "$platform 分享失败啦")
        }

        override fun onResult(platform: SHARE_MEDIA?) {
            ToastUtils.showToast(mActivity, "$platform 分享成功啦")
        }
    }

    /**
     * 跳转到故事详情
     */
    @JavascriptInterface
    fun storyDetail(url: String?) {
        Log.i("adenetrr", url)
        if (url != null) {
            val intent = Intent(mActivity, NewTalkPlayActivity::class.java)
            // toInt throws NumberFormatException for non-numeric text, and nothing here catches
            // it, unlike audioDetail.
            intent.putExtra("piece_id", url.toInt())
            intent.putExtra("goType", 1)
            // Started directly from the bridge thread rather than through runOnUiThread.
            ContextCompat.startActivity(mActivity!!, intent, null)
        }
    }

    /**
     * 跳转到其他webViewController
     */
    @JavascriptInterface
    fun pushToNextVc(next: String) {
        // An empty string is ignored. Otherwise the JSON is parsed, e.g. {"title":"A","url":"u"}
        // opens ShowWebActivity with title A and url u.
        if (next.isNotEmpty()) {
            val next = Gson().fromJson<NextWebBean>(next, object : TypeToken<NextWebBean>() {
            }.type)
            val intent = Intent(mActivity, ShowWebActivity::class.java)
            intent.putExtra("title", next.title)
            intent.putExtra("url", next.url)
            ContextCompat.startActivity(mActivity!!, intent, null)
        }
    }


    /**
     * 弹出分享弹窗
     */
    @JavascriptInterface
    fun sharePost(url: String) {
        // The argument is a JSON share payload, not a bare URL.
        val infoBean = Gson().fromJson<ShareBean>(url, object : TypeToken<ShareBean>() {
        }.type)

        // The empty-string defaults let the mTitle!! and content!! calls in the click listener
        // pass when the page omits title or desc.
        mTitle = infoBean.title ?: ""
        content = infoBean.desc ?: ""
        share_icon = infoBean.image
        share_url = infoBean.url

        // Building and showing a dialog must happen on the UI thread.
        mActivity!!.runOnUiThread {
            val view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_to_share, null)
            dialog = android.support.v7.app.AlertDialog.Builder(mActivity!!).create()
            // The window content is replaced only after show(), because showing an AlertDialog
            // installs its own layout first. The transparent background lets the inflated layout
            // draw its own shape.
            dialog!!.show()
            dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog!!.window!!.setContentView(view)
            // Outside taps close the dialog. On the framework Dialog, setting
            // canceled-on-touch-outside to true also turns cancelable back on, so the back button
            // closes it too.
            dialog!!.setCancelable(false)
            dialog!!.setCanceledOnTouchOutside(true)
            // All five buttons share one listener, which branches on view id.
            view.findViewById<View>(R.id.tv_wxcircle_share).setOnClickListener(dialogClickListener)
            view.findViewById<View>(R.id.tv_wx_share).setOnClickListener(dialogClickListener)
            view.findViewById<View>(R.id.tv_qqzone_share).setOnClickListener(dialogClickListener)
            view.findViewById<View>(R.id.tv_wb_share).setOnClickListener(dialogClickListener)
            view.findViewById<View>(R.id.tv_qq_what).setOnClickListener(dialogClickListener)
        }
    }




    /**
     * 获取用户信息并回调给网页
     */
    @JavascriptInterface
    fun userInfo(): String {
        // Missing keys in the Cookie preferences come back as empty strings.
        val pref = mActivity!!.getSharedPreferences("Cookie", Activity.MODE_PRIVATE)
        val name = pref.getString("name", "")
        val avatar = pref.getString("avatar", "")
        val token = pref.getString("token", "")
        val userId = pref.getString("userId", "")
        // Nine fields are joined by ';' in a fixed order: device id, brand, token, userId,
        // channel, api version code, OS name, name, avatar. The page reads them by position, so
        // the order must stay the same. A ';' inside name would shift avatar into a tenth slot.
        return "${GetDeviceUtils.getDeviceId(mActivity)};${GetDeviceUtils.getDeviceBrand(mActivity)};$token;$userId;${GetDeviceUtils.getAppChannel(mActivity)};${ApiConfig.apiVersionCode};${GetDeviceUtils.getOsName()};$name;$avatar"
    }

    /**
     * 提示
     */
    @JavascriptInterface
    fun setToast(toast: String) {
        // Toasts must be shown on the UI thread.
        mActivity!!.runOnUiThread {
            ToastUtils.showToast(mActivity, toast)
        }
    }


    /**
     * 跳转制作页面
     */
    @JavascriptInterface
    fun navigateToMakePage() {
        // The login check and the navigation both run on the UI thread. A missing islogin flag
        // counts as false, which opens the login screen.
        mActivity!!.runOnUiThread {
            val pref = mActivity!!.getSharedPreferences("Cookie", Activity.MODE_PRIVATE)
            val isLogin = pref.getBoolean("islogin", false)
            if (isLogin) {
                val intent = Intent(mActivity, NewMakeStoryActivity::class.java)
                intent.putExtra("db_id", -1)
                intent.putExtra("topic_id", mTopicId ?: "")
                ContextCompat.startActivity(mActivity!!, intent, null)
            } else {
                val intent3 = Intent(mActivity, UserLoginActivity::class.java)
                ContextCompat.startActivity(mActivity!!, intent3, null)
            }
        }
    }

    /**
     * 透传消息
     */
    @JavascriptInterface
    fun setShare() {
        // The event is posted only when the host is ShowWebActivity; the log line runs either way.
        if (mActivity is ShowWebActivity) {
            EventBus.getDefault().post(StringEvent("shareButton"))
        }
        Log.e("123456", "setShare -> ")
    }

    /**
     * 透传消息
     */
    @JavascriptInterface
    fun share(json: String) {
        // Gson returns null for empty input, in which case the safe calls write null into the
        // activity's share fields.
        mShareData = Gson().fromJson(json, ShareData::class.java)
        if (mActivity is ShowWebActivity) {
            (mActivity as ShowWebActivity).content = mShareData?.desc
            (mActivity as ShowWebActivity).title = mShareData?.title
            (mActivity as ShowWebActivity).base_url = mShareData?.url ?: null
        }
        // Posted even when the host is not ShowWebActivity, unlike setShare.
        EventBus.getDefault().post(StringEvent("share"))
    }

    /**
     * 透传消息
     */
    @JavascriptInterface
    fun shareData(json: String) {
        // Same parsing as share, but the "shareData" tag lets subscribers tell the two calls
        // apart.
        mShareData = Gson().fromJson(json, ShareData::class.java)
        if (mActivity is ShowWebActivity) {
            (mActivity as ShowWebActivity).content = mShareData?.desc
            (mActivity as ShowWebActivity).title = mShareData?.title
            (mActivity as ShowWebActivity).base_url = mShareData?.url ?: null
        }
        EventBus.getDefault().post(StringEvent("shareData"))
    }


    /**
     * 退出按钮
     */
    @JavascriptInterface
    fun goBack() {
        // onBackPressed touches views, so it is posted to the UI thread.
        mActivity!!.runOnUiThread {
            mActivity!!.onBackPressed()
        }
    }

    /**
     * 申请
     * h5 到原生
     */
    @JavascriptInterface
    fun apply(phoneNumber: String) {
        // The phone number is forwarded as given, under the "apply" tag, for a subscriber to
        // handle.
        EventBus.getDefault().post(PhoneNumberEvent("apply", phoneNumber))
    }

    /**
     * 去有声文页面
     * h5 到原生
     */
    @JavascriptInterface
    fun goYYWPage(url: String) {
        Log.e("123456", "url ->" + url)
        // Opens a new ShowWebActivity with only a url extra and no title, unlike pushToNextVc.
        mActivity!!.startActivity(Intent(mActivity, ShowWebActivity::class.java).putExtra("url", url))
    }

    /**
     * 设置标题
     * h5 到原生
     */
    @JavascriptInterface
    fun setTitle(title: String) {
        Log.i("123456", "JsWebObject.setTitle -> title ->$title")
        // Posted without checking the host type; any TitleEvent subscriber receives it.
        EventBus.getDefault().post(TitleEvent("title", title))
        Log.i("123456", "EventBus ->")
    }

    /**
     * 去作者详情页面
     * h5 到原生
     */
    @JavascriptInterface
    fun goAuthorPage(authorId: Int) {
        // Negative ids are ignored; 0 and above open the author page.
        if (authorId >= 0) {
            mActivity!!.startActivity(Intent(mActivity, NewUserDetailActivity::class.java).putExtra("author_id", authorId))
        }
    }

    /**
     * 记录话题id
     * h5 到原生
     */
    @JavascriptInterface
    fun giveTopicId(topicId: String) {
        // The argument is JSON, e.g. {"id":"12"}, which sets mTopicId to "12" for a later
        // navigateToMakePage.
        val topicBean = Gson().fromJson(topicId, TopicIdBean::class.java)
        Log.i("123456", "giveTopicId.topicId.id -> " + topicBean.id)
        mTopicId = topicBean.id
    }

    /**
     * 跳转系列作品列表
     * h5 到原生
     */
    @JavascriptInterface
    fun serialList(serialId: Int) {
        // The extra key is spelled serise_id, and the receiving activity must read that exact key.
        mActivity!!.startActivity(Intent(mActivity, NewSerializeActivity::class.java).putExtra("serise_id", serialId))
    }

    /**
     * 跳转登录页
     * h5 到原生
     */
    @JavascriptInterface
    fun userLogin() {
        // Opens the login screen without checking the current login flag.
        mActivity!!.startActivity(Intent(mActivity, UserLoginActivity::class.java))
    }

    /**
     * 相册选取操作
     * h5 到原生
     */
    @JavascriptInterface
    fun openPhoto() {
        // zhihu 图片选取
        Matisse.from(mActivity)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                .countable(true)
                .maxSelectable(1)
                .capture(true)
                .captureStrategy(CaptureStrategy(true, "com.quarimex.cowherdhastalk.adapter.mood.MyFileProvider"))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(com.quarimex.cowherdhastalk.GlideImageEngine())
                .forResult(ShowWebActivity.REQUEST_CODE_CHOOSE)
    }

    /**
     * 分享给第三方函数部分
     */
    private fun shareToThird(platform: SHARE_MEDIA, title: String, text: String, target_url: String, image: UMImage) {
        // Configures a ShareAction with the platform, umListener callback, title, text, target URL
        // and image, then shares in one chain.
        ShareAction(mActivity).setPlatform(platform)
                .setCallback(umListener)
                .withTitle(title)
                .withText(text)
                .withTargetUrl(target_url)
                .withMedia(image)
                .share()
    }
    /**
     * 跳转到音频详情
     */
    @JavascriptInterface
    fun audioDetail(pieceId: String) {
        // A non-numeric pieceId throws inside the try; the stack trace is printed and no screen
        // opens.
        try {
            mActivity!!.startActivity(Intent(mActivity, RecordPlayActivity::class.java).putExtra("piece_id", pieceId.toInt()))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



    // ------------------------
    //
    //        录音模块实现
    //
    // ------------------------

    @JavascriptInterface
    fun startRecord() {
        // Each recording method logs and then posts a StringEvent named after itself, only when
        // the host is ShowWebActivity; that activity does the actual recording work.
        Log.i("123456", "startRecord")
        if (mActivity is ShowWebActivity) EventBus.getDefault().post(StringEvent("startRecord"))
    }

    /**
     * Asks the host to play back the recording.
     */
    @JavascriptInterface
    fun playRecord() {
        Log.i("123456", "playRecord")
        if (mActivity is ShowWebActivity) EventBus.getDefault().post(StringEvent("playRecord"))
    }

    /**
     * Asks the host to stop recording.
     */
    @JavascriptInterface
    fun stopRecord() {
        Log.i("123456", "stopRecord")
        if (mActivity is ShowWebActivity) EventBus.getDefault().post(StringEvent("stopRecord"))
    }

    /**
     * Stops audio playback through the same event path.
     */
    @JavascriptInterface
    fun stopAudio() {
        Log.i("123456", "stopAudio")
        if (mActivity is ShowWebActivity) EventBus.getDefault().post(StringEvent("stopAudio"))
    }

    /**
     * Asks the host to upload the recording.
     */
    @JavascriptInterface
    fun uploadRecord() {
        Log.i("123456", "uploadRecord")
        if (mActivity is ShowWebActivity) EventBus.getDefault().post(StringEvent("uploadRecord"))
    }

    /**
     * Ends the audio test through the same host-only event path.
     */
    @JavascriptInterface
    fun endAudioTest() {
        Log.i("123456", "endAudioTest")
        if (mActivity is ShowWebActivity) EventBus.getDefault().post(StringEvent("endAudioTest"))
    }




}

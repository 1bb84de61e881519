/*
 * Shows a share prompt for one piece and lets the user pick one of five social platforms. onCreate
 * reads a parcelled MustShareBean and a piece id from the launching intent, and tapping
 * rl_must_be_click opens a custom dialog with the platform buttons. One click listener logs the
 * choice through AppStartRequester, hands the bean's name, description, URL and image to
 * ShareUtils, and closes the dialog. The SDK reports the outcome to umListener, which depends on
 * onActivityResult forwarding results to UMShareAPI.
 */
package com.quarimex.cowherdhastalk.ui

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.quarimex.cowherdhastalk.R
import com.quarimex.cowherdhastalk.base.BaseActivity
import com.quarimex.cowherdhastalk.bean.MustShareBean
import com.quarimex.cowherdhastalk.dao.TalkTableDao
import com.quarimex.cowherdhastalk.utils.AppStartRequester
import com.quarimex.cowherdhastalk.utils.ShareUtils
import com.quarimex.cowherdhastalk.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_must_share.*

class MustShareActivity(override val layoutID: Int = R.layout.activity_must_share) :BaseActivity() {

    // A new dialog replaces this one on every tap of rl_must_be_click, so the listener dismisses
    // only the most recent one.
    var dialog : AlertDialog? = null
    // Set once in onCreate. It must be non-null before any share button is tapped, because the
    // listener and the success callback dereference it with !!.
    var dataBean: MustShareBean? = null
    var piece_id = 0
    // Platform code sent with the share log: 0 WeChat, 1 WeChat circle, 2 QQ, 3 QZone, 4 Sina. It
    // keeps the last value chosen.
    var share_tag = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle  = this.intent.extras
        dataBean = bundle.getParcelable("content")
        // Bundle.getInt returns 0 when the "piece_id" key is missing.
        piece_id = bundle.getInt("piece_id")
        iv_close_activity.setOnClickListener {
            onBackPressed()
        }
        rl_must_be_click.setOnClickListener {
            dialogView()
        }
    }

    private fun dialogView() {
        val customDialog = LayoutInflater.from(this).inflate(R.layout.dialog_to_share, null)
        dialog = AlertDialog.Builder(this).create()
        // The custom view goes into the window after show(), because AlertDialog installs its own
        // content during show and would replace an earlier setContentView.
        dialog!!.show()
        // A transparent background lets the inflated layout draw its own shape instead of the
        // default dialog frame.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(0))
        dialog!!.window!!.setContentView(customDialog)
        dialog!!.setCancelable(false)
        // Touching outside closes the dialog without sharing or logging anything.
        dialog!!.setCanceledOnTouchOutside(true)

        // All five buttons share one listener, which picks the platform by view id.
        customDialog.findViewById<View>(R.id.tv_wxcircle_share).setOnClickListener(dialogClickListener)
        customDialog.findViewById<View>(R.id.tv_wx_share).setOnClickListener(dialogClickListener)
        customDialog.findViewById<View>(R.id.tv_qqzone_share).setOnClickListener(dialogClickListener)
        customDialog.findViewById<View>(R.id.tv_wb_share).setOnClickListener(dialogClickListener)
        customDialog.findViewById<View>(R.id.tv_qq_what).setOnClickListener(dialogClickListener)
    }

    // Falls back to the launcher icon when the bean has no share image
    private val dialogClickListener = View.OnClickListener { button ->
        val image = if (dataBean!!.share_image != "") {
            UMImage(this@MustShareActivity, dataBean!!.share_image)
        } else {
            UMImage(this@MustShareActivity, R.mipmap.ic_launcher)
        }
        // Each branch sets share_tag, logs it and then shares. For example, piece_id 42 shared to
        // WeChat logs "SHARE:PIECE" with "42,0", then starts the WEIXIN share and dismisses the
        // dialog.
        when(button.id) {
            R.id.tv_wxcircle_share -> {
                share_tag = 1
                // The log is sent before the share result is known, so cancelled or failed shares
                // are counted as well.
                AppStartRequester.fetchAppStartWith("SHARE:PIECE","$piece_id,$share_tag")
                ShareUtils.ShareHelper.shareUtils.share(
                    this@MustShareActivity,
                    SHARE_MEDIA.WEIXIN_CIRCLE,
                    umListener,
                    dataBean!!.share_name,
                    dataBean!!.share_desc,
                    dataBean!!.share_url,
                    image)
                dialog!!.dismiss()
            }

            R.id.tv_wx_share -> {
                share_tag = 0
                AppStartRequester.fetchAppStartWith("SHARE:PIECE","$piece_id,$share_tag")
                ShareUtils.ShareHelper.shareUtils.share(
                    this@MustShareActivity,
                    SHARE_MEDIA.WEIXIN,
                    umListener,
                    dataBean!!.share_name,
                    dataBean!!.share_desc,
                    dataBean!!.share_url,
                    image)
                dialog!!.dismiss()
            }

            R.id.tv_qq_what -> {
                share_tag = 2
                AppStartRequester.fetchAppStartWith("SHARE:PIECE","$piece_id,$share_tag")
                ShareUtils.ShareHelper.shareUtils.share(
                    this@MustShareActivity,
                    SHARE_MEDIA.QQ,
                    umListener,
                    dataBean!!.share_name,
                    dataBean!!.share_desc,
                    dataBean!!.share_url,
                    image)
                dialog!!.dismiss()
            }

            R.id.tv_qqzone_share -> {
                share_tag = 3
                AppStartRequester.fetchAppStartWith("SHARE:PIECE","$piece_id,$share_tag")
                ShareUtils.ShareHelper.shareUtils.share(
                    this@MustShareActivity,
                    SHARE_MEDIA.QZONE,
                    umListener,
                    dataBean!!.share_name,
                    dataBean!!.share_desc,
                    dataBean!!.share_url,
                    image)
                dialog!!.dismiss()
            }

            R.id.tv_wb_share -> {
                share_tag = 4
                AppStartRequester.fetchAppStartWith("SHARE:PIECE","$piece_id,$share_tag")
                ShareUtils.ShareHelper.shareUtils.share(
                    this@MustShareActivity,
                    SHARE_MEDIA.SINA,
                    umListener,
                    dataBean!!.share_name,
                    dataBean!!.share_desc,
                    dataBean!!.share_url,
                    image)
                dialog!!.dismiss()
            }
        }
    }

    // The SDK calls back with the platform that finished. Only onResult changes stored data or
    // leaves the screen.
    private val umListener: UMShareListener = object : UMShareListener {
        override fun onResult(platform: SHARE_MEDIA?) {
            // The enum's toString gives the constant name, for example "QQ", which is shown ahead
            // of the success text.
            ToastUtils.showToast(this@MustShareActivity,platform.toString() + " 分享成功啦")
            // Updates the share state stored for the bean's fileName and then closes the screen.
            // Error and cancel leave the user here to try again.
            TalkTableDao.updateShare(this@MustShareActivity,dataBean!!.fileName,false)
            onBackPressed()
        }

        override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {
            ToastUtils.showToast(this@MustShareActivity,platform.toString() + " 分享失败啦")
        }

        override fun onCancel(platform: SHARE_MEDIA?) {
            ToastUtils.showToast(this@MustShareActivity,platform.toString() + " 分享取消啦")
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with MobclickAgent.onPause so the analytics session covers only the time this
        // screen is visible.
        MobclickAgent.onResume(this)
    }


    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Some platforms return through an activity result, so without this forwarding umListener
        // would never hear from them.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        finish()
        // Called after finish() so that the bottom slide animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out)
    }
}

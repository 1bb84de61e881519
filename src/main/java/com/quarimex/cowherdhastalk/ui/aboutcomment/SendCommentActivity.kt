/*
 * Lets a user write and submit a comment on the piece named by the intent's "piece_id" extra. In
 * onCreate, initView runs before itemClick. It reads userId and token from the "Cookie"
 * preferences and builds the presenter that the send handler dereferences. The send button checks
 * the text, disables itself, and passes content, credentials and device details to the presenter.
 * The presenter answers through onSuccess or onFild. Result 0 shows a confirmation, posts a
 * "sendComment" StringEvent on EventBus and finishes after 800 ms. Result 1004 shows a re-login
 * message, and a failure re-enables the button.
 */
package com.quarimex.cowherdhastalk.ui.aboutcomment

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.InputFilter
import android.view.View
import android.widget.TextView
import com.umeng.analytics.MobclickAgent
import com.quarimex.cowherdhastalk.R
import com.quarimex.cowherdhastalk.base.BaseActivity
import com.quarimex.cowherdhastalk.bean.StringEvent
import com.quarimex.cowherdhastalk.bean.commentpackage.SendCommtentBean
import com.quarimex.cowherdhastalk.ui.aboutcomment.sendcomment.SendCommentContract
import com.quarimex.cowherdhastalk.ui.aboutcomment.sendcomment.SendCommentModel
import com.quarimex.cowherdhastalk.ui.aboutcomment.sendcomment.SendCommentPresenter
import com.quarimex.cowherdhastalk.utils.GetDeviceUtils
import com.quarimex.cowherdhastalk.widget.TextLengthFilter
import com.quarimex.cowherdhastalk.widget.snackbarwidget.TSnackbar
import kotlinx.android.synthetic.main.activity_send_comment.*
import org.greenrobot.eventbus.EventBus

class SendCommentActivity(override val layoutID: Int = R.layout.activity_send_comment) : BaseActivity(), SendCommentContract.View {

    override fun onSuccess(list: SendCommtentBean) {
        if (list.result == 0) {
            showSnackbarView("评论发表成功", "#333333", "#C2D23C")
            EventBus.getDefault().post(StringEvent("sendComment"))
            // The activity finishes 800 ms later, after the confirmation snackbar has begun
            // showing.
            Handler().postDelayed({ finish() }, 800)
        } else if (list.result == 1004) {
            showSnackbarView("请重新登录", "#ffffff", "#ff0000")
        }
    }

    /**
     * Undoes the disable done before sending, so the user can tap send again. The message is not
     * shown.
     */
    override fun onFild(msg: String) {
        tv_send_comment.isClickable = true
    }

    private var sharedPreferences: SharedPreferences? = null
    private var userId: String? = null
    private var token: String? = null
    private var model: SendCommentContract.Model? = null
    private var persenter: SendCommentContract.Persenter? = null
    var piece_id: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        itemClick()
    }

    private fun itemClick() {
        //返回键
        iv_send_comment_on_back.setOnClickListener { onBackPressed() }

        tv_send_comment.setOnClickListener {
            val content = et_send_comment_content.text.toString()
            if (content.isEmpty()) {
                showSnackbarView("不能发送空内容", "#ffffff", "#ff0000")
                return@setOnClickListener
            }

            // A second guard alongside the 300-character TextLengthFilter set in initView: exactly
            // 300 characters passes, 301 is rejected.
            if (et_send_comment_content.text.toString().length > 300) {
                showSnackbarView("内容不能超过300字", "#ffffff", "#ff0000")
                return@setOnClickListener
            }

            // Stays unclickable while the request is pending, so repeated taps do not send
            // duplicates. Only onFild turns it back on.
            tv_send_comment.isClickable = false
            // The !! calls rely on initView having run first. A missing userId or token reaches
            // here as "" from the getString default, not null.
            persenter!!.getData(piece_id!!, et_send_comment_content.text.toString(), userId!!
                    , GetDeviceUtils.getDeviceId(this@SendCommentActivity), token!!, GetDeviceUtils.getChannel(this@SendCommentActivity)
                    , "" + GetDeviceUtils.getVersion(this@SendCommentActivity), GetDeviceUtils.getDeviceType())
        }
    }

    private fun initView() {
        // A missing extra yields 0, which is still sent as the piece id.
        piece_id = intent.getIntExtra("piece_id", 0)
        sharedPreferences = getSharedPreferences("Cookie", Context.MODE_PRIVATE)
        userId = sharedPreferences!!.getString("userId", "")
        token = sharedPreferences!!.getString("token", "")
        model = SendCommentModel()
        persenter = SendCommentPresenter(this, model!!)
        // 动态设置EditText的最大输入长度
        val filters = arrayOf<InputFilter>(TextLengthFilter(300))
        et_send_comment_content.filters = filters
    }

    /**
     * Both colours are hex strings for Color.parseColor, which throws IllegalArgumentException on
     * a malformed value.
     */
    private fun showSnackbarView(msg: String, textcolor: String, backcolor: String) {
        val snackbar = TSnackbar.make(findViewById(android.R.id.content), msg, TSnackbar.LENGTH_LONG)
        val view2 = snackbar.view
        view2.setBackgroundColor(Color.parseColor(backcolor))
        val textview2 = view2.findViewById<View>(R.id.snackbar_text) as TextView
        textview2.setTextColor(Color.parseColor(textcolor))
        snackbar.show()
    }

    override fun onResume() {
        super.onResume()
        // Paired with MobclickAgent.onPause below so analytics sees this screen's visible period.
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }
}

/*
 * A bind screen that acts as the view for two presenters: the code presenter answers in
 * onSuccess(ConnectedJavaBean) and the bind presenter in onSuccess(AppStartBean). Both report
 * request failures in onFild. Taps trim and check their fields, then pass them with the stored
 * userId, token and device details to a presenter. A bind tap stores its phone in the phone field,
 * so that the success handler can save that same number. Presenters and preferences are set up in
 * onCreate, and every handler relies on them.
 */
package com.quarimex.cowherdhastalk.ui.useractivity.loginthirdparty

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.TextView
import com.quarimex.cowherdhastalk.R
import com.quarimex.cowherdhastalk.base.BaseActivity
import com.quarimex.cowherdhastalk.bean.AppStartBean
import com.quarimex.cowherdhastalk.bean.ConnectedJavaBean
import com.quarimex.cowherdhastalk.ui.getlogincode.GetLoginCodeContract
import com.quarimex.cowherdhastalk.ui.getlogincode.GetLoginCodeModel
import com.quarimex.cowherdhastalk.ui.getlogincode.GetLoginCodePresenter
import com.quarimex.cowherdhastalk.ui.useractivity.bindphone.BindPhoneContract
import com.quarimex.cowherdhastalk.ui.useractivity.bindphone.BindPhoneModel
import com.quarimex.cowherdhastalk.ui.useractivity.bindphone.BindPhonePresenter
import com.quarimex.cowherdhastalk.utils.GetDeviceUtils
import com.quarimex.cowherdhastalk.utils.ToastUtils
import com.quarimex.cowherdhastalk.widget.snackbarwidget.TSnackbar
import kotlinx.android.synthetic.main.activity_bind_phone.*

/**
 * 绑定手机界面: binds a phone, checked by a code sent to it, to the logged-in account. fromType
 * says who opened it: 1 the change-phone screen (the old phone was just verified), 2 a login or
 * the profile editor of an account without phone, 3 a screen that needs a phone (BindPhoneDialog).
 */
class BindPhoneActivity(override val layoutID: Int = R.layout.activity_bind_phone) : BaseActivity(),
        GetLoginCodeContract.View, BindPhoneContract.View {

    private var sharedPreferences: SharedPreferences? = null
    private var codePresenter: GetLoginCodeContract.Persenter? = null
    private var bindPresenter: BindPhoneContract.Persenter? = null
    private var countDownTimer: CountDownTimer? = null
    // The phone of the last bind tap, so that onSuccess(AppStartBean) saves the number that was
    // sent; "" until the first tap.
    private var phone = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedPreferences = getSharedPreferences("Cookie", Context.MODE_PRIVATE)
        codePresenter = GetLoginCodePresenter(this, GetLoginCodeModel())
        bindPresenter = BindPhonePresenter(this, BindPhoneModel())

        // Only fromType 1 retitles the screen; 2, 3 or a missing extra (0) keep the layout's
        // title.
        if (intent.getIntExtra("fromType", 0) == 1) {
            tv_bind_title.text = "更换手机号"
        }
        iv_bind_back.setOnClickListener { finish() }

        tv_bind_get_code.setOnClickListener {
            // A local that shadows the phone field, so asking for a code never changes which
            // number a later bind success saves.
            val phone = et_bind_phone.text.toString().trim()
            if (phone.isEmpty()) {
                showSnackbarView("手机号不能为空", "#ffffff", "#ff0000")
            } else {
                codePresenter!!.getData(phone, userId(), GetDeviceUtils.getDeviceId(this), token(), GetDeviceUtils.getChannel(this),
                        "${GetDeviceUtils.getVersionCode(this)}", GetDeviceUtils.getDeviceType())
            }
        }

        tv_bind_phone.setOnClickListener {
            // Set before the checks, so an empty or rejected tap still overwrites the field; only
            // a result 0 reads it.
            phone = et_bind_phone.text.toString().trim()
            val code = et_bind_code.text.toString().trim()
            when {
                phone.isEmpty() -> showSnackbarView("手机号不能为空", "#ffffff", "#ff0000")
                code.isEmpty() -> showSnackbarView("验证码不能为空", "#ffffff", "#ff0000")
                else -> bindPresenter!!.getData(phone, code, userId(), GetDeviceUtils.getDeviceId(this), token(),
                        GetDeviceUtils.getChannel(this), "${GetDeviceUtils.getVersionCode(this)}", GetDeviceUtils.getDeviceType())
            }
        }
    }

    private fun userId() = sharedPreferences!!.getString("userId", "")!!

    private fun token() = sharedPreferences!!.getString("token", "")!!

    /**
     * The code was sent: the button waits 60 s before it can send another.
     */
    override fun onSuccess(list: ConnectedJavaBean) {
        if (list.result == 0) {
            showSnackbarView("验证码发送成功", "#333333", "#C2D23C")
            tv_bind_get_code.isEnabled = false
            // 60 000 ms in 1 000 ms ticks: onTick shows the whole seconds left, so 15 300 ms left
            // shows "15s". onFinish re-enables the button with a resend label, and it stays
            // disabled in between.
            countDownTimer = object : CountDownTimer(60 * 1000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    tv_bind_get_code.text = "${millisUntilFinished / 1000}s"
                }

                override fun onFinish() {
                    tv_bind_get_code.text = "重新发送"
                    tv_bind_get_code.isEnabled = true
                }
            }.start()
        } else {
            showSnackbarView(list.msg ?: "验证码发送失败", "#ffffff", "#ff0000")
        }
    }

    /**
     * The phone is bound: it is kept as the account's phone.
     */
    override fun onSuccess(list: AppStartBean) {
        // 0 is bound, 1004 asks for a new login, 1008 is a wrong code; every other result shows
        // one fixed failure text, ignoring any server msg.
        when (list.result) {
            0 -> {
                // commit writes the new phone synchronously before finish, so the screen
                // underneath already finds it in "Cookie".
                sharedPreferences!!.edit().putString("phone", phone).commit()
                ToastUtils.showToast(applicationContext, "绑定成功")
                finish()
            }
            1004 -> showSnackbarView("请重新登录", "#ffffff", "#ff0000")
            1008 -> showSnackbarView("验证码错误", "#ffffff", "#ff0000")
            else -> showSnackbarView("绑定失败", "#ffffff", "#ff0000")
        }
    }

    override fun onFild(msg: String) {
        showSnackbarView(msg, "#ffffff", "#ff0000")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so it no longer writes to this screen's button.
        countDownTimer?.cancel()
    }

    // Parses "#rrggbb" strings with Color.parseColor; errors use white on red and the sent notice
    // uses dark text on green.
    private fun showSnackbarView(msg: String, textColor: String, backColor: String) {
        val snackbar = TSnackbar.make(findViewById(android.R.id.content), msg, TSnackbar.LENGTH_LONG)
        val snackbarView = snackbar.getView()
        snackbarView.setBackgroundColor(Color.parseColor(backColor))
        val textView = snackbarView.findViewById(R.id.snackbar_text) as TextView
        textView.setTextColor(Color.parseColor(textColor))
        snackbar.show()
    }
}

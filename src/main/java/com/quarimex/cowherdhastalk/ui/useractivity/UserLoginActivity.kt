/*
 * A login screen that acts as the view for three presenters: the code, phone-login and third-party
 * presenters each call back into the onSuccess overload for their result type, or into onFild.
 * Each tap reads and trims its fields and rejects empty ones with a red snackbar. It then passes
 * the fields to a presenter, together with the stored userId and token and the device details from
 * GetDeviceUtils. A third-party tap first asks UMShareAPI for the platform profile, which reaches
 * authListener. Both login paths end in onSuccess(ReturnPostLogin), where only result 0 leads to
 * saveLogin. The presenters and preferences are set up in onCreate, and every handler depends on
 * that having run.
 */
package com.quarimex.cowherdhastalk.ui.useractivity

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.TextView
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.LoginInfo
import com.quarimex.cowherdhastalk.R
import com.quarimex.cowherdhastalk.base.BaseActivity
import com.quarimex.cowherdhastalk.bean.ConnectedJavaBean
import com.quarimex.cowherdhastalk.bean.ReturnPostLogin
import com.quarimex.cowherdhastalk.bean.StringEvent
import com.quarimex.cowherdhastalk.login.AccountStore
import com.quarimex.cowherdhastalk.ui.getlogincode.GetLoginCodeContract
import com.quarimex.cowherdhastalk.ui.getlogincode.GetLoginCodeModel
import com.quarimex.cowherdhastalk.ui.getlogincode.GetLoginCodePresenter
import com.quarimex.cowherdhastalk.ui.useractivity.accountphone.PhoneLoginContract
import com.quarimex.cowherdhastalk.ui.useractivity.accountphone.PhoneLoginModel
import com.quarimex.cowherdhastalk.ui.useractivity.accountphone.PhoneLoginPresenter
import com.quarimex.cowherdhastalk.ui.useractivity.loginthirdparty.BindPhoneActivity
import com.quarimex.cowherdhastalk.ui.useractivity.loginthirdparty.LoginThirdContract
import com.quarimex.cowherdhastalk.ui.useractivity.loginthirdparty.LoginThirdModel
import com.quarimex.cowherdhastalk.ui.useractivity.loginthirdparty.LoginThirdPresenter
import com.quarimex.cowherdhastalk.utils.GetDeviceUtils
import com.quarimex.cowherdhastalk.widget.snackbarwidget.TSnackbar
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.activity_user_login.*
import org.greenrobot.eventbus.EventBus

/**
 * 登录界面: by phone and the code sent to it, or with a WeChat, QQ or Weibo account. A login keeps
 * the account in the "Cookie" preferences and the IM account in AccountStore, logs in to the IM,
 * tells the waiting screens ("loginSuccess") and, when the account has no phone yet, goes on to
 * binding one.
 */
class UserLoginActivity(override val layoutID: Int = R.layout.activity_user_login) : BaseActivity(),
        GetLoginCodeContract.View, PhoneLoginContract.View, LoginThirdContract.View {

    /**
     * The "Cookie" preferences, opened in onCreate; userId(), token() and saveLogin all go through
     * it with !!, so none of them may run before onCreate.
     */
    private var sharedPreferences: SharedPreferences? = null
    private var codePresenter: GetLoginCodeContract.Persenter? = null
    private var loginPresenter: PhoneLoginContract.Persenter? = null
    private var thirdPresenter: LoginThirdContract.Persenter? = null
    /**
     * Set only when a code was sent; onDestroy cancels it so its ticks stop writing to this
     * screen's views.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedPreferences = getSharedPreferences("Cookie", Context.MODE_PRIVATE)
        // Each presenter gets this activity as its view, so its answer lands in the onSuccess
        // overload that matches its result type.
        codePresenter = GetLoginCodePresenter(this, GetLoginCodeModel())
        loginPresenter = PhoneLoginPresenter(this, PhoneLoginModel())
        thirdPresenter = LoginThirdPresenter(this, LoginThirdModel())

        iv_login_back.setOnClickListener { finish() }

        // Only the phone is checked here; the request also carries the stored userId and token,
        // which are "" before any login has been saved.
        tv_get_code.setOnClickListener {
            val phone = et_login_phone.text.toString().trim()
            if (phone.isEmpty()) {
                showSnackbarView("手机号不能为空", "#ffffff", "#ff0000")
            } else {
                codePresenter!!.getData(phone, userId(), GetDeviceUtils.getDeviceId(this), token(), GetDeviceUtils.getChannel(this),
                        "${GetDeviceUtils.getVersionCode(this)}", GetDeviceUtils.getDeviceType())
            }
        }

        // The phone is checked before the code, so with both empty only the phone message shows.
        tv_login.setOnClickListener {
            val phone = et_login_phone.text.toString().trim()
            val code = et_login_code.text.toString().trim()
            when {
                phone.isEmpty() -> showSnackbarView("手机号不能为空", "#ffffff", "#ff0000")
                code.isEmpty() -> showSnackbarView("验证码不能为空", "#ffffff", "#ff0000")
                else -> loginPresenter!!.getData(phone, code, userId(), GetDeviceUtils.getDeviceId(this), token(),
                        GetDeviceUtils.getChannel(this), "${GetDeviceUtils.getVersionCode(this)}", GetDeviceUtils.getDeviceType())
            }
        }

        // getPlatformInfo asks the chosen platform for the user's profile; success, error and
        // cancel all come back through authListener.
        tv_login_wx.setOnClickListener { UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener) }
        tv_login_qq.setOnClickListener { UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, authListener) }
        tv_login_wb.setOnClickListener { UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.SINA, authListener) }

        tv_user_agreement.setOnClickListener { startActivity(Intent(this, UserAgreementActivity::class.java)) }
    }

    /**
     * Falls back to "" when no user id is stored yet.
     */
    private fun userId() = sharedPreferences!!.getString("userId", "")!!

    private fun token() = sharedPreferences!!.getString("token", "")!!

    /**
     * The platform account's uid, name and picture go to the server, which finds or makes the
     * account for it.
     */
    private val authListener = object : UMAuthListener {
        // type is the server's platform code: WeChat 1, QQ 2, Weibo 3, any other platform 0.
        override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>?) {
            val type = when (platform) {
                SHARE_MEDIA.WEIXIN -> 1
                SHARE_MEDIA.QQ -> 2
                SHARE_MEDIA.SINA -> 3
                else -> 0
            }
            // data is asserted non-null, so a completion without a map throws here; a missing uid,
            // iconurl or name key is sent as "" instead.
            thirdPresenter!!.getData(type, data!!["uid"] ?: "", data["iconurl"] ?: "", data["name"] ?: "",
                    userId(), GetDeviceUtils.getDeviceId(this@UserLoginActivity), token(), GetDeviceUtils.getChannel(this@UserLoginActivity),
                    "${GetDeviceUtils.getVersionCode(this@UserLoginActivity)}", GetDeviceUtils.getDeviceType())
        }

        override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
            showSnackbarView("授权失败", "#ffffff", "#ff0000")
        }

        override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
            showSnackbarView("授权取消", "#ffffff", "#ff0000")
        }
    }

    /**
     * The code was sent: the button waits 60 s before it can send another.
     */
    override fun onSuccess(list: ConnectedJavaBean) {
        // Result 0 means the code was sent; any other result shows the server's msg, or a default
        // text when msg is null.
        if (list.result == 0) {
            showSnackbarView("验证码发送成功", "#333333", "#C2D23C")
            tv_get_code.isEnabled = false
            // 60 000 ms counted in 1 000 ms ticks. onTick shows the whole seconds left, so 42 800
            // ms left shows "42s". onFinish swaps in the resend label and enables the button
            // again. The button stays disabled until then, so no second timer can start in the
            // meantime.
            countDownTimer = object : CountDownTimer(60 * 1000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    tv_get_code.text = "${millisUntilFinished / 1000}s"
                }

                override fun onFinish() {
                    tv_get_code.text = "重新发送"
                    tv_get_code.isEnabled = true
                }
            }.start()
        } else {
            showSnackbarView(list.msg ?: "验证码发送失败", "#ffffff", "#ff0000")
        }
    }

    /**
     * The answer of a phone or third-party login.
     */
    override fun onSuccess(list: ReturnPostLogin) {
        // 1008 is the wrong-code answer; any other non-zero result shows the server's msg, or a
        // default when it is null.
        when (list.result) {
            0 -> saveLogin(list.data)
            1008 -> showSnackbarView("验证码错误", "#ffffff", "#ff0000")
            else -> showSnackbarView(list.msg ?: "登录失败", "#ffffff", "#ff0000")
        }
    }

    /**
     * Called when the request itself fails, with the presenter's own text; LoginThirdPresenter,
     * for one, passes a network-error message.
     */
    override fun onFild(msg: String) {
        showSnackbarView(msg, "#ffffff", "#ff0000")
    }

    private fun saveLogin(data: ReturnPostLogin.DataBean) {
        // commit writes synchronously, so the new login is on disk before the IM login starts and
        // before loginSuccess is posted.
        sharedPreferences!!.edit()
                .putBoolean("islogin", true)
                .putString("userId", data.user_id.toString())
                .putString("token", data.token)
                .putString("name", data.name)
                .putString("avatar", data.avatar)
                .putString("phone", data.phone)
                .putString("signature", data.signature)
                .commit()
        AccountStore.saveAccount(data.im_account)
        AccountStore.saveToken(data.im_token)
        // Logs in to the IM with the account and token the server just returned, the same pair
        // AccountStore now holds.
        NIMClient.getService(AuthService::class.java).login(LoginInfo(data.im_account, data.im_token))
        EventBus.getDefault().post(StringEvent("loginSuccess"))
        // A null or empty phone opens BindPhoneActivity with fromType 2; finish runs either way,
        // so this screen leaves the back stack.
        if (data.phone.isNullOrEmpty()) {
            startActivity(Intent(this, BindPhoneActivity::class.java).putExtra("fromType", 2))
        }
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Hands the platform's result back to UMShareAPI, which then calls authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    /**
     * Colours are "#rrggbb" strings for Color.parseColor; successes use dark text on green, errors
     * white on red. The text view is found by R.id.snackbar_text inside the TSnackbar view.
     */
    private fun showSnackbarView(msg: String, textColor: String, backColor: String) {
        val snackbar = TSnackbar.make(findViewById(android.R.id.content), msg, TSnackbar.LENGTH_LONG)
        val snackbarView = snackbar.getView()
        snackbarView.setBackgroundColor(Color.parseColor(backColor))
        val textView = snackbarView.findViewById(R.id.snackbar_text) as TextView
        textView.setTextColor(Color.parseColor(textColor))
        snackbar.show()
    }
}

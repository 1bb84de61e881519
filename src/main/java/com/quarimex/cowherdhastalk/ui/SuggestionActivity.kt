/*
 * Screen where a user sends feedback. onCreate gathers the device model, the app version code, the
 * Android ID, and the userId and token saved in the "Cookie" preferences. The post button passes
 * these, with the typed suggestion and contact, to a ConnectPresenterImpl. The presenter answers
 * through the ConnectView callbacks: a result of 0 finishes the screen, and any other result
 * re-enables the button with a retry toast. Another button tries to open the QQ client to join a
 * group, and onResume and onPause report the screen's visibility to MobclickAgent.
 */
package com.quarimex.cowherdhastalk.ui

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings

import com.umeng.analytics.MobclickAgent
import com.quarimex.cowherdhastalk.R
import com.quarimex.cowherdhastalk.base.BaseActivity
import com.quarimex.cowherdhastalk.bean.ConnectedJavaBean
import com.quarimex.cowherdhastalk.ui.connect.ConnectContract
import com.quarimex.cowherdhastalk.ui.connect.ConnectModelImpl
import com.quarimex.cowherdhastalk.ui.connect.ConnectPresenterImpl
import com.quarimex.cowherdhastalk.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_suggestion.*

class SuggestionActivity( override val layoutID: Int = R.layout.activity_suggestion) : BaseActivity() , ConnectContract.ConnectView{
    // On a network failure, turns the post button back on after the click handler disabled it.
    override fun onConnectError(msg: String?) {
        ToastUtils.showToast(this, "服务器可能开小差了,请稍后再试")
        btn_post_suggestion.isClickable = true
    }

    override fun onConnectSuccess(list: ConnectedJavaBean?) {
        // Result 0 counts as success, and every other code is handled as a server failure; list
        // must not be null here.
        if(list!!.result == 0){
            ToastUtils.showToast(this, "意见发送成功，我们会尽快解决")
            finish()
        } else {
            ToastUtils.showToast(this, "服务器可能开小差了,请稍后再试")
            btn_post_suggestion.isClickable = true
        }
    }

    // Both are created in onCreate. The presenter gets this activity as its view, so its answers
    // arrive in onConnectError and onConnectSuccess.
    var sendModel: ConnectContract.ConnectModel? = null
    var sendPer: ConnectContract.ConnectPresenter? = null

    var pkg: PackageInfo? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Build.MODEL is later sent as the device type.
        device_type = Build.MODEL

        try {

            // If the lookup throws, versionCode stays null, and the string concatenations in the
            // click handler then add the text "null".
            pkg = packageManager.getPackageInfo(application.packageName, 0)
            versionCode = pkg!!.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
        }

         // The Android ID is sent to the server with "D02" in front of it.
         android_id = Settings.Secure.getString(this.contentResolver, Settings.Secure.ANDROID_ID)
        sharedPreferences = getSharedPreferences("Cookie", Context.MODE_PRIVATE)
        // Missing keys fall back to empty strings, so a request can still go out with an empty
        // userId and token.
        userId = sharedPreferences!!.getString("userId", "")
        token = sharedPreferences!!.getString("token", "")

        sendModel = ConnectModelImpl()
        sendPer = ConnectPresenterImpl(this, sendModel)

        image_back_stack.setOnClickListener { onBackPressed() }
        btn_post_suggestion.setOnClickListener {

            // Disabled until the request answers, so repeated taps send one suggestion; onConnectError and
            // the validation branch below turn it back on.
            btn_post_suggestion.isClickable = false

            // Both fields must be non-empty. The version code is appended directly to the
            // suggestion text; for example, content "slow" with version 12 sends "slow12". The two
            // empty strings, the version and the model fill the remaining presenter parameters.
            if(et_suggest_content.text.length!=0&&et_suggest_contact.text.length!=0) sendPer!!.connect(
                    et_suggest_content.text.toString()+versionCode,
                    et_suggest_contact.text.toString(),
                    userId,
                    "D02"+android_id,
                    token,
                    "", "" + versionCode, "" + device_type)
            else {

                btn_post_suggestion.isClickable = true

                ToastUtils.showToast(this,"请确认信息填写完整")
            }



        }

        iv_join_qq_group.setOnClickListener {

            // The Boolean result is ignored; a failure already shows its own toast.
            joinQQGroup("YOUR_QQ_GROUP_KEY")

        }

    }

    override fun onResume() {
        super.onResume()
        // Paired with the onPause call below, so the time the screen is visible is reported as a
        // span.
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    // These fields are filled in onCreate before any click handler reads them.
    var android_id: String? = null
    var device_type: String? = null
    private var token: String? = null
    private var userId: String? =  null
    private var sharedPreferences: SharedPreferences? = null
    var versionCode: Int? = null

    /****************
     * 发起添加群流程，呼起手Q客户端申请加群
     *
     * @param key 加群用的key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     */
    fun joinQQGroup(key: String): Boolean {
        val intent = Intent()
        // The intent carries only a data URI, so whichever installed app handles that scheme
        // receives the group key.
        intent.data = Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D$key")
        // Any exception from startActivity is caught, including the case where no activity handles
        // the URI.
        return try {
            startActivity(intent)
            true
        } catch (e: Exception) {
            // 未安装手Q或安装的版本不支持
            ToastUtils.showToast(this, "未安装手Q或安装的版本不支持")
            false
        }

    }
}

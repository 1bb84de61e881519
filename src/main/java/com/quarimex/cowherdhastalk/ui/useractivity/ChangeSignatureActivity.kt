/*
 * Lets the user edit a profile signature. initView reads userId, token and any saved signature
 * from the "Cookie" preferences, pre-fills the editor and creates the ChangeNamePresenter. The
 * save handler sends the text and device details through that presenter, which reports back
 * through onSuccess. On result 0 the signature is stored locally, a StringEvent is posted and the
 * screen closes; other codes only show a red snackbar. initView must run before any click, because
 * the handlers dereference the presenter and credentials it sets.
 */
package com.quarimex.cowherdhastalk.ui.useractivity

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.widget.TextView
import com.quarimex.cowherdhastalk.R
import com.quarimex.cowherdhastalk.base.BaseActivity
import com.quarimex.cowherdhastalk.bean.ConnectedJavaBean
import com.quarimex.cowherdhastalk.bean.StringEvent
import com.quarimex.cowherdhastalk.ui.useractivity.changename.ChangeNameContract
import com.quarimex.cowherdhastalk.ui.useractivity.changename.ChangeNamePresenter
import com.quarimex.cowherdhastalk.utils.AppStartRequester
import com.quarimex.cowherdhastalk.utils.GetDeviceUtils
import com.quarimex.cowherdhastalk.widget.TextLengthFilter
import com.quarimex.cowherdhastalk.widget.snackbarwidget.TSnackbar
import kotlinx.android.synthetic.main.activity_change_signature.*
import org.greenrobot.eventbus.EventBus

class ChangeSignatureActivity(override val layoutID: Int = R.layout.activity_change_signature) : BaseActivity(), ChangeNameContract.View {

    /**
     * Kept after initView so onSuccess writes the new signature back into the same "Cookie" file.
     */
    private var sharedPreferences: SharedPreferences? = null
    private var userId: String? = null
    private var token: String? = null
    private var signature: String? = null

    private var persenter: ChangeNameContract.Persenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView()

        iv_signatrue_on_back.setOnClickListener { finish() }

        tv_save_signatrue.setOnClickListener {
            // Trimming makes whitespace-only input count as empty, so "   " shows the error
            // snackbar and sends no request.
            if (et_signatrue_text.text.toString().trim() == "" || et_signatrue_text.text.toString().trim().isEmpty()) {
                showSnackbarView("签名不能为空", "#ffffff", "#ff0000")
            } else {
                // The untrimmed text is sent. userId and token are empty strings if they were
                // never stored, because getString defaults to "". The version code goes as its
                // string form.
                persenter!!.changeSignatrue(et_signatrue_text.text.toString(),
                        userId!!, GetDeviceUtils.getDeviceId(this), token!!, GetDeviceUtils.getChannel(this),
                        "${GetDeviceUtils.getVersionCode(this)}", GetDeviceUtils.getDeviceType())
            }
        }
    }

    private fun initView() {
        sharedPreferences = this.getSharedPreferences("Cookie", Context.MODE_PRIVATE)
        userId = sharedPreferences!!.getString("userId", "")
        token = sharedPreferences!!.getString("token", "")
        signature = sharedPreferences!!.getString("signature", "")

        // A saved signature pre-fills the field; otherwise the field stays empty and shows only a
        // placeholder hint.
        if (signature!!.length > 0) {
            et_signatrue_text.setText(signature)
        } else {
            et_signatrue_text.hint = "懒癌晚期，什么都没留下呢 o(´^｀)o"
        }

        persenter = ChangeNamePresenter(this)
        val maxLengthFilter = TextLengthFilter(280)
        val filters = arrayOf<InputFilter>(maxLengthFilter)
        // Assigning the array replaces any filters set in the layout, leaving only the 280 length
        // filter.
        et_signatrue_text.filters = filters
    }

    /**
     * The result code picks the branch: 0 saves and closes, 1004 asks for a new login, and any
     * other code shows a generic network error.
     */
    override fun onSuccess(list: ConnectedJavaBean) {
        when {
            list.result == 0 -> {
                val sharedPreferencesEdit = sharedPreferences!!.edit()
                sharedPreferencesEdit.putString("signature", et_signatrue_text.text.toString())
                // commit writes synchronously, so the stored signature is in place before the
                // event is posted and the activity finishes.
                sharedPreferencesEdit.commit()
                showSnackbarView("签名修改成功", "#333333", "#C2D23C")
                EventBus.getDefault().post(StringEvent("signature"))
                AppStartRequester.fetchAppStart("V118:85")
                finish()
            }
            // The screen stays open here, so the user's text is not lost.
            list.result == 1004 -> showSnackbarView("请重新登录", "#ffffff", "#ff0000")
            else -> showSnackbarView("网络错误,请稍后再试", "#ffffff", "#ff0000")
        }
    }

    override fun onFild(msg: String) {

    }

    /**
     * Colours arrive as hex strings such as "#ff0000" and go through Color.parseColor, which
     * throws IllegalArgumentException on an unparsable value.
     */
    private fun showSnackbarView(msg: String, textColor: String, backColor: String) {
        val snackbar = TSnackbar.make(findViewById(android.R.id.content), msg, TSnackbar.LENGTH_LONG)
        val snackbarView = snackbar.getView()
        snackbarView.setBackgroundColor(Color.parseColor(backColor)) // 背景颜色
        val textView = snackbarView.findViewById(R.id.snackbar_text) as TextView
        textView.setTextColor(Color.parseColor(textColor)) // 文字颜色
        snackbar.show()
    }

}

/*
 * An avatar change runs in a fixed order: a two-item menu picks camera or album, and Permissify
 * asks for the matching permission. Once it is granted, PicCrop opens the source, and
 * onActivityResult hands the outcome to PicCrop with this activity as its CropHandler.
 * handleCropResult then uploads the crop, and headPresenter sets the returned URL. A name change
 * goes from a dialog straight to namePresenter, and both presenters answer through nameView and
 * headView, which write the preferences and post their event only on result 0. newName and
 * newAvatar carry the pending value from the request to that answer.
 */
package com.quarimex.cowherdhastalk.ui.useractivity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.app.AlertDialog
import android.widget.EditText
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.holidaycheck.permissify.PermissifyActivity
import com.holidaycheck.permissify.PermissifyManager
import com.holidaycheck.permissify.PermissionCallOptions
import com.quarimex.cowherdhastalk.R
import com.quarimex.cowherdhastalk.bean.ConnectedJavaBean
import com.quarimex.cowherdhastalk.bean.ReturnUrl
import com.quarimex.cowherdhastalk.bean.StringEvent
import com.quarimex.cowherdhastalk.http.ApiClient
import com.quarimex.cowherdhastalk.http.JsonResponseCallback
import com.quarimex.cowherdhastalk.login.LogoutHelper
import com.quarimex.cowherdhastalk.ui.changephone.ChangePhoneActivity
import com.quarimex.cowherdhastalk.ui.permissionList.PermissionListActivity
import com.quarimex.cowherdhastalk.ui.useractivity.changehead.ChangeHeadContract
import com.quarimex.cowherdhastalk.ui.useractivity.changehead.ChangeHeadModel
import com.quarimex.cowherdhastalk.ui.useractivity.changehead.ChangeHeadPresenter
import com.quarimex.cowherdhastalk.ui.useractivity.changename.ChangeNameContract
import com.quarimex.cowherdhastalk.ui.useractivity.changename.ChangeNamePresenter
import com.quarimex.cowherdhastalk.ui.useractivity.loginthirdparty.BindPhoneActivity
import com.quarimex.cowherdhastalk.utils.GetDeviceUtils
import com.quarimex.cowherdhastalk.widget.PicCrop
import com.quarimex.cowherdhastalk.widget.snackbarwidget.TSnackbar
import kotlinx.android.synthetic.main.activity_user_editor.*
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * 编辑资料界面: the logged-in user's avatar (a cropped photo from the camera or the album, uploaded
 * and then set), name, signature (ChangeSignatureActivity) and phone (change or bind), the user
 * agreement, the permission switches, and logging out. Changes are kept in the "Cookie"
 * preferences and told to the profile pages ("HeadChange", "NameChange").
 */
class UserEditorActivity : PermissifyActivity(), PicCrop.CropHandler {

    /**
     * Call ids given to Permissify. When the permission is granted, onCallWithPermissionResult
     * opens the camera for CAMERA_PERMISSION_REQUEST_ID and the album for any other id.
     */
    private val ALBUM_PERMISSION_REQUEST_ID = 1
    private val CAMERA_PERMISSION_REQUEST_ID = 2
    /**
     * Tag passed to PicCrop for both sources; handleCropResult does not look at the tag it gets
     * back.
     */
    private val HEAD_CROP_TAG = 4

    /**
     * Set in onCreate and read with !! from then on, so nothing may use it earlier.
     */
    private var sharedPreferences: SharedPreferences? = null
    private var namePresenter: ChangeNameContract.Persenter? = null
    private var headPresenter: ChangeHeadContract.Persenter? = null
    /**
     * Pending name, set when the dialog is confirmed and stored only when nameView gets result 0.
     */
    private var newName = ""
    /**
     * Pending avatar URL, set from the upload answer and stored only when headView gets result 0.
     */
    private var newAvatar = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_editor)
        sharedPreferences = getSharedPreferences("Cookie", Context.MODE_PRIVATE)
        // nameView and headView are property initialisers run during construction, so they already
        // exist here. The name presenter gets no model; the head presenter gets a ChangeHeadModel.
        namePresenter = ChangeNamePresenter(nameView)
        headPresenter = ChangeHeadPresenter(headView, ChangeHeadModel())

        iv_editor_back.setOnClickListener { finish() }
        ll_editor_head.setOnClickListener {
            // Index 0 is the camera and any other index is the album. Each asks for its own
            // permission under its own call id, and nothing opens until onCallWithPermissionResult
            // sees the permission granted.
            AlertDialog.Builder(this).setItems(arrayOf("拍照", "从相册选择")) { _, which ->
                if (which == 0) {
                    permissifyManager.callWithPermission(this, CAMERA_PERMISSION_REQUEST_ID, Manifest.permission.CAMERA, permissionOptions())
                } else {
                    permissifyManager.callWithPermission(this, ALBUM_PERMISSION_REQUEST_ID, Manifest.permission.READ_EXTERNAL_STORAGE, permissionOptions())
                }
            }.show()
        }
        ll_editor_name.setOnClickListener { showNameDialog() }
        ll_editor_signature.setOnClickListener { startActivity(Intent(this, ChangeSignatureActivity::class.java)) }
        ll_editor_phone.setOnClickListener {
            // A missing or empty phone means none is bound, so binding opens with fromType 2;
            // otherwise the bound number is changed.
            if (sharedPreferences!!.getString("phone", "").isNullOrEmpty()) {
                startActivity(Intent(this, BindPhoneActivity::class.java).putExtra("fromType", 2))
            } else {
                startActivity(Intent(this, ChangePhoneActivity::class.java))
            }
        }
        tv_editor_permission.setOnClickListener { startActivity(Intent(this, PermissionListActivity::class.java)) }
        tv_editor_agreement.setOnClickListener { startActivity(Intent(this, UserAgreementActivity::class.java)) }
        tv_editor_logout.setOnClickListener { logout() }
    }

    /**
     * Shown again on every return, as the signature and phone are changed in their own screens.
     */
    override fun onResume() {
        super.onResume()
        val prefs = sharedPreferences!!
        // Glide is given applicationContext, so the load follows the application's lifecycle
        // rather than this activity's.
        Glide.with(applicationContext).load(prefs.getString("avatar", "")).apply(RequestOptions.placeholderOf(R.mipmap.icon_empty_head)).into(iv_editor_head)
        tv_editor_name.text = prefs.getString("name", "")
        val signature = prefs.getString("signature", "")!!
        tv_editor_signature.text = if (signature.isNotEmpty()) signature else "懒癌晚期，什么都没留下呢 o(´^｀)o"
        // e.g. "13812345678" shows as "138****5678"
        val phone = prefs.getString("phone", "")!!
        // Fewer than 11 characters show 未绑定. Longer values keep only characters 1 to 3 and 8 to
        // 11, so anything after the eleventh character is not shown.
        tv_editor_phone.text = if (phone.length >= 11) phone.substring(0, 3) + "****" + phone.substring(7, 11) else "未绑定"
    }

    private fun showNameDialog() {
        val editText = EditText(this)
        editText.setText(sharedPreferences!!.getString("name", ""))
        AlertDialog.Builder(this).setTitle("修改昵称").setView(editText)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定") { _, _ ->
                    newName = editText.text.toString().trim()
                    // The entry was trimmed, so a name of only spaces counts as empty and no
                    // request is sent.
                    if (newName.isEmpty()) {
                        showSnackbarView("昵称不能为空", "#ffffff", "#ff0000")
                    } else {
                        // Device id, channel and type are read from GetDeviceUtils on each call,
                        // and the version code becomes a string through the template.
                        namePresenter!!.getData(newName, userId(), GetDeviceUtils.getDeviceId(this), token(), GetDeviceUtils.getChannel(this),
                                "${GetDeviceUtils.getVersionCode(this)}", GetDeviceUtils.getDeviceType())
                    }
                }.show()
    }

    private val nameView = object : ChangeNameContract.View {
        override fun onSuccess(list: ConnectedJavaBean) {
            // Result 0 is success. 1004 only shows a re-login message and clears nothing. Any
            // other code shows the server's msg, or a default when msg is null.
            when (list.result) {
                0 -> {
                    // commit writes synchronously, so the stored name is already new when
                    // "NameChange" is posted below.
                    sharedPreferences!!.edit().putString("name", newName).commit()
                    tv_editor_name.text = newName
                    showSnackbarView("昵称修改成功", "#333333", "#C2D23C")
                    EventBus.getDefault().post(StringEvent("NameChange"))
                }
                1004 -> showSnackbarView("请重新登录", "#ffffff", "#ff0000")
                else -> showSnackbarView(list.msg ?: "昵称修改失败", "#ffffff", "#ff0000")
            }
        }

        override fun onFild(msg: String) {
            showSnackbarView(msg, "#ffffff", "#ff0000")
        }
    }

    private val headView = object : ChangeHeadContract.View {
        override fun onSuccess(list: ConnectedJavaBean) {
            // Same result handling as nameView; newAvatar here is the URL set in handleCropResult
            // just before the request.
            when (list.result) {
                0 -> {
                    sharedPreferences!!.edit().putString("avatar", newAvatar).commit()
                    Glide.with(applicationContext).load(newAvatar).into(iv_editor_head)
                    showSnackbarView("头像修改成功", "#333333", "#C2D23C")
                    EventBus.getDefault().post(StringEvent("HeadChange"))
                }
                1004 -> showSnackbarView("请重新登录", "#ffffff", "#ff0000")
                else -> showSnackbarView(list.msg ?: "头像修改失败", "#ffffff", "#ff0000")
            }
        }

        override fun onFild(msg: String) {
            showSnackbarView(msg, "#ffffff", "#ff0000")
        }
    }

    /**
     * The cropped picture is uploaded first; its URL then becomes the avatar.
     */
    override fun handleCropResult(uri: Uri?, tag: Int) {
        // The crop's Uri path is used as a local file path and sent through ApiClient as a
        // one-file list.
        ApiClient.getInstance().uploadImages(listOf(File(uri!!.path!!)), object : JsonResponseCallback<ReturnUrl>() {
            override fun onResult(body: ReturnUrl) {
                if (body.result == 0) {
                    // data[0] takes the first URL in the answer; one file was sent.
                    newAvatar = body.data[0]
                    // The avatar request starts only after the upload succeeds, because it needs
                    // the URL.
                    headPresenter!!.getData(newAvatar, userId(), GetDeviceUtils.getDeviceId(this@UserEditorActivity), token(),
                            GetDeviceUtils.getChannel(this@UserEditorActivity), "${GetDeviceUtils.getVersionCode(this@UserEditorActivity)}",
                            GetDeviceUtils.getDeviceType())
                } else {
                    showSnackbarView("文件上传失败", "#ffffff", "#ff0000")
                }
            }

            // errorNo and strMsg are not shown; the user sees one fixed message.
            override fun onError(errorNo: Int, strMsg: String) {
                showSnackbarView("网络错误,请稍后再试", "#ffffff", "#ff0000")
            }
        })
    }

    override fun handleCropError(data: Intent?) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result, whatever its request code, goes to PicCrop, with this activity as both the
        // Activity and the CropHandler.
        PicCrop.handleActivityResult(requestCode, resultCode, data, this, this)
    }

    override fun onCallWithPermissionResult(callId: Int, status: PermissifyManager.CallRequestStatus?) {
        super.onCallWithPermissionResult(callId, status)
        // status may be null, and null falls to the else branch like a refusal.
        when (status) {
            PermissifyManager.CallRequestStatus.PERMISSION_GRANTED ->
                if (callId == CAMERA_PERMISSION_REQUEST_ID) PicCrop.openCamera(this, HEAD_CROP_TAG) else PicCrop.openAlbum(this, HEAD_CROP_TAG)
            // The Snackbar's OK button resumes the request under the same call id through
            // continuePermissionRequestAfterRationale.
            PermissifyManager.CallRequestStatus.SHOW_PERMISSION_RATIONALE ->
                Snackbar.make(findViewById(android.R.id.content), if (callId == CAMERA_PERMISSION_REQUEST_ID) R.string.camera_rationale else R.string.write_storage, Snackbar.LENGTH_LONG)
                        .setAction(android.R.string.ok) { permissifyManager.continuePermissionRequestAfterRationale(callId) }
                        .show()
            else -> {
                // refused: nothing to open
            }
        }
    }

    /**
     * Permissify shows its own deny dialog but not its rationale dialog, leaving the explaining to
     * the Snackbar in onCallWithPermissionResult.
     */
    private fun permissionOptions() = PermissionCallOptions.Builder().withDefaultDenyDialog(true).withDefaultRationaleDialog(false).build()

    /**
     * Logs out of the IM and the app: the login state is cleared and the screens are told
     * ("ExitLogin").
     */
    private fun logout() {
        LogoutHelper.logout()
        // islogin is set to false rather than removed, while the id, token and profile keys are
        // removed. commit finishes before "ExitLogin" is posted.
        sharedPreferences!!.edit()
                .putBoolean("islogin", false)
                .remove("userId")
                .remove("token")
                .remove("name")
                .remove("avatar")
                .remove("phone")
                .remove("signature")
                .remove("personalCover")
                .commit()
        EventBus.getDefault().post(StringEvent("ExitLogin"))
        finish()
    }

    /**
     * Both give an empty string when the key is missing, for example after logout, and the
     * requests then carry that empty value.
     */
    private fun userId() = sharedPreferences!!.getString("userId", "")!!

    private fun token() = sharedPreferences!!.getString("token", "")!!

    /**
     * Colours are hex strings for Color.parseColor, and an unparsable one throws
     * IllegalArgumentException. Successes use #333333 on #C2D23C; errors use #ffffff on #ff0000.
     */
    private fun showSnackbarView(msg: String, textColor: String, backColor: String) {
        val snackbar = TSnackbar.make(findViewById(android.R.id.content), msg, TSnackbar.LENGTH_LONG)
        val snackbarView = snackbar.getView()
        snackbarView.setBackgroundColor(Color.parseColor(backColor))
        // The message TextView is found by R.id.snackbar_text inside the TSnackbar view so its
        // text colour can be set.
        val textView = snackbarView.findViewById(R.id.snackbar_text) as TextView
        textView.setTextColor(Color.parseColor(textColor))
        snackbar.show()
    }
}

/*
 * Lets the user finish a locally stored story before publishing it, by choosing a cover image, a
 * title, a description and, in one mode, up to three categories. onCreate reads the piece id and
 * mode from the launching intent and fills the form, from the local story store or from a category
 * list fetched from the server. Tapping the cover runs a permission check, then the album and crop
 * flow; the cropped file goes to the file-upload presenter, whose onSuccess(ReturnUrl) stores the
 * returned URL as the cover. The upload button checks the form and sends the story through the
 * piece-upload presenter; onSuccess(PieceUploadBean) then updates the local record, opens the
 * preview and closes this screen.
 */
package com.quarimex.cowherdhastalk.ui.makestory

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.Snackbar
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import com.holidaycheck.permissify.PermissifyActivity
import com.holidaycheck.permissify.PermissifyManager
import com.holidaycheck.permissify.PermissionCallOptions
import com.umeng.analytics.MobclickAgent
import com.quarimex.cowherdhastalk.R
import com.quarimex.cowherdhastalk.bean.AllClassifyItemBean
import com.quarimex.cowherdhastalk.bean.ReturnUrl
import com.quarimex.cowherdhastalk.bean.StringEvent
import com.quarimex.cowherdhastalk.bean.makestory.PieceUploadBean
import com.quarimex.cowherdhastalk.dao.MakeStoryDao
import com.quarimex.cowherdhastalk.http.ApiClient
import com.quarimex.cowherdhastalk.http.JsonResponseCallback
import com.quarimex.cowherdhastalk.ui.classify.StoryCoverAdapter
import com.quarimex.cowherdhastalk.ui.readpieceupload.PieceUploadContract
import com.quarimex.cowherdhastalk.ui.readpieceupload.PieceUploadModelImpl
import com.quarimex.cowherdhastalk.ui.readpieceupload.PieceUploadPresenterImpl
import com.quarimex.cowherdhastalk.ui.uploadfiles.UpLoadFilesContract
import com.quarimex.cowherdhastalk.ui.uploadfiles.UpLoadFilesModelImpl
import com.quarimex.cowherdhastalk.ui.uploadfiles.UpLoadFilesPresenterImpl
import com.quarimex.cowherdhastalk.utils.FrescoImageLoader
import com.quarimex.cowherdhastalk.utils.GetDeviceUtils
import com.quarimex.cowherdhastalk.utils.ToastUtils
import com.quarimex.cowherdhastalk.record.ui.LoadingDialog
import com.quarimex.cowherdhastalk.widget.PicCrop
import com.quarimex.cowherdhastalk.widget.snackbarwidget.TSnackbar

import org.greenrobot.eventbus.EventBus

import java.io.File
import java.util.ArrayList

class StoryCoverActivity : PermissifyActivity(), PieceUploadContract.View, UpLoadFilesContract.View, PicCrop.CropHandler {

    /**
     * Called by PicCrop after a crop. The cropped file replaces any earlier pick, so picFiles
     * always holds one file when it is uploaded with the stored user id, the token and the device
     * fields.
     */
    override fun handleCropResult(uri: Uri?, tag: Int) {
        if (uri!!.path.isNotEmpty()) {
            loadDialog!!.show()
            picFiles.clear()
            picFiles.add(File(uri.path))

            upFilePresenter!!.upload(picFiles, userId!!, GetDeviceUtils.getDeviceId(this), token!!, GetDeviceUtils.getChannel(this), GetDeviceUtils.getVersionCode(this).toString() + "", GetDeviceUtils.getDeviceType())
        }

    }

    override fun handleCropError(data: Intent?) {
    }

    override fun onFild(msg: String) {
        loadDialog!!.dismiss()
    }

    /**
     * Result of the cover file upload. On result 0 the first returned URL becomes the cover, and
     * the view gets a fresh hierarchy with the default placeholder before loading it. The dialog
     * is dismissed on both branches so it never stays on screen.
     */
    override fun onSuccess(body: ReturnUrl?) {
        if (body!!.result == 0) {
            loadDialog!!.dismiss()
            cover = body.data[0]
            hierarchy = GenericDraweeHierarchyBuilder(resources)
                    .setPlaceholderImage(R.mipmap.icon_descover)
                    .build()
            imageCover!!.hierarchy = hierarchy
            FrescoImageLoader.loadImage(imageCover, cover)
            Log.e("123456", body.data[0])
        } else {
            loadDialog!!.dismiss()
            ToastUtils.showToast(this, "文件上传失败")
            Log.e("123456", "失败")
        }
    }

    /**
     * Result of the story upload. On result 0 the local record is updated with the same fallbacks
     * the request used, and the preview is opened with the piece id. Two events are then posted to
     * other screens, and this activity finishes after 500 ms. Any other result sets canClick back
     * to true so the user can try again; result 1004 also shows a red snackbar.
     */
    override fun onSuccess(body: PieceUploadBean) {
        com.umeng.socialize.utils.Log.i("resultt", "" + body.result)
        if (body.result == 0) {
            if (pieceId != -1) {
                // Arguments are cover, description, share URL and title, in that order. Each falls
                // back from the edited text to the loaded value, and then to a fixed placeholder
                // name or a fixed default cover URL.
                MakeStoryDao.updateContent(this, pieceId,
                        if (cover.isNullOrEmpty()) "http://pic.example/cover/9658cbc989e0f97ddef983a479f03f25.png" else cover,
                        if (editDesc!!.text.isNullOrEmpty()) if (desc.isNullOrEmpty()) "未命名" else desc!! else editDesc!!.text.toString(),
                        body.data.shareUrl,
                        if (editTitle!!.text.isNullOrEmpty()) if (this.title.isNullOrEmpty()) "未命名" else this.title!! else editTitle!!.text.toString())
                val intent = Intent(this@StoryCoverActivity, UserPerviewActivity::class.java)
                intent.putExtra("piece_id", pieceId)
                startActivity(intent)
                EventBus.getDefault().post(StringEvent("jsonUpload"))
                EventBus.getDefault().post(StringEvent("finishpreview"))
                Handler().postDelayed({ finish() }, 500)
            }
        } else if (body.result == 1004) {
            showSnackbarView("用户验证过期,请退出重新登录,编辑内容已保存", "#ffffff", "#ff0000")
            canClick = true
        } else {
            canClick = true
        }
    }

    /**
     * Remote URL of the chosen cover. It is loaded from the local record or set by a successful
     * file upload, and the upload button refuses to submit while it is empty.
     */
    private var cover: String? = null
    private var loadDialog: LoadingDialog? = null
    private var hierarchy: GenericDraweeHierarchy? = null

    private var page = 0
    private var topicId = 0
    /**
     * IDs and names of the picked categories, kept in step so index i of both lists refers to the
     * same category. They stay null when onCreate returns early, and addCategoryList and
     * selectCover check for that before touching them.
     */
    private var selectIds: ArrayList<Int>? = null
    private var headList: ArrayList<String>? = null
    private var adapter: StoryCoverAdapter? = null
    private var imageCover: SimpleDraweeView? = null
    private var editTitle: EditText? = null
    private var editDesc: EditText? = null
    private var picFiles = ArrayList<File>()//重新选择的封面
    private var title: String? = ""
    private var desc: String? = ""


    private var upFileModel: UpLoadFilesContract.Model? = null
    private var upFilePresenter: UpLoadFilesContract.Persenter? = null

    private var uploadJsonModel: PieceUploadContract.Model? = null
    private var uploadJsonPresenter: PieceUploadContract.Persenter? = null
    private var sharedPreferences: SharedPreferences? = null
    private var userId: String? = null
    private var token: String? = null
    /**
     * Fixed query parameters for listCategoryPieces. Combined with page 0, they ask for the first
     * 20 categories.
     */
    private val pageSize = 20
    private val sortType = -1
    private val listType = 1
    private var categoryId = -1
    /**
     * Mode from the intent. With 0 the category header is hidden, fields come from the local store
     * and the upload has no topic. Any other value shows the category list and needs at least one
     * selection.
     */
    private var selectStatus = -1
    private var topicIdText: String? = ""
    private val excludeId = -1

    private var pieceId = -1

    private val CAMERA_PERMISSION_REQUEST_ID: Int = 1
    private val CAMERA_PERMISSION_REQUEST_PHOTO: Int = 2
    private val STORAGE_PERMISSION_REQUEST_ID: Int = 3
    /**
     * Guards the upload button against repeat taps. Each failed check and each non-zero upload
     * result set it back to true; a successful upload leaves it false while the screen closes.
     */
    private var canClick = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContentView(R.layout.activity_story_cover)
        // Credentials come from the "Cookie" preferences file. They default to an empty string
        // when absent, so later non-null assertions on userId and token do not throw.
        sharedPreferences = getSharedPreferences("Cookie", Context.MODE_PRIVATE)
        userId = sharedPreferences!!.getString("userId", "")
        token = sharedPreferences!!.getString("token", "")

        upFileModel = UpLoadFilesModelImpl()
        upFilePresenter = UpLoadFilesPresenterImpl(this, upFileModel)

        uploadJsonModel = PieceUploadModelImpl()
        uploadJsonPresenter = PieceUploadPresenterImpl(this, uploadJsonModel!!)

        pieceId = intent.getIntExtra("piece_id", -1)
        // Without a piece id there is nothing to edit, so setup stops here; views and the adapter
        // stay null, and finish() below closes without setting a result while pieceId is -1.
        if (pieceId == -1) return
        categoryId = intent.getIntExtra("category_id", -1)
        selectStatus = intent.getIntExtra("status", -1)
        topicIdText = intent.getStringExtra("topic_id")?:""
        Log.i("123456", "mTopicId -> $topicIdText")

        // The header holds the cover and the text fields and is added to the adapter below, so it
        // scrolls with the category rows.
        val headLayout = LayoutInflater.from(this).inflate(R.layout.item_story_cover_header, null, false)
        imageCover = headLayout.findViewById(R.id.iv_add_new_cover) as SimpleDraweeView
        editTitle = headLayout.findViewById(R.id.et_story_title) as EditText//标题
        editDesc = headLayout.findViewById(R.id.et_story_desc) as EditText//描述
        val topView = headLayout.findViewById<View>(R.id.view_item_story_cover_header)
        val headView = headLayout.findViewById<View>(R.id.linear_item_story_cover_header)
        selectIds = arrayListOf()
        headList = arrayListOf()
        // Starts empty; setNewData fills the adapter when the category response arrives.
        var list = arrayListOf<AllClassifyItemBean.DataBean>()
        if (selectStatus != 0) {
            topView.visibility = View.VISIBLE
            headView.visibility = View.VISIBLE
            ApiClient.getInstance().listCategoryPieces(page, pageSize, sortType, listType, excludeId, topicId, object : JsonResponseCallback<AllClassifyItemBean>() {
                override fun onError(activity: Int, strMsg: String) {

                }

                override fun onResult(body: AllClassifyItemBean) {
                    if (body.result == 0 && body.data != null) {

                        adapter!!.setNewData(body.data)

                    }
                }
            })
        } else {
            topView.visibility = View.GONE
            headView.visibility = View.GONE
        }
        // categoryId lets the adapter pre-mark the category the story came from through
        // selectCover.
        adapter = StoryCoverAdapter(this, list, categoryId)
        adapter!!.addHeaderView(headLayout)
        // A tap on the row and a tap on its checkbox both go through addCategoryList, so the two
        // stay consistent.
        adapter!!.setOnItemClickListener { adapter, view, position ->
            val image = view.findViewById(R.id.checkbox_item_story_cover) as ImageView
            addCategoryList(image, adapter.data[position] as AllClassifyItemBean.DataBean)
        }
        adapter!!.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.checkbox_item_story_cover -> addCategoryList(view as ImageView, adapter.data[position] as AllClassifyItemBean.DataBean)
            }
        }
        val recyclerView = findViewById(R.id.recycler_view_activity_story_cover) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        // With mode 0 the form is filled from the stored record. An empty result returns early,
        // before the loading dialog and the click listeners below are set up.
        if (selectStatus == 0) {
            val list = MakeStoryDao.quarywithPieceId(this, pieceId)
            if (list == null || list.size == 0) {
                Log.i("123456", "MakeStoryDao.quarywithPieceId -> list为空")
                return
            }
            cover = list[0].cover
            FrescoImageLoader.loadImage(imageCover, cover)
            title = list[0].title
            desc = list[0].desc
            editTitle!!.setText(title)
            editDesc!!.setText(desc)
            // Both fields request focus in turn, so focus ends on the description.
            editTitle!!.requestFocus()
            editDesc!!.requestFocus()
        }
        loadDialog = LoadingDialog(this, "图片上传中..", false)
        findViewById<View>(R.id.iv_on_back_make_story).setOnClickListener { finish() }
        imageCover!!.setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On Android 6 and later the album opens only after the storage permission result
                // comes back in onCallWithPermissionResult. Older versions open it directly with
                // request tag 3.
                permissifyManager.callWithPermission(this, CAMERA_PERMISSION_REQUEST_ID, Manifest.permission.READ_EXTERNAL_STORAGE, PermissionCallOptions.Builder().withDefaultDenyDialog(true).withDefaultRationaleDialog(false).build())
            } else {
                PicCrop.openAlbum(this, 3)
            }
        }
        findViewById<View>(R.id.tv_upload_json).setOnClickListener {
            if (canClick) {
                canClick = false

                // Names are sent as a JSON array, for example ["A","B"], while the IDs go through
                // ArrayList.toString, giving "[4, 7]".
                val selectCategory = Gson().toJson(headList)
                if(selectStatus != 0){
                    // Checks that the local store is not empty, that this piece has a row, and
                    // that the cover and title are filled. The category count is checked
                    // separately so each failure gets its own message.
                    if (MakeStoryDao.quaryAll(this).size > 0 && MakeStoryDao.quarywithPieceId(this, pieceId).size > 0 && !cover.isNullOrEmpty() && editTitle!!.text.toString().isNotEmpty()) {
                        if (selectIds!!.size > 0) {
                            uploadJsonPresenter!!.upLoadWithTopic(pieceId, if (editTitle!!.text.isNullOrEmpty()) if (title.isNullOrEmpty()) "未命名" else title!! else editTitle!!.text.toString(),
                                    if (editDesc!!.text.isNullOrEmpty()) if (desc.isNullOrEmpty()) "未命名" else desc!! else editDesc!!.text.toString(),
                                    if (cover.isNullOrEmpty()) "http://pic.example/cover/9658cbc989e0f97ddef983a479f03f25.png" else cover!!,
                                    MakeStoryDao.quarywithPieceId(this, pieceId)[0].storyJson,
                                    userId!!, GetDeviceUtils.getDeviceId(this), token!!, GetDeviceUtils.getChannel(this), GetDeviceUtils.getVersionCode(this).toString() + "",
                                    GetDeviceUtils.getDeviceType(), selectIds.toString(), selectCategory, topicIdText ?: "")
                            Log.i("123456", "getNullPiece.mTopicId -> ${topicIdText}")
                            Log.i("123456", "getNullPiece.mPieceId -> ${pieceId}")
                        } else {
                            canClick = true
                            ToastUtils.showToast(this, "请至少选择一个分类")
                        }
                    } else {
                        canClick = true
                        ToastUtils.showToast(this, "封面图片、标题、分类不能为空")
                    }
                }else{
                    // In this mode no category is needed; only stored stories, a cover and a title
                    // are checked.
                    if (MakeStoryDao.quaryAll(this).size > 0) {
                        if (!cover.isNullOrEmpty() && editTitle!!.text.toString().isNotEmpty()) {
                            uploadJsonPresenter!!.upLoadWithNullTopic(pieceId, if (editTitle!!.text.isNullOrEmpty()) if (title.isNullOrEmpty()) "未命名" else title!! else editTitle!!.text.toString(),
                                    if (editDesc!!.text.isNullOrEmpty()) if (desc.isNullOrEmpty()) "未命名" else desc!! else editDesc!!.text.toString(),
                                    if (cover.isNullOrEmpty()) "http://pic.example/cover/9658cbc989e0f97ddef983a479f03f25.png" else cover!!,
                                    MakeStoryDao.quarywithPieceId(this, pieceId)[0].storyJson,
                                    userId!!, GetDeviceUtils.getDeviceId(this), token!!, GetDeviceUtils.getChannel(this), GetDeviceUtils.getVersionCode(this).toString() + "",
                                    GetDeviceUtils.getDeviceType())
                        } else {
                            canClick = true
                            ToastUtils.showToast(this, "封面图片、标题不能为空")
                        }
                    } else {
                        canClick = true
                        ToastUtils.showToast(this, "封面图片、标题不能为空")
                    }
                }

            }
        }
    }

    override fun finish() {
        // While pieceId is -1 the activity closes without setting a result. Otherwise the caller
        // gets result code 1000 with the piece id under "piece_id".
        if (pieceId == -1) {
            super.finish()
            return
        }
        val intent = Intent()
        intent.putExtra("piece_id", pieceId)
        setResult(1000, intent)
        super.finish()
    }

    /**
     * Routes permission results by call id. A granted storage request opens the album. A grant for
     * CAMERA_PERMISSION_REQUEST_PHOTO chains into a storage request, and when that is granted the
     * camera opens. A rationale status shows a snackbar whose OK action resumes the same request.
     */
    override fun onCallWithPermissionResult(callId: Int, status: PermissifyManager.CallRequestStatus?) {
        super.onCallWithPermissionResult(callId, status)

        if (callId == CAMERA_PERMISSION_REQUEST_ID) {

            when (status) {
                PermissifyManager.CallRequestStatus.PERMISSION_GRANTED -> {
                    PicCrop.openAlbum(this, 3)
                }
                PermissifyManager.CallRequestStatus.SHOW_PERMISSION_RATIONALE -> {
                    showStorageRationaleSnackbar(callId)
                }
                else -> {
                    // Do nothing
                }
            }

        } else if (callId == CAMERA_PERMISSION_REQUEST_PHOTO) {
            when (status) {
                PermissifyManager.CallRequestStatus.PERMISSION_GRANTED -> {
                    permissifyManager.callWithPermission(this, STORAGE_PERMISSION_REQUEST_ID, Manifest.permission.READ_EXTERNAL_STORAGE, PermissionCallOptions.Builder().withDefaultDenyDialog(true).withDefaultRationaleDialog(false).build())
                }
                PermissifyManager.CallRequestStatus.SHOW_PERMISSION_RATIONALE -> {
                    showCameraRationaleSnackbar(callId)
                }
                else -> {
                    // Do nothing
                }
            }
        } else if (callId == STORAGE_PERMISSION_REQUEST_ID) {
            when (status) {
                PermissifyManager.CallRequestStatus.PERMISSION_GRANTED -> {
                    PicCrop.openCamera(this, 3)
                }
                PermissifyManager.CallRequestStatus.SHOW_PERMISSION_RATIONALE -> {
                    showCameraRationaleSnackbar(callId)
                }
                else -> {
                    // Do nothing
                }
            }
        }
    }


    private fun showCameraRationaleSnackbar(callId: Int) {

        // The OK action passes the same callId back, so the result arrives again in
        // onCallWithPermissionResult under that id.
        Snackbar.make(findViewById(android.R.id.content), R.string.camera_rationale, Snackbar.LENGTH_LONG)
                .setAction(android.R.string.ok, { permissifyManager.continuePermissionRequestAfterRationale(callId) })
                .show()
    }

    private fun showStorageRationaleSnackbar(callId: Int) {
        // Snackbars are a convenient way to show important information to the user

        Snackbar.make(findViewById(android.R.id.content), R.string.write_storage, Snackbar.LENGTH_LONG)
                .setAction(android.R.string.ok, { permissifyManager.continuePermissionRequestAfterRationale(callId) })
                .show()
    }
    /**
     * PicCrop handles the album, camera and crop results and calls back into handleCropResult or
     * handleCropError, because this activity is its CropHandler.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        PicCrop.handleActivityResult(requestCode, resultCode, data, this, this)
    }

    /**
     * Colors are hex strings such as "#ff0000". Color.parseColor throws IllegalArgumentException
     * on a malformed value.
     */
    private fun showSnackbarView(info: String, textcolor: String, backcolor: String) {
        val snackbar = TSnackbar.make(findViewById(android.R.id.content), info, TSnackbar.LENGTH_LONG)
        val snackbarView = snackbar.view
        snackbarView.setBackgroundColor(Color.parseColor(backcolor))
        val textview = snackbarView.findViewById(R.id.snackbar_text) as TextView
        textview.setTextColor(Color.parseColor(textcolor))
        snackbar.show()
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)       //统计时长
    }

    /**
     * Paired with onResume so the analytics session covers only the time the screen is in the
     * foreground.
     */
    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    /**
     * Toggles a category, with at most three picked. With IDs [4, 7, 9] already picked, tapping 7
     * removes it, while tapping 12 only shows a toast and changes nothing. Below three, any tap
     * simply toggles the category. Names are removed by value, so two categories with the same
     * name would both match the first entry.
     */
    fun addCategoryList(image: ImageView, data: AllClassifyItemBean.DataBean) {
        if (selectIds == null) return
        if (selectIds!!.size < 3) {
            if (selectIds!!.contains(data.id)) {
                selectIds!!.remove(data.id)
                headList!!.remove(data.name)
                setImageStatus(false, image)
            } else {
                selectIds!!.add(data.id)
                headList!!.add(data.name)
                setImageStatus(true, image)
            }
        } else {
            if (selectIds!!.contains(data.id)) {
                selectIds!!.remove(data.id)
                headList!!.remove(data.name)
                setImageStatus(false, image)
            } else {
                ToastUtils.showLongToast(this, "最多选择3个")
            }
        }
    }

    /**
     * Marks the category the story was started from (category_id) as picked; the adapter calls it
     * each time that row is bound, so it only adds the category once.
     */
    fun selectCover(image: ImageView, data: AllClassifyItemBean.DataBean) {
        // Unlike addCategoryList, this never removes a category and ignores the limit of three, so
        // the starting category is always marked.
        if (selectIds == null) return
        if (!selectIds!!.contains(data.id)) {
            selectIds!!.add(data.id)
            headList!!.add(data.name)
        }
        setImageStatus(true, image)
    }

    /**
     * The checked and unchecked states are shown only by swapping the image resource; the
     * selection itself lives in selectIds.
     */
    private fun setImageStatus(isCheck: Boolean, view: ImageView) {
        if (isCheck) {
            view.setImageResource(R.mipmap.icon_choice)
        } else {
            view.setImageResource(R.mipmap.icon_default)
        }
    }

    private fun getCategroy() {}
}

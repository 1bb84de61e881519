/*
 * Shows one serialized story series: a header with its name, description, author and read count
 * sits above a two-column staggered grid of its pieces. The data comes from a presenter built on
 * SeriesPiecesModel, which reports back through onSuccess or onFild. initView reads the series id
 * from the intent and the user id and token from the "Cookie" preferences before initNetWork sends
 * the first request, so those fields must be set first. Pull-to-refresh and taps on the empty view
 * request the same data again, and a StringEvent reloads the credentials. The newest piece
 * supplies the title, text, link and image that the share dialog passes to ShareUtils for the
 * chosen platform.
 */
package com.quarimex.cowherdhastalk.ui.serializestory

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.aspsine.swipetoloadlayout.OnRefreshListener
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter
import com.quarimex.cowherdhastalk.adapter.base.listener.OnItemClickListener
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.quarimex.cowherdhastalk.R
import com.quarimex.cowherdhastalk.adapter.SerializeStoryAdapter
import com.quarimex.cowherdhastalk.base.BaseActivity
import com.quarimex.cowherdhastalk.bean.StringEvent
import com.quarimex.cowherdhastalk.bean.serializestory.SerializeContentBean
import com.quarimex.cowherdhastalk.dao.SeriesDao
import com.quarimex.cowherdhastalk.ui.serializestory.seriespieces.SeriesPiecesContract
import com.quarimex.cowherdhastalk.ui.serializestory.seriespieces.SeriesPiecesModel
import com.quarimex.cowherdhastalk.ui.serializestory.seriespieces.SeriesPiecesPresenter
import com.quarimex.cowherdhastalk.ui.talkread.NewTalkPlayActivity
import com.quarimex.cowherdhastalk.utils.GetDeviceUtils
import com.quarimex.cowherdhastalk.utils.ShareUtils
import com.quarimex.cowherdhastalk.utils.ToastUtils
import com.quarimex.cowherdhastalk.widget.SpacesItemDecoration
import com.quarimex.cowherdhastalk.widget.snackbarwidget.TSnackbar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SerializeStoryActivity(override val layoutID: Int = R.layout.activity_serialize_story) : BaseActivity(), OnRefreshListener, SeriesPiecesContract.View {

    private var pieceModel: SeriesPiecesContract.Model? = null
    private var piecePersenter: SeriesPiecesContract.Persenter? = null
    private var sharedPreferences: SharedPreferences? = null
    private var recyclerHomeAdapter: SerializeStoryAdapter? = null
    private var userId: String? = null
    private var token: String? = null
    private var emptyView: View? = null
    private var seriesCheck = false
    private var tvSeriesName: TextView? = null
    private var tvSeriesTitle: TextView? = null
    private var tvSerializeAuthor: TextView? = null
    private var tvReadCount: TextView? = null
    /**
     * Read from the "series_id" extra and 0 when it is absent. It keys every request, every
     * SeriesDao lookup and the extras sent to the play screen.
     */
    private var seriesId: Int = 0
    private var dialog: AlertDialog? = null
    /**
     * The share fields are filled only from the last piece in onSuccess. They stay null until a
     * successful load with at least one piece, and until then the share buttons only dismiss the
     * dialog.
     */
    private var shareName: String? = null
    private var shareDesc: String? = null
    private var shareUrl: String? = null
    private var shareImage: String? = null
    private var firstStart: Int? = null
    /**
     * The adapter gets this same list instance in initView. onSuccess therefore refills it in
     * place and notifies the adapter instead of handing over a new list.
     */
    private var mList = ArrayList<SerializeContentBean.DataBean.PiecesBean>()
    /**
     * Called when a request fails. It swaps in emptyView, and tapping that view retries the
     * request.
     */
    override fun onFild(msg: String) {
        recyclerHomeAdapter!!.setEmptyView(emptyView)
    }


    override fun onSuccess(list: SerializeContentBean) {
        if (list.result == 0) {
            // Handles a series opened for the first time. If the stored record's firstTrue flag is
            // set, it is cleared before the jump so this happens only once. With more than one
            // piece, the play screen then opens at the last index: for 5 pieces it gets
            // pieces[4].id and position 4. With one piece, only the flag is cleared.
            if (SeriesDao.quaryStoryID(this, seriesId) != null && SeriesDao.quaryStoryID(this, seriesId).size > 0) {
                val firstTrue = SeriesDao.quaryStoryID(this, seriesId)[0].firstTrue
                if (firstTrue) {
                    SeriesDao.updateFirst(this, seriesId, false)
                    if (list.data.pieces.size > 1) {
                        this.startActivity(Intent(this, NewTalkPlayActivity::class.java).putExtra("piece_id", list.data.pieces[list.data.pieces.size - 1].id).putExtra("position", list.data.pieces.size - 1).putExtra("series_id", seriesId))

                    }
                }
            }
            // These TextViews live in the header inflated in initView, so initView must run before
            // any response arrives here.
            tvSeriesName!!.text = list.data.name
            tvSeriesTitle!!.text = list.data.desc
            tvSerializeAuthor!!.text = "By  " + list.data.author
            tvReadCount!!.text = list.data.readCount.toString() + "次点鸡"
            // Sharing uses the newest (last) piece. The size check avoids index -1 when the series
            // has no pieces, which leaves the share fields as they were.
            if (list.data.pieces.size > 0) {
                shareDesc = list.data.pieces[list.data.pieces.size - 1].title
                shareImage = list.data.pieces[list.data.pieces.size - 1].image
                shareUrl = list.data.pieces[list.data.pieces.size - 1].shareUrl
                shareName = list.data.pieces[list.data.pieces.size - 1].name
            }
            mList.clear()
            mList.addAll(list.data.pieces)
            recyclerHomeAdapter!!.notifyDataSetChanged()
        } else {
            recyclerHomeAdapter!!.setEmptyView(emptyView)
        }
    }


    /**
     * The refresh spinner is cleared at once, not when the response arrives. The request then
     * repeats with the same series id and stored credentials.
     */
    override fun onRefresh() {

        findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout).isRefreshing = false
        piecePersenter!!.getData(seriesId, userId!!, GetDeviceUtils.getDeviceId(this), token!!, GetDeviceUtils.getChannel(this), "" + GetDeviceUtils.getVersionCode(this), GetDeviceUtils.getDeviceType())


    }

    private fun initView() {
        // Order matters here: userId and token must be read before initNetWork, because getData
        // dereferences both with !!. Missing preference keys default to "", so the values are not
        // null.
        seriesId = intent.getIntExtra("series_id", 0)
        sharedPreferences = getSharedPreferences("Cookie", Context.MODE_PRIVATE)
        userId = sharedPreferences!!.getString("userId", "")
        token = sharedPreferences!!.getString("token", "")
        val sdmanager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // With no gap handling, items are not reshuffled between the two columns when sizes
        // change.
        sdmanager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        findViewById<RecyclerView>(R.id.swipe_target).layoutManager = sdmanager
        // The decoration adds 10 units of spacing to the grid items.
        val spaceDecoration = SpacesItemDecoration(10)
        findViewById<RecyclerView>(R.id.swipe_target).addItemDecoration(spaceDecoration)
        recyclerHomeAdapter = SerializeStoryAdapter(R.layout.series_story_layout, mList)
        recyclerHomeAdapter!!.setHeaderAndEmpty(true)
        // The header TextViews are kept in fields so that onSuccess can fill them later.
        val view = layoutInflater.inflate(R.layout.serialize_head_layout, null)
        tvSeriesName = view.findViewById(R.id.tv_series_name) as TextView
        tvSeriesTitle = view.findViewById(R.id.tv_series_title) as TextView
        tvSerializeAuthor = view.findViewById(R.id.tv_serialize_author) as TextView
        tvReadCount = view.findViewById(R.id.tv_read_count) as TextView
        // The first request goes out here, after the header fields are assigned and before the
        // header and adapter are attached to the RecyclerView.
        initNetWork()
        recyclerHomeAdapter!!.addHeaderView(view)
        findViewById<RecyclerView>(R.id.swipe_target).adapter = recyclerHomeAdapter
        val inflater = layoutInflater
        // Inflated against the RecyclerView's parent only to get layout params; it is not attached
        // here (false).
        emptyView = inflater.inflate(R.layout.empty_view_two, findViewById<RecyclerView>(R.id.swipe_target).parent as ViewGroup, false)
        // A retry first swaps in the progress layout, then requests the data again after 1000 ms.
        emptyView!!.setOnClickListener({
            recyclerHomeAdapter!!.setEmptyView(R.layout.dioalog_progress_layout, findViewById<RecyclerView>(R.id.swipe_target).parent as ViewGroup)
            Handler().postDelayed({
                piecePersenter!!.getData(seriesId, userId!!, GetDeviceUtils.getDeviceId(this), token!!, GetDeviceUtils.getChannel(this), "" + GetDeviceUtils.getVersionCode(this), GetDeviceUtils.getDeviceType())
            }, 1000)

        })

    }

    /**
     * The presenter gets this activity as its view, so its results come back through onSuccess or
     * onFild.
     */
    private fun initNetWork() {
        pieceModel = SeriesPiecesModel()
        piecePersenter = SeriesPiecesPresenter(this, pieceModel!!)
        piecePersenter!!.getData(seriesId, userId!!, GetDeviceUtils.getDeviceId(this), token!!, GetDeviceUtils.getChannel(this), "" + GetDeviceUtils.getVersionCode(this), GetDeviceUtils.getDeviceType())
    }

    private fun bindListeners() {
        findViewById<ImageView>(R.id.iv_serialize_on_back).setOnClickListener({ onBackPressed() })
        findViewById<ImageView>(R.id.iv_serialize_share).setOnClickListener({ createShareDialog() })
        findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout).setOnRefreshListener(this)
        // The touched position is used directly as the index into mList and as the "position"
        // extra.
        findViewById<RecyclerView>(R.id.swipe_target).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

                this@SerializeStoryActivity.startActivity(Intent(this@SerializeStoryActivity, NewTalkPlayActivity::class.java).putExtra("piece_id", mList[position].id).putExtra("position", position).putExtra("series_id", seriesId))

            }
        })
    }

    /**
     * Shows the progress layout, then sets emptyView after 2000 ms. That later call runs whether
     * or not data has arrived by then.
     */
    private fun showProgressThenEmpty() {
        recyclerHomeAdapter!!.setEmptyView(R.layout.dioalog_progress_layout, findViewById<RecyclerView>(R.id.swipe_target).parent as ViewGroup)
        Handler().postDelayed({
            recyclerHomeAdapter!!.setEmptyView(emptyView)
        }, 2000)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before initView so no StringEvent is missed while the screen sets up;
        // onDestroy undoes this.
        EventBus.getDefault().register(this)
        initView()
        bindListeners()
        showProgressThenEmpty()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // The MobclickAgent onResume and onPause calls are paired for page analytics.
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: StringEvent) {
        sharedPreferences = getSharedPreferences("Cookie", Context.MODE_PRIVATE)
        userId = sharedPreferences!!.getString("userId", "")
        token = sharedPreferences!!.getString("token", "")


    }


    /**
     * Builds a new dialog on each tap of the share icon. setContentView on the window comes after
     * show(), and ColorDrawable(0) makes the background transparent. The back key cannot cancel
     * it, but a touch outside can.
     */
    private fun createShareDialog() {

        val mAlertView = LayoutInflater.from(this).inflate(R.layout.dialog_to_share, null)
        dialog = AlertDialog.Builder(this).create()
        dialog!!.show()
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(0))
        dialog!!.window!!.setContentView(mAlertView)
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(true)
        mAlertView.findViewById<View>(R.id.tv_wxcircle_share).setOnClickListener(dialogClickListener)
        mAlertView.findViewById<View>(R.id.tv_wx_share).setOnClickListener(dialogClickListener)
        mAlertView.findViewById<View>(R.id.tv_qqzone_share).setOnClickListener(dialogClickListener)
        mAlertView.findViewById<View>(R.id.tv_wb_share).setOnClickListener(dialogClickListener)
        mAlertView.findViewById<View>(R.id.tv_qq_what).setOnClickListener(dialogClickListener)

    }

    /**
     * Each callback shows a toast that includes the platform name.
     */
    private val umListener = object : UMShareListener {

        override fun onCancel(media: SHARE_MEDIA?) {
            ToastUtils.showToast(this@SerializeStoryActivity, "$media 分享取消啦")
        }

        override fun onError(media: SHARE_MEDIA?, throwable: Throwable?) {
            ToastUtils.showToast(this@SerializeStoryActivity, "$media 分享失败啦")
        }

        override fun onResult(media: SHARE_MEDIA?) {
            ToastUtils.showToast(this@SerializeStoryActivity, "$media 分享成功啦")
        }
    }
    /**
     * One listener serves all five platform buttons and dispatches on the view id. Without a name,
     * description and URL, it only closes the dialog.
     */
    private val dialogClickListener = View.OnClickListener { view ->
        if (shareName == null || shareDesc == null || shareUrl == null) {
            dialog?.dismiss()
            return@OnClickListener
        }
        // A null or empty shareImage gives length 0, so the launcher icon is used instead of the
        // remote image.
        val mImagePath = if (shareImage?.length?:0>0){
            UMImage(this@SerializeStoryActivity, shareImage)
        }else{
            UMImage(this@SerializeStoryActivity, R.mipmap.ic_launcher)
        }


        when (view.id) {

            R.id.tv_wxcircle_share//微信朋友圈

            -> {
                ShareUtils.ShareHelper.shareUtils.share(this, SHARE_MEDIA.WEIXIN_CIRCLE, umListener, shareName!!, shareDesc!!, shareUrl!!, mImagePath)

                dialog!!.dismiss()
            }


            R.id.tv_wx_share//微信好友

            -> {
                ShareUtils.ShareHelper.shareUtils.share(this, SHARE_MEDIA.WEIXIN, umListener, shareName!!, shareDesc!!, shareUrl!!, mImagePath)
                dialog!!.dismiss()
            }
            R.id.tv_qq_what//qq好友

            -> {
                ShareUtils.ShareHelper.shareUtils.share(this, SHARE_MEDIA.QQ, umListener, shareName!!, shareDesc!!, shareUrl!!, mImagePath)
                dialog!!.dismiss()
            }

            R.id.tv_qqzone_share//qq空间

            -> {
                ShareUtils.ShareHelper.shareUtils.share(this, SHARE_MEDIA.QZONE, umListener, shareName!!, shareDesc!!, shareUrl!!, mImagePath)
                dialog!!.dismiss()
            }


            R.id.tv_wb_share//微博

            -> {
                // Weibo is the exception: it receives a fixed handle where the others get
                // shareName, and shareName where they get shareDesc.
                ShareUtils.ShareHelper.shareUtils.share(this, SHARE_MEDIA.SINA, umListener, "@ExampleStories", shareName!!, shareUrl!!, mImagePath)
                dialog!!.dismiss()
            }


            else

            -> {
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result is passed on to UMShareAPI so the share SDK can finish platform callbacks
        // that come back through activity results.
        UMShareAPI.get(this@SerializeStoryActivity).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Color.parseColor throws IllegalArgumentException for strings it cannot parse, so both colors
     * must be valid color strings such as "#RRGGBB".
     */
    private fun showSnackbar(msg: String, fontColor: String, backGroundColor: String) {
        val snackbar = TSnackbar.make(findViewById(android.R.id.content), msg, TSnackbar.LENGTH_LONG)
        snackbar.view.setBackgroundColor(Color.parseColor(backGroundColor))
        val testSnackcanel = snackbar.view.findViewById(R.id.snackbar_text) as TextView
        testSnackcanel.setTextColor(Color.parseColor(fontColor))
        snackbar.show()
    }

}

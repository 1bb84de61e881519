/*
 * Shows the signed-in user's own profile page, with their stories in a two-column grid and a share
 * dialog. onCreate calls initView, which reads the user's fields from the "Cookie" preferences,
 * fills the header and sends the first author-detail request through the presenter. The data comes
 * back in onInitView, which either replaces the list (first response) or appends to it (after
 * onLoadMore has moved START_COMMENT on by 20). Sharing only works once onInitView has set
 * canShare and the share fields, and EventBus StringEvents later refresh the avatar, name or
 * signature from the same preferences.
 */
package com.quarimex.cowherdhastalk.ui.useractivity

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.aspsine.swipetoloadlayout.OnLoadMoreListener
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter
import com.quarimex.cowherdhastalk.adapter.base.listener.OnItemClickListener
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.quarimex.cowherdhastalk.R
import com.quarimex.cowherdhastalk.adapter.AuthorDetailListAdapter
import com.quarimex.cowherdhastalk.base.BaseActivity
import com.quarimex.cowherdhastalk.bean.AuthorDetailBean
import com.quarimex.cowherdhastalk.bean.StringEvent
import com.quarimex.cowherdhastalk.ui.talkread.NewTalkPlayActivity
import com.quarimex.cowherdhastalk.ui.authordetail.AuthorDetailContract
import com.quarimex.cowherdhastalk.ui.authordetail.AuthorDetailPresenter
import com.quarimex.cowherdhastalk.utils.GetDeviceUtils
import com.quarimex.cowherdhastalk.utils.ShareUtils
import com.quarimex.cowherdhastalk.utils.ToastUtils
import com.quarimex.cowherdhastalk.record.ui.LoadingDialog
import com.quarimex.cowherdhastalk.widget.SpacesItemDecoration

import kotlinx.android.synthetic.main.activity_user_author.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * description ：用户自己的个人主页
 */
class UserAuthorActivity(override val layoutID: Int = R.layout.activity_user_author) : BaseActivity(), AppBarLayout.OnOffsetChangedListener, OnLoadMoreListener, AuthorDetailContract.View {

    /**
     * Starts as null, so the first offset callback always records a state.
     */
    private var state: CollapsingToolbarLayoutState? = null

    /**
     * Start position for the next page request: 0 for the first request, then 20, 40, and so on,
     * one step per onLoadMore.
     */
    private var START_COMMENT = 0

    private var dialog: AlertDialog? = null

    /**
     * Stays false until the first onInitView, so the share button does nothing before the avatar
     * and signature used for sharing are known.
     */
    private var canShare = false

    private var loadingDialog: LoadingDialog? = null

    private var userId: String? = null
    private var token: String? = null
    private var name: String? = null
    private var avatar: String? = null
    private var signature: String? = null

    private var sharedPreferences: SharedPreferences? = null

    private var detailPresenter: AuthorDetailContract.Presenter? = null

    private var all_story: TextView? = null

    /**
     * While true, the next onInitView replaces the list. onInitView and onLoadMore both set it to
     * false, and nothing here sets it back to true.
     */
    private var isErr = true

    private var USER_SHARE_URL = "https://h5.share.example/share/share.html?id="

    private var USER_SHARE_TITLE = "快来看看我的快爽主页！求关注,求点赞!"

    /**
     * Filled from the response in onInitView, falling back to the placeholder signature when the
     * user has none.
     */
    private var USER_SHARE_SIGNATRUE = ""

    /**
     * Avatar URL from the response. While it is empty, shares use the launcher icon as the image.
     */
    private var USER_SHARE_IMAGE = ""

    private var mList: ArrayList<AuthorDetailBean.DataBean.PiecesBean> = ArrayList<AuthorDetailBean.DataBean.PiecesBean>()

    /**
     * Built from mList. onInitView changes mList and then calls notifyDataSetChanged, so the grid
     * always shows mList's contents.
     */
    private var listAdapter: AuthorDetailListAdapter = AuthorDetailListAdapter(R.layout.author_story_list_item_layout, mList)


    private enum class CollapsingToolbarLayoutState {
        EXPANDED, COLLAPSED, INTERNEDIATE
    }


    override fun onFild(msg: String) {

    }


    /**
     * The avatar here is a local that shadows the field and is only used for the share image. The
     * header avatar comes from preferences in initView.
     */
    override fun onInitView(data: AuthorDetailBean) {
        val avatar = data.data.avatar
        USER_SHARE_IMAGE = avatar
        val signature = if (data.data.signature.isNotEmpty()) {
            data.data.signature
        } else {
            "懒癌晚期，什么都没留下呢 o(´^｀)o"
        }
        USER_SHARE_SIGNATRUE = signature

        canShare = true

        tv_fan_count.text = data.data.fanCount.toString()
        // all_story is set in initView before the first request is sent, so it is already in place
        // when a response arrives.
        all_story!!.text = "共" + data.data.pieceCount + "篇快爽"

        tv_author_detail_like_count.text = data.data.likeCount.toString()

        // First response: a page with 5 or more pieces turns on load-more and 4 or fewer turns it
        // off. For example, 4 pieces disables pulling for more.
        if (isErr) {
            swipeToLoadLayout.isLoadMoreEnabled = data.data.pieces.size >= 5
            isErr = false
            mList.clear()
            mList.addAll(data.data.pieces)
            listAdapter.notifyDataSetChanged()
        } else {
            mList.addAll(data.data.pieces)
            // Appending page: a page with 2 pieces shows the "nothing more" toast, but load-more
            // stays enabled. In both branches the loading spinner is stopped before the grid is
            // refreshed.
            if (data.data.pieces.size < 3) {
                ToastUtils.showToast(this, "没有更多的内容可以加载")

            }
            swipeToLoadLayout!!.isLoadingMore = false
            listAdapter.notifyDataSetChanged()
        }

        // Runs after every response, including load-more pages, even when the dialog is no longer
        // showing.
        loadingDialog!!.dismiss()
    }


    override fun onLoadMore() {
        isErr = false
        START_COMMENT += 20
        // userId must hold a decimal integer, because an empty or non-numeric value makes toInt
        // throw. token must not be null.
        detailPresenter!!.getAuthorDetail(userId!!.toInt(), START_COMMENT, 20, userId!!, GetDeviceUtils.getDeviceId(this), token!!, GetDeviceUtils.getChannel(this), GetDeviceUtils.getVersionCode(this).toString(), GetDeviceUtils.getDeviceType())
    }


    /**
     * Tracks a three-state flag so the title name is shown or hidden only on a state change, not
     * on every scroll pixel. For example, with totalScrollRange 300, an offset of -300 means
     * COLLAPSED and shows the title, while -150 means INTERNEDIATE and hides it only when coming
     * from COLLAPSED.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        // runOnUiThread runs the block at once when already on the UI thread and posts it
        // otherwise.
        runOnUiThread {
            if (verticalOffset == 0) {
                if (state !== CollapsingToolbarLayoutState.EXPANDED) {
                    state = CollapsingToolbarLayoutState.EXPANDED//修改状态标记为展开
                }
            } else if (Math.abs(verticalOffset) >= appBarLayout!!.totalScrollRange) {
                if (state !== CollapsingToolbarLayoutState.COLLAPSED) {
                    state = CollapsingToolbarLayoutState.COLLAPSED//修改状态标记为折叠
                    //用户名
                    tv_author_detail_name_title.visibility = View.VISIBLE
                }
            } else {
                if (state !== CollapsingToolbarLayoutState.INTERNEDIATE) {
                    if (state == CollapsingToolbarLayoutState.COLLAPSED) {
                        //用户名
                        tv_author_detail_name_title.visibility = View.GONE
                    }
                    state = CollapsingToolbarLayoutState.INTERNEDIATE//修改状态标记为中间
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before initView so name, avatar or signature change events are received from
        // the start. It is unregistered in onDestroy.
        EventBus.getDefault().register(this)

        initView()

        iv_user_author_detail_on_back.setOnClickListener { this.finish() }

        //列表点击事件
        swipe_target.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Opens the player for the tapped piece, passing its id as the "piece_id" extra.
                startActivity(Intent(this@UserAuthorActivity, NewTalkPlayActivity::class.java).putExtra("piece_id",mList[position].id))
            }
        })


        iv_user_author_share.setOnClickListener {
            if (canShare) {

                dialogView()
            }
        }


        iv_user_author_edit.setOnClickListener {
            //跳转到编辑页面
            startActivity(Intent(this@UserAuthorActivity, UserEditorActivity::class.java))

        }


    }


    private fun initView() {
        loadingDialog = LoadingDialog(this, "玩命加载中...", true)
        // The loading dialog is dismissed in onInitView. If the first request fails, it stays up
        // until onDestroy.
        loadingDialog!!.show()

        // Every profile field falls back to an empty string when it has not been stored.
        sharedPreferences = getSharedPreferences("Cookie", Context.MODE_PRIVATE)

        userId = sharedPreferences!!.getString("userId", "")
        token = sharedPreferences!!.getString("token", "")
        name = sharedPreferences!!.getString("name", "")
        avatar = sharedPreferences!!.getString("avatar", "")
        signature = sharedPreferences!!.getString("signature", "")

        tv_author_detail_name.text = name

        tv_author_detail_name_title.text = name

        tv_signature.text = if (signature!!.isNotEmpty()) signature else "懒癌晚期，什么都没留下呢 o(´^｀)o"

        // Loading with the application context ties the Glide request to the app's lifecycle
        // rather than this activity's.
        Glide.with(applicationContext).load(avatar).apply(RequestOptions.placeholderOf(R.mipmap.icon_empty_head)).apply(RequestOptions.noAnimation()).into(this.ci_author_detail_head_image)

        swipeToLoadLayout!!.setOnLoadMoreListener(this)

        detailPresenter = AuthorDetailPresenter(this)

        // swipe_target is the list view that the SwipeToLoadLayout drives.
        swipe_target!!.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

        swipe_target!!.adapter = listAdapter

        val decoration = SpacesItemDecoration(10)

        val header: View = layoutInflater.inflate(R.layout.author_story_list_head_layout, null)
        all_story = header.findViewById<View>(R.id.tv_all_story) as TextView
        // The header holds the story-count text that onInitView fills.
        listAdapter.addHeaderView(header)

        //首次刷新
        detailPresenter!!.getAuthorDetail(userId!!.toInt(), 0, 20, userId!!, GetDeviceUtils.getDeviceId(this), token!!,
                GetDeviceUtils.getChannel(this), GetDeviceUtils.getVersionCode(this).toString(), GetDeviceUtils.getDeviceType())

        swipe_target.addItemDecoration(decoration)

        // Added last, after the views it toggles have their text.
        appbar_layout.addOnOffsetChangedListener(this)
    }


    /**
     * Delivered on the main thread, so views can be updated directly. Each message re-reads only
     * its own preference key.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: StringEvent) {
        if (event.msg == "HeadChange") {
            sharedPreferences = getSharedPreferences("Cookie", Context.MODE_PRIVATE)
            val url = sharedPreferences!!.getString("avatar", "")
            //更新头像
            Glide.with(applicationContext).load(url).into(ci_author_detail_head_image)


        } else if (event.msg == "NameChange") {
            sharedPreferences = getSharedPreferences("Cookie", Context.MODE_PRIVATE)
            val name = sharedPreferences!!.getString("name", "")
            tv_author_detail_name.text = name
            tv_author_detail_name_title.text = name

        } else if (event.msg == "signature") {
            // The new signature is shown as stored, without the placeholder used by initView.
            sharedPreferences = getSharedPreferences("Cookie", Context.MODE_PRIVATE)
            val stringShare = sharedPreferences!!.getString("signature", "")

            //更新签名
            tv_signature.text = stringShare

        }
    }


    override fun onResume() {
        super.onResume()
        // onResume and onPause must stay paired for the analytics SDK to measure time spent on
        // this page.
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onDestroy() {
        // Dismissed before super.onDestroy, so a loading dialog left up by a failed first request
        // is not still attached to the finished activity.
        loadingDialog?.dismiss()
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun dialogView() {
        val inflater = LayoutInflater.from(this)
        val dialogView = inflater.inflate(R.layout.dialog_to_share, null)

        //dialog
        dialog = AlertDialog.Builder(this).create()
        // The custom layout is put on the window after show(), replacing the dialog's own content.
        // Touching outside the dialog dismisses it.
        dialog!!.show()

        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.window!!.setContentView(dialogView)
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(true)

        dialogView.findViewById<View>(R.id.tv_wxcircle_share).setOnClickListener(dialogClickListener)
        dialogView.findViewById<View>(R.id.tv_wx_share).setOnClickListener(dialogClickListener)
        dialogView.findViewById<View>(R.id.tv_qqzone_share).setOnClickListener(dialogClickListener)
        dialogView.findViewById<View>(R.id.tv_wb_share).setOnClickListener(dialogClickListener)
        dialogView.findViewById<View>(R.id.tv_qq_what).setOnClickListener(dialogClickListener)
    }

    /**
     * Builds the share image on each click, using the avatar URL when known and the launcher icon
     * otherwise. The link is USER_SHARE_URL followed by userId, so id 42 gives "...?id=42". Taps
     * on views not listed below do nothing.
     */
    private val dialogClickListener = View.OnClickListener { v ->
        val umImage: UMImage
        umImage = if (USER_SHARE_IMAGE != "") {
            UMImage(this@UserAuthorActivity, USER_SHARE_IMAGE)
        } else {
            UMImage(this@UserAuthorActivity, R.mipmap.ic_launcher)

        }
        when (v.id) {
            R.id.tv_wxcircle_share -> {
                // Each branch closes the dialog right after starting its share.
                ShareUtils.ShareHelper.shareUtils.share(this@UserAuthorActivity, SHARE_MEDIA.WEIXIN_CIRCLE, umListener, USER_SHARE_TITLE, USER_SHARE_SIGNATRUE, USER_SHARE_URL + userId, umImage)
                dialog!!.dismiss()
            }

            R.id.tv_wx_share -> {
                ShareUtils.ShareHelper.shareUtils.share(this@UserAuthorActivity, SHARE_MEDIA.WEIXIN, umListener, USER_SHARE_TITLE, USER_SHARE_SIGNATRUE, USER_SHARE_URL + userId, umImage)
                dialog!!.dismiss()
            }
            R.id.tv_qq_what -> {
                ShareUtils.ShareHelper.shareUtils.share(this@UserAuthorActivity, SHARE_MEDIA.QQ, umListener, USER_SHARE_TITLE, USER_SHARE_SIGNATRUE, USER_SHARE_URL + userId, umImage)
                dialog!!.dismiss()
            }
            R.id.tv_qqzone_share -> {
                ShareUtils.ShareHelper.shareUtils.share(this@UserAuthorActivity, SHARE_MEDIA.QZONE, umListener, USER_SHARE_TITLE, USER_SHARE_SIGNATRUE, USER_SHARE_URL + userId, umImage)
                dialog!!.dismiss()
            }
            R.id.tv_wb_share -> {
                // Weibo gets a fixed title, with USER_SHARE_TITLE as its text instead of the
                // signature.
                ShareUtils.ShareHelper.shareUtils.share(this@UserAuthorActivity, SHARE_MEDIA.SINA, umListener, "@快爽APP", USER_SHARE_TITLE, USER_SHARE_URL + userId, umImage)
                dialog!!.dismiss()
            }


        }

    }


    /**
     * Declared after dialogClickListener but only read when a share button is clicked, by which
     * point it is initialized. Each callback shows a toast that includes the media enum's name.
     */
    private val umListener = object : UMShareListener {
        override fun onResult(media: SHARE_MEDIA?) {
            ToastUtils.showToast(this@UserAuthorActivity, "$media 分享成功啦")

        }

        override fun onCancel(media: SHARE_MEDIA?) {
            ToastUtils.showToast(this@UserAuthorActivity, "$media 分享取消啦")

        }

        override fun onError(media: SHARE_MEDIA?, throwable: Throwable?) {
            ToastUtils.showToast(this@UserAuthorActivity, "$media 分享失败啦")

        }
    }

}

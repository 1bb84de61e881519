/*
 * Shows one author's profile and a two-column list of their stories, and lets the user follow or
 * unfollow the author and share the profile. onCreate runs initData first: it shows the loading
 * dialog, reads the stored user id and token, wires up the list and sends the first page request.
 * It then runs initEvent, which attaches the click handlers. Each page comes back through
 * onInitView, which fills the header only once and then replaces or appends to mList depending on
 * isRefresh. A follow click changes isSub and fanCount on screen right away, and the reply in
 * onSuccess only shows a snackbar. Leaving by the back arrow or the back key posts isSub on the
 * default EventBus.
 */
package com.quarimex.cowherdhastalk.ui.authordetail

import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.aspsine.swipetoloadlayout.OnLoadMoreListener
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter
import com.quarimex.cowherdhastalk.adapter.base.listener.OnItemClickListener
import com.holidaycheck.permissify.PermissifyActivity
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.quarimex.cowherdhastalk.R
import com.quarimex.cowherdhastalk.adapter.AuthorDetailListAdapter
import com.quarimex.cowherdhastalk.base.BaseActivity
import com.quarimex.cowherdhastalk.bean.AppStartBean
import com.quarimex.cowherdhastalk.bean.AuthorDetailBean
import com.quarimex.cowherdhastalk.bean.ConnectedJavaBean
import com.quarimex.cowherdhastalk.bean.StringEvent
import com.quarimex.cowherdhastalk.ui.talkread.NewTalkPlayActivity
import com.quarimex.cowherdhastalk.ui.followfragment.AuthorSubContract
import com.quarimex.cowherdhastalk.ui.followfragment.AuthorSubPresenter
import com.quarimex.cowherdhastalk.ui.useractivity.UserLoginActivity
import com.quarimex.cowherdhastalk.utils.GetDeviceUtils
import com.quarimex.cowherdhastalk.utils.ShareUtils
import com.quarimex.cowherdhastalk.utils.ToastUtils
import com.quarimex.cowherdhastalk.record.ui.LoadingDialog
import com.quarimex.cowherdhastalk.widget.SpacesItemDecoration
import com.quarimex.cowherdhastalk.widget.snackbarwidget.TSnackbar

import kotlinx.android.synthetic.main.activity_author_deatil.*

import java.util.HashMap

/**
 * Passes itself as the view to both AuthorDetailPresenter and AuthorSubPresenter, so it must
 * implement both contracts. As the app bar moves, it also swaps the header details for a compact
 * title.
 */
class AuthorDeatilActivity(override val layoutID: Int = R.layout.activity_author_deatil) : BaseActivity(), AppBarLayout.OnOffsetChangedListener, OnLoadMoreListener, AuthorDetailContract.View, AuthorSubContract.View {
    /**
     * 失败操作
     */
    override  fun onUnSuccess(list: AppStartBean) {

    }

    /**
     * 用来标记展~~~~~~~~开的状态的
     */
    private enum class CollapsingToolbarLayoutState {
        /**
         * 展开
         */
        EXPANDED,
        /**
         * 折叠
         */
        COLLAPSED,
        /**
         * 中间
         */
        INTERNEDIATE
    }

    /**
     * Stays null until the first offset callback, so that first callback always sets a state.
     * After that, views are toggled only when the state actually changes.
     */
    private var state: CollapsingToolbarLayoutState? = null

    /**
     * verticalOffset is 0 when the bar is fully expanded and grows negative as it collapses. For
     * example, with totalScrollRange 300, an offset of -300 gives COLLAPSED and -120 gives
     * INTERNEDIATE.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        if (verticalOffset == 0) {
            if (state != CollapsingToolbarLayoutState.EXPANDED) {
                state = CollapsingToolbarLayoutState.EXPANDED//修改状态标记为展开
            }
        } else if (Math.abs(verticalOffset) >= appBarLayout!!.totalScrollRange) {
            // Comparing against the current state makes each branch run once per transition rather
            // than on every scrolled pixel.
            if (state != CollapsingToolbarLayoutState.COLLAPSED) {
                state = CollapsingToolbarLayoutState.COLLAPSED//修改状态标记为折叠
                iv_author_detail_sub.visibility = View.GONE
                constraintLayout_view.visibility = View.INVISIBLE
                tv_author_detail_name_title.visibility = View.VISIBLE
            }
        } else {
            if (state != CollapsingToolbarLayoutState.INTERNEDIATE) {
                // The header views are restored only when leaving COLLAPSED. Moving from EXPANDED
                // to the middle range leaves their visibility as it is.
                if (state == CollapsingToolbarLayoutState.COLLAPSED) {
                    iv_author_detail_sub.visibility = View.VISIBLE
                    constraintLayout_view.visibility = View.VISIBLE
                    tv_author_detail_name_title.visibility = View.GONE
                }
                state = CollapsingToolbarLayoutState.INTERNEDIATE//修改状态标记为中间
            }
        }


    }

    private var dialog: AlertDialog? = null

    /**
     * Stays false until the first successful detail response fills the share fields. Until then
     * the share button does nothing.
     */
    private var canShare = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MobclickAgent.onEvent(this, "author_detail")
        initData()
        initEvent()
    }

    /**
     * 当前加载的偏移量
     */
    private var pageOffset: Int = 0
    /**
     * 是否关注
     */
    private var isSub: Boolean = false
    /**
     * 作者名字
     */
    private var authorName: String? = null
    /**
     * 作者ID
     */
    private var authorId: Int? = null
    /**
     * 粉丝数量
     */
    private var fanCount: Int = 0
    /**
     * 用户ID
     */
    private var userId: String? = null
    /**
     * token
     */
    private var token: String? = null
    /**
     * 登录本地存储
     */
    private var sharedPreferences: SharedPreferences? = null
    /**
     * 获取作者详情的Presenter
     */
    private var detailPresenter: AuthorDetailContract.Presenter? = null
    /**
     * 关注、取消关注的Presenter
     */
    private var subPresenter: AuthorSubContract.Presenter? = null
    /**
     * Points at the story count label inside the list header inflated in initData. It is null
     * before initData runs.
     */
    private var allStory: TextView? = null
    /**
     * 玩命加载框
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * 标记第一次加载
     */
    private var firstLoad = true
    /**
     * 是否为刷新
     */
    private var isRefresh = true
    /**
     * 作者故事列表
     */
    private var mList: ArrayList<AuthorDetailBean.DataBean.PiecesBean> = ArrayList()

    /**
     * The adapter is built around mList itself. For that reason onInitView changes mList in place
     * and calls notifyDataSetChanged instead of handing over a new list.
     */
    private var listAdapter: AuthorDetailListAdapter = AuthorDetailListAdapter(R.layout.author_story_list_item_layout, mList)
    /**
     * 初始化数据
     */
    private fun initData() {
        // Shown before the first request. It is dismissed either in onInitView or in onFild.
        loadingDialog = LoadingDialog(this, "玩命加载中...", true)
        loadingDialog!!.show()
        // If the extra is missing, authorId becomes 0 and the request is still sent with that id.
        authorId = intent.getIntExtra("author_id", 0)
        sharedPreferences = getSharedPreferences("Cookie", PermissifyActivity.MODE_PRIVATE)
        // A logged-out user gets empty strings here. These are passed on as they are to every
        // presenter call.
        userId = sharedPreferences!!.getString("userId", "")
        token = sharedPreferences!!.getString("token", "")
        // 加载更多的事件
        swipeToLoadLayout!!.setOnLoadMoreListener(this)
        detailPresenter = AuthorDetailPresenter(this)
        subPresenter = AuthorSubPresenter(this)
        // Two staggered vertical columns. The header added below sits in front of the story items.
        swipe_target!!.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        swipe_target!!.adapter = listAdapter
        val spacesItemDecoration = SpacesItemDecoration(10)
        val view = layoutInflater.inflate(R.layout.author_story_list_head_layout, null)
        allStory = view.findViewById(R.id.tv_all_story) as TextView
        listAdapter.addHeaderView(view)
        // Requests the first page: offset 0, size 20.
        detailPresenter!!.getAuthorDetail(authorId!!, pageOffset, 20, userId!!, GetDeviceUtils.getDeviceId(this), token!!, GetDeviceUtils.getChannel(this), GetDeviceUtils.getVersionCode(this).toString(), GetDeviceUtils.getDeviceType())
        swipe_target.addItemDecoration(spacesItemDecoration)
        appbar_layout.addOnOffsetChangedListener(this)
    }

    /**
     * 初始化Event
     */
    private fun initEvent() {
        iv_author_detail_on_back.setOnClickListener {
            // Sends isSub as the string "true" or "false" so that whoever listens for StringEvent
            // can pick up the follow state before the screen closes.
            org.greenrobot.eventbus.EventBus.getDefault().post(StringEvent(isSub.toString()))
            finish()
        }
        swipe_target!!.addOnItemTouchListener(object:OnItemClickListener(){

            // Sends two analytics events, one carrying the piece id and title, then opens the
            // player with that piece id.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val map = HashMap<String, String>()
                map.put("piece_id",mList.get(position).getId().toString())
                map.put("title",mList.get(position).getTitle())
                MobclickAgent.onEvent(this@AuthorDeatilActivity, "sub_author", map)
                MobclickAgent.onEvent(this@AuthorDeatilActivity, "author_page_to_story")
                startActivity(Intent(this@AuthorDeatilActivity, NewTalkPlayActivity::class.java).putExtra("piece_id", mList.get(position).getId()))
            }
        })
        iv_author_detail_share.setOnClickListener {
            // Ignores taps until the first response has arrived, because the share title, text and
            // image are still empty before that.
            if (canShare) {
                showShareDialog()
            }
        }
        iv_author_detail_sub.setOnClickListener {
            // The login flag is read from storage on every click, so logging in from
            // UserLoginActivity and coming back takes effect without reloading this screen. userId
            // and token are read again along with it.
            if (sharedPreferences!!.getBoolean("islogin", false)) {
                userId = sharedPreferences!!.getString("userId", "")
                token = sharedPreferences!!.getString("token", "")
                //如果关注了，就取消关注，否则，关注作者
                if (isSub) {
                    // The icon, isSub and fan count change before the server answers. onSuccess
                    // and onUnSuccess do not roll them back.
                    iv_author_detail_sub.setImageResource(R.mipmap.icon_author_detail_sub)
                    isSub = false
                    subPresenter!!.unSubAuthor(authorId!!, userId!!, GetDeviceUtils.getDeviceId(this), token!!, GetDeviceUtils.getChannel(this), GetDeviceUtils.getVersionCode(this).toString(), GetDeviceUtils.getDeviceType())
                    // Keeps the count from going below zero. For example, 0 stays 0 and 5 becomes
                    // 4.
                    if (fanCount == 0){
                        tv_fan_count.text = fanCount.toString()
                    }else{
                        fanCount -= 1
                        tv_fan_count.text = fanCount.toString()
                    }
                } else {
                    iv_author_detail_sub.setImageResource(R.mipmap.icon_author_detail_unsub)
                    isSub = true
                    MobclickAgent.onEvent(this, "sub_author_click")
                    subPresenter!!.subAuthor(authorId!!, userId!!, GetDeviceUtils.getDeviceId(this), token!!, GetDeviceUtils.getChannel(this), GetDeviceUtils.getVersionCode(this).toString(), GetDeviceUtils.getDeviceType())
                    // fanCount was seeded from the server in onInitView. For example, 12 becomes
                    // 13 and is shown at once.
                    fanCount += 1
                    tv_fan_count.text = fanCount.toString()
                }
            } else {
                // Not logged in: this only opens the login screen, and no follow state changes.
                startActivity(Intent(this@AuthorDeatilActivity, UserLoginActivity::class.java))

            }
        }
    }

    /**
     * 加载更多
     */
    override fun onLoadMore() {
        // Setting isRefresh to false makes onInitView append rather than replace. The offset goes
        // 0, 20, 40, and each request asks for 20 items.
        isRefresh = false
        pageOffset += 20
        detailPresenter!!.getAuthorDetail(authorId!!, pageOffset, 20, userId!!, GetDeviceUtils.getDeviceId(this), token!!, GetDeviceUtils.getChannel(this), GetDeviceUtils.getVersionCode(this).toString(), GetDeviceUtils.getDeviceType())
    }

    /**
     * 监听返回键
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode === KeyEvent.KEYCODE_BACK) {
            // Only the first press of the back key is handled here. Repeats from a held key fall
            // through to super.
            if (event!!.repeatCount == 0) {
                org.greenrobot.eventbus.EventBus.getDefault().post(StringEvent(isSub.toString()))
                finish()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun changeImage() {

    }

    /**
     * A failed detail request only closes the loading dialog. No message is shown.
     */
    override fun onFild(msg: String) {
        loadingDialog?.dismiss()
    }

    /**
     * 作者详情拉取到正确的数据后
     */
    override fun onInitView(data: AuthorDetailBean) {
        loadingDialog?.dismiss()
        // Any result other than 0 is ignored, so the list and header stay as they were.
        if (data.getResult() == 0) {
            // The header is filled only on the first successful response. Later pages therefore do
            // not overwrite fanCount or isSub after the user has clicked follow.
            if (firstLoad) {
                firstLoad = false
                //接口返回后允许分享
                canShare = true
                shareTitle = "我在趣说发现了 " + "【" + data.getData().getName() + "】 ," + "这个人厉害了!"
                // An empty signature or the string "0" counts as no signature, and the fixed
                // fallback text is used. tv_signature below applies the same rule.
                shareSignature = if (data.getData().getSignature().length > 0 && (data.getData().getSignature() != "0")) {
                    data.getData().getSignature()
                } else {
                    "懒癌晚期，什么都没留下呢 o(´^｀)o"
                }
                // An empty avatar string makes the share click listener fall back to the launcher
                // icon.
                shareImage = data.getData().getAvatar()
                //初始化数据
                tv_signature.text = if (data.getData().getSignature().length > 0 && (data.getData().getSignature() != "0")) {
                    data.getData().getSignature()
                } else {
                    "懒癌晚期，什么都没留下呢 o(´^｀)o"
                }
                authorName = data.getData().getName()
                tv_author_detail_name_title.text = authorName
                Glide.with(applicationContext).load(data.data.avatar).apply(RequestOptions.placeholderOf(R.mipmap.icon_empty_head)).apply(RequestOptions.noAnimation()).into(ci_author_detail_head_image)
                tv_author_detail_name.text = data.data.name
                tv_fan_count.text = data.data.fanCount.toString()
                allStory!!.text = "共" + data.getData().getPieceCount() + "篇趣说"
                tv_author_detail_like_count.text = data.data.likeCount.toString()
                loadingDialog!!.dismiss()
                // A sub value other than 0 or 1 matches neither branch. isSub then stays false and
                // fanCount stays at its initial 0, even though the shown count came from the
                // server.
                when (data.getData().getSub()) {
                    0 -> {
                        iv_author_detail_sub.setImageResource(R.mipmap.icon_author_detail_sub)
                        isSub = false
                        fanCount = data.data.fanCount
                    }
                    1 -> {
                        iv_author_detail_sub.setImageResource(R.mipmap.icon_author_detail_unsub)
                        isSub = true
                        fanCount = data.data.fanCount
                    }
                }
            }
            // isRefresh starts as true, so only the first response replaces the list. It is set
            // false here, and onLoadMore keeps it false, so every later response appends.
            if (isRefresh) {
                // 不足5条时关闭加载更多
                swipeToLoadLayout.setLoadMoreEnabled(if (data.getData().getPieces().size < 5) false else true)
                isRefresh = false
                mList.clear()
                mList.addAll(data.getData().getPieces())
                listAdapter.notifyDataSetChanged()
            } else {
                mList.addAll(data.getData().getPieces())
                // A later page with fewer than 3 pieces shows the "no more" toast. For example, 2
                // pieces triggers it. Load-more itself stays enabled.
                if (data.getData().getPieces().size < 3) {
                    ToastUtils.showToast(this, "没有更多的内容可以加载")
                }
                // Clears the load-more spinner once the page has been appended.
                swipeToLoadLayout!!.isLoadingMore = false
                listAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * 关注、取消关注返回
     */
    override fun onSuccess(list: ConnectedJavaBean) {
        // 1004 is treated as a login-expired response.
        if (list.result == 0) {
            // Result 0 shows this same text whether the call was a follow or an unfollow.
            showSnackbarView("关注成功", "#333333", "#C2D23C")
        } else if (list.result == 1004) {
            showSnackbarView("请重新登录", "#ffffff", "#ff0000")
        } else {
            showSnackbarView("网络错误,请稍后再试", "#ffffff", "#ff0000")
        }
    }

    /**
     * The listener is registered with the app bar again on every resume.
     */
    override fun onResume() {
        super.onResume()
        appbar_layout.addOnOffsetChangedListener(this)
    }

    override fun onPause() {
        super.onPause()
        appbar_layout.addOnOffsetChangedListener(this)
    }

    /**
     * 显示Snackbar
     */
    private fun showSnackbarView(text: String, textcolor: String, backcolor: String) {
        // Anchored to the window content root. The colours are hex strings for Color.parseColor,
        // which throws on a malformed string, and every caller here passes fixed literals.
        var snackbar = TSnackbar.make(findViewById(android.R.id.content), text, TSnackbar.LENGTH_LONG)
        val snackbarView = snackbar.getView()
        snackbarView.setBackgroundColor(Color.parseColor(backcolor))
        val textView = snackbarView.findViewById(R.id.snackbar_text) as TextView
        textView.setTextColor(Color.parseColor(textcolor))
        snackbar.show()
    }

    /**
     * 分享链接
     */
    private var shareUrl: String = "https://share.example/h5/share.html?id="
    /**
     * 分享标题
     */
    private var shareTitle: String = ""
    /**
     * 分享内容
     */
    private var shareSignature: String = ""
    /**
     * 分享的图片
     */
    private var shareImage: String = ""

    /**
     * 显示分享框
     */
    private fun showShareDialog() {
        // Each call inflates a new view and replaces the dialog held in the field.
        var v: View = LayoutInflater.from(this).inflate(R.layout.dialog_to_share, null)
        dialog = AlertDialog.Builder(this).create()
        dialog!!.show()
        // ColorDrawable(0) is fully transparent, so only the inflated layout's own background
        // shows.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(0))
        dialog!!.window!!.setContentView(v)
        // The back key does not close the dialog, but a touch outside it does.
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(true)
        v.findViewById<View>(R.id.tv_wxcircle_share).setOnClickListener(dialogClickListener)
        v.findViewById<View>(R.id.tv_wx_share).setOnClickListener(dialogClickListener)
        v.findViewById<View>(R.id.tv_qqzone_share).setOnClickListener(dialogClickListener)
        v.findViewById<View>(R.id.tv_wb_share).setOnClickListener(dialogClickListener)
        v.findViewById<View>(R.id.tv_qq_what).setOnClickListener(dialogClickListener)
    }

    /**
     * 分享点击的回调
     */
    private val dialogClickListener: View.OnClickListener = object : View.OnClickListener {
        // Every target shares the same link, built from shareUrl followed by authorId.
        override fun onClick(v: View) {
            //分享的图片
            val image: UMImage = if (shareImage != "") {
                UMImage(this@AuthorDeatilActivity, shareImage)
            } else {
                UMImage(this@AuthorDeatilActivity, R.mipmap.ic_launcher)
            }
            when (v.id) {
                R.id.tv_wxcircle_share ->//分享微信朋友圈
                    ShareUtils.ShareHelper.shareUtils.share(this@AuthorDeatilActivity, SHARE_MEDIA.WEIXIN_CIRCLE, umListener, shareTitle, shareSignature, shareUrl + authorId, image)

                R.id.tv_wx_share//分享微信朋友
                -> ShareUtils.ShareHelper.shareUtils.share(this@AuthorDeatilActivity, SHARE_MEDIA.WEIXIN, umListener, shareTitle, shareSignature, shareUrl + authorId, image)

                R.id.tv_qq_what//分享QQ好友
                -> ShareUtils.ShareHelper.shareUtils.share(this@AuthorDeatilActivity, SHARE_MEDIA.QQ, umListener, shareTitle, shareSignature, shareUrl + authorId, image)

                R.id.tv_qqzone_share//分享QQ空间
                -> ShareUtils.ShareHelper.shareUtils.share(this@AuthorDeatilActivity, SHARE_MEDIA.QZONE, umListener, shareTitle, shareSignature, shareUrl + authorId, image)

                // This target takes a fixed handle string as its title and puts shareTitle in the
                // text slot instead of the signature.
                R.id.tv_wb_share//分享新浪微博
                -> ShareUtils.ShareHelper.shareUtils.share(this@AuthorDeatilActivity, SHARE_MEDIA.SINA, umListener, "@趣说APP", shareTitle, shareUrl + authorId, image)
            }
            // The dialog closes after any tap on a target, even before the share result comes
            // back.
            dialog!!.dismiss()
        }
    }

    /**
     * 分享回调
     */
    private val umListener: UMShareListener = object : UMShareListener {
        // A share result arrives here after the share action returns. Only a successful share also
        // sends an analytics event.
        override fun onResult(share_media: SHARE_MEDIA?) {
            ToastUtils.showToast(this@AuthorDeatilActivity, share_media.toString() + " 分享成功啦")
            MobclickAgent.onEvent(this@AuthorDeatilActivity, "user_detail_share")
        }

        // Cancel and error only show a toast naming the target. Nothing is retried.
        override fun onCancel(share_media: SHARE_MEDIA?) {
            ToastUtils.showToast(this@AuthorDeatilActivity, share_media.toString() + " 分享取消啦")
        }

        override fun onError(share_media: SHARE_MEDIA?, throwable: Throwable?) {
            ToastUtils.showToast(this@AuthorDeatilActivity, share_media.toString() + " 分享失败啦")
        }
    }
}

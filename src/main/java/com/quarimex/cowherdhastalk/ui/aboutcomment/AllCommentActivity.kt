/*
 * Fills the comment screen from two sources. Hot comments come straight from ApiClient into
 * hotComments, shown in a list nested inside the header. Pages of all comments come through
 * CommentListPresenter into comments. onRefresh reloads both, onLoadMore requests the next page at
 * offset comments.size, and pageStart tells the next onSuccess whether to replace or append. A
 * delete goes through RemoveCommentPresenter and ends in a full refresh. The activity is
 * registered on EventBus from onCreate to onDestroy and reloads on the events it handles.
 */
package com.quarimex.cowherdhastalk.ui.aboutcomment

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.aspsine.swipetoloadlayout.OnLoadMoreListener
import com.aspsine.swipetoloadlayout.OnRefreshListener
import com.quarimex.cowherdhastalk.R
import com.quarimex.cowherdhastalk.adapter.AllCommentAdapter
import com.quarimex.cowherdhastalk.adapter.NewHotCommentAdapter
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter
import com.quarimex.cowherdhastalk.adapter.base.listener.OnItemLongClickListener
import com.quarimex.cowherdhastalk.base.BaseActivity
import com.quarimex.cowherdhastalk.bean.ConnectedJavaBean
import com.quarimex.cowherdhastalk.bean.NewCommentBean
import com.quarimex.cowherdhastalk.bean.StringEvent
import com.quarimex.cowherdhastalk.bean.commentpackage.CommentListBean
import com.quarimex.cowherdhastalk.bean.commentpackage.HotCommentPositionBean
import com.quarimex.cowherdhastalk.http.ApiClient
import com.quarimex.cowherdhastalk.http.JsonResponseCallback
import com.quarimex.cowherdhastalk.ui.aboutcomment.allcomment.CommentListContract
import com.quarimex.cowherdhastalk.ui.aboutcomment.allcomment.CommentListModel
import com.quarimex.cowherdhastalk.ui.aboutcomment.allcomment.CommentListPresenter
import com.quarimex.cowherdhastalk.ui.aboutcomment.removecommentcontract.RemoveCommentConreact
import com.quarimex.cowherdhastalk.ui.aboutcomment.removecommentcontract.RemoveCommentModel
import com.quarimex.cowherdhastalk.ui.aboutcomment.removecommentcontract.RemoveCommentPresenter
import com.quarimex.cowherdhastalk.ui.author.NewUserDetailActivity
import com.quarimex.cowherdhastalk.ui.report.ReportActivity
import com.quarimex.cowherdhastalk.ui.useractivity.UserLoginActivity
import com.quarimex.cowherdhastalk.utils.GetDeviceUtils
import com.quarimex.cowherdhastalk.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_all_comment.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * All comments of a piece ("piece_id"; "commentcount" for the count shown): its three hot comments
 * on top, then every comment, a page of 20 at a time. Comments are liked in the adapters; a tap on
 * a head opens the writer's page, the user's own comments can be deleted, a long press reports
 * one, and "写评论" opens SendCommentActivity.
 */
class AllCommentActivity(override val layoutID: Int = R.layout.activity_all_comment) : BaseActivity(),
        CommentListContract.View, RemoveCommentConreact.View, OnRefreshListener, OnLoadMoreListener {

    /**
     * Backing list of commentAdapter; it is changed in place and followed by notifyDataSetChanged,
     * so the adapter must keep this same instance.
     */
    private val comments = ArrayList<CommentListBean.DataBean>()
    /**
     * Backing list of hotAdapter, cleared and refilled in place for the same reason.
     */
    private val hotComments = ArrayList<HotCommentPositionBean>()
    private lateinit var commentAdapter: AllCommentAdapter
    private lateinit var hotAdapter: NewHotCommentAdapter
    private lateinit var listPresenter: CommentListContract.Persenter
    private lateinit var removePresenter: RemoveCommentConreact.Persenter
    /**
     * The "Cookie" preferences supply userId, token and islogin; a missing userId or token is sent
     * as an empty string.
     */
    private lateinit var sharedPreferences: SharedPreferences
    private var pieceId = 0
    /**
     * Offset of the latest page request; 0 makes onSuccess clear the list before adding the page.
     */
    private var pageStart = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // A missing piece_id falls back to 0 and is still used for every request.
        pieceId = intent.getIntExtra("piece_id", 0)
        if (intent.hasExtra("commentcount")) {
            // For commentcount 12 this shows "12条"; without the extra, the layout's own text
            // stays.
            tv_all_comment_count.text = "${intent.getIntExtra("commentcount", 0)}条"
        }
        sharedPreferences = getSharedPreferences("Cookie", Context.MODE_PRIVATE)
        listPresenter = CommentListPresenter(this, CommentListModel())
        removePresenter = RemoveCommentPresenter(this, RemoveCommentModel())

        commentAdapter = AllCommentAdapter(R.layout.item_all_comment, comments)
        swipe_target.layoutManager = LinearLayoutManager(this)
        swipe_target.adapter = commentAdapter
        val header = layoutInflater.inflate(R.layout.all_comment_head_layout, swipe_target, false)
        hotAdapter = NewHotCommentAdapter(R.layout.hot_comment_recycler_layout, hotComments)
        val hotList = header.findViewById<RecyclerView>(R.id.rv_hot_comment)
        hotList.layoutManager = LinearLayoutManager(this)
        hotList.adapter = hotAdapter
        // The hot list sits inside the header view, so it scrolls with the comment rows in
        // swipe_target.
        commentAdapter.addHeaderView(header)

        commentAdapter.setOnItemChildClickListener { _, view, position ->
            val comment = comments[position]
            when (view.id) {
                // Sends the delete for the tapped row's comment; the reply comes back in
                // onSuccess(ConnectedJavaBean). getString returns its default when a key is
                // missing, so the !! holds.
                R.id.tv_del_comment -> removePresenter.getData(comment.commentId, sharedPreferences.getString("userId", "")!!,
                        GetDeviceUtils.getDeviceId(this), sharedPreferences.getString("token", "")!!, GetDeviceUtils.getChannel(this),
                        "" + GetDeviceUtils.getVersionCode(this), GetDeviceUtils.getDeviceType())
                // Opens the writer's page, passing the comment's userId as author_id.
                R.id.iv_all_comment_image_head -> startActivity(Intent(this, NewUserDetailActivity::class.java)
                        .putExtra("author_id", comment.userId))
            }
        }
        swipe_target.addOnItemTouchListener(object : OnItemLongClickListener() {
            // A long press on a row opens ReportActivity with type 1 and that row's comment id.
            override fun onSimpleItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                startActivity(Intent(this@AllCommentActivity, ReportActivity::class.java)
                        .putExtra("type", 1).putExtra("comment_id", comments[position].commentId))
            }
        })
        iv_all_comment_back.setOnClickListener { finish() }
        tv_write_comment.setOnClickListener {
            // Writing needs islogin; without it the login screen opens instead of
            // SendCommentActivity.
            if (sharedPreferences.getBoolean("islogin", false)) {
                startActivity(Intent(this, SendCommentActivity::class.java).putExtra("piece_id", pieceId))
            } else {
                startActivity(Intent(this, UserLoginActivity::class.java))
            }
        }
        swipeToLoadLayout.setOnRefreshListener(this)
        swipeToLoadLayout.setOnLoadMoreListener(this)
        // The first load takes the same path as a pull-to-refresh.
        onRefresh()
    }

    override fun onRefresh() {
        loadHotComments()
        loadComments(0)
    }

    override fun onLoadMore() {
        // With 40 comments loaded, this asks for start 40 and count 20; comments holds only rows,
        // so the header doesn't shift the offset.
        loadComments(comments.size)
    }

    private fun loadComments(start: Int) {
        // Set before sending so the reply's onSuccess knows whether it starts the list.
        pageStart = start
        listPresenter.getData(pieceId, start, 20, sharedPreferences.getString("userId", "")!!, GetDeviceUtils.getDeviceId(this),
                sharedPreferences.getString("token", "")!!, GetDeviceUtils.getChannel(this), "" + GetDeviceUtils.getVersionCode(this),
                GetDeviceUtils.getDeviceType())
    }

    private fun loadHotComments() {
        // Asks for at most 3 hot comments; onError does nothing, so a failure keeps the old hot
        // list.
        ApiClient.getInstance().listHotComments(pieceId, 3, object : JsonResponseCallback<NewCommentBean>() {
            override fun onResult(response: NewCommentBean) {
                if (response.result == 0) {
                    hotComments.clear()
                    // Each item is copied field by field into a HotCommentPositionBean whose
                    // position is its index, so the first hot comment gets 0.
                    response.data.forEachIndexed { i, c ->
                        hotComments.add(HotCommentPositionBean(c.comment_id, c.comment_time, c.content, c.like, c.like_count, i,
                                c.user_avatar, c.user_id, c.user_name, c.author, c.reply_user, c.prev_user, c.reply_id,
                                c.prev_user_name, c.reply_user_name, c.reply_content, c.prev_author, c.reply_author))
                    }
                    hotAdapter.notifyDataSetChanged()
                }
            }

            override fun onError(code: Int, msg: String?) {
            }
        })
    }

    /** A page of comments: the first page replaces the list, later ones extend it. */
    override fun onSuccess(list: CommentListBean) {
        // Both spinners stop whichever request this reply answers.
        swipeToLoadLayout.isRefreshing = false
        swipeToLoadLayout.isLoadingMore = false
        if (pageStart == 0) {
            comments.clear()
        }
        // Null data adds nothing, so a refresh with null data leaves the list empty.
        comments.addAll(list.data ?: emptyList())
        commentAdapter.notifyDataSetChanged()
    }

    /** The user's comment was deleted: reload, and let the reader refresh its hot comments. */
    override fun onSuccess(list: ConnectedJavaBean) {
        // A nonzero result shows nothing and keeps the comment in the list.
        if (list.result == 0) {
            ToastUtils.showToast(this, "删除成功")
            // Posted before the local reload; this activity's own handler ignores
            // "refreshComment", so only other subscribers react.
            EventBus.getDefault().post(StringEvent("refreshComment"))
            onRefresh()
        }
    }

    /**
     * Stops both spinners, as onSuccess does, then shows the message.
     */
    override fun onFild(msg: String) {
        swipeToLoadLayout.isRefreshing = false
        swipeToLoadLayout.isLoadingMore = false
        ToastUtils.showToast(this, msg)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: StringEvent) {
        // "sendComment" reloads everything, "update" reloads only the hot comments, and any other
        // message is ignored.
        when (event.msg) {
            "sendComment" -> onRefresh()
            "update" -> loadHotComments()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in onCreate, so a closed screen gets no more events.
        EventBus.getDefault().unregister(this)
    }
}

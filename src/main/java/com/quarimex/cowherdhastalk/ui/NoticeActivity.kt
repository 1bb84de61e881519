/*
 * Shows the signed-in user's notification list in a RecyclerView with pull-to-refresh and
 * load-more. Pages of 20 items come through the MessageListContract presenter, and each item's
 * numeric type decides which screen a tap opens. initView reads the user id and token from the
 * "Cookie" preferences before the first request, and each request also sends device id, channel,
 * version code and device type from GetDeviceUtils. The presenter answers through onSuccess,
 * onFild and onClear, and the shared isRefreshing flag, set before each request, tells onSuccess
 * whether to replace the list or append to it.
 */
package com.quarimex.cowherdhastalk.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import com.aspsine.swipetoloadlayout.OnLoadMoreListener
import com.aspsine.swipetoloadlayout.OnRefreshListener
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter
import com.quarimex.cowherdhastalk.adapter.base.listener.OnItemChildClickListener
import com.quarimex.cowherdhastalk.adapter.base.listener.OnItemClickListener
import com.umeng.analytics.MobclickAgent
import com.quarimex.cowherdhastalk.R
import com.quarimex.cowherdhastalk.adapter.MessageListAdapter
import com.quarimex.cowherdhastalk.base.BaseActivity
import com.quarimex.cowherdhastalk.bean.ConnectedJavaBean
import com.quarimex.cowherdhastalk.bean.NoticeBean
import com.quarimex.cowherdhastalk.record.ui.RecordPlayActivity
import com.quarimex.cowherdhastalk.ui.aboutcomment.AllCommentActivity
import com.quarimex.cowherdhastalk.ui.author.NewUserDetailActivity
import com.quarimex.cowherdhastalk.ui.messagelistimpl.MessageListContract
import com.quarimex.cowherdhastalk.ui.messagelistimpl.MessageListPersenter
import com.quarimex.cowherdhastalk.ui.saydetail.SayDetailActivity
import com.quarimex.cowherdhastalk.ui.talkread.NewTalkPlayActivity
import com.quarimex.cowherdhastalk.utils.GetDeviceUtils
import com.quarimex.cowherdhastalk.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_notice.*

class NoticeActivity(override val layoutID: Int = R.layout.activity_notice) : BaseActivity(), OnLoadMoreListener, OnRefreshListener, MessageListContract.View {

    // Read once in initView from the "Cookie" preferences, with an empty string when the key is
    // absent; sent with every presenter request.
    private lateinit var userId: String
    private lateinit var token: String
    private lateinit var sharedPreferences: SharedPreferences
    // Created in initView with this activity as its view; it must exist before any refresh,
    // load-more or click reaches it.
    private lateinit var presenter: MessageListContract.Persenter
    // Built again on each showDeleteDialog call and dismissed only by the dialog's own two
    // buttons.
    private lateinit var delDialog: Dialog
    // The adapter holds this same list, so the screen changes only when the list is changed and
    // then notifyDataSetChanged is called; click positions index straight into it.
    private var dataList = ArrayList<NoticeBean.DataBean>()
    // Created when the activity is constructed, so the adapter already exists when initView
    // attaches it to the RecyclerView.
    private var messageAdapter = MessageListAdapter(R.layout.notice_item_layout, dataList)
    // Starts as true so the first response, from the fetch in initView, replaces the list instead
    // of appending to it.
    private var isRefreshing = true


    // A result of 0 empties the local list, and any other result leaves it unchanged. Setting the
    // flag makes the next response replace the list rather than append to it.
    override fun onClear(data: ConnectedJavaBean) {
        if (data.result == 0) {
            isRefreshing = true
            dataList.clear()
            messageAdapter.notifyDataSetChanged()
        }
    }

    // A pull-down asks for the newest 20 items with no time cursor. The flag is set first so
    // onSuccess discards the current rows.
    override fun onRefresh() {
        isRefreshing = true
        presenter.getNoIdData(20, userId, GetDeviceUtils.getDeviceId(this), token, GetDeviceUtils.getChannel(this), "${GetDeviceUtils.getVersionCode(this)}", GetDeviceUtils.getDeviceType())
    }

    override fun onLoadMore() {
        if (dataList.size > 0) {
            isRefreshing = false
            // The cursor is the timestamp of the last row shown. For example, with 20 rows,
            // dataList[19].timestamp is sent along with a page size of 20.
            val timestamp = dataList[dataList.size - 1].timestamp
            presenter.getDataByTime(timestamp, 20, userId, GetDeviceUtils.getDeviceId(this), token, GetDeviceUtils.getChannel(this), "${GetDeviceUtils.getVersionCode(this)}", GetDeviceUtils.getDeviceType())
        } else {
            // No request is made here and no response will come to stop the load-more spinner, so
            // it is stopped here and a toast is shown.
            swipe_layout.isLoadingMore = false
            ToastUtils.showToast(this, "没有更多的内容可以加载了")
        }

    }

    // The isRefreshing flag decides whether a response replaces the list or is appended to it; a
    // result other than 0 leaves the list untouched and stops both spinners.
    override fun onSuccess(data: NoticeBean) {
        if (data.result == 0) {
            if (isRefreshing) {
                isRefreshing = false
                dataList.clear()
                dataList.addAll(data.data)
                messageAdapter.notifyDataSetChanged()
                // Only the refresh spinner is stopped in this branch, because this path began with
                // onRefresh or initView.
                swipe_layout.isRefreshing = false
            } else {
                dataList.addAll(data.data)
                messageAdapter.notifyDataSetChanged()
                // A short page shows a toast saying nothing more can be loaded. A page of 2 or 0
                // items shows it, while pages of 3 or 20 do not.
                if ((data.data.size) < 3) ToastUtils.showToast(this, "没有更多的内容可以加载了")
                swipe_layout.isLoadingMore = false
            }
        } else {
            swipe_layout.isRefreshing = false
            swipe_layout.isLoadingMore = false
        }
    }


    // On failure both spinners are stopped, because the caller cannot tell whether a refresh or a
    // load-more was pending; onLoadMore clears isRefreshing, so a load-more response is appended.
    override fun onFild(msg: String) {
        swipe_layout.isRefreshing = false
        swipe_layout.isLoadingMore = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    // Credentials and the presenter are set up before the listeners and the first fetch, because
    // onRefresh and onLoadMore read them.
    private fun initView() {
        sharedPreferences = getSharedPreferences("Cookie", Context.MODE_PRIVATE)
        // getString falls back to an empty string here, and the !! asserts that the result is not
        // null.
        userId = sharedPreferences.getString("userId", "")!!
        token = sharedPreferences.getString("token", "")!!
        presenter = MessageListPersenter(this)
        swipe_layout.setOnRefreshListener(this)
        swipe_layout.setOnLoadMoreListener(this)
        messageAdapter.setActivity(this)
        swipe_target.apply {
            layoutManager = LinearLayoutManager(this@NoticeActivity, LinearLayoutManager.VERTICAL, false)
            adapter = messageAdapter
        }
        // Same request as onRefresh, but the flag is not set here; it relies on isRefreshing
        // starting as true.
        presenter.getNoIdData(20, userId, GetDeviceUtils.getDeviceId(this), token, GetDeviceUtils.getChannel(this), "${GetDeviceUtils.getVersionCode(this)}", GetDeviceUtils.getDeviceType())

        // 监听RecyclerView子控件点击
        swipe_target.addOnItemTouchListener(object : OnItemChildClickListener() {
            // Handles taps on the row's ll_click area and on the avatar, cv_head_image. Any other
            // child view id is ignored.
            override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                when (view!!.id) {
                    R.id.ll_click -> {
                        // Types 0, 1, 4, 5, 7 and 9 pass "piece_id" and the item's origin to
                        // presenter.validateCredentials, while type 2 passes "series_id" and logs
                        // an analytics event. Types 14, 15 and 16 open a screen directly, and any
                        // other type does nothing.
                        when (dataList[position].type) {
                            0 -> {
                                presenter.validateCredentials("piece_id", dataList[position].origin, this@NoticeActivity)
                            }
                            1 -> {
                                presenter.validateCredentials("piece_id", dataList[position].origin, this@NoticeActivity)
                            }
                            2 -> {
                                presenter.validateCredentials("series_id", dataList[position].origin, this@NoticeActivity)
                                MobclickAgent.onEvent(this@NoticeActivity, "serialize_update")
                            }
                            4 -> {
                                presenter.validateCredentials("piece_id", dataList[position].origin, this@NoticeActivity)
                            }
                            5 -> {
                                presenter.validateCredentials("piece_id", dataList[position].origin, this@NoticeActivity)
                            }
                            7 -> {
                                presenter.validateCredentials("piece_id", dataList[position].origin, this@NoticeActivity)
                            }
                            9 -> {
                                presenter.validateCredentials("piece_id", dataList[position].origin, this@NoticeActivity)
                            }
                            14 -> {
                                startActivity(Intent(this@NoticeActivity, NewTalkPlayActivity::class.java).putExtra("piece_id", dataList[position].origin).putExtra("goType",1))
                            }
                            15 -> {
                                startActivity(Intent(this@NoticeActivity, NewUserDetailActivity::class.java).putExtra("author_id", dataList[position].origin))
                            }
                            16 -> {
                                // Type 16 passes the item's url rather than its origin.
                                startActivity(Intent(this@NoticeActivity, ShowWebActivity::class.java).putExtra("url", dataList[position].url))
                            }
                        }
                    }
                    R.id.cv_head_image -> {
                        //点击头像监听
                        if (dataList[position].sender > 0) {
                            startActivity(Intent(this@NoticeActivity, NewUserDetailActivity::class.java).putExtra("author_id", dataList[position].sender))
                        }
                    }
                }
            }
        })

        // 监听RecyclerView条目点击
        swipe_target.addOnItemTouchListener(object : OnItemClickListener() {
            // A whole-row tap follows a different mapping from the ll_click area. Types 1 and 4
            // use the key "comment_list", type 7 opens the sender's profile, and type 9 opens the
            // comment list. Types 10 to 12 open SayDetailActivity with isOpenSoft set, and types
            // 17 to 20 open RecordPlayActivity. Types 14 to 16 and any unlisted type do nothing
            // here.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                when (dataList[position].type) {
                    0 -> {
                        presenter.validateCredentials("piece_id", dataList[position].origin, this@NoticeActivity)
                        MobclickAgent.onEvent(this@NoticeActivity, "zan_story")
                    }
                    1 -> {
                        presenter.validateCredentials("comment_list", dataList[position].origin, this@NoticeActivity)
                        MobclickAgent.onEvent(this@NoticeActivity, "comment_notice")
                    }
                    2 -> {
                        presenter.validateCredentials("series_id", dataList[position].origin, this@NoticeActivity)
                        MobclickAgent.onEvent(this@NoticeActivity, "serialize_update")
                    }
                    4 -> {
                        presenter.validateCredentials("comment_list", dataList[position].origin, this@NoticeActivity)
                    }
                    5 -> {
                        presenter.validateCredentials("piece_id", dataList[position].origin, this@NoticeActivity)
                    }
                    7 -> {
                        startActivity(Intent(this@NoticeActivity, NewUserDetailActivity::class.java).putExtra("author_id", dataList[position].sender))
                        MobclickAgent.onEvent(this@NoticeActivity, "author_update")
                    }
                    9 -> {
                        startActivity(Intent(this@NoticeActivity, AllCommentActivity::class.java).putExtra("piece_id", dataList[position].origin))
                        MobclickAgent.onEvent(this@NoticeActivity, "mine_comment_message")
                    }
                    10 -> {
                        startActivity(Intent(this@NoticeActivity, SayDetailActivity::class.java).putExtra("ss_id", dataList[position].origin).putExtra("isOpenSoft", true))
                    }
                    11 -> {
                        startActivity(Intent(this@NoticeActivity, SayDetailActivity::class.java).putExtra("ss_id", dataList[position].origin).putExtra("isOpenSoft", true))
                    }
                    12 -> {
                        startActivity(Intent(this@NoticeActivity, SayDetailActivity::class.java).putExtra("ss_id", dataList[position].origin).putExtra("isOpenSoft", true))
                    }
                    17 -> {
                        startActivity(Intent(this@NoticeActivity, RecordPlayActivity::class.java).putExtra("piece_id", dataList[position].origin))
                    }
                    18 -> {
                        startActivity(Intent(this@NoticeActivity, RecordPlayActivity::class.java).putExtra("piece_id", dataList[position].origin))
                    }
                    19 -> {
                        startActivity(Intent(this@NoticeActivity, RecordPlayActivity::class.java).putExtra("piece_id", dataList[position].origin))
                    }
                    20 -> {
                        startActivity(Intent(this@NoticeActivity, RecordPlayActivity::class.java).putExtra("piece_id", dataList[position].origin))
                    }
                }
            }
        })

        // The confirmation dialog opens only when rows are present; with an empty list a toast is
        // shown instead.
        tv_empty_message.setOnClickListener { view ->
            if (dataList.size > 0) {
                showDeleteDialog(R.layout.del_story_dialog)
            } else {
                ToastUtils.showToast(this, "暂无消息可清空")
            }
        }

        // The empty layout is inflated into the RecyclerView's parent and handed to the adapter.
        messageAdapter.setEmptyView(R.layout.message_list_empty_layout, swipe_target.parent as ViewGroup)

        iv_notice_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })

    }

    // Builds a new AlertDialog whose content is the inflated layout. Confirming calls clearDate
    // and closes the dialog at once, and the server's answer arrives later through onClear.
    private fun showDeleteDialog(layout: Int) {
        var inflate = LayoutInflater.from(this).inflate(layout, null)
        delDialog = AlertDialog.Builder(this).create()
        val tvDelUserList = inflate.findViewById<TextView>(R.id.tv_del_user_list)
        val tvDelTip = inflate.findViewById<TextView>(R.id.tv_del_tip)
        tvDelUserList.text = "清空所有消息？"
        tvDelTip.text = "提示"
        // The dialog closes without waiting for the clear request, so the list changes only if
        // onClear later receives result 0.
        inflate.findViewById<View>(R.id.btn_que_del_story).setOnClickListener { view ->
            presenter.clearDate(userId, GetDeviceUtils.getDeviceId(this), token, GetDeviceUtils.getChannel(this), "${GetDeviceUtils.getVersionCode(this)}", GetDeviceUtils.getDeviceType())
            delDialog.dismiss()
        }
        inflate.findViewById<View>(R.id.btn_cancel_del_story).setOnClickListener {
            delDialog.dismiss()
        }
        // The window background, attributes and content view are set after show(), so they apply
        // over the layout that the AlertDialog put in place when it was shown.
        delDialog.show()
        delDialog.setCancelable(true)
        delDialog?.window!!.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        // A fully transparent background, so only the inflated layout is drawn and no default
        // dialog frame shows.
        delDialog!!.getWindow()!!.setBackgroundDrawable(ColorDrawable(0x00000000))
        val dm = windowManager.defaultDisplay // 获取屏幕宽、高度
        val params = delDialog!!.getWindow()!!.attributes // 获取对话框当前的参数值
        // Sets the dialog width to 80% of the screen width; a 1080 px wide screen gives 864 px.
        params.width = (dm.width * 0.8).toInt() // 宽度设为屏幕宽度的80%
        delDialog!!.getWindow()!!.setAttributes(params)
        delDialog?.window!!.setGravity(Gravity.CENTER)
        // Taps outside the dialog do not close it, but the back key still does because
        // setCancelable(true) was called above.
        delDialog!!.setCanceledOnTouchOutside(false)
        delDialog?.window!!.setContentView(inflate)
    }
}

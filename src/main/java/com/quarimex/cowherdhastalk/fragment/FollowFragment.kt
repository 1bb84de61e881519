/*
 * Shows the signed-in user's follow feed as a two-column staggered grid with pull-to-refresh and
 * paged loading, 20 items per page. onCreateView reads the user id and token from the "Cookie"
 * shared preferences, creates the presenter and requests the first page. The presenter answers
 * through onFollowPieceList and the other FollowTabView callbacks. The isRefreshing flag and
 * pageOffset decide whether a response replaces listBeen or is appended to it, and the adapter
 * draws from that same list. Login changes arrive as StringEvent messages or through
 * updateLoginState, which re-read the credentials and switch the swipe gestures on or off.
 */
package com.quarimex.cowherdhastalk.fragment

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.aspsine.swipetoloadlayout.OnLoadMoreListener
import com.aspsine.swipetoloadlayout.OnRefreshListener
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter
import com.holidaycheck.permissify.PermissifyActivity
import com.umeng.analytics.MobclickAgent
import com.quarimex.cowherdhastalk.R
import com.quarimex.cowherdhastalk.adapter.FollowTextAdapter
import com.quarimex.cowherdhastalk.bean.FollowListBean
import com.quarimex.cowherdhastalk.bean.StringEvent
import com.quarimex.cowherdhastalk.bean.dbtable.SeriesTable
import com.quarimex.cowherdhastalk.dao.SeriesDao
import com.quarimex.cowherdhastalk.ui.makestory.NewMakeStoryActivity
import com.quarimex.cowherdhastalk.ui.ShowWebActivity
import com.quarimex.cowherdhastalk.ui.talkread.NewTalkPlayActivity
import com.quarimex.cowherdhastalk.ui.followtab.FollowTabPresenterImpl
import com.quarimex.cowherdhastalk.ui.followtab.contract.FollowTabPresenter
import com.quarimex.cowherdhastalk.ui.followtab.contract.FollowTabView
import com.quarimex.cowherdhastalk.ui.serializestory.SerializeStoryActivity
import com.quarimex.cowherdhastalk.ui.useractivity.UserLoginActivity
import com.quarimex.cowherdhastalk.utils.GetDeviceUtils
import com.quarimex.cowherdhastalk.utils.ToastUtils
import com.quarimex.cowherdhastalk.widget.SpacesItemDecoration

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.util.ArrayList

class FollowFragment : Fragment(), OnRefreshListener, OnLoadMoreListener, FollowTabView {

    /**
     * Created in onCreateView, and every request path dereferences it with !!, so no refresh,
     * load-more or event handling may run before the view has been created.
     */
    private var piecePresenter: FollowTabPresenter? = null
    private var swipeToLoadLayout: SwipeToLoadLayout? = null
    private var swipeTarget: RecyclerView? = null
    /**
     * True while the next response should replace the list rather than extend it. It starts true
     * so that the first response, from onCreateView, replaces the list.
     */
    private var isRefreshing: Boolean = true
    /**
     * Offset of the last requested page, moving in steps of 20 to match the page size passed to
     * requestFollowList.
     */
    private var pageOffset = 0
    /**
     * Read with an empty-string default, so when signed out the requests still go out with "" as
     * the token.
     */
    private var token: String? = null
    private var sharedPreferences: SharedPreferences? = null
    private var userId: String? = null
    /**
     * Empty view with a login button, built once in onCreateView and reused whenever the user is
     * signed out.
     */
    private var notLogin: View? = null

    override fun showLoading() {
        // Set as the adapter's empty view, so the progress layout stands in for a list that has no
        // items yet.
        followAdapter.setEmptyView(activity!!.layoutInflater.inflate(R.layout.dioalog_progress_layout, swipeTarget!!.parent as ViewGroup, false))
    }

    override fun hideLoading() {
    }

    override fun showEmpty() {
        followAdapter.setEmptyView(activity!!.layoutInflater.inflate(R.layout.empty_follow_layout, swipeTarget!!.parent as ViewGroup, false))
        swipeToLoadLayout!!.isRefreshing = false
    }

    override fun showMessage(msg: String) {
    }

    override fun onRefresh() {
        // Setting the flag and resetting the offset makes the response replace the list. Load-more
        // is re-enabled because an earlier end-of-list response may have switched it off.
        isRefreshing = true
        pageOffset = 0
        swipeToLoadLayout!!.isLoadMoreEnabled = true
        val mDeviceId = GetDeviceUtils.getDeviceId(activity)
        val mChannel = GetDeviceUtils.getChannel(activity)
        val mVersion = GetDeviceUtils.getVersion(activity)
        val mDeviceType = GetDeviceUtils.getDeviceType()
        piecePresenter!!.requestFollowList(
                0,
                20,
                userId!!,
                mDeviceId,
                token!!,
                mChannel,
                mVersion.toString(),
                mDeviceType
        )
        //延迟发送刷新事件
        Handler().postDelayed({ EventBus.getDefault().post(StringEvent("onRefresh")) }, 500)
    }

    override fun onLoadMore() {
        // The offset advances before the request, so after the first page it goes from 0 to 20 and
        // asks for items 20 to 39. onFollowPieceList takes it back by 20 if the request fails.
        pageOffset += 20
        val mDeviceId = GetDeviceUtils.getDeviceId(activity)
        val mChannel = GetDeviceUtils.getChannel(activity)
        val mVersion = GetDeviceUtils.getVersion(activity)
        val mDeviceType = GetDeviceUtils.getDeviceType()
        piecePresenter!!.requestFollowList(
                pageOffset,
                20,
                userId!!,
                mDeviceId,
                token!!,
                mChannel,
                mVersion.toString(),
                mDeviceType
        )
    }

    override fun onLoadFinished() {
    }

    /**
     * Shared with followAdapter and only mutated in place before notifyDataSetChanged. Assigning a
     * new list here would leave the adapter showing the old one.
     */
    private var listBeen = ArrayList<FollowListBean.DataBean>()

    private var followAdapter = FollowTextAdapter(activity, listBeen)

    /**
     * A result of 0 is handled as success. On a refresh, the data replaces the list, the grid
     * scrolls to the top and the spinner stops. On a load-more, the data is appended.
     */
    override fun onFollowPieceList(list: FollowListBean) {
        if (list.result == 0) {
            if (isRefreshing) {
                isRefreshing = false
                listBeen.clear()
                listBeen.addAll(list.data)
                swipeTarget!!.scrollToPosition(0)
                swipeToLoadLayout!!.isRefreshing = false
            } else {
                // A page of 1 to 20 items is appended, and load-more stays enabled even for a
                // short page such as 7 items. An empty page or one over 20 ends paging: it shows a
                // toast and disables load-more.
                if (list.data.size <= 20 && list.data.size > 0) {
                    swipeToLoadLayout!!.isLoadingMore = false
                    listBeen.addAll(list.data)
                } else {
                    swipeToLoadLayout!!.isLoadingMore = false
                    ToastUtils.showToast(activity, "没有更多的内容可以加载")
                    swipeToLoadLayout!!.isLoadMoreEnabled = false
                }
            }
            followAdapter.notifyDataSetChanged()
        } else {
            // Only load-more advanced the offset, so only it is rolled back. For example, a failed
            // request at 40 returns the offset to 20, and the next pull asks for 40 again.
            if (!isRefreshing) pageOffset -= 20
            swipeToLoadLayout!!.isLoadingMore = false
            swipeToLoadLayout!!.isRefreshing = false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registration happens here and unregistration happens in onDestroy, so a fragment whose
        // view is created more than once registers only if it is not registered already.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        val rootView = inflater!!.inflate(R.layout.fragment_follow_layout, container, false)
        sharedPreferences = activity!!.getSharedPreferences("Cookie", PermissifyActivity.MODE_PRIVATE)
        userId = sharedPreferences!!.getString("userId", "")
        token = sharedPreferences!!.getString("token", "")
        piecePresenter = FollowTabPresenterImpl(this)
        swipeToLoadLayout = rootView.findViewById<View>(R.id.swipeToLoadLayout) as SwipeToLoadLayout
        swipeTarget = rootView.findViewById<View>(R.id.swipe_target) as RecyclerView
        swipeToLoadLayout!!.setOnRefreshListener(this)
        swipeToLoadLayout!!.setOnLoadMoreListener(this)
        // Two vertical columns. GAP_HANDLING_NONE stops the manager from moving items between
        // spans to close gaps.
        val staggeredGridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        staggeredGridLayoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        swipeTarget!!.layoutManager = staggeredGridLayoutManager
        swipeTarget!!.adapter = followAdapter
        val spacesItemDecoration = SpacesItemDecoration(10)
        swipeTarget!!.addItemDecoration(spacesItemDecoration)
        // Inflated against the grid's parent for layout params but not attached, so it can be
        // handed to the adapter as an empty view later.
        notLogin = activity!!.layoutInflater.inflate(R.layout.empty_follow_list_layout, swipeTarget!!.parent as ViewGroup, false)
        notLogin!!.findViewById<View>(R.id.btn_empty_login).setOnClickListener { startActivity(Intent(activity, UserLoginActivity::class.java)) }

        val mDeviceId = GetDeviceUtils.getDeviceId(activity)
        val mChannel = GetDeviceUtils.getChannel(activity)
        val mVersion = GetDeviceUtils.getVersion(activity)
        val mDeviceType = GetDeviceUtils.getDeviceType()
        // First page at offset 0. isRefreshing is still true from its initializer, so this
        // response replaces the list.
        piecePresenter!!.requestFollowList(
                0,
                20,
                userId!!,
                mDeviceId,
                token!!,
                mChannel,
                mVersion.toString(),
                mDeviceType
        )


        swipeTarget!!.addOnItemTouchListener(object : com.quarimex.cowherdhastalk.adapter.base.listener.OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // The tap position indexes listBeen directly and the item's type picks the screen.
                // Types outside 0 to 3 open nothing, but the analytics event below still fires.
                when (listBeen[position].type) {
                    0 -> {
                        startActivity(Intent(activity, NewTalkPlayActivity::class.java)
                                .putExtra("piece_id", listBeen[position].id)
                                .putExtra("goType", 1))
                    }
                    1 -> {
                        startActivity(Intent(activity, ShowWebActivity::class.java)
                                .putExtra("url", listBeen[position].url)
                                .putExtra("title", listBeen[position].title))
                    }
                    2 -> {
                        // The series id is stored in the local table only when a query finds no
                        // row for it, so repeated taps do not add duplicates.
                        val mList = SeriesDao.quaryStoryID(activity, listBeen[position].id)
                        if (mList.isEmpty()) {
                            SeriesDao.add(SeriesTable(true, listBeen[position].id), activity)
                        }
                        startActivity(Intent(activity, SerializeStoryActivity::class.java)
                                .putExtra("series_id", listBeen[position].id))
                    }
                    3 -> {
                        // Type 3 opens the story editor with db_id -1 only when the islogin flag
                        // is set, and otherwise sends the user to login.
                        val isLogin = sharedPreferences!!.getBoolean("islogin", false)
                        if (isLogin) {
                            startActivity(Intent(activity, NewMakeStoryActivity::class.java).putExtra("db_id", -1))
                        } else {
                            startActivity(Intent(activity, UserLoginActivity::class.java))
                        }
                    }
                    else -> {
                    }
                }
                // Logged for every tap, whatever the item type.
                MobclickAgent.onEvent(activity, "click_follow_inside")
            }
        })
        return rootView
    }

    /**
     * isRefresh 用于区分是否是刷新状态,true 表示可以进行刷新，反之为false
     */
    fun updateLoginState(isRefresh: Boolean) {
        // Uses the preferences loaded in onCreateView, so it must not run before the view exists.
        // When signed in, it reloads the credentials and enables both gestures. With isRefresh
        // true, it also shows the spinner and marks the next response to replace the list. When
        // signed out, it shows the login empty view and disables both gestures, leaving any items
        // already in listBeen.
        val isLogin = sharedPreferences!!.getBoolean("islogin", false)
        if (isLogin) {
            sharedPreferences = activity!!.getSharedPreferences("Cookie", PermissifyActivity.MODE_PRIVATE)
            userId = sharedPreferences!!.getString("userId", "")
            token = sharedPreferences!!.getString("token", "")
            swipeToLoadLayout!!.isRefreshEnabled = true
            swipeToLoadLayout!!.isLoadMoreEnabled = true
            if (isRefresh) {
                isRefreshing = true
                swipeToLoadLayout!!.isRefreshing = true
            }
        } else {
            followAdapter.setEmptyView(notLogin)
            swipeToLoadLayout!!.isRefreshEnabled = false
            swipeToLoadLayout!!.isLoadMoreEnabled = false
        }

    }

    /**
     * Runs on the main thread because both branches touch views and the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    fun onEventMainThread(event: StringEvent) {
        if (event.msg == "loginSuccess") {
            // Credentials are re-read because login has just written new ones to the same
            // preferences.
            sharedPreferences = this.getActivity()!!.getSharedPreferences("Cookie", PermissifyActivity.MODE_PRIVATE)
            userId = sharedPreferences!!.getString("userId", "")
            token = sharedPreferences!!.getString("token", "")
            val mDeviceId = GetDeviceUtils.getDeviceId(activity)
            val mChannel = GetDeviceUtils.getChannel(activity)
            val mVersion = GetDeviceUtils.getVersion(activity)
            val mDeviceType = GetDeviceUtils.getDeviceType()
            // This request sets isRefreshing and resets the offset, so its response replaces the
            // list.
            isRefreshing = true
            pageOffset = 0
            piecePresenter!!.requestFollowList(
                    0,
                    20,
                    userId!!,
                    mDeviceId,
                    token!!,
                    mChannel,
                    mVersion.toString(),
                    mDeviceType
            )
            // Re-enables the gestures that ExitLogin or updateLoginState switched off while signed
            // out.
            swipeToLoadLayout!!.isRefreshEnabled = true
            swipeToLoadLayout!!.isLoadMoreEnabled = true
        } else if (event.msg == "ExitLogin") {
            sharedPreferences = getActivity()!!.getSharedPreferences("Cookie", PermissifyActivity.MODE_PRIVATE)
            userId = sharedPreferences!!.getString("userId", "")
            token = sharedPreferences!!.getString("token", "")
            // Emptying the list and then notifying lets the login empty view take the screen. With
            // isRefreshing false, a response still in flight would be appended rather than
            // replacing the list.
            listBeen.clear()
            isRefreshing = false
            followAdapter.setEmptyView(notLogin)
            swipeToLoadLayout!!.isRefreshEnabled = false
            swipeToLoadLayout!!.isLoadMoreEnabled = false
            followAdapter.notifyDataSetChanged()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters in onDestroy rather than when the view is destroyed, matching the
        // isRegistered guard in onCreateView.
        EventBus.getDefault().unregister(this)
    }
}

/*
 * Shows a paged list of authors in a RecyclerView with pull-to-refresh and load-more, fetching
 * each page through AuthorListPresenter with the user id and token from the "Cookie" preferences
 * plus device details. Replies arrive through the contract callbacks: onSuccess(AuthorListBean)
 * either replaces the list on a refresh or appends to it on a load more, and hideProgress clears
 * the spinner and both swipe states. The isRefresh flag and pageOffset tie each request to how its
 * reply is applied, so both are set before the presenter call. Tapping a row opens the author
 * detail screen and records its position, which a later StringEvent on the EventBus uses to update
 * that row's follow flag.
 */
package com.quarimex.cowherdhastalk.ui.followfragment

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar

import com.aspsine.swipetoloadlayout.OnLoadMoreListener
import com.aspsine.swipetoloadlayout.OnRefreshListener
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter
import com.quarimex.cowherdhastalk.adapter.base.listener.OnItemClickListener
import com.holidaycheck.permissify.PermissifyActivity
import com.quarimex.cowherdhastalk.R
import com.quarimex.cowherdhastalk.adapter.AuthorListAdapter
import com.quarimex.cowherdhastalk.bean.AppStartBean
import com.quarimex.cowherdhastalk.bean.AuthorSubBean
import com.quarimex.cowherdhastalk.bean.ConnectedJavaBean
import com.quarimex.cowherdhastalk.bean.StringEvent
import com.quarimex.cowherdhastalk.bean.followauthor.AuthorListBean
import com.quarimex.cowherdhastalk.ui.authordetail.AuthorDeatilActivity
import com.quarimex.cowherdhastalk.utils.GetDeviceUtils
import com.quarimex.cowherdhastalk.utils.ToastUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ConcernedAuthorFragment : Fragment(), OnRefreshListener, OnLoadMoreListener, AuthorListContract.View, AuthorSubContract.View {

    override fun onUnSuccess(list: AppStartBean) {

    }

    override fun changeImage() {
    }

    override fun onSuccess(list: ConnectedJavaBean) {
        if (list.result == 0) {

        }
    }

    override fun emptyView() {//如果返回数据为空，显示相应的空布局
        authorAdapter.setEmptyView(R.layout.empty_author_list, swipeTarget!!.parent as ViewGroup)
    }

    override fun hideProgress() {
        // Clears both swipe states, so whichever of refresh or load more was running stops its
        // indicator even when onSuccess did not reset it, such as on a nonzero result.
        progressBar!!.visibility = View.GONE
        swipeToLoadLayout?.isRefreshing = false
        swipeToLoadLayout?.isLoadingMore = false
    }

    override fun onFild(msg: String) {
    }

    /**
     * Only a result of 0 is applied. The isRefresh flag set by the caller picks the branch: a
     * refresh clears mList and refills it in place, so the list instance handed to authorAdapter
     * at construction stays in use, while a load more appends.
     */
    override fun onSuccess(list: AuthorListBean) {
        if (list.result == 0) {
            if (isRefresh) {
                isRefresh = false
                mList.clear()
                for (i in 0..(list.data.size - 1)) {
                    mList.add(AuthorSubBean(list.data[i].id, list.data[i].name, list.data[i].avatar, true))
                }
                authorAdapter.notifyDataSetChanged()
                swipeToLoadLayout!!.isRefreshing = false
            } else {
                for (i in 0..(list.data.size - 1)) {
                    mList.add(AuthorSubBean(list.data[i].id, list.data[i].name, list.data[i].avatar, true))
                }
                // A load-more page with fewer than 3 authors, for example 2 after offset 20, shows
                // the no-more-content toast; another pull would still request offset 40.
                if (list.data.size < 3) {
                    ToastUtils.showToast(activity, "没有更多的内容可以加载")
                }
                swipeToLoadLayout!!.isLoadingMore = false
            }
        }
    }

    override fun showProgress() {
        progressBar!!.visibility = View.VISIBLE
    }

    override fun onRefresh() {
        isRefresh = true
        pageOffset = 0
        // A refresh always restarts at offset 0 with a page size of 20.
        authorPresenter!!.loadAuthorList(pageOffset, 20, userId!!, GetDeviceUtils.getDeviceId(activity), token!!
                , GetDeviceUtils.getChannel(activity), "${GetDeviceUtils.getVersionCode(activity)}"
                , GetDeviceUtils.getDeviceType())
    }

    override fun onLoadMore() {
        isRefresh = false
        // The offset advances by the page size before the request, so after a refresh the first
        // load more asks for offset 20 and the next for 40.
        pageOffset += 20
        authorPresenter!!.loadAuthorList(pageOffset, 20, userId!!, GetDeviceUtils.getDeviceId(activity), token!!
                , GetDeviceUtils.getChannel(activity), "${GetDeviceUtils.getVersionCode(activity)}"
                , GetDeviceUtils.getDeviceType())
    }

    private var isErr: Boolean = false

    private var userId: String? = null
    private var token: String? = null
    private var pageOffset = 0
    private var mPosition: Int? = null

    private var sharedPreferences: SharedPreferences? = null
    private var swipeToLoadLayout: SwipeToLoadLayout? = null
    private var swipeTarget: RecyclerView? = null
    private var progressBar: ProgressBar? = null

    private var authorPresenter: AuthorListPresenter? = null
    private var authorSubPresenter: AuthorSubPresenter? = null
    private var mView: ImageView? = null

    /**
     * Starts true so the first load from onCreateView, which passes offset 0 directly, is applied
     * as a refresh that clears the list.
     */
    private var isRefresh = true

    private var mList = ArrayList<AuthorSubBean>()
    private var authorAdapter = AuthorListAdapter(R.layout.author_list_layout, mList)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registration happens per created view but unregistering only in onDestroy, so a
        // recreated view skips registering an instance that is already registered.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this)
        }
        val view = inflater.inflate(R.layout.fragment_concerned_author, container, false)
        // userId and token default to empty strings when absent, and the later requests pass them
        // with !!.
        sharedPreferences = activity!!.getSharedPreferences("Cookie", PermissifyActivity.MODE_PRIVATE)
        userId = sharedPreferences!!.getString("userId", "")
        token = sharedPreferences!!.getString("token", "")

        swipeToLoadLayout = view.findViewById(R.id.swipeToLoadLayout) as SwipeToLoadLayout
        swipeTarget = view.findViewById(R.id.swipe_target) as RecyclerView
        progressBar = view.findViewById(R.id.pb_show_progress) as ProgressBar

        swipeToLoadLayout!!.setOnRefreshListener(this)
        swipeToLoadLayout!!.setOnLoadMoreListener(this)

        authorPresenter = AuthorListPresenter(this)
        authorSubPresenter = AuthorSubPresenter(this)

        authorPresenter!!.loadAuthorList(0, 20, userId!!, GetDeviceUtils.getDeviceId(activity), token!!
                , GetDeviceUtils.getChannel(activity), "${GetDeviceUtils.getVersionCode(activity)}"
                , GetDeviceUtils.getDeviceType())

        swipeTarget!!.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        swipeTarget!!.adapter = authorAdapter

        // Click handling is attached to the RecyclerView as a touch listener, and the reported
        // position indexes mList directly.
        swipeTarget!!.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

                mPosition = position

                // mPosition is saved before the detail screen opens, so a follow state reported
                // back afterwards is applied to this row.
                startActivity(Intent(activity, AuthorDeatilActivity::class.java).putExtra("author_id", mList[position].id))
            }
        })
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering only here, paired with the guarded register in onCreateView, keeps events
        // arriving between onDestroyView and onDestroy while the fragment still exists.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: StringEvent) {
        // mPosition is only set by an item click, so a StringEvent arriving before any click is
        // ignored; the event is assumed to report the follow state of the author last opened.
        val position = mPosition ?: return
        // Only the exact text "true" marks the author as followed; any other message marks it as
        // not followed, and notifyItemChanged redraws just that row.
        if (event.msg == "true") {
            mList[position].isSub = true
            authorAdapter.notifyItemChanged(position)
        } else {
            mList[position].isSub = false
            authorAdapter.notifyItemChanged(position)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

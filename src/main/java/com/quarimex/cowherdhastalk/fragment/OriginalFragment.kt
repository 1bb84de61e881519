/*
 * Shows a two-column staggered grid of story pieces for one tag, loaded 20 at a time through a
 * PieceListContract presenter. Two radio tabs choose the sort argument sent with each request: 1
 * for the hot list and 0 for update time. Pull-to-refresh, the tab buttons, the empty-view retry
 * and setValue all restart from offset 0 with refreshing set, while load-more advances the offset
 * and appends. The presenter reports back through onSuccess or onFild, which update the shared
 * dataList, the adapter's empty view and the swipe layout's indicators. Item taps open a different
 * screen depending on each entry's type.
 */
package com.quarimex.cowherdhastalk.fragment

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import com.aspsine.swipetoloadlayout.OnLoadMoreListener
import com.aspsine.swipetoloadlayout.OnRefreshListener
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter
import com.quarimex.cowherdhastalk.adapter.base.listener.OnItemClickListener
import com.quarimex.cowherdhastalk.R
import com.quarimex.cowherdhastalk.adapter.RecyclerHomeAdapter
import com.quarimex.cowherdhastalk.bean.PieceListBean
import com.quarimex.cowherdhastalk.bean.dbtable.SeriesTable
import com.quarimex.cowherdhastalk.dao.SeriesDao
import com.quarimex.cowherdhastalk.ui.makestory.NewMakeStoryActivity
import com.quarimex.cowherdhastalk.ui.ShowWebActivity
import com.quarimex.cowherdhastalk.ui.talkread.NewTalkPlayActivity
import com.quarimex.cowherdhastalk.ui.piecelist.PieceListContract
import com.quarimex.cowherdhastalk.ui.piecelist.PieceListPresenter
import com.quarimex.cowherdhastalk.ui.serializestory.SerializeStoryActivity
import com.quarimex.cowherdhastalk.ui.useractivity.UserLoginActivity
import com.quarimex.cowherdhastalk.utils.GetDeviceUtils
import com.quarimex.cowherdhastalk.utils.ToastUtils
import com.quarimex.cowherdhastalk.widget.BadgeRadioButton
import com.quarimex.cowherdhastalk.widget.SpacesItemDecoration

class OriginalFragment : Fragment(), OnLoadMoreListener, OnRefreshListener, PieceListContract.View {

    private var userId: String? = null//用户ID
    private var token: String? = null
    /**
     * Start index of the next page. Every restart resets it to 0, and each load-more adds 20
     * before sending, so two load-mores in a row request from offset 40.
     */
    private var offset = 0// 偏移量，每次都要增加20
    private var sharedPreferences: SharedPreferences? = null
    private var recyclerView: RecyclerView? = null
    private var swipeToLoadLayout: SwipeToLoadLayout? = null
    private var presenter: PieceListContract.Persenter? = null
    private var emptyView: View? = null
    //设置两个按钮
    private var hotListButton: RadioButton? = null
    private var uptimeButton: BadgeRadioButton? = null
    //true为热门tab，false为更新时间tab
    private var hotTab = true
    /**
     * Set true by every request that starts from offset 0. onSuccess reads it to choose between
     * replacing and appending, then clears it after a replace, so later load-more responses
     * append.
     */
    private var refreshing = true//是否为刷新请求
    /**
     * The adapter holds this same list object, so changing it and then calling
     * notifyDataSetChanged redraws the grid; assigning a new list here would leave the adapter
     * showing the old one.
     */
    private var dataList = arrayListOf<PieceListBean.DataBean>()
    private val recyclerHomeAdapter = RecyclerHomeAdapter(R.layout.recycler_home_layout, dataList)
    //标签ID
    private var tagId = "45"
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater!!.inflate(R.layout.fragment_original_layout, container, false)
        // userId and token default to "" when missing, so the !! in each request call holds once
        // this has run. Every request also needs presenter, which is null until onCreateView.
        sharedPreferences = activity!!.getSharedPreferences("Cookie", Context.MODE_PRIVATE)
        userId = sharedPreferences!!.getString("userId", "")
        token = sharedPreferences!!.getString("token", "")
        // The presenter receives this fragment as its view and calls back through onSuccess or
        // onFild.
        presenter = PieceListPresenter(this)
        swipeToLoadLayout = view.findViewById(R.id.swipeToLoadLayout) as SwipeToLoadLayout
        hotListButton = view.findViewById(R.id.rbn_hot_list) as RadioButton
        uptimeButton = view.findViewById(R.id.rbn_uptime_list) as BadgeRadioButton
        recyclerView = view.findViewById(R.id.swipe_target) as RecyclerView
        swipeToLoadLayout!!.setOnRefreshListener(this)//两个监听都薪加入到swipe布局里面去了
        swipeToLoadLayout!!.setOnLoadMoreListener(this)
        // The update-time badge starts at zero; tapping that tab clears it.
        uptimeButton!!.setmNum(0)
        //设置正在刷新的界面
        recyclerHomeAdapter.setEmptyView(R.layout.dioalog_progress_layout, recyclerView!!.parent as ViewGroup)
        //设置空白数据的界面
        emptyView = activity!!.layoutInflater.inflate(R.layout.empty_view_two, recyclerView!!.parent as ViewGroup, false)
        //recyclerView用gridLayoutManager 可以两行排列，StaggeredGridLayoutManager
        //StaggeredGridLayoutManager(列数,垂直方向)
        val staggeredGridLayoutManager = StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL)
        staggeredGridLayoutManager.gapStrategy = 0
        recyclerView!!.layoutManager = staggeredGridLayoutManager
        recyclerView!!.adapter = recyclerHomeAdapter
        //卡片之间的间距
        recyclerView!!.addItemDecoration(SpacesItemDecoration(10))
        //滑动监听
        recyclerView!!.addOnScrollListener(GridScrollListener(staggeredGridLayoutManager))
        //布局点击监听
        recyclerView!!.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

                // position indexes dataList, the list the adapter displays. Type 0 plays the
                // piece, 1 opens its url with its title, 2 opens a series, 3 opens story creation
                // for logged-in users or login otherwise, and any other type does nothing.
                when (dataList[position].type) {
                    0 -> startActivity(Intent(activity, NewTalkPlayActivity::class.java).putExtra("piece_id", dataList[position].id).putExtra("goType", 1))
                    1 -> startActivity(Intent(activity, ShowWebActivity::class.java).putExtra("url", dataList[position].url).putExtra("title", dataList[position].title))
                    2 -> {
                        // A SeriesTable row for this id is added only when the lookup finds none,
                        // so repeated taps don't add duplicates.
                        val seriesTable = SeriesDao.quaryStoryID(activity, dataList[position].id)
                        if (seriesTable.isEmpty()) {
                            val seriesTable1 = SeriesTable(true, dataList[position].id)
                            SeriesDao.add(seriesTable1, activity)
                        }
                        startActivity(Intent(activity, SerializeStoryActivity::class.java).putExtra("series_id", dataList[position].id))
                    }
                    3 -> {
                        if (sharedPreferences!!.getBoolean("islogin", false)) {//判断是否登录
                            startActivity(Intent(activity, NewMakeStoryActivity::class.java).putExtra("db_id", -1))
                        } else {
                            startActivity(Intent(activity, UserLoginActivity::class.java))
                        }
                    }
                    else -> {
                    }
                }
            }
        })
        //空界面点击监听
        emptyView!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Tapping the empty view retries from the start with the current tab's sort and
                // shows the progress layout again.
                refreshing = true
                offset = 0
                recyclerHomeAdapter.setEmptyView(R.layout.dioalog_progress_layout, recyclerView!!.parent as ViewGroup)
                // This request uses the sorted request for the current tab and starts again from
                // offset 0.
                presenter!!.getHotData(0, 20, if (hotTab) 1 else 0, tagId, userId!!, GetDeviceUtils.getDeviceId(activity), token!!, GetDeviceUtils.getChannel(activity), GetDeviceUtils.getVersionCode(activity).toString(), GetDeviceUtils.getDeviceType())
                // After 2000 ms, if the list is still empty, emptyView is put back so the user can
                // tap again. This checks dataList, not whether a response arrived.
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        if (dataList.size <= 0) {
                            recyclerHomeAdapter.setEmptyView(emptyView)
                        }
                    }
                }, 2000)
            }
        })
        hotListButton!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                refreshing = true
                offset = 0
                // hotTab must be set before the request, because onRefresh and onLoadMore read it
                // to pick the sort argument.
                hotTab = true
                presenter!!.getHotData(0, 20, 1, tagId, userId!!, GetDeviceUtils.getDeviceId(activity), token!!, GetDeviceUtils.getChannel(activity), GetDeviceUtils.getVersionCode(activity).toString(), GetDeviceUtils.getDeviceType())
            }
        })
        uptimeButton!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                refreshing = true
                offset = 0
                hotTab = false
                // Opening the update-time tab clears its badge before loading.
                uptimeButton!!.clearBadge()
                presenter!!.getHotData(0, 20, 0,tagId, userId!!, GetDeviceUtils.getDeviceId(activity), token!!, GetDeviceUtils.getChannel(activity), GetDeviceUtils.getVersionCode(activity).toString(), GetDeviceUtils.getDeviceType())
            }
        })
        return view
    }

    /**
     * Called by the swipe layout on a pull-down; it reloads the current tab from offset 0.
     */
    override fun onRefresh() {
        refreshing = true
        offset = 0
        if (hotTab) {
            presenter!!.getHotData(0, 20, 1, tagId, userId!!, GetDeviceUtils.getDeviceId(activity), token!!, GetDeviceUtils.getChannel(activity), GetDeviceUtils.getVersionCode(activity).toString(), GetDeviceUtils.getDeviceType())
        } else {
            presenter!!.getHotData(0, 20, 0,  tagId, userId!!, GetDeviceUtils.getDeviceId(activity), token!!, GetDeviceUtils.getChannel(activity), GetDeviceUtils.getVersionCode(activity).toString(), GetDeviceUtils.getDeviceType())
        }
    }

    override fun onLoadMore() {
        // The offset grows before the request is sent. For example, 0 becomes 20, and this page
        // asks for the 20 items starting at index 20.
        offset += 20
        if (hotTab) {
            presenter!!.getHotData(offset, 20, 1, tagId, userId!!, GetDeviceUtils.getDeviceId(activity), token!!, GetDeviceUtils.getChannel(activity), GetDeviceUtils.getVersionCode(activity).toString(), GetDeviceUtils.getDeviceType())
        } else {
            presenter!!.getHotData(offset, 20, 0, tagId, userId!!, GetDeviceUtils.getDeviceId(activity), token!!, GetDeviceUtils.getChannel(activity), GetDeviceUtils.getVersionCode(activity).toString(), GetDeviceUtils.getDeviceType())
        }
    }

    /**
     * Shows emptyView and stops both indicators so the swipe layout can accept the next pull.
     */
    override fun onFild(msg: String) {
        recyclerHomeAdapter.setEmptyView(emptyView)
        swipeToLoadLayout!!.isRefreshing = false
        swipeToLoadLayout!!.isLoadingMore = false
    }

    override fun onSuccess(list: PieceListBean) {
        // A result of 0 counts as success; any other value is handled like a failure in the else
        // branch.
        if (list.result == 0) {
            if (refreshing) {
                refreshing = false
                dataList.clear()
                dataList.addAll(list.data)
                if (dataList.isEmpty()) {
                    recyclerHomeAdapter.setEmptyView(emptyView)
                }
                recyclerHomeAdapter.notifyDataSetChanged()
                // After a replace, the grid jumps back to the first item so a new tab or refresh
                // starts at the top.
                recyclerView!!.scrollToPosition(0)
                swipeToLoadLayout!!.isRefreshing = false
            } else {
                dataList.addAll(list.data)
                // A page with fewer than 3 items is treated as the last one. For example, 2
                // returned items are appended, a toast appears and the adapter's own load-more is
                // ended and disabled.
                if (list.data.size < 3) {
                    ToastUtils.showToast(activity, "没有更多的内容可以加载")
                    recyclerHomeAdapter.loadMoreEnd()
                    recyclerHomeAdapter.setEnableLoadMore(false)
                }
                swipeToLoadLayout!!.isLoadingMore = false
                recyclerHomeAdapter.notifyDataSetChanged()
            }
        } else {
            recyclerHomeAdapter.setEmptyView(emptyView)
            swipeToLoadLayout!!.isRefreshing = false
            swipeToLoadLayout!!.isLoadingMore = false
        }
    }

    //从新请求热门tab数据
    fun setValue() {
        // Public entry that switches to the hot tab and reloads from offset 0. It needs presenter
        // and the credentials, so it must run after onCreateView.
        refreshing = true
        offset = 0
        hotTab = true
        presenter!!.getHotData(0, 20, 1, tagId, userId!!, GetDeviceUtils.getDeviceId(activity), token!!, GetDeviceUtils.getChannel(activity), GetDeviceUtils.getVersionCode(activity).toString(), GetDeviceUtils.getDeviceType())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Scroll listener registered on the grid in onCreateView, holding the grid's
     * StaggeredGridLayoutManager it was given there.
     */
    class GridScrollListener(private val layoutManager: StaggeredGridLayoutManager) : RecyclerView.OnScrollListener()
}

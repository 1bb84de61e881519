/*
 * Shows a paged list of users for the user id passed in the intent, and lets the viewer follow or
 * unfollow each one. onCreate reads the target id and title from the intent and the stored userId
 * and token from the "Cookie" preferences, then asks FansListPresenter for the first 20 rows.
 * onRefresh and onLoadMore set offset and isRefresh, and onSuccess(FansListBean) uses isRefresh to
 * decide whether to replace or extend mList, the list behind authorAdapter. Tapping a follow icon
 * stores clickPosition and mView before calling AuthorSubPresenter, whose callbacks update that
 * row. Opening a row stores mPosition, which a later EventBus StringEvent uses to update that
 * row's follow state.
 */
package com.quarimex.cowherdhastalk.ui.followfragment

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import com.aspsine.swipetoloadlayout.OnLoadMoreListener
import com.aspsine.swipetoloadlayout.OnRefreshListener
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter
import com.quarimex.cowherdhastalk.adapter.base.listener.OnItemClickListener
import com.umeng.analytics.MobclickAgent
import com.quarimex.cowherdhastalk.R
import com.quarimex.cowherdhastalk.adapter.AuthorListAdapter
import com.quarimex.cowherdhastalk.base.BaseActivity
import com.quarimex.cowherdhastalk.bean.AppStartBean
import com.quarimex.cowherdhastalk.bean.AuthorSubBean
import com.quarimex.cowherdhastalk.bean.ConnectedJavaBean
import com.quarimex.cowherdhastalk.bean.FansListBean
import com.quarimex.cowherdhastalk.bean.StringEvent
import com.quarimex.cowherdhastalk.ui.author.NewUserDetailActivity
import com.quarimex.cowherdhastalk.ui.fanlist.FansListContract
import com.quarimex.cowherdhastalk.ui.fanlist.FansListPresenter
import com.quarimex.cowherdhastalk.utils.GetDeviceUtils
import com.quarimex.cowherdhastalk.utils.ToastUtils

import kotlinx.android.synthetic.main.activity_fans_list.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The layout id is supplied as a constructor default that overrides BaseActivity's layoutID
 * property.
 */
class FansListActivity(
    override val layoutID: Int = R.layout.activity_fans_list
) : BaseActivity(), OnRefreshListener, OnLoadMoreListener, AuthorSubContract.View, FansListContract.View {

    private var isErr = false
    // Cookie中所存的用户userID
    private var userId: String? = ""
    // token
    private var token: String? = ""
    // 后台取数据的偏移量
    private var offset = 0
    // 点击进入详情的条目位置
    private var mPosition: Int? = null
    private var sharedPreferences: SharedPreferences? = null
    private var authorPresenter: FansListContract.Presenter? = null
    private var authorSubPresenter: AuthorSubPresenter? = null
    /**
     * The follow icon of the row whose follow button was last tapped; both follow callbacks change
     * its image through !!, so it must be set by a tap before a follow request answers.
     */
    private var mView: ImageView? = null

    private var followTitle: String? = ""//根据title的不同 区分“我的关注”和“我的粉丝” 进行统计

    private var targetUserId: String? = ""//跳转进来的页面的用户的ID

    /**
     * Setting isRefresh before the request makes onSuccess clear mList instead of appending;
     * offset 0 asks again for the first page of 20.
     */
    override fun onRefresh() {
        isRefresh = true
        offset = 0
        authorPresenter!!.getFanList(
            targetUserId!!, offset,
            20, userId!!, GetDeviceUtils.getDeviceId(this), token!!,
            GetDeviceUtils.getChannel(this), "${GetDeviceUtils.getAppVersion(this)}",
            GetDeviceUtils.getDeviceType()
        )
    }


    /**
     * Each call moves the window by one page: after the first page offset goes 0 to 20, then 40 on
     * the next call.
     */
    override fun onLoadMore() {
        isRefresh = false
        offset += 20
        authorPresenter!!.getFanList(
            targetUserId!!, offset,
            20, userId!!, GetDeviceUtils.getDeviceId(this), token!!,
            GetDeviceUtils.getChannel(this), "${GetDeviceUtils.getAppVersion(this)}",
            GetDeviceUtils.getDeviceType()
        )
    }

    /**
     * The adapter shows empty_author_list inside the RecyclerView's parent when the presenter
     * reports no rows.
     */
    override fun emptyView() {
        authorAdapter.setEmptyView(
            R.layout.empty_author_list,
            swipe_target.parent as ViewGroup
        )
    }

    /**
     * Both swipe states are cleared so the layout stops its spinner whichever gesture started the
     * request.
     */
    override fun hideProgress() {
        pb_show_progress.visibility = View.GONE
        swipeToLoadLayout.isRefreshing = false
        swipeToLoadLayout.isLoadingMore = false
    }

    override fun onFild(msg: String) {

    }

    /**
     * A result of 0 means the follow went through: the icon switches and the row at clickPosition
     * is marked subscribed so the next tap on it unfollows. Any other result only shows the
     * server's msg.
     */
    override fun onSuccess(list: ConnectedJavaBean) {
        if (list.result == 0) {
            Toast.makeText(this, "关注成功", Toast.LENGTH_SHORT).show()
            mView!!.setImageResource(R.mipmap.icon_unconcerned_author)
            mList[clickPosition].isSub = true
        } else {
            Toast.makeText(this, list.msg, Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Only result 0 changes anything; other results leave the icon and isSub unchanged with no
     * message.
     */
    override fun onUnSuccess(list: AppStartBean) {
        if (list.result == 0) {
            mView!!.setImageResource(R.mipmap.icon_concerned_author)
            mList[clickPosition].isSub = false
            Toast.makeText(this, "取消关注成功", Toast.LENGTH_SHORT).show()
        }
    }


    override fun changeImage() {

    }


    /**
     * A non-zero result is ignored. Each DataBean becomes an AuthorSubBean whose isSub is true
     * only when followed == 1, so followed 0 or 2 both give false. With empty data the range 0..-1
     * is empty and nothing is added.
     */
    override fun onSuccess(list: FansListBean) {


        if (list.result == 0) {
            // isRefresh is reset here so a following load more appends instead of clearing again.
            if (isRefresh) {
                isRefresh = false

                mList.clear()
                for (i in 0..(list.data.size - 1)) {
                    val authorInfo: FansListBean.DataBean = list.data[i]
                    if (authorInfo.followed == 1) {
                        mList.add(
                            AuthorSubBean(
                                authorInfo.icon, authorInfo.id,
                                authorInfo.name, authorInfo.avatar, true
                            )
                        )
                    } else {
                        mList.add(
                            AuthorSubBean(
                                authorInfo.icon, authorInfo.id,
                                authorInfo.name, authorInfo.avatar, false
                            )
                        )
                    }
                }

                // 刷新时刷新完后，取消刷新状态
                authorAdapter.notifyDataSetChanged()
                swipeToLoadLayout.isRefreshing = false
            } else {
                for (i in 0..(list.data.size - 1)) {
                    val authorInfo: FansListBean.DataBean = list.data[i]
                    if (authorInfo.followed == 1) {
                        mList.add(
                            AuthorSubBean(
                                authorInfo.icon, authorInfo.id,
                                authorInfo.name, authorInfo.avatar, true
                            )
                        )
                    } else {
                        mList.add(
                            AuthorSubBean(
                                authorInfo.icon, authorInfo.id,
                                authorInfo.name, authorInfo.avatar, false
                            )
                        )
                    }
                }
                // The message depends on the returned page size, not the requested 20: a page of 2
                // rows shows it, a page of 5 does not.
                if (list.data.size < 3) {
                    ToastUtils.showToast(this, "没有更多的内容可以加载")
                }
                // 加载更多后，取消加载更多状态
                swipeToLoadLayout.isLoadingMore = false
            }

        }
    }

    override fun showProgress() {
        pb_show_progress.visibility = View.VISIBLE
    }

    /**
     * Starts true so the first load in onCreate is treated as a refresh and fills an empty list.
     */
    private var isRefresh = true
    /**
     * The adapter holds this same list, so rows are changed in place and then announced to the
     * adapter rather than replaced.
     */
    private val mList: ArrayList<AuthorSubBean> = arrayListOf()
    private var authorAdapter = AuthorListAdapter(R.layout.author_list_layout, mList)

    /**
     * Row index saved on a follow tap, read by onSuccess(ConnectedJavaBean) and onUnSuccess to
     * update the matching bean.
     */
    private var clickPosition: Int = 0

    /**
     * Used as the Context inside the child click callback when reading device info.
     */
    private var activity: FansListActivity = this
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // A missing "user_id" extra leaves targetUserId null, and the !! in the request below
        // would then throw.
        targetUserId = intent.getStringExtra("user_id")
        followTitle = intent.getStringExtra("title")
        tv_fan_list_tilte.text = followTitle

        iv_fan_list_back.setOnClickListener {
            finish()
        }

        // Defaults of "" keep userId and token non-null when nothing has been stored yet.
        sharedPreferences = getSharedPreferences("Cookie", Context.MODE_PRIVATE)
        userId = sharedPreferences!!.getString("userId", "")
        token = sharedPreferences!!.getString("token", "")

        Log.i("fansuserdidid", targetUserId)
        swipeToLoadLayout.setOnRefreshListener(this)
        swipeToLoadLayout.setOnLoadMoreListener(this)

        authorPresenter = FansListPresenter(this)

        // The initial request uses offset 0 and page size 20, the same window as onRefresh.
        authorPresenter!!.getFanList(
            targetUserId!!, 0,
            20, userId!!, GetDeviceUtils.getDeviceId(this), token!!,
            GetDeviceUtils.getChannel(this), "${GetDeviceUtils.getAppVersion(this)}",
            GetDeviceUtils.getDeviceType()
        )

        authorSubPresenter = AuthorSubPresenter(this)
        swipe_target.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,
            false
        )
        swipe_target.adapter = authorAdapter
        // Only taps on iv_author_list_sub are handled; the row's current isSub decides whether the
        // tap unfollows or follows.
        authorAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.iv_author_list_sub -> {
                    clickPosition = position
                    // The icon is looked up by adapter position so the callbacks can change its
                    // image without rebinding the row.
                    mView = authorAdapter.getViewByPosition(
                        swipe_target,
                        position,
                        R.id.iv_author_list_sub
                    ) as ImageView
                    if (mList[position].isSub) {
                        authorSubPresenter!!.unSubAuthor(
                            mList[position].id,
                            userId!!,
                            GetDeviceUtils.getDeviceId(activity),
                            token!!,
                            GetDeviceUtils.getChannel(activity),
                            "${GetDeviceUtils.getAppVersion(activity)}",
                            GetDeviceUtils.getDeviceType()
                        )
                    } else {
                        authorSubPresenter!!.subAuthor(
                            mList[position].id,
                            userId!!,
                            GetDeviceUtils.getDeviceId(activity),
                            token!!,
                            GetDeviceUtils.getChannel(activity),
                            "${GetDeviceUtils.getAppVersion(activity)}",
                            GetDeviceUtils.getDeviceType()
                        )
                    }
                }
            }
        }
        // A plain row tap opens that user's page; mPosition is saved so the StringEvent handler
        // knows which row to update on return.
        swipe_target.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                mPosition = position
                //区分关注和粉丝的点击事件
                if (followTitle!! == "我的粉丝") {
                    //点击统计 我的粉丝列表 点击进入粉丝主页
                    MobclickAgent.onEvent(this@FansListActivity, "click_mine_skip_author")
                } else {
                    //点击统计 从作者页列表 点击进入用户主页
                    MobclickAgent.onEvent(this@FansListActivity, "click_auothor_page_skip_author")
                }
                startActivity(
                    Intent(this@FansListActivity, NewUserDetailActivity::class.java).putExtra(
                        "author_id", mList[position].id
                    )
                )
            }
        })
    }

    /**
     * Unregistering pairs with the registration in onCreate so no StringEvent reaches a destroyed
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivery on the main thread lets the handler update the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)

    fun onEventMainThread(event: StringEvent) {
        // Any message other than exactly "true" marks the row as not followed. The handler only
        // changes the row last opened from this list; before any tap the event is ignored.
        val position = mPosition ?: return
        if (event.msg == "true") {
            mList[position].isSub = true
            authorAdapter.notifyItemChanged(position)
        } else {
            mList[position].isSub = false
            authorAdapter.notifyItemChanged(position)
        }
    }
}

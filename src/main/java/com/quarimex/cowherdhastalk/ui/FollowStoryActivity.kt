/*
 * Shows a paged list of the authors followed by the user whose id comes in the launching intent,
 * and lets the viewer follow or unfollow each one. Pages of 20 are requested through the fans-list
 * presenter on create, refresh and load-more, and the page callback replaces or extends mList
 * depending on isRefresh. Follow-button taps go through the subscribe presenter, with the tapped
 * row and icon remembered so the result callbacks can update them. EventBus registration spans
 * onCreate to onDestroy so follow changes made on the opened author screen reach this list.
 */
package com.quarimex.cowherdhastalk.ui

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
import com.quarimex.cowherdhastalk.ui.followfragment.AuthorSubContract
import com.quarimex.cowherdhastalk.ui.followfragment.AuthorSubPresenter
import com.quarimex.cowherdhastalk.utils.GetDeviceUtils
import com.quarimex.cowherdhastalk.utils.ToastUtils

import kotlinx.android.synthetic.main.activity_follow_story.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FollowStoryActivity(override val layoutID: Int = R.layout.activity_follow_story) : BaseActivity(), OnRefreshListener, OnLoadMoreListener, FansListContract.View, AuthorSubContract.View {

    private var isErr = false
    /**
     * The list is fetched for targetUserId, taken from the "user_id" extra, while currentUserId
     * and token identify the viewer on every request.
     */
    private var targetUserId: String? = null
    private var currentUserId:String?= null
    private var token:String? = null
    /**
     * Start index of the most recent page request; it grows by 20 per load-more and resets to 0 on
     * refresh, so after two load-mores the request starts at 40.
     */
    private var pageOffset = 0
    /**
     * Row whose follow button was tapped last; the follow and unfollow callbacks update this row,
     * so it must still name that row when the response arrives.
     */
    private var clickPosition = 0
    /**
     * Starts true so the first page loaded from onCreate replaces the list rather than appending.
     */
    private var isRefresh = true
    /**
     * Row last opened in the author detail screen, read by the EventBus handler.
     */
    private var mPosition:Int? = null
    private var sharedPreferences: SharedPreferences? = null
    private var mList:ArrayList<AuthorSubBean> = ArrayList()
    /**
     * The adapter is built over this same mList instance, so changes to mList followed by a notify
     * call are what redraw the list.
     */
    private var authorAdapter = AuthorListAdapter(R.layout.author_list_layout,mList)
    private var authorPresenter: FansListContract.Presenter? = null
    private var authorSubPresenter:AuthorSubPresenter? = null
    private var mView:ImageView? = null
    private var activity = this

    private var followTitle:String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        targetUserId = intent.getStringExtra("user_id")
        followTitle = intent.getStringExtra("title")
        Log.i("followsuserdidid",targetUserId)
        tv_follow_title.text = followTitle
        iv_follow_back.setOnClickListener { finish() }
        // Missing keys fall back to empty strings, so currentUserId and token are non-null when
        // later asserted with !!.
        sharedPreferences = this@FollowStoryActivity.getSharedPreferences("Cookie", Context.MODE_PRIVATE)
        currentUserId = sharedPreferences!!.getString("userId","")
        token = sharedPreferences!!.getString("token","")

        swipeToLoadLayout.setOnRefreshListener(this)
        swipeToLoadLayout.setOnLoadMoreListener(this)
        authorPresenter = FansListPresenter(this)
        authorSubPresenter = AuthorSubPresenter(this)
        // First page: offset 0, 20 items; targetUserId!! throws if the intent carried no
        // "user_id".
        authorPresenter!!.getFollowList(targetUserId!!,0,20,currentUserId!!,GetDeviceUtils.getDeviceId(this),token!!,GetDeviceUtils.getChannel(this),GetDeviceUtils.getVersionCode(this).toString(),GetDeviceUtils.getDeviceType())

        swipe_target.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false)
        swipe_target.adapter = authorAdapter

        authorAdapter.setOnItemChildClickListener { adapter, view, position ->
            when(view.id){
                R.id.iv_author_list_sub ->{
                    clickPosition = position
                    // The button's ImageView is kept now so the follow callbacks can swap its icon
                    // without looking it up again.
                    mView = authorAdapter.getViewByPosition(swipe_target,position,R.id.iv_author_list_sub) as ImageView
                    // The row's current isSub picks the request: an already followed author is
                    // unfollowed, any other is followed.
                    if(mList[position].isSub){
                        authorSubPresenter!!.unSubAuthor(mList[position].id,currentUserId!!, GetDeviceUtils.getDeviceId(activity),token!!,GetDeviceUtils.getChannel(activity),GetDeviceUtils.getVersionCode(activity).toString(),GetDeviceUtils.getDeviceType())
                    }else{
                        authorSubPresenter!!.subAuthor(mList[position].id ,currentUserId!!, GetDeviceUtils.getDeviceId(activity),token!!,GetDeviceUtils.getChannel(activity),GetDeviceUtils.getVersionCode(activity).toString(),GetDeviceUtils.getDeviceType())
                    }

                }
            }
        }

        // Taps on a row itself, rather than its follow button, open the author detail screen for
        // that row's id.
        swipe_target.addOnItemTouchListener(object : OnItemClickListener(){
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                mPosition = position
                // The title passed in the intent picks which analytics event is logged;
                // followTitle!! throws if the intent had no "title".
                if(followTitle!! == "我的关注"){
                    MobclickAgent.onEvent(this@FollowStoryActivity, "click_mine_follow_skip_author")
                }else{
                    MobclickAgent.onEvent(this@FollowStoryActivity, "click_author_follow_skip_author")
                }
                startActivity(Intent(this@FollowStoryActivity, NewUserDetailActivity::class.java)
                        .putExtra("author_id",mList[position].id))
            }
        })

    }

    override fun hideProgress() {
        pb_show_progress.visibility = View.GONE
    }

    override fun onUnSuccess(list: AppStartBean) {
        // Only result 0 changes anything: the icon switches to the not-followed image and the
        // row's flag clears.
        if(list.result == 0){
            mView!!.setImageResource(R.mipmap.icon_concerned_author)
            mList[clickPosition].isSub = false
            Toast.makeText(this,"取消关注成功",Toast.LENGTH_SHORT).show()
        }
    }

    override fun emptyView() {
        // The empty layout is attached under the list's parent view group.
        authorAdapter.setEmptyView(R.layout.empty_author_list,swipe_target.parent as ViewGroup)
    }

    override fun onFild(msg: String) {

    }

    override fun changeImage() {

    }


    override fun onSuccess(list: ConnectedJavaBean) {
        // On result 0 the tapped row is marked followed and its icon switched; any other result
        // shows the server's msg.
        if(list.result == 0){
            mView!!.setImageResource(R.mipmap.icon_unconcerned_author)
            mList[clickPosition].isSub = true
            Toast.makeText(this,"关注成功",Toast.LENGTH_SHORT).show()
        }else{
            Toast.makeText(this,list.msg,Toast.LENGTH_SHORT).show()
        }

    }

    override fun showProgress() {
        pb_show_progress.visibility = View.VISIBLE
    }

    override fun onLoadMore() {
        isRefresh = false
        // The offset advances before the request is sent, giving offsets 0, 20, 40 for successive
        // loads.
        pageOffset += 20
        authorPresenter!!.getFollowList(targetUserId!!,pageOffset,20,currentUserId!!,GetDeviceUtils.getDeviceId(this),token!!,GetDeviceUtils.getChannel(this),GetDeviceUtils.getVersionCode(this).toString(),GetDeviceUtils.getDeviceType())
    }

    override fun onRefresh() {
        isRefresh = true
        pageOffset = 0
        authorPresenter!!.getFollowList(targetUserId!!,0,20,currentUserId!!,GetDeviceUtils.getDeviceId(this),token!!,GetDeviceUtils.getChannel(this),GetDeviceUtils.getVersionCode(this).toString(),GetDeviceUtils.getDeviceType())
    }


    /**
     * Each returned entry becomes an AuthorSubBean whose follow flag is true only when followed
     * equals 1; any result other than 0 leaves the list untouched.
     */
    override fun onSuccess(list: FansListBean) {
        if(list.result == 0){
            if(isRefresh){
                // Cleared so the next page result appends unless another refresh sets it again.
                isRefresh = false
                mList.clear()
                // With an empty data list the range is 0..-1, so no entries are added and the list
                // ends up empty.
                for(i in 0..(list.data.size - 1)){
                    if(list.data[i].followed == 1){
                        mList.add(AuthorSubBean(list.data[i].icon,list.data[i].id,list.data[i].name,list.data[i].avatar,true))
                    }else{
                        mList.add(AuthorSubBean(list.data[i].icon,list.data[i].id,list.data[i].name,list.data[i].avatar,false))
                    }
                }
                // The whole list was replaced, so every row is rebound.
                authorAdapter.notifyDataSetChanged()
                swipeToLoadLayout.isRefreshing = false
            }else{
                // New entries go after the existing rows; a page with fewer than 3 entries, such
                // as 2, still appends them and then shows the end-of-list toast.
                for(i in 0..(list.data.size - 1)){
                    if(list.data[i].followed == 1){
                        mList.add(AuthorSubBean(list.data[i].icon,list.data[i].id,list.data[i].name,list.data[i].avatar,true))
                    }else{
                        mList.add(AuthorSubBean(list.data[i].icon,list.data[i].id,list.data[i].name,list.data[i].avatar,false))
                    }
                }
                //判断是否加载到没有数据
                if(list.data.size < 3){
                    ToastUtils.showToast(this,"没有更多的内容可以加载")
                }
                // The load-more indicator stops whether or not the end-of-list toast was shown.
                swipeToLoadLayout.isLoadingMore = false
            }
        }
    }

    /**
     * The posted string "true" marks the author opened from the list as followed, any other value
     * as unfollowed. mPosition is set only by an item click, so an event arriving before any click
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: StringEvent) {
        val position = mPosition ?: return
        if(event.msg == "true") {
            mList[position].isSub = true
            // Only the affected row is rebound, so its follow icon reflects the new flag.
            authorAdapter.notifyItemChanged(position)
        }else{
            mList[position].isSub = false
            authorAdapter.notifyItemChanged(position)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering matches the register call in onCreate, so no further events are delivered
        // to this activity.
        EventBus.getDefault().unregister(this)
    }
}

/*
 * Shows the user's subscribed series in a list with pull-to-refresh and load-more, fetching 20
 * items per page through the subscribe-list presenter. onCreateView reads the user ID and token
 * from the "Cookie" preferences, creates the presenter and requests the first page, then wires up
 * the swipe layout and the RecyclerView. onRefresh and onLoadMore set isRefreshing and offset
 * before each request. subList then replaces or appends to mList and stops the matching spinner,
 * while onFild rolls the offset back and stops both spinners. Tapping a row records the series ID
 * in SeriesDao if it is not there yet and opens SerializeStoryActivity.
 */
package com.quarimex.cowherdhastalk.ui.followfragment

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.aspsine.swipetoloadlayout.OnLoadMoreListener
import com.aspsine.swipetoloadlayout.OnRefreshListener
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter
import com.quarimex.cowherdhastalk.adapter.base.listener.OnItemClickListener
import com.quarimex.cowherdhastalk.R
import com.quarimex.cowherdhastalk.adapter.FollowAdpater
import com.quarimex.cowherdhastalk.bean.ScribeListBean
import com.quarimex.cowherdhastalk.bean.dbtable.SeriesTable
import com.quarimex.cowherdhastalk.bean.serializestory.SubscribeListBean
import com.quarimex.cowherdhastalk.dao.SeriesDao
import com.quarimex.cowherdhastalk.ui.serializestory.SerializeStoryActivity
import com.quarimex.cowherdhastalk.ui.serializestory.subscribe.SubscribeListContract
import com.quarimex.cowherdhastalk.ui.serializestory.subscribe.SubscribeListPresenter
import com.quarimex.cowherdhastalk.utils.GetDeviceUtils
import com.quarimex.cowherdhastalk.utils.ToastUtils
import com.quarimex.cowherdhastalk.widget.MyDecoration

class FollowStoryFragment : Fragment(), SubscribeListContract.View, OnRefreshListener, OnLoadMoreListener {
    /**
     * Read from preferences in onCreateView, with "" as the default. Every request asserts it
     * non-null with !!.
     */
    private var token: String? = null
    private var userId: String? = null
    /**
     * Start index of the page requested most recently. It is reset to 0 by onRefresh and
     * onCreateView.
     */
    private var offset: Int = 0
    private var sharedPreferences: SharedPreferences? = null
    private var subPresenter: SubscribeListContract.Persenter? = null
    private var swipeToLoadLayout: SwipeToLoadLayout? = null
    private var recyclerView: RecyclerView? = null
    // true while the next result replaces the list, false while it is appended
    private  var isRefreshing:Boolean=true
    /**
     * The adapter holds this same list, so changing it and calling notifyDataSetChanged redraws
     * the rows. Reassigning mList would disconnect it from the adapter.
     */
    private  var mList=ArrayList<ScribeListBean.DataBean>()
    private var followAdapter=FollowAdpater(R.layout.follow_story_layout,mList)
    /**
     * Resets to the first page in replace mode. The result arrives in subList or onFild.
     */
    override fun onRefresh() {
        isRefreshing=true
        offset=0
        subPresenter!!.getSubList(offset,20,userId!!,GetDeviceUtils.getDeviceId(activity),token!!,GetDeviceUtils.getChannel(activity),"${GetDeviceUtils.getVersionCode(activity)}",GetDeviceUtils.getDeviceType())
    }

    override fun onLoadMore() {
        isRefreshing=false
        // Moves the offset one page ahead, e.g. 0, 20, 40. A failed request moves it back.
        offset+=20
        subPresenter!!.getSubList(offset,20,userId!!,GetDeviceUtils.getDeviceId(activity),token!!,GetDeviceUtils.getChannel(activity),"${GetDeviceUtils.getVersionCode(activity)}",GetDeviceUtils.getDeviceType())
    }

    /**
     * Only onLoadMore advances the offset, so the offset is only rolled back in append mode. For
     * example, a failed request at 40 returns it to 20, and the next load-more asks for 40 again.
     * Both spinners are stopped because this method cannot tell which request failed.
     */
    override fun onFild(msg: String) {
        if (!isRefreshing) offset-=20
        swipeToLoadLayout!!.isRefreshing=false
        swipeToLoadLayout!!.isLoadingMore=false
    }

    override fun hideView() {

    }

    override fun onSuccess(list: SubscribeListBean) {

    }

    override fun showView() {

    }
    /**
     * A nonzero result code is handled as a failed request.
     */
    override fun subList(list: ScribeListBean) {
        if (list.result==0){
            if (isRefreshing){
                // The flag is cleared once the new page has replaced the list, which leaves the
                // fragment in append mode.
                isRefreshing=false
                mList.clear()
                mList.addAll(list.data)
                followAdapter.notifyDataSetChanged()
                swipeToLoadLayout!!.isRefreshing=false
            }else{
                mList.addAll(list.data)
                followAdapter.notifyDataSetChanged()
                // A page with fewer than 3 items shows a toast saying there is no more content to
                // load. The offset stays advanced anyway.
                if (list.data.size<3){
                    ToastUtils.showToast(activity,"没有更多的内容可以加载")
                }
                swipeToLoadLayout!!.isLoadingMore=false
            }
        } else {
            // The empty message is not used. The current isRefreshing value decides whether onFild
            // rolls the offset back.
            onFild("")
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_follow_story, container, false)
        // The same "Cookie" preferences file supplies both userId and token.
        sharedPreferences=activity!!.getSharedPreferences("Cookie", Context.MODE_PRIVATE)
        userId=sharedPreferences!!.getString("userId","")
        token=sharedPreferences!!.getString("token","")
        subPresenter=SubscribeListPresenter(this)
        // First page at offset 0, whose result replaces the list, also when the view is made again.
        isRefreshing=true
        offset=0
        subPresenter!!.getSubList(0,20,userId!!,GetDeviceUtils.getDeviceId(activity),token!!,GetDeviceUtils.getChannel(activity),"${GetDeviceUtils.getVersionCode(activity)}",GetDeviceUtils.getDeviceType())
        swipeToLoadLayout=view.findViewById<View>(R.id.swipeToLoadLayout) as SwipeToLoadLayout
        recyclerView=view.findViewById<View>(R.id.swipe_target) as RecyclerView
        swipeToLoadLayout!!.setOnRefreshListener(this)
        swipeToLoadLayout!!.setOnLoadMoreListener(this)
        recyclerView!!.layoutManager=LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false)
        recyclerView!!.adapter=followAdapter
        // The empty layout is attached to the RecyclerView's parent and is shown whenever mList
        // has no items.
        followAdapter.setEmptyView(R.layout.follow_story_empty_layout,recyclerView!!.parent as ViewGroup)
        recyclerView!!.addItemDecoration(MyDecoration(activity,DividerItemDecoration.VERTICAL))
        recyclerView!!.addOnItemTouchListener(object :OnItemClickListener(){
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // The row position indexes mList directly because the adapter displays that list.
                // A SeriesTable entry is added only when the lookup for this ID comes back empty,
                // so repeated taps do not duplicate it.
                if (SeriesDao.quaryStoryID(activity,mList[position].id).isEmpty()){
                    SeriesDao.add(SeriesTable(true,mList[position].id),activity)
                }
                // The series ID is passed to SerializeStoryActivity under the "series_id" extra.
                startActivity(Intent(activity,SerializeStoryActivity::class.java).putExtra("series_id",mList[position].id))
            }
        })
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

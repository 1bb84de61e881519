/*
 * Shows a two-column staggered feed of pieces for one tag, fetched page by page through a
 * PieceListPresenter. onCreateView reads the user id and token from the "Cookie" preferences,
 * wires the views and requests offset 0, and the presenter answers through onSuccess or onFild.
 * pageOffset, isRefreshing and loadingMore are shared by every request path and decide whether a
 * response replaces dataList or is appended to it. Pull-to-refresh, swipe load-more and a scroll
 * trigger near the list end feed the same getData call. Taps open different activities by item
 * type, and changeTag or a tap on the empty view starts again from the first page.
 */
package com.quarimex.cowherdhastalk.fragment

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.aspsine.swipetoloadlayout.OnLoadMoreListener
import com.aspsine.swipetoloadlayout.OnRefreshListener
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter
import com.quarimex.cowherdhastalk.adapter.base.listener.OnItemClickListener
import com.holidaycheck.permissify.PermissifyActivity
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
import com.quarimex.cowherdhastalk.widget.SpacesItemDecoration

class RecommendFragment : Fragment(), OnLoadMoreListener, OnRefreshListener, PieceListContract.View {
    /**
     * Called by SwipeToLoadLayout; it goes through the same guarded loadMore as the scroll
     * trigger.
     */
    override fun onLoadMore() {
        loadMore()
    }



    /**
     * Set in onCreateView; every getData call unwraps userId and token with !!, so requests can
     * only be made after onCreateView has run.
     */
    private var userId :String?=null
    private var token :String?=null
    private var pageOffset:Int=0
    private var sharedPreferences : SharedPreferences? = null
    private var swipeTarget: RecyclerView? = null
    private var swipeToLoadLayout: SwipeToLoadLayout? = null
    private var presenter: PieceListContract.Persenter? = null
    private var emptyView : View?=null
    /**
     * Starts true, so the response to the first request in onCreateView replaces the list instead
     * of being appended.
     */
    private var isRefreshing : Boolean=true
    /**
     * Blocks overlapping load-more requests and tells endLoading whether the last offset step must
     * be undone.
     */
    private var loadingMore : Boolean=false
    private var dataList:ArrayList<PieceListBean.DataBean> = ArrayList()
    private val adapter = RecyclerHomeAdapter(R.layout.recycler_home_layout, dataList)
    /**
     * The tag sent with every request; changeTag replaces it.
     */
    private var tagId="11"



    /**
     * Resets to the first page. With isRefreshing set, onSuccess clears the list before adding,
     * and clearing loadingMore means a failure now will not wind pageOffset back.
     */
    override fun onRefresh() {
        isRefreshing=true
        pageOffset=0
        loadingMore=false
        presenter!!.getData(pageOffset,20,tagId,userId!!, GetDeviceUtils.getDeviceId(activity),token!!,GetDeviceUtils.getChannel(activity),GetDeviceUtils.getVersionCode(activity).toString(),GetDeviceUtils.getDeviceType())


    }

    /**
     * Failure reported by the presenter: indicators stop and the retry view becomes the adapter's
     * empty view.
     */
    override fun onFild(msg: String) {
        endLoading()
        adapter.setEmptyView(emptyView)
    }

    /**
     * Undoes the offset step only for a failed load-more: a failed request for offset 40 leaves
     * pageOffset at 20, so the next load-more asks for 40 again.
     */
    private fun endLoading() {
        if (loadingMore) {
            pageOffset -= 20
        }
        loadingMore = false
        swipeToLoadLayout!!.setRefreshing(false)
        swipeToLoadLayout!!.isLoadingMore = false
    }

    /**
     * 上拉加载更多
     */
    fun loadMore() {


        if (loadingMore) return
        loadingMore = true
        // Offsets step by the page size of 20 that every loadPieceList call passes: 0, 20, 40. The
        // offset moves before the request, and is wound back if the request fails.
        pageOffset += 20
        Log.i("statt", pageOffset.toString())

        presenter!!.getData(pageOffset,20,tagId,userId!!, GetDeviceUtils.getDeviceId(activity),token!!,GetDeviceUtils.getChannel(activity),GetDeviceUtils.getVersionCode(activity).toString(),GetDeviceUtils.getDeviceType())


    }

    /**
     * A result of 0 is handled as success; any other value takes the same path as onFild.
     */
    override fun onSuccess(list: PieceListBean) {


        if (list.result==0){

            // Refresh branch: contents are replaced and the list scrolls to the top. isRefreshing
            // is cleared, so later responses are appended.
            if (isRefreshing) {
                isRefreshing = false
                dataList.clear()
                dataList.addAll(list.data)
                adapter.notifyDataSetChanged()
                swipeTarget!!.scrollToPosition(0)
                swipeToLoadLayout!!.setRefreshing(false)
            } else {

                // Load-more branch: the page is appended after the existing items.
                dataList.addAll(list.data)

                // Fewer than 3 items in a page of 20 is taken as the end of the data, for example
                // 2 returned. The toast is shown and the adapter's own load-more is switched off;
                // the SwipeToLoadLayout listener stays registered.
                if (list.data.size < 3) {
                    ToastUtils.showToast(activity, "没有更多的内容可以加载")
                    adapter.loadMoreEnd()
                    adapter.setEnableLoadMore(false)

                }
                // loadingMore is cleared so the next trigger is accepted; pageOffset keeps the
                // value loadMore gave it.
                swipeToLoadLayout!!.isLoadingMore = false
                loadingMore = false
                adapter.notifyDataSetChanged()
            }


        }else{
            endLoading()
            adapter.setEmptyView(emptyView)
        }



    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater!!.inflate(R.layout.fragment_recommend_layout, container, false)
        // MODE_PRIVATE is the Context constant, reached through PermissifyActivity.
        sharedPreferences = activity!!.getSharedPreferences("Cookie", PermissifyActivity.MODE_PRIVATE)
        userId = sharedPreferences!!.getString("userId","")
        token= sharedPreferences!!.getString("token","")
        presenter = PieceListPresenter(this)
        swipeToLoadLayout = view.findViewById<View>(R.id.swipeToLoadLayout) as SwipeToLoadLayout
        swipeTarget = view.findViewById<View>(R.id.swipe_target) as RecyclerView
        swipeToLoadLayout!!.setOnRefreshListener(this)
        swipeToLoadLayout!!.setOnLoadMoreListener(this)
        val layoutInflater = activity!!.layoutInflater
        // Inflated with the RecyclerView's parent for layout parameters but not attached; the
        // adapter shows it as its empty view.
        emptyView = layoutInflater.inflate(R.layout.empty_view_two, swipeTarget!!.parent as ViewGroup, false)

        // Shows the progress layout at once and swaps in the retry view after 5 seconds, whatever
        // the first request has done by then.
        showLoadingTimeout()


        // RecyclerView采用瀑布流布局

        //1.创建布局管理
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        //2.保持原有位置
        layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        //3.设置布局管理
        swipeTarget!!.layoutManager = layoutManager
        //4.设置适配器
        swipeTarget!!.adapter = adapter
        val decoration = SpacesItemDecoration(10)
        //5.设置item的分割线
        swipeTarget!!.addItemDecoration(decoration)

        // First page at offset 0, matching the initial pageOffset.
        presenter!!.getData(0,20,tagId,userId!!, GetDeviceUtils.getDeviceId(activity),token!!,GetDeviceUtils.getChannel(activity),GetDeviceUtils.getVersionCode(activity).toString(),GetDeviceUtils.getDeviceType())


        swipeTarget!!.setOnScrollListener(object : RecyclerView.OnScrollListener() {


            // 最近一次滚动是否向下
            var scrollDown = false


            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Makes the staggered layout recompute which column each item sits in whenever the
                // scroll state changes.
                layoutManager.invalidateSpanAssignments()
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                scrollDown = dy > 0
                // One slot per column (2 here) to receive each column's last visible position.
                val into = IntArray(layoutManager.spanCount)
                //获取最后一个可见的item位置
                val lastVisiblePositions = layoutManager.findLastVisibleItemPositions(into)
                // Fires only on an exact match: with 20 items it needs the furthest visible
                // position to be 16 while scrolling down.
                if (getMaxElem(lastVisiblePositions) == layoutManager.itemCount - 4
                        && scrollDown) {
                    // loadMore ignores a second call while a request is in flight; each
                    // accepted call advances pageOffset by 20.
                    loadMore()

                }
            }

        })



        swipeTarget!!.addOnItemTouchListener(object:OnItemClickListener(){
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

                // position indexes dataList directly; types other than 0 to 3 do nothing on tap.
                Log.i("ggtype",dataList[position].type.toString())

                when(dataList[position].type){
                    0->{
                        startActivity(Intent(activity, NewTalkPlayActivity::class.java).putExtra("piece_id",dataList[position].id).putExtra("goType",1))
                    }
                    1->{
                        startActivity(Intent(activity, ShowWebActivity::class.java).putExtra("url",dataList[position].url).putExtra("title",dataList[position].title).putExtra("content",dataList[position].desc).putExtra("uid",userId).putExtra("authimage",dataList[position].authorimage))
                    }
                    2->{

                        // The series is recorded in the local table the first time it is opened,
                        // with the flag true, before SerializeStoryActivity starts.
                        if(SeriesDao.quaryStoryID(activity,dataList[position].id).isEmpty()){
                            SeriesDao.add(SeriesTable(true,dataList[position].id),activity)
                        }

                        startActivity(Intent(activity,SerializeStoryActivity::class.java).putExtra("series_id",dataList[position].id))
                    }
                    3->{
                        // Type 3 needs a login. Without it the user goes to UserLoginActivity
                        // instead of the editor; db_id -1 is passed to NewMakeStoryActivity.
                        if(sharedPreferences!!.getBoolean("islogin",false)){
                            startActivity(Intent(activity, NewMakeStoryActivity::class.java).putExtra("db_id",-1))
                        }else{
                            startActivity(Intent(activity,UserLoginActivity::class.java))
                        }

                    }
                }

            }


        })


        // The retry view restarts from the first page. It shows the progress layout, and after 2
        // seconds puts the retry view back only if dataList is still empty.
        emptyView!!.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                isRefreshing=true
                pageOffset=0
                loadingMore=false
                adapter.setEmptyView(R.layout.dioalog_progress_layout,swipeTarget!!.parent as ViewGroup)
                presenter!!.getData(0,20,tagId,userId!!, GetDeviceUtils.getDeviceId(activity),token!!,GetDeviceUtils.getChannel(activity),GetDeviceUtils.getVersionCode(activity).toString(),GetDeviceUtils.getDeviceType())


                val handler= Handler()
                handler.postDelayed({
                    if (dataList.size<=0){
                        adapter.setEmptyView(emptyView)
                    }
                },2000)

            }

        })


        return view
    }



    /**
     * Returns the largest of the per-column positions, for example [15, 16] gives 16. An empty
     * array would return Int.MIN_VALUE, but the array here always has the span count of 2.
     */
    private fun getMaxElem(arr:IntArray):Int{
        var size = Int.MIN_VALUE
        for (i in 0..arr.size-1) {
            if (arr[i]>size){
                size = arr[i]
            }
        }
        return size
    }



    /**
     * Switches the tag and restarts from the first page. The list is cleared and the progress
     * layout shown before the request, so items of the old tag are not shown while it runs.
     */
    fun changeTag(tag_id:String){

        Log.i("taggggadd",tag_id)
        tagId=tag_id
        isRefreshing=true
        pageOffset=0
        loadingMore=false
        dataList.clear()
        adapter.notifyDataSetChanged()
        adapter.setEmptyView(R.layout.dioalog_progress_layout,swipeTarget!!.parent as ViewGroup)
        presenter!!.getData(0,20,tagId,userId!!, GetDeviceUtils.getDeviceId(activity),token!!,GetDeviceUtils.getChannel(activity),GetDeviceUtils.getVersionCode(activity).toString(),GetDeviceUtils.getDeviceType())


    }


    /**
     * Both steps use the same adapter; the delayed swap runs after 5 seconds even if data has
     * already arrived.
     */
    fun showLoadingTimeout(){
        adapter.setEmptyView(R.layout.dioalog_progress_layout,swipeTarget!!.parent as ViewGroup)

        val handler= Handler()
        handler.postDelayed({
            adapter.setEmptyView(emptyView)
        },5000)
    }



    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onDestroyView() {
        super.onDestroyView()


    }
}

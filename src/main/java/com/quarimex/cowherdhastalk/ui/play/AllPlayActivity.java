/*
 * Shows a paged, pull-to-refresh list of club cards fetched with ApiClient.listClubs, and opens a
 * screen chosen by a card's club type when it is tapped. onCreate finds the views, builds the
 * adapter and its listeners, then initData sets the paging values and starts the first refresh
 * while a loading dialog is up. loadData is the one entry point for both refresh and load-more;
 * offset, pageSize and page are shared state read by every request. Stat events are reported when
 * the screen opens and on each handled tap.
 */
package com.quarimex.cowherdhastalk.ui.play;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.quarimex.cowherdhastalk.ApiConfig;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.bean.AppStartBean;
import com.quarimex.cowherdhastalk.bean.discover.SquareBean;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.record.ui.RecordPlayActivity;
import com.quarimex.cowherdhastalk.ui.ShowWebActivity;
import com.quarimex.cowherdhastalk.ui.author.NewUserDetailActivity;
import com.quarimex.cowherdhastalk.ui.challenge.ChallengeActivity;
import com.quarimex.cowherdhastalk.ui.group.GroupActivity;
import com.quarimex.cowherdhastalk.ui.saydetail.SayDetailActivity;
import com.quarimex.cowherdhastalk.ui.sencondtype.SencondTypeActivity;
import com.quarimex.cowherdhastalk.ui.talkread.NewTalkPlayActivity;
import com.quarimex.cowherdhastalk.utils.DeviceInfo;
import com.quarimex.cowherdhastalk.record.ui.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class AllPlayActivity extends AppCompatActivity{

    private RecyclerView recyclerView;
    private FrameLayout backLayout;
    private SwipeToLoadLayout swipeLayout;
    private AllPlayAdapter adapter;
    private ArrayList<SquareBean.DataBean> dataList;
    /**
     * Index of the first item to request: reset to 0 on refresh, and set to the number of loaded
     * rows before each load-more.
     */
    private int offset;
    private int pageSize;
    /**
     * Fixed at 3 by initData and sent unchanged with every listClubs call.
     */
    private int page;
    private LoadingDialog loadingDialog;
    private View footerView;
    private View emptyView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_play);
        // findViews must run first because setupViews wires recyclerView, swipeLayout and
        // backLayout; initData comes last because loadData reads the adapter and the loading
        // dialog that setupViews creates.
        findViews();
        setupViews();
        initData();

    }
    private void initData(){
        offset=0;
        pageSize=20;
        page=3;
        loadData(true);

    }
    private void setupViews(){

        // Every request callback in loadData dismisses this dialog, so it closes after the first
        // response whether it succeeds or fails.
        loadingDialog = new LoadingDialog(this,"玩命加载中",false);
        loadingDialog.show();

        // Sent once per onCreate, when the screen opens.
        reportEvent("V118:15");
           LinearLayoutManager mLayoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        dataList=new ArrayList<>();
        // The adapter starts empty; rows only appear once the first refresh response reaches
        // setNewData.
        adapter=new AllPlayAdapter(dataList);
        recyclerView.setAdapter(adapter);
        swipeLayout.setRefreshCompleteDelayDuration(1000);
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);

            }
        });
        // Load-more has two triggers, this swipe-layout listener and the adapter listener below;
        // both call loadData(false), which takes the offset from the rows already shown.
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);

            }
        });




        adapter.setPreLoadNumber(1);
        adapter.setLoadMoreView(new PlayLoadMoreView());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData(false);
            }
        },recyclerView);


        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
// Reads the item through the activity's adapter field, because the parameter of the same name
// shadows it.
SquareBean.DataBean item= (SquareBean.DataBean) AllPlayActivity.this.adapter.getItem(position);
// Items with an empty club_data are skipped completely: no screen opens and no event is sent.
if(item!=null&&!TextUtils.isEmpty(item.getClub_data())){
    String data=item.getClub_data();
    int type=item.getClub_type();
    // club_type picks the target screen and club_data carries its argument; for example, type 4
    // with data "12" opens GroupActivity with topic_id 12.
    if(type==1){
        try {
            Intent intent = new Intent(AllPlayActivity.this, NewTalkPlayActivity.class);
            // parseInt throws on non-numeric data such as "abc"; the catch prints the trace and no
            // screen opens. The numeric types below handle bad data the same way.
            intent.putExtra("piece_id",Integer.parseInt(data));
            AllPlayActivity.this.startActivity(intent);
        }catch (Exception e){e.printStackTrace();}
    }else if(type==2 || type==3){
        // Types 2 and 3 both treat club_data as a URL and open it with the title bar hidden.
        Intent intent = new Intent(AllPlayActivity.this,ShowWebActivity.class);
        intent.putExtra("url",data);
        intent.putExtra("title_bar",false);

        AllPlayActivity.this.startActivity(intent);
    }else if(type==4) {
        try {
            Intent intent = new Intent(AllPlayActivity.this, GroupActivity.class);
            intent.putExtra("topic_id",  Integer.parseInt(data));
            AllPlayActivity.this.startActivity(intent);
        }catch (Exception e){e.printStackTrace();}

    } else if(type==5) {
        try {
            Intent intent = new Intent(AllPlayActivity.this, NewUserDetailActivity.class);
            intent.putExtra("author_id",  Integer.parseInt(data));
            AllPlayActivity.this.startActivity(intent);
        }catch (Exception e){e.printStackTrace();}


    }else if(type==6) {
        try {
            Intent intent = new Intent(AllPlayActivity.this, RecordPlayActivity.class);
            intent.putExtra("piece_id", Integer.parseInt(data));
            AllPlayActivity.this.startActivity(intent);
        }catch (Exception e){e.printStackTrace();}
    }else if(type==7) {
        try {
            Intent intent = new Intent(AllPlayActivity.this, SayDetailActivity.class);
            intent.putExtra("ss_id", Integer.parseInt(data));
            AllPlayActivity.this.startActivity(intent);
        }catch (Exception e){e.printStackTrace();}
    }else if(type==8) {
        try {
            Intent intent = new Intent(AllPlayActivity.this, SencondTypeActivity.class);
            // Type 8 passes club_data as a string without parsing, so it is the only branch here
            // that cannot fail on non-numeric data.
            intent.putExtra("tag_id", data);
            AllPlayActivity.this.startActivity(intent);
        }catch (Exception e){e.printStackTrace();}
    } else if(type==9) {
        try {
            Intent intent = new Intent(AllPlayActivity.this, ChallengeActivity.class);
            intent.putExtra("challenge_id", Integer.parseInt(data));
            intent.putExtra("fromType",1);
            AllPlayActivity.this.startActivity(intent);
        }catch (Exception e){e.printStackTrace();}
    }


    // Reported after the navigation attempt for every item with non-empty club_data, including
    // unknown types and failed parses; club_id 5 gives "V118:16:5".
    reportEvent("V118:16:"+item.getClub_id());


}

    }
});


    }
    private void findViews(){
        recyclerView=(RecyclerView)findViewById(R.id.recyclerview);
        swipeLayout=(SwipeToLoadLayout)findViewById(2131820774);
        backLayout=(FrameLayout)findViewById(R.id.frame_layout_activity_all_play_back);
        footerView=findViewById(R.id.swipe_load_more_footer);
        
    }


    /**
     * isRefresh true restarts from offset 0 and replaces the shown rows; false requests the next
     * pageSize rows after those already loaded and appends them.
     */
    public void loadData(boolean isRefresh) {
        if (isRefresh) {

            offset=0;
            ApiClient.getInstance().listClubs(offset,pageSize,page, new JsonResponseCallback<SquareBean>() {
                @Override
                public void onResult(SquareBean response) {
                    List<SquareBean.DataBean> list=response.getData();
                    if(response.getResult()==0&&list!=null) {
                        // Rows are replaced only when result is 0 and the list is non-null;
                        // otherwise the old rows stay, but the refresh indicator and dialog are
                        // still closed below.
                        adapter.setNewData(list);

                    }
                    swipeLayout.setRefreshing(false);
                    // Footer views are cleared after each refresh response, including one that did
                    // not replace the data.
                    adapter.removeAllFooterView();
                    loadingDialog.dismiss();

                }

                @Override
                public void onError(int code, String msg) {

                    swipeLayout.setRefreshing(false);
                    loadingDialog.dismiss();
                }
            });
        } else {
            // With no adapter or no data list, no request is sent and the loading indicators are
            // not reset.
            if(adapter!=null&&adapter.getData()!=null){
                // For example, 40 rows on screen give offset 40, so the request asks for rows 40
                // to 59 with pageSize 20.
                offset=adapter.getData().size();
                swipeLayout.setLoadMoreEnabled(true);
                ApiClient.getInstance().listClubs(offset,pageSize,page, new JsonResponseCallback<SquareBean>() {
                    @Override
                    public void onResult(SquareBean response) {
                        List<SquareBean.DataBean> list=response.getData();
                        if(response.getResult()==0&&list!=null) {
                            // An empty page while no footer is attached ends paging through
                            // loadMoreEnd; an empty page with a footer present falls through to
                            // addData with no rows and loadMoreComplete.
                            if (list!=null&&list.size()==0 && adapter.getFooterLayoutCount()==0) {
                                adapter.loadMoreEnd();

                            } else {
                                adapter.addData(list);
                                swipeLayout.setLoadingMore(false);
                                adapter.loadMoreComplete();


                            }

                        } else {
                            // A non-zero result or a null list is handled the same way as a
                            // network error: load-more is marked as failed.
                            swipeLayout.setLoadingMore(false);
                            adapter.loadMoreFail();
                        }
                        loadingDialog.dismiss();

                    }

                    @Override
                    public void onError(int code, String msg) {


                        swipeLayout.setLoadingMore(false);
                        adapter.loadMoreFail();
                        loadingDialog.dismiss();

                    }
                });
            }
        }
    }

    /**
     * Fire-and-forget stat report: the event id goes with an empty second argument, the device
     * channel and the API version name, and both callbacks ignore the outcome.
     */
    private void reportEvent(String one){
        ApiClient.getInstance().reportStat(one, "", DeviceInfo.getInstance().getChannel(), ApiConfig.apiVersionName, new JsonResponseCallback<AppStartBean>() {
            @Override
            public void onResult(AppStartBean response) {


            }

            @Override
            public void onError(int code, String msg) {


            }
        });



    }
    @Override
    protected void onResume() {
        // Pairs with MobclickAgent.onPause in onPause so the analytics SDK can track the time
        // spent on this page.
        super.onResume();
        //友盟
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);

    }
}

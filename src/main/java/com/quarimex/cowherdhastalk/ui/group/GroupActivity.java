/*
 * Shows one topic's page: a header filled from a topic request, a two-page ViewPager for works and
 * square content, and a sort menu. The topic id and goType come from the launching intent. The
 * header is loaded once through ApiClient.getTopic and bindGroupInfo. Tab labels, bottom
 * indicators and page swipes are kept in step by switchTab. Choosing a sort option posts
 * SortTypeChangedEvent. App bar scrolling posts GroupAppBarExpandedEvent, which SquareFragment uses to allow
 * refresh only when the bar is fully expanded, and it also switches a compact title bar on or off.
 * The offset listener is attached in onResume and removed in onPause, so those events are posted
 * only while the activity is resumed.
 */
package com.quarimex.cowherdhastalk.ui.group;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.GlideUtils;
import com.quarimex.cowherdhastalk.adapter.GroupContactPagerAdapter;
import com.quarimex.cowherdhastalk.model.GroupAppBarExpandedEvent;
import com.quarimex.cowherdhastalk.model.SortTypeChangedEvent;
import com.quarimex.cowherdhastalk.bean.GroupInfoBean;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.ui.main.NewMainActivity;
import com.quarimex.cowherdhastalk.ui.main.SelectTypeActivity;
import com.quarimex.cowherdhastalk.utils.AppStartRequester;
import com.quarimex.cowherdhastalk.utils.FrescoImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.greenrobot.eventbus.EventBus;

public class GroupActivity extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener,View.OnClickListener{
    private TextView worksTab;
    private TextView squareTab;
    private View groupMask;
    private Button cancelButton;
    private ViewPager viewPager;
    private ImageView backButton;
    private ImageView bgImage;
    private ImageView bottomLeftTab;
    private ImageView bottomRightTab;
    private SimpleDraweeView headImage;
    private TextView titleText;
    private TextView descText;
    private TextView countText;
    private TextView subTitleText;
    private LinearLayout tabLayout;
    private AppBarLayout appBarLayout;
    /**
     * Pixels per dp and a reusable window-position array. Both are set in initListeners and read
     * by the delayed check in onOffsetChanged.
     */
    private float density;
    private int[] locationArr;
    private CircleImageView makeStoryButton;
    private int topicId;
    private String topicName;
    private ImageView serializeBackButton;
    private TextView topTopicName;
   private LinearLayout sortLayout;
    /**
     * Selected sort option: 0 for hot, 1 for time. It stays 0 until the user picks time from the
     * menu.
     */
    private int sortType=0;
   private TextView sortHotText;
    private ImageView sortHotIcon;
   private TextView sortTimeText;
    private ImageView sortTimeIcon;
    /**
     * Read from the intent. The value 2 makes back navigation open NewMainActivity before closing.
     */
    private int goType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group);

        initViews();
        initData();
        initLoad();
        initListeners();


    }

    private void initViews() {
       bgImage= (ImageView) findViewById(R.id.iv_group_bg);
        headImage= (SimpleDraweeView) findViewById(R.id.iv_group_head);
        titleText= (TextView) findViewById(R.id.tv_group_title);
        descText= (TextView) findViewById(R.id.tv_group_desc);
        countText= (TextView) findViewById(R.id.tv_group_count);
        subTitleText= (TextView) findViewById(R.id.tv_second_title);
        tabLayout= (LinearLayout) findViewById(R.id.ll_group_tab);
        worksTab= (TextView) findViewById(R.id.tv_works);
        squareTab= (TextView) findViewById(R.id.tv_square);
        backButton= (ImageView) findViewById(R.id.iv_group_back);
        viewPager= (ViewPager) findViewById(R.id.viewpager);
        makeStoryButton= (CircleImageView) findViewById(R.id.iv_author_make_story);
        appBarLayout= (AppBarLayout) findViewById(R.id.appbar_layout_toolbar);
        topTopicName= (TextView) findViewById(R.id.tv_top_topic_name2);
        serializeBackButton= (ImageView) findViewById(R.id.iv_serialize_back2);
        sortLayout= (LinearLayout) findViewById(R.id.ll_sort);
       cancelButton= (Button) findViewById(R.id.bt_cancel);
        sortHotText= (TextView) findViewById(R.id.tv_sort_hot);
        sortHotIcon= (ImageView) findViewById(R.id.iv_sort_hot);
        sortTimeText= (TextView) findViewById(R.id.tv_sort_time);
        sortTimeIcon= (ImageView) findViewById(R.id.iv_sort_time);
        groupMask=findViewById(R.id.view_group);
        bottomRightTab= (ImageView) findViewById(R.id.iv_select_right_tab);
        bottomLeftTab= (ImageView) findViewById(R.id.iv_select_left_tab);

    }

    private void initData() {
       topicId=getIntent().getIntExtra("topic_id",0);
        goType=getIntent().getIntExtra("goType",0);
        Log.i("topiddd",""+topicId);
        // Gives the works tab the same selected text and drawable that switchTab(0) applies. The
        // bottom indicators are left as the layout defines them.
        worksTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.icon_top_sort, 0);
        squareTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        worksTab.setTextColor(Color.parseColor("#fe7b5d"));
        squareTab.setTextColor(Color.parseColor("#999999"));

        // The same topicId passed to the pager adapter is also used below for the header request.
        GroupContactPagerAdapter contactPagerAdapter=new GroupContactPagerAdapter(getSupportFragmentManager(),topicId);
        viewPager.setAdapter(contactPagerAdapter);
        viewPager.setCurrentItem(0);

    }

    private void initLoad() {
       requestGroupInfo();

    }
    private void initListeners() {
        // Set here rather than in onOffsetChanged. The offset listener is only attached in
        // onResume, which runs after onCreate, so these values are ready before the first offset
        // callback.
        density=getResources().getDisplayMetrics().density;
       locationArr=new int[2];
       backButton.setOnClickListener(this);
        serializeBackButton.setOnClickListener(this);
        makeStoryButton.setOnClickListener(this);
        worksTab.setOnClickListener(this);
        squareTab.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        sortHotText.setOnClickListener(this);
        sortTimeText.setOnClickListener(this);
        groupMask.setOnClickListener(this);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                   // Keeps tab styling in step when the user swipes between pages rather than
                   // tapping a tab.
                   switchTab(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onBackPressed() {
        // When goType is 2, NewMainActivity is started before this screen finishes. Any other
        // value only finishes.
        if(goType==2){
            startActivity(new Intent(GroupActivity.this,NewMainActivity.class));
            finish();

        }else{
             finish();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_serialize_back2:
                case R.id.iv_group_back:
                 // Both back buttons, the normal one and the one in the compact bar, go through
                 // onBackPressed so the goType rule applies to them too.
                 onBackPressed();
                    break;
            case R.id.iv_author_make_story:
                // Reports "V118:50:" plus the topic id, for example "V118:50:12" for topic 12,
                // before opening SelectTypeActivity with fromType 3. topicName stays null until
                // bindGroupInfo has run.
                AppStartRequester.fetchAppStart("V118:50:"+topicId);
               startActivity(new Intent(getApplicationContext(), SelectTypeActivity.class).putExtra("fromType",3)
                       .putExtra("topic_id",topicId).putExtra("topic_name",topicName));
                break;
            case R.id.tv_works:
                // Tapping the works tab while it is already showing opens the sort menu with the
                // current choice highlighted. Tapping it from the other page switches back to page
                // 0 instead.
                if(viewPager.getCurrentItem()==0){
                    showSortMenu(sortType);

                }else{
                    // setCurrentItem also triggers onPageSelected, so switchTab(0) runs twice
                    // here. It only sets styles, so repeating it changes nothing.
                    viewPager.setCurrentItem(0);
                    switchTab(0);
                }
                break;
            case R.id.tv_square:
                viewPager.setCurrentItem(1);
                switchTab(1);
                    break;
            // Tapping the dimmed mask closes the sort menu the same way the cancel button does.
            case R.id.view_group:
                    groupMask.setVisibility(View.GONE);
                    sortLayout.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.GONE);
                break;

            case R.id.bt_cancel:
               groupMask.setVisibility(View.GONE);
                 sortLayout.setVisibility(View.GONE);
                 cancelButton.setVisibility(View.GONE);
                    break;
            case R.id.tv_sort_hot:
              sortType=0;
                groupMask.setVisibility(View.GONE);
                sortLayout.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                // The hot choice is stored locally as 0 but posted as SortTypeChangedEvent(7). The time
                // choice below is stored as 1 and posted as 1.
                EventBus.getDefault().post(new SortTypeChangedEvent(7));
                break;
            case R.id.tv_sort_time:
                sortType=1;
                groupMask.setVisibility(View.GONE);
                sortLayout.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                EventBus.getDefault().post(new SortTypeChangedEvent(1));
                break;

            default:break;
        }
    }
    private void requestGroupInfo(){
        ApiClient.getInstance().getTopic(topicId, new JsonResponseCallback<GroupInfoBean>() {
            @Override
            public void onResult(GroupInfoBean result) {
                // The header is bound only when the result code is 0 and at least one item came
                // back. On an error or an empty list it keeps its layout defaults.
                if(result.getResult()==0&&result.getData().size()>0){
                   bindGroupInfo(result);
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }
    private void bindGroupInfo(GroupInfoBean bean){
        // The header reads only the first item. Its image is used twice: here through the blur (14,
        // 3) transform for the background, and directly for the round head image.
        GlideUtils.withContext(getApplicationContext())
                .load(bean.getData().get(0).getImage())
                .transform(new BlurTransformation(14, 3))
                .into(bgImage);
        FrescoImageLoader.loadImage(headImage,bean.getData().get(0).getImage());
        // Stored for the make-story button, which passes it on to SelectTypeActivity.
        topicName=bean.getData().get(0).getName();
        titleText.setText(bean.getData().get(0).getName());
        subTitleText.setText(bean.getData().get(0).getSub_name());
        descText.setText(bean.getData().get(0).getDesc());
        // Shows the participation count followed by a fixed text suffix. A count of 25 gives
        // "25人在玩".
        countText.setText(bean.getData().get(0).getParticipate()+"人在玩");
        topTopicName.setText(bean.getData().get(0).getName());
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // An offset of 0 means the app bar is fully expanded, which posts true. Any scroll away
        // from that posts false.
        if(verticalOffset==0){
            EventBus.getDefault().post(new GroupAppBarExpandedEvent(true));
        }else{
            EventBus.getDefault().post(new GroupAppBarExpandedEvent(false));
        }
            // Switch to the compact title bar once the tab row reaches the top bar area
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Position in the window, so index 1 is the tab row's y coordinate in pixels.
                    tabLayout.getLocationInWindow(locationArr);
                    Log.i("loactiony",""+locationArr[1]);
                    // Stays -1 when the system dimension resource is not found, which lowers the
                    // threshold by one pixel beyond dropping the status bar height.
                    int statusBarHeight = -1;
                    int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                    if (resourceId > 0) {
                        statusBarHeight = getResources().getDimensionPixelSize(resourceId);
                    }
                    // The threshold is the status bar height plus 45 dp. With density 3 and a 72
                    // px status bar it is 72 + 135 = 207, so a tab row at y = 200 switches to the
                    // compact bar and one at y = 300 does not.
                    if(locationArr[1]<=statusBarHeight+45*density){
                        serializeBackButton.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.GONE);
                        topTopicName.setVisibility(View.VISIBLE);

                    }else{
                        serializeBackButton.setVisibility(View.GONE);
                      backButton.setVisibility(View.VISIBLE);
                        topTopicName.setVisibility(View.GONE);

                    }
                }
            },100);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so offset callbacks and their delayed checks are
        // only queued while the screen is in the foreground.
        appBarLayout. addOnOffsetChangedListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        appBarLayout.removeOnOffsetChangedListener(this);
    }
    private void switchTab(int position){
        if(position==0) {
            // Only the works tab carries the sort icon, because the sort menu applies only to page
            // 0. Any position other than 0 is styled as the square page.
            worksTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.icon_top_sort, 0);
            squareTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            worksTab.setTextColor(Color.parseColor("#fe7b5d"));
            squareTab.setTextColor(Color.parseColor("#999999"));
            bottomLeftTab.setImageResource(R.mipmap.icon_bottom_selector);
            bottomRightTab.setImageResource(R.mipmap.icon_bottom_unselect);
        }else{
            squareTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            worksTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            squareTab.setTextColor(Color.parseColor("#fe7b5d"));
            worksTab.setTextColor(Color.parseColor("#999999"));
            bottomLeftTab.setImageResource(R.mipmap.icon_bottom_unselect);
            bottomRightTab.setImageResource(R.mipmap.icon_bottom_selector);
        }
    }
    /**
     * The parameter shadows the field. Callers pass the field, so the highlighted row matches the
     * last choice.
     */
    private void showSortMenu(int sortType){
        sortLayout.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        groupMask.setVisibility(View.VISIBLE);
        if(sortType==0){
            sortHotText.setTextColor(Color.parseColor("#fe7b5d"));
            sortTimeText.setTextColor(Color.parseColor("#333333"));
            sortHotIcon.setVisibility(View.VISIBLE);
            sortTimeIcon.setVisibility(View.GONE);
        }else{
            sortHotText.setTextColor(Color.parseColor("#333333"));
            sortTimeText.setTextColor(Color.parseColor("#fe7b5d"));
            sortHotIcon.setVisibility(View.GONE);
            sortTimeIcon.setVisibility(View.VISIBLE);
        }
    }
}

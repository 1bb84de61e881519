/*
 * Lets the user write or edit one line of a story and choose which character speaks it. The
 * launching Intent supplies the text, the insert direction (isAbove), a character id and a
 * preselected row, and a HeadImageListHolder event supplies the character rows. Every exit
 * resolves one character the same way: the row the user tapped, or otherwise the row whose id
 * equals dataId. That character then leaves either as an activity result on commit, or as a
 * ImageLineEvent, StickerLineEvent or CharacterSelectedEvent posted on EventBus just before the screen finishes.
 */
package com.quarimex.cowherdhastalk.ui.makestory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.AddHeadImageAdapter;
import com.quarimex.cowherdhastalk.bean.makestory.HeadImageBean;
import com.quarimex.cowherdhastalk.makestory.model.CharacterSelectedEvent;
import com.quarimex.cowherdhastalk.model.CloseStoryEditEvent;
import com.quarimex.cowherdhastalk.model.HeadImageListHolder;
import com.quarimex.cowherdhastalk.model.ImageLineEvent;
import com.quarimex.cowherdhastalk.model.StickerLineEvent;
import com.quarimex.cowherdhastalk.model.StickerSelectedEvent;
import com.quarimex.cowherdhastalk.sticker.ui.HotStickerActivity;
import com.quarimex.cowherdhastalk.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoryEditActivity extends AppCompatActivity implements View.OnClickListener {


    private ImageView ivClose;
    private ImageView ivCommit;
    private EditText editStory;
    private ImageView ivSelectImage;
    private ImageView ivSelectEmoji;
    private ImageView ivSelectAudio;
    private ImageView ivSelectMusic;
    /**
     * Shown in the edit box only when isAbove is false; see fillContent.
     */
    private String changeContent;  //传入的被修改的内容
    private boolean isAbove;       //上面添加数据
    /**
     * When no row has been tapped, this is matched against each HeadImageBean id to find the
     * speaking character; defaults to 0 when the Intent lacks it.
     */
    private int dataId;            //添加数据的id
    private RecyclerView roleList;             //人物列表
    /**
     * The same list instance backs the adapter, so appending here or changing a row's flag
     * followed by a notify call updates the visible list.
     */
    private List<HeadImageBean> headImages = new ArrayList<>();


    private AddHeadImageAdapter headImageAdapter = new AddHeadImageAdapter(R.layout.add_head_image_layout, headImages);
    /**
     * Stays -1 until the user taps a row. While it is -1, every exit path falls back to looking up
     * dataId, even if headImagePosition has highlighted a row.
     */
    private int selectedPosition = -1;     //记录选中的人物
    /**
     * Used only to highlight a row when the list arrives; it never sets selectedPosition.
     */
    private int headImagePosition = -1;     //传入选中的人物


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters: initViews fills the view fields the later steps use, and initData reads
        // isAbove and changeContent from the Intent before fillContent consults them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        initViews();
        initData();
        fillContent();
        bindListeners();
    }

    private void initViews() {
        ivClose = (ImageView) findViewById(R.id.iv_edit_close);
        ivCommit = (ImageView) findViewById(R.id.iv_edit_que);
        editStory = (EditText) findViewById(R.id.edit_story);
        ivSelectImage = (ImageView) findViewById(R.id.iv_edit_select_image);
        ivSelectEmoji = (ImageView) findViewById(R.id.iv_edit_select_emoji);
        ivSelectAudio = (ImageView) findViewById(R.id.iv_edit_select_audio);
        ivSelectMusic = (ImageView) findViewById(R.id.iv_edit_select_music);
        roleList = (RecyclerView) findViewById(R.id.ry_role);
    }

    private void initData() {
        editStory.setFocusable(true);
        editStory.requestFocus();
        editStory.setFocusableInTouchMode(true);
        // The keyboard request is posted to run 500 ms later, after onCreate has returned, rather
        // than being issued during creation.
        new Handler().postDelayed(new Runnable() {  //键盘弹出
            @Override
            public void run() {
                showKeyboard();
            }
        }, 500);
        //注册EventBus
        EventBus.getDefault().register(StoryEditActivity.this);

        // Commit starts enabled even for empty text; the TextWatcher disables it only after the
        // first edit leaves the box empty.
        ivCommit.setEnabled(true);
        ivCommit.setImageResource(R.mipmap.icon_edit_commit);
        changeContent = getIntent().getStringExtra("changeContent");
        isAbove = getIntent().getBooleanExtra("isAbove",false);
        dataId = getIntent().getIntExtra("dataId",0);
        // -1 when absent, meaning no row is highlighted when the list arrives.
        headImagePosition = getIntent().getIntExtra("headImagePosition",-1);
    }

    /**
     * Called from the list event rather than onCreate, so the adapter is attached only once
     * characters have arrived.
     */
    private void initRoleList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        roleList.setLayoutManager(layoutManager);
        roleList.setAdapter(headImageAdapter);
    }

    private void fillContent() {
        // An insert above starts with an empty box; any other edit is prefilled with the content
        // being changed.
        if (!isAbove){
            editStory.setText(changeContent);
        }
    }

    private void bindListeners() {
        ivClose.setOnClickListener(this);
        ivCommit.setOnClickListener(this);
        ivSelectImage.setOnClickListener(this);
        ivSelectEmoji.setOnClickListener(this);
        ivSelectAudio.setOnClickListener(this);
        ivSelectMusic.setOnClickListener(this);

        editStory.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the commit button enabled and its icon in step with whether the box holds
                // any text.
                if (s.length() > 0){
                    ivCommit.setEnabled(true);
                    ivCommit.setImageResource(R.mipmap.icon_edit_commit);
                }else {
                    ivCommit.setEnabled(false);
                    ivCommit.setImageResource(R.mipmap.icon_edit_no_commit);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Enforces a single selection. For example, tapping index 2 of four rows clears the flag
        // on rows 0, 1 and 3, sets it on row 2 and stores 2 in selectedPosition.
        headImageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                selectedPosition = i;
                for (int j = 0; j < headImages.size(); j++) {
                    headImages.get(j).setSelecd(false);
                    baseQuickAdapter.notifyItemChanged(j);
                }
                headImages.get(i).setSelecd(true);
                baseQuickAdapter.notifyDataSetChanged();
            }
        });
    }

    /*接收人物列表*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HeadImageListHolder holder) {
        // Attaches the layout manager and adapter each time this event arrives.
        initRoleList();
        // Appends to any rows already present instead of replacing them.
        headImages.addAll(holder.getHeadImages());
        // headImagePosition must be a valid index into the list just filled; for example, 1 marks
        // the second row selected.
        if (headImagePosition >= 0){
            headImages.get(headImagePosition).setSelecd(true);
        }
        headImageAdapter.notifyDataSetChanged();
    }

    /*关闭界面*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseStoryEditEvent event) {
        // Any CloseStoryEditEvent closes this screen.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_edit_close:      //取消
                // Routed through onBackPressed so the keyboard is hidden before finishing, and no
                // result is set.
                onBackPressed();
                break;
            case R.id.iv_edit_que:        //勾选
                // Hides the keyboard before the result is set and the screen finishes.
                hideKeyboard();
                setResultAndFinish();
                break;
            case R.id.iv_edit_select_image: //选择图片
                selectImage();
                break;
            case R.id.iv_edit_select_emoji: //选择emoji
                startActivity(new Intent(getApplicationContext(),HotStickerActivity.class));
                break;
            case R.id.iv_edit_select_audio: //选择配音
                selectAudio();
                break;
            case R.id.iv_edit_select_music: //选择音乐
                // Music selection shows only a toast here.
                ToastUtils.showToast(getApplicationContext(),"\u529f\u80fd\u6682\u672a\u5f00\u901a");
                break;
        }
    }

    /*关闭键盘*/
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard whatever its current visibility is.
        imm.hideSoftInputFromWindow(editStory.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销EventBus
        EventBus.getDefault().unregister(StoryEditActivity.this);
    }

    /*选择配音*/
    private void selectAudio() {
        // Row 0 is refused with a toast, whether it was tapped or reached through dataId in the
        // branch below.
        if (selectedPosition == 0) {
            ToastUtils.showToast(getApplicationContext(), "\u65c1\u767d\u4e0d\u652f\u6301\u6b64\u7c7b\u578b\u54e6");
        } else {
            // With no tap, the character comes from dataId. Its first check compares dataId
            // against row 0's id, so the refusal also covers a preselected row 0.
            if (selectedPosition == -1) {
                if (!headImages.isEmpty() && dataId == headImages.get(0).getId()) {
                    ToastUtils.showToast(getApplicationContext(), "\u65c1\u767d\u4e0d\u652f\u6301\u6b64\u7c7b\u578b\u54e6");
                } else {
                    // Posts the fields of the row whose id equals dataId, then finishes. If no row
                    // matches, nothing is posted and the screen stays open.
                    for (int i = 0; i < headImages.size(); i++) {
                        HeadImageBean headImage = headImages.get(i);
                        if (headImage.getId() == dataId) {
                            EventBus.getDefault().post(new CharacterSelectedEvent(
                                    dataId,
                                    headImage.getColor(),
                                    headImage.getImg(),
                                    headImage.getName(),
                                    headImage.getRight()));
                            finish();
                        }
                    }
                }
            } else {
                // A tapped row other than 0 is posted directly by index.
                HeadImageBean headImage = headImages.get(selectedPosition);
                EventBus.getDefault().post(new CharacterSelectedEvent(
                        headImage.getId(),
                        headImage.getColor(),
                        headImage.getImg(),
                        headImage.getName(),
                        headImage.getRight()));
                finish();
            }
        }
    }
    /**
     * Returns the edited text with the resolved character under result code 12. A null or empty
     * name or image becomes "" so the receiver always gets a string. With no tap and no row
     * matching dataId, neither setResult nor finish runs.
     */
    private void setResultAndFinish(){
        if (selectedPosition == -1){
            for (int i = 0; i < headImages.size(); i++) {
                if (headImages.get(i).getId() == dataId){
                    // The isAboveInsert extra echoes the direction the caller passed in, so the
                    // receiver knows whether to insert above or replace.
                    setResult(12,new Intent().putExtra("isAboveInsert",isAbove)
                            .putExtra("isRight",headImages.get(i).getRight())
                            .putExtra("content",editStory.getText().toString())
                            .putExtra("charctId",headImages.get(i).getId())
                            .putExtra("charatName",TextUtils.isEmpty(headImages.get(i).getName())?"":headImages.get(i).getName())
                            .putExtra("charactImage",TextUtils.isEmpty(headImages.get(i).getImg())?"":headImages.get(i).getImg()));
                    finish();
                }
            }
        }else {
            setResult(12,new Intent().putExtra("isAboveInsert",isAbove)
                    .putExtra("isRight",headImages.get(selectedPosition).getRight())
                    .putExtra("content",editStory.getText().toString())
                    .putExtra("charctId",headImages.get(selectedPosition).getId())
                    .putExtra("charatName",TextUtils.isEmpty(headImages.get(selectedPosition).getName())?"":headImages.get(selectedPosition).getName())
                    .putExtra("charactImage",TextUtils.isEmpty(headImages.get(selectedPosition).getImg())?"":headImages.get(selectedPosition).getImg()));
            finish();
        }

    }

    /*选择图片*/
    private void selectImage() {
        // Posts an ImageLineEvent whose two flags encode the direction: (true, false) when inserting
        // above and (false, true) otherwise. Name and image go through the same empty-string
        // substitution as the activity result.
        if (selectedPosition != -1) {
            if (isAbove){
                EventBus.getDefault().post(new ImageLineEvent(true,false,headImages.get(selectedPosition).getId(),
                        TextUtils.isEmpty(headImages.get(selectedPosition).getName()) ? "" : headImages.get(selectedPosition).getName(),
                        TextUtils.isEmpty(headImages.get(selectedPosition).getImg()) ? "" : headImages.get(selectedPosition).getImg(),
                        headImages.get(selectedPosition).getRight()));
            }else {
                EventBus.getDefault().post(new ImageLineEvent(false,true,headImages.get(selectedPosition).getId(),
                        TextUtils.isEmpty(headImages.get(selectedPosition).getName()) ? "" : headImages.get(selectedPosition).getName(),
                        TextUtils.isEmpty(headImages.get(selectedPosition).getImg()) ? "" : headImages.get(selectedPosition).getImg(),
                        headImages.get(selectedPosition).getRight()));
            }
            // Finishes after posting, so the image line is handed over by event rather than through
            // setResult.
            finish();
        } else {
            // With no tap, the row matching dataId is used. If none matches, nothing is posted and
            // the screen stays open.
            for (int i = 0; i < headImages.size(); i++) {
                if (headImages.get(i).getId() == dataId){
                    if (isAbove){
                        EventBus.getDefault().post(new ImageLineEvent(true,false,headImages.get(i).getId(),
                                TextUtils.isEmpty(headImages.get(i).getName()) ? "" : headImages.get(i).getName(),
                                TextUtils.isEmpty(headImages.get(i).getImg()) ? "" : headImages.get(i).getImg(),
                                headImages.get(i).getRight()));
                    }else {
                        EventBus.getDefault().post(new ImageLineEvent(false,true,headImages.get(i).getId(),
                                TextUtils.isEmpty(headImages.get(i).getName()) ? "" : headImages.get(i).getName(),
                                TextUtils.isEmpty(headImages.get(i).getImg()) ? "" : headImages.get(i).getImg(),
                                headImages.get(i).getRight()));
                    }
                    finish();
                }
            }
        }
    }

    /*带上选中人物转发收到的内容*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StickerSelectedEvent event) {
        // Wraps the received sticker URL in a StickerLineEvent with the resolved character and the same direction
        // flags as selectImage. Unlike ImageLineEvent, name and image are passed through without
        // empty-string substitution.
        if (selectedPosition != -1){
            if (isAbove){
                EventBus.getDefault().post(new StickerLineEvent(event.getStickerUrl(),true,false,
                        headImages.get(selectedPosition).getId(),
                        headImages.get(selectedPosition).getName(),
                        headImages.get(selectedPosition).getImg(),
                        headImages.get(selectedPosition).getRight()));
            }else {
                EventBus.getDefault().post(new StickerLineEvent(event.getStickerUrl(),false,true,
                        headImages.get(selectedPosition).getId(),
                        headImages.get(selectedPosition).getName(),
                        headImages.get(selectedPosition).getImg(),
                        headImages.get(selectedPosition).getRight()));
            }
            finish();
        }else {
            // Falls back to the dataId row when nothing was tapped; it finishes only when a
            // matching row is found.
            for (int i = 0; i < headImages.size(); i++) {
                if (headImages.get(i).getId() == dataId){
                    if (isAbove){
                        EventBus.getDefault().post(new StickerLineEvent(event.getStickerUrl(),true,false,
                                headImages.get(i).getId(),
                                headImages.get(i).getName(),
                                headImages.get(i).getImg(),
                                headImages.get(i).getRight()));
                    }else {
                        EventBus.getDefault().post(new StickerLineEvent(event.getStickerUrl(),false,true,
                                headImages.get(i).getId(),
                                headImages.get(i).getName(),
                                headImages.get(i).getImg(),
                                headImages.get(i).getRight()));
                    }
                    finish();
                }
            }
        }

    }

    /*弹出键盘*/
    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses a toggle call, so the delayed call in initData flips the
        // keyboard from whatever state it is in at that moment.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard and finishes without calling setResult, so back and close return no
        // character or text to the caller.
        hideKeyboard();
        finish();
    }
}

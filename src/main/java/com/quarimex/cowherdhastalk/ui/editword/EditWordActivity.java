/*
 * Lets the user edit a list of word lines and hands the non-empty ones back to the calling screen.
 * The incoming "wordList" extra is copied into `words`, which backs the ItemWordAdapter. EventBus
 * events then change the screen: InsertWordLineEvent inserts and focuses a line, RemoveWordLineEvent removes
 * one, and CanSaveEvent turns the save button on or off. Save and system back both go
 * through saveAndFinish, which returns result code 100 with the filtered list and an "isback"
 * flag. The back arrow and cancel finish without setting a result.
 */
package com.quarimex.cowherdhastalk.ui.editword;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.ItemWordAdapter;
import com.quarimex.cowherdhastalk.model.InsertWordLineEvent;
import com.quarimex.cowherdhastalk.model.RemoveWordLineEvent;
import com.quarimex.cowherdhastalk.bean.CanSaveEvent;
import com.quarimex.cowherdhastalk.bean.RecordInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditWordActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView cancelText;
    private ImageView saveImage;
    private ImageView toolbarImage;
    private EditText wordEdit;
    private ImageView backImage;
    private RecyclerView recyclerView;
    private ItemWordAdapter adapter;
    /**
     * Backing list handed to the adapter. saveAndFinish reads this same list instance, not a copy.
     */
    private List<RecordInfoBean.ItemWordBean> words=new ArrayList<>();
    /**
     * Holds the caller's list while the screen is set up, then is rebuilt as the output list in
     * saveAndFinish.
     */
    private List<RecordInfoBean.ItemWordBean> savedWords=new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_word);
        initViews();
        initData();
        initHook();
        initListeners();
    }

    private void initViews() {
        backImage= (ImageView) findViewById(R.id.iv_edit_word_back);
        cancelText= (TextView) findViewById(R.id.tv_edit_cancel);
        saveImage= (ImageView) findViewById(R.id.iv_edit_save);
       recyclerView= (RecyclerView) findViewById(R.id.recycler);
    }

    private void initData() {
       // Registration happens here and is undone in onDestroy, so the three onEvent handlers only
       // receive events while the activity exists.
       EventBus.getDefault().register(this);
       savedWords.clear();
       // The caller must supply the "wordList" extra because its size is read straight away. The
       // list this returns is an ArrayList, which the cast in saveAndFinish relies on.
       savedWords=getIntent().getParcelableArrayListExtra("wordList");
        // With nothing to edit, save starts disabled and one blank line is shown so there is a row
        // to type into.
        if(savedWords.size()==0){
            saveImage.setEnabled(false);
            saveImage.setImageResource(R.mipmap.icon_edit_save_unenable);
            // Start with one empty line to edit
            RecordInfoBean.ItemWordBean wordBean=new RecordInfoBean.ItemWordBean();
            wordBean.setContent("");
            words.add(wordBean);
}else{
            saveImage.setImageResource(R.mipmap.icon_edit_save_enable);
            saveImage.setEnabled(true);
            // Copies only the content into fresh beans, so the adapter's beans are separate
            // objects from the ones the caller passed in.
            for (int i=0;i<savedWords.size();i++){
                RecordInfoBean.ItemWordBean wordBean=new RecordInfoBean.ItemWordBean();
                wordBean.setContent(savedWords.get(i).getContent());
                words.add(wordBean);
            }
        }


        LinearLayoutManager layoutManager=new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter=new ItemWordAdapter(getApplicationContext(), words);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initHook() {

    }

    private void initListeners() {
      backImage.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        saveImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_edit_word_back:
            // Both controls close the screen without calling setResult, so the caller gets no word
            // list back.
            case R.id.tv_edit_cancel:
                finish();
                break;
            case R.id.iv_edit_save:
               saveAndFinish(false);
                break;

            default:break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final InsertWordLineEvent event) {
       RecordInfoBean.ItemWordBean wordBean=new RecordInfoBean.ItemWordBean();
        wordBean.setContent(event.getContent());
        // The new line is inserted at the index carried by the event, and focus moves to it. The
        // cursor goes after the content: content "abc" puts it at 3, and an empty or null content puts
        // it at 0.
        adapter.addItem(event.getPosition(),wordBean);
        adapter.setFocusPosition(event.getPosition());
        adapter.setCursorPosition(TextUtils.isEmpty(event.getContent())?0:event.getContent().length());
        adapter.setHideHint(true);
        // Rows 0–5 need no scrolling. For a deeper row, such as focus index 8, the scroll to it is
        // posted 100 ms later instead of running inside this handler.
        if(adapter.getFocusPosition()>5){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.smoothScrollToPosition(adapter.getFocusPosition());
                }
            },100);
        }


    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RemoveWordLineEvent event) {
        adapter.remove(event.getPosition());
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CanSaveEvent event) {
        if(event.isCansave()){
            saveImage.setEnabled(true);
            saveImage.setImageResource(R.mipmap.icon_edit_save_enable);
        }else{
            saveImage.setEnabled(false);
            saveImage.setImageResource(R.mipmap.icon_edit_save_unenable);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // Returns the non-empty lines to the caller and closes the screen
    private void saveAndFinish(boolean isBack){
        // Lines with empty content are dropped. Contents ["a", "", "b"] are returned as ["a",
        // "b"].
        savedWords.clear();
        // When `words` is empty, no result is set and finish is not called, so the screen stays
        // open.
        if(words.size()>0) {
            for (int i = 0; i < words.size(); i++) {
                if(!TextUtils.isEmpty(words.get(i).getContent())) {
                    RecordInfoBean.ItemWordBean wordBean = new RecordInfoBean.ItemWordBean();
                    wordBean.setContent(words.get(i).getContent());
                    savedWords.add(wordBean);
                }
            }
            // `isBack` tells the caller whether the list came from the system back key (true) or
            // the save button (false).
            setResult(100, new Intent().putParcelableArrayListExtra("wordList", (ArrayList<? extends Parcelable>) savedWords).putExtra("isback",isBack));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        saveAndFinish(true);
    }
}

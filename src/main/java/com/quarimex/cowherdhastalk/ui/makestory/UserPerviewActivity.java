/*
 * Builds a preview of a saved story. The local draft found by the intent's piece id gives the
 * cover, title, description and a JSON body, which Gson turns into a TalkBean. Its lines are
 * grouped by scene and passed as rows to MakeStoryAdapter in a vertical RecyclerView. All of this
 * runs once in onCreate.
 */
package com.quarimex.cowherdhastalk.ui.makestory;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.MakeStoryAdapter;
import com.quarimex.cowherdhastalk.bean.NewDataBean;
import com.quarimex.cowherdhastalk.bean.TalkBean;
import com.quarimex.cowherdhastalk.bean.dbtable.MakeStoryTable;
import com.quarimex.cowherdhastalk.dao.MakeStoryDao;
import com.quarimex.cowherdhastalk.utils.FrescoImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Preview of a story just published (extra "piece_id"): the cover, title and description the
 * cover screen kept in the local drafts, then the lines scene by scene as the editor shows them.
 */
public class UserPerviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_perview);
        findViewById(R.id.iv_perview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing extra becomes -1. When no draft matches, the method returns here, so the
        // screen shows only its layout and the working back button.
        List<MakeStoryTable> drafts = MakeStoryDao.quarywithPieceId(this, getIntent().getIntExtra("piece_id", -1));
        if (drafts.isEmpty()) {
            return;
        }
        // If several drafts share the id, only the first one returned is shown.
        MakeStoryTable draft = drafts.get(0);
        FrescoImageLoader.loadImage((SimpleDraweeView) findViewById(R.id.iv_perview_cover), draft.getCover());
        ((TextView) findViewById(R.id.tv_perview_title)).setText(draft.getTitle());
        ((TextView) findViewById(R.id.tv_perview_desc)).setText(draft.getDesc());

        TalkBean talk = new Gson().fromJson(draft.getStoryJson(), TalkBean.class);
        List<NewDataBean> rows = new ArrayList<>();
        // Scenes set the order, and the content order is kept inside each scene. With scenes 1
        // then 2 and lines x(2), y(1), z(2), the rows come out y, x, z. A line whose scene code
        // matches no scene is left out.
        for (TalkBean.Scene scene : talk.mScenes) {
            for (TalkBean.ContentBean line : talk.getContent()) {
                if (line.mSceneCode == scene.mSceneId) {
                    rows.add(NewMakeStoryActivity.row(line, talk.getCharacters()));
                }
            }
        }
        RecyclerView storyList = (RecyclerView) findViewById(R.id.rv_perview);
        storyList.setLayoutManager(new LinearLayoutManager(this));
        MakeStoryAdapter adapter = new MakeStoryAdapter(rows);
        adapter.setActivity(this);
        storyList.setAdapter(adapter);
    }
}

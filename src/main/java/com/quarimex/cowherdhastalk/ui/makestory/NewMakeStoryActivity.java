/*
 * The chat-story editor. It edits one TalkBean (the JSON the reader plays, messenger look, style 3):
 * the characters (the narrator, nameless, always first), the scenes (background image and music)
 * and the lines of each scene. A line is written in StoryEditActivity, which answers with result
 * code 12 for a text line, or with events: ImageLineEvent (pick an image for the line), StickerLineEvent (a
 * sticker) or CharacterSelectedEvent (record a voice call in CallActivity, result code 100).
 * Scenes come back from SceneManagementActivity as SceneData; avatars from the hot avatar library
 * (HotHeadSelectedEvent), from my collection (result code 10) or from the album. "保存" keeps the story
 * as a draft, on the server (read/piecedetail/update, which gives a new story its piece id) and in
 * the local makestory table; "下一步" saves and goes on to StoryCoverActivity to publish, after
 * which a "finishpreview" StringEvent closes this screen.
 * Extras: "model" (a StoryPieceBean row: edit that piece), "category_id", "topic_id" (a string);
 * callers starting a new story pass "db_id" -1.
 */
package com.quarimex.cowherdhastalk.ui.makestory;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.quarimex.cowherdhastalk.GlideImageEngine;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.AddHeadImageAdapter;
import com.quarimex.cowherdhastalk.adapter.MakeStoryAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.bean.ClickZanBean;
import com.quarimex.cowherdhastalk.bean.NewDataBean;
import com.quarimex.cowherdhastalk.bean.ReturnUrl;
import com.quarimex.cowherdhastalk.bean.StoryPieceBean;
import com.quarimex.cowherdhastalk.bean.StringEvent;
import com.quarimex.cowherdhastalk.bean.TalkBean;
import com.quarimex.cowherdhastalk.bean.dbtable.MakeStoryTable;
import com.quarimex.cowherdhastalk.bean.makestory.HeadImageBean;
import com.quarimex.cowherdhastalk.bean.makestory.PieceUpdateBean;
import com.quarimex.cowherdhastalk.dao.MakeStoryDao;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.http.rxvolley.RxVolleyDownloader;
import com.quarimex.cowherdhastalk.http.rxvolley.client.DownloadCallback;
import com.quarimex.cowherdhastalk.makestory.adapter.SceneAdapter;
import com.quarimex.cowherdhastalk.makestory.model.CharacterSelectedEvent;
import com.quarimex.cowherdhastalk.makestory.model.SceneData;
import com.quarimex.cowherdhastalk.makestory.ui.CallActivity;
import com.quarimex.cowherdhastalk.makestory.ui.SceneManagementActivity;
import com.quarimex.cowherdhastalk.model.HeadImageListHolder;
import com.quarimex.cowherdhastalk.model.ImageLineEvent;
import com.quarimex.cowherdhastalk.model.StickerLineEvent;
import com.quarimex.cowherdhastalk.model.HotHeadSelectedEvent;
import com.quarimex.cowherdhastalk.ui.collection.MyCollectionActivity;
import com.quarimex.cowherdhastalk.utils.ToastUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileBatchCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewMakeStoryActivity extends AppCompatActivity implements View.OnClickListener {

    private static final int REQUEST_EDIT = 1;
    private static final int REQUEST_CALL = 2;
    private static final int REQUEST_LINE_IMAGE = 3;
    private static final int REQUEST_AVATAR_IMAGE = 4;
    private static final int REQUEST_COLLECTION = 5;

    /** What a save goes on to once the server has kept the story. */
    private static final int THEN_STAY = 0;
    private static final int THEN_COVER = 1;
    private static final int THEN_FINISH = 2;

    /** Name colours given to new characters in turn. */
    private static final String[] COLORS = {"#FF5C5C", "#3A9EFB", "#1AAD19", "#FF9800", "#9C27B0", "#00BCD4"};

    private final Gson gson = new Gson();
    private TalkBean talk = new TalkBean();
    private List<TalkBean.CharactersBean> characters = new ArrayList<>();
    private List<TalkBean.ContentBean> lines = new ArrayList<>();
    /** The scenes in order, then the add entry (type -1); backs the scene list. */
    private List<TalkBean.Scene> sceneItems = new ArrayList<>();
    /** Scene music names as the music library gave them, by scene id (not kept in the JSON). */
    private Map<Integer, String> bgmNames = new HashMap<>();
    private int currentSceneId;

    /** The rows shown (the current scene's lines) and, for each, its index in lines. */
    private List<NewDataBean> rows = new ArrayList<>();
    private List<Integer> rowLines = new ArrayList<>();
    private List<HeadImageBean> roleChips = new ArrayList<>();

    private SceneAdapter sceneAdapter;
    private AddHeadImageAdapter roleAdapter;
    private MakeStoryAdapter storyAdapter;
    private RecyclerView storyList;

    private int pieceId = -1;
    private int status = -1;
    private int categoryId;
    private String topicId;
    private String title = "";
    private String cover = "";
    private String userId;
    private boolean dirty;

    /** The line being edited (index in lines, -1 to append) and whether to insert above it. */
    private int editPosition = -1;
    private boolean editAbove;
    /** Who speaks the image or call line being made. */
    private int pendingCharacterId;
    /** The call line being re-recorded. */
    private int callPosition = -1;

    /** The character dialog: the character being edited (null for a new one) and its avatar. */
    private AlertDialog roleDialog;
    private TalkBean.CharactersBean editingRole;
    private String roleAvatar = "";
    private ImageView roleAvatarView;
    private EditText roleNameView;
    private RadioButton roleRightView;
    private AlertDialog avatarDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_make_story);
        SharedPreferences prefs = getSharedPreferences("Cookie", MODE_PRIVATE);
        userId = prefs.getString("userId", "");
        categoryId = getIntent().getIntExtra("category_id", -1);
        topicId = getIntent().getStringExtra("topic_id") == null ? "" : getIntent().getStringExtra("topic_id");
        initViews();
        EventBus.getDefault().register(this);

        StoryPieceBean.DataBeanX.DataBean model = getIntent().getParcelableExtra("model");
        if (model == null) {
            showStory(null);
            return;
        }
        // An existing piece: this device's draft of it if there is one, else its JSON from the server.
        pieceId = model.getId();
        status = model.getStatus();
        title = model.getTitle();
        cover = model.getImage_thumbnail();
        List<MakeStoryTable> drafts = MakeStoryDao.quarywithPieceId(this, pieceId);
        if (drafts.size() > 0 && !TextUtils.isEmpty(drafts.get(0).getStoryJson())) {
            showStory(drafts.get(0).getStoryJson());
            return;
        }
        showStory(null);
        String file = new File(getCacheDir(), "piece_" + pieceId + ".json").getPath();
        RxVolleyDownloader.download(file, model.getUrl(), null, new DownloadCallback() {
            @Override
            public void onSuccess(String path) {
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    InputStream in = new FileInputStream(path);
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                    in.close();
                    String json = out.toString("UTF-8");
                    showStory(json);
                    keepDraft(json);
                } catch (Exception e) {
                    ToastUtils.showToast(NewMakeStoryActivity.this, "故事读取失败");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                ToastUtils.showToast(NewMakeStoryActivity.this, "故事读取失败");
            }
        });
    }

    private void initViews() {
        findViewById(R.id.iv_make_back).setOnClickListener(this);
        findViewById(R.id.tv_make_save).setOnClickListener(this);
        findViewById(R.id.tv_make_next).setOnClickListener(this);
        findViewById(R.id.tv_make_add_role).setOnClickListener(this);
        findViewById(R.id.tv_make_add_line).setOnClickListener(this);

        RecyclerView sceneList = (RecyclerView) findViewById(R.id.rv_make_scene);
        sceneList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        sceneAdapter = new SceneAdapter(sceneItems);
        sceneList.setAdapter(sceneAdapter);
        sceneAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TalkBean.Scene scene = sceneItems.get(position);
                if (scene.mType == -1) {
                    openScene(null, -1);
                } else {
                    currentSceneId = scene.mSceneId;
                    showScenes();
                    showLines();
                }
            }
        });
        sceneAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_scene_edit) {
                    openScene(sceneItems.get(position), position);
                } else if (view.getId() == R.id.iv_scene_delete) {
                    deleteScene(position);
                }
            }
        });

        RecyclerView roleList = (RecyclerView) findViewById(R.id.rv_make_role);
        roleList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        roleAdapter = new AddHeadImageAdapter(R.layout.add_head_image_layout, roleChips);
        roleList.setAdapter(roleAdapter);
        roleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The narrator has no name, avatar or side to edit.
                if (position == 0) {
                    ToastUtils.showToast(NewMakeStoryActivity.this, "旁白不能编辑哦");
                } else {
                    showRoleDialog(characters.get(position));
                }
            }
        });

        storyList = (RecyclerView) findViewById(R.id.rv_make_story);
        storyList.setLayoutManager(new LinearLayoutManager(this));
        storyAdapter = new MakeStoryAdapter(rows);
        storyAdapter.setActivity(this);
        storyList.setAdapter(storyAdapter);
        storyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                showLineActions(rowLines.get(position));
            }
        });
        storyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                showLineActions(rowLines.get(position));
            }
        });
    }

    /**
     * Shows a story from its JSON, or a new one (null): the narrator and one empty scene.
     */
    private void showStory(String json) {
        if (json != null) {
            talk = gson.fromJson(json, TalkBean.class);
        }
        characters = talk.getCharacters() == null ? new ArrayList<TalkBean.CharactersBean>() : talk.getCharacters();
        lines = talk.getContent() == null ? new ArrayList<TalkBean.ContentBean>() : talk.getContent();
        // The line editor takes the first character for the narrator.
        if (characters.isEmpty() || !TextUtils.isEmpty(characters.get(0).getName())) {
            TalkBean.CharactersBean narrator = new TalkBean.CharactersBean();
            narrator.setId(newCharacterId());
            narrator.setName("");
            narrator.setColor("#333333");
            characters.add(0, narrator);
        }
        sceneItems.clear();
        if (talk.mScenes != null && talk.mScenes.size() > 0) {
            sceneItems.addAll(talk.mScenes);
        } else {
            // A story without scenes becomes one scene holding all its lines.
            TalkBean.Scene scene = newScene(1, talk.getBg(), talk.getBgm() == null ? "" : talk.getBgm().getUrl());
            sceneItems.add(scene);
            for (TalkBean.ContentBean line : lines) {
                line.mSceneCode = scene.mSceneId;
            }
        }
        TalkBean.Scene add = new TalkBean.Scene();
        add.mType = -1;
        sceneItems.add(add);
        currentSceneId = sceneItems.get(0).mSceneId;
        showScenes();
        showRoles();
        showLines();
    }

    private TalkBean.Scene newScene(int id, String bg, String bgm) {
        TalkBean.Scene scene = new TalkBean.Scene();
        scene.mSceneId = id;
        scene.mSceneName = "场景" + id;
        scene.mSceneBg = bg;
        scene.mSceneBgm = new TalkBean.SceneBgm();
        scene.mSceneBgm.mSceneBgmUrl = bgm;
        return scene;
    }

    /** The scenes without the add entry. */
    private List<TalkBean.Scene> scenes() {
        return new ArrayList<>(sceneItems.subList(0, sceneItems.size() - 1));
    }

    /** Marks the current scene; only scenes after the first can be deleted. */
    private void showScenes() {
        for (int i = 0; i < sceneItems.size() - 1; i++) {
            TalkBean.Scene scene = sceneItems.get(i);
            scene.mType = i == 0 ? 1 : 2;
            scene.mStatus = scene.mSceneId == currentSceneId ? 1 : 0;
        }
        sceneAdapter.notifyDataSetChanged();
    }

    private void showRoles() {
        roleChips.clear();
        roleChips.addAll(headImages());
        roleAdapter.notifyDataSetChanged();
    }

    /** The characters as the line editor lists them. */
    private List<HeadImageBean> headImages() {
        List<HeadImageBean> heads = new ArrayList<>();
        for (TalkBean.CharactersBean character : characters) {
            HeadImageBean head = new HeadImageBean();
            head.setId(character.getId());
            head.setName(character.getName());
            head.setImg(character.getImg());
            head.setColor(character.getColor());
            head.setRight(character.isRight());
            heads.add(head);
        }
        return heads;
    }

    private void showLines() {
        rows.clear();
        rowLines.clear();
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).mSceneCode == currentSceneId) {
                rows.add(row(lines.get(i), characters));
                rowLines.add(i);
            }
        }
        storyAdapter.notifyDataSetChanged();
    }

    /**
     * One line as the preview list shows it, typed as the reader types messenger-look lines:
     * right-side characters 102, the nameless narrator 4, the others 103.
     */
    static NewDataBean row(TalkBean.ContentBean line, List<TalkBean.CharactersBean> characters) {
        TalkBean.CharactersBean character = characterOf(line.getC(), characters);
        NewDataBean row = new NewDataBean();
        row.setItemType(character.isRight() ? 102 : TextUtils.isEmpty(character.getName()) ? 4 : 103);
        row.setName(character.getName());
        row.setColor(TextUtils.isEmpty(character.getColor()) ? "#333333" : character.getColor());
        row.setHeadImage(character.getImg());
        row.setContent(line.getD());
        row.setImg(line.getImg());
        row.mExtensionType = line.mExtensionType;
        return row;
    }

    static TalkBean.CharactersBean characterOf(int id, List<TalkBean.CharactersBean> characters) {
        for (TalkBean.CharactersBean character : characters) {
            if (character.getId() == id) {
                return character;
            }
        }
        return null;
    }

    private int newCharacterId() {
        int id = 0;
        for (TalkBean.CharactersBean character : characters) {
            id = Math.max(id, character.getId() + 1);
        }
        return id;
    }

    private int indexOfCharacter(int id) {
        for (int i = 0; i < characters.size(); i++) {
            if (characters.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_make_back:
                onBackPressed();
                break;
            case R.id.tv_make_save:
                save(THEN_STAY);
                break;
            case R.id.tv_make_next:
                save(THEN_COVER);
                break;
            case R.id.tv_make_add_role:
                showRoleDialog(null);
                break;
            case R.id.tv_make_add_line:
                editLine(-1, false);
                break;
            case R.id.rl_select_bottom:
            case R.id.tv_cancel:
                avatarDialog.dismiss();
                break;
            case R.id.rl_select_photo:
                avatarDialog.dismiss();
                pickImage(REQUEST_AVATAR_IMAGE);
                break;
            case R.id.rl_select_collect:
                avatarDialog.dismiss();
                startActivityForResult(new Intent(this, MyCollectionActivity.class), REQUEST_COLLECTION);
                break;
            case R.id.rl_select_hot:
                avatarDialog.dismiss();
                startActivity(new Intent(this, HotHeadActivity.class));
                break;
        }
    }

    /**
     * Opens the line editor on a line (index in lines; -1 appends to the current scene), to
     * change it or, with above, to insert a new line before it. The characters follow by event
     * once the editor has registered.
     */
    private void editLine(int position, boolean above) {
        editPosition = position;
        editAbove = above;
        int characterId;
        if (position != -1) {
            characterId = lines.get(position).getC();
        } else if (rowLines.size() > 0) {
            characterId = lines.get(rowLines.get(rowLines.size() - 1)).getC();
        } else {
            characterId = characters.get(0).getId();
        }
        TalkBean.ContentBean line = position == -1 ? null : lines.get(position);
        startActivityForResult(new Intent(this, StoryEditActivity.class)
                .putExtra("changeContent", line == null ? "" : line.getD())
                .putExtra("isAbove", above)
                .putExtra("dataId", characterId)
                .putExtra("headImagePosition", indexOfCharacter(characterId)), REQUEST_EDIT);
        final List<HeadImageBean> heads = headImages();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new HeadImageListHolder(heads));
            }
        }, 500);
    }

    private void showLineActions(final int position) {
        final TalkBean.ContentBean line = lines.get(position);
        new AlertDialog.Builder(this)
                .setItems(new String[]{"编辑", "在上方插入", "删除"}, (dialog, which) -> {
                    if (which == 0) {
                        if (line.mExtensionType == 1) {
                            // A call line is re-recorded from its recording.
                            TalkBean.CharactersBean character = characterOf(line.getC(), characters);
                            callPosition = position;
                            CallActivity.startPlayback(this, 2, REQUEST_CALL, line.mExtensionValue, character.getName(), character.getImg());
                        } else {
                            editLine(position, false);
                        }
                    } else if (which == 1) {
                        editLine(position, true);
                    } else {
                        lines.remove(position);
                        dirty = true;
                        showLines();
                    }
                })
                .show();
    }

    /**
     * Puts a new line where the line editor was opened: appended, inserted above the edited
     * line, or in its place.
     */
    private void applyLine(TalkBean.ContentBean line, boolean above) {
        if (editPosition == -1) {
            line.mSceneCode = currentSceneId;
            lines.add(line);
        } else {
            line.mSceneCode = lines.get(editPosition).mSceneCode;
            if (above) {
                lines.add(editPosition, line);
            } else {
                lines.set(editPosition, line);
            }
        }
        dirty = true;
        showLines();
        if (editPosition == -1) {
            storyList.scrollToPosition(rows.size() - 1);
        }
    }

    private TalkBean.ContentBean newLine(int characterId, String text, String img) {
        TalkBean.ContentBean line = new TalkBean.ContentBean();
        line.setC(characterId);
        line.setD(text);
        line.setImg(img);
        return line;
    }

    /*一张图片作为对话*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImageLineEvent event) {
        pendingCharacterId = event.getCharacterId();
        editAbove = event.isAbove();
        pickImage(REQUEST_LINE_IMAGE);
    }

    /*一个表情作为对话*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StickerLineEvent sticker) {
        applyLine(newLine(sticker.getCharacterId(), "", sticker.getStickerUrl()), sticker.isAbove());
    }

    /*录一段来电*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CharacterSelectedEvent character) {
        pendingCharacterId = character.id;
        callPosition = -1;
        CallActivity.startNewCall(this, 0, editPosition == -1 || editAbove, character.name, character.img, REQUEST_CALL);
    }

    /*场景设置*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SceneData data) {
        TalkBean.Scene scene;
        if (data.type == -1) {
            int id = 0;
            for (TalkBean.Scene s : scenes()) {
                id = Math.max(id, s.mSceneId);
            }
            scene = newScene(id + 1, data.bg, data.bgm);
            sceneItems.add(sceneItems.size() - 1, scene);
            currentSceneId = scene.mSceneId;
        } else {
            scene = sceneItems.get(data.type);
            scene.mSceneBg = data.bg;
            scene.mSceneBgm.mSceneBgmUrl = data.bgm;
        }
        bgmNames.put(scene.mSceneId, data.bgmName);
        dirty = true;
        showScenes();
        showLines();
    }

    /*热门头像库选中的头像*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HotHeadSelectedEvent avatar) {
        setRoleAvatar(avatar.getAvatarUrl(), avatar.getAvatarName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StringEvent event) {
        // The story has been published: the cover screen has opened its preview.
        if ("finishpreview".equals(event.getMsg())) {
            finish();
        }
    }

    /**
     * Opens the scene screen on a scene (its position in the list), or for a new scene (null, -1).
     */
    private void openScene(TalkBean.Scene scene, int position) {
        Intent intent = new Intent(this, SceneManagementActivity.class).putExtra("type", position);
        if (scene != null) {
            intent.putExtra("bg", scene.mSceneBg)
                    .putExtra("bgm", scene.mSceneBgm.mSceneBgmUrl)
                    .putExtra("bgm_name", bgmNames.get(scene.mSceneId));
        }
        startActivity(intent);
    }

    /** Deletes a scene and its lines. */
    private void deleteScene(final int position) {
        new AlertDialog.Builder(this)
                .setMessage("删除场景会同时删除场景中的对话，确定删除吗？")
                .setPositiveButton("删除", (dialog, which) -> {
                    TalkBean.Scene scene = sceneItems.remove(position);
                    for (int i = lines.size() - 1; i >= 0; i--) {
                        if (lines.get(i).mSceneCode == scene.mSceneId) {
                            lines.remove(i);
                        }
                    }
                    if (currentSceneId == scene.mSceneId) {
                        currentSceneId = sceneItems.get(0).mSceneId;
                    }
                    dirty = true;
                    showScenes();
                    showLines();
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * The character dialog: avatar, name and side, for a new character (null) or one to change.
     */
    private void showRoleDialog(TalkBean.CharactersBean role) {
        editingRole = role;
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_make_role, null);
        roleAvatarView = (ImageView) view.findViewById(R.id.iv_role_avatar);
        roleNameView = (EditText) view.findViewById(R.id.et_role_name);
        roleRightView = (RadioButton) view.findViewById(R.id.rb_role_right);
        RadioButton leftView = (RadioButton) view.findViewById(R.id.rb_role_left);
        roleAvatar = role == null ? "" : role.getImg();
        showRoleAvatar();
        if (role != null) {
            roleNameView.setText(role.getName());
        }
        if (role != null && role.isRight()) {
            roleRightView.setChecked(true);
        } else {
            leftView.setChecked(true);
        }
        roleAvatarView.setOnClickListener(v -> showAvatarDialog());
        view.findViewById(R.id.tv_role_cancel).setOnClickListener(v -> roleDialog.dismiss());
        view.findViewById(R.id.tv_role_confirm).setOnClickListener(v -> saveRole());
        roleDialog = new AlertDialog.Builder(this).setView(view).create();
        roleDialog.show();
    }

    private void saveRole() {
        String name = roleNameView.getText().toString().trim();
        // A nameless character would read as the narrator.
        if (name.isEmpty()) {
            ToastUtils.showToast(this, "请输入角色名");
            return;
        }
        TalkBean.CharactersBean role = editingRole;
        if (role == null) {
            role = new TalkBean.CharactersBean();
            role.setId(newCharacterId());
            role.setColor(COLORS[(characters.size() - 1) % COLORS.length]);
            characters.add(role);
        }
        role.setName(name);
        role.setImg(roleAvatar);
        role.setRight(roleRightView.isChecked());
        roleDialog.dismiss();
        dirty = true;
        showRoles();
        showLines();
    }

    private void showRoleAvatar() {
        if (TextUtils.isEmpty(roleAvatar)) {
            roleAvatarView.setImageResource(R.mipmap.icon_empty_head);
        } else {
            Glide.with(getApplicationContext()).load(roleAvatar).into(roleAvatarView);
        }
    }

    /** An avatar for the open character dialog; its name fills an empty name field. */
    private void setRoleAvatar(String url, String name) {
        if (roleDialog == null || !roleDialog.isShowing() || TextUtils.isEmpty(url)) {
            return;
        }
        roleAvatar = url;
        showRoleAvatar();
        if (roleNameView.getText().toString().trim().isEmpty() && !TextUtils.isEmpty(name)) {
            roleNameView.setText(name);
        }
    }

    /**
     * Where the avatar comes from: the album, my collection or the hot avatar library.
     */
    private void showAvatarDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_type, null);
        ((TextView) view.findViewById(R.id.tv_hot)).setText("热门头像库");
        view.findViewById(R.id.rl_select_bottom).setOnClickListener(this);
        view.findViewById(R.id.rl_select_photo).setOnClickListener(this);
        view.findViewById(R.id.rl_select_collect).setOnClickListener(this);
        view.findViewById(R.id.rl_select_hot).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        avatarDialog = new AlertDialog.Builder(this).create();
        avatarDialog.show();
        avatarDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        avatarDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = avatarDialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        avatarDialog.getWindow().setAttributes(lp);
        avatarDialog.getWindow().setContentView(view);
    }

    private void pickImage(int requestCode) {
        Matisse.from(this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                .countable(true)
                .maxSelectable(1)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.quarimex.cowherdhastalk.fileprovider"))
                .restrictOrientation(-1)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideImageEngine())
                .forResult(requestCode);
    }

    /**
     * Compresses a picked picture (a GIF goes as it is), uploads it and uses its URL for what it
     * was picked for.
     */
    private void uploadImage(final String path, final int requestCode) {
        if (path.contains(".gif")) {
            uploadImage(new File(path), requestCode);
            return;
        }
        Tiny.getInstance().source(new String[]{path}).batchAsFile().withOptions(new Tiny.FileCompressOptions())
                .batchCompress(new FileBatchCallback() {
                    @Override
                    public void callback(boolean isSuccess, String[] outfile, Throwable t) {
                        uploadImage(new File(isSuccess ? outfile[0] : path), requestCode);
                    }
                });
    }

    private void uploadImage(File file, final int requestCode) {
        List<File> files = new ArrayList<>();
        files.add(file);
        ApiClient.getInstance().uploadImages(files, new JsonResponseCallback<ReturnUrl>() {
            @Override
            public void onResult(ReturnUrl returnUrl) {
                if (returnUrl.getResult() != 0 || returnUrl.getData() == null || returnUrl.getData().isEmpty()) {
                    ToastUtils.showToast(NewMakeStoryActivity.this, "图片上传失败");
                    return;
                }
                String url = returnUrl.getData().get(0);
                if (requestCode == REQUEST_LINE_IMAGE) {
                    applyLine(newLine(pendingCharacterId, "", url), editAbove);
                } else {
                    setRoleAvatar(url, "");
                    // An uploaded avatar also goes into my collection.
                    ApiClient.getInstance().addAvatarCollection(url, roleNameView.getText().toString().trim(), new JsonResponseCallback<ClickZanBean>() {
                        @Override
                        public void onResult(ClickZanBean bean) {
                        }

                        @Override
                        public void onError(int errorNo, String strMsg) {
                        }
                    });
                }
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                ToastUtils.showToast(NewMakeStoryActivity.this, "图片上传失败");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_EDIT && resultCode == 12) {
            applyLine(newLine(data.getIntExtra("charctId", 0), data.getStringExtra("content"), ""),
                    data.getBooleanExtra("isAboveInsert", false));
        } else if (requestCode == REQUEST_CALL && resultCode == 100) {
            String url = data.getStringExtra("record_url");
            if (data.getBooleanExtra("edit", false)) {
                lines.get(callPosition).mExtensionValue = url;
                dirty = true;
            } else {
                TalkBean.ContentBean line = newLine(pendingCharacterId, "", "");
                line.mExtensionType = 1;
                line.mExtensionValue = url;
                applyLine(line, editAbove);
            }
        } else if ((requestCode == REQUEST_LINE_IMAGE || requestCode == REQUEST_AVATAR_IMAGE) && resultCode == Activity.RESULT_OK) {
            List<String> paths = Matisse.obtainPathResult(data);
            if (paths != null && paths.size() > 0) {
                uploadImage(paths.get(0), requestCode);
            }
        } else if (requestCode == REQUEST_COLLECTION && resultCode == 10) {
            setRoleAvatar(data.getStringExtra("HeadUrl"), data.getStringExtra("HeadName"));
        }
    }

    /**
     * The story as the reader reads it: messenger look, the first scene's background and music
     * for the whole story.
     */
    private String storyJson() {
        List<TalkBean.Scene> scenes = scenes();
        TalkBean.Scene first = scenes.get(0);
        talk.setStyle(3);
        talk.setCharacters(characters);
        talk.setContent(lines);
        talk.mScenes = scenes;
        talk.setBg(first.mSceneBg);
        TalkBean.BgmBean bgm = null;
        if (!TextUtils.isEmpty(first.mSceneBgm.mSceneBgmUrl)) {
            bgm = new TalkBean.BgmBean();
            bgm.setUrl(first.mSceneBgm.mSceneBgmUrl);
        }
        talk.setBgm(bgm);
        return gson.toJson(talk);
    }

    /**
     * Keeps the story on the server (a new story gets its piece id there) and in the local
     * drafts, then goes on as then says.
     */
    private void save(final int then) {
        if (lines.isEmpty()) {
            ToastUtils.showToast(this, "请先添加对话");
            return;
        }
        final String json = storyJson();
        if (pieceId != -1) {
            keepDraft(json);
        }
        int topic = 0;
        try {
            topic = Integer.parseInt(topicId);
        } catch (NumberFormatException e) {
            // no topic
        }
        ApiClient.getInstance().updatePieceDetail(pieceId, topic, json, new JsonResponseCallback<PieceUpdateBean>() {
            @Override
            public void onResult(PieceUpdateBean bean) {
                if (bean.getResult() == 1004) {
                    ToastUtils.showToast(NewMakeStoryActivity.this, "用户验证过期,请退出重新登录");
                    return;
                }
                if (bean.getResult() != 0) {
                    ToastUtils.showToast(NewMakeStoryActivity.this, "保存失败");
                    return;
                }
                if (pieceId == -1) {
                    pieceId = bean.getData().getPiece_id();
                    keepDraft(json);
                }
                dirty = false;
                if (then == THEN_COVER) {
                    startActivity(new Intent(NewMakeStoryActivity.this, StoryCoverActivity.class)
                            .putExtra("piece_id", pieceId)
                            .putExtra("category_id", categoryId)
                            .putExtra("status", status)
                            .putExtra("topic_id", topicId));
                } else if (then == THEN_FINISH) {
                    finish();
                } else {
                    ToastUtils.showToast(NewMakeStoryActivity.this, "已保存到草稿");
                }
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                ToastUtils.showToast(NewMakeStoryActivity.this, "保存失败,请检查网络");
            }
        });
    }

    /** The local draft of this piece: its JSON, kept under the piece id. */
    private void keepDraft(String json) {
        if (MakeStoryDao.quarywithPieceId(this, pieceId).isEmpty()) {
            MakeStoryDao.add(new MakeStoryTable(cover, "", pieceId, "", json, title, System.currentTimeMillis(), userId, categoryId), this);
        } else {
            MakeStoryDao.updateStoryJson(this, pieceId, json);
        }
    }

    @Override
    public void onBackPressed() {
        if (!dirty) {
            finish();
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage("是否保存到草稿？")
                .setPositiveButton("保存", (dialog, which) -> save(THEN_FINISH))
                .setNegativeButton("不保存", (dialog, which) -> finish())
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

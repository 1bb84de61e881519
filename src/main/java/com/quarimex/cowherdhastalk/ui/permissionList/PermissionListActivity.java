/*
 * Shows three switch-style buttons whose background images reflect whether the storage, camera and
 * audio permissions are currently granted, plus a close icon and a privacy description, each
 * handled by its own click-listener class. `startPermissionRequest` opens the system permission
 * settings screen under this activity's own request code. When that screen returns,
 * `onActivityResult` matches the code and re-reads the permissions so the switches match what the
 * user changed. `openWebPage` launches `ShowWebActivity` for a given URL. Both of these methods
 * are package-private, so the listener classes in this package can call them.
 */
package com.quarimex.cowherdhastalk.ui.permissionList;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.ui.ShowWebActivity;
import com.quarimex.cowherdhastalk.utils.PermissionUtils;
import com.quarimex.core.permissions.util.PermissionSettings;
import com.quarimex.core.permissions.util.PermissionStatus;

/**
 * 权限列表界面
 */
public class PermissionListActivity extends AppCompatActivity {

    /**
     * A fixed request code derived from this class, so results from the settings screen can be
     * told apart from other activity results.
     */
    private final int requestCode = PermissionUtils.generateRequestCode(PermissionListActivity.class, 0);


    private TextView descriptionView;
    private TextView storageButton;
    private TextView cameraButton;
    private TextView audioButton;
    private ImageView closeImageView;

    /**
     * 初始化View
     */
    private void initViews() {

        descriptionView = (TextView) findViewById(R.id.description_textView);
        cameraButton = (TextView) findViewById(R.id.camera_button);
        audioButton = (TextView) findViewById(R.id.audio_button);
        descriptionView = (TextView) findViewById(R.id.description_textView);

        storageButton = (TextView) findViewById(R.id.storage_button);

        closeImageView = (ImageView) findViewById(R.id.close_imageView);
        // Each listener is given the activity itself, so it can reach the package-private methods
        // below.
        closeImageView.setOnClickListener(new ImageViewClickListener(this));

        //文件读写权限开关点击
        storageButton.setOnClickListener(new StorageButtonClickListener(this));
        //相机权限开关点击
        cameraButton.setOnClickListener(new CameraButtonClickListener(this));
        //录音权限开关点击
        audioButton.setOnClickListener(new AudioButtonClickListener(this));
        //底部关于隐私的描述点击
        descriptionView.setOnClickListener(new DescriptionClickListener(this));

        // Runs last because it writes to the button fields assigned above; the switches show the
        // current grants from the first frame.
        refreshSwitchStates();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before `initViews`, since `findViewById` returns null until the layout is set.
        setContentView(R.layout.activity_permission_switch);
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are ignored and leave the switches as they were.
        if (requestCode == this.requestCode) {
            refreshSwitchStates();
        }
    }

    final void startPermissionRequest() {
        //开启权限设置界面，返回后刷新开关状态
        Intent intent = PermissionSettings.getSettingsIntent(this);
        startActivityForResult(intent, this.requestCode);
    }

    private void refreshSwitchStates() {
        // Each state is read fresh on every refresh and never cached, so the switches always
        // follow the latest grants.
        boolean storageGranted = PermissionStatus.hasStorage(this);
        boolean cameraGranted = PermissionStatus.hasCamera(this);

        boolean audioGranted = PermissionStatus.hasAudio(this);

        //---------------设置文件读写权限图片打开还是关闭-----------------//
        storageButton.setBackgroundResource(storageGranted ? R.mipmap.icon_switch_open : R.mipmap.icon_switch_close);
        //---------------设置相机权限图片打开还是关闭-----------------//
        cameraButton.setBackgroundResource(cameraGranted ? R.mipmap.icon_switch_open : R.mipmap.icon_switch_close);
        //---------------设置录音权限图片打开还是关闭-----------------//
        audioButton.setBackgroundResource(audioGranted ? R.mipmap.icon_switch_open : R.mipmap.icon_switch_close);
    }


    /**
     * Opens a web page in ShowWebActivity
     */
    final void openWebPage(String url, String title) {
        // Start failures, such as a missing activity, are only printed, so a failed open leaves
        // the user on this screen.
        try {
            Intent intent = new Intent(this, ShowWebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title_bar", false);
            // `isEmpty` is true for both null and "", so `openWebPage(url, null)` sends only the
            // url and `title_bar` extras.
            if (!TextUtils.isEmpty(title)) {
                intent.putExtra("title", title);
            }
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Keeps an offline bundle of web resources in the app's files directory in step with a server
 * version. checkForUpdates compares the server's version number with the one in the local config
 * file and, if the server's is newer, downloads an incremental patch. The shared listener then
 * chains the steps by file name: patch.zip fetches the new config, and config patches
 * offlinefile.zip and checks its MD5, then either unpacks it or falls back to a full download that
 * is unpacked on completion. checkForUpdates must set appContext before any callback runs, and
 * prepareLocalVersion fills offlineConfig.
 */
package com.quarimex.cowherdhastalk;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.skywds.android.bsdiffpatch.JniApi;
import com.quarimex.cowherdhastalk.bean.OfflineConfigBean;
import com.quarimex.cowherdhastalk.bean.OfflineVersionBean;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.utils.DownloadUtils;
import com.quarimex.cowherdhastalk.utils.FileUtils;
import com.quarimex.cowherdhastalk.utils.StorageUtils;
import com.quarimex.cowherdhastalk.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class OfflineUpdater {

    public final static String offlineFileName = "offlinefile";
    /**
     * Set by checkForUpdates; every path the listener and prepareLocalVersion build sits under
     * this context's files directory.
     */
    private Context appContext;

    /**
     * 下载到 files 目录下的 config、offlinefile.zip、patch.zip 完成后分别处理
     */
    public final FileDownloadListener downloadListener = new FileDownloadListener() {
        @Override
        protected void pending(BaseDownloadTask task, int soFar, int total) {
            Log.e("123456","pending");
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFar, int total) {

        }

        @Override
        protected void completed(BaseDownloadTask task) {
            Log.e("123456",task.getFilename());
            Log.e("123456",task.getPath());
            Log.e("123456",task.getTargetFilePath());
            Log.e("123456",task.getUrl());
            // Base file for the patch. If it is missing, it is first restored from the assets and
            // unpacked so the patch has something to apply to.
            File add_offline = new File(appContext.getFilesDir().getAbsolutePath() + java.io.File.separator + "offlinefile.zip");
            // Dispatch is by target file name, so each of the three downloads started with this
            // listener reaches its own branch.
            if ("config".equals(task.getFilename())) {
                try {
                    if (!add_offline.exists()) {
                        try {
                            FileUtils.copyAssetFile(appContext.getApplicationContext(), "offlinefile.zip", appContext.getFilesDir().toString() + "/offlinefile.zip");
                            File to = appContext.getFilesDir();
                            FileUtils.unzip(new FileInputStream(appContext.getFilesDir().toString() + "/offlinefile.zip"), to);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // bspatch增量更新
                    int result = JniApi.bspatch(appContext
                                    .getFilesDir()
                                    .getAbsolutePath()
                                    + java.io.File.separator
                                    + "offlinefile.zip",
                            appContext
                                    .getFilesDir()
                                    .getAbsolutePath()
                                    + java.io.File.separator+"offlinefile.zip",appContext.getFilesDir().getAbsolutePath()+java.io.File.separator+"patch.zip");
                    // bspatch is given the offlinefile.zip path twice plus the patch.zip path; a
                    // return of 0 counts as success and any other value as failure.
                    if (result == 0) {
                        // prepareLocalVersion re-reads the config that was just downloaded, so
                        // offlineConfig holds the MD5 that the patched zip must match.
                        String bspatch_md5 = FileUtils.getFileMd5(appContext.getFilesDir().getAbsolutePath()+java.io.File.separator+"offlinefile.zip");
                        prepareLocalVersion();
                        Log.e("123456",String.valueOf(bspatch_md5));
                        Log.e("123456",offlineConfig.getMd5());
                        // An empty or mismatched MD5 discards the patched zip in favour of a full
                        // download to the same path; its completion lands in the offlinefile.zip
                        // branch below.
                        if (StringUtils.isEmpty(bspatch_md5) || !bspatch_md5.equals(offlineConfig.getMd5())) {
                            Log.e("123456","md5");
                            DownloadUtils.Downloader.download(ApiClient.BASE_URL + "read/h5-resource/offlinefile/get",
                                    appContext.getFilesDir().getAbsolutePath() + "/offlinefile.zip", 0, true, true, downloadListener);
                        } else {
                            // The verified zip is unpacked into the files directory, where the
                            // offlinefile folder lives.
                            File to = appContext.getFilesDir();
                            FileUtils.unzip(new FileInputStream(appContext.getFilesDir().toString() + "/offlinefile.zip"), to);
                        }
                    } else {
                        Log.e("123456","bspatch->" + result);
                        //离线增量更新失败,重下离线文件
                        DownloadUtils.Downloader.download(ApiClient.BASE_URL + "read/h5-resource/offlinefile/get", appContext.getFilesDir().getAbsolutePath() + "/offlinefile.zip", 0, true, true, downloadListener);
                    }

                } catch (Exception e) {
                    // Any failure here, including an unreadable zip, is only logged and no retry
                    // is started.
                    e.printStackTrace();
                }
            } else if ("offlinefile.zip".equals(task.getFilename())) {
                try {
                    File to = appContext.getFilesDir();
                    FileUtils.unzip(new FileInputStream(appContext.getFilesDir().toString() + "/offlinefile.zip"), to);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if ("patch.zip".equals(task.getFilename())) {
                try {
                    //增量包下载完成,接着下载最新配置
                    DownloadUtils.Downloader.download(ApiClient.BASE_URL + "read/h5-resource/config/get", appContext.getFilesDir().toString() + "/config", 0, true, true, downloadListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            // Failed downloads are only logged, so the chain stops at the step that failed.
            e.printStackTrace();
            Log.e("123456","error->"+task.getFilename());
            Log.e("123456","error->"+e.getLocalizedMessage());
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            Log.e("123456","warn");
        }

    };

    /**
     * Must run before any download completes, since the listener reads appContext.
     */
    public void checkForUpdates(Context context) {
        appContext = context;

        ApiClient.getInstance().getH5VersionInfo(new JsonResponseCallback<OfflineVersionBean>() {
            @Override
            public void onResult(OfflineVersionBean response) {
                // A result of 0 marks a successful answer, with getData() as the server version.
                // For example, local 3 and server 5 request the patch for local_version_code=3. A
                // local -1 skips the update.
                if (response.getResult() == 0) {
                    int currentOfflineVersion = prepareLocalVersion();
                    if (currentOfflineVersion != -1 && response.getData() > currentOfflineVersion) {
                        downloadPatch(currentOfflineVersion);
                    }
                    Log.e("123456",Thread.currentThread().getName());
                }


            }

            @Override
            public void onError(int code, String msg) {
            }
        });

    }

    /**
     * The server picks the patch from the local version passed in the query string; the patch is
     * saved as patch.zip in the files directory.
     */
    private void downloadPatch(int localVersion) {
        DownloadUtils.Downloader.download(ApiClient.BASE_URL + "read/h5-resource/increment/get?local_version_code=" + localVersion, appContext.getFilesDir().getAbsolutePath() + "/patch.zip", 0, true, true, downloadListener);
    }

    /**
     * Set only when the config parses with at least one entry, and holds that first entry; the
     * listener checks its MD5.
     */
    private OfflineConfigBean.DataBean offlineConfig;

    /**
     * Makes sure a config file exists, restoring it and, if needed, the bundle from the assets,
     * then returns the first config entry's version code. Returns -1 in three cases: the
     * offlinefile path is a non-directory that cannot be deleted, the config has no entries, or
     * parsing fails.
     */
    private int prepareLocalVersion() {
        File add_offline = new File(appContext.getFilesDir().getAbsolutePath() + File.separator + "offlinefile.zip");
        //原offlinefile文件夹为目前所使用的离线文件 新的离线文件下载到offlinefile.zip
        File skywds = new File(appContext.getFilesDir().getAbsolutePath() + File.separator + "offlinefile");
        File skywdsConfig = new File(appContext.getFilesDir().getAbsolutePath() + File.separator + "config");
        // Only a missing config triggers restoration from the assets; an existing config is read
        // as it stands.
        if (!StorageUtils.isFileExistsSafe(skywdsConfig)) {
            if (!StorageUtils.isFileExistsSafe(skywds)) {
                if (!StorageUtils.isFileExistsSafe(add_offline)) {
                    FileUtils.copyAssetFile(appContext, "offlinefile.zip", appContext.getFilesDir().toString() + "/offlinefile.zip");
                }
                // the bundle (the one shipped in the assets on a first start) is unpacked for ShowWebActivity to serve
                try {
                    File to = appContext.getFilesDir();
                    FileUtils.unzip(new FileInputStream(appContext.getFilesDir().toString() + "/offlinefile.zip"), to);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // An existing offlinefile directory is left alone, while a plain file with that
                // name is deleted.
                if (!skywds.isDirectory() && !skywds.delete()) {
                    //如果skywds不是文件夹 且删除不成功 返回
                    return -1;
                }

            }
            // The asset config is copied after the bundle handling in both branches.
            FileUtils.copyAssetFile(appContext, "config", appContext.getFilesDir().toString() + "/config");
        }

        if (skywdsConfig.exists()) {
            try {
                String configJson = StorageUtils.readFileText(skywdsConfig);
                Gson gson = new Gson();
                OfflineConfigBean offlineConfigBean = gson.fromJson(configJson, OfflineConfigBean.class);
                List<OfflineConfigBean.DataBean> offlineList = offlineConfigBean.getData();
                // Only the first entry is used; an empty or missing list falls through to -1.
                if (null != offlineList && offlineList.size() > 0) {
                    offlineConfig = offlineList.get(0);
                    return offlineList.get(0).getVersionCode();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // An unreadable config is deleted, so the next call copies the one from the assets
                // again.
                org.apache.commons.io.FileUtils.deleteQuietly(skywdsConfig);
                return -1;
            }
        }
        return -1;
    }

}

/*
 * Tracks the login data sync status reported by the NIM SDK and holds callbacks until sync ends.
 * observeSync registers the status observer. awaitSync either answers at once or queues a callback
 * and arms a ten-second timeout. notifySyncDone is reached on SYNC_COMPLETED or on timeout; it
 * runs every queued callback and resets the state, which is shared through the getInstance holder.
 */
package com.quarimex.cowherdhastalk.login;

import android.os.Handler;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;

import java.util.ArrayList;
import java.util.List;

public class LoginSyncManager {

    private static final String TAG = LoginSyncManager.class.getSimpleName();
    private LoginSyncStatus syncStatus = LoginSyncStatus.NO_BEGIN;
    private Handler handler;
    private List<Observer<Void>> observers = new ArrayList<Observer<Void>>();
    private Runnable timeoutTask;
    private static final int SYNC_TIMEOUT_SECONDS = 10;

    public void reset() {
        this.syncStatus = LoginSyncStatus.NO_BEGIN;
        observers.clear();
    }

    Observer<LoginSyncStatus> syncStatusObserver = new Observer<LoginSyncStatus>() {

        @Override
        public void onEvent(LoginSyncStatus status) {
            // The status is stored before branching so that awaitSync and the timeout task can see
            // it; BEGIN_SYNC only records it.
            syncStatus = status;
            if (status == LoginSyncStatus.BEGIN_SYNC) {
                return;
            } else if (status == LoginSyncStatus.SYNC_COMPLETED) {
                notifySyncDone(false);
            }

        }
    };

    public void observeSync(boolean register) {
        NIMClient.getService(AuthServiceObserver.class).observeLoginSyncDataStatus(syncStatusObserver, register);
    }


    public boolean awaitSync(Observer<Void> callback) {
        // Before sync starts or after it completes there is nothing to wait for, so the caller
        // proceeds and no callback is kept.
        if (syncStatus == LoginSyncStatus.NO_BEGIN || syncStatus == LoginSyncStatus.SYNC_COMPLETED) {
            return true;
        } else {
            if (!observers.contains(callback)) {
                observers.add(callback);
            }
            if (handler == null) {
                // new Handler() binds to the calling thread's Looper, so the first waiting call
                // must come from a Looper thread, and the timeout then runs there.
                handler = new Handler();
            }
            if (timeoutTask == null) {
                timeoutTask = new Runnable() {
                    @Override
                    public void run() {
                        if (syncStatus == LoginSyncStatus.BEGIN_SYNC) {
                            notifySyncDone(true);
                        }
                    }
                };
            }
            // Removing the task first makes each call restart the window: 10 * 1000 = 10000 ms
            // from the latest awaitSync.
            handler.removeCallbacks(timeoutTask);
            handler.postDelayed(timeoutTask, SYNC_TIMEOUT_SECONDS * 1000);

            return false;
        }

    }

    private void notifySyncDone(boolean timeout) {
        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
        }
        for (Observer<Void> observer : observers) {
            observer.onEvent(null);
        }
        reset();
    }

    public static LoginSyncManager getInstance(){
        return InstanceHolder.INSTANCE;
    }


    static class InstanceHolder{
        final static LoginSyncManager INSTANCE=new LoginSyncManager();
    }

}

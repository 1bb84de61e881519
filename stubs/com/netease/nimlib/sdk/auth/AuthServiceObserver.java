/*
 * Stand-in for the NetEase IM SDK (not served by Maven Central at a matching version): observers of
 * the online status and the login sync, registered with register=true and removed with false.
 */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;

import java.util.ArrayList;
import java.util.List;

public class AuthServiceObserver {
    private final List<Observer<StatusCode>> statusObservers = new ArrayList<>();
    private final List<Observer<LoginSyncStatus>> syncObservers = new ArrayList<>();

    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        update(statusObservers, observer, register);
    }

    /**
     * No other client can be online in this in-process IM (see AuthService.kickOtherClient), so
     * the list of other clients never changes and the observer is never told.
     */
    public void observeOtherClients(Observer<List<OnlineClient>> observer, boolean register) {
    }

    public void observeLoginSyncDataStatus(Observer<LoginSyncStatus> observer, boolean register) {
        update(syncObservers, observer, register);
    }

    void notifyStatus(StatusCode code) {
        notify(statusObservers, code);
    }

    void notifySync(LoginSyncStatus status) {
        notify(syncObservers, status);
    }

    private static <T> void update(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        if (!register) {
            observers.remove(observer);
        } else if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    private static <T> void notify(List<Observer<T>> observers, T event) {
        // A copy, so an observer may unregister (or log out) while being told.
        for (Observer<T> observer : new ArrayList<>(observers)) {
            observer.onEvent(event);
        }
    }
}

/*
 * Stand-in for the Umeng share SDK (not served by Maven Central): the outcome of signing in with a
 * platform account (action is the SDK's code of the step, data the account's fields: uid, name,
 * iconurl).
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}

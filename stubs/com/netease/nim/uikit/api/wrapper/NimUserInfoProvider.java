/*
 * Stand-in for the NetEase IM UIKit (not served by Maven Central): gives the SDK the names the UIKit
 * knows (those the chat screen was opened with).
 */
package com.netease.nim.uikit.api.wrapper;

import android.content.Context;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

public class NimUserInfoProvider implements UserInfoProvider {

    public NimUserInfoProvider(Context context) {
    }

    @Override
    public String getDisplayName(String account) {
        return NimUIKit.getUserName(account);
    }
}

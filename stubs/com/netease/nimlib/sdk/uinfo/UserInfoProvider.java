/*
 * Stand-in for the NetEase IM SDK (not served by Maven Central at a matching version): gives the
 * names of accounts; the in-process IM asks it for the sender's nick of each message sent.
 */
package com.netease.nimlib.sdk.uinfo;

public interface UserInfoProvider {
    /** The name shown for the account, or null when none is known. */
    String getDisplayName(String account);
}

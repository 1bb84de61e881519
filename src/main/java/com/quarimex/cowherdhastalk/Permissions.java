/*
 * Groups the app's custom permission names, each scoped under this package, as string constants in
 * a nested holder class.
 */
package com.quarimex.cowherdhastalk;

public final class Permissions {
  public static final class PermissionStrings {
    public static final String c2dMessage = "com.quarimex.cowherdhastalk.permission.C2D_MESSAGE";
    public static final String pushMessage = "com.quarimex.cowherdhastalk.push.permission.MESSAGE";
    public static final String miPushReceive = "com.quarimex.cowherdhastalk.permission.MIPUSH_RECEIVE";
    public static final String receiveMsg = "com.quarimex.cowherdhastalk.permission.RECEIVE_MSG";
  }
}

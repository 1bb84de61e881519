/*
 * Stand-in for the NetEase IM UIKit (not served by Maven Central): what UI.setToolBar puts on the
 * toolbar.
 */
package com.netease.nim.uikit.api.wrapper;

public class NimToolBarOptions {
    /** String resource of the title; 0 for none. */
    public int titleId;
}

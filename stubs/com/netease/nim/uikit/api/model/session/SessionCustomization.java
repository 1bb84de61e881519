/*
 * Stand-in for the NetEase IM UIKit (not served by Maven Central): customization of a chat screen.
 * The plain chat screen of this stand-in has nothing to customize.
 */
package com.netease.nim.uikit.api.model.session;

public class SessionCustomization {
}

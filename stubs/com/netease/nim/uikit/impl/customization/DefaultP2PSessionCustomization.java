/*
 * Stand-in for the NetEase IM UIKit (not served by Maven Central): the default customization of a
 * person-to-person chat.
 */
package com.netease.nim.uikit.impl.customization;

import com.netease.nim.uikit.api.model.session.SessionCustomization;

public class DefaultP2PSessionCustomization extends SessionCustomization {
}

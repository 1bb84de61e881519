/*
 * Stand-in for the NetEase IM UIKit (not served by Maven Central): posted on EventBus when a user has
 * been blocked; the open chat screen closes on it.
 */
package com.netease.nim.uikit.api;

public class FinishEvent {
}

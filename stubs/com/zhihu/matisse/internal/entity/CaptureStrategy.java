/*
 * Stand-in for the Matisse image picker library (not served by Maven Central): where camera
 * captures are stored and which FileProvider authority hands them to the camera app.
 */
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {

    /** true: the shared Pictures folder; false: the app's own external Pictures folder. */
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}

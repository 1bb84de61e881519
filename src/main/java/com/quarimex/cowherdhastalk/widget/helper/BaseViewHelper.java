package com.quarimex.cowherdhastalk.widget.helper;

/**
 * Helper for the photo viewer's open/close transition. PhotoViewActivity only keeps a field of
 * this type and calls nothing on it, so it has no members yet.
 */
public class BaseViewHelper {
}

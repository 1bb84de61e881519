/*
 * A FileProvider subclass that adds nothing beyond its own class name.
 */
package com.quarimex.cowherdhastalk.adapter.mood;

import android.support.v4.content.FileProvider;

public class MyFileProvider extends FileProvider {
}

package com.quarimex.cowherdhastalk.widget.danmu.control;

import com.quarimex.cowherdhastalk.widget.danmu.DanmuView;

/**
 * Told when a touchable danmu item is tapped.
 */
public interface DanmuTouchCallback {
    void onTouch(DanmuView danmuView);
}

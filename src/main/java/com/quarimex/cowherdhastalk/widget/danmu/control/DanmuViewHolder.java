package com.quarimex.cowherdhastalk.widget.danmu.control;

import com.quarimex.cowherdhastalk.widget.danmu.DanmuView;

/**
 * Something that shows danmu items (DanMuView): prepared before use, released when done.
 */
public interface DanmuViewHolder {
    void prepare();

    void addDanmu(DanmuView danmu);

    void release();
}

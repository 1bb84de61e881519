/*
 * Supplies a_2 with the item_load_more layout and the ids of its loading, load-fail and not_found
 * views, and makes c return false.
 */
package com.quarimex.cowherdhastalk.ui.play;

import com.chad.library.adapter.base.b.a_2;
import com.quarimex.cowherdhastalk.R;

public class PlayLoadMoreView extends a_2 {

    @Override
    public int d() {
        return R.layout.item_load_more;
    }

    @Override
    public boolean c() {
        return false;
    }

    @Override
    protected int e() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int f() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int g() {
        return R.id.not_found;
    }

}

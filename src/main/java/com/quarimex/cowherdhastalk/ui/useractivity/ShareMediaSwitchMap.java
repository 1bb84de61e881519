/*
 * Maps SHARE_MEDIA ordinals to case numbers for a switch: WEIXIN is 1, QQ is 2 and SINA is 3, and
 * every other platform keeps the int default 0; the table is filled once, when the class loads.
 */
package com.quarimex.cowherdhastalk.ui.useractivity;

import com.umeng.socialize.bean.SHARE_MEDIA;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 9}, bv = {1, 0, 2}, k = 3)
public final class ShareMediaSwitchMap {
    public static final int[] $SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA = new int[SHARE_MEDIA.values().length];

    static {
        $SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA[SHARE_MEDIA.WEIXIN.ordinal()] = 1;
        $SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA[SHARE_MEDIA.QQ.ordinal()] = 2;
        $SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA[SHARE_MEDIA.SINA.ordinal()] = 3;
    }
}

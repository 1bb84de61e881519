/*
 * Lookup table that turns each PermissifyManager.CallRequestStatus into a small int for a switch,
 * indexed by the constant's ordinal. PERMISSION_GRANTED yields 1, SHOW_PERMISSION_RATIONALE yields
 * 2, and every other status yields 0, the array's default.
 */
package com.quarimex.cowherdhastalk.ui.serializestory;

import com.holidaycheck.permissify.PermissifyManager;

import kotlin.Metadata;

@Metadata(
        k = 3,
        mv = {1, 1, 9},
        bv = {1, 0, 2}
)
public final class CallRequestStatusMap {
    public static final int[] $SwitchMap$com$holidaycheck$permissify$PermissifyManager$CallRequestStatus = new int[PermissifyManager.CallRequestStatus.values().length];

    static {
        $SwitchMap$com$holidaycheck$permissify$PermissifyManager$CallRequestStatus[PermissifyManager.CallRequestStatus.PERMISSION_GRANTED.ordinal()] = 1;
        $SwitchMap$com$holidaycheck$permissify$PermissifyManager$CallRequestStatus[PermissifyManager.CallRequestStatus.SHOW_PERMISSION_RATIONALE.ordinal()] = 2;
    }
}

/*
 * Holds three lookup tables indexed by the ordinal of PermissifyManager.CallRequestStatus, each
 * turning a status into a small case number that a switch can branch on. All three tables are
 * filled the same way in the static block, which runs once when the class is first loaded.
 */
package com.quarimex.cowherdhastalk.ui.useractivity;

import com.holidaycheck.permissify.PermissifyManager;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 9}, bv = {1, 0, 2}, k = 3)
public final class CallRequestStatusSwitchMap {
    // Sized to the enum's constant count so any ordinal is a valid index: PERMISSION_GRANTED maps
    // to 1 and SHOW_PERMISSION_RATIONALE to 2, while every other status keeps the int default 0,
    // which matches neither case number.
    public static final int[] $SwitchMap$com$holidaycheck$permissify$PermissifyManager$CallRequestStatus = new int[PermissifyManager.CallRequestStatus.values().length];
    public static final int[] $SwitchMap$com$holidaycheck$permissify$PermissifyManager$CallRequestStatus$;
    public static final int[] $SwitchMap$com$holidaycheck$permissify$PermissifyManager$CallRequestStatus$$;

    static {
        $SwitchMap$com$holidaycheck$permissify$PermissifyManager$CallRequestStatus[PermissifyManager.CallRequestStatus.PERMISSION_GRANTED.ordinal()] = 1;
        $SwitchMap$com$holidaycheck$permissify$PermissifyManager$CallRequestStatus[PermissifyManager.CallRequestStatus.SHOW_PERMISSION_RATIONALE.ordinal()] = 2;
        // The second and third tables are created here, after the first is filled, and get the
        // same two entries.
        $SwitchMap$com$holidaycheck$permissify$PermissifyManager$CallRequestStatus$ = new int[PermissifyManager.CallRequestStatus.values().length];
        $SwitchMap$com$holidaycheck$permissify$PermissifyManager$CallRequestStatus$[PermissifyManager.CallRequestStatus.PERMISSION_GRANTED.ordinal()] = 1;
        $SwitchMap$com$holidaycheck$permissify$PermissifyManager$CallRequestStatus$[PermissifyManager.CallRequestStatus.SHOW_PERMISSION_RATIONALE.ordinal()] = 2;
        $SwitchMap$com$holidaycheck$permissify$PermissifyManager$CallRequestStatus$$ = new int[PermissifyManager.CallRequestStatus.values().length];
        $SwitchMap$com$holidaycheck$permissify$PermissifyManager$CallRequestStatus$$[PermissifyManager.CallRequestStatus.PERMISSION_GRANTED.ordinal()] = 1;
        $SwitchMap$com$holidaycheck$permissify$PermissifyManager$CallRequestStatus$$[PermissifyManager.CallRequestStatus.SHOW_PERMISSION_RATIONALE.ordinal()] = 2;
    }
}

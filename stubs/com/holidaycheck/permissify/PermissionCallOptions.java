/*
 * Stand-in for the Permissify library (not served by Maven Central): how PermissifyManager treats one call,
 * i.e. whether it explains a needed permission and a refused one with its own plain dialogs or leaves that to
 * the caller (who then gets SHOW_PERMISSION_RATIONALE).
 */
package com.holidaycheck.permissify;

public class PermissionCallOptions {
    final boolean defaultDenyDialog;
    final boolean defaultRationaleDialog;

    private PermissionCallOptions(Builder builder) {
        defaultDenyDialog = builder.defaultDenyDialog;
        defaultRationaleDialog = builder.defaultRationaleDialog;
    }

    public static class Builder {
        private boolean defaultDenyDialog;
        private boolean defaultRationaleDialog;

        /** Show a dialog telling the user the permission was refused. */
        public Builder withDefaultDenyDialog(boolean show) {
            defaultDenyDialog = show;
            return this;
        }

        /** Explain the permission in a dialog before asking again, instead of reporting SHOW_PERMISSION_RATIONALE. */
        public Builder withDefaultRationaleDialog(boolean show) {
            defaultRationaleDialog = show;
            return this;
        }

        public PermissionCallOptions build() {
            return new PermissionCallOptions(this);
        }
    }
}

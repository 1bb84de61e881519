/*
 * Enumerates keys; its one constant marks agreement to the privacy policy.
 */
package com.quarimex.cowherdhastalk;

public enum SimpleKvKey {

    // 是否同意隐私政策。
    @SuppressWarnings("unused")
    AGREE_PRIVACY_POLICY,
}

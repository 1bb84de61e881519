/*
 * Stand-in for the MZBanner library (not served by Maven Central): gives MZBannerView a new holder per page.
 */
package com.zhouwei.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}

/*
 * Declares the follow tab presenter's single request, which loads one page of followed pieces.
 */
package com.quarimex.cowherdhastalk.ui.followtab.contract

interface FollowTabPresenter {
    fun requestFollowList(start: Int, count: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String)
}

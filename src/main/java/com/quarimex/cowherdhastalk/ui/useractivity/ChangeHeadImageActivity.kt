/*
 * Plain screen that only inflates activity_change_head_image through BaseActivity's layoutID and
 * adds no behaviour of its own.
 */
package com.quarimex.cowherdhastalk.ui.useractivity

import android.os.Bundle
import com.quarimex.cowherdhastalk.R
import com.quarimex.cowherdhastalk.base.BaseActivity

class ChangeHeadImageActivity(override val layoutID: Int = R.layout.activity_change_head_image) : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

}

/*
 * Shows one image full screen. The image address comes from the launching intent's "image_url"
 * extra and is passed to the auto-playing Fresco loader. A tap anywhere on the image closes the
 * screen.
 */
package com.quarimex.cowherdhastalk.ui.makestory

import android.os.Bundle
import android.view.View
import com.quarimex.cowherdhastalk.R
import com.quarimex.cowherdhastalk.base.BaseActivity
import com.quarimex.cowherdhastalk.utils.FrescoImageLoader
import kotlinx.android.synthetic.main.activity_image_detail.*

class ImageDetailActivity(override val layoutID: Int = R.layout.activity_image_detail) : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var imgUrl = intent.getStringExtra("image_url")
        // Does not start the image load if the activity is already finishing.
        if (!isFinishing) {
            FrescoImageLoader.loadAutoPlayImage(pv_image_detail, imgUrl)
        }
        pv_image_detail.setOnClickListener(View.OnClickListener { finish() })
    }

}

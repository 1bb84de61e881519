/*
 * Shows the bundled user agreement page in a WebView, with a back icon that acts like the system
 * back key.
 */
package com.quarimex.cowherdhastalk.ui.useractivity

import android.os.Bundle
import com.quarimex.cowherdhastalk.R
import com.quarimex.cowherdhastalk.base.BaseActivity
import kotlinx.android.synthetic.main.activity_user_agreement.*

class UserAgreementActivity(override val layoutID: Int = R.layout.activity_user_agreement) : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        iv_user_agreement_on_back.setOnClickListener {
           onBackPressed()
        }

        // The page comes from the app's assets folder, so no network is needed.
        wv_user_agreement.loadUrl("file:///android_asset/useragreement.html")
    }

}

package com.quarimex.cowherdhastalk.base

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

/**
 * Base of the Kotlin screens: each names its layout, which is shown when the screen is created.
 */
abstract class BaseActivity : AppCompatActivity() {

    abstract val layoutID: Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutID)
    }
}

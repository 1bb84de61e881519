/*
 * Shows a comment detail screen whose layout comes from layoutID; onCreate reads the "ref" extra
 * and fills two text views with fixed strings.
 */
package com.quarimex.cowherdhastalk.ui.commentdetail

import android.os.Bundle
import android.widget.TextView

import com.quarimex.cowherdhastalk.R
import com.quarimex.cowherdhastalk.base.BaseActivity

class CommentDetailActivity(override val layoutID: Int = R.layout.activity_comment_detail ) : BaseActivity() {
    private var refId: Int ?= null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing "ref" extra gives 0, so refId is non-null afterwards.
        refId = intent.getIntExtra("ref", 0);
        val tvHowLong: TextView = findViewById<TextView>(R.id.tv_how_long)
        tvHowLong.text = "我不用findviewbyId"
        val tvCommentAuthor:TextView = findViewById<TextView>(R.id.tv_comment_author)
        tvCommentAuthor.text = "今夜打老虎"

    }
}

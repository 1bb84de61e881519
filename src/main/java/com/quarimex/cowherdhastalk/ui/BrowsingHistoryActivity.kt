/*
 * Shows the browsing history stored through TalkTableDao in a vertical list, in the order
 * quaryDesc returns, with an empty view when there are no rows. Tapping a row opens either the
 * series screen or the single-piece player, depending on that row's series flag. The clear button
 * opens a confirmation dialog. Confirming deletes the rows through the DAO, reloads them and
 * passes the new list to the adapter. mutableList is shared by the click listener and the dialog,
 * so it must stay in step with the adapter's data.
 */
package com.quarimex.cowherdhastalk.ui

import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter
import com.quarimex.cowherdhastalk.adapter.base.listener.OnItemClickListener
import com.quarimex.cowherdhastalk.R
import com.quarimex.cowherdhastalk.adapter.BrowsingHistoryAdapter
import com.quarimex.cowherdhastalk.base.BaseActivity
import com.quarimex.cowherdhastalk.bean.dbtable.NewTalkTable
import com.quarimex.cowherdhastalk.dao.TalkTableDao
import com.quarimex.cowherdhastalk.ui.serializestory.SerializeStoryActivity
import com.quarimex.cowherdhastalk.ui.talkread.NewTalkPlayActivity
import com.quarimex.cowherdhastalk.widget.MyDecoration
import kotlinx.android.synthetic.main.activity_browsing_history.*

class BrowsingHistoryActivity (override val layoutID: Int = R.layout.activity_browsing_history): BaseActivity() {
    // Row positions reported by the adapter index into this list, so it is reassigned together
    // with each setNewData call.
    private lateinit var mutableList: ArrayList<NewTalkTable>
    private lateinit var historyAdapter : BrowsingHistoryAdapter
    private lateinit var delDialog: Dialog


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast expects the DAO to return an ArrayList; any other List type throws
        // ClassCastException here.
        mutableList = TalkTableDao.quaryDesc(this) as ArrayList<NewTalkTable>

        historyAdapter = BrowsingHistoryAdapter(R.layout.browsing_history_layout, mutableList)
        rv_browsing_history.run {
            layoutManager = LinearLayoutManager(this@BrowsingHistoryActivity, LinearLayout.VERTICAL, false)
            adapter = historyAdapter
        }
        // The empty layout is inflated into the RecyclerView's parent and appears whenever the
        // list is empty, including right after clearing.
        historyAdapter.setEmptyView(R.layout.browsing_history_empty_layout, rv_browsing_history.getParent() as ViewGroup)
        //添加分隔线
        rv_browsing_history.addItemDecoration(MyDecoration(this, 1))

        //点击事件
        rv_browsing_history.addOnItemTouchListener(object : OnItemClickListener(){
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // The !! throws if series is null. A true value opens the series screen with
                // series_id; otherwise the player is opened with story_id under the piece_id key.
                if(mutableList[position].series!!){
                    startActivity(Intent(this@BrowsingHistoryActivity,SerializeStoryActivity::class.java)
                            .putExtra("series_id",mutableList[position].series_id))
                }else{
                    startActivity(Intent(this@BrowsingHistoryActivity,NewTalkPlayActivity::class.java)
                            .putExtra("piece_id",mutableList[position].story_id))

                }
            }

        })


        //返回
        iv_history_back.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                this@BrowsingHistoryActivity.finish()
            }

        })

        //清除历史记录
        tv_clear_history.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                inflateDelDialog(R.layout.del_story_dialog)
            }

        })

    }


    //清空历史记录的确认对话框
    private fun inflateDelDialog(layout: Int){
        val view: View = LayoutInflater.from(this).inflate(layout,null)
        // Each tap builds a new dialog and overwrites delDialog, which is the instance the two
        // button listeners dismiss.
        delDialog = AlertDialog.Builder(this).create()
        val titleName: TextView = view.findViewById(R.id.tv_del_user_list) as TextView
        val userNumberTip: TextView = view.findViewById(R.id.tv_del_tip) as TextView
        titleName.text = "清空所有消息？"
        userNumberTip.text =  "提示"

        view.findViewById<View>(R.id.btn_que_del_story)
                .setOnClickListener(object : View.OnClickListener{
                    override fun onClick(p0: View?) {
                        // The rows in the current list are deleted and then re-queried, so the
                        // adapter shows whatever the table still holds rather than assuming it is
                        // empty.
                        TalkTableDao.delAll(this@BrowsingHistoryActivity,mutableList)
                        mutableList  = TalkTableDao.quaryDesc(this@BrowsingHistoryActivity) as ArrayList<NewTalkTable>

                        historyAdapter.setNewData(mutableList)
                        delDialog.dismiss()


                    }

                })
        view.findViewById<View>(R.id.btn_cancel_del_story)
                .setOnClickListener(object : View.OnClickListener{
                    override fun onClick(p0: View?) {
                        delDialog.dismiss()
                    }

                })

        // The window changes and setContentView come after show(), which means the custom view
        // replaces the AlertDialog's default content.
        delDialog.show()
        delDialog.setCancelable(true)
        // An AlertDialog without text fields has this flag set, and clearing it lets the window
        // work with the soft keyboard.
        delDialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        delDialog.window!!.setBackgroundDrawable(ColorDrawable(0x0000))
        val d = windowManager.defaultDisplay
        val p = delDialog.window!!.attributes
        // The dialog is 80% of the display width, so a 1080 px wide display gives 864 px.
        p.width = (d.width * 0.8).toInt()
        delDialog.window!!.attributes = p
        delDialog.window!!.setGravity(Gravity.CENTER)
        delDialog.setCanceledOnTouchOutside(false)
        delDialog.window!!.setContentView(view)


    }

}

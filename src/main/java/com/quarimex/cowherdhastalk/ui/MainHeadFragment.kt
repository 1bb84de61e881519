/*
 * Shows one subscribed series as a header card. The series bean travels through the fragment
 * arguments, and onCreateView reads it back to fill the cover image, title, author, update date
 * and read count. Tapping the cover or the surrounding layout first adds the series id to the
 * local series table through SeriesDao if it is not there yet. It then opens
 * SerializeStoryActivity with that id.
 */
package com.quarimex.cowherdhastalk.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.quarimex.cowherdhastalk.GlideUtils
import com.quarimex.cowherdhastalk.R
import com.quarimex.cowherdhastalk.bean.dbtable.SeriesTable
import com.quarimex.cowherdhastalk.bean.serializestory.SubscribeListBean
import com.quarimex.cowherdhastalk.dao.SeriesDao
import com.quarimex.cowherdhastalk.ui.serializestory.SerializeStoryActivity
import com.quarimex.cowherdhastalk.utils.TimeUtils

class MainHeadFragment : Fragment {

    /**
     * Set by the one-argument constructor, but onCreateView always replaces it with the copy read
     * from the arguments, so the view is built from the Bundle.
     */
    private var mList: SubscribeListBean.DataBean? = null

    /**
     * Used when the system recreates the fragment; mList then comes back from the arguments that
     * the one-argument constructor stored.
     */
    constructor()


    @SuppressLint("ValidFragment")
    constructor(xList: SubscribeListBean.DataBean) {

        this.mList = xList
        // Storing the bean under "series" lets onCreateView recover it after the system recreates
        // the fragment through the empty constructor; putSerializable needs the bean to be
        // Serializable.
        arguments = Bundle().apply { putSerializable("series", xList) }

    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_main_head, container, false)
        // Needs arguments that hold "series"; a fragment built with the empty constructor and
        // given no arguments fails here on the null check.
        mList = arguments!!.getSerializable("series") as SubscribeListBean.DataBean
        var ivMainHead = view.findViewById<ImageView>(R.id.iv_main_head)
        var tvMainHeadTitle = view.findViewById<TextView>(R.id.tv_main_head_title)
        var tvMainHeadAuthor = view.findViewById<TextView>(R.id.tv_main_head_aothur)
        var tvMainHeadDesc = view.findViewById<TextView>(R.id.tv_main_head_desc)
        var tvMainHeadTime = view.findViewById<TextView>(R.id.tv_main_head_time)
        var tvMainHeadReadCount = view.findViewById<TextView>(R.id.tv_main_head_read_count)
        val llMainHead = view.findViewById<LinearLayout>(R.id.ll_main_head)


        ivMainHead.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {


                //    添加到本地表，如果没有的话
                if( SeriesDao.quaryStoryID(activity,mList!!.id).isEmpty() ){

                    // Runs only when the lookup by id returns nothing, so repeated taps leave a
                    // single row for the series.
                    SeriesDao.add(SeriesTable(true,mList!!.id), activity)

                }
                // The id goes as the "series_id" extra, after the local row is ensured.
                startActivity(Intent(activity,SerializeStoryActivity::class.java).putExtra("series_id",mList!!.id))
            }
        })

        // Does the same insert-then-open steps as the cover, so a tap on the text block acts like
        // a tap on the image.
        llMainHead.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {

                //    添加到本地表，如果没有的话
                if( SeriesDao.quaryStoryID(activity,mList!!.id).isEmpty() ){

                    SeriesDao.add(SeriesTable(true,mList!!.id), activity)

                }
                startActivity(Intent(activity,SerializeStoryActivity::class.java).putExtra("series_id",mList!!.id))
            }
        })


        // Glide is bound to the hosting activity, which must be attached when the view is created.
        GlideUtils.withFragmentActivity(activity!!).load(mList!!.image).into(ivMainHead)
        tvMainHeadTitle.text = mList!!.title
        tvMainHeadAuthor.text = "By  " + mList!!.author
        // updateTime is turned into a string before TimeUtils.formatEpochDate formats it for
        // display.
        tvMainHeadTime.text = TimeUtils.formatEpochDate(mList!!.updateTime.toString())
        // Concatenating with an empty string turns readCount into text, whatever its numeric type.
        tvMainHeadReadCount.text = "" + mList!!.readCount


        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

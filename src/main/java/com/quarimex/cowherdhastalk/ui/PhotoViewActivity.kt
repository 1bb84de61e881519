/*
 * Shows one image full screen, animates it in from and back to a thumbnail rectangle given in the
 * launching intent, and can save the image to the gallery. onCreate loads the image and wires the
 * tap, drag-exit, back and download handlers. It then waits for the first layout to compute a
 * scale and translation that lay the view over that rectangle, and performEnterAnimation grows it
 * to full size. finishWithAnimation and performExitAnimation reuse the same fields to shrink it
 * back before finishing with no window transition. Downloads run through FileDownloader to
 * filePath, and queueTarget hands the finished file to the media store.
 */
package com.quarimex.cowherdhastalk.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import com.umeng.analytics.MobclickAgent
import com.quarimex.cowherdhastalk.R
import com.quarimex.cowherdhastalk.base.BaseActivity
import com.quarimex.cowherdhastalk.utils.FrescoImageLoader
import com.quarimex.cowherdhastalk.utils.StorageUtils
import com.quarimex.cowherdhastalk.utils.ToastUtils
import com.quarimex.cowherdhastalk.widget.DragPhotoView
import com.quarimex.cowherdhastalk.widget.helper.BaseViewHelper
import kotlinx.android.synthetic.main.activity_photo_view.*
import java.io.File

class PhotoViewActivity(override val layoutID: Int = R.layout.activity_photo_view) : BaseActivity() {

    /**
     * The origin fields hold the thumbnail bounds in screen pixels, read from the "left", "top",
     * "width" and "height" extras; they stay 0 until the first global layout runs.
     */
    var mOriginLeft: Int = 0
    var mOriginTop: Int = 0
    var mOriginHeight: Int = 0
    var mOriginWidth: Int = 0
    var mOriginCenterX: Int = 0
    var mOriginCenterY: Int = 0
    var helper: BaseViewHelper? = null

    /**
     * Full size of pv_photo_view, measured once after its first layout.
     */
    var mTargetHeight: Float = 0.toFloat()
    var mTargetWidth: Float = 0.toFloat()

    /**
     * Ratio of thumbnail size to full view size; a 200 px wide thumbnail over a 1080 px wide view
     * gives about 0.185.
     */
    var mScaleX: Float = 0.toFloat()
    var mScaleY: Float = 0.toFloat()

    /**
     * Offset from the view's centre to the thumbnail's centre; it is the starting translation on
     * entry and the end translation on tap or back exit.
     */
    var mTranslationX: Float = 0.toFloat()
    var mTranslationY: Float = 0.toFloat()

    /**
     * Set once when the activity is built, from the current time, so each instance gets its own
     * file under the "hooked" folder; filePathName wraps the same path.
     */
    var fileName: String = System.currentTimeMillis().toString() + ".gif"

    var filePath = StorageUtils.getSdCardPath() + "hooked" + File.separator + fileName
    var filePathName = File(filePath)


    /**
     * Starts an asynchronous download to filePath, and its progress and result go to queueTarget.
     */
    private fun downloadImage(url: String) {
        FileDownloader.getImpl().create(url).setPath(filePath).setListener(queueTarget).start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The download click handler calls contains on this value, so the "imgUrl" extra is
        // expected to be present.
        val imageUrl = intent.getStringExtra("imgUrl")
        Log.i("comefromurl",imageUrl)
        FrescoImageLoader.loadAutoPlayImage(sv_photo, imageUrl)
        sv_photo.setOnClickListener {
            finish()
        }
        // A tap runs the shrink animation, and the drag-exit callback passes the view with its
        // current position and size to performExitAnimation.
        pv_photo_view.setOnTapListener { finishWithAnimation() }
        pv_photo_view.setOnExitListener { view,  x,  y,  w,  h -> performExitAnimation(view, x, y, w, h) }


        // When the URL contains "webp" or "gif", fileName gets a fresh timestamp name; that name
        // is later given to insertImage as the gallery title.
        iv_down_file.setOnClickListener(View.OnClickListener {
//检查它是webp还是gif
            if (imageUrl.contains("webp")) {
                Log.i("webpurlll",imageUrl)
                fileName = System.currentTimeMillis().toString() + ".gif"
            }

            if (imageUrl.contains("gif")) {
                Log.i("webpurlll",imageUrl)
                fileName = System.currentTimeMillis().toString()+ ".gif"
            }

            downloadImage(imageUrl)

        })

        // Sizes and screen position are only valid after layout, so the listener removes itself on
        // its first call; SDK levels below 16 only offer the older removal method.
        val observer = pv_photo_view.viewTreeObserver
        observer.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (Build.VERSION.SDK_INT < 16) {
                    pv_photo_view.viewTreeObserver.removeGlobalOnLayoutListener(this)
                } else {
                    pv_photo_view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
                mOriginLeft = intent.getIntExtra("left", 0)
                mOriginTop = intent.getIntExtra("top", 0)
                mOriginHeight = intent.getIntExtra("height", 0)
                mOriginWidth = intent.getIntExtra("width", 0)
                // Thumbnail centre; left 100 and width 200 give a centre x of 200.
                mOriginCenterX = mOriginLeft + mOriginWidth / 2
                mOriginCenterY = mOriginTop + mOriginHeight / 2
                val location = IntArray(2)
                pv_photo_view.getLocationOnScreen(location)

                mTargetHeight = pv_photo_view.height.toFloat()
                mTargetWidth = pv_photo_view.width.toFloat()

                // Float division because the targets are Float, so the ratios stay fractional.
                mScaleX = mOriginWidth / mTargetWidth
                mScaleY = mOriginHeight / mTargetHeight

                // With the view at screen x 0 and width 1080, the centre is 540 and mTranslationX
                // becomes 200 - 540 = -340, which moves the view's centre over the thumbnail.
                val targetCenterX = location[0] + mTargetWidth / 2
                val targetCenterY = location[1] + mTargetHeight / 2
                mTranslationX = mOriginCenterX - targetCenterX
                mTranslationY = mOriginCenterY - targetCenterY
                // Set before the first frame is drawn, so the image first appears at the
                // thumbnail's place and size.
                pv_photo_view.translationX = mTranslationX
                pv_photo_view.translationY = mTranslationY
                pv_photo_view.scaleX = mScaleX
                pv_photo_view.scaleY = mScaleY
                performEnterAnimation()

            }
        })
    }

    /**
     * Only completed has a body; error, warn and the other callbacks do nothing, so a failed
     * download shows nothing to the user.
     */
    internal val queueTarget: FileDownloadListener = object : FileDownloadListener() {
        override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {

        }

        override fun connected(task: BaseDownloadTask?, etag: String?, resumed: Boolean, soFarBytes: Int, totalBytes: Int) {

        }

        override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
        }

        override fun blockComplete(task: BaseDownloadTask?) {
        }

        override fun retry(task: BaseDownloadTask?, e: Throwable?, soFarBytes: Int, totalBytes: Int) {

        }

        // insertImage adds the file to the gallery, and any exception from it is ignored. The
        // scanner broadcast for the same file and the toast still follow.
        override fun completed(task: BaseDownloadTask) {

            val uri = Uri.fromFile(filePathName)
            try {
                MediaStore.Images.Media.insertImage(contentResolver, filePath, fileName, null)
            } catch (e: Exception) {

            }

            sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
            ToastUtils.showToast(this@PhotoViewActivity, "图片已保存到相册")


        }

        override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {

        }

        override fun error(task: BaseDownloadTask, e: Throwable) {

        }

        override fun warn(task: BaseDownloadTask) {

        }


    }

    /**
     * Starts from the dragged position and moves the view so its centre meets the thumbnail's
     * centre. startX centres a box of width mTargetWidth * mScaleX on where the full-width view
     * would be centred: with width 1080, scale 0.185 and x 0, startX is 540 - 100 = 440. The view
     * centre is then 440 + 100 = 540, so deltaX is 200 - 540 = -340.
     */
    private fun performExitAnimation(view: DragPhotoView, x: Float, y: Float, w: Float, h: Float) {
        view.prepareExitAnimation()

        val startX = x + mTargetWidth / 2 - mTargetWidth * mScaleX / 2
        val startY = y + mTargetHeight / 2 - mTargetHeight * mScaleY / 2
        view.x = startX
        view.y = startY

        val viewCenterX = view.x + mOriginWidth / 2
        val viewCenterY = view.y + mOriginHeight / 2
        val deltaX = mOriginCenterX - viewCenterX
        val deltaY = mOriginCenterY - viewCenterY

        // Both animators run for 100 ms. Only the y animator's end listener finishes the activity,
        // so the x motion is meant to end at the same moment.
        val haha = ValueAnimator.ofFloat(view.x, deltaX + view.x)
        haha.addUpdateListener { valueAnimator -> view.x = valueAnimator.animatedValue as Float }
        haha.duration = 100
        haha.start()


        val hehe = ValueAnimator.ofFloat(view.y, deltaY + view.y)
        hehe.addUpdateListener { valueAnimator -> view.y = valueAnimator.animatedValue as Float }
        hehe.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                animation.removeAllListeners()
                finish()
                overridePendingTransition(0, 0)
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
        hehe.duration = 100
        hehe.start()

    }

    /**
     * Reverses the entry: translation runs from 0 to the stored offset and scale from 1 to the
     * thumbnail ratio, starting from a view at rest at full size. The scaleX animator finishes the
     * activity, and overridePendingTransition(0, 0) turns off the default window animation so only
     * this motion is seen.
     */
    private fun finishWithAnimation() {
        val view = pv_photo_view
        val haha = ValueAnimator.ofFloat(0F, mTranslationX)
        haha.addUpdateListener { valueAnimator -> view.translationX = valueAnimator.animatedValue as Float }
        haha.duration = 100
        haha.start()
        val hehe = ValueAnimator.ofFloat(0F, mTranslationY)
        hehe.addUpdateListener { valueAnimator -> view.translationY = valueAnimator.animatedValue as Float }
        hehe.duration = 100
        hehe.start()
        val hi = ValueAnimator.ofFloat(1F, mScaleY)
        hi.addUpdateListener { valueAnimator -> view.scaleY = valueAnimator.animatedValue as Float }
        hi.duration = 100
        hi.start()

        val he = ValueAnimator.ofFloat(1F, mScaleX)
        he.addUpdateListener { valueAnimator -> view.scaleX = valueAnimator.animatedValue as Float }
        he.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                animation.removeAllListeners()
                finish()
                overridePendingTransition(0, 0)
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }

        })

        he.duration = 100
        he.start()
    }

    /**
     * Moves x and y to 0 while the scale grows from the thumbnail ratio to 1 over 100 ms. For a
     * view laid out at its parent's origin, this clears the translation set in onGlobalLayout.
     */
    private fun performEnterAnimation() {
        val photoView = pv_photo_view


        val haha = ValueAnimator.ofFloat(photoView.x, 0F)
        haha.addUpdateListener { valueAnimator -> photoView.x = valueAnimator.animatedValue as Float }
        haha.duration = 100
        haha.start()
        val hehe = ValueAnimator.ofFloat(photoView.y, 0F)
        hehe.addUpdateListener { valueAnimator -> photoView.y = valueAnimator.animatedValue as Float }
        hehe.duration = 100
        hehe.start()

        val he = ValueAnimator.ofFloat(mScaleY, 1F)
        he.addUpdateListener { valueAnimator -> photoView.scaleY = valueAnimator.animatedValue as Float }
        he.duration = 100
        he.start()
        val hi = ValueAnimator.ofFloat(mScaleX, 1F)
        hi.addUpdateListener { valueAnimator -> photoView.scaleX = valueAnimator.animatedValue as Float }
        hi.duration = 100
        hi.start()
    }

    /**
     * Back runs the shrink animation instead of finishing at once, and the activity closes when
     * that animation ends.
     */
    override fun onBackPressed() {
        finishWithAnimation()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Reports the resume to MobclickAgent analytics, paired with the onPause call below.
        MobclickAgent.onResume(this)

    }

    override fun onPause() {
        super.onPause()
        // Runs on every pause and deletes the file at filePath, including while a download may
        // still be writing it.
        filePathName.delete() //清除本地
        MobclickAgent.onPause(this)

    }

}

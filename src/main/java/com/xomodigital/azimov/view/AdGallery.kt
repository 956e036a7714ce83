/*
 * A rotating banner gallery: shows one of a page's banners at a time (its picture, or its text
 * and sponsor when it has none) and moves on to the next every interval while its timer runs,
 * round and round. A tap on a banner opens its link: a web address in the browser, an app path
 * (e.g. "/agenda_item?serial=1") as that screen.
 */
package com.xomodigital.azimov.view

import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.xomodigital.azimov.R
import com.xomodigital.azimov.model.IBanner
import com.xomodigital.azimov.pojo.Nav
import com.xomodigital.azimov.util.ImageUtil
import com.xomodigital.azimov.util.ReplaceInfoUtil

class AdGallery(
    private val fragment: Fragment,
    private val banners: List<IBanner>,
    private val intervalMils: Int
) : FrameLayout(fragment.requireContext()) {

    /** The index of the banner showing. */
    var position: Int = 0
        private set

    private var running = false

    private val next: Runnable = Runnable {
        show(position + 1)
        if (running) postDelayed(next, intervalMils.toLong())
    }

    init {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            resources.getDimensionPixelSize(R.dimen.ad_gallery_height)
        )
        setBackgroundColor(context.getColor(R.color.ad_gallery_bg_color))
        if (banners.isNotEmpty()) show(0)
    }

    /** Starts moving through the banners (when there are two or more); does nothing if it runs. */
    fun startTimer() {
        if (running || banners.size < 2 || intervalMils <= 0) return
        running = true
        postDelayed(next, intervalMils.toLong())
    }

    /** Stops on the banner showing, until startTimer. */
    fun pauseTimer() {
        running = false
        removeCallbacks(next)
    }

    private fun show(index: Int) {
        position = index % banners.size
        removeAllViews()
        addView(bannerView(banners[position]), LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    private fun bannerView(banner: IBanner): View {
        val view = if (!banner.pictureUrl.isNullOrBlank()) {
            ImageView(context).apply {
                scaleType = ImageView.ScaleType.FIT_CENTER
                ImageUtil.PopulateImageView.with(this, banner.pictureUrl).run()
            }
        } else {
            LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
                addView(TextView(context).apply { text = banner.text; gravity = Gravity.CENTER })
                banner.sponsor?.takeIf { it.isNotBlank() }?.let { sponsor ->
                    addView(TextView(context).apply { text = sponsor; gravity = Gravity.CENTER })
                }
            }
        }
        view.contentDescription = banner.altText ?: banner.text
        view.setOnClickListener { open(banner.linkUrl) }
        return view
    }

    private fun open(link: String?) {
        if (link.isNullOrBlank()) return
        val uri = Uri.parse(link)
        if (uri.scheme == "http" || uri.scheme == "https") {
            fragment.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } else {
            ReplaceInfoUtil.post(Nav(uri))
        }
    }
}

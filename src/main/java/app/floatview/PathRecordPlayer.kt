package app.floatview

import _sg.ui.ViewHelper
import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import app.ui.SpotViewRegistry
import com.cydator.sdk.feature.model.GmSpaceLinkerConfig
import com.cydator.sdk.feature.model.RecordBean
import com.cydator.sdk.feature.view.GmTouchSpotView
import com.cydator.sdk.feature.view.GmTouchSwipeSpotView

/**
 * Puts a slide point of a plan on screen: its start and end spots, and the line between them.
 */
object PathRecordPlayer {
    @JvmStatic
    fun play(config: GmSpaceLinkerConfig, activity: Activity, bean: RecordBean) {
        // Two tags per slide: the start spot uses the first, the end spot the second.
        val tag = ViewHelper.buildTag(activity, "linker" + bean.name)
        val followTag = ViewHelper.buildTag(activity, "linkerFollow" + bean.name)
        bean.tag = tag
        bean.tag2 = followTag
        // The line view fills the decor view and is added before its spots, so they draw on top of
        // it.
        val link = GmTouchSwipeSpotView(activity, bean)
        (activity.window.decorView as ViewGroup).addView(link, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        SpotViewRegistry.addSwipeSpot(tag, link)
        // Start spot at (x, y), end at (x2, y2); both share the line, so moving either redraws it.
        addSpot(activity, config, tag, bean.x, bean.y, bean.name, RecordPositionCallback(config, tag), link)
        addSpot(activity, config, followTag, bean.x2, bean.y2, bean.name, SecondaryPositionCallback(config, followTag), link)
        config.tagList.add(tag)
        config.tagList.add(followTag)
        // Counts recorded beans, not tags; each slide adds two tags.
        config.ruleNumber = config.recordBeanList.size
        config.saved = true
    }

    private fun addSpot(
        activity: Activity, config: GmSpaceLinkerConfig, tag: String, x: Float, y: Float, name: String,
        listener: _sg.touch.PositionListener, link: GmTouchSwipeSpotView
    ) {
        val spot = GmTouchSpotView(activity, x, y, 0, listener)
        spot.listeners.add(object : _sg.touch.PositionListener {
            // Redraws the line when either end is touched or dragged; a size change needs no
            // redraw.
            override fun onStart(x: Float, y: Float, size: Int) = link.invalidate()
            override fun onMove(x: Float, y: Float) = link.invalidate()
            override fun onSizeChanged(size: Int) {}
        })
        spot.attach(spot)
        spot.setConfig(config)
        SpotViewRegistry.addSpot(tag, spot)
        ViewHelper.getWidgetView2<TextView>(spot, "num").text = name
    }
}

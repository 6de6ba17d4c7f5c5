package app.view

import android.view.View
import _sg.ui.ViewHelper

/** Kotlin forms of the by-name lookups of ViewHelper. */
fun <T : View> View.getWidgetView2(name: String): T = ViewHelper.getWidgetView2(this, name)

fun getLayoutId(name: String): Int = ViewHelper.getLayoutId(name)

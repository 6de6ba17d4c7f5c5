/*
 * Moves a game's rendering view out of its activity into a floating overlay window, or asks the
 * system for activity picture-in-picture, depending on a per-SDK pipMode read from
 * PipConfigReader. enterPip records the host activity, the view, its parent and its index, then
 * pauses or hooks the engine and reparents the view into floatView. restoreFromPip undoes those
 * steps in reverse: it reinserts the view at gameViewIndex and then either pauses or resumes it.
 * Most pause and resume work is done by reflection on method names, and each failure is logged and
 * swallowed. While the overlay is up, the controller is registered for activity lifecycle
 * callbacks so that the next activity resume puts the view back; it is also the PipCallback for
 * the permission request and the PipPauseTask whose execute() resumes the view.
 */
package app.ui

import android.app.Activity
import android.app.Application
import android.app.PictureInPictureParams
import android.content.res.Configuration
import android.opengl.GLSurfaceView
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.Rational
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Toast
import app.task.BackgroundTask
import app.floatwindow.GameFloatWindow
import app.hook.PipSurfaceHookRegistry
import app.permission.PipPermission
import app.pip.PipCallback
import app.ui.tasks.ViewTask
import _sg.callback.PipPauseTask
import _sg.lifecycle.AppLifecycleMonitor
import _sg.a0.IframeScaleRunnable
import _sg.a0.PipScriptRunnable
import _sg.ui.ViewHelper
import com.cydator.sdk.common.base.hook.GmInstrumentation
import com.cydator.sdk.feature.model.GmSpacePipConfigItem
import java.lang.reflect.Method
import org.json.JSONObject

/**
 * Shared state lives in the mutable fields near the end of the class. hostActivity, gameView,
 * gameViewParent and gameViewIndex are set in enterPip and never cleared here, so later calls to
 * execute() or restoreFromPip still reach the same view after a restore.
 */
class PipController : Application.ActivityLifecycleCallbacks, PipCallback, PipPauseTask {

    /**
     * Created on first access. When the overlay invokes its second callback, the view is put back
     * and paused (restoreFromPip(false)), not resumed. The first callback ignores both of its
     * arguments.
     */
    val floatView: GameFloatWindow by lazy { GameFloatWindow(
        { _, _ -> },
        { restoreFromPip(false) }
    ) }
    /**
     * Used only to cancel pendingTask. Runnables posted through the separate main-looper Handlers
     * created below cannot be removed through this instance, because removeCallbacks only matches
     * messages posted through the same Handler.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Position of the game view among its parent's children, captured in enterPip before removal.
     * With the initial -1, ViewGroup.addView appends the view at the end instead.
     */
    var gameViewIndex = -1

    // 记录 iframe 原始尺寸后将其铺满当前视口的脚本
    private val iframeScaleScript by lazy {
        "var iframes = document.getElementsByTagName('iframe');for (var i = 0; i < iframes.length; i++) {  var iframe = iframes[i];  iframe.setAttribute('data-original-width', iframe.style.width || iframe.width);  iframe.setAttribute('data-original-height', iframe.style.height || iframe.height);  iframe.setAttribute('data-original-transform', iframe.style.transform || 'none');  var parent = iframe.parentElement;  parent.style.overflow = 'hidden';  iframe.style.transform = 'scale(1.0,1.0)';  iframe.style.transformOrigin = '0 0';  iframe.style.height = document.documentElement.clientHeight + 'px';  iframe.style.width = document.documentElement.clientWidth + 'px';}"
    }

    // 还原 iframe 原始尺寸的脚本
    private val iframeRestoreScript by lazy {
        "var iframes = document.getElementsByTagName('iframe');for (var i = 0; i < iframes.length; i++) {    var iframe = iframes[i];    var originalWidth = iframe.getAttribute('data-original-width');    var originalHeight = iframe.getAttribute('data-original-height');    var originalTransform = iframe.getAttribute('data-original-transform');    iframe.style.width = originalWidth;    iframe.style.height = originalHeight;    iframe.style.transform = originalTransform;}"
    }

    /**
     * Converts one config string to the reflected parameter type. Numeric types use the OrNull
     * parsers, so "abc" for an int gives null, which Method.invoke rejects for a primitive
     * parameter; the caller catches that. Boolean accepts only "true" in any case and gives false
     * for anything else. A primitive char takes the first character, or null for an empty string.
     * Any other type, including boxed Character, gets the raw string.
     */
    private fun parseArg(type: Class<*>, param: String): Any? {
        return when (type) {
            Int::class.javaPrimitiveType, Int::class.javaObjectType -> param.toIntOrNull()
            Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> param.toBoolean()
            Float::class.javaPrimitiveType, Float::class.javaObjectType -> param.toFloatOrNull()
            Double::class.javaPrimitiveType, Double::class.javaObjectType -> param.toDoubleOrNull()
            Long::class.javaPrimitiveType, Long::class.javaObjectType -> param.toLongOrNull()
            Short::class.javaPrimitiveType, Short::class.javaObjectType -> param.toShortOrNull()
            Byte::class.javaPrimitiveType, Byte::class.javaObjectType -> param.toByteOrNull()
            Char::class.javaPrimitiveType -> param.firstOrNull()
            String::class.java -> param
            else -> param
        }
    }

    /**
     * Matching is exact and case-sensitive. Only the lowercase primitive names, "bool" and
     * "string" are recognised, so "Int" or "String" returns null.
     */
    private fun getClassFromTypeName(type: String): Class<*>? {
        Log.d("dqs", ">>>>>>>>>>>> getClassFromTypeName $type")
        return when (type) {
            "int" -> Integer.TYPE
            "long" -> java.lang.Long.TYPE
            "float" -> java.lang.Float.TYPE
            "double" -> java.lang.Double.TYPE
            "boolean", "bool" -> java.lang.Boolean.TYPE
            "char" -> Character.TYPE
            "byte" -> java.lang.Byte.TYPE
            "short" -> java.lang.Short.TYPE
            "string" -> String::class.java
            else -> null
        }
    }

    /**
     * For each config item, calls a named public method on gameView or on a view found under
     * gameViewParent. The call is skipped when gameView is null. Each item has its own try, so one
     * failing entry does not stop the entries after it.
     */
    fun handleInvokeMethodByConfig(list: ArrayList<GmSpacePipConfigItem>) {
        try {
            gameView?.let { gameView ->
                fun exceInvokeMethod(method: String, config: GmSpacePipConfigItem) {
                    try {
                        // The type list is split on ';' and empty segments are dropped, e.g.
                        // "int;;bool" becomes [int, boolean]. An unrecognised name maps to Void,
                        // so the lookup then searches for a method with a Void parameter in that
                        // position.
                        val types = config.invokeMethodPramsType.orEmpty().split(";").filter { item -> item.isNotEmpty() }
                        val pramsType: Array<Class<*>> = if (types.isEmpty()) {
                            arrayOf()
                        } else {
                            types.map { type ->
                                getClassFromTypeName(type) ?: Void::class.java
                            }.toTypedArray()
                        }
                        // Arguments are split the same way and paired with the types by index. For
                        // example, types "int;bool" with args "3;true" give [3, true]. More args
                        // than types throws IndexOutOfBoundsException, and fewer makes invoke fail
                        // on the argument count; both are caught below.
                        val args = config.invokeMethodArgs.orEmpty().split(";").filter { item -> item.isNotEmpty() }
                        val pramArgs: Array<Any?> = if (args.isEmpty()) {
                            arrayOf()
                        } else {
                            args.mapIndexed { index, param ->
                                parseArg(pramsType[index], param)
                            }.toTypedArray()
                        }
                        var targetViewName = config.invokeMethodTarget
                        // A blank target, or one equal to the game view's own class name, selects
                        // gameView itself. Any other name is looked up by class name under
                        // gameViewParent, which must be non-null here.
                        val targetView: View = if (targetViewName.isNullOrBlank() || gameView.javaClass.name == targetViewName) {
                            gameView
                        } else {
                            ViewFinder.findViewByClassName(gameViewParent!!, targetViewName)
                        }
                        val targetClass: Class<*> = targetView.javaClass
                        Log.d("dqs", ">>>>>>>>>>>>>>>>>>>>>findInvokeMatchingView $method $targetView $targetClass")
                        val reflectMethod: Method
                        // getMethod finds only public methods, inherited ones included. Setting
                        // isAccessible afterwards does not widen that lookup.
                        if (pramsType.isEmpty()) {
                            reflectMethod = targetClass.getMethod(method)
                            reflectMethod.isAccessible = true
                            reflectMethod.invoke(targetView)
                        } else {
                            reflectMethod = targetClass.getMethod(
                                method,
                                *pramsType
                            )
                            reflectMethod.isAccessible = true
                            reflectMethod.invoke(targetView, *pramArgs)
                        }
                    } catch (e: Exception) {
                        Log.d("dqs", ">>>>>>>>>>>>执行 handleInvokeMethodByConfig func error ${e.message}")
                    }
                }

                //根据远程配置执行反射 暂停游戏
                list.forEach {
                    Log.d("iichen", ">>>>>>>>>>>>config ${it.invokeMethodName}")
                    exceInvokeMethod(it.invokeMethodName.orEmpty(), it)
                }
            }
        } catch (e: Exception) {
            Log.d("iichen", ">>>>>>>>>>>>执行 handleInvokeMethodByConfig Exception 异常 ${e.message}")
        }
    }

    /**
     * Prepares a WebView for the small overlay by setting its initial scale, JavaScript, zoom,
     * wide viewport and overview loading. A plain WebView is configured directly, and an X5
     * WebView through reflection on the same method names. The scale comes from the first
     * getWebScale entry whose targetVersion equals the current SDK_INT or is empty, in list order.
     * On API 33, [{"30",80},{"",60}] gives 60, and [{"",60},{"33",80}] also gives 60 because the
     * first match wins. With no match the scale is 0, which WebView treats as its default scaling.
     */
    fun handleWebView(gameView: View) {
        val pipConfig = PipConfigReader.INSTANCE.config
        val webScaleValue : Int = pipConfig?.getWebScale()?.firstOrNull {
            it.targetVersion == (Build.VERSION.SDK_INT).toString() || it.targetVersion.isEmpty()
        }?.scale ?: 0
        if (gameView is WebView) {
            try {
                gameView.setInitialScale(webScaleValue)
                gameView.settings.javaScriptEnabled = true
                gameView.settings.setSupportZoom(true) // 启用支持缩放
                gameView.settings.useWideViewPort = true // 启用宽视口
                gameView.settings.builtInZoomControls = true // 启用内置缩放控件
                gameView.settings.displayZoomControls = false // 禁用缩放控件显示
                gameView.settings.loadWithOverviewMode = true // 加载时显示全貌
                gameView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
                Log.d("dqs", ">>>>>>>>>>>>>>>handlerWebView url   ${gameView.url}")
            } catch (e: Exception) {
                Log.d("dqs", ">>>>>>>>>>>>>>handlerWebView 异常 ${e.message}")
            }
        } else if (ViewFinder.isX5WebView(gameView)) {
            try {
                // Looks up a public setter taking a primitive boolean, which matches the
                // signatures of the WebSettings-style methods called below.
                fun invokeBooleanSetter(clazz: Class<Any>, target: Any, name: String, value: Boolean) {
                    val method = clazz.getMethod(name, Boolean::class.javaPrimitiveType)
                    method.isAccessible = true
                    method.invoke(target, value)
                }

                val clazz = gameView.javaClass
                // The enum class is loaded through the same class loader that loaded the X5 view.
                // The code falls back to this class's loader when the view's class reports a null
                // loader.
                val classLoader = clazz.classLoader ?: PipController::class.java.classLoader
                clazz.getMethod("setInitialScale", Int::class.javaPrimitiveType!!).apply {
                    isAccessible = true
                    invoke(gameView, webScaleValue)
                }
                val settings = clazz.getMethod("getSettings").apply { isAccessible = true }.invoke(gameView)
                if (settings != null) {
                    val settingsClass = settings.javaClass
                    invokeBooleanSetter(settingsClass, settings, "setJavaScriptEnabled", true)
                    invokeBooleanSetter(settingsClass, settings, "setSupportZoom", true)
                    invokeBooleanSetter(settingsClass, settings, "setUseWideViewPort", true)
                    invokeBooleanSetter(settingsClass, settings, "setBuiltInZoomControls", true)
                    invokeBooleanSetter(settingsClass, settings, "setDisplayZoomControls", false)
                    invokeBooleanSetter(settingsClass, settings, "setLoadWithOverviewMode", true)
                    // The nested enum is resolved by its binary name with '$', and its
                    // SINGLE_COLUMN constant is read as a static field.
                    val algorithmClass = Class.forName("com.tencent.smtt.sdk.WebSettings\$LayoutAlgorithm", false, classLoader)
                    val algorithmValue = algorithmClass.getField("SINGLE_COLUMN").get(null)
                    settingsClass.getMethod("setLayoutAlgorithm", algorithmClass).apply {
                        isAccessible = true
                        invoke(settings, algorithmValue)
                    }
                }
                // The URL is read only for the log line.
                val urlValue = clazz.getMethod("getUrl").apply { isAccessible = true }.invoke(gameView)
                Log.d("dqs", ">>>>>>>>>>>>>>>handlerWebView url   $urlValue")
            } catch (e: Exception) {
                Log.d("iichen", ">>>>>>>>>>>>>>handlerTxWebView 异常 ${e.message}")
            }
        }
    }

    /**
     * If the overlay is attached (floatLayout has a parent), this tears it down, reinserts
     * gameView at its old index, then pauses the view (false) or resumes it (true). If the overlay
     * is not attached, it only resumes gameView whatever isResumeGame is. For example, an activity
     * resume after an earlier restore runs resumeView a second time.
     */
    fun restoreFromPip(isResumeGame: Boolean) {
        if (floatView.floatLayout().parent != null) {
            // Stops GmInstrumentation from calling back into this controller; enterPip set this
            // callback.
            GmInstrumentation.instance.onLifeCycleCall = null
            pendingTask?.let { mainHandler.removeCallbacks(it) }
            pendingTask = null
            floatView.onResize = null
            // Removed synchronously so the window is gone before the view is moved. This does not
            // detach the view from containerLayout, which the removeView below does.
            floatView.windowManager.removeViewImmediate(floatView.floatLayout())
            gameView?.let {
                floatView.let { it1 ->
                    try {
                        // Restores the layout params captured by the overlay so the view regains
                        // its original size in the old parent. All three steps share one try, so a
                        // throw in one of them skips the steps after it.
                        it.layoutParams = it1.originalLayoutParams
                        it1.containerLayout.removeView(it)
                        it1.getHostContext().unregisterReceiver(it1.configReceiver)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                // Also detaches floatLayout from any ViewGroup parent it still has after the
                // window removal.
                if (floatView.floatLayout().parent != null) {
                    try {
                        (floatView.floatLayout().parent as ViewGroup).removeView(floatView.floatLayout())
                    } catch (e: Exception) {
                        Log.getStackTraceString(e)
                    }
                }
                gameViewParent?.let { parent ->
                    parent.addView(it, gameViewIndex)
                    // For a plain WebView, each web scaling mode enabled in the config is undone
                    // by posting a script runnable. The three checks are independent, so more than
                    // one can run.
                    if (it is WebView) {
                        val pipConfigReader = PipConfigReader.INSTANCE
                        if (pipConfigReader.webFrameCanvasResize != null) {
                            restoreWebFrameCanvasAfterMove(it)
                        }
                        if (pipConfigReader.isWebIframeScale) {
                            restoreWebIframeAfterMove(it)
                        }
                        if (pipConfigReader.isWebContentScale) {
                            restoreWebContentAfterMove(it)
                        }
                    }
                    // For a non-GL SurfaceView, every matching remote config calls a() on each
                    // registered hook and then clears the registry, even if a call throws. After
                    // the first match clears it, later configs see an empty registry. reset() then
                    // runs whether or not any config matched, before focus loss and pause are sent
                    // to the parent.
                    if (gameView is SurfaceView && gameView !is GLSurfaceView) {
                        PipConfigReader.INSTANCE.surfaceViewHooks.forEach { config ->
                            if (config != null && config.isHookSurfaceView) {
                                try {
                                    PipSurfaceHookRegistry.hooks.forEach { hook -> hook.a() }
                                } catch (e: Exception) {
                                    Log.getStackTraceString(e)
                                } finally {
                                    PipSurfaceHookRegistry.hooks.clear()
                                }
                            }
                        }
                        // the layaair engine's hooks, installed without a remote config
                        PipSurfaceHookRegistry.reset()
                        dispatchWindowFocus(gameViewParent!!, false)
                        invokeMethod(gameViewParent!!, "pause")
                        // 容器不是 UnityPlayer 但存在 Unity 引擎时，反射暂停容器内部持有的播放器
                        if (gameViewParent?.javaClass?.name != "com.unity3d.player.UnityPlayer") {
                            val hasUnityPlayer = try {
                                Class.forName("com.unity3d.player.UnityPlayer")
                                true
                            } catch (e: ClassNotFoundException) {
                                false
                            }
                            if (hasUnityPlayer) {
                                gameViewParent?.let { unityParent ->
                                    try {
                                        // getDeclaredField searches only the parent's own class,
                                        // not its superclasses. The public onPause is then called
                                        // on the field's value, and any failure, including a
                                        // missing field or a null value, is only logged.
                                        val field = unityParent.javaClass.getDeclaredField("b")
                                        field.isAccessible = true
                                        val unityPlayer = field.get(unityParent)
                                        val onPauseMethod = unityPlayer.javaClass.getMethod("onPause")
                                        onPauseMethod.isAccessible = true
                                        onPauseMethod.invoke(unityPlayer)
                                    } catch (e: Exception) {
                                        Log.d(
                                            "dqs",
                                            ">>>>>>>>>>>>>>>>>>>> handler unityPlayer error ${
                                                Log.getStackTraceString(e)
                                            }"
                                        )
                                    }
                                }
                            }
                        }
                    }
                    // Pausing path: the view is paused according to its type, the configured pause
                    // methods run, and then the host activity's public onPause and onStop are
                    // invoked by reflection in that order, with failures logged.
                    if (!isResumeGame) {
                        if (gameView is GLSurfaceView) {
                            (gameView as GLSurfaceView).onPause()
                        } else if (gameView is WebView) {
                            (gameView as WebView).onPause()
                        } else {
                            // Other view types get a public no-argument onPause by name. Inside
                            // this let block, gameView is non-null.
                            invokeMethod(gameView!!, "onPause")
                        }
                        try {
                            gameView?.let {
                                handleInvokeMethodByConfig(PipConfigReader.INSTANCE.pauseMethods)
                            }
                        } catch (e: Exception) {
                            Log.d("iichen", ">>>>>>>>>>>>执行 invokeMethodByConfigOnPause Exception ${e.message}")
                        }
                        hostActivity?.let {
                            try {
                                val onPause = it.javaClass.getMethod("onPause")
                                onPause.isAccessible = true
                                onPause.invoke(it)
                                val onStop = it.javaClass.getMethod("onStop")
                                onStop.isAccessible = true
                                onStop.invoke(it)
                            } catch (e: Exception) {
                                Log.d("dqs", ">>>>>>>>>>>>>>>> ${"ifShow2DismissAndRestore reflect activity onPause or onStop error: ${Log.getStackTraceString(e)}"}")
                            }
                        }
                    } else {
                        gameView?.let { view ->
                            resumeView(view)
                            // PipConfigReader.resumedDelayTime must be non-null here, or the !!
                            // throws. On top of what resumeView posts, this schedules a parent
                            // relayout and a ResumeRunnable with argument 1 after the same delay.
                            val resumedDelayTime = PipConfigReader.INSTANCE.resumedDelayTime
                            Handler(Looper.getMainLooper()).postDelayed(Runnable {
                                gameViewParent?.requestLayout()
                            }, resumedDelayTime!!)
                            Handler(Looper.getMainLooper()).postDelayed(ResumeRunnable(this, 1), resumedDelayTime)
                        }
                    }
                }
            }
        } else {
            // With no overlay attached, there is nothing to tear down.
            gameView?.let { resumeView(it) }
        }
    }

    // 从小窗口恢复视图
    fun resumeView(view:View){
        // One configured delay is shared by every post. Each post uses a new main-looper Handler,
        // so none of them can be cancelled through mainHandler. The view is then resumed by type:
        // a GLSurfaceView after the delay; any other SurfaceView by giving the parent focus and
        // calling resume on the parent and the view; a plain WebView directly; an X5 WebView
        // through its base class; anything else through a public onResume.
        val resumedDelayTime = PipConfigReader.INSTANCE.resumedDelayTime!!
        Handler(Looper.getMainLooper()).postDelayed(Runnable {
            gameView?.requestLayout()
        }, resumedDelayTime)
        Handler(Looper.getMainLooper()).postDelayed(ResumeRunnable(this, 0), resumedDelayTime)
        if (view is SurfaceView) {
            if (view is GLSurfaceView) {
                Handler(Looper.getMainLooper()).postDelayed(Runnable { view.onResume() }, resumedDelayTime)
            } else {
                gameViewParent?.let { dispatchWindowFocus(it, true) }
                gameViewParent?.let { invokeMethod(it, "resume") }
                invokeMethod(view, "resume")
            }
        } else if (view is WebView) {
            view.onResume()
        } else if (ViewFinder.isX5WebView(view)) {
            val clazz = view.javaClass
            val x5WebViewClass = Class.forName("com.tencent.smtt.sdk.WebView", false, view.javaClass.classLoader)
            var currentClass: Class<*>? = clazz
            // Walks up the hierarchy until it reaches the X5 base class, e.g. a subclass stops at
            // com.tencent.smtt.sdk.WebView itself. getDeclaredMethod looks only at that one class.
            // If the base class is never reached, currentClass ends null and nothing is called.
            while (currentClass != null && currentClass != x5WebViewClass) {
                currentClass = currentClass.superclass
            }
            currentClass?.getDeclaredMethod("onResume")?.also {
                it.isAccessible = true
                it.invoke(view)
            }
        }else{
            invokeMethod(view, "onResume")
        }
    }

    // 反射调用 windowFocusChanged 通知焦点变化
    fun dispatchWindowFocus(view: View, hasWindowFocus: Boolean): Any? {
        // Looks up a public windowFocusChanged(boolean) on the view's runtime class. A void method
        // yields null and any other yields the call's result. A missing method or a failing call
        // is logged and also yields null.
        try {
            val method = view.javaClass.getMethod("windowFocusChanged", Boolean::class.javaPrimitiveType)
            method.isAccessible = true
            // 判断方法的返回值类型是否为 void
            return if (method.returnType == Void.TYPE) {
                method.invoke(view, hasWindowFocus)
                null
            } else {
                method.invoke(view, hasWindowFocus)
            }
        } catch (e: Exception) {
            Log.d("dqs", ">>>>>>>>>>>>执行windowFocusChanged 异常 ${e.message}")
        }
        return null
    }

    /**
     * Only called from restoreFromPip when webFrameCanvasResize is configured. Posting queues the
     * runnable on the view's UI thread behind the messages already queued, including the
     * reinsertion's layout.
     */
    private fun restoreWebFrameCanvasAfterMove(webView: WebView) {
        Log.d("dqs", "restoreWebFrameCanvasAfterMove called")
        webView.post(PipScriptRunnable(webView, 2))
    }

    /**
     * Called with "resize" from floatView.onResize and "reset" from the float layout's listener.
     * After a relayout, at most one of iframe scaling or content scaling runs, and iframe scaling
     * wins when both flags are set. Each is delayed 500 ms so the new size is laid out first.
     * Canvas resizing is then scheduled independently when configured.
     */
    fun refreshPipWebViewLayout(view: WebView, activity: Activity, reason: String) {
        Log.d("dqs", "refreshPipWebViewLayout reason=$reason view=${view.width}x${view.height}" )
        view.requestLayout()
        view.invalidate()
        val pipConfigReader = PipConfigReader.INSTANCE
        if (pipConfigReader.isWebIframeScale) {
            // The iframe runnable receives the activity's screen size, not the view's current
            // size.
            val screenWidth = DisplayUtil.getScreenWidth(activity)
            val screenHeight = DisplayUtil.getScreenHeight(activity)
            Log.d("dqs", "scaleWebIframeToPipAfterMove called screen=${screenWidth}x${screenHeight} view=${view.width}x${view.height}")
            view.requestLayout()
            view.invalidate()
            view.postDelayed(IframeScaleRunnable(view, screenWidth, screenHeight), 500)
        } else if (pipConfigReader.isWebContentScale) {
            Log.d("dqs", "scaleWebContentToPipAfterMove called")
            view.requestLayout()
            view.invalidate()
            view.postDelayed(PipScriptRunnable(view, 0), 500)
        }
        val webFrameCanvasResize = pipConfigReader.webFrameCanvasResize
        if (webFrameCanvasResize != null) {
            val args = webFrameCanvasResize.invokeMethodArgs
            // Delay example: reason "resize" gives 0 ms, while "reset" with timeMillis 300 gives
            // 300 ms.
            val delayTime = if (reason == "resize") 0L else webFrameCanvasResize.timeMillis
            // Blank args give "{}". A valid JSON object is normalised through JSONObject, so `{
            // "w" : 1 }` becomes `{"w":1}`. Anything that is not a JSON object, a JSON array
            // included, falls back to "{}".
            val payload = if (args.isNullOrBlank()) {
                "{}"
            } else {
                try {
                    JSONObject(args).toString()
                } catch (e: Exception) {
                    Log.d("dqs", "web frame canvas resize args parse failed args=$args error=${e.message}")
                    "{}"
                }
            }
            Log.d("dqs", "resizeWebFrameCanvasAfterMove called delay=$delayTime payload=$payload")
            view.postDelayed(ViewTask(view, payload, 19), delayTime)
        }
    }

    /**
     * Queued on the view's UI thread like the other restore runnables; restoreFromPip calls it
     * only when isWebIframeScale is set.
     */
    private fun restoreWebIframeAfterMove(webView: WebView) {
        Log.d("dqs", "restoreWebIframeAfterMove called")
        webView.post(PipScriptRunnable(webView, 1))
    }

    /**
     * Queued the same way; restoreFromPip calls it only when isWebContentScale is set.
     */
    private fun restoreWebContentAfterMove(webView: WebView) {
        Log.d("dqs", "restoreWebContentAfterMove called")
        webView.post(PipScriptRunnable(webView, 3))
    }

    // 移入小窗前记录页面视口信息
    private fun recordWebViewportBeforeMove(webView: WebView) {
        // Runs only when isWebIframeScale is set. The script stores the viewport snapshot on the
        // page's window object; each size falls back to 0 and dpr to 1. The result callback is
        // empty, so the returned JSON is discarded and the snapshot exists only inside the page.
        Log.d("dqs", "recordWebViewportBeforeMove called")
        webView.evaluateJavascript(
            "(function () {\n    window.__sg_pip_before_viewport = {\n        innerW: window.innerWidth || document.documentElement.clientWidth || 0,\n        innerH: window.innerHeight || document.documentElement.clientHeight || 0,\n        visualW: window.visualViewport && window.visualViewport.width || 0,\n        visualH: window.visualViewport && window.visualViewport.height || 0,\n        dpr: window.devicePixelRatio || 1,\n        href: String(location && location.href || \"\")\n    };\n    return JSON.stringify(window.__sg_pip_before_viewport);\n})();"
        ) { }
    }

    /**
     * Calls a public no-argument method by name on the view's runtime class. A void method yields
     * null and any other yields its result. Every failure, an invoke failure as well as a missing
     * method, is logged and yields null.
     */
    fun invokeMethod(view: View, name: String): Any? {
        try {
            val method = view.javaClass.getMethod(name)
            method.isAccessible = true
            // 判断方法的返回值类型是否为 void
            return if (method.returnType == Void.TYPE) {
                method.invoke(view)
                null
            } else {
                method.invoke(view)
            }
        } catch (e: Exception) {
            Log.d("iichen", ">>>>>>>>>>>>执行${name} NoSuchMethodException 异常 ${e.message}")
        }
        return null
    }

    fun enterPip(activity: Activity) {
        // Stored first so both the permission callback and system picture-in-picture mode can use
        // it.
        hostActivity = activity

        // Chosen like the web scale: the first entry whose targetVersion equals SDK_INT or is
        // empty. The default is 1 when there is no config or no match. Mode 1 uses the overlay,
        // mode 0 uses system picture-in-picture, and anything else shows a toast.
        val pipMode = PipConfigReader.INSTANCE.config?.getPipMode()?.firstOrNull {
            it.targetVersion == (Build.VERSION.SDK_INT).toString() || it.targetVersion.isEmpty()
        }?.pipMode ?: 1

        when (pipMode.toString()) {
            "1" -> {
                // Without overlay permission, this controller is passed as the PipCallback and the
                // method returns. enterPipOrPrompt(true) later re-runs enterPip with the stored
                // hostActivity.
                if (!PipPermission.hasOverlayPermission(activity)) {
                    PipPermission.requestOverlayPermission(activity, this@PipController)
                    return
                }
                // Registered before the view is moved so that the next activity resume restores
                // it; onActivityResumed unregisters. Registration happens even if no target view
                // is found below.
                AppLifecycleMonitor.application.registerActivityLifecycleCallbacks(this)
                val findTargetPairStart = System.currentTimeMillis()
                //拿到 游戏渲染容器 / WebView 或 X5 WebView
                var targetView = ViewFinder.findTargetView(activity.window.decorView)
                // Falls back to a view group under the decor view when no specific rendering view
                // is found.
                if (targetView == null) {
                    targetView = ViewFinder.findViewGroup(activity.window.decorView)
                }
                targetView?.let { targetView ->
                    this.gameView = targetView
                    Log.d("iichen",">>>>>>>>>>>>>>>>>>>>>>>>>findTargetView ${when(targetView){
                        is GLSurfaceView -> "GLSurfaceView "
                        is SurfaceView -> "SurfaceView "
                        else -> if (ViewFinder.isX5WebView(targetView)) "tencent WebView " else if(targetView is WebView) "WebView " else "未知："
                    }}${targetView.javaClass.name} $activity ${System.currentTimeMillis() - findTargetPairStart}")
                    // If the target's parent is not a ViewGroup, the cast throws and is caught
                    // below, leaving gameView set but nothing moved.
                    try {
                        (targetView.parent as ViewGroup).apply {
                            gameViewIndex = this.indexOfChild(targetView)
                        }.also {
                            this@PipController.gameViewParent = it
                            GmInstrumentation.instance.inPipActivity = activity.localClassName
                            Log.d("iichen",">>>>>>>>>>>>>>> gameViewParent ${this.gameViewParent?.javaClass?.name} InstrumentationIsInitSuccess:${GmInstrumentation.instance.isInitSuccess}")
                        }

                        // SurfaceView targets are paused or hooked before they leave the parent. A
                        // GLSurfaceView gets a registry reset and onPause. Any other SurfaceView
                        // has its parent paused by name, gets the LayaAir hooks if that class is
                        // on the classpath, and gets each enabled remote hook config;
                        // restoreFromPip later processes and clears these hooks.
                        if (targetView is SurfaceView) {
                            if (targetView is GLSurfaceView) {
                                PipSurfaceHookRegistry.reset()
                                targetView.onPause()
                            } else {
                                invokeMethod(gameViewParent!!, "pause")
                                // 存在 layaair 引擎的 GLSurfaceView 时 hook 其生命周期方法
                                val hasLayaGlSurfaceView = try {
                                    Class.forName("layaair.game.browser.GLSurfaceView")
                                    true
                                } catch (e: ClassNotFoundException) {
                                    false
                                }
                                if (hasLayaGlSurfaceView) {
                                    PipSurfaceHookRegistry.hook(
                                        targetView.javaClass,
                                        "layaair.game.browser.GLSurfaceView",
                                        "onDetachedFromWindow;onAttachedToWindow;c"
                                    )
                                }
                                //远程配置的surfaceview hook
                                PipConfigReader.INSTANCE.surfaceViewHooks.forEach { config ->
                                    if (config != null && config.isHookSurfaceView) {
                                        PipSurfaceHookRegistry.hook(
                                            targetView.javaClass,
                                            config.hookClassName,
                                            config.hookMethods
                                        )
                                    }
                                }
                            }
                            // Pins the surface buffer to the view's current pixel size so it keeps
                            // that size when the view is shown at the overlay's size.
                            if (PipConfigReader.INSTANCE.isNeedFixedSize()) {
                                targetView.holder.setFixedSize(targetView.width,targetView.height)
                            }
                        } else if (targetView is WebView || ViewFinder.isX5WebView(targetView)) {
                            handleWebView(targetView)
                            if (targetView is WebView) {
                                val pipConfigReader = PipConfigReader.INSTANCE
                                if (pipConfigReader.isWebIframeScale) {
                                    recordWebViewportBeforeMove(targetView)
                                }
                            }
                        }
                        // Must come before attachContentView, since a view can have only one
                        // parent.
                        gameViewParent?.removeView(targetView)
                        // The container stays GONE until showAt has placed the window.
                        floatView.containerLayout.visibility = View.GONE
                        floatView.attachContentView(targetView)
                        floatView.onResize = { _, _ ->
                            if (targetView is WebView) {
                                refreshPipWebViewLayout(targetView, activity, "resize")
                            }
                        }
                        // Shown at the left edge, half the screen height down, e.g. y = 1200 on a
                        // 2400 px tall screen.
                        floatView.showAt(0, DisplayUtil.getScreenHeight(activity) / 2)
                        floatView.containerLayout.visibility = View.VISIBLE
                        // Cleared again in restoreFromPip.
                        GmInstrumentation.instance.onLifeCycleCall = this@PipController
                        // Re-runs the web refresh with reason "reset" whenever the float layout
                        // reports a layout.
                        floatView.floatLayout().setLayoutListener {
                            if (targetView is WebView) {
                                refreshPipWebViewLayout(targetView, activity, "reset")
                            }
                        }
                    } catch (e: Exception) {
                        Log.d("iichen",">>>>>>>>>>>>>>> handleGameView异常 ${e.message}")
                    }
                }

            }

            "0" -> {
                // Needs API 26 and a host activity; hostActivity was set at the top of this
                // method, so it is non-null here. The aspect ratio follows orientation: portrait
                // 9:16, landscape 16:9, undefined 9:16.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && hostActivity != null) {
                    val aspectRatio = when (hostActivity!!.resources.configuration.orientation) {
                        Configuration.ORIENTATION_PORTRAIT -> Rational(9, 16)
                        Configuration.ORIENTATION_LANDSCAPE -> Rational(16, 9)
                        else -> Rational(9, 16)
                    }
                    val pipParams = PictureInPictureParams.Builder()
                        .setAspectRatio(aspectRatio)
                        .build()
                    try {
                        // The platform throws when the activity does not support
                        // picture-in-picture; that is turned into the same toast as the other
                        // unsupported cases.
                        hostActivity!!.enterPictureInPictureMode(pipParams )
                    } catch (e : Exception) {
                        ViewHelper.showToast("当前游戏暂不支持小窗模式哦！", Toast.LENGTH_SHORT)
                    }
                } else {
                    ViewHelper.showToast("当前游戏暂不支持小窗模式哦！", Toast.LENGTH_SHORT)
                }

            }
            else -> {
                ViewHelper.showToast("当前游戏暂不支持小窗模式哦！", Toast.LENGTH_SHORT)
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { }

    override fun onActivityStarted(activity: Activity) {}
    /**
     * Any activity's resume triggers this, not only the host's. Restoring with true resumes the
     * game, and unregistering makes this run once per enterPip.
     */
    override fun onActivityResumed(activity: Activity) {
        Log.d("dqs", ">>>>>>>>>>>>>>>>>>>> onActivityResumed <<<<<<<<<<<<<<<<<<<")
        restoreFromPip(true)
        AppLifecycleMonitor.application.unregisterActivityLifecycleCallbacks(this@PipController)
    }

    override fun onActivityPaused(activity: Activity) {}

    /**
     * A one-shot callback: it is invoked and then cleared, so it must be set again before each
     * stop it should handle.
     */
    override fun onActivityStopped(activity: Activity) {
        onStopCallback?.invoke()
        onStopCallback = null
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    /**
     * Runs for any destroyed activity while registered. It cancels the overlay's pending handler
     * work and animation and drops the resize callback, but does not remove the overlay window.
     */
    override fun onActivityDestroyed(activity: Activity) {
        floatView.run {
            handler.removeCallbacksAndMessages(null) // 取消所有待执行的延迟任务
            animator.cancel()
            onResize = null
        }
    }

    // ==================== PipPauseTask 实现 ====================

    /**
     * 恢复游戏原 view 并将其还原为可见。
     */
    override fun execute() {
        // Does nothing when no game view has been captured; otherwise it schedules the delayed
        // resumes and makes the view visible at once.
        gameView?.let {
            resumeView(it)
            it.visibility = View.VISIBLE
        }
    }

    @JvmField
    var pendingTask: BackgroundTask? = null
    /**
     * Set by enterPip and used for picture-in-picture mode, the permission callback and the
     * reflective onPause/onStop.
     */
    var hostActivity: Activity? = null
    /**
     * The view moved into the overlay; set once a target is found.
     */
    var gameView: View? = null
    /**
     * The view's original parent, used both for reinsertion and as a reflection target for pause,
     * resume and focus.
     */
    var gameViewParent: ViewGroup? = null
    /**
     * Invoked and cleared on the next activity stop; nothing in this class assigns it.
     */
    var onStopCallback: (() -> Unit)? = null

    // ==================== PipCallback 实现 ====================

    override fun enterPipOrPrompt(hasPermission: Boolean) {
        // When permission is granted, enterPip re-runs for the stored activity and does nothing if
        // there is none; when refused, only a toast is shown.
        if (hasPermission) {
            hostActivity?.let { enterPip(it) }
        } else {
            ViewHelper.showCustomToast("开启画中画需要相应悬浮窗权限，请打开后重试~")
        }
    }
}

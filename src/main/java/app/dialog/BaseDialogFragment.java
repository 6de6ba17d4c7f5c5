/*
 * Base dialog that inflates a layout by name through LayoutResolver, sizes its root view against
 * the screen's shorter side when shown, and reports dismissal to an optional callback. Subclasses
 * supply the layout name and wire their views in setupViews. onCreateView is final, so the
 * inflate-then-setup order always holds. onCreateView fills context, layoutHelper and rootView,
 * and onStart later reads them to set the width, and optionally the height.
 */
package app.dialog;

import app.callback.DismissCallback;
import _sg.res.LayoutResolver;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

// ============================================================================
// BaseDialogFragment - 对话框基类
// ============================================================================
// 提供对话框的基本功能:
// - 自动加载布局
// - 设置对话框宽度（默认屏幕短边的90%）
// - 非竖屏时可按比例设置高度
// - 对话框关闭回调
// ============================================================================

public abstract class BaseDialogFragment extends DialogFragment {
    public LayoutResolver layoutHelper;  // 布局助手，用于加载资源
    public View rootView;              // 根视图
    public Context context;            // 上下文

    /**
     * 宽度占屏幕比例（0.9 = 90%）
     * 对话框宽度 = 屏幕短边 * 0.9
     */
    public double widthRatio = 0.9;

    /**
     * 是否在横屏时调整高度
     * false: 高度由内容决定
     * true: 高度也按比例调整
     */
    public boolean adjustHeightOnLandscape = false;

    /**
     * Filled in by onStart each time it runs and zero before the first show; dialogWidth below is
     * derived from it.
     */
    public int screenSide;             // 屏幕短边
    public int dialogWidth;            // 对话框实际宽度
    public DismissCallback dismissCallback;   // 关闭回调

    /**
     * 创建对话框视图
     * 在这里加载布局并初始化
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because onStart reads it later to reach the window service.
        context = getActivity();
        layoutHelper = LayoutResolver.getInstance(context);

        // 加载布局
        rootView = layoutHelper.inflate(getLayoutName());

        // 设置对话框背景
        getDialog().getWindow().setBackgroundDrawable(
                layoutHelper.getDrawable("gamehelper_layout_main_accelerate"));

        // 允许点击外部关闭
        getDialog().setCanceledOnTouchOutside(true);

        // 允许输入法覆盖
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // 无标题栏
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 由子类初始化视图
        setupViews();
        return rootView;
    }

    /**
     * 对话框显示时，设置对话框的宽度
     */
    @Override
    public void onStart() {
        super.onStart();
        View parentView = rootView;
        Context context = this.context;

        // 获取屏幕尺寸
        WindowManager windowsService = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowsService.getDefaultDisplay().getMetrics(outMetrics);
        // Using the shorter side keeps the width the same in both orientations: on a 1080x2340
        // screen min is 1080, and with ratio 0.9 the width is 972 pixels.
        int min = Math.min(outMetrics.widthPixels, outMetrics.heightPixels);
        this.screenSide = min;
        // 计算对话框宽度
        int i = (int) (min * this.widthRatio);
        this.dialogWidth = i;
        ViewGroup.LayoutParams layoutParams = parentView.getLayoutParams();
        layoutParams.width = i;
        // Applies only when the flag is set and the orientation is not portrait. The height then
        // takes the same value as the width, giving a square dialog such as 972x972; otherwise the
        // layout's own height stays.
        if (this.adjustHeightOnLandscape && this.layoutHelper != null && this.layoutHelper.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.height = (int) (this.screenSide * this.widthRatio);
        }
        parentView.setLayoutParams(layoutParams);
    }

    /**
     * 对话框关闭时调用
     * 触发回调
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after the framework's own dismiss handling and is skipped when no callback is set.
        if (this.dismissCallback != null) {
            this.dismissCallback.handleDismiss();
        }
    }

    /**
     * 获取布局文件名
     * 子类必须实现此方法，返回布局资源名称
     *
     * @return 布局名称
     */
    public abstract String getLayoutName();

    /**
     * 初始化视图
     * 子类必须实现此方法，在这里初始化UI组件和事件
     */
    public abstract void setupViews();
}

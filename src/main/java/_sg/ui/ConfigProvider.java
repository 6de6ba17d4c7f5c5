package _sg.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import _sg.lifecycle.AppLifecycleMonitor;
import _sg.res.LayoutResolver;

/**
 * Supplies the resolver for configLazy from the application held by AppLifecycleMonitor, which
 * must be set before the first resource lookup.
 */
public final class ConfigProvider extends Lambda implements Function0 {

    public static final ConfigProvider INSTANCE = new ConfigProvider();

    public ConfigProvider() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return LayoutResolver.getInstance(AppLifecycleMonitor.instance.getApplication());
    }

}

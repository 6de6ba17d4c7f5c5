package com.cydator.sdk.api;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cydator.sdk.server.model.GetTokenResultDto;

import java.util.HashMap;

import _sg.lifecycle.AppLifecycleMonitor;
import _sg.speed.AppInfoHelper;
import _sg.speed.TimeScaleManager;
import app.bridge.DeviceIds;
import app.bridge.ServerApi;
import app.cache.IconCache;
import app.cache.IconTaskCallback;
import app.dorvobex.DorvoBexManager;
import app.gamehelper.box.FloatingBallManager;
import app.holder.SharedHolder;
import app.info.AppInfo;
import app.info.TextHolder;
import app.info.ViewConfig;
import app.task.RequestTask;
import app.task.ResultCallback;

/**
 * Second step of the SDK's start, at the game's first activity: asks the SDK's server for a token
 * and the feature config, caches the tool icons, then shows the floating ball.
 */
public final class GameSpeedZhipianSdk implements ResultCallback<GetTokenResultDto> {
    private static final GameSpeedZhipianSdk INSTANCE = new GameSpeedZhipianSdk();
    private boolean started;

    private GameSpeedZhipianSdk() {
    }

    public static GameSpeedZhipianSdk inst() {
        return INSTANCE;
    }

    public synchronized void start() {
        if (started) return;
        started = true;
        Application app = AppLifecycleMonitor.application;
        HashMap<String, Object> request = new HashMap<>();
        request.put("uuid", DeviceIds.uuid(app));
        request.put("packageName", AppInfo.getPackageName());
        request.put("appName", AppInfo.getAppLabel());
        request.put("sdkVersion", "2.0.0");
        request.put("osType", "Android");
        request.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
        new Thread(new RequestTask(ServerApi.TOKEN, request, GetTokenResultDto.class, this, 1)).start();
    }

    @Override
    public void onSuccess(GetTokenResultDto result) {
        if (result == null || result.code != 0 || result.data == null) {
            Log.d("dqs", "token refused: " + (result == null ? null : result.msg));
            return;
        }
        GetTokenResultDto.Data data = result.data;
        TextHolder.text = data.token;
        final ViewConfig config = new ViewConfig();
        config.speedup = data.speedup;
        config.clicks = data.clicks;
        config.smallWindow = data.smallWindow;
        config.screen = data.screen;
        config.assistantList = data.assistantList;
        config.assistantPublish = data.assistantPublish;
        config.infiniteSpeed = data.infiniteSpeed;
        config.speedDescription = data.speedDescription;
        config.speedLinkText = data.speedLinkText;
        config.speedLink = data.speedLink;
        config.smallWindowSetting = data.smallWindowSetting;
        config.clicksRatio = data.clicksRatio;
        TimeScaleManager.parseConfig(data.hookConfig);
        TimeScaleManager.speedScaleBase = data.speedScaleBase;
        TimeScaleManager.loopMode = data.loopMode;
        TimeScaleManager manager = TimeScaleManager.getInstance();
        manager.jsCode = data.jsCode == null ? "" : data.jsCode;
        manager.scriptCode = data.scriptCode == null ? "" : data.scriptCode;
        Runnable done = new Runnable() {
            @Override
            public void run() {
                SharedHolder.sharedInstance = config;
                AppInfoHelper.getInstance().setViewConfig(config);
                DorvoBexManager.callback = FloatingBallManager.getInstance();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        FloatingBallManager.getInstance().showBallAtSavedPosition();
                    }
                });
            }
        };
        IconCache.loadIcon(AppLifecycleMonitor.application, data.getSpeedMarkIcon(),
                new IconTaskCallback(config, AppLifecycleMonitor.application, data, done, 0));
    }

    @Override
    public void onFailure() {
        Log.d("dqs", "token request failed");
        synchronized (this) {
            started = false;
        }
    }
}

package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydator.sdk.feature.model.GmPathRecordList;

import _sg.lifecycle.AppLifecycleMonitor;

public final class GuildStore {
    public static final GuildStore INSTANCE = new GuildStore();
    public static final SharedPreferences prefs;
    public static GmPathRecordList pathRecords;

    static {
        // Reads the application when the class is first touched, so that must come after the app
        // starts.
        prefs = AppLifecycleMonitor.instance.getApplication().getSharedPreferences("SP_GUILD", Context.MODE_PRIVATE);
    }

    private GuildStore() {
    }
}

package app.listener;

import com.cydator.sdk.feature.model.GmSimulateClickRecordBaseModel;
import com.cydator.sdk.feature.model.GmSpaceLinkerConfig;

import java.util.ArrayList;

/**
 * Told by the saved-plans list when the player applies or deletes a plan.
 */
public interface RecordChangeListener {
    /** A point plan was applied: its points are in the config. */
    void onConfigChanged(GmSpaceLinkerConfig config);

    /** A recorded plan was applied: it is in GuildStore.pathRecords. */
    void onListChanged();

    void onRecordsChanged(ArrayList<GmSimulateClickRecordBaseModel> records);
}

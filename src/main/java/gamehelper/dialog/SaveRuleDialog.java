package gamehelper.dialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.cydator.sdk.feature.floatview.GmSimulateClickRecordDorvoBex;
import com.cydator.sdk.feature.model.GmSimulateClickRecordBaseModel;
import com.cydator.sdk.feature.model.GmSpaceLinkerConfig;
import com.cydator.sdk.feature.model.GmResponsePublishStatusListModel;

import java.util.ArrayList;

import _sg.callback.ActivityCloseObserver;
import _sg.ui.ViewHelper;
import app.bridge.ServerApi;
import app.dialog.BaseDialogFragment;
import app.dorvobex.DorvoBexManager;
import app.gamehelper.box.FloatingBallManager;
import app.listener.RecordChangeListener;
import app.task.RequestTask;
import app.task.ResultCallback;
import app.ui.AutoClickRecordStore;
import app.ui.tasks.RecordListAdapter;
import kotlin.Unit;
import com.cydator.sdk.feature.model.GmRequestModel;

/**
 * The auto clicker's home: the player's saved plans, newest first. A plan is applied from its
 * row, renamed or deleted from its menu; "new" starts a plan. Closing without applying brings the
 * ball back.
 */
public final class SaveRuleDialog extends BaseDialogFragment implements RecordChangeListener {
    public static ActivityCloseObserver listener;
    public static boolean saveEnabled;
    private RecordListAdapter adapter;
    private View emptyView;
    /**
     * True once this list closes to hand over to another screen. onDismiss then leaves the ball
     * hidden instead of bringing it back.
     */
    private boolean handled;

    @Override
    public String getLayoutName() {
        return "gamehelper_save_rule_dialog";
    }

    @Override
    public void setupViews() {
        // Reset on every setup, so a plain close of this showing brings the ball back even if an
        // earlier one handed over.
        handled = false;
        Activity activity = getActivity();
        ListView listView = (ListView) ViewHelper.getWidgetViewIn("gamehelper_save_rule_lv", rootView);
        emptyView = ViewHelper.getWidgetViewIn("gamehelper_save_rule_empty", rootView);
        ArrayList<GmSimulateClickRecordBaseModel> records = AutoClickRecordStore.getAllRecords();
        adapter = new RecordListAdapter(activity, 0, records, ValueAnimator.ofFloat(0.6f, 1f), saveEnabled);
        adapter.recordListener = this;
        listView.setAdapter(adapter);
        // Called once with the loaded records, so the empty placeholder is right before any change
        // arrives.
        onRecordsChanged(records);
        // The list stays under the mode choice and closes once a mode is picked; closing the
        // choice without one goes back to the list.
        ViewHelper.getWidgetViewIn("gamehelper_save_rule_new", rootView).setOnClickListener(v -> {
            // The mode dialog gets the same observer, so it can bring the ball back without this
            // list.
            SimulateClickDialog.listener = listener;
            SimulateClickDialog.onModePicked = () -> {
                // Marked before dismissing, so the list's own onDismiss does not bring the ball
                // back while the picked mode takes over.
                handled = true;
                dismissAllowingStateLoss();
                return Unit.INSTANCE;
            };
            new SimulateClickDialog().show(activity.getFragmentManager(), "gm_simulate_click_type_dialog");
        });
        ViewHelper.getWidgetViewIn("gamehelper_save_rule_close", rootView).setOnClickListener(v -> dismissAllowingStateLoss());
        loadPublishStatus(activity);
    }

    /** The review states the server holds for the player's published plans. */
    private void loadPublishStatus(Activity activity) {
        new Thread(new RequestTask(ServerApi.PUBLISH_STATUS, new GmRequestModel(activity), GmResponsePublishStatusListModel.class, new ResultCallback<GmResponsePublishStatusListModel>() {
            @Override
            public void onSuccess(GmResponsePublishStatusListModel result) {
                // A failed or non-zero response leaves the rows without review states. The adapter
                // check covers a reply arriving before setup.
                if (result != null && result.code == 0 && result.data != null && adapter != null) {
                    adapter.setPublishPlans(result.data);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure() {
            }
        }, 1)).start();
    }

    @Override
    public void onConfigChanged(GmSpaceLinkerConfig config) {
        // Same hand-over rule as a picked mode: the next screen owns the ball, so onDismiss must
        // not restore it.
        handled = true;
        // Captured before dismissing, while the fragment is still attached, for the screen shown
        // next.
        Activity activity = getActivity();
        dismissAllowingStateLoss();
        DorvoBexManager.showDorvoBex(activity, listener);
    }

    @Override
    public void onListChanged() {
        handled = true;
        Activity activity = getActivity();
        dismissAllowingStateLoss();
        GmSimulateClickRecordDorvoBex.show(activity, true, listener);
    }

    @Override
    public void onRecordsChanged(ArrayList<GmSimulateClickRecordBaseModel> records) {
        emptyView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Only a close with no hand-over, and with an observer set, brings the ball back.
        if (!handled && listener != null) {
            ((FloatingBallManager) listener).onActivityClosed();
        }
    }
}

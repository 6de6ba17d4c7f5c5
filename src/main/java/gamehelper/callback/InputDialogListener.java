package gamehelper.callback;

import com.cydator.sdk.feature.model.RecordList;

import java.util.ArrayList;

import kotlin.Pair;

/**
 * Answer of the plan-name dialog: a new name for an existing plan, or a new plan saved to the list.
 */
public interface InputDialogListener {
    void onRename(String name);

    /**
     * The pair holds the plan list and the plan just saved.
     */
    void onSaved(Pair<ArrayList<RecordList>, RecordList> saved);
}

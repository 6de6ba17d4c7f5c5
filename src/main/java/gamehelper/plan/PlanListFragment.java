package gamehelper.plan;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cydator.sdk.feature.model.GmRequestModel;
import com.cydator.sdk.feature.model.GmResponseRemotePlanListModel;
import com.cydator.sdk.feature.model.GmResponseRemoteSimulateClickPlanModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import _sg.ui.ViewHelper;
import app.ui.DisplayUtil;
import app.task.RequestTask;
import app.task.ResultCallback;

/**
 * A tab of shared plans from the SDK's server, a page of 20 at a time as the player scrolls, for
 * the chosen filter (selectedIndex). state 1 means the list must be loaded again from the start.
 */
public abstract class PlanListFragment extends Fragment implements ResultCallback<GmResponseRemotePlanListModel> {
    /**
     * A page of exactly 20 means more may follow. A shorter page ends paging.
     */
    private static final int PAGE_SIZE = 20;
    public int selectedIndex;
    /**
     * Starts stale, so the first view loads page 1.
     */
    public int state = 1;
    protected final ArrayList<GmResponseRemoteSimulateClickPlanModel> plans = new ArrayList<>();
    /**
     * Two threads, handed to the adapter; they are not used for the page requests, which each get
     * a new thread.
     */
    protected final ExecutorService executor = Executors.newFixedThreadPool(2);
    protected ArrayAdapter<GmResponseRemoteSimulateClickPlanModel> adapter;
    private View emptyView;
    private int page;
    private boolean loading;
    private boolean hasMore = true;

    protected abstract String listUrl();

    protected abstract ArrayAdapter<GmResponseRemoteSimulateClickPlanModel> createAdapter(Activity activity);

    protected void onPageLoaded(GmResponseRemotePlanListModel.Data data) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = ViewHelper.inflateLayoutNoAttach("gamehelper_simulate_click_plan_list", container);
        ListView listView = (ListView) ViewHelper.getWidgetViewIn("gamehelper_simulate_click_plan_list_lv", root);
        emptyView = ViewHelper.getWidgetViewIn("gamehelper_simulate_click_plan_list_empty", root);
        adapter = createAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // onScroll fires on every scroll and layout pass. The loading flag stops repeat
                // requests for the same page, and total > 0 keeps an empty list from asking for
                // page 2. Example: first 15, visible 5, total 20 requests the next page.
                if (total > 0 && first + visible >= total && hasMore && !loading) {
                    load(page + 1);
                }
            }
        });
        // Each new view marks the list stale, so recreating the view always reloads from page 1.
        state = 1;
        refresh();
        return root;
    }

    public void refresh() {
        // It does nothing before the view exists or while the list is current. Clearing state
        // first keeps repeated calls from starting a second load.
        if (adapter == null || state != 1) return;
        state = 0;
        hasMore = true;
        load(1);
    }

    private void load(int pageToLoad) {
        Activity activity = getActivity();
        // A detached fragment loads nothing, and loading stays false so a later scroll can retry.
        if (activity == null) return;
        loading = true;
        HashMap<String, Object> request = new HashMap<>();
        GmRequestModel common = new GmRequestModel(activity);
        request.put("token", common.token);
        request.put("uuid", common.uuid);
        request.put("packageName", common.packageName);
        request.put("filter", selectedIndex);
        // Width and height joined by '*', for example "1080*2340".
        request.put("resolution", DisplayUtil.getScreenWidth(activity) + "*" + DisplayUtil.getScreenHeight(activity));
        request.put("page", pageToLoad);
        request.put("size", PAGE_SIZE);
        new Thread(new RequestTask(listUrl(), request, GmResponseRemotePlanListModel.class, new ResultCallback<GmResponseRemotePlanListModel>() {
            @Override
            public void onSuccess(GmResponseRemotePlanListModel result) {
                loading = false;
                // The old rows are cleared only when page 1 arrives, so they stay on screen until
                // they are replaced.
                if (pageToLoad == 1) {
                    plans.clear();
                }
                // The page number moves only on success, so a failed page is asked for again on
                // the next scroll.
                page = pageToLoad;
                PlanListFragment.this.onSuccess(result);
            }

            @Override
            public void onFailure() {
                loading = false;
                PlanListFragment.this.onFailure();
            }
        }, 1)).start();
    }

    @Override
    public void onSuccess(GmResponseRemotePlanListModel result) {
        if (result != null && result.code == 0 && result.data != null) {
            ArrayList<GmResponseRemoteSimulateClickPlanModel> list = result.data.list;
            // Example: 20 rows keep paging on, 7 rows end it. A null list also ends it.
            hasMore = list != null && list.size() == PAGE_SIZE;
            if (list != null) {
                plans.addAll(list);
            }
            onPageLoaded(result.data);
        } else {
            // An error response stops paging until the next refresh resets hasMore.
            hasMore = false;
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(plans.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFailure() {
        // A failure leaves hasMore as it was, so scrolling to the end tries the same page again.
        emptyView.setVisibility(plans.isEmpty() ? View.VISIBLE : View.GONE);
    }
}

package app.gamehelper.box;

import android.app.Activity;
import android.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cydator.sdk.example.ExampleGameActivity;
import com.cydator.sdk.feature.floatview.GmDorvoBex;
import com.cydator.sdk.feature.floatview.GmSimulateClickRecordDorvoBex;
import com.cydator.sdk.feature.model.GmPathRecordList;
import com.cydator.sdk.feature.model.RecordBean;
import com.cydator.sdk.feature.model.RecordList;
import com.cydator.sdk.feature.view.GmTouchSpotView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ui.AutoClickRecordStore;
import app.ui.GuildStore;
import app.ui.SpotViewRegistry;
import gamehelper.dialog.ClickInputDialog;
import gamehelper.dialog.ClickTypeDialog;
import gamehelper.dialog.SaveRuleDialog;
import gamehelper.dialog.SimulateClickDialog;
import gamehelper.dialog.SimulateClickSettingDialog;
import testsupport.SdkTestCase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class AutoClickerTest extends SdkTestCase {

    @org.junit.After
    public void forgetPlans() {
        // The stores are static or shared preferences, so without this one test's plans would show
        // in the next.
        AutoClickRecordStore.prefs.edit().clear().commit();
        SpotViewRegistry.spotViews.clear();
        SpotViewRegistry.swipeSpotViews.clear();
        app.ui.SpaceLinkerConfigCache.configCache.clear();
        app.ui.GuildStore.pathRecords = null;
    }

    static SaveRuleDialog openAutoClicker(Activity game) {
        BoxDialog box = FloatingBallTest.openBox(game);
        // The box tile that opens the auto clicker.
        box.rootView.findViewById(box.layoutHelper.getId("gamehelpe_rigth_fl")).performClick();
        idle();
        SaveRuleDialog dialog = (SaveRuleDialog) game.getFragmentManager().findFragmentByTag("SaveRuleDialog");
        assertNotNull(dialog);
        return dialog;
    }

    static void click(View root, String name) {
        assertTrue(name, view(root, name).performClick());
        idle();
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T shown(Activity game, Class<T> type) {
        for (Fragment fragment : game.getFragmentManager().getFragments()) {
            // Removed fragments can still be listed, so only added ones count.
            if (type.isInstance(fragment) && fragment.isAdded()) return (T) fragment;
        }
        throw new AssertionError(type.getSimpleName() + " not shown " + game.getFragmentManager().getFragments());
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T window(Class<T> type) throws Exception {
        // Floating bars are added through the window manager, not the fragment manager, so they
        // are found in its view list. The last match is the one added most recently, and null
        // means none is shown.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        java.lang.reflect.Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        T newest = null;
        for (Object view : (List<Object>) views.get(instance)) {
            if (type.isInstance(view)) newest = (T) view;
        }
        return newest;
    }

    /** Drags a point from where it is to (x, y). */
    static void drag(GmTouchSpotView spot, float x, float y) {
        // Down at the spot's own position, then move by the offset to the target. Example: a spot
        // at (40,50) dragged to (100,200) moves by (60,150). Up repeats the same offset.
        touch(spot, MotionEvent.ACTION_DOWN, 0, 0);
        touch(spot, MotionEvent.ACTION_MOVE, x - spot.currentX, y - spot.currentY);
        touch(spot, MotionEvent.ACTION_UP, x - spot.currentX, y - spot.currentY);
    }

    static void addPoint(Activity game, GmDorvoBex bar, String kind, float x, float y) {
        click(bar, "gamehelper_dorvobex_add");
        click(shown(game, ClickTypeDialog.class).rootView, kind);
        ArrayList<String> tags = bar.config.getTagList();
        // A newly added point's tag is the last one in the bar's tag list.
        drag(SpotViewRegistry.getSpot(tags.get(tags.size() - 1)), x, y);
    }

    /** Types a name into the shown name dialog and confirms it. */
    static void typeName(Activity game, String name) {
        ClickInputDialog input = shown(game, ClickInputDialog.class);
        // Lets the name dialog finish showing before text is typed.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        ((EditText) view(input.getView(), "et_input")).setText(name);
        click(input.getView(), "save_ok");
    }

    /** The touches the game's content gets (Robolectric gives the game's WebView no size). */
    static List<String> recordTaps(Activity game) {
        List<String> taps = new ArrayList<>();
        game.findViewById(android.R.id.content).setOnTouchListener((v, e) -> {
            // Logged as "action@x,y". For example "0@100,200" is a down at (100,200); 1 is up and
            // 2 is move.
            taps.add(e.getActionMasked() + "@" + (int) e.getRawX() + "," + (int) e.getRawY());
            return true;
        });
        return taps;
    }

    @Test
    public void pointPlanBuiltFromTheTileIsSavedUnderItsNameAndPlaysItsTapsInOrder() throws Exception {
        ExampleGameActivity game = (ExampleGameActivity) startGame();
        List<String> taps = recordTaps(game);
        SaveRuleDialog list = openAutoClicker(game);
        click(list.rootView, "gamehelper_save_rule_new");
        click(shown(game, SimulateClickDialog.class).rootView, "gamehelper_simulat_click_type_normal");
        GmDorvoBex bar = window(GmDorvoBex.class);
        assertNotNull(bar);

        addPoint(game, bar, "single", 100, 200);
        addPoint(game, bar, "double_click", 250, 300);
        click(bar, "gamehelper_dorvobex_save");
        // A blank name is refused: the dialog stays and nothing is saved.
        typeName(game, "  ");
        assertTrue(shown(game, ClickInputDialog.class).isAdded());
        assertTrue(AutoClickRecordStore.getRecords().isEmpty());
        typeName(game, "two points");

        ArrayList<RecordList> saved = AutoClickRecordStore.getRecords();
        assertEquals(1, saved.size());
        assertEquals("two points", saved.get(0).getName());
        List<RecordBean> beans = saved.get(0).getList();
        assertEquals(2, beans.size());
        // Type 1 is the single tap and type 2 the double click, in the order the points were
        // added.
        assertEquals(1, beans.get(0).getType());
        assertEquals(100f, beans.get(0).getX(), 0.5f);
        assertEquals(200f, beans.get(0).getY(), 0.5f);
        assertEquals(2, beans.get(1).getType());
        assertEquals(250f, beans.get(1).getX(), 0.5f);

        click(bar, "gamehelper_dorvobex_play");
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertTrue(taps.toString(), taps.size() >= 6);
        // The double click plays as two down/up pairs at one point, so the first six events cover
        // both points.
        assertEquals("[0@100,200, 1@100,200, 0@250,300, 1@250,300, 0@250,300, 1@250,300]", taps.subList(0, 6).toString());
        click(bar, "gamehelper_dorvobex_play");
        // The second play tap stops playback. Cleared after the stop, so only later events count.
        taps.clear();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertTrue(taps.toString(), taps.isEmpty());

        click(bar, "gamehelper_dorvobex_close");
        // Closing the bar brings the ball back.
        waitFor(() -> FloatingBallManager.getInstance().ball != null);
    }

    @Test
    public void modeChoiceClosedWithoutAPickGoesBackToTheListWhoseCloseBringsTheBallBack() throws Exception {
        Activity game = startGame();
        click(openAutoClicker(game).rootView, "gamehelper_save_rule_new");
        // Cancelling the mode choice picks nothing.
        shown(game, SimulateClickDialog.class).getDialog().cancel();
        idle();
        click(shown(game, SaveRuleDialog.class).rootView, "gamehelper_save_rule_close");
        waitFor(() -> FloatingBallManager.getInstance().ball != null);
    }

    static RecordBean point(int type, float x, float y, String name) {
        RecordBean bean = new RecordBean();
        bean.setType(type);
        bean.setX(x);
        bean.setY(y);
        bean.setName(name);
        return bean;
    }

    static View menu(Activity game) {
        return game.getFragmentManager().findFragmentByTag("gm_collapse_bubble").getView();
    }

    static View row(SaveRuleDialog list) {
        // Lets the list lay out its rows before the first child is read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ListView rows = (ListView) view(list.rootView, "gamehelper_save_rule_lv");
        assertEquals(1, rows.getAdapter().getCount());
        return rows.getChildAt(0);
    }

    @Test
    public void savedPlanIsAppliedFromTheListAndPlaysThenRenamedAndDeletedOnlyOnConfirm() throws Exception {
        RecordList plan = new RecordList();
        plan.setId("p1");
        plan.setName("farm");
        plan.setIdTime(1L);
        plan.setList(new ArrayList<>(java.util.Arrays.asList(point(1, 60, 90, "1"), point(3, 120, 150, "2"))));
        // The second point holds for 500 ms, so its up comes 500 ms after its down.
        plan.getList().get(1).setLongTime(500L);
        AutoClickRecordStore.saveRecords(new ArrayList<>(java.util.Collections.singletonList(plan)));
        Activity game = startGame();
        List<String> taps = recordTaps(game);
        // a plan under review was used on this game before: the player's own plan is not locked
        app.ui.SpaceLinkerConfigCache.getConfig(game).setVerify(true);

        click(row(openAutoClicker(game)), "gamehelper_simulate_click_item_recover");
        GmDorvoBex bar = window(GmDorvoBex.class);
        assertNotNull(bar);
        // The player's own plan is applied unlocked, even though the game's config carries the
        // review flag.
        assertEquals(false, bar.config.isVerify());
        assertEquals(2, bar.config.getTagList().size());
        assertNotNull(SpotViewRegistry.getSpot(bar.config.getTagList().get(1)));
        addPoint(game, bar, "single", 200, 250);
        click(bar, "gamehelper_dorvobex_save");
        typeName(game, "farm");
        // Saving under the same name updates that plan to three points and marks it modified.
        assertEquals(3, AutoClickRecordStore.getRecords().get(0).getList().size());
        assertTrue(AutoClickRecordStore.getRecords().get(0).isModified());
        click(bar, "gamehelper_dorvobex_play");
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals("[0@60,90, 1@60,90, 0@120,150, 1@120,150]", taps.subList(0, 4).toString());
        String tag = bar.config.getTagList().get(0);
        click(bar, "gamehelper_dorvobex_close");
        waitFor(() -> FloatingBallManager.getInstance().ball != null);
        // Closing removes the bar's spot views and clears its points.
        assertEquals(null, SpotViewRegistry.getSpot(tag));
        assertTrue(bar.config.getRecordBeanList().isEmpty());

        SaveRuleDialog list = openAutoClicker(game);
        // clickLater waits out the 800 ms tap window left by the previous click.
        clickLater(row(list), "gamehelper_simulate_click_item_collapse_menu");
        click(menu(game), "gamehelper_bubble_collapse_menu_rename");
        typeName(game, "farm 2");
        assertEquals("farm 2", AutoClickRecordStore.getRecords().get(0).getName());
        assertEquals("farm 2", text(row(list), "gamehelper_simulate_click_item_record_name"));

        clickLater(row(list), "gamehelper_simulate_click_item_collapse_menu");
        click(menu(game), "gamehelper_bubble_collapse_menu_delete");
        click(shown(game, gamehelper.dialog.TipDialog.class).rootView, "cancel");
        // Cancel keeps the plan.
        assertEquals(1, AutoClickRecordStore.getRecords().size());
        clickLater(row(list), "gamehelper_simulate_click_item_collapse_menu");
        click(menu(game), "gamehelper_bubble_collapse_menu_delete");
        click(shown(game, gamehelper.dialog.TipDialog.class).rootView, "confirm");
        assertTrue(AutoClickRecordStore.getRecords().isEmpty());
        // After the last plan is deleted, the empty placeholder shows.
        assertEquals(View.VISIBLE, view(list.rootView, "gamehelper_save_rule_empty").getVisibility());
    }

    @Test
    public void longPressHoldsForTheSetTimeSlideMovesBetweenItsEndsRemoveTakesTheLastAndTheEyeHidesPoints() throws Exception {
        Activity game = startGame();
        List<String> taps = recordTaps(game);
        click(openAutoClicker(game).rootView, "gamehelper_save_rule_new");
        click(shown(game, SimulateClickDialog.class).rootView, "gamehelper_simulat_click_type_normal");
        GmDorvoBex bar = window(GmDorvoBex.class);

        click(bar, "gamehelper_dorvobex_add");
        click(shown(game, ClickTypeDialog.class).rootView, "long_click");
        gamehelper.dialog.SetTimeDialog time = shown(game, gamehelper.dialog.SetTimeDialog.class);
        ((android.widget.SeekBar) view(time.rootView, "seek_bar")).setProgress(2);
        click(time.rootView, "seek_ok");
        drag(SpotViewRegistry.getSpot(bar.config.getTagList().get(0)), 50, 60);
        assertEquals(2000L, bar.config.getRecordBeanList().get(0).getLongTime());

        for (int i = 0; i < 2; i++) {
            click(bar, "gamehelper_dorvobex_add");
            click(shown(game, ClickTypeDialog.class).rootView, "slide_click");
            // Removing right after the first slide takes that slide. Two adds leave one slide, and
            // its two ends are tags 1 and 2.
            if (i == 0) click(bar, "gamehelper_dorvobex_remove");
        }
        assertEquals(2, bar.config.getRecordBeanList().size());
        ArrayList<String> tags = bar.config.getTagList();
        assertEquals(3, tags.size());
        assertNotNull(SpotViewRegistry.getSwipeSpot(tags.get(1)));
        // The slide's start goes to (100,100) and its end to (200,150).
        drag(SpotViewRegistry.getSpot(tags.get(1)), 100, 100);
        drag(SpotViewRegistry.getSpot(tags.get(2)), 200, 150);

        click(bar, "gamehelper_dorvobex_eye");
        assertEquals(View.INVISIBLE, SpotViewRegistry.getSpot(tags.get(0)).getVisibility());
        assertEquals(View.INVISIBLE, SpotViewRegistry.getSwipeSpot(tags.get(1)).getVisibility());

        click(bar, "gamehelper_dorvobex_play");
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        // After 1500 ms the 2000 ms hold has only pressed down.
        assertEquals("[0@50,60]", taps.toString());
        ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
        assertEquals("1@50,60", taps.get(1));
        assertEquals("0@100,100", taps.get(2));
        // Event 7 is the slide's midpoint: (100+200)/2 = 150 and (100+150)/2 = 125.
        assertEquals("2@150,125", taps.get(7));
        assertEquals("1@200,150", taps.get(12));

        click(bar, "gamehelper_dorvobex_guide");
        assertTrue(shown(game, gamehelper.dialog.ClickGuideDialog.class).isAdded());
    }

    /** A bar's buttons ignore a second tap within 800 ms of wall time. */
    static void clickLater(View root, String name) throws InterruptedException {
        // 850 ms is over the 800 ms window.
        Thread.sleep(850);
        click(root, name);
    }

    static void idleMs(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    static void setText(View root, String name, String text) {
        ((EditText) view(root, name)).setText(text);
    }

    static String textOf(View root, String name) {
        return ((EditText) view(root, name)).getText().toString();
    }

    static final String SETTING = "gamehelper_simulate_click_setting_";

    @Test
    public void recordedTapsSavedWithTwoLoopsAndAGapPlayTwiceWithTheGapAndAreListed() throws Exception {
        Activity game = startGame();
        click(openAutoClicker(game).rootView, "gamehelper_save_rule_new");
        click(shown(game, SimulateClickDialog.class).rootView, "gamehelper_simulat_click_type_record");
        GmSimulateClickRecordDorvoBex bar = window(GmSimulateClickRecordDorvoBex.class);
        assertNotNull(bar);
        click(bar, "gamehelper_record_bar_action");
        // The first touch comes after 3100 ms, longer than the 3000 ms lead-in that the playback
        // wait below also allows for.
        idleMs(3100);
        View decor = game.getWindow().getDecorView();
        touch(decor, MotionEvent.ACTION_DOWN, 80, 90);
        idleMs(100);
        touch(decor, MotionEvent.ACTION_UP, 80, 90);
        idleMs(400);
        touch(decor, MotionEvent.ACTION_DOWN, 150, 160);
        idleMs(100);
        touch(decor, MotionEvent.ACTION_UP, 150, 160);
        clickLater(bar, "gamehelper_record_bar_action");
        // Two taps give four events, a down and an up each.
        assertEquals(4, GuildStore.pathRecords.getRecordModelList().size());

        clickLater(bar, "gamehelper_record_bar_save");
        SimulateClickSettingDialog settings = shown(game, SimulateClickSettingDialog.class);
        idleMs(200);
        View form = settings.rootView;
        assertEquals("1", textOf(form, SETTING + "edit_name")); // a new recording is named by its number
        setText(form, SETTING + "edit_name", "two taps");
        click(form, SETTING + "loop_specify");
        assertEquals(View.VISIBLE, view(form, SETTING + "loop_edit_fl").getVisibility());
        setText(form, SETTING + "loop_specify_edit", "2");
        setText(form, SETTING + "loop_gap_edit", "300");
        click(form, SETTING + "save");
        List<GmPathRecordList> saved = AutoClickRecordStore.getPathRecords();
        assertEquals(1, saved.size());
        assertEquals("two taps", saved.get(0).getName());
        assertEquals(2, saved.get(0).getLoopCount());
        assertEquals(300L, saved.get(0).getGapTime());

        List<String> taps = recordTaps(game);
        List<Long> times = new ArrayList<>();
        game.findViewById(android.R.id.content).setOnTouchListener((v, e) -> {
            taps.add(e.getActionMasked() + "@" + (int) e.getRawX() + "," + (int) e.getRawY());
            times.add(e.getEventTime());
            return true;
        });
        clickLater(bar, "gamehelper_record_bar_action");
        // The 3000 ms lead-in, plus two loops of about 600 ms and the 300 ms gap, fits in 2500 ms.
        idleMs(3000 + 2500);
        assertEquals("[0@80,90, 1@80,90, 0@150,160, 1@150,160, 0@80,90, 1@80,90, 0@150,160, 1@150,160]", taps.toString());
        // Down to down is the recorded 100 ms hold plus 400 ms idle, allowing 60 ms either way.
        assertEquals(500L, times.get(2) - times.get(0), 60);
        // From the first loop's last up to the second loop's first down is the 300 ms gap.
        assertEquals(300L, times.get(4) - times.get(3), 60);
        idleMs(3000);
        // Another 3000 ms adds nothing: exactly two loops play.
        assertEquals(8, taps.size());

        clickLater(bar, "gamehelper_record_bar_close");
        waitFor(() -> FloatingBallManager.getInstance().ball != null);
        SaveRuleDialog list = openAutoClicker(game);
        assertEquals("two taps", text(row(list), "gamehelper_simulate_click_item_record_name"));
        clickLater(row(list), "gamehelper_simulate_click_item_collapse_menu");
        click(menu(game), "gamehelper_bubble_collapse_menu_rename");
        typeName(game, "two taps 2");
        assertEquals("two taps 2", AutoClickRecordStore.getPathRecords().get(0).getName());
        clickLater(row(list), "gamehelper_simulate_click_item_collapse_menu");
        click(menu(game), "gamehelper_bubble_collapse_menu_delete");
        click(shown(game, gamehelper.dialog.TipDialog.class).rootView, "confirm");
        assertTrue(AutoClickRecordStore.getPathRecords().isEmpty());
    }

    @Test
    public void settingsCapLoopsAndHourEmptyNameIsRefusedAndRunAtATimeOfDayWaitsUntilThen() throws Exception {
        GmPathRecordList plan = new GmPathRecordList();
        plan.setId("r1");
        plan.setName("");
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            com.cydator.sdk.feature.model.GmPathRecordModel event = new com.cydator.sdk.feature.model.GmPathRecordModel();
            event.setAction(action);
            event.setX(70);
            event.setY(80);
            // The down (0) is at 1000 ms and the up (1) at 1050 ms.
            event.setTime(1000L + action * 50L);
            plan.getRecordModelList().add(event);
        }
        AutoClickRecordStore.saveAllPathRecords(new ArrayList<>(java.util.Collections.singletonList(plan)));
        Activity game = startGame();
        List<String> taps = recordTaps(game);
        click(row(openAutoClicker(game)), "gamehelper_simulate_click_item_recover");
        GmSimulateClickRecordDorvoBex bar = window(GmSimulateClickRecordDorvoBex.class);
        click(bar, "gamehelper_record_bar_save");
        View form = shown(game, SimulateClickSettingDialog.class).rootView;
        idleMs(200);

        // An empty name is refused, so the stored name stays empty.
        click(form, SETTING + "save");
        assertEquals("", AutoClickRecordStore.getPathRecords().get(0).getName());
        setText(form, SETTING + "edit_name", "timed");
        setText(form, SETTING + "loop_specify_edit", "1500");
        // 1500 loops is capped to 999.
        assertEquals("999", textOf(form, SETTING + "loop_specify_edit"));
        click(form, SETTING + "run_mode_time");
        assertEquals(View.VISIBLE, view(form, SETTING + "time_ll").getVisibility());
        setText(form, SETTING + "hour_edit", "30");
        // Hour 30 is capped to 23.
        assertEquals("23", textOf(form, SETTING + "hour_edit"));
        java.util.Calendar at = java.util.Calendar.getInstance();
        // The run is set for one minute from now, as a time of day.
        at.add(java.util.Calendar.SECOND, 60);
        setText(form, SETTING + "hour_edit", String.valueOf(at.get(java.util.Calendar.HOUR_OF_DAY)));
        setText(form, SETTING + "minute_edit", String.valueOf(at.get(java.util.Calendar.MINUTE)));
        setText(form, SETTING + "second_edit", String.valueOf(at.get(java.util.Calendar.SECOND)));
        clickLater(form, SETTING + "save");
        GmPathRecordList saved = AutoClickRecordStore.getPathRecords().get(0);
        assertEquals("timed", saved.getName());
        assertEquals(999, saved.getLoopCount());
        // Run type 1 is the timed run chosen above.
        assertEquals(1, saved.getRunType());

        clickLater(bar, "gamehelper_record_bar_action");
        idleMs(3000 + 45000);
        // 48 s after start is still before the set time, so nothing has played.
        assertTrue(taps.toString(), taps.isEmpty());
        idleMs(20000);
        // By 68 s the set time has passed and the plan has played.
        assertEquals("[0@70,80, 1@70,80]", taps.subList(0, 2).toString());
    }
}

/*
 * Persists two JSON lists of auto-click records in one private SharedPreferences file: plain click
 * records under record_list and path records under path_record_list. Every read decodes a fresh
 * list from the stored string. Every change loads the list, edits it in memory and writes the
 * whole list back with Gson through apply(), so there is no cached copy to keep in sync. New
 * records get a UUID and the current time as idTime and go to the front, which keeps each list
 * newest-first; getAllRecords relies on that order to merge both lists.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cydator.sdk.feature.model.GmPathRecordList;
import com.cydator.sdk.feature.model.GmSimulateClickRecordBaseModel;
import com.cydator.sdk.feature.model.RecordList;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import _sg.ui.ViewHelper;
import kotlin.jvm.internal.Intrinsics;
import _sg.lifecycle.AppLifecycleMonitor;
import kotlin.text.StringsKt;
import _sg.a.StringBuilders;

public final class AutoClickRecordStore {
    public static final AutoClickRecordStore INSTANCE;
    public static final SharedPreferences prefs;
    public static final String recordListKey = "record_list";
    public static final String pathRecordListKey = "path_record_list";

    static {
        AutoClickRecordStore autoClickRecordStore = new AutoClickRecordStore();
        INSTANCE = autoClickRecordStore;
        // The preferences come from the application object, so AppLifecycleMonitor must already
        // hold it when this class is first touched; the handle is then shared by every method.
        SharedPreferences sharedPreferencesFeature = AppLifecycleMonitor.instance.getApplication()
                .getSharedPreferences("gmspace_auto_click_record", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferencesFeature, "getSharedPreferences(...)");
        prefs = sharedPreferencesFeature;
    }

    /**
     * Removes only the first path record whose id matches and writes the shortened list back. When
     * nothing matches, nothing is written and the loaded list is returned unchanged.
     */
    public static final ArrayList<GmPathRecordList> deletePathRecord(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        ArrayList<GmPathRecordList> pathRecordList = getPathRecords();
        int i = 0;
        Iterator<GmPathRecordList> it = pathRecordList.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            int i2 = i + 1;
            if (Intrinsics.areEqual(it.next().getId(), id)) {
                // Removing by index is fine despite the open iterator because the loop breaks
                // right after, before the iterator is used again.
                pathRecordList.remove(i);
                Gson gson = new Gson();
                SharedPreferences.Editor edit = prefs.edit();
                Intrinsics.checkNotNullExpressionValue(edit, "edit(...)");
                edit.putString(pathRecordListKey, gson.toJson(pathRecordList));
                edit.apply();
                break;
            }
            i = i2;
        }
        return pathRecordList;
    }

    /**
     * Merges both lists into one newest-first list by idTime, assuming each input is already
     * newest-first. The longer list drives the outer loop. For each of its items, the shorter list
     * is consumed from a shared cursor while its items are at least as new, then the outer item is
     * added, and leftovers of the shorter list go last. Example: paths 50,30 and clicks 60,40,20
     * give 60,50,40,30,20.
     */
    public static final ArrayList<GmSimulateClickRecordBaseModel> getAllRecords() {
        ArrayList<GmSimulateClickRecordBaseModel> result = new ArrayList<>();
        ArrayList<GmPathRecordList> pathRecords = getPathRecords();
        ArrayList<RecordList> records = getRecords();
        ViewHelper.INSTANCE.logQuiet(StringBuilders.newStringBuilder(">>>>>>>>>>>>>>>>> getAllRecordList ").append(pathRecords.size()).append(' ').append(records.size()).toString());
        // When both lists are empty the result stays empty; when only one is empty the other is
        // copied in its stored order.
        if (!pathRecords.isEmpty() || !records.isEmpty()) {
            if (pathRecords.isEmpty()) {
                result.addAll(records);
            } else if (records.isEmpty()) {
                result.addAll(pathRecords);
            } else {
                // 按 idTime 从新到旧合并路径记录与点击记录
                int pathResultIndex = 0;
                if (pathRecords.size() >= records.size()) {
                    Iterator<GmPathRecordList> it = pathRecords.iterator();
                    while (it.hasNext()) {
                        GmPathRecordList record = it.next();
                        int j = pathResultIndex;
                        int pointCount = records.size();
                        for (; pathResultIndex < pointCount; pathResultIndex++) {
                            GmSimulateClickRecordBaseModel point = records.get(pathResultIndex);
                            // An idTime of zero skips the comparison, so such a click is added
                            // before the current path record whatever its neighbours hold.
                            if (point.getIdTime() != 0) {
                                long idTimePoint = point.getIdTime();
                                long idTimePath = record.getIdTime();
                                // Ties go to the click: a click with the same idTime as the path
                                // record is placed before it.
                                if (idTimePoint < idTimePath) {
                                    break;
                                }
                            }
                            j++;
                            result.add(point);
                        }
                        result.add(record);
                        pathResultIndex = j;
                    }
                    // Clicks older than the last path record are still unconsumed and are appended
                    // in their stored order.
                    if (pathResultIndex < records.size()) {
                        result.addAll(records.subList(pathResultIndex, records.size()));
                    }
                } else {
                    Iterator<RecordList> it2 = records.iterator();
                    while (it2.hasNext()) {
                        RecordList point2 = it2.next();
                        int j2 = pathResultIndex;
                        int pathCount = pathRecords.size();
                        for (; pathResultIndex < pathCount; pathResultIndex++) {
                            GmSimulateClickRecordBaseModel path = pathRecords.get(pathResultIndex);
                            if (path.getIdTime() != 0) {
                                long idTimePoint2 = path.getIdTime();
                                long idTimePoint3 = point2.getIdTime();
                                // Here ties go the other way: a path record with the same idTime
                                // as the click comes before it, and path records with zero idTime
                                // are taken without comparison.
                                if (idTimePoint2 < idTimePoint3) {
                                    break;
                                }
                            }
                            j2++;
                            result.add(path);
                        }
                        result.add(point2);
                        pathResultIndex = j2;
                    }
                    // Path records left over are older than every click and go last.
                    if (pathResultIndex < pathRecords.size()) {
                        result.addAll(pathRecords.subList(pathResultIndex, pathRecords.size()));
                    }
                }
            }
        }
        ViewHelper.INSTANCE.logQuiet(StringBuilders.newStringBuilder(">>>>>>>>>>>>>>>>> getAllRecordList result.size: ").append(result.size()).toString());
        return result;
    }

    private AutoClickRecordStore() {
    }

    /**
     * Replaces the whole click list. apply() updates the in-memory preferences at once and writes
     * to disk in the background, so a following getRecords already sees the change.
     */
    public static final void saveRecords(ArrayList<RecordList> list) {
        Gson gson = new Gson();
        SharedPreferences.Editor edit = prefs.edit();
        Intrinsics.checkNotNullExpressionValue(edit, "edit(...)");
        edit.putString(recordListKey, gson.toJson(list));
        edit.apply();
    }

    /** Overwrites the whole stored list of recorded plans with this one. */
    public static final void saveAllPathRecords(ArrayList<GmPathRecordList> list) {
        prefs.edit().putString(pathRecordListKey, new Gson().toJson(list)).apply();
    }

    /**
     * Renames the first click record with a matching id in place and saves the full list through
     * saveRecords; with no match nothing is saved. The returned list is the one just loaded,
     * modified or not.
     */
    public static final ArrayList<RecordList> renameRecord(String id, String name) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(name, "name");
        ArrayList<RecordList> recordList = getRecords();
        int i = 0;
        Iterator<RecordList> it = recordList.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            int i2 = i + 1;
            RecordList recordListItem = it.next();
            if (Intrinsics.areEqual(recordListItem.getId(), id)) {
                recordListItem.setName(name);
                // Stores the same object again at its own index; setName has already changed it.
                recordList.set(i, recordListItem);
                saveRecords(recordList);
                break;
            }
            i = i2;
        }
        return recordList;
    }

    /**
     * Same flow as renameRecord but for path records, written directly under pathRecordListKey
     * instead of through a save helper.
     */
    public static final ArrayList<GmPathRecordList> renamePathRecord(String id, String name) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(name, "name");
        ArrayList<GmPathRecordList> pathRecordList = getPathRecords();
        int i = 0;
        Iterator<GmPathRecordList> it = pathRecordList.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            int i2 = i + 1;
            GmPathRecordList pathRecordListItem = it.next();
            if (Intrinsics.areEqual(pathRecordListItem.getId(), id)) {
                pathRecordListItem.setName(name);
                pathRecordList.set(i, pathRecordListItem);
                Gson gson = new Gson();
                SharedPreferences.Editor edit = prefs.edit();
                Intrinsics.checkNotNullExpressionValue(edit, "edit(...)");
                edit.putString(pathRecordListKey, gson.toJson(pathRecordList));
                edit.apply();
                break;
            }
            i = i2;
        }
        return pathRecordList;
    }

    /**
     * A blank id means a new record: it is given a fresh UUID and the current time in place and
     * goes to index 0, so the list stays newest-first. A non-blank id replaces the first record
     * with that id, and if none has it the list is left as is. In both cases the whole list is
     * written back and returned.
     */
    public static final ArrayList<GmPathRecordList> saveOrUpdatePathRecord(GmPathRecordList pathRecord) {
        SharedPreferences.Editor edit = prefs.edit();
        Intrinsics.checkNotNullExpressionValue(edit, "edit(...)");
        Gson gson = new Gson();
        ArrayList<GmPathRecordList> pathRecordList = getPathRecords();
        if (StringsKt.isBlank(pathRecord.getId())) {
            String uuid = UUID.randomUUID().toString();
            Intrinsics.checkNotNullExpressionValue(uuid, "toString(...)");
            pathRecord.setId(uuid);
            pathRecord.setIdTime(System.currentTimeMillis());
            pathRecordList.add(0, pathRecord);
            ViewHelper.INSTANCE.logQuiet(">>>>>>>> saveOrUpdatePathRecord save " + pathRecordList.size());
        } else {
            int i = 0;
            Iterator<GmPathRecordList> it = pathRecordList.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                int i2 = i + 1;
                if (Intrinsics.areEqual(it.next().getId(), pathRecord.getId())) {
                    pathRecordList.set(i, pathRecord);
                    ViewHelper viewHelper = ViewHelper.INSTANCE;
                    StringBuilder append = new StringBuilder().append(">>>>>>>> saveOrUpdatePathRecord update ");
                    viewHelper.logQuiet(append.append(pathRecordList.size()).toString());
                    break;
                }
                i = i2;
            }
        }
        edit.putString(pathRecordListKey, gson.toJson(pathRecordList));
        edit.apply();
        return pathRecordList;
    }

    /**
     * Same flow as saveOrUpdatePathRecord, for click records under recordListKey.
     */
    public static final ArrayList<RecordList> saveOrUpdateRecord(RecordList record) {
        SharedPreferences.Editor edit = prefs.edit();
        Intrinsics.checkNotNullExpressionValue(edit, "edit(...)");
        Gson gson = new Gson();
        ArrayList<RecordList> recordList = getRecords();
        if (StringsKt.isBlank(record.getId())) {
            String uuid = UUID.randomUUID().toString();
            Intrinsics.checkNotNullExpressionValue(uuid, "toString(...)");
            record.setId(uuid);
            record.setIdTime(System.currentTimeMillis());
            recordList.add(0, record);
            ViewHelper.INSTANCE.logQuiet(">>>>>>>> saveOrUpdateRule save  " + recordList.size());
        } else {
            int i = 0;
            Iterator<RecordList> it = recordList.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                int i2 = i + 1;
                if (Intrinsics.areEqual(it.next().getId(), record.getId())) {
                    recordList.set(i, record);
                    ViewHelper viewHelper = ViewHelper.INSTANCE;
                    StringBuilder append = new StringBuilder().append(">>>>>>>> saveOrUpdateRule update ");
                    viewHelper.logQuiet(append.append(recordList.size()).toString());
                    break;
                }
                i = i2;
            }
        }
        edit.putString(recordListKey, gson.toJson(recordList));
        edit.apply();
        return recordList;
    }

    /**
     * Returns a new list decoded from storage on each call, so callers may change it freely;
     * changes reach storage only through the save methods. A missing key, an empty string or "[]"
     * yields an empty ArrayList without calling Gson.
     */
    public static final ArrayList<GmPathRecordList> getPathRecords() {
        ArrayList<GmPathRecordList> result = new ArrayList<>();
        String pathRecordLists = "";
        String stored = prefs.getString(pathRecordListKey, "");
        if (stored != null) {
            pathRecordLists = stored;
        }
        if (!TextUtils.isEmpty(pathRecordLists) && !Intrinsics.areEqual(pathRecordLists, "[]")) {
            Gson gson = new Gson();
            if (!TextUtils.isEmpty(pathRecordLists)) {
                Type type = new TypeToken<List<? extends GmPathRecordList>>() {
                }.getType();
                Intrinsics.checkNotNullExpressionValue(type, "getType(...)");
                // Gson builds an ArrayList for a List type, which the cast below depends on.
                Object fromJson = gson.fromJson(pathRecordLists, type);
                Intrinsics.checkNotNullExpressionValue(fromJson, "fromJson(...)");
                result = (ArrayList) fromJson;
            }
        }
        return result;
    }

    /**
     * Click-record counterpart of getPathRecords, reading recordListKey with the same rules for
     * empty input.
     */
    public static final ArrayList<RecordList> getRecords() {
        ArrayList<RecordList> result = new ArrayList<>();
        String recordLists = "";
        String stored = prefs.getString(recordListKey, "");
        if (stored != null) {
            recordLists = stored;
        }
        if (!TextUtils.isEmpty(recordLists) && !Intrinsics.areEqual(recordLists, "[]")) {
            Gson gson = new Gson();
            if (!TextUtils.isEmpty(recordLists)) {
                Type type = new TypeToken<List<? extends RecordList>>() {
                }.getType();
                Intrinsics.checkNotNullExpressionValue(type, "getType(...)");
                Object fromJson = gson.fromJson(recordLists, type);
                Intrinsics.checkNotNullExpressionValue(fromJson, "fromJson(...)");
                result = (ArrayList) fromJson;
            }
        }
        return result;
    }
}

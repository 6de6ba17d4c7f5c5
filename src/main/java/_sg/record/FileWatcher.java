package _sg.record;

import android.os.FileObserver;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Stack;

/**
 * Watches a directory tree and reports every event through the listener.
 */
public final class FileWatcher extends FileObserver {
    public final RecordTarget listener;
    public final String rootPath;
    public final int eventMask;
    public ArrayList<DirectoryObserver> watchers;

    public FileWatcher(String path, RecordTarget listener) {
        // The mask passed here is kept in eventMask for the per-directory observers.
        super(path, ALL_EVENTS);
        this.rootPath = path;
        this.eventMask = ALL_EVENTS;
        this.listener = listener;
    }

    @Override
    public final void onEvent(int event, String path) {
        if (event == CLOSE_WRITE) {
            // Finishing runs on the main thread, because FileObserver calls back on its own
            // thread.
            new Handler(Looper.getMainLooper()).post(() -> {
                // The listener must be a RecordSession, or this cast throws.
                RecordSession record = (RecordSession) this.listener;
                record.fileWatcher.stopWatching();
                record.listener.onFinish();
            });
        }
    }

    @Override
    public final void startWatching() {
        // A non-null list means watching has already started, so a second call does nothing.
        if (this.watchers != null) return;

        this.watchers = new ArrayList<>();

        // Depth-first walk with an explicit stack, so deep trees don't grow the call stack.
        Stack<String> stack = new Stack<>();
        stack.push(this.rootPath);

        while (!stack.isEmpty()) {
            String parent = stack.pop();
            this.watchers.add(new DirectoryObserver(parent, this.eventMask));

            File directory = new File(parent);
            // listFiles returns null for unreadable paths and for paths that are not directories;
            // those are skipped.
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory() && !file.getName().equals(".") && !file.getName().equals("..")) {
                        stack.push(file.getPath());
                    }
                }
            }
        }

        // Observers start only after the whole tree is listed.
        for (DirectoryObserver watcher : this.watchers) {
            watcher.startWatching();
        }
    }

    @Override
    public final void stopWatching() {
        if (this.watchers == null) return;

        for (DirectoryObserver watcher : this.watchers) {
            watcher.stopWatching();
        }
        this.watchers.clear();
        // Set to null so a later startWatching rebuilds the tree.
        this.watchers = null;
    }

    public final class DirectoryObserver extends FileObserver {
        public final String path;

        public DirectoryObserver(String path, int mask) {
            super(path, mask);
            this.path = path;
        }

        @Override
        public final void onEvent(int event, String path) {
            // Rebuilds the full path from the directory and the event's relative name before
            // forwarding.
            String newPath = this.path + "/" + path;
            FileWatcher.this.onEvent(event, newPath);
        }
    }
}

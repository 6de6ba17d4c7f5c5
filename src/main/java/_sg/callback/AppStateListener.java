/*
 * Listener contract for whole-app foreground and background transitions, fired by the lifecycle
 * classes.
 */
package _sg.callback;

public interface AppStateListener {
    void onAppBackgrounded();

    void onAppForegrounded();
}

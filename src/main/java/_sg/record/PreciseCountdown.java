package _sg.record;

import java.util.Timer;

/**
 * The Timer thread is a daemon, so it never keeps the process alive.
 */
public abstract class PreciseCountdown extends Timer {
    public long startTime = -1;
    public boolean paused = false;
    public PreciseCountdownTask task;

    public PreciseCountdown(long durationMillis, long intervalMillis, long delayMillis) {
        super("PreciseCountdown", true);
        // The task is built here but never scheduled in this class.
        this.task = new PreciseCountdownTask(this, durationMillis);
    }

    public PreciseCountdown(long durationMillis, long intervalMillis) {
        this(durationMillis, intervalMillis, 0);
    }

    public abstract void onTick();

    public abstract void onFinish();
}

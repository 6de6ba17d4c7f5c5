package _sg.record;

import java.util.TimerTask;

// 精确的倒计时类
public final class PreciseCountdownTask extends TimerTask {
    /**
     * Shared with the owning timer; this task reads and writes its startTime and paused fields.
     */
    public final PreciseCountdown countdown;
    public final long durationMillis;

    public PreciseCountdownTask(PreciseCountdown countdown, long durationMillis) {
        this.countdown = countdown;
        this.durationMillis = durationMillis;
    }

    @Override
    public final void run() {
        // A negative startTime or a paused countdown restarts timing from this run's scheduled
        // time.
        if (this.countdown.startTime < 0 || this.countdown.paused) {
            this.countdown.startTime = scheduledExecutionTime();
            this.countdown.paused = false;
        } else if (this.durationMillis - (scheduledExecutionTime() - this.countdown.startTime) <= 0) {
            cancel();
            // Reset to -1 so the state reads as not started after finishing.
            this.countdown.startTime = -1;
            this.countdown.onFinish();
            return;
        }

        this.countdown.onTick();
    }
}

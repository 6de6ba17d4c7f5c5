package _sg.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;


import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewClickListenerTest {

    @Test
    public void tapsWithin800msReachTheKotlinCallbackOnce() throws Exception {
        View view = new View(RuntimeEnvironment.getApplication());
        List<View> taps = new ArrayList<>();
        view.setOnClickListener(new ViewClickListener(v -> {
            taps.add(v);
            return Unit.INSTANCE;
        }));

        view.performClick();
        // A second tap right after the first is dropped.
        view.performClick();
        assertEquals(1, taps.size());

        // 850 ms of wall time passes the 800 ms window. The wait is real time, because looper time
        // does not count.
        Thread.sleep(850);
        view.performClick();
        assertEquals(2, taps.size());
    }
}

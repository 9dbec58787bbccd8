/*
 * Process-wide singleton wrapping one daemon Timer and a synchronized set of the tasks scheduled
 * through it. isRunning reports membership in that set, and only stopTask removes a task from it.
 */
package om.extern.common.util.lmtTimer;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 共用的定时器：各定时任务共用一个后台线程，可查询任务是否在运行并停止任务
 */
public class LmtTimer {
    private static final LmtTimer LMT_TIMER = new LmtTimer();

    /**
     * A daemon thread, so pending tasks do not keep the JVM alive.
     */
    private final Timer timer = new Timer("LmtTimer", true);

    private final Set runningTasks = Collections.synchronizedSet(new HashSet());

    public static LmtTimer getLmtTimer() {
        return LMT_TIMER;
    }

    public void scheduleAtFixedRate(TimerTask task, long delay, long period) {
        // The task is recorded only after scheduling. Timer.scheduleAtFixedRate throws for a task
        // already scheduled or cancelled, and in that case nothing is added.
        timer.scheduleAtFixedRate(task, delay, period);
        runningTasks.add(task);
    }

    public boolean isRunning(TimerTask task) {
        return runningTasks.contains(task);
    }

    public void stopTask(TimerTask task) {
        if (null != task) {
            task.cancel();
            runningTasks.remove(task);
        }
    }
}

package com.obvifen.commonsdk;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Runs the Runnables appended to it in order, on a thread of its own.
 */
public class QdLooper {
    private static final List<QdLooper> loopers = new ArrayList<QdLooper>();
    private final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
    private Thread thread;

    public void loop() {
        thread = new Thread(new Runnable() {
            public void run() {
                try {
                    while (!Thread.currentThread().isInterrupted()) {
                        queue.take().run();
                    }
                } catch (InterruptedException e) {
                    QdLogger.i("QdLooper", "looper stopped");
                }
            }
        }, "QdLooper");
        thread.start();
        synchronized (loopers) {
            loopers.add(this);
        }
    }

    public void appendInLoop(Runnable runnable) {
        queue.add(runnable);
    }

    public static void stopAllLooper() {
        synchronized (loopers) {
            for (QdLooper looper : loopers) {
                looper.thread.interrupt();
            }
            loopers.clear();
        }
    }
}

// Stand-in for the qsv2flv decoder's conversion task: converts on a worker thread, then calls back on the main thread.
package com.a4455jkjh.qsv2flv;

public class ConvertTask {
    public interface Callback {
        void call();
    }

    private final Callback callback;

    public ConvertTask(Callback callback) {
        this.callback = callback;
    }

    public void execute(final QSV qsv) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                qsv.convert();
                Threads.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.call();
                    }
                });
            }
        }).start();
    }
}

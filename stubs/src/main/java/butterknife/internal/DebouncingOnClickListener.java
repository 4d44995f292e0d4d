// Stand-in for ButterKnife's internal.DebouncingOnClickListener: one click per main-loop turn across all views.
package butterknife.internal;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class DebouncingOnClickListener implements View.OnClickListener {

    private static final int ENABLE_AGAIN = 1;

    private static Handler handler;

    // Clicks are off while the re-enable message waits in the main queue; a queue that was emptied
    // without running it (a test's looper reset) leaves clicks on.
    private static Handler mainHandler() {
        Looper main = Looper.getMainLooper();
        if (handler == null || handler.getLooper() != main) {
            handler = new Handler(main);
        }
        return handler;
    }

    @Override
    public final void onClick(View v) {
        Handler main = mainHandler();
        if (!main.hasMessages(ENABLE_AGAIN)) {
            // ButterKnife re-enables clicks by posting through the clicked view instead.
            main.sendEmptyMessage(ENABLE_AGAIN);
            doClick(v);
        }
    }

    public abstract void doClick(View v);
}

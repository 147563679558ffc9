/*
 * Runs each submitted task later on the main thread, by posting it to a handler bound to the main
 * looper.
 */
package k;

import android.os.Looper;

import com.google.android.gms.internal.tasks.zza;

import java.util.concurrent.Executor;

final class MainThreadExecutor implements Executor {
    private final zza mainHandler = new zza(Looper.getMainLooper());

    public MainThreadExecutor() {}

    public final void execute(Runnable runnable) {
        this.mainHandler.post(runnable);
    }
}

/*
 * Lazily builds one process-wide analytics instance from a measurement handle, after null-checking
 * every argument and the application context.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.zzdf;

import app.App;

public final class AnalyticsInstance implements AnalyticsApi {

    /**
     * Volatile so a thread that skips the lock sees an instance fully built by another thread.
     */
    private static volatile AnalyticsInstance instance;

    public AnalyticsInstance(measurement.MeasurementApi dependency) {
        Preconditions.checkNotNull(dependency);
    }

    public static AnalyticsApi getInstance(App component, Context context, events.EventSubscriber config) {
        Preconditions.checkNotNull(component);
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(config);
        Preconditions.checkNotNull(context.getApplicationContext());
        if (instance == null) {
            synchronized (AnalyticsInstance.class) {
                // Rechecked under the lock so two threads that both saw null don't each build an
                // instance.
                if (instance == null) {
                    Bundle bundle = new Bundle(1);
                    // A non-default app gets no register() call and an empty bundle.
                    if (component.isDefaultApp()) {
                        config.register();
                        bundle.putBoolean("dataCollectionDefaultEnabled", component.isDataCollectionDefaultEnabled());
                    }
                    instance = new AnalyticsInstance(zzdf.zza(context, null, null, null, bundle).zzb());
                }
            }
        }
        // Later calls return the first instance whatever arguments they pass.
        return instance;
    }
}

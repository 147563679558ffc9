/*
 * Records heartbeats as pairs of a user agent and a timestamp in a store tied to the app's
 * persistence key, then drains them into one compressed, URL-safe string. recordHeartBeat and
 * buildHeartBeatsPayload both lock the controller, so a store never interleaves with a
 * read-and-delete. getHeartBeatsAsync and flushHeartBeats hand a HeartBeatCallable, tagged 0 or 1,
 * to the injected executor, and only while the user is unlocked.
 */
package heartbeat;

import android.content.Context;
import android.util.Base64;
import android.util.Base64OutputStream;

import androidx.core.os.UserManagerCompat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.zip.GZIPOutputStream;

import app.App;
import app.StorageProvider;
import components.Container;
import components.QualifiedKey;
import inject.Provider;
import tasks.TaskFactory;
import tasks.TaskResult;
import useragent.UserAgentSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HeartBeatController implements HeartBeatHeaderSource, HeartBeatInfoSource {
    private final Context context;
    private final Executor executor;
    /**
     * The user agent is fetched through this provider each time a heartbeat is recorded.
     */
    private final Provider infoProvider;
    private final Provider storeProvider;
    /**
     * When this set is empty, flushHeartBeats schedules nothing.
     */
    private final Set consumers;

    private HeartBeatController(Context context, String persistenceKey, Set consumers, Provider infoProvider, Executor executor) {
        this.storeProvider = new StorageProvider(context, persistenceKey);
        this.consumers = consumers;
        this.executor = executor;
        this.infoProvider = infoProvider;
        this.context = context;
    }

    public static void recordHeartBeat(HeartBeatController controller) {
        synchronized (controller) {
            HeartBeatStorage heartBeatStore = (HeartBeatStorage) controller.storeProvider.get();
            heartBeatStore.storeHeartBeat(((UserAgentSource) controller.infoProvider.get()).getUserAgent(), System.currentTimeMillis());
        }
    }

    public static String buildHeartBeatsPayload(HeartBeatController controller) throws IOException, JSONException {
        synchronized (controller) {
            HeartBeatStorage heartBeatStore = (HeartBeatStorage) controller.storeProvider.get();
            ArrayList storedHeartBeats = heartBeatStore.getStoredHeartBeats();
            // The store is cleared before encoding, so the next payload holds only heartbeats
            // recorded after this call.
            heartBeatStore.deleteStoredHeartBeats();
            JSONArray heartBeatsJsonArray = new JSONArray();
            for (int i = 0; i < storedHeartBeats.size(); i++) {
                HeartBeatEntry storedHeartBeat = (HeartBeatEntry) storedHeartBeats.get(i);
                JSONObject singleHeartBeatJsonObject = new JSONObject();
                singleHeartBeatJsonObject.put("agent", storedHeartBeat.getUserAgent());
                // Each entry becomes an object like {"agent": ua, "dates": [d1, d2]}, and these
                // objects are gathered under "heartbeats" beside a string "version".
                singleHeartBeatJsonObject.put("dates", new JSONArray(storedHeartBeat.getDates()));
                heartBeatsJsonArray.put(singleHeartBeatJsonObject);
            }
            JSONObject blob = new JSONObject();
            blob.put("heartbeats", heartBeatsJsonArray);
            blob.put("version", "2");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Both streams are closed before the buffer is read.
            try (Base64OutputStream base64Out = new Base64OutputStream(out, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE)) {
                try (OutputStream gzipOutputStream = new GZIPOutputStream(base64Out)) {
                    // Closing the gzip stream writes its trailer, and closing the Base64 stream
                    // then encodes the last partial group. Reading out any earlier would cut off
                    // the payload.
                    gzipOutputStream.write(blob.toString().getBytes("UTF-8"));
                }
            }
            // The buffer holds only Base64 ASCII, so decoding it as UTF-8 loses nothing.
            return out.toString("UTF-8");
        }
    }

    public static HeartBeatStorage createStore(Context context, String persistenceKey) {
        return new HeartBeatStorage(context, persistenceKey);
    }

    public static HeartBeatController createComponent(Container container, QualifiedKey executorKey) {
        // The container supplies the context, the app's persistence key, every HeartBeatConsumer,
        // a lazy user-agent provider and the executor that executorKey selects.
        return new HeartBeatController((Context) container.get(Context.class), ((App) container.get(App.class)).getPersistenceKey(), container.setOf(HeartBeatConsumer.class), container.getProvider(UserAgentSource.class), (Executor) container.getByKey(executorKey));
    }

    public final TaskResult getHeartBeatsAsync() {
        if (!UserManagerCompat.isUserUnlocked(this.context)) {
            // Before the user unlocks the device, this returns an empty string at once and never
            // touches storage.
            return TaskFactory.forResult("");
        }
        return TaskFactory.call(new HeartBeatCallable(this, 0), this.executor);
    }

    public final void flushHeartBeats() {
        // The tasks made here are not returned, so callers can't wait on the flush or see its
        // result.
        if (this.consumers.size() <= 0) {
            TaskFactory.forResult(null);
        } else if (!UserManagerCompat.isUserUnlocked(this.context)) {
            TaskFactory.forResult(null);
        } else {
            TaskFactory.call(new HeartBeatCallable(this, 1), this.executor);
        }
    }
}

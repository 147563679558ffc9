/*
 * Plays short sound effects through a SoundPool. prepare() builds the pool and schedules
 * SoundLoadTask 100 ms later to fill the eight ID slots, and playSound() plays a slot once it is
 * loaded. WidgetRunnable kind 1 later stops the last stream and releases the pool.
 */
package kr.teltevex.flash;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;

public final class SoundPlayer {
    SoundPool pool;
    /**
     * Eight slots filled by SoundLoadTask; -1 means not loaded.
     */
    final int[] soundIds;
    /**
     * The ID of the most recent stream, kept so it can be stopped; 0 means nothing has played yet.
     */
    int streamId;
    /**
     * The beep choices; SoundLoadTask picks one of these for slot 7.
     */
    final int[] soundResIds;
    final Context context;

    public SoundPlayer(final Context context0) {
        super();
        this.soundIds = new int[]{-1, -1, -1, -1, -1, -1, -1, -1};
        this.streamId = 0;
        this.soundResIds = new int[]{R.raw.beep1, R.raw.beep2, R.raw.beep3, R.raw.beep4};
        this.context = context0;
    }

    public final void prepare() {
        final AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        if ((this.pool = new SoundPool.Builder().setAudioAttributes(attributes).build()) != null) {
            new Handler(Looper.getMainLooper()).postDelayed(new SoundLoadTask(this), 100L);
        }
    }

    public final void playSound(int index) {
        try {
            // An index outside 0 to 7 throws ArrayIndexOutOfBoundsException, which the catch below
            // only logs.
            if (this.pool != null && this.soundIds[index] >= 0) {
                // Plays at full left and right volume, priority 0, without looping, at normal
                // rate.
                this.streamId = this.pool.play(this.soundIds[index], 1.0f, 1.0f, 0, 0, 1.0f);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

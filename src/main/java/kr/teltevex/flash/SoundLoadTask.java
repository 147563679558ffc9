/*
 * Loads the app's clips into the SoundPlayer's pool and stores each returned sound ID in its slot,
 * for later use by playSound. It runs on the main thread after the delay set in
 * SoundPlayer.prepare. Until a slot is filled it holds -1, so playSound skips that sound.
 */
package kr.teltevex.flash;

/**
 * Fills SoundPlayer.soundIds slots 0 to 7. Slot 7 takes the beep at beepIndex, which is always 0
 * here.
 */
final class SoundLoadTask implements Runnable {
    final int beepIndex;
    final SoundPlayer player;

    SoundLoadTask(final SoundPlayer player0) {
        this.player = player0;
        this.beepIndex = 0;
    }

    @Override
    public final void run() {
        try {
            // All loads use priority 1; each returned ID, not the resource ID, is what
            // SoundPool.play expects.
            player.soundIds[0] = player.pool.load(player.context, R.raw.tick3, 1);
            player.soundIds[1] = player.pool.load(player.context, R.raw.tick4, 1);
            player.soundIds[2] = player.pool.load(player.context, R.raw.chak, 1);
            player.soundIds[3] = player.pool.load(player.context, R.raw.capture, 1);
            player.soundIds[4] = player.pool.load(player.context, R.raw.focus_ok, 1);
            player.soundIds[5] = player.pool.load(player.context, R.raw.focus_ng, 1);
            player.soundIds[6] = player.pool.load(player.context, R.raw.reset, 1);
            player.soundIds[7] = player.pool.load(player.context, player.soundResIds[this.beepIndex], 1);
        } catch (final Exception ex) {
            ex.printStackTrace();
        }

    }
}

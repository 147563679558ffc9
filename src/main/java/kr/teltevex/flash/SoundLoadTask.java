package kr.teltevex.flash;

/**
 * Fills SoundPlayer.streamIds slots 0 to 7. Slot 7 takes the beep at beepIndex, which is always 0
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
        final SoundPlayer div = this.player;

        // Exceptions are only logged. Slots not reached keep -1, and playSound skips those.
        try {
            div.streamIds[0] = div.pool.load(div.context, R.raw.tick3, 1);
            div.streamIds[1] = div.pool.load(div.context, R.raw.tick4, 1);
            div.streamIds[2] = div.pool.load(div.context, R.raw.chak, 1);
            div.streamIds[3] = div.pool.load(div.context, R.raw.capture, 1);
            div.streamIds[4] = div.pool.load(div.context, R.raw.focus_ok, 1);
            div.streamIds[5] = div.pool.load(div.context, R.raw.focus_ng, 1);
            div.streamIds[6] = div.pool.load(div.context, R.raw.reset, 1);
            div.streamIds[7] = div.pool.load(div.context, div.soundResIds[this.beepIndex], 1);
        } catch (final Exception ex) {
            ex.printStackTrace();
        }

    }
}

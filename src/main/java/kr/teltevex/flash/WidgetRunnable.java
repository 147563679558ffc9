package kr.teltevex.flash;

import android.util.Log;

/**
 * Task whose kind chooses the meaning of target. Kind 1 treats it as a SoundPlayer, stopping the
 * last stream and releasing the pool. Every other kind treats it as a FlashWMain widget host: it
 * turns the LED flash off if it is on, refreshes the widget, then finishes.
 */
final class WidgetRunnable implements Runnable {
        public final int kind;
        final Object target;

        /**
         * target must match kind, a SoundPlayer for kind 1 and a FlashWMain otherwise, or the cast
         * in run() throws.
         */
        public WidgetRunnable(final Object target0, final int kind) {
            super();
            this.kind = kind;
            target = target0;
        }

        @Override
        public final void run() {

            switch (kind) {
                default: {
                    Log.d("FlashDebug", "Widget run() ★★★ mIsWidgetOn=" + FlashWMain.flashOn);

                    FlashWMain widgetMain = (FlashWMain) target;
                    // The stop and widget refresh happen only when the LED mode is in use and the
                    // flash is on; finish() runs either way.
                    if (widgetMain.useLed && FlashWMain.flashOn) {
                        FlashWMain.clearFlashOn();
                        FlashWMain.stopFlash(widgetMain);
                        widgetMain.updateWidget();
                    }

                    widgetMain.finish();
                    break;
                }

                case 1: {
                    try {
                        if (((SoundPlayer) target).pool != null) {
                            // A streamId of 0 means no sound was played, so there is nothing to
                            // stop before release.
                            if (((SoundPlayer) target).streamId != 0) {
                                ((SoundPlayer) target).pool.stop(((SoundPlayer) target).streamId);
                            }

                            ((SoundPlayer) target).pool.release();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                }
            }
        }
    }

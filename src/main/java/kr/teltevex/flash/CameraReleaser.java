/*
 * Wraps the static FlashWService.releaseCamera() as a Runnable, so it can be handed to a thread or
 * a handler.
 */
package kr.teltevex.flash;

/**
 * Releases the widget service's camera off the main thread.
 */
final class CameraReleaser implements Runnable {
    final FlashWService service;

    CameraReleaser(final FlashWService service0) {
        service = service0;
    }

    @Override
    public final void run() {
        FlashWService.releaseCamera();
    }
}

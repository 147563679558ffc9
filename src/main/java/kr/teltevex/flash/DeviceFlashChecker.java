/*
 * Static-only helper that reads the flash-mode string FlashWService shares. The private
 * constructor stops instances.
 */
package kr.teltevex.flash;

/**
 * Picks how the old Camera API drives the flash, from the flash modes the camera reported.
 */
final class DeviceFlashChecker {
    private DeviceFlashChecker() { }

    /**
     * True when the camera reported a torch mode, which FlashTorchSetter switches directly.
     * Before any report (supportedModes null) it is false.
     */
    static boolean usesTorchSetter() {
        final String modes = FlashWService.supportedModes;
        // This is a substring test, so any reported mode whose name contains torch counts.
        return modes != null && modes.contains("torch");
    }
}

package kr.teltevex.flash;

/**
 * Background thread that repeats the SOS pattern on the torch for as long as flash.sosOn stays
 * true. Each pass walks the pattern string and checks sosOn before every step, so turning SOS off
 * stops the pattern within one step. The outer loop starts another pass only while sosOn is still
 * set.
 */
final class FlashPatternThread extends Thread {
        final SmartFlash flash;

        FlashPatternThread(final SmartFlash flash0) {
            super();
            this.flash = flash0;
        }

        @Override
        public final void run() {
            while (true) {
                final SmartFlash smartFlash = this.flash;

                // SOS pattern: '1' short flash, '2' long flash, '0' pause
                for (int step = 0; step < "0111022201110".length() && smartFlash.sosOn; ++step) {
                    try {
                        switch ("0111022201110".charAt(step)) {
                            case '0': {
                                smartFlash.stopTorch();
                                sleep(660L);
                                break;
                            }
                            case '1': {
                                SmartFlash.startTorch(smartFlash);
                                sleep(220L);
                                smartFlash.stopTorch();
                                sleep(220L);
                                break;
                            }
                            case '2': {
                                SmartFlash.startTorch(smartFlash);
                                sleep(660L);
                                smartFlash.stopTorch();
                                sleep(220L);
                                break;
                            }
                        }
                    } catch (Exception patternStep) {
                        SmartFlash.clearSosFlag(smartFlash);
                        patternStep.printStackTrace();
                    }
                }

                if (!this.flash.sosOn) {
                    break;
                }
            }
        }
    }

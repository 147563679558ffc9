package kr.teltevex.flash;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import consent.ColorPalette;

/**
 * Task posted to a Handler, with the action chosen by kind. Kind 0 starts SmartFlash again through
 * an explicit intent. Kind 1 ends a timed session: it turns off whichever light is active, closes
 * the palette, may finish the activity, and clears the timer handler's queue. Any other kind, such
 * as the 2 posted by AdStateListener after an ad opens, tears down the banner and shrinks the
 * bottom bar.
 */
final class SmartFlashRunnable implements Runnable {
        public final int kind;
        final SmartFlash flash;

        public SmartFlashRunnable(final SmartFlash flash0, final int kind) {
            super();
            flash = flash0;
            this.kind = kind;
        }

        @Override
        public final void run() {

            switch (kind) {
                case 0: {
                    final Intent adintent = new Intent(flash.getApplicationContext(), SmartFlash.class);
                    flash.startActivity(adintent);
                    break;
                }

                case 1: {
                    // Light
                    if (flash.lastScreen == 0 && flash.ledOn) {
                        flash.turnLedOff();
                        SmartFlash.resetFlashState(flash);
                    }
                    // Screen
                    else if (flash.lastScreen == 1 && flash.screenOn) {
                        flash.turnScreenOff();

                        flash.screenOn = false;

                        if (flash.palletOpen) {
                            flash.palletOpen = false;

                            flash.findViewById(R.id.pallet_screen).setVisibility(View.INVISIBLE);
                            flash.findViewById(R.id.button_close).setVisibility(View.INVISIBLE);

                            // This restores the palette cell and screenColor but, unlike the
                            // back-key path, does not recolor the root layout or navigation bar.
                            if (flash.previousColor != flash.screenColor) {
                                ((LinearLayout) flash.findViewById(ColorPalette.idForColor(flash.screenColor)))
                                        .setBackgroundColor(flash.screenColor);
                                flash.screenColor = flash.previousColor;
                            }
                        }
                    }

                    // finish once the time limit is reached
                    if (flash.flashTime >= 1800) {
                        flash.finish();
                    }

                    // A null token removes every pending runnable and message on timerHandler, so
                    // no further timer tick fires after expiry.
                    flash.timerHandler.removeCallbacksAndMessages(null);
                    break;
                }

                default: {
                    try {
                        if (flash.adView != null) {
                            flash.adView.removeAllViews();
                            flash.adView.destroy();

                            SmartFlash.releaseAdView(flash);
                        }
                    } catch (IndexOutOfBoundsException ade) {
                        ade.printStackTrace();
                    }

                    SmartFlash.markAdShown(flash);

                    final LinearLayout bottomLayout = flash.findViewById(R.id.st_bottom);
                    // The bar keeps full width, and its height becomes 15 raw pixels, not dp.
                    final RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams
                            (ViewGroup.LayoutParams.MATCH_PARENT, 15);

                    if (bottomLayout != null) {
                        bottomLayout.setLayoutParams(relativeParams);
                    }

                    break;
                }
            }
        }
    }

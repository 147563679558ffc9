/*
 * Tests the screen-light page on a device stored without a flash. The screen button toggles full
 * brightness and the stored colour. The palette stores a pick on close and reverts it on back.
 * Every swatch maps to its ColorPalette colour and back again. The top bars move between the two
 * pages and record lastScreen.
 */
package kr.teltevex.flash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

import consent.ColorPalette;

public class ScreenPageTest extends FlashTestBase {

    private static int background(SmartFlash flash) {
        // While the screen is lit the root layout's background is a plain ColorDrawable, so its
        // colour is the colour shown.
        return ((ColorDrawable) flash.rootLayout.getBackground()).getColor();
    }

    @Test
    public void screenButtonLightsTheScreenInTheStoredColour() {
        probed(false);
        prefs.edit().putInt("screencolor", Color.RED).commit();
        SmartFlash flash = launch();

        flash.findViewById(R.id.button_screen).performClick();
        assertTrue(flash.screenOn);
        // 1.0 forces full brightness. The -1 after switching off returns brightness to the system
        // setting.
        assertEquals(1.0f, flash.getWindow().getAttributes().screenBrightness, 0f);
        assertEquals(Color.RED, background(flash));

        flash.findViewById(R.id.button_screen).performClick();
        assertFalse(flash.screenOn);
        assertEquals(-1.0f, flash.getWindow().getAttributes().screenBrightness, 0f);
    }

    @Test
    public void aSwatchPickedThenClosedIsStored() {
        probed(false);
        SmartFlash flash = launch();
        flash.findViewById(R.id.button_screen).performClick();

        flash.findViewById(R.id.button_color).performClick();
        assertEquals(View.VISIBLE, flash.findViewById(R.id.pallet_screen).getVisibility());
        flash.findViewById(R.id.pallet_21).performClick();
        // pallet_21 gives red, and the screen takes the colour as soon as the swatch is picked.
        assertEquals(Color.RED, background(flash));
        flash.findViewById(R.id.button_close).performClick();

        assertEquals(View.INVISIBLE, flash.findViewById(R.id.pallet_screen).getVisibility());
        // Closing the palette stores the picked colour in screencolor.
        assertEquals(Color.RED, prefs.getInt("screencolor", 0));
    }

    @Test
    public void backWithThePaletteOpenRevertsThePick() {
        probed(false);
        SmartFlash flash = launch();
        flash.findViewById(R.id.button_screen).performClick();
        flash.findViewById(R.id.button_color).performClick();
        flash.findViewById(R.id.pallet_21).performClick();

        // Back with the palette open only closes the palette. The colour goes back to white, which
        // a fresh launch with no stored screencolor shows.
        flash.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(flash.isFinishing());
        assertEquals(View.INVISIBLE, flash.findViewById(R.id.pallet_screen).getVisibility());
        assertEquals(Color.WHITE, flash.screenColor);
        assertEquals(Color.WHITE, background(flash));
    }

    @Test
    public void everySwatchShowsItsPaletteColour() {
        ViewGroup rows = launch().findViewById(R.id.layout_pallet);
        int swatches = 0;
        for (int row = 0; row < rows.getChildCount(); row++) {
            ViewGroup swatchRow = (ViewGroup) rows.getChildAt(row);
            for (int column = 0; column < swatchRow.getChildCount(); column++, swatches++) {
                View swatch = swatchRow.getChildAt(column);
                // Each swatch is checked both ways: its id gives its background colour, and that
                // colour gives back the same id. Two swatches sharing a colour would therefore
                // fail.
                assertEquals(ColorPalette.colorForId(swatch.getId()), ((ColorDrawable) swatch.getBackground()).getColor());
                assertEquals(swatch.getId(), ColorPalette.idForColor(ColorPalette.colorForId(swatch.getId())));
            }
        }
        // The grid holds 96 swatches across all rows.
        assertEquals(96, swatches);
    }

    @Test
    public void topBarsSwitchBetweenThePages() {
        probed(true);
        // A stored lastscreen of 1 sets which page the launch opens first.
        prefs.edit().putInt("lastscreen", 1).commit();
        SmartFlash flash = launch();

        flash.findViewById(R.id.bar_screen).performClick();
        assertNotNull(flash.findViewById(R.id.button_led));
        // lastScreen 0 goes with the page holding button_led, and 1 with the page holding
        // button_screen.
        assertEquals(0, flash.lastScreen);

        flash.findViewById(R.id.bar_led).performClick();
        assertNotNull(flash.findViewById(R.id.button_screen));
        assertEquals(1, flash.lastScreen);
    }
}

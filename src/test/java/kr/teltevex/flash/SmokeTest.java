package kr.teltevex.flash;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void launches() {
        SmartFlash a = Robolectric.buildActivity(SmartFlash.class).setup().get();
        assertNotNull(a.findViewById(R.id.button_screen));
    }
}

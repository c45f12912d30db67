/*
 * Clicks swatch12 twice and checks that its colour reaches the font listener only once, becomes
 * the selector's current colour, and that swatch12 ends up checked while swatch1 does not.
 */
package com.minetra.freenote.view.paintview.color;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FnPaintFontColorSelectorTest {

    @Test
    public void tappedSwatchColourGoesToTheListenerAndBecomesTheOnlyChecked() {
        FnPaintFontColorSelector selector = new FnPaintFontColorSelector(RuntimeEnvironment.getApplication());
        List<Integer> colours = new ArrayList<>();
        selector.setFontInterface(colours::add);

        selector.swatch12.performClick();
        // The second click on the swatch already chosen must not report again, which the
        // single-element list below checks.
        selector.swatch12.performClick();

        assertEquals(List.of(selector.swatch12.getColor()), colours);
        assertEquals(selector.swatch12.getColor(), selector.getCurrentColor());
        assertTrue(selector.swatch12.checked);
        assertFalse(selector.swatch1.checked);
    }
}

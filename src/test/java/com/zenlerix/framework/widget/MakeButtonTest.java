/*
 * Checks under Robolectric that clicking a MakeButton hands that same button to its registered
 * action listener.
 */
package com.zenlerix.framework.widget;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** L7: a game reacts to its action button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class MakeButtonTest {

    @Test
    public void clickHandsButtonToListener() {
        MakeButton button = new MakeButton(RuntimeEnvironment.getApplication());
        // A one-element array lets the lambda record its argument, since lambdas may only capture
        // effectively final locals.
        final MakeButton[] caller = new MakeButton[1];
        button.setButtonActionListener(b -> caller[0] = b);
        button.performClick();
        // Checks identity, not equality, so a copy of the button would fail.
        assertSame(button, caller[0]);
    }
}

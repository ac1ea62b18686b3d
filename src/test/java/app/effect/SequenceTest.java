/*
 * Checks that a Sequence of two MoveTo actions, run by an ActionManager, plays its tweens one
 * after the other and tells its listener only when the last one ends. Point is a bare Target whose
 * setters store straight into fields, so the test can read back what the actions wrote.
 */
package app.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SequenceTest {

    /** A plain point that the actions move. */
    static class Point implements Target {
        /**
         * alpha starts at 1 and every other value at 0, so the first MoveTo tweens x from 0.
         */
        float x, y, offsetX, offsetY, rotation, alpha = 1;
        public void setOffsetX(float v) { offsetX = v; }
        public void setLooping(boolean reverse) { }
        public void setOffsetY(float v) { offsetY = v; }
        public void setX(float v) { x = v; }
        public float getY() { return y; }
        public void setY(float v) { y = v; }
        public float getRotation() { return rotation; }
        public float getAlpha() { return alpha; }
        public void setRotation(float v) { rotation = v; }
        public float getX() { return x; }
        public void setAlpha(float v) { alpha = v; }
        public float getOffsetX() { return offsetX; }
        public float getOffsetY() { return offsetY; }
    }

    @Test
    public void sequenceRunsItsTweensBackToBackAndReportsItsEnd() {
        Point point = new Point();
        // A one-element array lets the anonymous listener record the action, since it can only
        // capture final locals.
        final Action[] ended = new Action[1];
        Sequence sequence = new Sequence(new MoveTo(1f, 10f), new MoveTo(1f, 30f));
        sequence.setListener(new ActionListener() {
            public void onActionComplete(Action action, Target target) {
                ended[0] = action;
            }
        });
        ActionManager manager = new ActionManager();
        manager.addAction(sequence, point);

        manager.update(0f); // the first tick only starts the clock
        manager.update(0.5f);
        // Halfway through the first one-second MoveTo from 0 to 10: 0.5 of 1 s gives x = 5.
        assertEquals(5f, point.getX(), 0.001f);
        manager.update(0.5f);
        assertEquals(10f, point.getX(), 0.001f);
        // The first tween finishing does not end the sequence, so the listener has not fired yet.
        assertNull(ended[0]);
        manager.update(0.5f);
        assertEquals(20f, point.getY(), 0.001f);
        manager.update(0.5f);
        assertEquals(30f, point.getX(), 0.001f);
        // The listener gets the Sequence itself, not its last MoveTo.
        assertSame(sequence, ended[0]);
    }
}

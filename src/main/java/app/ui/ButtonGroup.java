/*
 * Keeps a list of distinct buttons, offers each touch to them in insertion order until one
 * consumes it, and ticks all of them so pending clicks reach their listeners.
 */
package app.ui;

import java.util.Enumeration;
import java.util.Vector;

public final class ButtonGroup {
    private Vector buttons = new Vector();

    public final Button2 getButton(int index) {
        return (Button2)this.buttons.elementAt(index);
    }

    /**
     * Releases each button before emptying the list.
     */
    public final void disposeAll() {
        Enumeration enm = this.buttons.elements();
        while (enm.hasMoreElements()) {
            Button2 btn = (Button2)enm.nextElement();
            btn.release();
        }
        this.buttons.removeAllElements();
    }

    public final void addButton(Button2 button) {
        // indexOf uses equals, so a button already present is not added twice.
        if (this.buttons.indexOf(button) < 0) {
            this.buttons.addElement(button);
        }
    }

    public final boolean dispatchTouch(TouchPoint touchAction) {
        boolean consumed = false;
        int i = 0;
        while (i < this.buttons.size()) {
            Button2 button = (Button2)this.buttons.elementAt(i);
            // A pending click blocks the whole group until tick delivers it; earlier buttons win
            // where hit areas overlap.
            if (button.getState() == 2) {
                consumed = true;
                break;
            }
            if (button.handleTouch(touchAction)) {
                consumed = true;
                break;
            }
            ++i;
        }
        return consumed;
    }

    public final void tickAll() {
        int i = 0;
        while (i < this.buttons.size()) {
            Button2 button = (Button2)this.buttons.elementAt(i);
            button.tick();
            ++i;
        }
    }
}

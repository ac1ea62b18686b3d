/*
 * Holds the actions queued for one target and runs them side by side: each update advances every
 * action by the same delta, and an action whose isDone is true is completed and removed in the
 * same pass. index is a field so the loop can step back after a removal; clear empties the list
 * and rewinds it.
 */
package app.effect;

import android.util.Log;

import java.util.Vector;

public final class ActionQueue {
    private Vector actions;
    private int index;
    Target target;

    public ActionQueue() {
        this.actions = new Vector();
        this.target = null;
        this.index = 0;
    }

    /**
     * 作为update设置调用
     */
    public final void update(float delta) {
        for (this.index = 0; this.index < this.actions.size(); ++this.index) {
            try {
                Action cursettings = (Action) (this.actions.elementAt(this.index));
                cursettings.advance(delta);

                if (cursettings.isDone()) {
                    cursettings.complete();
                    // The entry is searched for again rather than assumed to be at index; if it
                    // sat at or before the cursor, the cursor steps back so the action that slides
                    // into its place is still visited after ++. Removing at index 2 leaves index
                    // 1, then the loop visits 2 again.
                    int curposition = this.actions.indexOf(cursettings);
                    if (curposition >= 0) {
                        this.actions.removeElementAt(curposition);
                        if (this.index >= curposition) {
                            --this.index;
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // The failing action stays queued and the loop goes on with the next one.
                Log.v("XMotionElementStepException", "targetPosX:" + this.target.getOffsetX() + "; motionIndex:" + this.index);
            }
        }
    }

    public final void add(Action action) {
        this.actions.addElement(action);
    }

    public final boolean isEmpty() {
        return this.actions.size() == 0;
    }

    public final void clear() {
        this.actions.removeAllElements();
        this.index = 0;
    }
}

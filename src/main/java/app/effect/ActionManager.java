/*
 * Keeps one ActionQueue per target and drives them from update. addAction finds the queue whose
 * target is the same object, or appends a new one, then binds the action to the target. update
 * advances each queue in list order and removes any queue that has become empty. cancel empties
 * the queue of a target, and the next update then drops it.
 */
package app.effect;

import java.util.Iterator;
import java.util.Vector;

public final class ActionManager {
    private Vector queues;
    /**
     * Lazily created shared instance; the public constructor still allows separate managers.
     */
    private static ActionManager instance;

    public ActionManager() {
        this.queues = new Vector();
    }

    public static ActionManager getInstance() {
        if (instance == null)
            instance = new ActionManager();
        return instance;
    }

    /**
     * 作为update设置调用
     */
    public final void update(float dt) {
        int index = 0;
        while (index < this.queues.size()) {
            try {
                ActionQueue cursettings = (ActionQueue) this.queues.elementAt(index);
                cursettings.update(dt);
                if (cursettings.isEmpty()) {
                    this.queues.removeElementAt(index);//不自增1
                    continue;
                }
                ++index;
            } catch (Exception ign) {
                ++index;//不影响，继续执行
            }
        }
    }

    public final void addAction(Action action, Target target_) {
        ActionQueue curSettings = null;
        for (Iterator iterator = this.queues.iterator(); iterator.hasNext(); ) {
            ActionQueue curQueue = (ActionQueue) iterator.next();
            // Targets are matched by reference, not by equals.
            if (curQueue.target == target_) {
                curSettings = curQueue;
                break;
            }
        }

        if (curSettings != null) {
            curSettings.add(action);
        } else {
            curSettings = new ActionQueue();
            curSettings.target = target_;
            curSettings.add(action);
            this.queues.addElement(curSettings);
        }

        // The action is bound after it is queued; actions such as AlphaTo or MoveTo read the
        // target's current values here, so they start from the state at add time.
        action.setTarget(target_);
    }

    public final void cancel(Target target_) {
        if (target_ == null) {
            return;
        }
        for (int index = 0; index < this.queues.size(); ++index) {
            ActionQueue curSettings = (ActionQueue) this.queues.elementAt(index);
            if (curSettings.target == target_) {
                // The emptied queue stays in the list until the next update finds it empty and
                // removes it.
                curSettings.clear();
                return;
            }
        }
    }

}

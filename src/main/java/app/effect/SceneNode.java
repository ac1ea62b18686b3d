/*
 * Node in a 2D scene tree that actions drive through the Target interface. Each node stores a
 * local offset, scale, rotation and pivot; absolute offset and scale are derived from the parent
 * and pushed down the subtree whenever a local value or the parent changes. draw applies the
 * node's transforms to the Canvas, paints children with a negative layer, then draw2, then the
 * remaining children. register attaches actions through ActionManager, and release cancels them
 * for a whole subtree.
 */
package app.effect;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Vector;

import app.ui.BitmapRenderer;
import app.ui.Button2;

public class SceneNode implements Target {
    protected float offsetX;
    protected float offsetY;
    /**
     * Parent's absoluteX plus offsetX, or just offsetX for a root; kept current by
     * updateAbsoluteX.
     */
    protected float absoluteX;
    protected float absoluteY;
    protected float scaleX;
    protected float scaleY;
    /**
     * Product of the ancestors' scales and this node's scaleX; set by updateAbsoluteScaleX.
     */
    protected float absoluteScaleX;
    protected float absoluteScaleY;
    /**
     * Fraction of the width, set to the centre value 0.5 by start(); only draw2 reads it, and only
     * when the scale on that axis is negative.
     */
    protected float pivotX;
    protected float pivotY;
    protected float rotation;
    protected float alpha;
    protected Rect clipRect;
    protected int scaledWidth;
    protected int scaledHeight;
    /**
     * Every setter and recompute sets both flags together; this class never clears or reads them.
     */
    protected boolean invalidated;
    protected boolean dirty;
    /**
     * True only while children holds elements; updateAbsoluteX/Y and draw skip the children when
     * it is false.
     */
    protected boolean hasChildren;
    protected Vector children;
    protected SceneNode parent;
    /**
     * Children with a negative value are drawn before draw2 and the rest after; addChild resets a
     * new child's layer to 0.
     */
    protected int layer;
    protected int order;
    protected boolean visible;
    protected boolean ready;
    /**
     * Starts true, so a node that is not yet in any tree passes attach notifications on to the
     * children it gains.
     */
    protected boolean attached = true;

    /**
     * Resets the node to an identity transform with a centred pivot and an empty child list; until
     * it runs, children is null and addChild does nothing.
     */
    public void start() {
        this.offsetX = 0.0f;
        this.offsetY = 0.0f;
        this.absoluteX = 0.0f;
        this.absoluteY = 0.0f;
        this.pivotY = 0.5f;
        this.pivotX = 0.5f;
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.absoluteScaleX = 1.0f;
        this.absoluteScaleY = 1.0f;
        this.scaledHeight = 0;
        this.scaledWidth = 0;
        this.ready = true;
        this.invalidated = true;
        this.dirty = true;
        this.visible = true;
        this.hasChildren = false;
        this.children = new Vector();
    }

    public final void addChild(SceneNode child) {
        int savedOrder = child.order;
        
        if (this.children != null) {
            if (this.children.size() > 0) {
                SceneNode lastChild = (SceneNode) this.children.lastElement();
                // When the last child has a positive layer, the new child goes before the first
                // positive-layer sibling, which the loop always finds; layers [-1, 0, 2] put it at
                // index 2, ahead of the 2. Otherwise it is appended.
                if (lastChild == null || lastChild.layer > 0) {
                    for (int i = 0; i < this.children.size(); i++) {
                        SceneNode sibling = (SceneNode) this.children.elementAt(i);
                        if (sibling.layer > 0) {
                            this.children.insertElementAt(child, i);
                            break;
                        }
                    }
                } else {
                    this.children.addElement(child);
                }
            } else {
                this.children.addElement(child);
            }
            
            // Reset after insertion, so the new child counts as layer 0 for later draws and
            // insertions.
            child.layer = 0;
            this.hasChildren = true;
            child.order = savedOrder;
            child.parent = this;
            
            // Must follow the parent assignment, so that the child's absolute offset and scale,
            // and those of its subtree, are taken from this node.
            child.updateAbsoluteX();
            child.updateAbsoluteY();
            child.updateAbsoluteScaleX();
            child.updateAbsoluteScaleY();
            
            // Only an attached parent sends the notification; the child's subtree is then marked
            // attached from the bottom up.
            if (this.attached) {
                child.onAttach();
            }
        }
    }

    public final void detachChild(SceneNode child) {
        // Ignored when child is null or is not a direct child of this node.
        if (child != null && this.children.contains(child)) {
            if (this.attached) {
                child.onDetach();
            }
            
            // Cancels the actions of the child and its subtree and recomputes their absolute
            // values as a root; the child's own children keep it as their parent.
            child.release();
            child.parent = null;
            child.updateAbsoluteX();
            child.updateAbsoluteY();
            child.updateAbsoluteScaleX();
            child.updateAbsoluteScaleY();
            
            this.children.removeElement(child);
            
            if (this.children.size() == 0) {
                this.hasChildren = false;
            }
        }
    }

    public final void removeChild(SceneNode child) {
        this.detachChild(child);
    }

    private void onAttach() {
        for (SceneNode child : (Vector<SceneNode>) this.children) {
            child.onAttach();
        }
        this.attached = true;
    }

    private void onDetach() {
        for (SceneNode child : (Vector<SceneNode>) this.children) {
            child.onDetach();
        }
        this.attached = false;
    }

    @Override
    public void setOffsetX(float offset) {
        // Equal values return at once, which skips the recursive update of the subtree.
        if (this.offsetX != offset) {
            this.offsetX = offset;
            this.updateAbsoluteX();
            this.dirty = true;
            this.invalidated = true;
        }
    }

    @Override
    public float getOffsetX() {
        return this.offsetX;
    }

    @Override
    public void setOffsetY(float offset) {
        if (this.offsetY != offset) {
            this.offsetY = offset;
            this.updateAbsoluteY();
            this.dirty = true;
            this.invalidated = true;
        }
    }

    @Override
    public float getOffsetY() {
        return this.offsetY;
    }

    /** setOffsetX that returns this node, for chained placement: node.setLeft(x).setTop(y). */
    public final SceneNode setLeft(float x) {
        this.setOffsetX(x);
        return this;
    }

    public final SceneNode setTop(float y) {
        this.setOffsetY(y);
        return this;
    }

    public final float getLeft() {
        return this.getOffsetX();
    }

    public final float getTop() {
        return this.getOffsetY();
    }

    /**
     * Through Target, X and Y are the horizontal and vertical scale, not position; position goes
     * through setOffsetX and setOffsetY.
     */
    @Override
    public final void setX(float value) {
        if (this.scaleX != value) {
            this.scaleX = value;
            this.updateAbsoluteScaleX();
            this.dirty = true;
            this.invalidated = true;
        }
    }

    @Override
    public final float getX() {
        return this.scaleX;
    }

    @Override
    public final void setY(float value) {
        if (this.scaleY != value) {
            this.scaleY = value;
            this.updateAbsoluteScaleY();
            this.dirty = true;
            this.invalidated = true;
        }
    }

    @Override
    public final float getY() {
        return this.scaleY;
    }

    /**
     * No absolute rotation is kept; the nested Canvas rotations in draw combine it with the
     * ancestors' rotations.
     */
    @Override
    public final void setRotation(float angle) {
        if (this.rotation != angle) {
            this.rotation = angle;
            this.dirty = true;
            this.invalidated = true;
        }
    }

    @Override
    public final float getRotation() {
        return this.rotation;
    }

    /**
     * The value is always stored and pushed to the direct children that are Sprite or Button2,
     * with no equality check; draw in this class does not use alpha.
     */
    @Override
    public final void setAlpha(float alpha) {
        this.alpha = alpha;
        
        for (SceneNode child : (Vector<SceneNode>) this.children) {
            if (child instanceof Sprite) {
                ((Sprite) child).setAlpha(alpha);
            } else if (child instanceof Button2) {
                ((Button2) child).setAlpha(alpha);
            }
        }
    }

    @Override
    public final float getAlpha() {
        return this.alpha;
    }

    /**
     * Looping maps to visibility here: false hides this node and its children from draw.
     */
    @Override
    public void setLooping(boolean loop) {
        this.visible = loop;
    }

    /**
     * A parent at absoluteX 100 with offsetX 20 gives 120, and that value then feeds each child's
     * own update.
     */
    private void updateAbsoluteX() {
        if (this.parent != null) {
            this.absoluteX = this.parent.absoluteX + this.offsetX;
        } else {
            this.absoluteX = this.offsetX;
        }
        
        if (this.hasChildren) {
            for (SceneNode child : (Vector<SceneNode>) this.children) {
                child.updateAbsoluteX();
            }
        }
        
        this.dirty = true;
        this.invalidated = true;
    }

    private void updateAbsoluteY() {
        if (this.parent != null) {
            this.absoluteY = this.parent.absoluteY + this.offsetY;
        } else {
            this.absoluteY = this.offsetY;
        }
        
        if (this.hasChildren) {
            for (SceneNode child : (Vector<SceneNode>) this.children) {
                child.updateAbsoluteY();
            }
        }
        
        this.dirty = true;
        this.invalidated = true;
    }

    /**
     * Parent absolute scale 2 and scaleX 0.5 give 1.0; unlike updateAbsoluteX, this walks the
     * children without checking hasChildren.
     */
    public void updateAbsoluteScaleX() {
        if (this.parent != null) {
            this.absoluteScaleX = this.parent.absoluteScaleX * this.scaleX;
        } else {
            this.absoluteScaleX = this.scaleX;
        }
        
        for (SceneNode child : (Vector<SceneNode>) this.children) {
            child.updateAbsoluteScaleX();
        }
        
        this.dirty = true;
        this.invalidated = true;
    }

    public void updateAbsoluteScaleY() {
        if (this.parent != null) {
            this.absoluteScaleY = this.parent.absoluteScaleY * this.scaleY;
        } else {
            this.absoluteScaleY = this.scaleY;
        }
        
        for (SceneNode child : (Vector<SceneNode>) this.children) {
            child.updateAbsoluteScaleY();
        }
        
        this.dirty = true;
        this.invalidated = true;
    }

    public void setPivotX(float pivot) {
        if (this.pivotX != pivot) {
            this.pivotX = pivot;
            this.dirty = true;
            this.invalidated = true;
        }
    }

    public void setPivotY(float pivot) {
        if (this.pivotY != pivot) {
            this.pivotY = pivot;
            this.dirty = true;
            this.invalidated = true;
        }
    }

    public void setPivot(float x, float y) {
        this.setPivotX(x);
        this.setPivotY(y);
    }

    /**
     * Each axis is compared and updated on its own, so only an axis that changes triggers a
     * recursive update.
     */
    public final void setScale(float scale) {
        if (this.scaleX != scale) {
            this.scaleX = scale;
            this.updateAbsoluteScaleX();
            this.dirty = true;
            this.invalidated = true;
        }
        
        if (this.scaleY != scale) {
            this.scaleY = scale;
            this.updateAbsoluteScaleY();
            this.dirty = true;
            this.invalidated = true;
        }
    }

    /**
     * Registers the action with the ActionManager singleton for this node; a thrown exception is
     * printed and swallowed, and the same action is returned either way, for chaining.
     */
    public final Action register(Action action) {
        try {
            ActionManager.getInstance().addAction(action, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return action;
    }

    public void draw(Canvas canvas, Paint paint) {
        if (this.visible) {
            // Every transform below is undone by the matching restore, so sibling nodes do not
            // inherit it, while the children drawn inside do.
            canvas.save();
            
            // Values near identity, as judged by BitmapRenderer.approxEqual, skip the Canvas call;
            // the order is translate, clip, rotate, scale, so the clip rectangle lies in
            // translated but unrotated, unscaled space.
            if (!BitmapRenderer.approxEqual(this.offsetX, 0.0f) || !BitmapRenderer.approxEqual(this.offsetY, 0.0f)) {
                canvas.translate(this.offsetX, this.offsetY);
            }
            
            if (this.clipRect != null) {
                canvas.clipRect(this.clipRect);
            }
            
            if (!BitmapRenderer.approxEqual(this.rotation, 0.0f)) {
                // Android's Canvas.rotate takes degrees and turns about the current origin, which
                // after the translate is the node's offset point.
                canvas.rotate(this.rotation);
            }
            
            if (!BitmapRenderer.approxEqual(this.scaleX, 1.0f) || !BitmapRenderer.approxEqual(this.scaleY, 1.0f)) {
                canvas.scale(this.scaleX, this.scaleY);
            }
            
            if (this.hasChildren) {
                int i = 0;
                
                // Children with a negative layer are drawn below this node, the rest above it.
                while (i < this.children.size()) {
                    SceneNode child = (SceneNode) this.children.elementAt(i);
                    
                    // Stops at the first non-negative layer, so the negative-layer children that
                    // are drawn below must sit at the front of the list.
                    if (child.layer >= 0) {
                        break;
                    }
                    
                    child.draw(canvas, paint);
                    i++;
                }
                
                this.draw2(canvas, paint);
                
                while (i < this.children.size()) {
                    SceneNode child = (SceneNode) this.children.elementAt(i);
                    child.draw(canvas, paint);
                    i++;
                }
            } else {
                this.draw2(canvas, paint);
            }
            
            canvas.restore();
        }
    }

    /**
     * Shift only for negative scale. pivotX 0, scaleX -1, scaledWidth 10: -(0 - 0.5) × 2 = 1,
     * shift -1 × 1 × 10 = -10. A pivot of 0.5 gives no shift.
     */
    public void draw2(Canvas canvas, Paint paint) {
        if (this.scaleX < 0.0f) {
            float offset = -(this.pivotX - 0.5f) * 2.0f;
            canvas.translate(this.scaleX * offset * this.getWidth(), 0.0f);
        }
        
        if (this.scaleY < 0.0f) {
            float offset = -(this.pivotY - 0.5f) * 2.0f;
            canvas.translate(0.0f, this.scaleY * offset * this.getHeight());
        }
    }

    /**
     * Clears the parent first; each child is released and then re-linked to this node, so only the
     * top of the subtree is detached, and the final updates recompute absolute values through the
     * restored links.
     */
    public void release() {
        ActionManager.getInstance().cancel(this);
        this.parent = null;
        
        for (SceneNode child : (Vector<SceneNode>) this.children) {
            child.release();
            child.parent = this;
        }
        
        this.updateAbsoluteX();
        this.updateAbsoluteY();
        this.updateAbsoluteScaleX();
        this.updateAbsoluteScaleY();
    }

    public boolean isVisible() {
        return this.visible;
    }

    /**
     * The sign of the stored size is ignored.
     */
    public int getWidth() {
        return Math.abs(this.scaledWidth);
    }

    public int getHeight() {
        return Math.abs(this.scaledHeight);
    }

    /**
     * The given Rect object is kept, so later changes to it affect the clip; null disables
     * clipping.
     */
    public final void setClipRect(Rect rect) {
        this.clipRect = rect;
    }

    /**
     * Does nothing for a root node; otherwise the parent detaches it, which also cancels its
     * actions.
     */
    public final void removeFromParent() {
        if (this.parent != null) {
            this.parent.detachChild(this);
        }
    }
}

/*
 * Sprite that steps and draws an AnimationPlayer and reports the end of that player's animation to
 * a SpriteListener. setListener registers this sprite as the player's listener and clearListener
 * removes it again; onAnimationEnd ignores any player other than host.
 */
package app.effect;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.sprite.AnimationListener;
import app.sprite.AnimationPlayer;

public final class ClickableSprite extends Sprite
        implements AnimationListener {
    SpriteListener listener;
    AnimationPlayer host;

    public ClickableSprite(AnimationPlayer player) {
        this.host = player;
    }

    public final void onAnimationEnd(AnimationPlayer player) {
        if (player != this.host) {
            return;
        }
        if (listener != null) {
            listener.onSpriteEvent(this);
        }
    }

    public final void setListener(SpriteListener listener2) {
        this.listener = listener2;
        if (host != null) {
            this.host.setListener(this);
        }

    }

    public final void draw2(Canvas g, Paint p) {
        super.draw2(g, p);
        // Drawn after the base sprite, with the player's own scale and this sprite's alpha; unlike
        // the other methods this one does not check host for null.
        host.draw(g, host.scaleX, host.scaleY, alpha);
    }

    public final void clearListener() {
        this.listener = null;
        if (host != null) {
            this.host.setListener(null);
        }
    }

    public final void step() {
        if (this.host != null) {
            this.host.update();
        }
    }

    public final AnimationPlayer getPlayer() {
        return this.host;
    }
}

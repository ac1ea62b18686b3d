/*
 * Called by AnimationPlayer.update when playback steps past the last frame; while a listener is
 * set, it replaces the player's own loop-or-stop handling.
 */
package app.sprite;

public interface AnimationListener {

	abstract void onAnimationEnd(AnimationPlayer anim);

}

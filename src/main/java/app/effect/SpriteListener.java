/*
 * Callback that ClickableSprite calls with itself when its player's animation ends.
 */
package app.effect;

public abstract interface SpriteListener
{
  public abstract void onSpriteEvent(ClickableSprite sprite);
}

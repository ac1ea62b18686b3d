package app.ui.sound;

/**
 * Plays the sound that Button2 makes when it is tapped.
 */
public interface SoundPlayer {
    public abstract void play();
}

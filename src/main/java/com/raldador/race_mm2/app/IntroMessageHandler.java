/*
 * Dispatches intro screen messages by the group bit set in msg.what: 16777216 drives the loading
 * splash, 33554432 plays a sound, 67108864 can pause music, and 134217728 handles button presses.
 * Most button actions reconfigure the screen's panel sprites, scroll and spawns to step through
 * the opening scenes. Actions 1601 and 2804 leave the intro through the car show or the menu.
 */
package com.raldador.race_mm2.app;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import com.bridero.speed.achievement.PlayerProfile;
import com.bridero.speed.callbacks.MusicManager;
import com.bridero.speed.callbacks.SoundManager;
import com.bridero.speed.xui.carshow.IntroController;

final class IntroMessageHandler extends Handler {
    final IntroScreen screen;

    IntroMessageHandler(IntroScreen introScreen) {
        this.screen = introScreen;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        // This bit is tested first, so such a message is dropped even if it also carries another
        // group bit.
        if ((268435456 & msg.what) == 268435456) {
            return;
        }
        // The action id is msg.what minus the group bit, so a what of 16777223 gives act 7. Ids
        // other than 7 and 8 are ignored.
        if ((msg.what & 16777216) == 16777216) {
            int act2 = msg.what - 16777216;
            if (act2 == 7) {
                int msgId = ((Integer) msg.obj).intValue();
                // Progress 0 also sets a 990 ms frame delay before the splash progress is shown.
                if (msgId == 0) {
                    this.screen.gameView.getRenderThread().setFrameDelay(990);
                }
                ((IntroController) this.screen.gameView.getRenderThread().getCurrentScreen()).setSplashProgress(msgId);
                return;
            } else if (act2 == 8) {
                // The frame delay is set back to 33 ms before the splash is dropped and the first
                // dialogue shown; the view then consumes touches.
                this.screen.gameView.getRenderThread().setFrameDelay(33);
                ((IntroController) this.screen.gameView.getRenderThread().getCurrentScreen()).restart();
                this.screen.gameView.setTouchConsumed(true);
                System.gc();
                return;
            } else {
                return;
            }
        }
        // The name in msg.obj is passed unchanged to playSound; this handler has no loop or stop
        // option.
        if ((msg.what & 33554432) == 33554432) {
            String path = (String) msg.obj;
            SoundManager.getInstance().playSound(path);
            return;
        }
        // Only the payload "none", in any letter case, has an effect; any other music name is
        // ignored.
        if ((msg.what & 67108864) == 67108864) {
            String music = (String) msg.obj;
            if (music.equalsIgnoreCase("none")) {
                MusicManager.pause();
                return;
            }
            return;
        }
        // The click sound plays before the action id is checked, so it also plays for ids that
        // have no branch.
        if ((msg.what & 134217728) == 134217728) {
            SoundManager.getInstance().playClick();
            int act3 = msg.what - 134217728;
            if (act3 == 1601 || act3 == 2804) {
                PlayerProfile sum = PlayerProfile.getInstance();
                // On the first press the flag is false: it is set and saved before the
                // car show opens, so later presses go to exitToMenu.
                if (sum.openingStory) {
                    this.screen.exitToMenu();
                    return;
                }
                sum.openingStory = true;
                sum.saveCoreProfile((SharedPreferences.Editor) null);
                IntroScreen.openCarShow(this.screen);
                return;
            } else if (act3 == 1605) {
                this.screen.panel.resetLayers();
                this.screen.panel.showTitle();
                MusicManager.play(1, true);
                return;
            } else if (act3 == 1616) {
                this.screen.panel.hideTitle();
                this.screen.panel.showSprite(1);
                this.screen.panel.setScroll(-4.0f);
                this.screen.panel.spawn(5, -40.0f, 3.5f);
                this.screen.panel.setSpriteScale(5, 1.5f);
                return;
            } else if (act3 == 1617) {
                this.screen.panel.showSprite(4);
                this.screen.panel.spawn(1, -20.0f, 3.0f);
                this.screen.panel.setSpriteScale(1, 1.3f);
                this.screen.panel.spawn(2, -40.0f, 6.0f);
                this.screen.panel.setSpriteScale(2, 1.3f);
                this.screen.panel.spawn(3, -60.0f, 4.0f);
                this.screen.panel.setSpriteScale(3, 1.4f);
                return;
            } else if (act3 == 1618) {
                this.screen.panel.showSprite(3);
                this.screen.panel.setScroll(0.0f);
                return;
            } else if (act3 == 1619) {
                this.screen.panel.showSprite(3);
                this.screen.panel.clearSprites();
                return;
            } else {
                return;
            }
        }
    }
}

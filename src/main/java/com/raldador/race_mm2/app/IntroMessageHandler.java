package com.raldador.race_mm2.app;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import com.bridero.speed.data.PlayerData;
import com.bridero.speed.util.MusicPlayer;
import com.bridero.speed.util.SoundPlayer;
import com.bridero.speed.xui.layer.IntroLayer;

/**
 * Uses the same group bits as the game handler, but drops the 268435456 group before testing any
 * other group.
 */
final class IntroMessageHandler extends Handler {
    final IntroScreen screen;

    IntroMessageHandler(IntroScreen introScreen) {
        this.screen = introScreen;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        if ((268435456 & msg.what) == 268435456) {
            return;
        }
        if ((msg.what & 16777216) == 16777216) {
            int act2 = msg.what - 16777216;
            if (act2 == 7) {
                int msgId = ((Integer) msg.obj).intValue();
                // Dialogue 0 also sets navigation state 990 before the dialogue is shown.
                if (msgId == 0) {
                    this.screen.gameView.getNavigation().setState(990);
                }
                ((IntroLayer) this.screen.gameView.getNavigation().getLayer()).showDialogue(msgId);
                return;
            } else if (act2 == 8) {
                // The state is set before the title menu is shown and the view is paused.
                this.screen.gameView.getNavigation().setState(33);
                ((IntroLayer) this.screen.gameView.getNavigation().getLayer()).showTitleMenu();
                this.screen.gameView.setPaused(true);
                System.gc();
                return;
            } else {
                return;
            }
        }
        if ((msg.what & 33554432) == 33554432) {
            String path = (String) msg.obj;
            // Sounds always play as effects here; arg1 and arg2 are ignored.
            SoundPlayer.getInstance().playEffect(path);
            return;
        }
        if ((msg.what & 67108864) == 67108864) {
            String music = (String) msg.obj;
            // Only "none" is acted on; any other music name is ignored.
            if (music.equalsIgnoreCase("none")) {
                MusicPlayer.stop();
                return;
            }
            return;
        }
        if ((msg.what & 134217728) == 134217728) {
            // The click plays for every button id, including ids with no branch.
            SoundPlayer.getInstance().playClick();
            int act3 = msg.what - 134217728;
            if (act3 == 1601 || act3 == 2804) {
                PlayerData sum = PlayerData.getInstance();
                // On the first press the flag is false: it is set and saved before the main menu
                // starts, so later presses go to exitToMenu.
                if (sum.introShown) {
                    this.screen.exitToMenu();
                    return;
                }
                sum.introShown = true;
                sum.save((SharedPreferences.Editor) null);
                IntroScreen.startMainMenu(this.screen);
                return;
            } else if (act3 == 1605) {
                this.screen.backgroundView.resetLayers();
                this.screen.backgroundView.showTitle();
                MusicPlayer.play(1, true);
                return;
            } else if (act3 == 1616) {
                this.screen.backgroundView.hideTitle();
                this.screen.backgroundView.showSprite(1);
                this.screen.backgroundView.setScroll(-4.0f);
                this.screen.backgroundView.spawn(5, -40.0f, 3.5f);
                this.screen.backgroundView.setSpriteScale(5, 1.5f);
                return;
            } else if (act3 == 1617) {
                this.screen.backgroundView.showSprite(4);
                this.screen.backgroundView.spawn(1, -20.0f, 3.0f);
                this.screen.backgroundView.setSpriteScale(1, 1.3f);
                this.screen.backgroundView.spawn(2, -40.0f, 6.0f);
                this.screen.backgroundView.setSpriteScale(2, 1.3f);
                this.screen.backgroundView.spawn(3, -60.0f, 4.0f);
                this.screen.backgroundView.setSpriteScale(3, 1.4f);
                return;
            } else if (act3 == 1618) {
                this.screen.backgroundView.showSprite(3);
                this.screen.backgroundView.setScroll(0.0f);
                return;
            } else if (act3 == 1619) {
                this.screen.backgroundView.showSprite(3);
                this.screen.backgroundView.clearSprites();
                return;
            } else {
                return;
            }
        }
    }
}

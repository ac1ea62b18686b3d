/*
 * Dispatches level-selection UI messages for twenty level bars, numbered 0 to 19. A what with the
 * 0x10000000 bit re-enables the level screen. One with the 0x8000000 bit plays the click and
 * handles a code: back to car selection, starting the selected level, stepping or jumping between
 * bars, toggling interaction, and the activation dialog and payment. The stepping and bar codes
 * read screen.goDirect as the current index and change it only through setLevelIndex.
 * relativeLevelIndex values 0 to 3 go straight to setBarIndex; outside that range the bars are
 * also repositioned with setY.
 */
package com.raldador.race_mm2.app;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bridero.speed.achievement.PlayerProfile;
import com.bridero.speed.callbacks.AppUtils;
import com.bridero.speed.callbacks.SoundManager;
import com.bridero.speed.xui.carshow.LevelScreen;

final class SelectLevelHandler extends Handler {
  final SelectLevelScreen screen;

  SelectLevelHandler(SelectLevelScreen screen) {
    this.screen = screen;
  }

  @Override
  public final void handleMessage(Message msg) {
    if((msg.what & 0x10000000) == 268435456) {
      if((msg.what - 268435456) == 1223) {
        ((LevelScreen)screen.gameView.getRenderThread().getCurrentScreen()).setInteractive(true);
      }
    }
    else if((msg.what & 0x8000000) == 134217728) {
      SoundManager.getInstance().playClick();
      int code = msg.what - 134217728;
      if(code == 1321) {
        SelectLevelScreen.goToSelectCar(screen, "show");
      }
      else if(code == 1322) {
        int level = ((LevelScreen)screen.gameView.getRenderThread().getCurrentScreen()).getSelectedIndex();
        // A level is playable only when its index is at most levelProgress; for example,
        // levelProgress 4 allows level 4 but shows a toast for level 5.
        if(PlayerProfile.getInstance().levelProgress < level) {
          AppUtils.showToast("\u6b64\u5173\u5361\u5c1a\u672a\u89e3\u9501\uff01");
        }
        else {
          // lastPlayed is set before startGame, and both happen only for a playable level.
          PlayerProfile.getInstance().lastPlayed = level;
          SelectLevelScreen.startGame(screen);
        }
      }
      else if(code == 1323) {
        SoundManager.getInstance().playClick();
        // Stepping back needs goDirect above 0 and code 1324 needs it below 19, which keeps the
        // index within 0 to 19.
        if(screen.goDirect > 0) {
          LevelScreen levelView = (LevelScreen)screen.gameView.getRenderThread().getCurrentScreen();
          if((SelectLevelScreen.relativeLevelIndex(screen, screen.goDirect) >= 0) && (SelectLevelScreen.relativeLevelIndex(screen, screen.goDirect) <= 3)) {
            Log.v("barIndex", new StringBuilder("tmpBarIndex:").append(SelectLevelScreen.relativeLevelIndex(screen, screen.goDirect)).toString());
            levelView.setBarIndex(SelectLevelScreen.relativeLevelIndex(screen, screen.goDirect));
          }
          else if(SelectLevelScreen.relativeLevelIndex(screen, screen.goDirect) < 0) {
            // Below the window, the bar takes slot 0 and the list is offset to -goDirect bar
            // widths; for example, goDirect 2 gives Y = -2 * barWidth.
            levelView.setBarIndex(0);
            levelView.setY(((float)(-screen.goDirect * levelView.getBarWidth())));
          }
          else if(SelectLevelScreen.relativeLevelIndex(screen, screen.goDirect) > 3) {
            // Above the window, the bar takes slot 3 with Y = -(goDirect - 4) * barWidth; for
            // example, goDirect 9 gives -5 bar widths.
            levelView.setBarIndex(3);
            levelView.setY(((float)(-(screen.goDirect - 4) * levelView.getBarWidth())));
          }

          // The old bar is unmarked before setLevelIndex, while the mark and arrow checks that
          // follow read screen.goDirect again afterwards, so they act on whatever index
          // setLevelIndex leaves.
          levelView.setBarSelected(screen.goDirect, false);
          int previous = screen.goDirect - 1;
          levelView.setSelectedIndex(previous);
          screen.setLevelIndex(previous);
          levelView.scrollBarsBack();
          levelView.setBarSelected(screen.goDirect, true);
          levelView.refreshLevel();
          // The left arrow hides on reaching 0, and the right arrow reappears at 18, the first
          // step back from 19.
          if(screen.goDirect == 0) {
            levelView.setLeftArrowVisible(false);
          }

          if(screen.goDirect == 18) {
            levelView.setRightArrowVisible(true);
          }
        }
      }
      else if(code == 1324) {
        SoundManager.getInstance().playClick();
        if(screen.goDirect < 19) {
          LevelScreen levelView = (LevelScreen)screen.gameView.getRenderThread().getCurrentScreen();
          if((SelectLevelScreen.relativeLevelIndex(screen, screen.goDirect) >= 0) && (SelectLevelScreen.relativeLevelIndex(screen, screen.goDirect) <= 3)) {
            Log.v("barIndex", new StringBuilder("tmpBarIndex:").append(SelectLevelScreen.relativeLevelIndex(screen, screen.goDirect)).toString());
            levelView.setBarIndex(SelectLevelScreen.relativeLevelIndex(screen, screen.goDirect));
          }
          else if(SelectLevelScreen.relativeLevelIndex(screen, screen.goDirect) < 0) {
            levelView.setBarIndex(0);
            // Offsets here are one bar further than for code 1323: -(goDirect + 1) below the
            // window and -(goDirect - 3) above it; for example, goDirect 10 above gives -7 bar
            // widths.
            levelView.setY(((float)(-(screen.goDirect + 1) * levelView.getBarWidth())));
          }
          else if(SelectLevelScreen.relativeLevelIndex(screen, screen.goDirect) > 3) {
            levelView.setBarIndex(3);
            levelView.setY(((float)(-(screen.goDirect - 3) * levelView.getBarWidth())));
          }

          levelView.setBarSelected(screen.goDirect, false);
          int next = screen.goDirect + 1;
          levelView.setSelectedIndex(next);
          screen.setLevelIndex(next);
          levelView.scrollBarsForward();
          levelView.setBarSelected(screen.goDirect, true);
          levelView.refreshLevel();
          // Moving to 1 shows the left arrow again, and reaching 19 hides the right one.
          if(screen.goDirect == 1) {
            levelView.setLeftArrowVisible(true);
          }

          if(screen.goDirect == 19) {
            levelView.setRightArrowVisible(false);
          }
        }
      }
      else if((code >= 1300) && (code <= 1319)) {
        SoundManager.getInstance().playClick();
        LevelScreen levelView = (LevelScreen)screen.gameView.getRenderThread().getCurrentScreen();
        // Bar codes 1300 to 1319 map to bars 0 to 19; for example, code 1307 selects bar 7 after
        // every bar has been unmarked.
        int bar = 0;
        while(true) {
          int barCount = 20;
          if(bar >= barCount) {
            break;
          }
          levelView.setBarSelected(bar, false);
          if(code == bar + 1300) {
            screen.setLevelIndex(bar);
            levelView.setSelectedIndex(bar);
            levelView.setBarSelected(bar, true);
            levelView.refreshLevel();
            // Arrows are set from screen.goDirect after setLevelIndex: left hides at 0, right
            // hides at 19, and both show otherwise.
            if(screen.goDirect == 0) {
              levelView.setLeftArrowVisible(false);
            }
            else {
              levelView.setLeftArrowVisible(true);
            }

            if(screen.goDirect == 19) {
              levelView.setRightArrowVisible(false);
            }
            else {
              levelView.setRightArrowVisible(true);
            }

            Log.v("barIndex", new StringBuilder("tmpBarIndex:").append(SelectLevelScreen.relativeLevelIndex(screen, screen.goDirect)).toString());
            levelView.setBarIndex(SelectLevelScreen.relativeLevelIndex(screen, screen.goDirect));
          }
          bar++;
        }
      }
      else if(code == 1222) {
        ((LevelScreen)screen.gameView.getRenderThread().getCurrentScreen()).setInteractive(false);
      }
      else if(code == 1224) {
        // Code 1222 turns interaction off and the 0x10000000 + 1223 message re-enables it; 1224
        // only calls sendDelayedMessage.
        SelectLevelScreen.sendDelayedMessage(screen);
      }
      else if(code == 1327) {
        ((LevelScreen)screen.gameView.getRenderThread().getCurrentScreen()).showActivateDialog();
      }
      else if(code == 2503) {
        // With hasFlag4 the activation reward is granted at once; otherwise the activation payment starts.
        if(PlayerProfile.hasFlag4()) {
          screen.showPurchaseReward();
        }
        else {
          SelectLevelScreen.requestActivation(screen);
        }
      }
      else if(code == 2501) {
        SelectLevelScreen.showActivationPrompt(screen);
      }
    }
  }
}

/*
 * Dispatches UI messages for the achievement screen on its handler's thread. A message whose what
 * has the 0x8000000 bit carries an action code in the rest of the value. The click sound plays
 * first, then the code picks one of several actions: leaving for the menu, the name or rename
 * dialogs, a rank result carried in the "rankInfo" bundle string, or collecting one of nine
 * achievement rewards. Every branch that touches the view casts the render thread's current screen
 * to AchieveScreen, so that screen must be showing when such a message arrives.
 */
package com.raldador.race_mm2.app;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bridero.speed.achievement.AchievementCategory;
import com.bridero.speed.achievement.AchievementManager;
import com.bridero.speed.achievement.PlayerProfile;
import com.bridero.speed.callbacks.SoundManager;
import com.bridero.speed.xui.carshow.AchieveScreen;

import java.util.ArrayList;

final class AchievementHandler extends Handler {
  final AchievementScreen screen;

  AchievementHandler(AchievementScreen s) {
    screen = s;
  }
  
  @Override
  public final void handleMessage(Message msg) {
    if((msg.what & 0x10000000) == 268435456) {
      int what = msg.what;
    }
    else if((msg.what & 0x8000000) == 134217728) {
      SoundManager.getInstance().playClick();
      // Example: what 134219449 (0x8000000 + 1721) gives code 1721, which leaves for the menu.
      int code = msg.what - 134217728;
      if(code == 1721) {
        screen.exitToMenu();
      }
      else if(code == 1724) {
        if(AchievementManager.getInstance().getName() == "") {
          AchievementScreen.showRankNameDialog(screen);
        }
        else {
          AchievementScreen.queryScore(screen);
        }
      }
      else if(code == 1726) {
        AchievementScreen.showRenameDialog(screen);
      }
      else if(code == 3101) {
        ((AchieveScreen)screen.gameView.getRenderThread().getCurrentScreen()).setInteractive(true);
      }
      else if(code == 1725) {
        String rankInfo = msg.getData().getString("rankInfo");
        Log.v("YourResult", rankInfo);
        ArrayList rankings = PlayerProfile.parseRankList(rankInfo);
        // The progress dialog closes before the result is checked, so it also goes away when the
        // request produced nothing.
        screen.progressDialog.dismiss();
        // A null or empty parsed list shows a notice and leaves the stored rank unchanged.
        if((rankings == null) || (rankings.size() <= 0)) {
          AchievementScreen.showNotice(screen, "\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25, \u8bf7\u91cd\u8bd5\u3002");
        }
        else {
          // Each row is a String[] holding rank, name and score at indexes 0 to 2, as the log
          // below reads them; the first row's rank becomes the player's, and a non-numeric value
          // there makes parseInt throw NumberFormatException.
          String[] first = (String[]) rankings.get(0);
          AchievementManager.getInstance().setRank(Integer.parseInt(first[0]));
          AchieveScreen achieveView = (AchieveScreen)screen.gameView.getRenderThread().getCurrentScreen();
          achieveView.refreshRank();
          // The loop only logs each row; the dialog below receives the whole list.
          int row = 0;
          while(true) {
            if(row >= rankings.size()) {
              break;
            }

            String[] entry = (String[]) rankings.get(row);
            Log.v("aaa", new StringBuilder("\u6392\u540d:").append(entry[0]).append("; \u59d3\u540d:").append(entry[1]).append("; \u5206\u6570:").append(entry[2]).toString());
            ++row;
          }

          achieveView.showListDialog(rankings);
          achieveView.setInteractive(false);
        }
      }
      else if((code >= 1700) && (code <= 1708)) {
        if(code == 1700) {
          AchievementManager.getInstance().incrementCountTimeConsume();
        }
        else if(code == 1701) {
          AchievementManager.getInstance().incrementCountCompleteCompetition();
        }
        else if(code == 1702) {
          AchievementManager.getInstance().incrementCountBreakRecord();
        }
        else if(code == 1703) {
          AchievementManager.getInstance().incrementCountAccumulateGold();
        }
        else if(code == 1704) {
          AchievementManager.getInstance().incrementCountOwnCar();
        }
        else if(code == 1705) {
          AchievementManager.getInstance().incrementCountUpgradeCar();
        }
        else if(code == 1706) {
          AchievementManager.getInstance().incrementCountUsedItem();
        }
        else if(code == 1707) {
          AchievementManager.getInstance().incrementCountActivation();
        }
        else if(code == 1708) {
          AchievementManager.getInstance().incrementCountPurchaseInitial();
        }

        // Rewards are read after the counter call, at whatever level the category holds then;
        // rewards[level][0] is the gold and rewards[level][1] the score.
        AchievementCategory category = AchievementManager.getInstance().getCategory(code - 1700);
        int score = category.rewards[category.level][1];
        int gold = category.rewards[category.level][0];
        PlayerProfile.getInstance().addGold(gold);
        // The new gold is saved before any view refresh runs.
        PlayerProfile.getInstance().saveCoreProfile(null);
        SoundManager.getInstance().playSound("purchase_success");
        SoundManager.getInstance().playSound("game_congratulation");
        AchieveScreen achieveView = (AchieveScreen)screen.gameView.getRenderThread().getCurrentScreen();
        achieveView.refreshCollectCount();
        achieveView.refreshCollectItem(code - 1700);
        achieveView.refreshScore();
        achieveView.refreshGold();
        // Gold is shown in units of 10000 with integer division, so 25000 gold displays as 2 and
        // anything under 10000 as 0.
        achieveView.showTextDialog(new StringBuilder("\u606d\u559c\u4f60\u83b7\u5f97:").append(score).append("\u79ef\u5206\uff0c").append(gold / 10000).append("\u4e07\u91d1\u5e01").toString());
      }
    }
  }
}

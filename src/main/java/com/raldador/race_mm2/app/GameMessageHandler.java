package com.raldador.race_mm2.app;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import com.bridero.speed.components.GameView;
import com.bridero.speed.data.GameConfig;
import com.bridero.speed.data.ItemEvent;
import com.bridero.speed.data.ItemTable;
import com.bridero.speed.data.LevelConfig;
import com.bridero.speed.data.PlayerData;
import com.bridero.speed.data.RaceResult;
import com.bridero.speed.util.MusicPlayer;
import com.bridero.speed.util.SoundPlayer;
import com.bridero.speed.util.UiHelper;
import com.bridero.speed.xui.layer.GameLayer;

/**
 * Groups are tested in a fixed order, so a message with several group bits set is handled only by
 * the first group that matches.
 */
final class GameMessageHandler extends Handler {
    final GameScreen screen;

    GameMessageHandler(GameScreen gameScreen) {
        this.screen = gameScreen;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        // The high bits of msg.what select the message group, the rest is the action id.
        if ((msg.what & 16777216) == 16777216) {
            // Subtracting the flag leaves the action id only when no other group bit is set; for
            // example, 16777216 + 7 gives act 7.
            int act = msg.what - 16777216;
            Log.v("parcel", "act" + act);
            if (act == 7) {
                // msg.obj must be an Integer; casting or unboxing anything else throws.
                int percent = ((Integer) msg.obj).intValue();
                ((GameLayer) this.screen.navigation.getNavigation().getLayer()).showProgress(percent);
            } else if (act == 8) {
                // Resources are released before the tutorial is shown; System.gc() is only a
                // request to collect what was freed.
                GameScreen.releaseResources(this.screen);
                ((GameLayer) this.screen.navigation.getNavigation().getLayer()).showTutorial();
                System.gc();
            } else if (act == 121) {
                ((GameLayer) this.screen.navigation.getNavigation().getLayer()).openDialog(0);
                this.screen.navigation.setPaused(true);
            } else if (act == 122) {
                String content = (String) msg.obj;
                // A comma (char 44) means three volumes follow the text: text,effect,music,engine.
                // Any comma inside the text also splits it. Fewer than four fields throws
                // ArrayIndexOutOfBoundsException, and a non-numeric value throws
                // NumberFormatException.
                if (content.indexOf(44) != -1) {
                    String[] vals = content.split(",");
                    content = vals[0];
                    float effectVolume = Float.parseFloat(vals[1]);
                    float musicVolume = Float.parseFloat(vals[2]);
                    float engineVolume = Float.parseFloat(vals[3]);
                    this.screen.sendFloatMessage(131, effectVolume);
                    this.screen.sendFloatMessage(132, musicVolume);
                    this.screen.sendFloatMessage(133, engineVolume);
                }
                ((GameLayer) this.screen.navigation.getNavigation().getLayer()).showMessage(content, 2318);
                this.screen.navigation.setPaused(true);
            } else if (act == 123) {
                SoundPlayer.getInstance().playEffect("shop_item");
                ((GameLayer) this.screen.navigation.getNavigation().getLayer()).showShop();
                this.screen.navigation.setPaused(true);
            } else if (act == 116) {
                int field = ((Integer) msg.obj).intValue();
                GameScreen.applyLevelEvent(this.screen, field);
                // The level event is always applied first; only field 3 also resumes navigation.
                if (field == 3) {
                    this.screen.navigation.getNavigation().resume();
                }
            } else if (act == 41) {
                ((GameLayer) this.screen.navigation.getNavigation().getLayer()).showFadeIn(1);
                // The HUD is shown, the scene is pushed and navigation is paused; act 43 repeats
                // these steps with fade-in 7 instead of 1.
                this.screen.gameView.getHud().setVisible(true);
                this.screen.navigation.getNavigation().pushScene();
                this.screen.navigation.setPaused(true);
            } else if (act == 43) {
                ((GameLayer) this.screen.navigation.getNavigation().getLayer()).showFadeIn(7);
                this.screen.gameView.getHud().setVisible(true);
                this.screen.navigation.getNavigation().pushScene();
                this.screen.navigation.setPaused(true);
            } else if (act == 44) {
                ((GameLayer) this.screen.navigation.getNavigation().getLayer()).showHint();
            } else if (act == 45) {
                int pawn = ((Integer) msg.obj).intValue();
                ((GameLayer) this.screen.navigation.getNavigation().getLayer()).showCarSelect(pawn);
            } else if (act == 112 || act == 113) {
                ItemEvent event = (ItemEvent) msg.obj;
                if (act != 112 && act == 113) {
                    GameView view = this.screen.gameView;
                    int eventId = event.id;
                    GameView.refreshItems();
                }
            } else if (act == 141) {
                // The race is paused before the scene is pushed and the dialog opened; act 142
                // keeps the same order.
                this.screen.gameView.pauseRace();
                this.screen.navigation.getNavigation().pushScene();
                ((GameLayer) this.screen.navigation.getNavigation().getLayer()).openDialog(1);
                this.screen.navigation.setPaused(true);
            } else if (act == 142) {
                this.screen.gameView.pauseRace();
                this.screen.navigation.getNavigation().pushScene();
                ((GameLayer) this.screen.navigation.getNavigation().getLayer()).showEndDialog();
                this.screen.navigation.setPaused(true);
            } else if (act == 119 || act == 117 || act == 118) {
                // The act id itself is the argument, so only 117, 118 and 119 reach
                // applyItemEffect.
                this.screen.gameView.applyItemEffect(act);
            } else if (act == 12) {
                RaceResult round = (RaceResult) msg.obj;
                GameScreen.showPrize(this.screen, round);
            } else if (act == 13) {
                // The lost flag is set on the player data before onLost runs.
                PlayerData.getInstance().setLost(true);
                Log.v("setlost", "setlost");
                RaceResult round2 = (RaceResult) msg.obj;
                GameScreen.onLost(this.screen, round2);
            } else if (act == 15) {
                GameScreen.onRaceStart(this.screen);
            } else if (act == 98) {
                this.screen.navigation.getNavigation().pushScene();
                // The scene is pushed before the rank is handled; msg.obj must be an Integer.
                GameScreen.handleRank(this.screen, (Integer) msg.obj);
            }
        } else if ((msg.what & 33554432) == 33554432) {
            String path = (String) msg.obj;
            // arg2 > 0 plays the path as a voice and ignores arg1; otherwise arg1 > 0 makes it
            // loop.
            boolean looped = msg.arg1 > 0;
            boolean force = msg.arg2 > 0;
            if (force) {
                SoundPlayer.getInstance().playVoice(path);
            } else {
                SoundPlayer.getInstance().play(path, looped);
            }
        } else if ((msg.what & 67108864) == 67108864) {
            String music = (String) msg.obj;
            if (music.equalsIgnoreCase("none")) {
                MusicPlayer.stop();
            } else if (music.equalsIgnoreCase("game")) {
                // Even track indices play music 2 and odd ones play 3; for example, trackIndex 5
                // plays 3.
                MusicPlayer.play(PlayerData.getInstance().trackIndex % 2 == 0 ? 2 : 3, true);
            } else if (music.equalsIgnoreCase("devil")) {
                MusicPlayer.play(1, true);
                SoundPlayer.getInstance().setDevilMode(true);
                // "devil" also turns on devil sound mode and clears the ambient sound; "devilEnd"
                // only turns devil mode off and leaves the music playing.
                SoundPlayer.getInstance().setAmbient((String) null);
            } else if (music.equalsIgnoreCase("devilEnd")) {
                SoundPlayer.getInstance().setDevilMode(false);
            }
        } else if ((msg.what & 134217728) == 134217728) {
            // Every button message first unpauses navigation; branches that need a pause set it
            // again afterwards.
            this.screen.navigation.setPaused(false);
            int act2 = msg.what - 134217728;
            Log.v("win", "act:" + act2);
            // These four acts skip the click sound.
            if (act2 != 2309 && act2 != 2310 && act2 != 2324 && act2 != 2311) {
                SoundPlayer.getInstance().playClick();
            }
            if (act2 == 2301) {
                if (this.screen.gameView != null) {
                    this.screen.gameView.reset();
                    this.screen.gameView.endEvent();
                }
            } else if (act2 == 2303) {
                if (this.screen.mode == 1) {
                    GameScreen.backToMenu(this.screen);
                } else if (this.screen.mode == 0) {
                    GameLayer dia2 = (GameLayer) this.screen.navigation.getNavigation().getLayer();
                    // A won race with an unclaimed reward shows the reward, with the all-clear
                    // bonus first when every level is cleared. A won race after all levels returns
                    // to the menu; anything else offers a retry.
                    if (this.screen.gameView.hasWon() && !dia2.isRewardClaimed()) {
                        this.screen.navigation.setPaused(true);
                        if (PlayerData.getInstance().clearedLevels == GameConfig.getInstance().levels.size()) {
                            dia2.showAllClearBonus();
                        }
                        dia2.showReward();
                    } else if (this.screen.gameView.hasWon() && PlayerData.getInstance().clearedLevels == GameConfig.getInstance().levels.size()) {
                        GameScreen.backToMenu(this.screen);
                    } else {
                        GameScreen.showRetry(this.screen);
                    }
                }
            } else if (act2 == 2316) {
                this.screen.navigation.setPaused(true);
                SoundPlayer.getInstance().playClick();
                if (!PlayerData.getInstance().isFeatureOpen()) {
                    UiHelper.showToast("暂未开启");
                } else {
                    ((GameLayer) this.screen.navigation.getNavigation().getLayer()).showRanking();
                }
            } else if (act2 == 2901) {
                this.screen.navigation.setPaused(true);
                // When purchasing is unavailable, purchase actions fall back to promptStage with a
                // fixed stage per action: 9 here, 11, 0 and 12 below.
                if (PlayerData.canPurchase()) {
                    this.screen.purchaseGiftPack();
                } else {
                    GameScreen.promptStage(this.screen, 9);
                }
            } else if (act2 == 2902) {
                this.screen.navigation.setPaused(true);
                GameScreen.showRestart(this.screen);
            } else if (act2 == 3501) {
                this.screen.navigation.setPaused(true);
                if (PlayerData.canPurchase()) {
                    this.screen.purchaseUpgrade();
                } else {
                    GameScreen.promptStage(this.screen, 11);
                }
            } else if (act2 == 3502) {
                this.screen.navigation.setPaused(true);
                ((GameLayer) this.screen.navigation.getNavigation().getLayer()).showDetail();
            } else if (act2 == 2302) {
                GameScreen.finishRace(this.screen);
            } else if (act2 == 2304) {
                // A closed feature shows a toast, a pending offer prompts with "show", and
                // otherwise the packages open.
                if (!PlayerData.getInstance().isFeatureOpen()) {
                    this.screen.navigation.setPaused(true);
                    UiHelper.showToast("暂未开启");
                } else if (PlayerData.getInstance().hasOffer()) {
                    GameScreen.promptAction(this.screen, "show");
                } else {
                    this.screen.navigation.setPaused(true);
                    ((GameLayer) this.screen.navigation.getNavigation().getLayer()).showPackages();
                }
            } else if (act2 == 2307) {
                if (PlayerData.getInstance().isFeatureOpen()) {
                    this.screen.navigation.setPaused(true);
                    SoundPlayer.getInstance().playEffect("purchase_success");
                } else {
                    ((GameLayer) this.screen.navigation.getNavigation().getLayer()).openDialog(0);
                    this.screen.navigation.setPaused(true);
                }
            } else if (act2 == 2601) {
                // A finished race pauses again; otherwise only the event ends and navigation stays
                // unpaused from above.
                if (this.screen.gameView.isFinished()) {
                    this.screen.navigation.setPaused(true);
                } else {
                    this.screen.gameView.endEvent();
                }
            } else if (act2 >= 2606 && act2 <= 2608) {
                this.screen.navigation.setPaused(true);
                // Maps 2606–2608 to index 1–3, so 2607 gives 2. That index selects name, price and
                // code, so each item array needs at least four entries.
                int choice = (act2 + 1) - 2606;
                GameScreen.prepareRace(this.screen);
                GameScreen gameScreen = this.screen;
                String[] titles = ItemTable.itemTitles;
                String[] hints = ItemTable.itemHints;
                gameScreen.requestItem(ItemTable.itemNames[choice], ItemTable.getItemPrices()[choice], choice, ItemTable.itemCodes[choice]);
            } else if (act2 == 2503) {
                if (PlayerData.canPurchase()) {
                    this.screen.purchaseCoins();
                } else {
                    GameScreen.promptStage(this.screen, 0);
                }
            } else if (act2 == 2501) {
                GameScreen.onCarSelect(this.screen);
            } else if (act2 == 3401) {
                if (PlayerData.canPurchase()) {
                    this.screen.purchaseUnlock();
                } else {
                    GameScreen.promptStage(this.screen, 12);
                }
            } else if (act2 == 3402) {
                GameScreen.openShop(this.screen);
            } else if (act2 >= 2702 && act2 <= 2704) {
                // Maps 2702–2704 to item 1–3; the item is used before the event ends and
                // navigation resumes.
                this.screen.gameView.useItem((act2 + 1) - 2702);
                this.screen.gameView.endEvent();
                this.screen.navigation.getNavigation().resume();
            } else if (act2 == 2309) {
                // The "devil" payload is sent before the swap to the rival; act 2315 later sends
                // "devilEnd".
                this.screen.sendPayloadMessage("devil");
                this.screen.gameView.swapToRival();
                this.screen.gameView.setEffectsEnabled(false);
                this.screen.navigation.setPaused(true);
            } else if (act2 == 2310) {
                this.screen.gameView.swapPlayer();
                this.screen.gameView.setEffectsEnabled(true);
            } else if (act2 == 2324) {
                this.screen.navigation.getNavigation().resume();
            } else if (act2 == 2311) {
                this.screen.gameView.resetPositions();
                this.screen.gameView.setEffectsEnabled(false);
                this.screen.navigation.setPaused(true);
            } else if (act2 == 2315) {
                this.screen.sendPayloadMessage("devilEnd");
                this.screen.gameView.finishByTimeout();
            } else if (act2 == 2318) {
                LevelConfig level = this.screen.gameView.getLevelConfig();
                SoundPlayer.getInstance().playVoice(level.reward.title);
                this.screen.gameView.endEvent();
            } else if (act2 == 2319) {
                if (this.screen.active) {
                    this.screen.navigation.getNavigation().resume();
                    this.screen.gameView.endEvent();
                } else {
                    this.screen.navigation.setPaused(true);
                }
            } else if (act2 == 2320) {
                ((GameLayer) this.screen.navigation.getNavigation().getLayer()).showSettings();
                this.screen.navigation.setPaused(true);
            } else if (act2 == 2321) {
                this.screen.gameView.difficulty = 2;
                this.screen.gameView.scoreMultiplier = 4;
                this.screen.gameView.endEvent();
                this.screen.navigation.getNavigation().resume();
            } else if (act2 == 2322) {
                // A pending reward grants the achievement instead of ending the event.
                if (PlayerData.getInstance().rewardPending) {
                    GameScreen.grantAchievement(this.screen);
                } else {
                    this.screen.gameView.endEvent();
                }
            } else if (act2 == 2323) {
                this.screen.navigation.setPaused(true);
            }
        } else if ((msg.what & 536870912) == 536870912) {
            // This group ignores the action bits and always dismisses.
            UiHelper.dismiss();
        } else if ((msg.what & 268435456) == 268435456) {
            int act3 = msg.what - 268435456;
            // Only ids 131 to 133 are applied, and only while a game view exists; the id itself is
            // passed as the level.
            if (act3 >= 131 && act3 <= 133 && this.screen.gameView != null) {
                this.screen.gameView.getEffects().setLevel(act3);
            }
        }
    }
}

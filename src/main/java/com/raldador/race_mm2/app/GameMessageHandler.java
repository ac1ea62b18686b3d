package com.raldador.race_mm2.app;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import com.bridero.speed.achievement.GameTables;
import com.bridero.speed.achievement.LevelInfo;
import com.bridero.speed.achievement.LevelManager;
import com.bridero.speed.achievement.PlayerProfile;
import com.bridero.speed.achievement.PrizeInfo;
import com.bridero.speed.callbacks.AppUtils;
import com.bridero.speed.callbacks.MusicManager;
import com.bridero.speed.callbacks.SoundManager;
import com.bridero.speed.components.GameView3D;
import com.bridero.speed.xui.carshow.SceneController;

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
                ((SceneController) this.screen.xuiView.getRenderThread().getCurrentScreen()).setSplashProgress(percent);
            } else if (act == 8) {
                // The music restart is requested before the loading splash is removed; System.gc()
                // is only a request to collect what was freed.
                GameScreen.requestMusicRestart(this.screen);
                ((SceneController) this.screen.xuiView.getRenderThread().getCurrentScreen()).hideHud();
                System.gc();
            } else if (act == 121) {
                ((SceneController) this.screen.xuiView.getRenderThread().getCurrentScreen()).showActivation(0);
                this.screen.xuiView.setTouchConsumed(true);
            } else if (act == 122) {
                String content = (String) msg.obj;
                // A comma (char 44) means three delays in seconds follow the text: text,steer,items,
                // tilt; the HUD then flashes those controls (131-133) after each delay. Any comma
                // inside the text also splits it. Fewer than four fields throws
                // ArrayIndexOutOfBoundsException, and a non-numeric value throws
                // NumberFormatException.
                if (content.indexOf(44) != -1) {
                    String[] vals = content.split(",");
                    content = vals[0];
                    float steerDelay = Float.parseFloat(vals[1]);
                    float itemsDelay = Float.parseFloat(vals[2]);
                    float tiltDelay = Float.parseFloat(vals[3]);
                    this.screen.sendMessage(131, steerDelay);
                    this.screen.sendMessage(132, itemsDelay);
                    this.screen.sendMessage(133, tiltDelay);
                }
                ((SceneController) this.screen.xuiView.getRenderThread().getCurrentScreen()).showResult(content, 2318);
                this.screen.xuiView.setTouchConsumed(true);
            } else if (act == 123) {
                SoundManager.getInstance().playSound("shop_item");
                ((SceneController) this.screen.xuiView.getRenderThread().getCurrentScreen()).showGarage();
                this.screen.xuiView.setTouchConsumed(true);
            } else if (act == 116) {
                int field = ((Integer) msg.obj).intValue();
                GameScreen.updateEffectState(this.screen, field);
                // The level event is always applied first; only field 3 also resumes the overlay.
                if (field == 3) {
                    this.screen.xuiView.getRenderThread().resume();
                }
            } else if (act == 41) {
                ((SceneController) this.screen.xuiView.getRenderThread().getCurrentScreen()).showFadeIn(1);
                // The HUD is shown, the overlay is paused and made modal; act 43 repeats
                // these steps with fade-in 7 instead of 1.
                this.screen.gameView3D.getHud().showPanels();
                this.screen.xuiView.getRenderThread().pause();
                this.screen.xuiView.setTouchConsumed(true);
            } else if (act == 43) {
                ((SceneController) this.screen.xuiView.getRenderThread().getCurrentScreen()).showFadeIn(7);
                this.screen.gameView3D.getHud().showPanels();
                this.screen.xuiView.getRenderThread().pause();
                this.screen.xuiView.setTouchConsumed(true);
            } else if (act == 44) {
                ((SceneController) this.screen.xuiView.getRenderThread().getCurrentScreen()).showDevil();
            } else if (act == 45) {
                int pawn = ((Integer) msg.obj).intValue();
                ((SceneController) this.screen.xuiView.getRenderThread().getCurrentScreen()).showCarSelect(pawn);
            } else if (act == 112 || act == 113) {
                Object event = msg.obj;
                if (act != 112 && act == 113) {
                    GameView3D view = this.screen.gameView3D;
                    view.getHud().updateCounters();
                }
            } else if (act == 141) {
                // The race is paused before the overlay is paused and the dialog opened; act 142
                // keeps the same order.
                this.screen.gameView3D.pushPause();
                this.screen.xuiView.getRenderThread().pause();
                ((SceneController) this.screen.xuiView.getRenderThread().getCurrentScreen()).showActivation(1);
                this.screen.xuiView.setTouchConsumed(true);
            } else if (act == 142) {
                this.screen.gameView3D.pushPause();
                this.screen.xuiView.getRenderThread().pause();
                ((SceneController) this.screen.xuiView.getRenderThread().getCurrentScreen()).showInfo();
                this.screen.xuiView.setTouchConsumed(true);
            } else if (act == 119 || act == 117 || act == 118) {
                // The act id itself is the argument, so only 117, 118 and 119 reach
                // showHudEffect.
                this.screen.gameView3D.showHudEffect(act);
            } else if (act == 12) {
                PrizeInfo round = (PrizeInfo) msg.obj;
                GameScreen.showRaceResult(this.screen, round);
            } else if (act == 13) {
                // The lost flag is set on the player profile before showRaceGoal runs.
                PlayerProfile.getInstance().setLastPlayedResult(true);
                Log.v("setlost", "setlost");
                PrizeInfo round2 = (PrizeInfo) msg.obj;
                GameScreen.showRaceGoal(this.screen, round2);
            } else if (act == 15) {
                GameScreen.checkAchievement(this.screen);
            } else if (act == 98) {
                this.screen.xuiView.getRenderThread().pause();
                // The overlay is paused before the item guide is shown; msg.obj must be an Integer.
                GameScreen.showItemGuide(this.screen, (Integer) msg.obj);
            }
        } else if ((msg.what & 33554432) == 33554432) {
            String path = (String) msg.obj;
            // arg2 > 0 stops the sound and ignores arg1; otherwise arg1 > 0 makes it loop.
            boolean looped = msg.arg1 > 0;
            boolean force = msg.arg2 > 0;
            if (force) {
                SoundManager.getInstance().stop(path);
            } else {
                SoundManager.getInstance().play(path, looped);
            }
        } else if ((msg.what & 67108864) == 67108864) {
            String music = (String) msg.obj;
            if (music.equalsIgnoreCase("none")) {
                MusicManager.pause();
            } else if (music.equalsIgnoreCase("game")) {
                // Even level indices play music 2 and odd ones play 3; for example, lastPlayed 5
                // plays 3.
                MusicManager.play(PlayerProfile.getInstance().lastPlayed % 2 == 0 ? 2 : 3, true);
            } else if (music.equalsIgnoreCase("devil")) {
                MusicManager.play(1, true);
                SoundManager.getInstance().setFilterEnabled(true);
                // "devil" also turns on the sound filter and clears its allow list, so no effect
                // plays; "devilEnd" only turns the filter off and leaves the music playing.
                SoundManager.getInstance().allowSound((String) null);
            } else if (music.equalsIgnoreCase("devilEnd")) {
                SoundManager.getInstance().setFilterEnabled(false);
            }
        } else if ((msg.what & 134217728) == 134217728) {
            // Every button message first lets touches through the overlay; branches that need it
            // modal set it again afterwards.
            this.screen.xuiView.setTouchConsumed(false);
            int act2 = msg.what - 134217728;
            Log.v("win", "act:" + act2);
            // These five acts skip the click sound here; 2316 plays its own click below.
            if (act2 != 2309 && act2 != 2310 && act2 != 2324 && act2 != 2311 && act2 != 2316) {
                SoundManager.getInstance().playClick();
            }
            if (act2 == 2301) {
                if (this.screen.gameView3D != null) {
                    this.screen.gameView3D.resetRace();
                    this.screen.gameView3D.popPause();
                }
            } else if (act2 == 2303) {
                if (this.screen.gameMode == 1) {
                    GameScreen.goToMainMenu(this.screen);
                } else if (this.screen.gameMode == 0) {
                    SceneController dia2 = (SceneController) this.screen.xuiView.getRenderThread().getCurrentScreen();
                    // A won race with an unclaimed reward shows the reward, with the all-clear
                    // bonus first when every level is cleared. A won race after all levels returns
                    // to the menu; anything else offers a retry.
                    if (this.screen.gameView3D.hasWon() && !dia2.isCarPanelShowing()) {
                        this.screen.xuiView.setTouchConsumed(true);
                        if (PlayerProfile.getInstance().levelProgress == LevelManager.getInstance().levels.size()) {
                            dia2.showFlash();
                        }
                        dia2.showCarPanel();
                    } else if (this.screen.gameView3D.hasWon() && PlayerProfile.getInstance().levelProgress == LevelManager.getInstance().levels.size()) {
                        GameScreen.goToMainMenu(this.screen);
                    } else {
                        GameScreen.advanceLevel(this.screen);
                    }
                }
            } else if (act2 == 2316) {
                this.screen.xuiView.setTouchConsumed(true);
                SoundManager.getInstance().playClick();
                if (!PlayerProfile.getInstance().isActivationStage3()) {
                    AppUtils.showToast("暂未开启");
                } else {
                    ((SceneController) this.screen.xuiView.getRenderThread().getCurrentScreen()).showTutorial();
                }
            } else if (act2 == 2901) {
                this.screen.xuiView.setTouchConsumed(true);
                // Unless purchases are granted at once (hasFlag4), purchase actions start a payment
                // with a fixed order per action: 9 here, 11, 0 and 12 below.
                if (PlayerProfile.hasFlag4()) {
                    this.screen.grantVipPack();
                } else {
                    GameScreen.startPayment(this.screen, 9);
                }
            } else if (act2 == 2902) {
                this.screen.xuiView.setTouchConsumed(true);
                GameScreen.showGiftExpiryDialog(this.screen);
            } else if (act2 == 3501) {
                this.screen.xuiView.setTouchConsumed(true);
                if (PlayerProfile.hasFlag4()) {
                    this.screen.grantAllCars();
                } else {
                    GameScreen.startPayment(this.screen, 11);
                }
            } else if (act2 == 3502) {
                this.screen.xuiView.setTouchConsumed(true);
                ((SceneController) this.screen.xuiView.getRenderThread().getCurrentScreen()).hideShop();
            } else if (act2 == 2302) {
                GameScreen.showSelectCar(this.screen);
            } else if (act2 == 2304) {
                // A closed feature shows a toast, a bought car parcel goes to the car select, and
                // otherwise the parcel offer opens.
                if (!PlayerProfile.getInstance().isActivationStage3()) {
                    this.screen.xuiView.setTouchConsumed(true);
                    AppUtils.showToast("暂未开启");
                } else if (PlayerProfile.getInstance().getPurchaseCarsParcel()) {
                    GameScreen.openSelectCar(this.screen, "show");
                } else {
                    this.screen.xuiView.setTouchConsumed(true);
                    ((SceneController) this.screen.xuiView.getRenderThread().getCurrentScreen()).showShop();
                }
            } else if (act2 == 2307) {
                if (PlayerProfile.getInstance().isActivationStage3()) {
                    this.screen.xuiView.setTouchConsumed(true);
                    SoundManager.getInstance().playSound("purchase_success");
                } else {
                    ((SceneController) this.screen.xuiView.getRenderThread().getCurrentScreen()).showActivation(0);
                    this.screen.xuiView.setTouchConsumed(true);
                }
            } else if (act2 == 2601) {
                // A finished race pauses again; otherwise only the event ends and the overlay stays
                // non-modal from above.
                if (this.screen.gameView3D.isFinished()) {
                    this.screen.xuiView.setTouchConsumed(true);
                } else {
                    this.screen.gameView3D.popPause();
                }
            } else if (act2 >= 2606 && act2 <= 2608) {
                this.screen.xuiView.setTouchConsumed(true);
                // Maps 2606–2608 to index 1–3, so 2607 gives 2. That index selects name, price and
                // code, so each item array needs at least four entries.
                int choice = (act2 + 1) - 2606;
                GameScreen.clearPendingPurchase(this.screen);
                GameScreen gameScreen = this.screen;
                String[] titles = GameTables.ORDER_IDS;
                String[] hints = GameTables.PRODUCT_CODES;
                gameScreen.showBuyDialog(GameTables.REWARD_NAMES[choice], GameTables.getPresetValues()[choice], choice, GameTables.LEVEL_MAX[choice]);
            } else if (act2 == 2503) {
                if (PlayerProfile.hasFlag4()) {
                    this.screen.grantRaceReward();
                } else {
                    GameScreen.startPayment(this.screen, 0);
                }
            } else if (act2 == 2501) {
                GameScreen.enableGoldMode(this.screen);
            } else if (act2 == 3401) {
                if (PlayerProfile.hasFlag4()) {
                    this.screen.grantGoldPack();
                } else {
                    GameScreen.startPayment(this.screen, 12);
                }
            } else if (act2 == 3402) {
                GameScreen.resumeAfterInfo(this.screen);
            } else if (act2 >= 2702 && act2 <= 2704) {
                // Maps 2702–2704 to item 1–3; the item is used before the event ends and
                // the overlay resumes.
                this.screen.gameView3D.useItem((act2 + 1) - 2702);
                this.screen.gameView3D.popPause();
                this.screen.xuiView.getRenderThread().resume();
            } else if (act2 == 2309) {
                // The "devil" payload is sent before the showcase starts; act 2315 later sends
                // "devilEnd".
                this.screen.sendTextMessage("devil");
                this.screen.gameView3D.startShowcase();
                this.screen.gameView3D.setControlsVisible(false);
                this.screen.xuiView.setTouchConsumed(true);
            } else if (act2 == 2310) {
                this.screen.gameView3D.endShowcase();
                this.screen.gameView3D.setControlsVisible(true);
            } else if (act2 == 2324) {
                this.screen.xuiView.getRenderThread().resume();
            } else if (act2 == 2311) {
                this.screen.gameView3D.endCutscene();
                this.screen.gameView3D.setControlsVisible(false);
                this.screen.xuiView.setTouchConsumed(true);
            } else if (act2 == 2315) {
                this.screen.sendTextMessage("devilEnd");
                this.screen.gameView3D.forceWin();
            } else if (act2 == 2318) {
                // Closing the intro message stops the level's intro sound.
                LevelInfo level = this.screen.gameView3D.getLevel();
                SoundManager.getInstance().stop(level.reward.label);
                this.screen.gameView3D.popPause();
            } else if (act2 == 2319) {
                if (this.screen.active) {
                    this.screen.xuiView.getRenderThread().resume();
                    this.screen.gameView3D.popPause();
                } else {
                    this.screen.xuiView.setTouchConsumed(true);
                }
            } else if (act2 == 2320) {
                ((SceneController) this.screen.xuiView.getRenderThread().getCurrentScreen()).startSpeedPanel();
                this.screen.xuiView.setTouchConsumed(true);
            } else if (act2 == 2321) {
                this.screen.gameView3D.timeLimitFactor = 2;
                this.screen.gameView3D.goldMultiplier = 4;
                this.screen.gameView3D.popPause();
                this.screen.xuiView.getRenderThread().resume();
            } else if (act2 == 2322) {
                // With the gold mode newly open, its dialog opens instead of ending the event.
                if (PlayerProfile.getInstance().guideGoldMode) {
                    GameScreen.showGoldModeDialog(this.screen);
                } else {
                    this.screen.gameView3D.popPause();
                }
            } else if (act2 == 2323) {
                this.screen.xuiView.setTouchConsumed(true);
            }
        } else if ((msg.what & 536870912) == 536870912) {
            // This group ignores the action bits and always vibrates.
            AppUtils.vibrate2();
        } else if ((msg.what & 268435456) == 268435456) {
            int act3 = msg.what - 268435456;
            // Only ids 131 to 133 are applied, and only while a game view exists; the id itself
            // picks the HUD controls that flash.
            if (act3 >= 131 && act3 <= 133 && this.screen.gameView3D != null) {
                this.screen.gameView3D.showPanel(act3);
            }
        }
    }
}

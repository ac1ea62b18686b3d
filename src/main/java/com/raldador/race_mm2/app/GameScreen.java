/*
 * Runs a race as an Android activity, with a 3D race view under an overlay UI view, steering from
 * touch or the accelerometer, in-race item purchases, and the reward and result screens after a
 * race. Touch, sensor and key input drive the 3D view directly, while the static helpers take the
 * screen as an argument to grant items, show results or move to other screens. Payments go through
 * PayManager and are gated by actionState and pendingAction: startPayment sets them, onPayResult
 * reads them to pick the grant, and resetActionState reopens the gate. goToScreen and goToMainMenu
 * leave through CleanupScreen, passing the target screen as an extra, and clear active first so
 * onPause no longer opens the pause dialog.
 */
package com.raldador.race_mm2.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.flow.CarrierDetector;
import app.platform.pay.PayManager;
import app.ui.BitmapRenderer;
import com.bridero.speed.achievement.AchievementManager;
import com.bridero.speed.achievement.GameSettings;
import com.bridero.speed.achievement.GameTables;
import com.bridero.speed.achievement.LevelManager;
import com.bridero.speed.achievement.PlayerProfile;
import com.bridero.speed.achievement.PrizeInfo;
import com.bridero.speed.callbacks.ActionReporter;
import com.bridero.speed.callbacks.AppUtils;
import com.bridero.speed.callbacks.MusicManager;
import com.bridero.speed.callbacks.SoundManager;
import com.bridero.speed.components.DialogBuilder;
import com.bridero.speed.components.GameView3D;
import com.bridero.speed.xui.carshow.SceneController;
import com.bridero.speed.xui.core.GameView;
import com.bridero.speed.xui.core.MessageListener;

import java.util.ArrayList;

public class GameScreen extends Activity implements SensorEventListener, MessageListener {

    private FrameLayout rootLayout;
    /**
     * The 3D race view; released, removed and set to null in onDestroy.
     */
    GameView3D gameView3D;      
    /**
     * The overlay view; the result, shop and tutorial helpers cast its render thread's current
     * screen to SceneController.
     */
    GameView xuiView;
    /**
     * Parsed from the "game_mode" extra in onCreate and passed to GameView3D.
     */
    int gameMode = 0;
    /**
     * When true, onDestroy kills the whole process after releasing both views.
     */
    private boolean needsProcessKill = false;
    /**
     * Cleared before finishing, so that onPause skips the music pause, the timer stop and the
     * pause dialog.
     */
    boolean active = true;
    /**
     * Set by requestMusicRestart; onResume restarts the music whenever it is true, and nothing
     * here resets it.
     */
    boolean needsMusicRestart = false;
    /**
     * True while a buy dialog opened from an item button is pending: onItemPurchased then resumes
     * the overlay render thread, and a failed payment for actions 1 to 3 pops the pause.
     */
    boolean pendingPurchase = false;
    /**
     * Exposed through isSteering and getSteerValue; steerValue is ±0.01 when steering starts and 0
     * when it is released.
     */
    private boolean steering = false;
    private float steerValue = 0.0f;
    /**
     * Action index of the finger that steers in button mode; compared against the lifted index on
     * pointer up.
     */
    private int steerPointerId = 0;
    int sensorDelay = SensorManager.SENSOR_DELAY_GAME;
    /**
     * Recent accelerometer y readings as Float; it is cleared whenever steering is released.
     */
    private ArrayList sensorSamples = new ArrayList();
    SensorManager sensorManager;
    Sensor sensor;
    /**
     * 0 when no payment is open, and 1 from startPayment until resetActionState; onPayResult acts
     * only at 1.
     */
    int actionState = 0;
    /**
     * Action code of the open payment; onPayResult maps it to a grant or, on failure, to touch or
     * pause handling.
     */
    int pendingAction = -1;
    /**
     * Receives every message built by the send methods and onMessage; it is created near the end
     * of onCreate, so those methods need onCreate to have run.
     */
    private GameMessageHandler eventHandler;
    /**
     * Receives what codes 1, 2 and 3 from onPayResult when an item payment succeeds.
     */
    ModeMessageHandler actionHandler;
    
    /**
     * Countdown steps: 3 shows panel 3 and starts the HUD flashing, 0 shows panel 0 and stops it.
     * 1 and 2 only show their panel. Any other value shows panel -1.
     */
    static void updateEffectState(GameScreen screen, int state)
    {
        if (state == 3) {
            screen.gameView3D.showPanel(3);
            screen.gameView3D.setHudFlashing(true);
        } else if (state == 2) {
            screen.gameView3D.showPanel(2);
        } else if (state == 1) {
            screen.gameView3D.showPanel(1);
        } else if (state == 0) {
            screen.gameView3D.showPanel(0);
            screen.gameView3D.setHudFlashing(false);
        } else {
            screen.gameView3D.showPanel(-1);
        }
    }
    
    // Draws a random bonus reward, grants it and shows the race result.
    static void showRaceResult(GameScreen screen, PrizeInfo result)
    {
        // Gold before this race is the value from refreshGoldCheck minus the race prize; with 5000
        // gold and an amount of 1200, the win screen gets 3800 as the old total.
        int previousGold = PlayerProfile.getInstance().refreshGoldCheck() - result.amount;
        LevelManager.getInstance();
        // Element 0 is the reward type (2 missile, 3 lightning, 4 gas, anything else gold) and
        // element 1 is the count, as the branches below read them.
        int[] reward = LevelManager.pickRandomSetup();
        int rewardType = reward[0];
        int rewardCount = reward[1];
        int slot = AppUtils.randomInt(0, 5);
        int[] slots = AppUtils.shuffledIndices(5);
        // The drawn type is put in a random slot; the other slots come from shuffledIndices and are
        // not granted.
        slots[slot] = rewardType;
        PlayerProfile profile = PlayerProfile.getInstance();
        // Item rewards are stored through savePowerItems and gold through saveCoreProfile.
        if (rewardType == 2) {
            profile.addMissile(rewardCount);
            profile.savePowerItems(null);
        } else if (rewardType == 3) {
            profile.addLightning(rewardCount);
            profile.savePowerItems(null);
        } else if (rewardType == 4) {
            profile.addGas(rewardCount);
            profile.savePowerItems(null);
        } else {
            profile.addGold(rewardCount);
            profile.saveCoreProfile((SharedPreferences.Editor) null);
        }
        // Packs the slots, the chosen slot and the message into one array; the showWin call below
        // unpacks them by position with casts.
        Object[] rewardInfo = new Object[3];
        rewardInfo[0] = slots;
        rewardInfo[1] = new Integer(slot);
        if (rewardType == 2) {
            rewardInfo[2] = String.format("哇！主人恭喜你！\n获得了［%d个爆裂飞弹］！", rewardCount);
        } else if (rewardType == 3) {
            rewardInfo[2] = String.format("哇！主人恭喜你！\n获得了［%d个雷霆万击］！", rewardCount);
        } else if (rewardType == 4) {
            rewardInfo[2] = String.format("哇！主人恭喜你！\n获得了［%d个极速飞驰］！", rewardCount);
        } else if (rewardCount % 10000 == 0) {
            rewardInfo[2] = String.format("哇！主人恭喜你！\n获得了［%d万金币］！", rewardCount / 10000);
        } else {
            rewardInfo[2] = String.format("哇！主人恭喜你！\n获得了［%d金币］！", rewardCount);
        }
        // The overlay render thread is resumed before the win screen is shown, and touches are
        // marked consumed afterwards.
        screen.xuiView.getRenderThread().resume();
        ((SceneController) screen.xuiView.getRenderThread().getCurrentScreen())
            .showWin(result.cost, result.description, result.iconPath, result.amount, previousGold,
                (int[]) rewardInfo[0], ((Integer) rewardInfo[1]).intValue(), (String) rewardInfo[2],
                result.unlocked, result.rank, result.duration);
        screen.xuiView.setTouchConsumed(true);
        // Unlocked results play the record sound and add one to the break-record count.
        if (result.unlocked)
        {
            SoundManager.getInstance().playSound("break_record");
            AchievementManager.getInstance().incrementBreakRecord();
        }
        // Queues message 15 with no object, delivered 2000 ms later; showRaceGoal does the same.
        screen.sendMessageWithObject(15, null, 2.0F);
    }
    
    static void openSelectCar(GameScreen screen, String mode)
    {
        screen.goToScreen(mode);
    }
    
    static void onItemPurchased(GameScreen screen, String name, int itemType, int count)
    {
        PlayerProfile profile = PlayerProfile.getInstance();
        // Item types here differ from showRaceResult: 1 is gas, 2 missile and 3 lightning. Any
        // other type adds nothing, but the save, the HUD refresh and the message still happen.
        if (itemType == 1) {
            profile.addGas(count);
        } else if (itemType == 2) {
            profile.addMissile(count);
        } else if (itemType == 3) {
            profile.addLightning(count);
        }
        profile.savePowerItems(null);
        // Refreshes the HUD so the new count shows at once.
        screen.gameView3D.getHud().updateCounters();
        
        SoundManager.getInstance().playSound("purchase_success");
        SoundManager.getInstance().playSound("shop_purchased_item");
        
        ((SceneController) screen.xuiView.getRenderThread().getCurrentScreen())
            .showResult(String.format("获得%d个%s。", count, name), 2319);
        if (screen.pendingPurchase)
        {
            screen.xuiView.getRenderThread().resume();
        }
        screen.xuiView.setTouchConsumed(true);
        
        // The report id is itemType plus 100, so a missile purchase reports 102, and the level
        // text is lastPlayed plus one, so level index 0 reports "1".
        ActionReporter.getInstance()
            .reportPowerItemPurchased(itemType + 100, "购买" + name, Integer.toString(PlayerProfile.getInstance().lastPlayed + 1));
    }
    
    // Handles the payment result for the pending action.
    static void onPayResult(GameScreen screen, boolean success)
    {
        // Only an open payment is handled. This method leaves actionState at 1, so another payment
        // can start only after resetActionState.
        if (screen.actionState == 1)
        {
            if (success)
            {
                // Actions 0, 9, 11 and 12 grant at once, 1 to 3 pass to actionHandler with the
                // same number as what, and any other code does nothing.
                switch (screen.pendingAction)
                {
                    case 0:
                        screen.grantRaceReward();
                        break;
                    case 1:
                        {
                            Message message = screen.actionHandler.obtainMessage();
                            message.what = 1;
                            screen.actionHandler.sendMessage(message);
                            break;
                        }
                    case 2:
                        {
                            Message message = screen.actionHandler.obtainMessage();
                            message.what = 2;
                            screen.actionHandler.sendMessage(message);
                            break;
                        }
                    case 3:
                        {
                            Message message = screen.actionHandler.obtainMessage();
                            message.what = 3;
                            screen.actionHandler.sendMessage(message);
                            break;
                        }
                    case 9:
                        screen.grantVipPack();
                        break;
                    case 11:
                        screen.grantAllCars();
                        break;
                    case 12:
                        screen.grantGoldPack();
                        break;
                    default:
                        break;
                }
            }
            else
            {
                // On failure the pack actions only mark touch consumed. Item actions 1 to 3 end
                // the pause pushed when the buy dialog opened, but only if that dialog came from
                // an item button.
                switch (screen.pendingAction)
                {
                    case 0:
                    case 9:
                    case 11:
                    case 12:
                        screen.xuiView.setTouchConsumed(true);
                        break;
                    case 1:
                    case 2:
                    case 3:
                        if (screen.pendingPurchase)
                        {
                            screen.gameView3D.popPause();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
    
    /**
     * Builds a non-cancelable dialog; the buy button passes the name, order index and count to
     * PurchaseOrLevelListener, and the cancel button goes to ConditionalRefreshListener.
     */
    final void showBuyDialog(String prop, String cost, int orderIndex, int count)
    {
        DialogBuilder dlg = new DialogBuilder(this);
        String content = String.format("购买%d个%s需要%s元", count, prop, cost);
        dlg.setTitle("购买道具")
            .setMessage(content).setCancelable(false)
            .setPositiveButton("购买", new PurchaseOrLevelListener(this, prop, orderIndex, count))
            .setNegativeButton("取消", new ConditionalRefreshListener(this))
            .show();
    }
    
    static void requestMusicRestart(GameScreen screen)
    {
        screen.needsMusicRestart = true;
    }
    
    static void showItemGuide(GameScreen screen, int item)
    {
        // An item other than 1, 2 or 3 still pushes a pause and consumes touch, but it opens no
        // tutorial.
        screen.gameView3D.pushPause();
        screen.xuiView.setTouchConsumed(true);
        SceneController controller = (SceneController) screen.xuiView.getRenderThread().getCurrentScreen();
        if (item == 2) {
            controller.openTutorial(24, 239, 86, 88, 2703);
        } else if (item == 3) {
            controller.openTutorial(24, 150, 86, 88, 2704);
        } else if (item == 1) {
            controller.openTutorial(670, 217, 105, 111, 2702);
        }
    }
    
    static void showRaceGoal(GameScreen screen, PrizeInfo result)
    {
        // Shows the goal title on the overlay, then queues message 15 after 2 seconds, as
        // showRaceResult does.
        screen.xuiView.getRenderThread().resume();
        ((SceneController) screen.xuiView.getRenderThread().getCurrentScreen()).showNotice("目标：" + result.title);
        screen.xuiView.setTouchConsumed(true);
        screen.sendMessageWithObject(15, null, 2.0F);
    }
    
    private void goToScreen(String mode)
    {
        // Order matters here: active is cleared before finish, so the onPause that follows skips
        // the pause dialog, and the 3D view is detached and deactivated before the activity goes
        // away.
        AchievementManager.getInstance().stopTimer();
        active = false;
        if (gameView3D != null)
        {
            gameView3D.detachListener();
            gameView3D.deactivate();
        }
        finish();
        
        // CleanupScreen receives the target screen name and the mode as extras; advanceLevel and
        // showSelectCar pass "show".
        Intent internal = new Intent();
        internal.setClass(GameScreen.this, CleanupScreen.class);
        internal.putExtra("next_screen", "SelectCarScreen");
        internal.putExtra("next_screen_param", mode);
        startActivity(internal);
        return;
    }
    
    // Starts a payment for the given action unless one is already in progress.
    static void startPayment(GameScreen screen, int action)
    {
        // A second call while a payment is open is ignored. A negative action is still stored in
        // pendingAction but opens nothing: with action -1, actionState stays 0.
        if (screen.actionState == 0)
        {
            screen.pendingAction = action;
            if (screen.pendingAction >= 0)
            {
                screen.actionState = 1;
                // StateChangeListener gets this screen so it can report the outcome.
                PayManager.order(action, new StateChangeListener(screen));
            }
        }
    }
    
    final void grantAllCars()
    {
        PlayerProfile profile = PlayerProfile.getInstance();
        // Unlocks cars 1 to 4, leaving index 0 as it is, and adds 1,500,000 gold before
        // saveProfile is called.
        profile.setPurchaseCarsParcel();
        {
            profile.carStates[1].locked = false;
            profile.carStates[2].locked = false;
            profile.carStates[3].locked = false;
            profile.carStates[4].locked = false;
        }
        profile.addGold(1500000);
        profile.saveProfile();
        
        SoundManager.getInstance().playSound("purchase_success");
        SoundManager.getInstance().playSound("game_congratulation");
        
        // Each grant method hides its own panel (shop, tutorial, dialog or info) before it shows a
        // result with its own id.
        SceneController controller = (SceneController) xuiView.getRenderThread().getCurrentScreen();
        controller.hideShop();
        controller.showResult("主人，A、B级赛车已经全部解锁，并获得150万金币！", 2323);
        
        xuiView.setTouchConsumed(true);
    }
    
    static void checkAchievement(GameScreen screen)
    {
        // The banner shows only when refreshAchievementCount returns true.
        if (AchievementManager.getInstance().refreshAchievementCount())
        {
            ((SceneController) screen.xuiView.getRenderThread().getCurrentScreen()).showTitleBanner();
        }
    }
    
    final void grantVipPack()
    {
        PlayerProfile profile = PlayerProfile.getInstance();
        // The VIP flag is saved through saveCoreProfile and counted as an initial purchase.
        profile.purchaseVipPack = true;
        profile.saveCoreProfile((SharedPreferences.Editor) null);
        AchievementManager.getInstance().incrementPurchaseInitial();
        
        SoundManager.getInstance().playSound("purchase_success");
        SoundManager.getInstance().playSound("game_congratulation");
        
        SceneController controller = (SceneController) xuiView.getRenderThread().getCurrentScreen();
        controller.hideTutorial();
        controller.showResult("主人，VIP身份已开启！", 2320);
        
        xuiView.setTouchConsumed(true);
        
        ActionReporter.getInstance().reportVipPurchase("在胜利界面");
        
        // Sends message 15 (the achievement check) after 2 seconds, as the race results do.
        sendMessageWithObject(15, null, 2f);
    }
    private void showPauseDialog()
    {
        DialogBuilder dlg = new DialogBuilder(this);
        String content = String.format("游戏暂停中，是否继续比赛？");
        // Three buttons: end the race (ModeChoiceListener), continue (ReloadListener) and restart
        // (ResetDialogListener).
        dlg.setTitle("游戏暂停")
            .setMessage(content).setCancelable(false)
            .setPositiveButton("结束比赛",
                new ModeChoiceListener(this))
            .setNegativeButton("继续游戏", new ReloadListener(this))
            .setNeutralButton("重新开始", new ResetDialogListener(this))
            .show();       
    }
    
    static void goToMainMenu(GameScreen screen)
    {
        // Takes the same steps as goToScreen, but without a mode extra and with the main menu as
        // the target.
        AchievementManager.getInstance().stopTimer();
        screen.active = false;
        if (screen.gameView3D != null)
        {
            screen.gameView3D.detachListener();
            screen.gameView3D.deactivate();
        }
        screen.finish();
        
        Intent internal = new Intent();
        internal.setClass(screen, CleanupScreen.class);
        internal.putExtra("next_screen", "MainMenuScreen");
        screen.startActivity(internal);
    }
    
    final void grantRaceReward()
    {
        PlayerProfile profile = PlayerProfile.getInstance();
        profile.applyStartBonus();
        profile.guideCarUpgrade = true;
        // In game mode 1 the reward also sets two gold-game tickets and a gold multiplier of 10 on
        // the 3D view.
        if (gameView3D.getGameMode()==1)
        {
            profile.goldgameTickets = 2;
            gameView3D.goldMultiplier = 10;
        }
        profile.saveProfile();
        
        // The first count goes through AppUtils.xorWithKeyCopy before formatting; the other three
        // are used as stored.
        String content = String.format("获得赛车［保时捷－沙暴］！\n获得%d金币！\n获得%d个%s！\n获得%d个%s！\n获得%d个%s！",
            AppUtils.xorWithKeyCopy(GameTables.REWARD_COUNTS[0]),
            GameTables.REWARD_COUNTS[1], "极速飞驰",
            GameTables.REWARD_COUNTS[2], "爆裂飞弹",
            GameTables.REWARD_COUNTS[3], "雷霆万击");
        
        SoundManager.getInstance().playSound("purchase_success");
        SoundManager.getInstance().playSound("game_congratulation");
        
        SceneController controller = (SceneController) xuiView.getRenderThread().getCurrentScreen();
        controller.hideDialog();
        controller.showResult(content, 2322);
        
        xuiView.setTouchConsumed(true);
        
        // The reported stage text is chosen by guideGoldMode.
        ActionReporter.getInstance().reportActivate(profile.guideGoldMode?"第1关结束":"关卡开始");
    }
    
    static void advanceLevel(GameScreen screen)
    {
        PlayerProfile profile = PlayerProfile.getInstance();
        // Stops at levelProgress; for example, with current 9 and max 9 the level stays 9.
        profile.lastPlayed = Math.min(profile.levelProgress, profile.lastPlayed + 1);
        // The new level is saved before goToScreen finishes the activity.
        profile.saveBestTimes((SharedPreferences.Editor) null);
        screen.goToScreen("show");
    }
    
    final void grantGoldPack()
    {
        PlayerProfile profile = PlayerProfile.getInstance();
        // Adds 500,000 gold, saved through saveCoreProfile.
        profile.addGold(500000);
        profile.saveCoreProfile((SharedPreferences.Editor) null);
        SoundManager.getInstance().playSound("purchase_success");
        SoundManager.getInstance().playSound("game_congratulation");
        
        SceneController controller = (SceneController) xuiView.getRenderThread().getCurrentScreen();
        controller.hideInfo();
        controller.showResult("付费成功，获赠50万金币！", 2321);
        
        xuiView.setTouchConsumed(true);
    }
    
    static void showGiftExpiryDialog(GameScreen screen)
    {
        // The positive button goes to GameScreenClickListener; the negative button has no
        // listener.
        new DialogBuilder(screen).setTitle("提示")
            .setMessage("主人，该礼包只在今日有效哦！").setCancelable(false)
            .setPositiveButton("取消", new GameScreenClickListener(screen))
            .setNegativeButton("返回充值", null)
            .show();
    }
    
    static void showSelectCar(GameScreen screen)
    {
        screen.goToScreen("show");
    }
    
    static void clearPendingPurchase(GameScreen screen)
    {
        screen.pendingPurchase = false;
    }
    
    static void enableGoldMode(GameScreen screen)
    {
        PlayerProfile profile = PlayerProfile.getInstance();
        // activation is set to the fixed value 8194 and saved before either dialog opens.
        profile.activation = 8194;
        profile.saveProfile();
        // guideGoldMode picks the dialog. With it, a confirm dialog opens and the overlay dialog
        // is hidden; without it, the user chooses between going back and leaving.
        if (profile.guideGoldMode)
        {
            new DialogBuilder(screen).setTitle("提示")
                .setMessage("主人，赏金模式已开启！").setCancelable(false)
                .setPositiveButton("确定", new BackConfirmListener(screen))
                .show();
            ((SceneController) screen.xuiView.getRenderThread().getCurrentScreen()).hideDialog();
        }
        else
        {
            new DialogBuilder(screen).setTitle("提示")
                .setMessage("主人，激活游戏后我才能继续陪伴你哦！").setCancelable(false)
                .setPositiveButton("返回", new ControlUnlockListener(screen))
                .setNegativeButton("离开", new QuitConfirmListener(screen))
                .show();
        }
    }
    
    static void resumeAfterInfo(GameScreen screen)
    {
        // Ends one pushed pause level and hides the info panel.
        screen.gameView3D.popPause();
        ((SceneController) screen.xuiView.getRenderThread().getCurrentScreen()).hideInfo();
    }
    
    static void showGoldModeDialog(GameScreen screen)
    {
        new DialogBuilder(screen).setTitle("提示")
            .setMessage("主人，赏金模式已开启，快去体验吧！").setCancelable(false)
            .setPositiveButton("确定", new RetryListener(screen))
            .show();
    }
    
    // Switches between tilt steering (2) and button steering (1).
    static void toggleControlMode(GameScreen screen)
    {
        GameSettings settings = GameSettings.getInstance();
        if (settings.getLapCount() == 2)
        {
            settings.setLapCount(1);
            // unregisterListener removes this listener from every sensor, and clearing sensor
            // stops onResume from registering it again.
            screen.sensorManager.unregisterListener(screen);
            screen.sensor = null;
        }
        else
        {
            settings.setLapCount(2);
            screen.sensor = screen.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            screen.sensorManager.registerListener(screen, screen.sensor, screen.sensorDelay);
        }
        // The HUD is updated to show the new mode.
        screen.gameView3D.getHud().setSignal(settings.getLapCount());
    }
    
    static void resetActionState(GameScreen screen)
    {
        // Reopens the gate that startPayment checks.
        screen.actionState = 0;
    }
    
    /**
     * Every sender sets its own high bit in message.what so GameMessageHandler can tell the kinds apart.
     * msg must stay below 0x01000000, or it would overlap those bits.
     */
    public final void sendMessage(int msg, float delay)
    {
        Message message = eventHandler.obtainMessage();
        message.what = 0x10000000 | msg;
        if (delay > 0f)
        {
            // Delay is in seconds: 0.25 becomes 250 ms, and zero or a negative delay sends at
            // once.
            long ms = Math.round(delay*1000f);
            eventHandler.sendMessageDelayed(message, ms);
        }
        else
        {
            eventHandler.sendMessage(message);
        }
        return;
    }
    
    public final void sendMessageWithObject(int msg, Object obj, float delay)
    {
        // Uses the same delay rule as sendMessage, but tags what with 0x01000000 and carries obj;
        // msg must stay below 0x01000000.
        Message message = eventHandler.obtainMessage();
        {
            message.what = 0x01000000 | msg;
            message.obj = obj;
            if (delay > 0f)
            {
                long ms = Math.round(delay*1000f);
                eventHandler.sendMessageDelayed(message, ms);
            } else {
                eventHandler.sendMessage(message);
            }
        }
        return;
    }
    
    public final void sendTextMessage(String text) {
        // Tagged 0x04000000 with the text as obj, with no number part, and sent at once.
        Message message = eventHandler.obtainMessage();
        {
            message.what = 0x04000000;
            message.obj = text;
            eventHandler.sendMessage(message);
        }
    }
    
    public final void sendTextMessage(String text, int type) {
        // Tagged 0x02000000; arg1 is always 0 and arg2 carries type.
        Message message = eventHandler.obtainMessage();
        {
            message.what = 0x02000000;
            message.obj = text;
            message.arg1 = 0;
            message.arg2 = type;
            eventHandler.sendMessage(message);
        }
    }
    
    
    /**
     * True while a touch or tilt steer is held; read together with getSteerValue.
     */
    public final boolean isSteering() {
        return steering;
    }
    
    public final float getSteerValue() {
        return steerValue;
    }
    
    @Override
    public final void onMessage(int msg)
    {
        Message message = eventHandler.obtainMessage(); {
            // Callbacks from the overlay are queued on eventHandler with the 0x08000000 tag
            // instead of being handled in the caller.
            message.what = 0x08000000 | msg;
            eventHandler.sendMessage(message);
        }
        return;
    }
    
    public final void sendCloseMessage()
    {
        // The close message uses 0x20000000 alone, with no number or object.
        Message message = eventHandler.obtainMessage(); {
            message.what = 0x20000000;
            message.obj = null;
            eventHandler.sendMessage(message);
        }
    }
    
    
    @Override
    protected void finalize() throws Throwable {
        // Logs under tag "GC" when the collector finalizes this activity.
        super.finalize();
        Log.v("GC", "GameScreen");
    }
    
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setActivity(this);
        actionHandler = new ModeMessageHandler(this);
        // The launching intent must carry extras, and "game_mode", when present, must be a decimal
        // number or parseInt throws; a missing or empty value means mode 0.
        String mode = getIntent().getExtras().getString("game_mode");
        if (mode != null && !mode.isEmpty()) {
            gameMode = Integer.parseInt(mode);
        } else {
            gameMode = 0;
        }
       
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // The accelerometer is registered only when the saved control setting is 2.
        if (GameSettings.getInstance().getLapCount() == 2) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            sensorManager.registerListener(this, sensor, sensorDelay);
        }
        this.rootLayout = new FrameLayout(this);
        // The root layout is given a fixed 800 by 480 size.
        this.rootLayout.layout(0, 0, 800, 480);
        this.setContentView(this.rootLayout);
        this.gameView3D = new GameView3D(this, gameMode);
        this.rootLayout.addView(this.gameView3D);
        this.xuiView = new GameView(this, 105, false, this, null);
       
        // The overlay is added after the 3D view and placed on top in Z order, so its UI draws
        // over the race.
        this.xuiView.setZOrderOnTop(true);
        this.rootLayout.addView(this.xuiView);
        BitmapRenderer.init(this, rootLayout);
        // From this point on the send methods and onMessage can be used.
        this.eventHandler = new GameMessageHandler(this);
        ActionReporter.getInstance().reportLevelEntered();
        CarrierDetector.init(this);
        PayManager.init(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
       
        AppUtils.clearActivity(this);
        if (gameView3D != null) {
            // The 3D view is released before it is removed from the layout.
            gameView3D.release();
            this.rootLayout.removeView(gameView3D);
            gameView3D = null;
        }
       
        if (xuiView != null) {
            if (xuiView.getRenderThread() != null) {
                // The render thread is stopped before its current screen is released.
                xuiView.getRenderThread().stop();
                xuiView.getRenderThread().getCurrentScreen().release();
            }
            this.rootLayout.removeView(xuiView);
            xuiView = null;
        }
       
        if (needsProcessKill)
        {
            // killProcess ends this process.
            android.os.Process.killProcess(android.os.Process.myPid());
            this.needsProcessKill = false;
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        switch (keyCode) {
            // Back is always consumed. It pauses the race and opens the end-race confirmation;
            // "继续" ends the pause as the pause dialog's "继续游戏" does.
            case KeyEvent.KEYCODE_BACK:
                {
                    this.gameView3D.pushPause();
                    DialogBuilder dlg = new DialogBuilder(this);
                    dlg.setTitle("结束比赛").setMessage("是否结束本次比赛？").setCancelable(false)
                        .setPositiveButton("结束", new ExitConfirmListener(this))
                        .setNegativeButton("继续", new ReloadListener(this))
                        .show();
                }
                return true;
        }
        // Keys other than back get the default handling.
        return super.onKeyDown(keyCode, msg);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // The render thread is paused on every pause, even after navigation has cleared active.
        if (this.xuiView.getRenderThread() != null) {
            xuiView.getRenderThread().pause();
        }
        // The pause dialog opens only while the race is running, not when it is finished or
        // already paused, and not after navigation cleared active.
        if (this.active) {
            MusicManager.pause();
            AchievementManager.getInstance().stopTimer();
            if (!this.gameView3D.isFinished() && !this.gameView3D.isPaused())
            {
                this.gameView3D.pushPause();
                this.showPauseDialog();
            }
        }
        // The sensor is always unregistered here; onResume registers it again only if sensor is
        // set.
        sensorManager.unregisterListener(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if (this.xuiView.getRenderThread() != null) {
            this.xuiView.getRenderThread().resume();
        }
        if (needsMusicRestart) {
            MusicManager.restartMusic();
        }
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, sensorDelay);
        }
        // The achievement timer is restarted on each resume.
        AchievementManager.getInstance().startTimer();
    }
    
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Tilt input is ignored unless the control setting is 2.
        if (GameSettings.getInstance().getLapCount() == 2) {
            // Average the last samples of the y axis to smooth the tilt.
            float value = event.values[1];
            sensorSamples.add(new Float(value));
            final int count = 8;
            // The oldest sample is dropped once the list reaches 8, so at most 7 samples are
            // averaged.
            if (sensorSamples.size() >= count)
            {
                sensorSamples.remove(0);
            }
            float sum = 0f;
            for (int i=0; i < sensorSamples.size(); i++)
            {
                sum += ((Float)sensorSamples.get(i)).floatValue();
            }
            float avg = sum / (float)sensorSamples.size();
            final float threshold = 1.2f;
            float delta = Math.abs(avg);
            // Dead zone: an average smaller than 1.2 in size releases steering and clears the
            // samples, so the next tilt starts a fresh average.
            if (delta < threshold)
            {
                this.steering = false;
                this.steerValue = 0f;
                this.gameView3D.releaseSteering();
                sensorSamples.clear();
                return;
            }
            final float minValue = 0.5f, maxValue = 2.0f, minPoint = 1.2f, maxPoint = 4.0f;
            // Strength map: delta is held within 1.2 to 4.0 and turned into a 0 to 1 factor; 2.6
            // gives (2.6 - 1.2) / 2.8 = 0.5, which lerp turns into a value between 0.5 and 2.0,
            // scaled by 0.01 below.
            delta = AppUtils.clampFloat(minPoint, maxPoint, delta);
            float factor = (delta - minPoint) / (maxPoint - minPoint);
            delta = AppUtils.lerp(minValue, maxValue, factor);
            // A negative tilt steers with a positive value, matching startSteering(true).
            this.steerValue = avg < 0f ? 0.01f * delta : -0.01f * delta;
            // On the first sample past the dead zone the value is replaced by a flat 0.01, so the
            // scaled strength applies from the next sample on.
            if (!this.steering && this.steerValue != 0f)
            {
                boolean positive = avg < 0f;
                this.steering = true;
                this.steerValue = positive ? 0.01f : -0.01f;
                this.gameView3D.startSteering(positive);
            }
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When control is false, every touch is swallowed and nothing steers.
        if (PlayerProfile.getInstance().control == false) return true;
        {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // hitTest maps the touch to a control id; ids with no branch here fall through and
                // still return true.
                int point = this.gameView3D.hitTest((int) event.getX(), (int) event.getY());
                if (point == 1108) {
                    SoundManager.getInstance().playClick();
                    this.gameView3D.pushPause();
                    this.showPauseDialog();
                    return true;
                } else if (point == 1113) {
                    SoundManager.getInstance().playClick();
                    GameSettings gs = GameSettings.getInstance();
                    // This button toggles the camera setting between 0 and 1; the 3D view reads it
                    // every frame.
                    if (gs.getScore() == 0) {
                        gs.setScore(1);
                    } else {
                        gs.setScore(0);
                    }
                    return true;
                } else if (point == 1114) {
                    SoundManager.getInstance().playClick();
                    this.gameView3D.pushPause();
                    // The question names the mode the user would switch to; fullSteer is true in
                    // button mode (1).
                    boolean fullSteer = GameSettings.getInstance().getLapCount() == 1;
                    {
                        new DialogBuilder(this).setTitle("提示")
                            .setMessage(fullSteer ? "是否切换到（重力操作）模式？" : "是否切换到（按键操作）模式？")
                            .setCancelable(false)
                            .setPositiveButton("确定", new ResumeConfirmListener(this))
                            .setNegativeButton("取消", new ReplayConfirmListener(this))
                            .show();
                    }
                    return true;
                } else if (point == 1112) {
                    // Each item button uses the item when its count is above zero. Otherwise it
                    // pauses, marks the purchase as coming from the race and offers a pack: gas
                    // with index 1 and count 6, lightning with 3 and 8, missile with 2 and 10.
                    if (PlayerProfile.getInstance().refreshGasCheck() > 0)
                    {
                        this.gameView3D.useItem(1);
                    }
                    else
                    {
                        SoundManager.getInstance().playClick();
                        this.gameView3D.pushPause();
                        this.pendingPurchase = true;
                        {
                            String[] orderIds = GameTables.ORDER_IDS;
                            String[] productCodes = GameTables.PRODUCT_CODES;
                            this.showBuyDialog(GameTables.REWARD_NAMES[1], GameTables.getPresetValues()[1], 1, 6);
                        }
                       
                    }
                    return true;
                } else if (point == 1105) {
                    if (PlayerProfile.getInstance().refreshLightningCheck() > 0)
                    {
                        this.gameView3D.useItem(3);
                    }
                    else
                    {
                        SoundManager.getInstance().playClick();
                        this.gameView3D.pushPause();
                        this.pendingPurchase = true;
                        {
                            String[] orderIds = GameTables.ORDER_IDS;
                            String[] productCodes = GameTables.PRODUCT_CODES;
                            this.showBuyDialog(GameTables.REWARD_NAMES[3], GameTables.getPresetValues()[3], 3, 8);
                        }
                    }
                    return true;
                } else if (point == 1106) {
                    if (PlayerProfile.getInstance().refreshMissileCheck() > 0)
                    {
                        this.gameView3D.useItem(2);
                    }
                    else
                    {
                        SoundManager.getInstance().playClick();
                        this.gameView3D.pushPause();
                        this.pendingPurchase = true;
                        {
                            String[] orderIds = GameTables.ORDER_IDS;
                            String[] productCodes = GameTables.PRODUCT_CODES;
                            this.showBuyDialog(GameTables.REWARD_NAMES[2], GameTables.getPresetValues()[2], 2, 10);
                        }
                    }
                    return true;
                } else if (point == 1100 && GameSettings.getInstance().getLapCount() == 1) {
                    this.steerPointerId = 0;
                    boolean leftSteer = event.getX() < AppUtils.getScreenWidth()*0.5f;
                    this.steering = true;
                    this.steerValue = leftSteer ? 0.01f : -0.01f;
                    this.gameView3D.startSteering(leftSteer);
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // Lifting the last finger releases steering in either control mode and clears the
                // tilt samples.
                this.steering = false;
                this.steerValue = 0f;
                this.gameView3D.releaseSteering();
                sensorSamples.clear();
            } else if (event.getAction() == MotionEvent.ACTION_POINTER_DOWN || event.getAction() == 261) {
                if (GameSettings.getInstance().getLapCount() == 1 && this.steering) {
                    this.steerPointerId = event.getActionIndex();
                    float dx = event.getX(this.steerPointerId);
                    boolean leftSteer = dx < AppUtils.getScreenWidth()*0.5f ? true : false;
                    // A second finger on the opposite side reverses the steering.
                    if (leftSteer == false && this.steerValue > 0f
                        || leftSteer == true && this.steerValue < 0f) {
                        this.steering = false;
                        this.steerValue = 0f;
                        this.gameView3D.releaseSteering();
                        sensorSamples.clear();
                       
                        this.steering = true;
                        this.steerValue = leftSteer ? 0.01f : -0.01f;
                        this.gameView3D.startSteering(leftSteer);
                    }
                }
            } else if (event.getAction() == MotionEvent.ACTION_POINTER_UP || event.getAction() == 262) {
                if (GameSettings.getInstance().getLapCount() == 1) {                    
                    // Only lifting the finger whose index was recorded releases steering.
                    if (this.steerPointerId == event.getActionIndex()) {
                        this.steering = false;
                        this.steerValue = 0f;
                        this.gameView3D.releaseSteering();
                        sensorSamples.clear();
                    }
                }
            }
        }
        return true;
    }
}

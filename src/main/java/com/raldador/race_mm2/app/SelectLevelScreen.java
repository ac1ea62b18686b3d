/*
 * Hosts the level-select GameView as an Activity and turns its button ids into handler messages
 * through onMessage. Static helpers used by the handler and dialog listeners either leave the
 * screen, by finishing it and starting CleanupScreen with a next_screen extra, or run the
 * activation purchase through PayManager, guarded by purchaseState. Before leaving, manageMusic is
 * cleared so that the onPause caused by finish leaves music and the achievement timer alone.
 * onResume restarts both.
 */
package com.raldador.race_mm2.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.flow.CarrierDetector;
import app.platform.pay.PayManager;
import app.ui.BitmapRenderer;

import com.bridero.speed.components.DialogBuilder;
import com.bridero.speed.achievement.AchievementManager;
import com.bridero.speed.achievement.GameSettings;
import com.bridero.speed.achievement.GameTables;
import com.bridero.speed.achievement.LevelManager;
import com.bridero.speed.achievement.PlayerProfile;
import com.bridero.speed.callbacks.ActionReporter;
import com.bridero.speed.callbacks.AppUtils;
import com.bridero.speed.callbacks.MusicManager;
import com.bridero.speed.callbacks.SoundManager;
import com.bridero.speed.xui.core.GameView;
import com.bridero.speed.xui.core.MessageListener;
import com.bridero.speed.xui.carshow.LevelScreen;

public class SelectLevelScreen extends Activity implements MessageListener {
    private FrameLayout rootLayout;
    GameView gameView;
    SelectLevelHandler handler;
    private boolean killOnDestroy = false;
    /**
     * When set, onPause pauses the music and the achievement timer; cleared when leaving for another screen
     */
    boolean manageMusic = true;
    /**
     * -1 means no level was requested; onCreate then uses the saved levelProgress, capped at the
     * last level.
     */
    int goDirect = -1;
    /** 1 while a purchase is running */
    int purchaseState = 0;
    /**
     * -1 means no purchase has been chosen; 0 is the activation purchase that onPurchaseResult
     * rewards.
     */
    int purchaseType = -1;

    /**
     * Makes an absolute index relative to the scrolled list by subtracting the number of whole
     * bars scrolled. A y of -250 with a bar width of 100 gives 2, so index 5 becomes 3.
     */
    static int relativeLevelIndex(SelectLevelScreen screen, int index) {
        LevelScreen levelScreen = (LevelScreen) screen.gameView.getRenderThread().getCurrentScreen();
        return index - (int) Math.abs(levelScreen.getY() / levelScreen.getBarWidth());
    }

    final void showPurchaseReward() {
        // The bonus and guideCarUpgrade are saved before the screen is updated, so refreshGold
        // below shows the new total.
        PlayerProfile profile = PlayerProfile.getInstance();
        profile.applyStartBonus();
        profile.guideCarUpgrade = true;
        profile.saveProfile();

        LevelScreen li = (LevelScreen) gameView.getRenderThread().getCurrentScreen();
        li.showStartButton();
        li.refreshGold();
        li.hideActivateDialog();

        // Only the first count goes through AppUtils.xorWithKeyCopy; the other three are
        // formatted as stored.
        String me = String.format(
                "获得赛车［保时捷－沙暴］！\n"
                        + "获得%d金币！\n"
                        + "获得%d个%s！\n"
                        + "获得%d个%s！\n"
                        + "获得%d个%s！",
                AppUtils.xorWithKeyCopy(GameTables.REWARD_COUNTS[0]),
                GameTables.REWARD_COUNTS[1], "极速飞驰",
                GameTables.REWARD_COUNTS[2], "爆裂飞弹",
                GameTables.REWARD_COUNTS[3], "雷霆万击");
        SoundManager.getInstance().playSound("purchase_success");
        SoundManager.getInstance().playSound("game_congratulation");
        li.showMessage(me);
        // Reported only after the reward message is shown.
        ActionReporter.getInstance().reportActivate("选关界面");
    }

    static void goToSelectCar(SelectLevelScreen screen, String param) {
        // The timer is stopped and best times saved here, because onPause will not stop the timer
        // once manageMusic is cleared.
        AchievementManager.getInstance().stopTimer();
        PlayerProfile.getInstance().saveBestTimes(null);
        screen.manageMusic = false;
        screen.finish();
        Intent in = new Intent();
        in.setClass(screen, CleanupScreen.class);
        in.putExtra("next_screen", "SelectCarScreen");
        // param is passed through in the intent for the next screen.
        in.putExtra("next_screen_param", param);
        screen.startActivity(in);
    }

    static void onPurchaseResult(SelectLevelScreen screen, boolean success) {
        // Needs both a running purchase and success. purchaseState is not cleared here; only
        // resetPurchaseState clears it.
        if (screen.purchaseState == 1 && success) {
            switch (screen.purchaseType) {
                case 0:
                    screen.showPurchaseReward();
                    break;
                default:
                    break;
            }
        }
    }

    static void startGame(SelectLevelScreen screen) {
        AchievementManager.getInstance().stopTimer();
        PlayerProfile.getInstance().saveBestTimes(null);
        // Unlike goToSelectCar, this path resets the music before the game starts.
        MusicManager.reset();
        screen.manageMusic = false;
        screen.finish();
        Intent in = new Intent();
        in.setClass(screen, CleanupScreen.class);
        in.putExtra("next_screen", "GameScreen");
        screen.startActivity(in);
    }

    /** Starts the activation purchase (purchase type 0) unless a purchase is already running */
    static void requestActivation(SelectLevelScreen screen) {
        // purchaseState is set to 1 before PayManager.order, so repeated taps during a payment start
        // nothing.
        if (screen.purchaseState == 0) {
            screen.purchaseType = 0;
            if (screen.purchaseType >= 0) {
                screen.purchaseState = 1;
                // Orders id 0, and SelectLevelPageListener receives the result for this screen.
                PayManager.order(0, new SelectLevelPageListener(screen));
            }
        }
    }

    /**
     * The activation stage and the selected level are saved before the dialog opens, so they persist
     * whichever button is pressed.
     */
    static void showActivationPrompt(SelectLevelScreen screen) {
        int level = ((LevelScreen) screen.gameView.getRenderThread().getCurrentScreen()).getSelectedIndex();
        PlayerProfile profile = PlayerProfile.getInstance();
        profile.activation = 8194;
        profile.lastPlayed = level;
        profile.saveProfile();
        new DialogBuilder(screen).setTitle("提示")
                .setMessage("主人，激活游戏后我才能继续陪伴你哦！")
                .setPositiveButton("返回", new SelectLevelDismissListener(screen))
                .setNegativeButton("离开", new SelectLevelConfirmListener(screen)).show();
    }

    static void sendDelayedMessage(SelectLevelScreen screen) {
        Message msg = screen.handler.obtainMessage();
        // Delivered to the handler one second later, through its own queue.
        msg.what = 268436679;
        screen.handler.sendMessageDelayed(msg, 1000L);
    }

    static void resetPurchaseState(SelectLevelScreen screen) {
        // Reopens the guard so requestActivation can start another purchase.
        screen.purchaseState = 0;
    }
	
	public final void setLevelIndex(int idx) {
        // Takes effect only when called before onCreate, which otherwise replaces -1 with the
        // saved progress.
        this.goDirect = idx;
    }

    @Override
    public final void onMessage(int what) {
        Message msg = handler.obtainMessage();
        // The 0x8000000 bit is ORed onto the id, so 1501 is sent as 0x8000000 | 1501. Queuing
        // defers the handling to the handler instead of running it inside the caller.
        msg.what = 0x8000000 | what;
        handler.sendMessage(msg);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Logs each time the garbage collector finalizes an instance.
        Log.v("GC", "SelectLevelScreen");
    }

	/** Called when the activity is first created. */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any other setup; onDestroy clears it again.
        AppUtils.setActivity(this);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        rootLayout = new FrameLayout(this);
        // Sets fixed layout bounds of 800 by 480.
        rootLayout.layout(0, 0, 800, 480);
        this.setContentView(rootLayout);

        gameView = new GameView(this, 104, this, null);
        gameView.setZOrderOnTop(true);

        rootLayout.addView(gameView);
        // Initialized only after the game view has been added to the root layout.
        BitmapRenderer.init(this, rootLayout);

        handler = new SelectLevelHandler(this);
        MusicManager.play(1, true);

        if (goDirect == -1) {
            goDirect = PlayerProfile.getInstance().levelProgress;
            // Clamped to the last level: with 12 levels, a progress of 15 opens level 11.
            if (goDirect > LevelManager.getInstance().levels.size() - 1) {
                goDirect = LevelManager.getInstance().levels.size() - 1;
            }
        }
        GameSettings.getInstance().activateMode();
        CarrierDetector.init(this);
        // PayManager is initialized here, before requestActivation can place an order.
        PayManager.init(this);
	}
	
	/** When activity is destroyed */
	@Override
    protected void onDestroy() {
	    super.onDestroy();
	    AppUtils.clearActivity(this);
		//Stop rendering thread
		if (gameView != null) {
			if (gameView.getRenderThread() != null) {
				// The render thread is stopped before its current screen is released.
				gameView.getRenderThread().stop();
                gameView.getRenderThread().getCurrentScreen().release();
		    }
			// The view is removed and the reference dropped, so later checks see gameView as null.
			rootLayout.removeView(gameView);
			gameView = null;
		}
        if (killOnDestroy) {
            android.os.Process.killProcess(android.os.Process.myPid());
            killOnDestroy = false;
        }
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean ret;
        switch (keyCode)
        {
        case KeyEvent.KEYCODE_BACK:
            AchievementManager.getInstance().stopTimer();
            // Back leaves for the main menu through CleanupScreen. manageMusic is cleared so that
            // the onPause following finish pauses neither music nor the timer.
            manageMusic = false;
            finish();
            Intent in = new Intent();
            in.setClass(this, CleanupScreen.class);
            in.putExtra("next_screen", "MainMenuScreen");
            startActivity(in);
            // Returning true consumes the key, so the default back handling does not also run.
            ret = true;
            break;
        default:
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
	

	/** When activity goes to background */
	@Override
    protected void onPause() {
		super.onPause();
        // Skipped when the screen is being left through one of the exit paths, since each clears
        // manageMusic first.
        if (manageMusic) {
            MusicManager.pause();
            AchievementManager.getInstance().stopTimer();
        }
	}
	
	/** When activity comes back */
	@Override
    protected void onResume() {
		super.onResume();
        // Runs on every resume, whether or not onPause paused anything.
        MusicManager.restartMusic();
        AchievementManager.getInstance().startTimer();
	}
}

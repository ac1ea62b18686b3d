/*
 * Runs the car selection screen: a car scene view sits under a GameView overlay in one frame, and
 * the activity picks the car to open on, then handles unlocking, upgrading and gold purchases.
 * Paid actions go through requestReward, which records pendingAction, sets adState to 1 and calls
 * PayManager.order with a SelectCarCallback; onOrderResult later routes by pendingAction. Work for
 * the UI thread is posted to uiHandler as messages whose what value ORs FLAG_UI or FLAG_WARNING
 * with a code. Leaving the screen clears keepAudio and finishes, then starts CleanupScreen with a
 * next_screen extra.
 */
package com.raldador.race_mm2.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import com.bridero.speed.achievement.AchievementManager;
import com.bridero.speed.achievement.CarSpec;
import com.bridero.speed.achievement.CarState;
import com.bridero.speed.achievement.GameTables;
import com.bridero.speed.achievement.LevelManager;
import com.bridero.speed.achievement.PlayerProfile;
import com.bridero.speed.callbacks.ActionReporter;
import com.bridero.speed.callbacks.AppUtils;
import com.bridero.speed.callbacks.MusicManager;
import com.bridero.speed.callbacks.SoundManager;
import com.bridero.speed.components.CarSceneView;
import com.bridero.speed.components.DialogBuilder;
import com.bridero.speed.xui.carshow.CarShowScreen;
import com.bridero.speed.xui.core.GameView;
import com.bridero.speed.xui.core.MessageListener;
import app.flow.CarrierDetector;
import app.platform.pay.PayManager;
import app.ui.BitmapRenderer;

public class SelectCarScreen extends Activity implements MessageListener {
    /**
     * ORed into the what of postUiMessage messages, while FLAG_WARNING marks onMessage messages,
     * so the two sources give different what values for the same code.
     */
    private static final int FLAG_UI = 0x1000000;
    private static final int FLAG_WARNING = 0x8000000;
    private static final int MSG_HIDE_FEATURE_HINT = 32;
    private static final int STAGE_IDLE = 0;
    private FrameLayout gameFrame;
    GameView xuiView;
    private String mode;
    CarSceneView gameView;
    SelectCarHandler2 uiHandler;
    /**
     * Holds the car price read in showUnlockDialog, not the player's balance; buyCar subtracts it
     * when no guide price is pending.
     */
    int coinBalance;
    /**
     * Index into LevelManager.rewardThresholds used by buyCar's pending-price path; set by
     * initCarSelection from GUIDE_CONFIGS column 3 or to 3 by selectSaleOffer.
     */
    int carIndex;
    SelectCarRefreshHandler adHandler;
    SelectCarHandler purchaseHandler;
    private boolean needsProcessKill = false;
    /**
     * Stays true while the player remains here; the exit methods clear it so onPause neither
     * pauses music nor stops the timer a second time.
     */
    boolean keepAudio = true;

    boolean specialOffer = false;
    /**
     * -1 until the guide logic or selectSaleCar picks a car.
     */
    int selectedCar = -1;

    /**
     * When true, buyCar charges the guide price rewardThresholds[carIndex] instead of coinBalance,
     * then clears it.
     */
    boolean upgradePending = false;
    /**
     * 0 means no order in flight, 1 means an order was sent; requestReward refuses new orders
     * until resetAdState sets it back to 0.
     */
    int adState = STAGE_IDLE;
    int pendingAction = -1;

    /**
     * Chooses the opening car, starting from the profile's carIndex. Modes "show" and
     * "guideSaleCar7" display it with showCar, any other mode with selectCar. mode must be
     * non-null, since equals is called on it. Guide overrides apply only when isActivationStage3
     * and getPurchaseCarsParcel are both true.
     */
    private void initCarSelection() {
        int id;
        boolean isShowMode = false;
        boolean isSaleMode = false;
        int startCarIndex = PlayerProfile.getInstance().carIndex;
        id = startCarIndex;
        if (mode.equals("show")) {
            isShowMode = true;
        } else if (mode.equals("guideSaleCar7")) {
            isShowMode = true;
            isSaleMode = true;
        }

        if (PlayerProfile.getInstance().isActivationStage3() && PlayerProfile.getInstance().getPurchaseCarsParcel()) {
            // The sale guide forces car 6 with offer 3, but only while car 6 is still locked.
            if (isSaleMode && PlayerProfile.getInstance().carStates[6].locked) {
                carIndex = 3;
                id = 6;
                selectedCar = 6;
            } else if (!PlayerProfile.getInstance().getLastPlayedResult()) {
                // Each row whose column 0 equals levelProgress overwrites id, carIndex and
                // selectedCar, so the last matching row wins. A non-numeric cell makes parseInt
                // throw.
                for (int i = 0; i < GameTables.GUIDE_CONFIGS.length; i++) {
                    if (PlayerProfile.getInstance().levelProgress == Integer.parseInt(GameTables.GUIDE_CONFIGS[i][0])) {
                        id = Integer.parseInt(GameTables.GUIDE_CONFIGS[i][1]);
                        int carNum = Integer.parseInt(GameTables.GUIDE_CONFIGS[i][3]);
                        carIndex = carNum;
                        selectedCar = Integer.parseInt(GameTables.GUIDE_CONFIGS[i][1]);
                    }
                }
            } else {
                int nextCarId;
                // Points at the next car: a start of 0, 1 or 2 gives 3, and a start of 4 gives 5.
                // Nothing changes if that index is past the end of carStates or the car is already
                // unlocked.
                if (startCarIndex <= 2) {
                    nextCarId = 3;
                } else {
                    nextCarId = startCarIndex + 1;
                }
                if (nextCarId < PlayerProfile.getInstance().carStates.length
                        && PlayerProfile.getInstance().carStates[nextCarId].locked) {
                    selectedCar = nextCarId;
                    // Only the first three GUIDE_CONFIGS rows are searched; if none lists
                    // nextCarId in column 1, carIndex keeps its earlier value.
                    for (int i = 0; i < 3; i++) {

                        if (nextCarId == Integer.parseInt(GameTables.GUIDE_CONFIGS[i][1])) {
                            carIndex = Integer.parseInt(GameTables.GUIDE_CONFIGS[i][3]);
                        }
                    }
                    id = nextCarId;
                }
            }
        }
        if (isShowMode) {
            gameView.showCar(id);
        } else {
            gameView.selectCar(id);
        }
    }

    /**
     * Needs the overlay's current screen to be a CarShowScreen, because of the cast. The message
     * shows the amount added and the total from refreshGoldCheck. The report uses purchaseOffer +
     * 200 as its id, plus the decoded threshold and pointsPerLevel for that offer.
     */
    private void showPurchaseResult(int goldAmount, int purchaseOffer) {
        PlayerProfile playerProfile = PlayerProfile.getInstance();
        ((CarShowScreen) xuiView.getRenderThread().getCurrentScreen()).showCongrat(String.format("补充%d金币，当前总计%d金币。", new Object[]{Integer
                .valueOf(goldAmount), Integer.valueOf(playerProfile.refreshGoldCheck())}), 1231);
        ActionReporter.getInstance().reportUpgradePurchase(purchaseOffer + 200,
                AppUtils.xorWithKeyCopy(LevelManager.rewardThresholds[purchaseOffer]), LevelManager.pointsPerLevel[purchaseOffer],
                upgradePending);
    }

    // Pays for a gold offer, or grants it directly when purchases are free
    final void orderGold(int purchaseOffer) {
        if (PlayerProfile.hasFlag4()) {
            buyWithGold(purchaseOffer);
        } else if (purchaseOffer == 0) {
            requestReward(4);
        } else if (purchaseOffer == 1) {
            requestReward(5);
        } else if (purchaseOffer == 2) {
            requestReward(6);
        } else if (purchaseOffer == 3) {
            requestReward(7);
        }
    }

    /**
     * A free upgrade, or hasFlag4, applies the upgrade at once. Otherwise order 8 is requested,
     * and onOrderResult sends its success to adHandler.
     */
    final void orderUpgrade(int carIndex, boolean free) {
        if (free) {
            purchaseUpgrade(carIndex);
        } else if (PlayerProfile.hasFlag4()) {
            purchaseUpgrade(carIndex);
        } else {
            requestReward(8);
        }
    }

    // Dispatches the pending order once the payment has succeeded
    final void onOrderResult(boolean success) {
        // Successes are ignored unless an order is outstanding. pendingAction holds the order id
        // passed to requestReward: ids 4 to 7 become purchaseHandler messages 0 to 3, id 8 goes to
        // adHandler, ids 9 and 11 are applied here, and any other id does nothing. adState is not
        // cleared here.
        if (adState == 1 && success) {
            switch (pendingAction) {
                case 4: {
                    Message msg = purchaseHandler.obtainMessage();
                    msg.what = 0;
                    purchaseHandler.sendMessage(msg);
                    break;
                }
                case 5: {
                    Message msg = purchaseHandler.obtainMessage();
                    msg.what = 1;
                    purchaseHandler.sendMessage(msg);
                    break;
                }
                case 6: {
                    Message msg = purchaseHandler.obtainMessage();
                    msg.what = 2;
                    purchaseHandler.sendMessage(msg);
                    break;
                }
                case 7: {
                    Message msg = purchaseHandler.obtainMessage();
                    msg.what = 3;
                    purchaseHandler.sendMessage(msg);
                    break;
                }
                case 8: {
                    Message msg = adHandler.obtainMessage();
                    adHandler.sendMessage(msg);
                    break;
                }
                case 9:
                    grantVip();
                    break;
                case 11:
                    unlockAllCars();
                    break;
                default:
                    break;
            }
        } else if (!success) {
            // A refused order drops the purchase guide's pending car (1228), so a later unlock
            // charges that car's own price.
            upgradePending = false;
        }
    }

    /**
     * Stops the timer and clears keepAudio before finish, so the onPause that follows leaves music
     * alone. The next screen is named through CleanupScreen's next_screen extra.
     */
    final void returnToMenu() {
        AchievementManager.getInstance().stopTimer();
        keepAudio = false;

        // 完成Activity
        finish();

        // 启动Cleanup中转页
        Intent i = new Intent();
        i.setClass(this, CleanupScreen.class);
        i.putExtra("next_screen", "MainMenuScreen");
        startActivity(i);
    }


    /**
     * Clears the lock on cars 1 to 4 and leaves car 0 and higher indexes as they were. It adds
     * 1,500,000 gold and saves before updating the overlay. It is reached from onOrderResult for
     * order 11.
     */
    final void unlockAllCars() {
        PlayerProfile.getInstance();
        PlayerProfile.getInstance().setPurchaseCarsParcel();
        PlayerProfile.getInstance().carStates[1].locked = false;
        PlayerProfile.getInstance().carStates[2].locked = false;
        PlayerProfile.getInstance().carStates[3].locked = false;
        PlayerProfile.getInstance().carStates[4].locked = false;
        PlayerProfile.getInstance().addGold(1500000);
        PlayerProfile.getInstance().saveProfile();

        CarShowScreen baseViewRenderer = (CarShowScreen) xuiView.getRenderThread().getCurrentScreen();
        baseViewRenderer.hideVipHint();
        baseViewRenderer.refreshMoneyLabel();
        SoundManager.getInstance().playSound("purchase_success");
        SoundManager.getInstance().playSound("game_congratulation");
        baseViewRenderer.showCongrat("主人，A、B级赛车已经全部解锁，并获得150万金币！");
    }

    final void purchaseUpgrade(int carIndex) {
        CarState carState = PlayerProfile.getInstance().carStates[carIndex];
        // The achievement counter rises only on the first upgrade of a car, so repeat calls don't
        // count twice; the save, message and sounds still run each time.
        if (!carState.upgraded) {
            carState.upgraded = true;
            AchievementManager.getInstance().incrementUpgradeCar();
        }
        PlayerProfile.getInstance().saveCars(null);
        CarShowScreen baseViewRenderer = (CarShowScreen) xuiView.getRenderThread().getCurrentScreen();
        baseViewRenderer.updateUpgradeBar();
        baseViewRenderer.showCongrat("氮气强化：开场发动氮气！\n引擎强化：最高时速提升10%！\n控制强化：赛车灵活性提升10%！");
        gameView.setUpgraded(true);
        SoundManager.getInstance().stop("car_show_upgrade");
        SoundManager.getInstance().playSound("purchase_success");
        SoundManager.getInstance().playSound("car_upgraded");
        ActionReporter.getInstance().reportCarUpgrade(carIndex);
        // 3.0 seconds becomes a 3000 ms delay in postUiMessage.
        postUiMessage(MSG_HIDE_FEATURE_HINT, 3.0f);
        baseViewRenderer.hideFeatureHint();
    }

    final void checkAchievementHint() {
        // Shows the VIP hint only when refreshAchievementCount returns true.
        if (AchievementManager.getInstance().refreshAchievementCount()) {
            ((CarShowScreen) xuiView.getRenderThread().getCurrentScreen()).showVipHint();
        }
    }

    /**
     * Unlocks the car and deducts one of two prices. If upgradePending is set, the price is the
     * decoded rewardThresholds[carIndex], the report flag is 0 and the pending mark is cleared.
     * Otherwise it takes coinBalance, which showUnlockDialog must have set first, and the report
     * flag is 1. Both profile parts are saved before the overlay refreshes.
     */
    final void buyCar(int car) {
        PlayerProfile.getInstance().carStates[car].locked = false;
        AchievementManager.getInstance().incrementOwnCar();
        if (upgradePending) {
            int price = AppUtils.xorWithKeyCopy(LevelManager.rewardThresholds[carIndex]);
            PlayerProfile.getInstance().addGold(-price);
            upgradePending = false;
            ActionReporter.getInstance().reportCarPurchase(car, 0);
        } else {
            PlayerProfile.getInstance().addGold(-coinBalance);
            ActionReporter.getInstance().reportCarPurchase(car, 1);
        }
        PlayerProfile.getInstance().saveCoreProfile(null);
        PlayerProfile.getInstance().saveCars(null);
        CarSpec carSpec = (CarSpec) LevelManager.getInstance().carParams.get(car);
        CarShowScreen baseViewRenderer = (CarShowScreen) xuiView.getRenderThread().getCurrentScreen();
        baseViewRenderer.refreshMoneyLabel();
        postUiMessage(MSG_HIDE_FEATURE_HINT, 3.0f);
        baseViewRenderer.showCongrat(String.format("获得%s！", new Object[]{carSpec.name}), 1232);
        SoundManager.getInstance().playSound("purchase_success");
        SoundManager.getInstance().playSound("car_purchased");
    }

    /**
     * Sets the VIP flag and saves it, then hides the upgrade dialog and buttons. It is reached
     * from onOrderResult for order 9, and the hint hide is posted after 2000 ms.
     */
    final void grantVip() {
        PlayerProfile playerProfile = PlayerProfile.getInstance();
        playerProfile.purchaseVipPack = true;
        playerProfile.saveCoreProfile(null);
        AchievementManager.getInstance().incrementPurchaseInitial();
        SoundManager.getInstance().playSound("purchase_success");
        SoundManager.getInstance().playSound("game_congratulation");
        CarShowScreen baseViewRenderer = (CarShowScreen) xuiView.getRenderThread().getCurrentScreen();
        baseViewRenderer.hideUpgradeDialog();
        baseViewRenderer.refreshMoneyLabel();
        baseViewRenderer.hideButtons();
        baseViewRenderer.showCongrat("主人，VIP身份已开启！");

        ActionReporter.getInstance().reportVipPurchase("在选车界面");
        postUiMessage(MSG_HIDE_FEATURE_HINT, 2.0f);
    }

    final void buyWithGold(int purchaseOffer) {
        // Stored amounts pass through AppUtils.xorWithKeyCopy before use. Read rewardThresholds
        // only this way.
        int goldCost = AppUtils.xorWithKeyCopy(LevelManager.rewardThresholds[purchaseOffer]);
        PlayerProfile playerProfile = PlayerProfile.getInstance();
        CarShowScreen baseViewRenderer = (CarShowScreen) xuiView.getRenderThread().getCurrentScreen();
        // The first gold purchase pays double: a decoded cost of 100 adds and shows 200.
        // setFirstPurchaseGold then makes the next purchase add exactly 100.
        if (!PlayerProfile.getInstance().getFirstPurchaseGold()) {
            playerProfile.addGold(goldCost * 2);
            showPurchaseResult(goldCost * 2, purchaseOffer);
            baseViewRenderer.stopPurchaseAnim();
            PlayerProfile.getInstance().setFirstPurchaseGold();
        } else {
            playerProfile.addGold(goldCost);
            showPurchaseResult(goldCost, purchaseOffer);
        }
        // Saves the profile on both branches before the money label refreshes, so the label and
        // the saved value agree.
        playerProfile.saveCoreProfile(null);
        baseViewRenderer.refreshMoneyLabel();
        SoundManager.getInstance().playSound("shop_purchased_gold");
        SoundManager.getInstance().playSound("purchase_success");
        postUiMessage(MSG_HIDE_FEATURE_HINT, 3.5f);
        // Closes the purchase guide dialog only when it is open.
        if (baseViewRenderer.isPurchaseGuideShown()) {
            baseViewRenderer.hidePurchaseGuideDialog();
        }
    }

    /**
     * Allows one order at a time: while adState is not 0, the call returns without changing
     * pendingAction. A negative id is stored, but no order is sent and adState stays 0.
     */
    final void requestReward(int i) {
        if (adState != 0) {
            return;
        }
        pendingAction = i;
        if (pendingAction >= 0) {
            adState = 1;
            PayManager.order(i, new SelectCarCallback(this));
        }
    }

    final void goToSelectLevel() {
        AchievementManager.getInstance().stopTimer();
        keepAudio = false;
        finish();
        Intent i = new Intent();
        i.setClass(this, CleanupScreen.class);
        i.putExtra("next_screen", "SelectLevelScreen");
        startActivity(i);
    }

    final void selectSaleCar() {
        selectedCar = 6;
    }

    final void selectSaleOffer() {
        carIndex = 3;
    }

    /**
     * Posts a raw what value that is not ORed with FLAG_UI, delivered after 1000 ms.
     */
    final void postDelayedUiMessage() {
        Message msg = this.uiHandler.obtainMessage();
        msg.what = 268436679;
        this.uiHandler.sendMessageDelayed(msg, 1000L);
    }

    /**
     * Cannot be dismissed by cancelling. Only the button labelled as cancel has a listener,
     * SelectCarCancelListener; the other button is passed null.
     */
    final void showGiftExpireDialog() {
        new DialogBuilder(this).setTitle("提示").setMessage("主人，该礼包只在今日有效哦！").setCancelable(false)
                .setPositiveButton("取消", new SelectCarCancelListener(this)).setNegativeButton("返回充值", null).show();
    }

    final void goToAchievements() {
        AchievementManager.getInstance().stopTimer();
        keepAudio = false;
        finish();
        Intent i = new Intent();
        i.setClass(this, CleanupScreen.class);
        i.putExtra("next_screen", "AchievementScreen");
        startActivity(i);
    }

    final void markUpgradePending() {
        upgradePending = true;
    }

    /**
     * Same layout as showGiftExpireDialog, but its listener is SelectCarOkListener.
     */
    final void showOfferExpireDialog() {
        new DialogBuilder(this).setTitle("提示").setMessage("主人，该特价只在本次有效哦！").setCancelable(false)
                .setPositiveButton("取消", new SelectCarOkListener(this)).setNegativeButton("把握机会", null).show();
    }

    final void markSpecialOffer() {
        specialOffer = true;
    }

    final void resetAdState() {
        adState = 0;
    }

    /**
     * Reads the balance and the price for car i, and stores the price in coinBalance for buyCar.
     * When the balance is short, the buy button gets the current balance through
     * SelectCarPickListener. Otherwise the unlock button gets the car id through
     * SelectCarSlotListener.
     */
    public final void showUnlockDialog(int i) {
        int refreshGoldCheck = PlayerProfile.getInstance().refreshGoldCheck();
        String name = ((CarSpec) LevelManager.getInstance().carParams.get(i)).name;
        coinBalance = ((CarShowScreen) xuiView.getRenderThread().getCurrentScreen()).getCarPrice();
        int coin = coinBalance / 10000;
        // An equal balance is enough. The price is shown in units of 10,000 using integer
        // division, e.g. 1,500,000 shows as 150 and 15,000 shows as 1.
        if (refreshGoldCheck < coinBalance) {
            new DialogBuilder(this).setTitle("补充金币").setMessage(String.format("抱歉，解锁%s需要%,d万金币，当前金币不足，请补充！", new Object[]{name, Integer.valueOf(coin)})).setCancelable(false).setPositiveButton("购买", new SelectCarPickListener(this, refreshGoldCheck)).setNegativeButton
                    ("取消", null).show();
        } else {
            new DialogBuilder(this).setTitle("解锁赛车").setMessage(String.format("解锁%s需要%,d万金币", new Object[]{name, Integer.valueOf(coin)})).setCancelable(false).setPositiveButton("解锁", new
                    SelectCarSlotListener(this, i)).setNegativeButton("取消", null).show();
        }
    }


    /**
     * Converts seconds to rounded milliseconds: 3.5 gives 3500 ms. A delay of zero or less sends
     * the message at once. For example, code 32 gives what 0x1000020.
     */
    public final void postUiMessage(int i, float delay) {
        Message msg = this.uiHandler.obtainMessage();
        msg.what = FLAG_UI | i;
        msg.obj = null;
        if (delay > 0.0f) {
            this.uiHandler.sendMessageDelayed(msg, Math.round(1000.0f * delay));
        } else {
            this.uiHandler.sendMessage(msg);
        }
    }

    /**
     * GameView calls this as the listener registered in onCreate. The call is tagged with
     * FLAG_WARNING and always sent without delay, so uiHandler handles it on its own thread.
     */
    @Override
    public final void onMessage(int i) {
        Message msg = this.uiHandler.obtainMessage();
        msg.what = FLAG_WARNING | i;
        this.uiHandler.sendMessage(msg);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        Log.v("GC", "SelectCarScreen");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The launching intent must carry extras with a mode string; initCarSelection relies on it
        // being non-null.
        this.mode = bundle.getString("mode");
        AppUtils.setActivity(this);
        this.adHandler = new SelectCarRefreshHandler(this);
        this.purchaseHandler = new SelectCarHandler(this);
        getWindow().setFlags(128, 128);
        // Replaces the profile's carIndex before initCarSelection reads it as the starting car.
        if (PlayerProfile.getInstance().guideCarUpgrade) {
            PlayerProfile.getInstance().carIndex = PlayerProfile.getInstance().findLastUnlockedCar();
        }
        this.gameFrame = new FrameLayout(this);
        // Sets the frame's initial size to 800 by 480.
        this.gameFrame.layout(0, 0, 800, 480);
        setContentView(this.gameFrame);
        this.gameView = new CarSceneView(this);
        this.gameFrame.addView(this.gameView);
        this.xuiView = new GameView(this, 103, this, this.mode);
        // Draws the overlay above the car scene, which was added to the frame first.
        this.xuiView.setZOrderOnTop(true);
        this.gameFrame.addView(this.xuiView);
        BitmapRenderer.init(this, this.gameFrame);
        // uiHandler is created only after both views exist. initCarSelection runs after gameView
        // exists because it calls showCar or selectCar on it.
        this.uiHandler = new SelectCarHandler2(this);
        initCarSelection();
        MusicManager.play(1, true);
        CarrierDetector.init(this);
        // PayManager is set up last, after the selection is shown; requestReward calls
        // PayManager.order.
        PayManager.init(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.v("GC", "SelectCarScreen-onDestroy");
        AppUtils.clearActivity(this);
        // Releases the scene view and then detaches it. Setting it to null makes a second run skip
        // this block.
        if (this.gameView != null) {
            this.gameView.release();
            this.gameFrame.removeView(this.gameView);
            this.gameView = null;
        }
        if (this.xuiView != null) {
            // Stops the render thread before releasing its current screen, and only when a render
            // thread exists.
            if (this.xuiView.getRenderThread() != null) {
                this.xuiView.getRenderThread().stop();
                this.xuiView.getRenderThread().getCurrentScreen().release();
            }
            this.gameFrame.removeView(this.xuiView);
            this.xuiView = null;
        }
        if (this.needsProcessKill) {
            android.os.Process.killProcess(android.os.Process.myPid());
            this.needsProcessKill = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Key code 4 returns to the main menu and consumes the event; other keys get the default
        // handling.
        if (keyCode == 4) {
            returnToMenu();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When an exit method has cleared keepAudio, it has already stopped the timer itself.
        if (keepAudio) {
            MusicManager.pause();
            AchievementManager.getInstance().stopTimer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, restarting the music and the timer that onPause or an exit
        // stopped.
        MusicManager.restartMusic();
        AchievementManager.getInstance().startTimer();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the car scene and is reported as consumed, so the default activity
        // handling never sees it.
        this.gameView.handleTouch(event);
        return true;
    }
}

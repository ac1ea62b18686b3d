/*
 * Dispatches car-selection UI messages by what. A value with the 0x10000000 bit, checked first,
 * re-enables the car screen. One with the 0x1000000 bit handles the touch hand-off and the
 * achievement hint. One with the 0x8000000 bit plays the click and runs an action code from the
 * remaining value. Those codes select, browse, buy or upgrade cars, or navigate away; before a
 * race, the menu or achievements, the shown car is stored in PlayerProfile when it is owned. Each
 * branch casts the overlay's current screen to CarShowScreen, so that screen must be current.
 */
package com.raldador.race_mm2.app;

import android.os.Handler;
import android.os.Message;

import com.bridero.speed.achievement.PlayerProfile;
import com.bridero.speed.callbacks.AppUtils;
import com.bridero.speed.callbacks.SoundManager;
import com.bridero.speed.xui.carshow.CarShowScreen;

final class SelectCarHandler2 extends Handler {
  final SelectCarScreen screen;

  SelectCarHandler2(SelectCarScreen screen) {
    this.screen = screen;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    // Example: 0x10000000 + 1223 = 268436679 makes the car screen interactive again.
    if ((msg.what & 0x10000000) == 268435456) {
      // Stripping the flag bit gives the code; codes other than 1223 in this range do nothing.
      int code = msg.what - 268435456;
      if (code == 1223) {
        ((CarShowScreen)screen.xuiView.getRenderThread().getCurrentScreen()).setInteractive(true);
      }
    } else if ((msg.what & 0x1000000) == 16777216) {
      // Example: 0x1000000 + 31 = 16777247 gives code 31.
      int code = msg.what - 16777216;
      if (code == 31) {
        // Code 31 moves touch input from the game view to the overlay and ends slide mode. Code
        // 1226 reverses all three steps, so the two must stay paired.
        screen.gameView.setTouchEnabled(false);
        screen.xuiView.setTouchConsumed(true);
        ((CarShowScreen)screen.xuiView.getRenderThread().getCurrentScreen()).setSlideMode(false);
        SoundManager.getInstance().playClick();
      } else if (code == 32) {
        screen.checkAchievementHint();
      }
    } else if ((msg.what & 0x8000000) == 134217728) {
      // The click plays for every code in this range before it is dispatched, including codes that
      // then do nothing.
      SoundManager.getInstance().playClick();
      int code = msg.what - 134217728;
      if (code == 1233) {
        int carIndex = ((CarShowScreen)screen.xuiView.getRenderThread().getCurrentScreen()).getCarIndex();
        // The car shown is stored in the profile and saved when it is owned, so the race uses
        // it; a locked car leaves the stored car as it was.
        if (!PlayerProfile.getInstance().carStates[carIndex].locked) {
          PlayerProfile.getInstance().carIndex = carIndex;
          PlayerProfile.getInstance().saveCars(null);
        }
        screen.returnToMenu();
      } else if (code == 1234) {
        CarShowScreen carView = (CarShowScreen)screen.xuiView.getRenderThread().getCurrentScreen();
        int carIndex = carView.getCarIndex();
        // Only an owned car (carStates[i].locked false) becomes the race car.
        if (!PlayerProfile.getInstance().carStates[carIndex].locked) {
          PlayerProfile.getInstance().carIndex = carIndex;
          PlayerProfile.getInstance().saveCars(null);
        }
        // Before activation stage 3, any car goes straight to level selection. Afterwards, a
        // locked car opens the purchase guide when it is the screen's selectedCar, and otherwise
        // is passed to onMessage with 1211.
        if (!PlayerProfile.getInstance().isActivationStage3()) {
          screen.goToSelectLevel();
        } else if (PlayerProfile.getInstance().carStates[carIndex].locked) {
          if (carIndex == screen.selectedCar) {
            carView.showPurchaseGuideDialog();
          } else {
            screen.onMessage(1211);
          }
        } else {
          screen.goToSelectLevel();
        }
      } else if (code == 1211) {
        // Codes 1211, 1212, 1220 and 1225 only show the same toast until activation stage 3 is
        // reached.
        if (!PlayerProfile.getInstance().isActivationStage3()) {
          AppUtils.showToast("\u7b2c2\u5173\u5f00\u542f");
        } else {
          CarShowScreen carView = (CarShowScreen)screen.xuiView.getRenderThread().getCurrentScreen();
          int carIndex = carView.getCarIndex();
          // Car 6 also runs the sale selection and unlocks the secret car before the purchase
          // guide or unlock dialog opens.
          if (carIndex == 6) {
            screen.selectSaleCar();
            screen.selectSaleOffer();
            carView.unlockSecretCar();
          }
          if (carIndex == screen.selectedCar) {
            carView.showPurchaseGuideDialog();
          } else {
            screen.showUnlockDialog(carIndex);
          }
        }
      } else if (code == 1212) {
        if (!PlayerProfile.getInstance().isActivationStage3()) {
          AppUtils.showToast("\u7b2c2\u5173\u5f00\u542f");
        } else {
          PlayerProfile profile = PlayerProfile.getInstance();
          // The upgrade guide flag is cleared and saved before the upgrade view opens; code 1215
          // leaves upgrade mode and restores the details.
          profile.guideCarUpgrade = false;
          profile.saveGuideFlags(null);
          screen.gameView.setUpgradeMode(true);
          CarShowScreen carView = (CarShowScreen)screen.xuiView.getRenderThread().getCurrentScreen();
          carView.showDetails(false);
          carView.showUpgradeView();
        }
      } else if (code == 1226) {
        screen.gameView.setTouchEnabled(true);
        screen.xuiView.setTouchConsumed(false);
        ((CarShowScreen)screen.xuiView.getRenderThread().getCurrentScreen()).setSlideMode(true);
      } else if (code == 1215) {
        screen.gameView.setDetailMode(false);
        screen.gameView.setUpgradeMode(false);
        CarShowScreen carView = (CarShowScreen)screen.xuiView.getRenderThread().getCurrentScreen();
        carView.showDetails(true);
        carView.hideUpgradeView();
      } else if (code == 1220) {
        if (!PlayerProfile.getInstance().isActivationStage3()) {
          AppUtils.showToast("\u7b2c2\u5173\u5f00\u542f");
        } else {
          ((CarShowScreen)screen.xuiView.getRenderThread().getCurrentScreen()).setShopOpen(true);
        }
      } else if (code == 1209) {
        // Code 1209 steps one car left and stops at index 0; code 1210 steps right and stops at 6,
        // so there are seven cars, 0 to 6.
        CarShowScreen carView = (CarShowScreen)screen.xuiView.getRenderThread().getCurrentScreen();
        int carIndex = carView.getCarIndex();
        if (carIndex > 0) {
          carView.setSelectedHighlight(false);
          carView.setSelectedCar(carIndex - 1);
          screen.gameView.showCar(carIndex - 1);
          carView.setSelectedHighlight(true);
          carView.refreshPurchaseInfo();
          carView.updateCarInfo(true);
          carView.scrollRowRight();
          // The index is read back from the view after the move, and arrows change only at the
          // edges: reaching 0 disables left, and reaching 5 (from 6) re-enables right.
          int newIndex = carView.getCarIndex();
          if (newIndex == 0) {
            carView.setLeftEnabled(false);
          }
          if (newIndex == 5) {
            carView.setRightEnabled(true);
          }
        }
      } else if (code == 1210) {
        CarShowScreen carView = (CarShowScreen)screen.xuiView.getRenderThread().getCurrentScreen();
        int carIndex = carView.getCarIndex();
        if (carIndex < 6) {
          carView.setSelectedHighlight(false);
          carView.setSelectedCar(carIndex + 1);
          screen.gameView.showCar(carIndex + 1);
          carView.setSelectedHighlight(true);
          carView.refreshPurchaseInfo();
          carView.updateCarInfo(true);
          carView.scrollRowLeft();
          // Mirror of the left step: for example, moving from 0 to 1 re-enables left, and reaching
          // 6 disables right.
          int newIndex = carView.getCarIndex();
          if (newIndex == 1) {
            carView.setLeftEnabled(true);
          }
          if (newIndex == 6) {
            carView.setRightEnabled(false);
          }
        }
      } else if ((code < 1200) || (code > 1206)) {
        // Gold packages map in reverse: 2602 orders package 3 and 2605 orders package 0.
        if (code == 2602) {
          screen.orderGold(3);
        } else if (code == 2603) {
          screen.orderGold(2);
        } else if (code == 2604) {
          screen.orderGold(1);
        } else if (code == 2605) {
          screen.orderGold(0);
        } else if (code == 1218) {
          ((CarShowScreen)screen.xuiView.getRenderThread().getCurrentScreen()).setUpgradeEffect(false);
        } else if (code == 1219) {
          // Codes 1219 and 3001 both order an upgrade of the shown car and differ only in the
          // boolean passed.
          screen.orderUpgrade(((CarShowScreen)screen.xuiView.getRenderThread().getCurrentScreen()).getCarIndex(), true);
        } else if (code == 3001) {
          screen.orderUpgrade(((CarShowScreen)screen.xuiView.getRenderThread().getCurrentScreen()).getCarIndex(), false);
        } else if (code == 3002) {
          ((CarShowScreen)screen.xuiView.getRenderThread().getCurrentScreen()).hideFeatureHint();
        } else if (code == 1222) {
          ((CarShowScreen)screen.xuiView.getRenderThread().getCurrentScreen()).setInteractive(false);
        } else if (code == 1224) {
          // Code 1222 turns interaction off and the 0x10000000 + 1223 message turns it back on;
          // 1224 only calls postDelayedUiMessage.
          screen.postDelayedUiMessage();
        } else if (code == 2601) {
          ((CarShowScreen)screen.xuiView.getRenderThread().getCurrentScreen()).setShopOpen(false);
        } else if (code == 1225) {
          if (!PlayerProfile.getInstance().isActivationStage3()) {
            AppUtils.showToast("\u7b2c2\u5173\u5f00\u542f");
          } else {
            ((CarShowScreen)screen.xuiView.getRenderThread().getCurrentScreen()).showPurchaseGuide();
          }
        } else if (code == 2901) {
          // With hasFlag4, the reward is granted directly (grantVip here, unlockAllCars for 3501);
          // otherwise a reward request is made with id 9 here or 11 for 3501.
          if (PlayerProfile.hasFlag4()) {
            screen.grantVip();
          } else {
            screen.requestReward(9);
          }
        } else if (code == 2902) {
          screen.showGiftExpireDialog();
        } else if (code == 3501) {
          if (PlayerProfile.hasFlag4()) {
            screen.unlockAllCars();
          } else {
            screen.requestReward(11);
          }
        } else if (code == 3502) {
          ((CarShowScreen)screen.xuiView.getRenderThread().getCurrentScreen()).hideVipHint();
        } else if (code == 1227) {
          // Same owned-car store as codes 1233 and 1234, after which the achievements screen
          // opens.
          int carIndex = ((CarShowScreen)screen.xuiView.getRenderThread().getCurrentScreen()).getCarIndex();
          if (!PlayerProfile.getInstance().carStates[carIndex].locked) {
            PlayerProfile.getInstance().carIndex = carIndex;
            PlayerProfile.getInstance().saveCars(null);
          }
          screen.goToAchievements();
        } else if (code == 1228) {
          ((CarShowScreen)screen.xuiView.getRenderThread().getCurrentScreen()).getCarIndex();
          // markUpgradePending runs before the gold order, and code 1231 later checks
          // upgradePending to decide whether to buy the shown car.
          screen.markUpgradePending();
          screen.orderGold(screen.carIndex);
        } else if (code == 1229) {
          screen.showOfferExpireDialog();
        } else if (code == 1231) {
          int gold = PlayerProfile.getInstance().refreshGoldCheck();
          // Both conditions can hold, so buyCar may run twice for the same car. The special offer
          // is used up once it buys.
          if ((screen.specialOffer) && (gold >= screen.coinBalance)) {
            int carIndex = ((CarShowScreen)screen.xuiView.getRenderThread().getCurrentScreen()).getCarIndex();
            screen.specialOffer = false;
            screen.buyCar(carIndex);
          }
          if (screen.upgradePending) {
            int carIndex = ((CarShowScreen)screen.xuiView.getRenderThread().getCurrentScreen()).getCarIndex();
            screen.buyCar(carIndex);
          }
        } else if (code == 1232) {
          // Code 1232 clears the purchase state, runs the free-car claim handling and hides the
          // rate bar.
          CarShowScreen carView = (CarShowScreen)screen.xuiView.getRenderThread().getCurrentScreen();
          carView.resetPurchaseState();
          carView.onFreeCarClaimed();
          carView.hideRateBar();
        }
      } else {
        // codes 1200..1206 select a car directly
        CarShowScreen carView = (CarShowScreen)screen.xuiView.getRenderThread().getCurrentScreen();
        // Example: code 1203 selects car 3, shows it and enables both arrows; car 0 would disable
        // left and car 6 would disable right.
        int car = 0;
        while (car < 7) {
          // Every car is unmarked on its pass, so after the loop only the matched car stays
          // marked.
          carView.setCarSelected(car, false);
          if (code == (1200 + car)) {
            screen.gameView.showCar(car);
            carView.setSelectedCar(car);
            carView.setCarSelected(car, true);
            carView.updateCarInfo(true);
            carView.refreshPurchaseInfo();
            if (car == 0) {
              carView.setLeftEnabled(false);
            } else {
              carView.setLeftEnabled(true);
            }
            if (car == 6) {
              carView.setRightEnabled(false);
            } else {
              carView.setRightEnabled(true);
            }
          }
          car += 1;
        }
      }
    }

  }
}

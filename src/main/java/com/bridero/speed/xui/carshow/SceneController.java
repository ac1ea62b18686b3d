/*
 * Manages the game's modal screens as nullable fields: a show or open method creates one, and a
 * hide method, release, or an action id in onEvent releases it and sets it back to null. draw2
 * paints every present screen in a fixed stack order and stop advances each present panel. onTouch
 * hands the touch only to the first present screen in its own priority order, which differs from
 * the drawing order. Action ids raised by the panels come back through onEvent, which closes the
 * sending panel where needed and forwards ids to the MessageListener. Tween completions come back
 * through onActionComplete, whose state value chains showFadeIn, showDevil and showCarSelect into
 * the next dialogue or message.
 */
package com.bridero.speed.xui.carshow;

import app.effect.AlphaTo;
import app.effect.Action;
import app.effect.ActionListener;
import app.effect.Delay;
import app.effect.Sequence;
import app.effect.Sprite;
import app.effect.Target;
import app.effect.TiledSprite;
import app.effect.Tween;
import app.view.Renderable;
import app.ui.EventListener;
import app.ui.TouchEvent;
import app.ui.TouchPoint;
import app.ui.TouchTracker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.Log;

import com.bridero.speed.achievement.LevelManager;
import com.bridero.speed.achievement.PlayerProfile;
import com.bridero.speed.callbacks.SoundManager;
import com.bridero.speed.xui.core.MessageListener;
import com.bridero.speed.xui.popup.AchievementPopup;
import com.bridero.speed.xui.popup.ActivationPopup;
import com.bridero.speed.xui.popup.CongratLayer;
import com.bridero.speed.xui.popup.GoldGameOnceAgainPopup;
import com.bridero.speed.xui.popup.LosePopup;
import com.bridero.speed.xui.popup.ParcelCarsPopup;
import com.bridero.speed.xui.popup.PopupPurchase;
import com.bridero.speed.xui.popup.PopupStory;
import com.bridero.speed.xui.popup.ShopPopup;
import com.bridero.speed.xui.popup.SplashView;
import com.bridero.speed.xui.popup.TutorialPanel;
import com.bridero.speed.xui.popup.WinPopup;

public final class SceneController implements Renderable, EventListener, ActionListener {
   private CongratLayer resultPanel;
   private WinPopup raceHud;
   private LosePopup pausePanel;
   private ShopPopup garagePanel;
   private ParcelCarsPopup shopPanel;
   private GoldGameOnceAgainPopup infoPanel;
   private ActivationPopup dialogPanel;
   private PopupPurchase tutorialPanel;
   private SplashView hudOverlay;
   private TiledSprite flashEffect;
   private TiledSprite fadeBackground;
   private Sprite devilSprite;
   private PopupStory carPanel;
   private TutorialPanel countdownPanel;
   private AchievementPopup titleBanner;
   private MessageListener callback;
   // Index of the dialogue shown by showCarSelect; -1 when none was chosen
   private int selectedIndex = -1;

   /**
    * callback may be null; every forward in this class checks it first, and the screen-closing
    * steps still run without it.
    */
   public SceneController(MessageListener listener) {
      this.callback = listener;
   }

   @Override
	public final void start() {
      // Only the splash overlay is built here; every other screen is created on demand by its show
      // method.
      this.hudOverlay = new SplashView();
   }

   public final void setSplashProgress(int progress) {
      if(this.hudOverlay != null) {
         this.hudOverlay.setProgress(progress);
      }

   }

   public final void openTutorial(int first, int second, int third, int fourth, int fifth) {
      // The panel gets this controller as its listener; its ids 2702 to 2704 come back to onEvent,
      // which releases it.
      this.countdownPanel = new TutorialPanel(this, first, second, third, fourth, fifth);
   }

   public final void showWin(int id, String title, String text, int first, int second, int[] values, int third, String label, boolean flag, int fourth, int fifth) {
      // raceHud is released on action 2301 or 2303 and by showCarPanel.
      this.raceHud = new WinPopup(this, id, title, text, first, second, values, third, label, flag, fourth, fifth);
   }

   @Override
	public final void onEvent(TouchEvent event) {
      int actionId = event.getActionId();
      // Logs every incoming action id at verbose level before dispatch.
      Log.v("parcel", "gs_id:" + actionId);
      // 2301 closes both the win and notice popups before forwarding.
      if(actionId == 2301) {
         if(this.raceHud != null) {
            this.raceHud.release();
            this.raceHud = null;
         }

         if(this.pausePanel != null) {
            this.pausePanel.release();
            this.pausePanel = null;
         }

         if(this.callback != null) {
            this.callback.onMessage(2301);
         }
      } else if(actionId == 2316) {
         if(this.callback != null) {
            this.callback.onMessage(2316);
         }
      } else if(actionId != 2901 && actionId != 2902) {
         if(actionId != 3501 && actionId != 3502) {
            if(actionId == 2303) {
               if(this.raceHud != null) {
                  this.raceHud.release();
                  this.raceHud = null;
               }

               if(this.callback != null) {
                  this.callback.onMessage(2303);
               }
            } else if(actionId == 2302) {
               if(this.pausePanel != null) {
                  this.pausePanel.release();
                  this.pausePanel = null;
               }

               if(this.callback != null) {
                  this.callback.onMessage(2302);
               }
            } else if(actionId == 2304) {
               if(this.callback != null) {
                  this.callback.onMessage(2304);
               }
            } else if(actionId == 2307) {
               if(this.callback != null) {
                  this.callback.onMessage(2307);
               }
            } else if(actionId == 2601) {
               if(this.garagePanel != null) {
                  this.garagePanel.release();
                  this.garagePanel = null;
               }

               if(this.callback != null) {
                  this.callback.onMessage(actionId);
               }
            } else if(actionId >= 2606 && actionId <= 2608) {
               if(this.callback != null) {
                  this.callback.onMessage(actionId);
               }
            } else if(actionId != 2503 && actionId != 2501) {
               // 2502 is handled locally by paging the activation popup with a click sound and is
               // never forwarded.
               if(actionId == 2502) {
                  if(this.dialogPanel != null) {
                     SoundManager.getInstance().playClick();
                     this.dialogPanel.nextPage();
                  }
               } else if(actionId != 3401 && actionId != 3402) {
                  if(actionId >= 2702 && actionId <= 2704) {
                     if(this.countdownPanel != null) {
                        this.countdownPanel.release();
                        this.countdownPanel = null;
                     }

                     if(this.callback != null) {
                        this.callback.onMessage(actionId);
                     }
                  } else if(actionId == 2803) {
                     if(this.callback != null) {
                        if(this.selectedIndex < 0) {
                           this.callback.onMessage(2303);
                        } else {
                           if(this.carPanel != null) {
                              this.carPanel.release();
                              this.carPanel = null;
                           }

                           if(this.selectedIndex == 0) {
                              this.showFadeIn(2);
                           } else if(this.selectedIndex == 1) {
                              this.showFadeIn(3);
                           } else if(this.selectedIndex == 2) {
                              this.showFadeIn(5);
                           } else if(this.selectedIndex == 3) {
                              this.callback.onMessage(2315);
                           }
                        }
                     }
                  } else if(actionId == 2201) {
                     if(this.resultPanel != null) {
                        this.resultPanel.release();
                        this.resultPanel = null;
                     }

                     if(this.callback != null) {
                        this.callback.onMessage(2201);
                     }
                  } else if(actionId == 2318 || actionId == 2319 || actionId == 2320 || actionId == 2321 || actionId == 2322 || actionId == 2323) {
                     if(this.resultPanel != null) {
                        this.resultPanel.release();
                        this.resultPanel = null;
                     }

                     if(this.callback != null) {
                        this.callback.onMessage(actionId);
                     }
                  }
               } else if(this.callback != null) {
                  this.callback.onMessage(actionId);
               }
            } else if(this.callback != null) {
               this.callback.onMessage(actionId);
            }
         } else if(this.callback != null) {
            this.callback.onMessage(actionId);
         }
      } else if(this.callback != null) {
         this.callback.onMessage(actionId);
      }
   }

   @Override
	public final void onTouch(TouchPoint point) {
      // Only the first present screen in this order gets the touch, so an open result layer blocks
      // all panels beneath it.
      if(this.resultPanel != null) {
         this.resultPanel.onTouch(point);
      } else if(this.tutorialPanel != null) {
         this.tutorialPanel.onTouch(point);
      } else if(this.countdownPanel != null) {
         this.countdownPanel.onTouch(point);
      } else if(this.garagePanel != null) {
         this.garagePanel.onTouch(point);
      } else if(this.shopPanel != null) {
         this.shopPanel.onTouch(point);
      } else if(this.dialogPanel != null) {
         this.dialogPanel.onTouch(point);
      } else if(this.infoPanel != null) {
         this.infoPanel.onTouch(point);
      } else if(this.raceHud != null) {
         this.raceHud.onTouch(point);
      } else if(this.pausePanel != null) {
         this.pausePanel.onTouch(point);
      } else if(this.carPanel != null) {
         this.carPanel.onTouch(point);
      }

   }

   @Override
	public final void onActionComplete(Action action, Target target) {
      if(target == this.flashEffect) {
         if(action.state == 1) {
            this.showCarSelect(0);
         } else if(action.state == 2) {
            if(this.callback != null) {
               this.callback.onMessage(2309);
            }
         } else if(action.state == 3) {
            if(this.callback != null) {
               this.callback.onMessage(2310);
            }
         } else if(action.state == 4) {
            if(this.callback != null) {
               this.callback.onMessage(2324);
            }
         } else if(action.state == 5) {
            if(this.callback != null) {
               this.callback.onMessage(2311);
            }
         } else if(action.state == 7) {
            this.showCarSelect(2);
         }
      } else if(target == this.devilSprite && action.state == 6) {
         this.showCarSelect(1);
      }

   }

   @Override
	public final void draw2(Canvas canvas, Paint brush) {
      // Later draws cover earlier ones, so the black backdrop is at the bottom and the result
      // layer is on top.
      canvas.drawColor(0, PorterDuff.Mode.CLEAR);
      if(this.fadeBackground != null) {
         this.fadeBackground.draw(canvas, brush);
      }

      if(this.raceHud != null) {
         this.raceHud.draw(canvas, brush);
      }

      if(this.pausePanel != null) {
         this.pausePanel.draw(canvas, brush);
      }

      if(this.garagePanel != null) {
         this.garagePanel.draw(canvas, brush);
      }

      if(this.shopPanel != null) {
         this.shopPanel.draw(canvas, brush);
      }

      if(this.tutorialPanel != null) {
         this.tutorialPanel.draw(canvas, brush);
      }

      if(this.hudOverlay != null) {
         this.hudOverlay.draw(canvas, brush);
      }

      if(this.dialogPanel != null) {
         this.dialogPanel.draw(canvas, brush);
      }

      if(this.countdownPanel != null) {
         this.countdownPanel.draw(canvas, brush);
      }

      if(this.carPanel != null) {
         this.carPanel.draw(canvas, brush);
      }

      if(this.titleBanner != null) {
         this.titleBanner.draw(canvas, brush);
      }

      if(this.devilSprite != null) {
         this.devilSprite.draw(canvas, brush);
      }

      if(this.flashEffect != null) {
         this.flashEffect.draw(canvas, brush);
      }

      if(this.infoPanel != null) {
         this.infoPanel.draw(canvas, brush);
      }

      if(this.resultPanel != null) {
         this.resultPanel.draw(canvas, brush);
      }

   }

   public final void showNotice(String text) {
      this.pausePanel = new LosePopup(this, text);
   }

   /**
    * Any previous layer is released first. step becomes the layer's OK action id, and onEvent
    * closes the layer only for 2201 and 2318 to 2323.
    */
   public final void showResult(String text, int step) {
      if(this.resultPanel != null) {
         this.resultPanel.release();
         this.resultPanel = null;
      }

      this.resultPanel = new CongratLayer(this, text, (byte)0);
      this.resultPanel.setOkActionId(step);
   }

   @Override
	public final void stop() {
      // Advances each present panel. The countdown panel uses tick instead of stop, and the
      // splash, backdrop, banner sprites and flash are not advanced here.
      if(this.resultPanel != null) {
         this.resultPanel.stop();
      }

      if(this.raceHud != null) {
         this.raceHud.stop();
      }

      if(this.pausePanel != null) {
         this.pausePanel.stop();
      }

      if(this.garagePanel != null) {
         this.garagePanel.stop();
      }

      if(this.shopPanel != null) {
         this.shopPanel.stop();
      }

      if(this.dialogPanel != null) {
         this.dialogPanel.stop();
      }

      if(this.countdownPanel != null) {
         this.countdownPanel.tick();
      }

      if(this.carPanel != null) {
         this.carPanel.stop();
      }

      if(this.titleBanner != null) {
         this.titleBanner.stop();
      }

      if(this.tutorialPanel != null) {
         this.tutorialPanel.stop();
      }

      if(this.infoPanel != null) {
         this.infoPanel.stop();
      }

   }

   public final void showActivation(int id) {
      // Pages are turned by action 2502 in onEvent; hideDialog or release removes the popup.
      this.dialogPanel = new ActivationPopup(id, this);
      SoundManager.getInstance().playSound("please_activate");
   }

   @Override
	public final void release() {
      // Each field is nulled after release, so a second call does nothing; selectedIndex and
      // callback are left as they are.
      if(this.raceHud != null) {
         this.raceHud.release();
         this.raceHud = null;
      }

      if(this.pausePanel != null) {
         this.pausePanel.release();
         this.pausePanel = null;
      }

      if(this.resultPanel != null) {
         this.resultPanel.release();
         this.resultPanel = null;
      }

      if(this.garagePanel != null) {
         this.garagePanel.release();
         this.garagePanel = null;
      }

      if(this.shopPanel != null) {
         this.shopPanel.release();
         this.shopPanel = null;
      }

      if(this.hudOverlay != null) {
         this.hudOverlay.release();
         this.hudOverlay = null;
      }

      if(this.dialogPanel != null) {
         this.dialogPanel.release();
         this.dialogPanel = null;
      }

      if(this.countdownPanel != null) {
         this.countdownPanel.release();
         this.countdownPanel = null;
      }

      if(this.carPanel != null) {
         this.carPanel.release();
         this.carPanel = null;
      }

      if(this.fadeBackground != null) {
         this.fadeBackground.release();
         this.fadeBackground = null;
      }

      if(this.titleBanner != null) {
         this.titleBanner.release();
         this.titleBanner = null;
      }

      if(this.flashEffect != null) {
         this.flashEffect.release();
         this.flashEffect = null;
      }

      if(this.devilSprite != null) {
         this.devilSprite.release();
         this.devilSprite = null;
      }

      if(this.tutorialPanel != null) {
         this.tutorialPanel.release();
         this.tutorialPanel = null;
      }

      if(this.infoPanel != null) {
         this.infoPanel.release();
         this.infoPanel = null;
      }

   }

   /**
    * index must be a valid position in LevelManager.eventDialogues. It is stored for the 2803
    * handling in onEvent.
    */
   public final void showCarSelect(int index) {
      // The old dialogue panel is released before selectedIndex changes, so only one car-select
      // dialogue exists at a time.
      if(this.carPanel != null) {
         this.carPanel.release();
         this.carPanel = null;
      }

      this.selectedIndex = index;
      this.carPanel = new PopupStory(this, LevelManager.eventDialogues[index]);
      // The jump button is hidden and the dialogue advances by itself, so it runs to the end and
      // raises the 2803 handled in onEvent.
      this.carPanel.hideJumpButton();
      this.carPanel.enableAutoAdvance();
      this.carPanel.showCurrentLine();
   }

   public final void showTitleBanner() {
      // The previous banner is only detached from its parent before being replaced.
      if(this.titleBanner != null) {
         this.titleBanner.removeFromParent();
         this.titleBanner = null;
      }

      this.titleBanner = new AchievementPopup();
      AchievementPopup banner = this.titleBanner;
      // Positions the banner at x 400, y 80 before its first stage.
      banner.setOffsetX(400.0F);
      banner.setOffsetY(80.0F);
      this.titleBanner.nextStage();
   }

   public final void showFadeIn(int state) {
      // Closes the dialogue that led here so the flash plays over an empty panel slot.
      if(this.carPanel != null) {
         this.carPanel.release();
         this.carPanel = null;
      }

      // The flash sprite is created once and reused; -1 is opaque white, and it stays in place at
      // alpha 0 after each fade.
      if(this.flashEffect == null) {
         this.flashEffect = new TiledSprite(TouchTracker.maxX, TouchTracker.maxY, -1);
      }

      this.flashEffect.setAlpha(0.0F);
      // Fade in, hold, fade out; the first step reports the given state when done
      Tween[] tweens = new Tween[]{new AlphaTo(0.3F, 1.0F), new Delay(0.3F), new AlphaTo(0.3F, 0.0F)};
      // The listener sits on the fade-in step, so the state is reported when the screen is fully
      // white, before the hold and fade-out.
      tweens[0].state = state;
      tweens[0].setListener(this);
      // For state 3 the fade-out is also tagged 4, so 2310 is sent at full white and 2324 about
      // 0.6 later when the flash has cleared.
      if(state == 3) {
         tweens[2].state = 4;
         tweens[2].setListener(this);
      }

      Sequence sequence = new Sequence(tweens);
      this.flashEffect.register(sequence);
   }

   public final void showGarage() {
      // The garage popup gets this controller as its listener; action 2601 closes it.
      this.garagePanel = new ShopPopup(this, 2);
   }

   public final void showShop() {
      this.shopPanel = new ParcelCarsPopup(this);
   }

   public final void hideHud() {
      if(this.hudOverlay != null) {
         this.hudOverlay.release();
         this.hudOverlay = null;
      }

   }

   public final void hideDialog() {
      if(this.dialogPanel != null) {
         this.dialogPanel.release();
         this.dialogPanel = null;
      }

   }

   public final void showInfo() {
      this.infoPanel = new GoldGameOnceAgainPopup(this);
   }

   public final void hideInfo() {
      if(this.infoPanel != null) {
         this.infoPanel.release();
         this.infoPanel = null;
      }

   }

   public final void showTutorial() {
      // The purchase popup opens only if the VIP pack is not owned and none is already showing.
      if(!PlayerProfile.getInstance().purchaseVipPack && this.tutorialPanel == null) {
         this.tutorialPanel = new PopupPurchase(this);
      }

   }

   public final void startSpeedPanel() {
      // Needs raceHud to exist, so showWin must have been called first.
      this.raceHud.upgradeMultiplier();
   }

   public final void hideTutorial() {
      if(this.tutorialPanel != null) {
         this.tutorialPanel.release();
         this.tutorialPanel = null;
      }

   }

   public final void hideShop() {
      if(this.shopPanel != null) {
         this.shopPanel.release();
         this.shopPanel = null;
      }

   }

   /**
    * The win popup is closed before the dialogue replaces it. selectedIndex is not changed here,
    * so a later 2803 uses whatever showCarSelect last stored.
    */
   public final void showCarPanel() {
      if(this.raceHud != null) {
         this.raceHud.release();
         this.raceHud = null;
      }

      // levelProgress is used as 1-based. Progress 1 selects postRaceDialogues[0].
      int level = PlayerProfile.getInstance().levelProgress;
      this.carPanel = new PopupStory(this, LevelManager.postRaceDialogues[level - 1]);
      this.carPanel.enableAutoAdvance();
      this.carPanel.showCurrentLine();
   }

   public final void showFlash() {
      // Opaque black full-area backdrop drawn first in draw2, under every other screen.
      this.fadeBackground = new TiledSprite(TouchTracker.maxX, TouchTracker.maxY, -16777216);
   }

   public final boolean isCarPanelShowing() {
      return this.carPanel != null;
   }

   public final void showDevil() {
      // The sprite is centred at x 400, y 240 and starts fully transparent.
      this.devilSprite = new Sprite("MainMenu/devil.png");
      Sprite sprite = this.devilSprite;
      sprite.setOffsetX(400.0F);
      sprite.setOffsetY(240.0F);
      this.devilSprite.setAlpha(0.0F);
      Tween[] tweens = new Tween[]{new AlphaTo(0.3F, 1.0F), new Delay(1.0F), new AlphaTo(0.3F, 0.0F)};
      Sequence sequence = new Sequence(tweens);
      // The listener is on the whole Sequence rather than on one tween, so state 6 is reported
      // after fade-in, the 1.0 hold and fade-out, and onActionComplete then opens car-select
      // dialogue 1.
      sequence.setListener(this);
      sequence.state = 6;
      this.devilSprite.register(sequence);
   }
}

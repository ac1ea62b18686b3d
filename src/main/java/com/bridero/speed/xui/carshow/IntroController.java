/*
 * Plays the prologue as a chain of PopupStory panels under one root Sprite, moving to the next
 * dialogue on each 2803 action event and reporting progress codes to the MessageListener. start
 * must run before onEvent, onTouch, draw2, stop, release or restart, because it builds the root
 * sprite, the ButtonGroup and the SplashView those methods use. While the SplashView is present,
 * onTouch and stop do nothing. restart drops it and shows the first dialogue; from then on stop
 * ticks the buttons and the visible panel and fires any pending TimedEntry once its delay has
 * passed.
 */
package com.bridero.speed.xui.carshow;

import app.effect.Sprite;
import app.effect.TiledSprite;
import app.ui.ButtonGroup;
import app.ui.EventListener;
import app.ui.TouchEvent;
import app.ui.TouchPoint;
import app.ui.TouchTracker;
import app.view.Renderable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;

import com.bridero.speed.achievement.LevelManager;
import com.bridero.speed.xui.core.MessageListener;
import com.bridero.speed.xui.core.TimedEntry;
import com.bridero.speed.xui.popup.PopupStory;
import com.bridero.speed.xui.popup.SplashView;

/**
 * Plays LevelManager.prologueDialogues one entry at a time. Input and timers stay inactive while the
 * splash panel exists.
 */
public final class IntroController implements Renderable, EventListener {
   private SplashView panel;
   private Sprite sprite;
   private ButtonGroup sequence;
   private TiledSprite flash;
   private PopupStory npcPanel;
   private TimedEntry pendingTimer;
   private MessageListener listener;
   /**
    * Starts at -1 so the first showNextNpc increment selects dialogue 0.
    */
   private int npcIndex;
   /**
    * Cleared by the first 2803 event, so the flash and the 1605 message happen once per instance.
    */
   private boolean firstRun;

   public IntroController(MessageListener messageListener) {
      this.listener = messageListener;
      this.npcIndex = -1;
      this.firstRun = true;
   }

   /**
    * Releases the current panel before advancing the index. Once the index passes the last
    * dialogue no panel is created and npcPanel stays null, so later calls only keep raising the
    * index.
    */
   private void showNextNpc() {
      if(this.npcPanel != null) {
         this.npcPanel.removeFromParent();
         this.npcPanel.release();
         this.npcPanel = null;
      }

      ++this.npcIndex;
      if(this.npcIndex < LevelManager.prologueDialogues.length) {
         this.npcPanel = new PopupStory(this, LevelManager.prologueDialogues[this.npcIndex]);
         this.sprite.addChild(this.npcPanel);
         // Without a listener no code is sent and no timer is set, so every entry shows its line
         // at once.
         if(this.listener != null) {
            // The last four entries send 1616 to 1619. With 10 dialogues these are indices 6, 7, 8
            // and 9. Entries 6 and 7 defer their showCurrentLine by 2000 and 3000 ms through
            // pendingTimer. Entry 9 never gets it, and 1601 follows 3000 ms later.
            if(this.npcIndex == LevelManager.prologueDialogues.length - 4) {
               this.listener.onMessage(1616);
               this.pendingTimer = new TimedEntry("ONENPCSHOWANDSPEED", 2000L);
            } else if(this.npcIndex == LevelManager.prologueDialogues.length - 3) {
               this.listener.onMessage(1617);
               this.pendingTimer = new TimedEntry("MORENPCSHOWANDSPEED", 3000L);
            } else {
               if(this.npcIndex == LevelManager.prologueDialogues.length - 2) {
                  this.listener.onMessage(1618);
               } else if(this.npcIndex == LevelManager.prologueDialogues.length - 1) {
                  this.listener.onMessage(1619);
                  this.pendingTimer = new TimedEntry("GONEXT", 3000L);
                  return;
               }

               // Entries before the last four and the one sending 1618 show their line
               // immediately.
               this.npcPanel.showCurrentLine();
            }
         } else {
            this.npcPanel.showCurrentLine();
         }
      }

   }

   @Override
	public final void start() {
      this.sprite = new Sprite();
      Sprite spriteNode = this.sprite;
      spriteNode.setOffsetX(0.0F);
      spriteNode.setOffsetY(0.0F);
      this.sequence = new ButtonGroup();
      this.panel = new SplashView();
      // -16777216 is opaque black as an Android ARGB color, sized to the full touch area.
      this.flash = new TiledSprite(TouchTracker.maxX, TouchTracker.maxY, -16777216);
      this.sprite.addChild(this.flash);
   }

   public final void setSplashProgress(int progress) {
      if(this.panel != null) {
         this.panel.setProgress(progress);
      }

   }

   @Override
	public final void onEvent(TouchEvent event) {
      int actionId = event.getActionId();
      // Every 2803 moves on one dialogue; only the first also stops the flash looping and sends
      // 1605.
      if(actionId == 2803) {
         if(this.firstRun) {
            this.firstRun = false;
            this.flash.setLooping(false);
            if(this.listener != null) {
               this.listener.onMessage(1605);
            }
         }

         this.showNextNpc();
      } else if(actionId == 2804 && this.listener != null) {
         this.listener.onMessage(2804);
      }

   }

   @Override
	public final void onTouch(TouchPoint point) {
      if(this.panel == null) {
         this.sequence.dispatchTouch(point);
         if(this.npcPanel != null && this.npcPanel.isVisible()) {
            this.npcPanel.onTouch(point);
         }
      }

   }

   @Override
	public final void draw2(Canvas canvas, Paint paint) {
      // Clears the canvas to transparent, then draws the splash after the sprite tree so it covers
      // the dialogue.
      canvas.drawColor(0, PorterDuff.Mode.CLEAR);
      this.sprite.draw(canvas, paint);
      if(this.panel != null) {
         this.panel.draw(canvas, paint);
      }

   }

   @Override
	public final void stop() {
      // Nothing advances while the splash exists, so a timer set before restart waits until the
      // splash is dropped.
      if(this.panel == null) {
         this.sequence.tickAll();
         if(this.npcPanel != null && this.npcPanel.isVisible()) {
            this.npcPanel.stop();
         }

         if(this.pendingTimer != null) {
            TimedEntry timer = this.pendingTimer;
            // Run the pending step once its delay has elapsed
            if((System.currentTimeMillis() - timer.startTime > timer.durationMs ? 1 : 0) != 0) {
               if(this.pendingTimer.name == "ONENPCSHOWANDSPEED") {
                  this.pendingTimer = null;
                  this.npcPanel.showCurrentLine();
               } else if(this.pendingTimer.name == "MORENPCSHOWANDSPEED") {
                  this.pendingTimer = null;
                  this.npcPanel.showCurrentLine();
               } else if(this.pendingTimer.name == "GONEXT") {
                  this.pendingTimer = null;
                  if(this.listener != null) {
                     this.listener.onMessage(1601);
                     return;
                  }
               }
            }
         }
      }

   }

   @Override
	public final void release() {
      if(this.panel != null) {
         this.panel.release();
         this.panel = null;
      }

      // sequence and sprite are dereferenced unconditionally, so release requires start to have
      // run.
      this.sequence.disposeAll();
      this.sprite.release();
   }

   /**
    * Dropping the splash enables input and timers, and the following showNextNpc shows dialogue 0
    * on the first call.
    */
   public final void restart() {
      if(this.panel != null) {
         this.panel.release();
         this.panel = null;
      }

      this.showNextNpc();
   }
}

/*
 * Dispatches main-menu messages by their what value. 9999 starts background loading. Otherwise the
 * first flag bit found set, tested in the order 0x01000000, 0x02000000, 0x04000000, 0x08000000,
 * 0x10000000, picks the branch. Splash progress, sound names and music names arrive in msg.obj,
 * while button ids under 0x08000000 do most of the work: they read and save the shared
 * PlayerProfile singleton and call back into MainMenuScreen or the current MainMenuLayer. Daily
 * rewards come from GameTables.TRIGGER_VALUES, driven by a claim counter kept in the profile.
 */
package com.raldador.race_mm2.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import com.bridero.speed.achievement.GameTables;
import com.bridero.speed.achievement.PlayerProfile;
import com.bridero.speed.callbacks.ActionReporter;
import com.bridero.speed.callbacks.AppUtils;
import com.bridero.speed.callbacks.MusicManager;
import com.bridero.speed.callbacks.SoundManager;
import com.bridero.speed.xui.carshow.MainMenuLayer;

final class MainMenuHandler extends Handler
{
	final MainMenuScreen screen;

	MainMenuHandler(MainMenuScreen mainmenuscreen)
	{
		this(mainmenuscreen, (byte)0);
	}

	private MainMenuHandler(MainMenuScreen mainmenuscreen, byte unused)
	{
		screen = mainmenuscreen;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		// Matched exactly, before the flag tests; 9999 has none of the tested flag bits set.
		if(msg.what == 9999)
		{
			(new MainMenuLoadTask(screen)).execute(new Void[0]);
		} else
		if((msg.what & 0x01000000) == 0x01000000)
		{
			// Subtracting the flag leaves the sub-id. A percentage of 0 or less sets a 990 ms
			// frame delay before the progress is set.
			switch(msg.what - 0x01000000)
			{
			case 7:
				// msg.obj must hold an Integer, or the unboxing cast throws.
				int percentage = (Integer)msg.obj;
				if(percentage <= 0)
					screen.gameView.getRenderThread().setFrameDelay(990);
				((MainMenuLayer)screen.gameView.getRenderThread().getCurrentScreen()).setSplashProgress(percentage);
				break;
			}
		} else
		if((msg.what & 0x02000000) == 0x02000000)
		{
			String soundName = (String)msg.obj;
			SoundManager.getInstance().playSound(soundName);
		} else
		if((msg.what & 0x04000000) == 0x04000000)
		{
			String name = (String)msg.obj;
			// Only the name "none", in any letter case, has an effect: it pauses music; other
			// names are ignored.
			if(name.equalsIgnoreCase("none"))
				MusicManager.pause();
		} else
		if((msg.what & 0x08000000) == 0x08000000)
		{
			// For example, 0x08000000 + 1510 yields 1510. Every id except 1506 plays the click
			// first, including ids that no branch below handles.
			int what = msg.what - 0x08000000;
			if(what != 1506)
				SoundManager.getInstance().playClick();
			if(what == 1501)
			{
				((MainMenuLayer)screen.gameView.getRenderThread().getCurrentScreen()).playEntrance();
			} else
			if(what == 1510)
			{
				PlayerProfile profile = PlayerProfile.getInstance();
				// With openingStory set the player goes straight to car selection with the "show"
				// parameter; otherwise the intro comes first.
				if(profile.openingStory)
					screen.openSelectCar("show");
				else
					screen.openIntro();
			} else
			if(what == 1511)
			{
				PlayerProfile profile = PlayerProfile.getInstance();
				// Stage 1 blocks the quick race with a toast, stage 2 allows it without tickets,
				// and any other stage needs a gold-game ticket.
				if(profile.isActivationStage1())
				{
					AppUtils.showToast("\u7b2c1\u5173\u540e\u5f00\u542f");
				} else
				{
					if(profile.isActivationStage2())
					{
						screen.startQuickRace();
					} else
					{
						Date date = new Date();
						long day = date.getTime();
						// When at least one day has passed since goldgameDate, the ticket count is
						// set back to 1, not added to, and saved.
						if(AppUtils.daysBetween(profile.goldgameDate, day) > 0)
						{
							profile.goldgameTickets = 1;
							profile.saveGoldgame(null);
						}
						if(profile.goldgameTickets > 0)
						{
							screen.startQuickRace();
						} else
						{
							((MainMenuLayer)screen.gameView.getRenderThread().getCurrentScreen()).showMenuPanel();
						}
					}
				}
			} else
			if(what == 1512)
			{
				// A levelProgress of 0 or less keeps achievements locked behind the same toast the
				// quick race uses.
				if(PlayerProfile.getInstance().levelProgress <= 0)
					AppUtils.showToast("\u7b2c1\u5173\u540e\u5f00\u542f");
				else
					screen.openAchievements();
			} else
			if(what == 1502)
			{
				screen.showExitDialog();
			} else
			if(what == 1503)
			{
				PlayerProfile.getInstance().music = false;
				PlayerProfile.getInstance().sound = false;
				PlayerProfile.getInstance().saveSettings(null);
				// The settings are saved either way; music is paused only while the screen is
				// active.
				if(screen.active)
					MusicManager.pause();
			} else
			if(what == 1504)
			{
				PlayerProfile.getInstance().music = true;
				PlayerProfile.getInstance().sound = true;
				PlayerProfile.getInstance().saveSettings(null);
				MusicManager.restartMusic();
			} else
			if(what == 1505)
			{
				screen.openIntro();
			} else
			if(what == 2101)
			{
				PlayerProfile profile = PlayerProfile.getInstance();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
				Calendar calendar = Calendar.getInstance();
				// Record today's date
				profile.systemDate = Long.parseLong(sdf.format(calendar.getTime()));
				int gold = 0, gas = 0, missile = 0, lightning = 0;
                // Each claim uses the row indexed by dailyRewards until the last row is reached.
                // With five rows, claims 0 to 3 use rows 0 to 3, and every later claim uses row 4.
                if (profile.dailyRewards < GameTables.TRIGGER_VALUES.length-1) {
                    gold = Math.round(GameTables.TRIGGER_VALUES[profile.dailyRewards][0]);
                    gas = Math.round(GameTables.TRIGGER_VALUES[profile.dailyRewards][1]);
                    missile = Math.round(GameTables.TRIGGER_VALUES[profile.dailyRewards][2]);
                    lightning = Math.round(GameTables.TRIGGER_VALUES[profile.dailyRewards][3]);
                } else{
                    // The last row gives its gold amount and treats its other three columns as
                    // weights, granting exactly one gas, missile or lightning.
                    int tableIndex = GameTables.TRIGGER_VALUES.length-1;
                    gold = Math.round(GameTables.TRIGGER_VALUES[tableIndex][0]);
                    
                    float weights[] = new float[3];
                    weights[0] = GameTables.TRIGGER_VALUES[tableIndex][1];
                    weights[1] = GameTables.TRIGGER_VALUES[tableIndex][2];
                    weights[2] = GameTables.TRIGGER_VALUES[tableIndex][3];
                    int rewardIndex = AppUtils.pickWeightedIndex(weights);
                    if (rewardIndex == 0)
                        gas = 1;
                    else if (rewardIndex == 1)
                        missile = 1;
                    else
                        lightning = 1;
                }
                // Incremented after the row is read, so the next claim moves on. reportDailyAward
                // receives the new count, which is 1 after the first claim.
                profile.dailyRewards++;

                profile.addGold(gold);
                profile.addGas(gas);
                profile.addMissile(missile);
                profile.addLightning(lightning);
				profile.saveProfile();

                // A line is added only for each nonzero amount, then the fixed closing line, so
                // the tip lists just what was granted.
                String l = "";
                if (gold > 0)
                    l += String.format("获得%d金币\n", gold);
                if (gas > 0)
                    l += String.format("获得%d个%s\n", gas, "极速飞驰");
                if (missile > 0)
                    l += String.format("获得%d个%s\n", missile, "爆裂飞弹");
                if (lightning > 0)
                    l += String.format("获得%d个%s\n", lightning, "雷霆万击");
                l += "每天登陆游戏都可以领取奖励！";
				ActionReporter.getInstance().reportDailyAward(profile.dailyRewards);
				SoundManager.getInstance().playSound("purchase_success");
				SoundManager.getInstance().playSound("game_congratulation");
				MainMenuLayer li = (MainMenuLayer) screen.gameView.getRenderThread().getCurrentScreen();
				// Any open sub-dialog is closed before the tip appears.
				li.closeSubDialog();
                li.showTip(l);
			} else
			if(what == 3301)
			{
				// When hasFlag4 is true the reward is granted without a purchase; otherwise a
				// purchase is requested.
				if(PlayerProfile.hasFlag4())
					screen.grantPurchaseReward();
				else
					screen.requestPurchase();
			} else
			if(what == 3302)
			{
				screen.hideMenuPanel();
			} else
			if(what == 1506)
			{
				screen.scheduleTick();
			} else
			if(what == 1509)
			{
				// Opens a fixed web address in a viewer through ACTION_VIEW.
				Uri uri = Uri.parse("http://wapgame.189.cn");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				screen.startActivity(intent);
			} else
			if(what == 1513)
				screen.startQuickRace();
		}
		else if((msg.what & 0x10000000) == 0x10000000)
		{
			// Only sub-id 1000 is handled: touches are marked consumed before the daily reward
			// check runs.
			int i = msg.what - 0x10000000;
			if(i == 1000)
			{
				screen.gameView.setTouchConsumed(true);
				screen.checkDailyReward();
			}
		}
	}
}

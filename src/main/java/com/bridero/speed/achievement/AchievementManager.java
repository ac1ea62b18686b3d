/*
 * Tracks lifetime racing stats and achievement levels, and turns the raw counters into per-track
 * progress. loadFromPrefs reads every counter, builds the nine AchievementCategory entries and the
 * eight AchievementStat snapshots, and must run before any method that touches categories or
 * stats. Game code then calls the timer and increment methods, which change one field and persist
 * it, while claimed levels change only through the incrementCount methods. syncCategories copies
 * the fields back into the categories, and the level-counting methods call it first so they see
 * current progress.
 */
package com.bridero.speed.achievement;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.bridero.speed.callbacks.AppUtils;

/**
 * Singleton that keeps the player's lifetime stats and claimed achievement levels in the default
 * SharedPreferences. Each setter and increment writes its key at once with commit(), which blocks
 * until the write finishes. AppUtils.getActivity() must return a usable context whenever any of
 * these methods runs.
 */
public final class AchievementManager {
	/**
	 * Start of the running play interval in epoch milliseconds; 0 means no interval is running,
	 * which stopTimer checks before adding time.
	 */
	public long timeStarted = 0;
	
	//持久的数据
	private String name;
	private int rank;
	/**
	 * Total play time in whole seconds, accumulated by stopTimer; the time thresholds use the same
	 * unit, so 600 is ten minutes.
	 */
	private int timeConsume;
	private int completeCompetition;
	private int winCompetition;
	private String winRate;
	private int breakRecord;
	/**
	 * Lifetime gold earned, summed by addAccumulateGold; the score and the gold stat use it
	 * divided by 10000.
	 */
	private int accumulateGold;
	private int ownCar;
	private int upgradeCar;
	private int usedItem;
	/**
	 * Used as a counter, not a flag: incrementActivation adds 1 on each call, and the single
	 * threshold of 1 is met by any value of 1 or more.
	 */
	private int isActivation;
	private int isPurchaseInitial;
	/**
	 * Highest number of reached levels recorded so far; refreshAchievementCount only ever raises
	 * it.
	 */
	private int achievementCount;
	
	//成就的已达成数据，只是用于统计成就的最高级别和应得的奖励而已
	private int countTimeConsume;
	private int countCompleteCompetition;
	private int countBreakRecord;
	private int countAccumulateGold;
	private int countOwnCar;
	private int countUpgradeCar;
	private int countUsedItem;
	private int countIsActivation;
	private int countIsPurchaseInitial;
	
	/**
	 * Thresholds must stay ascending, since the level-counting loops stop at the first threshold
	 * above progress. Names, thresholds and reward rows share indexes, and element 1 of a reward
	 * row is the points getTotalScore adds once that level is claimed.
	 */
	public static final int[] timeConsumeThresholds={600,3600,7200,18000,36000};
	public static final String[] timeConsumeNames={"游戏10分钟","游戏60分钟","游戏120分钟","游戏300分钟","游戏600分钟"};
	public static final int[][] timeConsumeRewards={{100000,10},{100000,10},{100000,10},{100000,10},{100000,10}};
	
	public static final int[] winCompetitionThresholds={10,20,50,100,200};
	public static final String[] winCompetitionNames={"胜利10场","胜利20场","胜利50场","胜利100场","胜利200场"};
	public static final int[][] winCompetitionRewards={{100000,10},{100000,10},{100000,10},{100000,10},{100000,10}};

	public static final int[] breakRecordThresholds={10,20,50,100,200};
	public static final String[] breakRecordNames={"打破记录10次","打破记录20次","打破记录50次","打破记录100次","打破记录200次"};
	public static final int[][] breakRecordRewards={{100000,10},{100000,10},{100000,10},{100000,10},{100000,10}};

	/**
	 * Counts raw gold units, so the first level needs one million gold added through
	 * addAccumulateGold.
	 */
	public static final int[] accumulateGoldThresholds={1000000,2000000,5000000,10000000,20000000};
	public static final String[] accumulateGoldNames={"获得金币100万","获得金币200万","获得金币500万","获得金币1000万","获得金币2000万"};
	public static final int[][] accumulateGoldRewards={{100000,10},{100000,10},{100000,50},{100000,100},{100000,200}};
	
	/**
	 * ownCar defaults to 1, so the first level needs just one car beyond the starting one.
	 */
	public static final int[] ownCarCounts={2,3,4,5,7};
	public static final String[] ownCarNames={"获得赛车达2辆","获得赛车达3辆","获得赛车达4辆","获得赛车达5辆","获得赛车达7辆"};
	public static final int[][] ownCarRewards={{100000,100},{100000,100},{100000,100},{100000,200},{100000,200}};

	public static final int[] upgradeCarCounts={1,2,3,5,7};
	public static final String[] upgradeCarNames={"改装赛车达1辆","改装赛车达2辆","改装赛车达3辆","改装赛车达5辆","改装赛车达7辆"};
	public static final int[][] upgradeCarRewards={{100000,100},{100000,100},{100000,100},{100000,200},{100000,200}};

	public static final int[] usedItemCounts={10,50,100,200,500};
	public static final String[] usedItemNames={"使用道具达10次","使用道具达50次","使用道具达100次","使用道具达200次","使用道具达500次"};
	public static final int[][] usedItemRewards={{100000,10},{100000,20},{100000,200},{100000,400},{100000,1000}};
	
	/**
	 * Single-level tracks with one threshold of 1, so progress of 1 reaches the only level.
	 */
	public static final int[] activationCounts={1};
	public static final String[] activationNames={"激活游戏"};
	public static final int[][] activationRewards={{100000,100}};
	
	public static final int[] purchaseInitialCounts={1};
	public static final String[] purchaseInitialNames={"首次充值"};
	public static final int[][] purchaseInitialRewards={{100000,100}};
	
	/**
	 * Filled only by loadFromPrefs in a fixed order: 0 time, 1 races, 2 records, 3 gold, 4 cars
	 * owned, 5 cars upgraded, 6 items, 7 activation, 8 first purchase.
	 */
	public AchievementCategory[] categories = new AchievementCategory[9];
	
	/**
	 * Snapshots rebuilt by initStats; the increment methods do not update them, so they show
	 * values as of the last loadFromPrefs.
	 */
	public AchievementStat[] stats = new AchievementStat[8];
	
	//单例模式
	private static AchievementManager instance = null;
	private AchievementManager(){}
	/**
	 * Creates the single instance on the first call; every later call returns that same object.
	 */
	public static AchievementManager getInstance()
    {
        if (instance == null)
        {
            instance = new AchievementManager();
        }
        return instance;
    }
	
	
	/**
	 * Reads every counter with fresh-install defaults, then rebuilds categories and stats from
	 * them. A second call replaces the category and stat objects, so any obtained earlier keep
	 * their old values.
	 */
	public final void loadFromPrefs() {
		 SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppUtils.getActivity());
		 name = sharedPreferences.getString("name", "");
		 rank = sharedPreferences.getInt("rank", 0);
		 timeConsume = sharedPreferences.getInt("time_consume", 0);
		 completeCompetition = sharedPreferences.getInt("complete_competition", 0);
		 winCompetition = sharedPreferences.getInt("win_competition", 0);
		 winRate = sharedPreferences.getString("win_rate", null);
		 breakRecord = sharedPreferences.getInt("break_record", 0);
		 accumulateGold = sharedPreferences.getInt("accumulate_gold", 0);
		 // Defaults to 1 rather than 0, so a new player counts as already owning one car.
		 ownCar = sharedPreferences.getInt("own_car", 1);
		 upgradeCar = sharedPreferences.getInt("upgrade_car", 0);
		 usedItem = sharedPreferences.getInt("used_item", 0);
		 isActivation= sharedPreferences.getInt("is_activation", 0);
		 isPurchaseInitial= sharedPreferences.getInt("is_purchase_initial", 0);
		 
		 // The key is spelled achievenment_count here and in setAchievementCount; both must match
		 // or the stored count is not read back.
		 achievementCount=sharedPreferences.getInt("achievenment_count", 0);
		 
		 countTimeConsume= sharedPreferences.getInt("count_time_consume", 0);
		 countCompleteCompetition= sharedPreferences.getInt("count_complete_competition", 0);
		 countBreakRecord = sharedPreferences.getInt("count_break_record", 0);
		 countAccumulateGold = sharedPreferences.getInt("count_accumulate_gold", 0);
		 countOwnCar = sharedPreferences.getInt("count_own_car", 0);
		 countUpgradeCar = sharedPreferences.getInt("count_upgrade_car", 0);
		 countUsedItem = sharedPreferences.getInt("count_used_item", 0);
		 countIsActivation = sharedPreferences.getInt("count_is_activation", 0);
		 countIsPurchaseInitial = sharedPreferences.getInt("count_is_purchase_initial", 0);
		 
		 
		 //timeconsume
		 categories[0]=new AchievementCategory(this,timeConsume,timeConsumeThresholds,timeConsumeNames,timeConsumeRewards,countTimeConsume,"achieve/honour0.png");
		 //赢得比赛
		 categories[1]=new AchievementCategory(this,completeCompetition,winCompetitionThresholds,winCompetitionNames,winCompetitionRewards,countCompleteCompetition,"achieve/honour1.png");
		//打破记录
		 categories[2]=new AchievementCategory(this,breakRecord,breakRecordThresholds,breakRecordNames,breakRecordRewards,countBreakRecord,"achieve/honour2.png");
		 //获得金币
		 categories[3]=new AchievementCategory(this,accumulateGold,accumulateGoldThresholds,accumulateGoldNames,accumulateGoldRewards,countAccumulateGold,"achieve/honour3.png");
		 categories[4]=new AchievementCategory(this,ownCar,ownCarCounts,ownCarNames,ownCarRewards,countOwnCar,"achieve/honour4.png");
		 //拥有改装车
		 categories[5]=new AchievementCategory(this,upgradeCar,upgradeCarCounts,upgradeCarNames,upgradeCarRewards,countUpgradeCar,"achieve/honour5.png");
		//使用道具
		 categories[6]=new AchievementCategory(this,usedItem,usedItemCounts,usedItemNames,usedItemRewards,countUsedItem,"achieve/honour6.png");
		 categories[7]=new AchievementCategory(this,isActivation,activationCounts,activationNames,activationRewards,countIsActivation,"achieve/honour7.png");
		 categories[8]=new AchievementCategory(this,isPurchaseInitial,purchaseInitialCounts,purchaseInitialNames,purchaseInitialRewards,countIsPurchaseInitial,"achieve/honour8.png");
			 
		 // Stats are built from the fields just read, so this must come after the reads above.
		 initStats();
	}

	public final int getRank()
	{
	    return rank;
	}
	
	public final void setRank(int inRank)
	{
	    rank = inRank;
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppUtils.getActivity());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("rank", rank);
		editor.commit();
	}
	
	public final String getName()
	{
	    return name;
	}
	
	public final void setName(String inName)
	{
	    name = inName;
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppUtils.getActivity());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("name", name);
		editor.commit();
	}
	
	/**
	 * Score = minutes played + races completed + gold/10000 + cars owned + cars upgraded + items
	 * used, plus reward[1] of every claimed level of categories 0..7. Levels are read as last
	 * synced. Example: 3600 s gives 60 points; usedItem level 3 adds 10+20+200=230.
	 */
	public final int getTotalScore()
	{
		// Integer division drops remainders: 3599 seconds gives 59 points and 19999 gold gives 1.
		int totalScore = timeConsume/60+completeCompetition+accumulateGold/10000+ownCar+upgradeCar+usedItem;
		for(int i=0;i<categories.length-1;i++){
			for(int j=0;j<categories[i].level;j++){
				totalScore+=categories[i].rewards[j][1];
			}
		}
	    return totalScore;
	}
	
	public final int getAchievementCount()
	{
	    return achievementCount;
	}
	
	public final void setAchievementCount(int inAchievementCount)
	{
	    achievementCount = inAchievementCount;
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppUtils.getActivity());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("achievenment_count", achievementCount);
		editor.commit();
	}

	/**
	 * Returns how many reached levels are not yet claimed, summed over all nine tracks: for each
	 * track it counts thresholds at or below progress and subtracts the claimed level.
	 */
	public final int getPendingLevelCount()
	{
		syncCategories();
		int res = 0;
		for(int i=0; i<(categories.length); i++){
			int count=0;
			int j=0;
			// Walks the ascending thresholds until one exceeds progress, so j ends as the number
			// reached, or the full length when progress passes them all. Example: usedItem 120
			// against 10,50,100,200,500 stops at j=3; with level 1 the track adds 2.
			while(j<categories[i].thresholds.length){
				if(categories[i].progress<categories[i].thresholds[j]){
					break;
				}else if(j==categories[i].thresholds.length-1){
					//当从0开始的范围已经非常大，超过了thresholds之后，就没有继续循环的必要了，可以直接赋值。
					count=categories[i].thresholds.length;
				}
				j++;
			}
			// When every threshold is passed, j already equals the thresholds length, so this
			// gives the same value as the branch inside the loop.
			count=j;
			// A track whose claimed level exceeds its reached count lowers the total.
			res+=(count-categories[i].level);
		}
	    return res;
	}

	/**
	 * Returns the stored category object; its progress and level stay as they were until
	 * syncCategories runs.
	 */
	public final AchievementCategory getCategory(final int index)
	{
	    return categories[index];
	}
	
	/**
	 * Same threshold walk as getPendingLevelCount, but sums reached levels without subtracting
	 * claims; for example 700 seconds played reaches one time level.
	 */
	public final int getReachedLevelCount()
	{
		syncCategories();
		int res = 0;
		for(int i=0; i<(categories.length); i++){
			int count=0;
			int j=0;
			while(j<categories[i].thresholds.length){
				if(categories[i].progress<categories[i].thresholds[j]){
					break;
				}else if(j==categories[i].thresholds.length-1){
					//当从0开始的范围已经非常大，超过了thresholds之后，就没有继续循环的必要了，可以直接赋值。
					count=categories[i].thresholds.length;
				}
				j++;
			}
			count=j;
			res+=count;
		}
	    return res;
	}
	
	/**
	 * Index 0 to 7 in initStats order; the slots are null before loadFromPrefs runs.
	 */
	public final AchievementStat getStat(final int index)
	{
	    return stats[index];
	}
	
	/**
	 * A negative amount lowers the total; the new sum is committed on every call.
	 */
	public final void addAccumulateGold(int money)
	{
		accumulateGold+=money;
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppUtils.getActivity());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("accumulate_gold", accumulateGold);
		editor.commit();
	    Log.v("count", "accumulateGold:"+accumulateGold);
	}
	
	/**
	 * Copies the nine progress fields and claimed counts into categories in loadFromPrefs index
	 * order; needed after any increment, because the categories hold copied ints.
	 */
	public final void syncCategories(){
		categories[0].progress=timeConsume;
		categories[0].level=countTimeConsume;
		categories[1].progress=completeCompetition;
		categories[1].level=countCompleteCompetition;
		categories[2].progress=breakRecord;
		categories[2].level=countBreakRecord;
		categories[3].progress=accumulateGold;
		categories[3].level=countAccumulateGold;
		categories[4].progress=ownCar;
		categories[4].level=countOwnCar;
		categories[5].progress=upgradeCar;
		categories[5].level=countUpgradeCar;
		categories[6].progress=usedItem;
		categories[6].level=countUsedItem;
		categories[7].progress=isActivation;
		categories[7].level=countIsActivation;
		categories[8].progress=isPurchaseInitial;
		categories[8].level=countIsPurchaseInitial;
	}
	
	/**
	 * Builds display values: play minutes, races completed, win percent, records broken, gold in
	 * units of 10000, cars owned, cars upgraded and items used.
	 */
	public final void initStats()
	{
		stats[0] = new AchievementStat(this, timeConsume / 60);
		stats[1] = new AchievementStat(this, completeCompetition);
		int realWinRate = 0;
		// Skips the division when no race is completed; otherwise the percent uses integer
		// division, so 7 wins of 20 races gives 35.
		if (completeCompetition!= 0)
		     realWinRate = winCompetition * 100/ completeCompetition;
		stats[2] = new AchievementStat(this, realWinRate);
		stats[3] = new AchievementStat(this, breakRecord);
		stats[4] = new AchievementStat(this, accumulateGold / 10000);
		stats[5] = new AchievementStat(this, ownCar);
		stats[6] = new AchievementStat(this, upgradeCar);
		stats[7] = new AchievementStat(this, usedItem);
	}

	/**
	 * A second call before stopTimer restarts the interval, so time since the earlier call is not
	 * counted.
	 */
	public final void startTimer()
	{
		timeStarted = System.currentTimeMillis();
		Log.v("timeConsume","begin"+timeConsume);
	}
	
	public final void stopTimer()
	{
		if (timeStarted != 0)
	    {
	        // Only whole seconds are added: 2500 ms adds 2, and the remaining 500 ms is dropped.
	        long timeElapsed = (System.currentTimeMillis() - timeStarted);
	        timeConsume += (int)(timeElapsed / 1000);
	        Log.v("timeConsume","end"+timeConsume);
	        // Reset so a repeated stopTimer adds nothing until startTimer runs again.
	        timeStarted = 0;
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppUtils.getActivity());
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt("time_consume", timeConsume);
			editor.commit();
	    }
	}
	
	/**
	 * Feeds the progress of category 1, the races stat and the win-rate denominator.
	 */
	public final void incrementCompleteCompetition()
	{
	    completeCompetition++;
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppUtils.getActivity());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("complete_competition", completeCompetition);
		editor.commit();
		Log.v("count", "completeCompetition"+completeCompetition);
	}
	
	/**
	 * winCompetition is read only by initStats, for the win percentage.
	 */
	public final void incrementWinCompetition()
	{
	    winCompetition++;
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppUtils.getActivity());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("win_competition", winCompetition);
		editor.commit();
		Log.v("count", "winCompetition"+winCompetition);
	}
	
	public final void incrementBreakRecord()
	{
	    breakRecord++;
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppUtils.getActivity());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("break_record", breakRecord);
		editor.commit();
		Log.v("count", "breakRecord"+breakRecord);
	}
	
	public final void incrementOwnCar()
	{
	    ownCar++;
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppUtils.getActivity());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("own_car", ownCar);
		editor.commit();
		Log.v("count", "ownCar:"+ownCar);
	}
	
	public final void incrementUpgradeCar()
	{
	    upgradeCar++;
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppUtils.getActivity());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("upgrade_car", upgradeCar);
		editor.commit();
		Log.v("count", "upgradeCar:"+upgradeCar);
	}
	
	public final void incrementUsedItem()
	{
	    usedItem++;
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppUtils.getActivity());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("used_item", usedItem);
		editor.commit();
		Log.v("count", "usedItem:"+usedItem);
	}
	
	public final void incrementActivation()
	{
	    isActivation++;
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppUtils.getActivity());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("is_activation", isActivation);
		editor.commit();
		Log.v("count", "activation:"+isActivation);
	}
	
	public final void incrementPurchaseInitial()
	{
	    isPurchaseInitial++;
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppUtils.getActivity());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("is_purchase_initial", isPurchaseInitial);
		editor.commit();
		Log.v("count", "purchaseInitial:"+isPurchaseInitial);
	}
	
	/**
	 * Callers decide when a level is earned; this only raises the claimed count and persists it.
	 */
	public final void incrementCountTimeConsume()
	{
		countTimeConsume++;
		// saveCounts writes all nine claimed counts, not just this one.
		saveCounts();
	}
	
	
	public final void incrementCountCompleteCompetition()
	{
		countCompleteCompetition++;
		saveCounts();
		Log.v("count_", "countWinCompetition"+countCompleteCompetition);
	}
	
	public final void incrementCountBreakRecord()
	{
	    countBreakRecord++;
	    saveCounts();
		Log.v("count_", "breakRecord"+countBreakRecord);
	}
	
	public final void incrementCountAccumulateGold()
	{
	    countAccumulateGold++;
	    saveCounts();
		Log.v("count_", "accumulateGold:"+accumulateGold);
	}
	
	public final void incrementCountOwnCar()
	{
	    countOwnCar++;
		saveCounts();
		Log.v("count_", "ownCar:"+ownCar);
	}
	
	public final void incrementCountUpgradeCar()
	{
		countUpgradeCar++;
		saveCounts();
		Log.v("count_", "upgradeCar:"+upgradeCar);
	}
	
	public final void incrementCountUsedItem()
	{
	    countUsedItem++;
	    saveCounts();
		Log.v("count_", "usedItem:"+usedItem);
	}
	
	public final void incrementCountActivation()
	{
	    countIsActivation++;
	    saveCounts();
		Log.v("count_", "activation:"+isActivation);
	}
	
	public final void incrementCountPurchaseInitial()
	{
		countIsPurchaseInitial++;
		saveCounts();
		Log.v("count_", "purchaseInitial:"+isPurchaseInitial);
	}
	
	/**
	 * Writes every claimed-level counter in one editor so they commit together; categories keep
	 * the old levels until syncCategories runs.
	 */
	private void saveCounts(){
	    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppUtils.getActivity());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("count_time_consume", countTimeConsume);
        editor.putInt("count_complete_competition", countCompleteCompetition);
        editor.putInt("count_break_record", countBreakRecord);
        editor.putInt("count_accumulate_gold", countAccumulateGold);
        editor.putInt("count_own_car", countOwnCar);
        editor.putInt("count_upgrade_car", countUpgradeCar);
        editor.putInt("count_used_item", countUsedItem);
        editor.putInt("count_is_activation", countIsActivation);
        
        editor.putInt("count_is_purchase_initial", countIsPurchaseInitial);
        
        editor.commit();
		
	}
	
	/**
	 * Recomputes reached levels and stores the count only when it grew, returning true so the
	 * caller can react; e.g. 5 reached with 3 stored saves 5 and returns true, while a lower value
	 * leaves the stored count unchanged.
	 */
	public final boolean refreshAchievementCount()
	{
		int reachedLevelCount = getReachedLevelCount();
		if (reachedLevelCount > achievementCount)
		{
		    setAchievementCount(reachedLevelCount);
		    return true;
		}
		else
		    return false;
	}
}

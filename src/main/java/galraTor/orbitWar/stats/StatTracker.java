package galraTor.orbitWar.stats;

import android.content.Context;
import android.os.Bundle;

import galraTor.saveFile.SaveFile;

/**
 * Holds lifetime statistics and award flags. A background thread counts seconds and writes
 * "save.ows" on request.
 */
public class StatTracker implements Runnable{
	
	//Statistics
	private Context context;
	private long lastTime;
	private long thisTime;
	private long secondTimer;//When this variable is above 10^9 a second has passed
	private int timeCounter;//How many seconds the game has been running
	private int[] nodeCaptures;//Nodes captured, sorted by team
	private int[] nodeLosses;//Nodes lost, sorted by team
	private int[] teamWins;//Rounds won, sorted by team
	private int[] awards;//Awards, 1 = obtained
	private int totalRoundTime;//Total time spent in round in secounds
	private int shortestRoundTime;//Shortest round time in secounds
	private int longestRoundTime;//Longest round time in secounds
	private int roundsPlayed;
	private int gameRound;//Which round the game is on. 0 = main menu
	private boolean inRound;
	private int currentRoundTime;//The time this round been in progress
	//0: Node Lover - 50 captures
	//1: Node Addict - 100 captures
	//2: Node God - 1000 captures
	//3: Heavy Resistance - Win without losing any nodes
	//4: Storm Tactics - Win without capturing all neutral nodes
	//5: No Linker - Win without linking two of your nodes
	//6: Dominator - Enemy captured no nodes
	//7: Lucky Hit - Win in one move
	
	//Threads variables
	private Thread trackerThread;
	private volatile boolean run;
	private volatile boolean save;//A request to save data to file have been made
	private boolean saveAccess;//This shows if the system is currently saving to file or not
	
	public StatTracker(Context c)
	{
		context = c;
		thisTime = System.nanoTime();
		secondTimer = 0;
		timeCounter = 0;
		run = true;
		trackerThread = new Thread(this);
		trackerThread.start();
		nodeCaptures = new int[4];
		nodeLosses = new int[4];
		teamWins = new int[4];
		awards = new int[8];
		totalRoundTime = 0;
		// These sentinels make the first finished round replace both. The getters show "N/A" until
		// a round has been played.
		shortestRoundTime = Integer.MAX_VALUE;
		longestRoundTime = Integer.MIN_VALUE;
		roundsPlayed = 0;
		gameRound = 0;
		inRound = false;
		currentRoundTime = 0;
		loadData();
		save = false;
		saveAccess = false;
	}
	
	@Override
	public void run() {
		while(run)
		{
			lastTime = thisTime;
			thisTime = System.nanoTime();
			// Elapsed nanoseconds build up and the loop drains whole seconds. A late wake-up still
			// counts every second, and the leftover fraction carries over.
			secondTimer += thisTime - lastTime;
			while(secondTimer > 1000000000L)
			{
				secondTimer -= 1000000000L;
				timeCounter++;
				if (inRound)
					currentRoundTime ++;
			}
			// Saving runs on this thread at most once per pass, so up to about a second after
			// requestSave.
			if (save) {
				save = false;
				saveData();
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void kill()
	{
		// The loop stops only after the current sleep ends; the thread is not interrupted.
		run = false;
	}
	
	/**
	 * Starts the thread again after kill, once the killed one has ended its last sleep. Play time
	 * goes on from here: the time away is not counted.
	 */
	public void restart()
	{
		if (run)
			return;
		try {
			trackerThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		thisTime = System.nanoTime();
		run = true;
		trackerThread = new Thread(this);
		trackerThread.start();
	}
	
	private void loadData()
	{
		// Set while the file is read or written, and exposed through getSaveAccess.
		saveAccess = true;
		if (SaveFile.exists("save.ows", context))
		{
			Bundle dataBundle = SaveFile.loadBundle("save.ows", context);
			timeCounter = dataBundle.getInt("seconds");
			// Missing keys fall back to the same values a fresh tracker starts with.
			totalRoundTime = dataBundle.getInt("totalRoundTime", 0);
			shortestRoundTime = dataBundle.getInt("shortestRoundTime", Integer.MAX_VALUE);
			longestRoundTime = dataBundle.getInt("longestRoundTime", Integer.MIN_VALUE);
			roundsPlayed = dataBundle.getInt("roundsPlayed", 0);
			nodeCaptures[0] = dataBundle.getInt("nodeCaptures_0", 0);
			nodeCaptures[1] = dataBundle.getInt("nodeCaptures_1", 0);
			nodeCaptures[2] = dataBundle.getInt("nodeCaptures_2", 0);
			nodeCaptures[3] = dataBundle.getInt("nodeCaptures_3", 0);
			nodeLosses[0] = dataBundle.getInt("nodeLosses_0", 0);
			nodeLosses[1] = dataBundle.getInt("nodeLosses_1", 0);
			nodeLosses[2] = dataBundle.getInt("nodeLosses_2", 0);
			nodeLosses[3] = dataBundle.getInt("nodeLosses_3", 0);
			teamWins[0] = dataBundle.getInt("teamWins_0", 0);
			teamWins[1] = dataBundle.getInt("teamWins_1", 0);
			teamWins[2] = dataBundle.getInt("teamWins_2", 0);
			teamWins[3] = dataBundle.getInt("teamWins_3", 0);
			// Each key maps to the award index listed in the field comments above.
			awards[0] = dataBundle.getInt("nodeLover", 0);
			awards[1] = dataBundle.getInt("nodeAddict", 0);
			awards[2] = dataBundle.getInt("nodeGod", 0);
			awards[3] = dataBundle.getInt("heavyResistance", 0);
			awards[4] = dataBundle.getInt("stormTactics", 0);
			awards[5] = dataBundle.getInt("noLinker", 0);
			awards[6] = dataBundle.getInt("dominator", 0);
			awards[7] = dataBundle.getInt("luckyHit", 0);
		}
		saveAccess = false;
	}
	
	private synchronized void saveData()
	{
		saveAccess = true;
		Bundle dataBundle = new Bundle();
		// Key names must match those read in loadData.
		dataBundle.putInt("seconds", timeCounter);
		dataBundle.putInt("totalRoundTime", totalRoundTime);
		dataBundle.putInt("shortestRoundTime", shortestRoundTime);
		dataBundle.putInt("longestRoundTime", longestRoundTime);
		dataBundle.putInt("roundsPlayed", roundsPlayed);
		dataBundle.putInt("nodeCaptures_0", nodeCaptures[0]);
		dataBundle.putInt("nodeCaptures_1", nodeCaptures[1]);
		dataBundle.putInt("nodeCaptures_2", nodeCaptures[2]);
		dataBundle.putInt("nodeCaptures_3", nodeCaptures[3]);
		dataBundle.putInt("nodeLosses_0", nodeLosses[0]);
		dataBundle.putInt("nodeLosses_1", nodeLosses[1]);
		dataBundle.putInt("nodeLosses_2", nodeLosses[2]);
		dataBundle.putInt("nodeLosses_3", nodeLosses[3]);
		dataBundle.putInt("teamWins_0", teamWins[0]);
		dataBundle.putInt("teamWins_1", teamWins[1]);
		dataBundle.putInt("teamWins_2", teamWins[2]);
		dataBundle.putInt("teamWins_3", teamWins[3]);
		dataBundle.putInt("nodeLover", awards[0]);
		dataBundle.putInt("nodeAddict", awards[1]);
		dataBundle.putInt("nodeGod", awards[2]);
		dataBundle.putInt("heavyResistance", awards[3]);
		dataBundle.putInt("stormTactics", awards[4]);
		dataBundle.putInt("noLinker", awards[5]);
		dataBundle.putInt("dominator", awards[6]);
		dataBundle.putInt("luckyHit", awards[7]);
		dataBundle.putInt("roundPlayed", roundsPlayed);
		SaveFile.saveBundle(dataBundle, "save.ows", context);
		saveAccess = false;
	}
	
	public void requestSave()
	{
		save = true;
	}
	
	public boolean getSaveAccess()
	{
		return saveAccess;
	}
	
	public String getRuntimeString()
	{
		return secondsToString(timeCounter);
	}
	
	/**
	 * Parts are not zero-padded: 3725 seconds gives "1:2:5".
	 */
	private String secondsToString(int time)
	{
		String h = "0";
		String m = "0";
		if (time >= 3600)
		{
			int t = time / 3600;
			h = String.valueOf(t);
			time -= t * 3600;
		}
		if (time >= 60)
		{
			int t = time / 60;
			m = String.valueOf(t);
			time -= t * 60;
		}
		String s = String.valueOf(time);
		
		return h + ":" + m + ":" + s;
	}
	
	/**Tell stat tracker that a round have started
	 * This method will time the round
	 * call endRound when a round is over
	 * 
	 */
	public void startRound()
	{
		inRound = true;
		currentRoundTime = 0;
	}
	
	/**Tell stat tracker that a round have ended
	 * 
	 * @param captures: Array with number of captures per team,
	 * 					where 0 = neutral 1 = you etc...
	 * @param losses: Array with number of losses per team,
	 * 					where 0 = neutral 1 = you etc...
	 * @param moves: 2D table with number of moves done by teams
	 * @param winner:  Team that won the match represented by a number
	 * 					e.g. 1 would be the player wins
	 * @param teams: Count per team
	 */
	public synchronized void endRound(int[] captures, int[] losses, int[][] moves,
			int winner, int[] teams)
	{
		//Track statistics
		for (int i = 0; i < captures.length; i++)
			nodeCaptures[i] += captures[i];
		for (int i = 0; i < losses.length; i++)
			nodeLosses[i] += losses[i];
		// Arrays hold four teams, so winner must be 0..3 and captures and losses at most four
		// long. The award checks below only ever set flags and never clear them.
		teamWins[winner]++;
		
		//Track achievements
		if (winner == 1 && teams[0] > 0) {//4 Neutral nodes left
			awards[4] = 1;
		}
		if (winner == 1 && losses[1] == 0) {//3 No player nodes lost
			awards[3] = 1;
		}
		if (winner == 1 && moves[1][0] == 0) {//5 No linking of own nodes
			awards[5] = 1;
		}
		if (captures[2] == 0) {//6 Enemy captured no nodes
			awards[6] = 1;
		}
		if (winner == 1 && moves[1][1] == 1) {//7 Win in only one move
			awards[7] = 1;
		}
		// Capture awards are rechecked after this round's captures are added.
		updateCaptureAwards();
		
		inRound = false;
		totalRoundTime += currentRoundTime;
		// currentRoundTime is counted in whole seconds by the tracker thread since startRound.
		if (currentRoundTime < shortestRoundTime)
		{
			shortestRoundTime = currentRoundTime;
		}
		if (currentRoundTime > longestRoundTime)
		{
			longestRoundTime = currentRoundTime;
		}
		// gameRound counts rounds within the current game; roundsPlayed counts over the player's
		// lifetime.
		gameRound ++;
		roundsPlayed ++;
	}
	
	public int getCaptures(int team)
	{
		return nodeCaptures[team];
	}
	
	public boolean checkAwardNumber(int number)
	{
		return awards[number] == 1;
	}
	
	public int[] getAwards()
	{
		updateCaptureAwards();
		// This returns the live array, so holders see later award changes.
		return awards;
	}
	
	private void updateCaptureAwards()
	{
		// Thresholds use only team 1's lifetime captures.
		if (nodeCaptures[1] >= 50) {//0 Captured at least 50 nodes
			awards[0] = 1;
		}
		if (nodeCaptures[1] >= 100) {//1 Captured at least 100 nodes
			awards[1] = 1;
		}
		if (nodeCaptures[1] >= 1000) {//2 Captured at least 1000 nodes
			awards[2] = 1;
		}
	}
	
	public int getGameRound()
	{
		return gameRound;
	}
	
	public void endGame()
	{
		// 0 means the main menu.
		gameRound = 0;
	}
	
	public void startGame()
	{
		gameRound = 1;
	}
	
	public void saveState(Bundle save)
	{
		// Only gameRound goes into instance state; lifetime totals are saved through saveData.
		save.putInt("gameRound", gameRound);
	}
	
	public void restoreState(Bundle load)
	{
		gameRound = load.getInt("gameRound", 0);
	}
	
	public String getAverageRoundTime()
	{
		if (roundsPlayed != 0)
			return secondsToString(totalRoundTime / roundsPlayed);
		else
			return "N/A";
	}
	
	public String getShortestRoundTime()
	{
		if (roundsPlayed != 0)
			return secondsToString(shortestRoundTime);
		else
			return "N/A";
	}
	
	public String getLongestRoundTime()
	{
		if (roundsPlayed != 0)
			return secondsToString(longestRoundTime);
		else
			return "N/A";
	}
	
	public int getRoundsPlayed()
	{
		return roundsPlayed;
	}
	
	public int getLosses(int team)
	{
		return nodeLosses[team];
	}
	
	public int getWins(int team)
	{
		return teamWins[team];
	}
}

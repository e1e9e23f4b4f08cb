/*
 * Runs one round of the orbit game: the constructor reads the round number from the stat tracker,
 * picks the orbit direction, then builds the node map either fresh or from the panel's restore
 * bundle (starting paused in that case). Each step moves the human player, the red AI, any rebel
 * AI and all nodes by a time factor that drops to 0.2 while the human has a node selected. A
 * separate countdown on unscaled time triggers a single rebellion that adds a rebel AI. Nodes
 * report captures through logCapture into per-owner counters, which roundEnd hands to the stat
 * tracker before fading to the next room.
 */
package galraTor.orbitWar.game;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;

import galraTor.orbitWar.Panel;
import galraTor.orbitWar.SunNode;
import galraTor.orbitWar.game.player.AIPlayer;
import galraTor.orbitWar.game.player.HumanPlayer;
import galraTor.orbitWar.loader.ContentLoader;
import galraTor.orbitWar.room.Pauseable;
import galraTor.orbitWar.room.Room;
import galraTor.orbitWar.stats.StatTracker;

public class GameRoom extends Room implements Pauseable, NodeLogable {

	/**
	 * the default image size of the sun
	 */
	private final double sunDefaultRadius = 70;

	/**
	 * The radius of the sun, this is an estimate, supposed to represent a slightly larger circle around sun that the planets can't cross.
	 */
	private double sunRadius = sunDefaultRadius;

	private SunNode sun;

	private HumanPlayer playerHuman;
	private AIPlayer playerAI;
	private AIPlayer rebelAI;

	private NodeManager nodeManager;
	private MapCreator creator;

	private StatTracker statTracker;

	/**
	 * Multiplier applied to every game step; 1 normally, 0.2 while the human is selecting.
	 */
	private double timeSpeed;
	
	/**
	 * Indexed by the Node owner constants 0 to 3, hence length 4.
	 */
	private int[] nodeCaptures;
	private int[] nodeLoss;
	
	private boolean roundEnd;
	
	/**
	 * The game ends once the tracker's round count exceeds this value.
	 */
	private final int gameRounds = 3;
	
	/**rendering*/
	private Paint blackPaint, textPaint;

	private int menuWidth;
	private int menuHeight;
	private Bitmap menu;
	
	/**
	 * -1 means no target, so a finished fade does not switch rooms.
	 */
	private int nextRoom;
	
	private PauseMenu pauseMenu;
	
	private Bitmap rebelAlert;
	private float rebelAlertX, rebelAlertY, rebelTimerX, rebelTimerY;
	private Paint rebelTimerPaint;
	
	private boolean paused;
	
	/**time after which the rebels are set*/
	
	private final int rebelTime = 180;
	/**
	 * Accumulates unscaled step time toward rebelTime; it is reset to 0 when the rebellion fires.
	 */
	private double rebelCounter;
	private boolean hasRebeled;
	
	private double scale;
	
	public GameRoom(final double scale, ContentLoader loader, Panel p, StatTracker statTracker) {
		/*Room initiation*/
		super((int)(640 * scale), (int)(640 * scale), ROOM_GAME, p);
		// The collision radius is the default radius minus 20, both scaled: at scale 1.5 that is
		// 105 - 30 = 75. It must be set before MapCreator runs, because each Node reads
		// getSunRadius in its constructor.
		sunRadius = sunDefaultRadius * scale - (20 * scale);

		/*paint initiation*/
		blackPaint = new Paint();
		blackPaint.setColor(Color.BLACK);
		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);

		timeSpeed = 1D;

		MapCreator.OrbitDirection gameDir;
		gameDir = MapCreator.OrbitDirection.NORMAL;
		
		// The round is read before startRound is called. Round 0 also starts a new game, round 2
		// reverses orbits, round 3 randomizes them, and any other round keeps the normal
		// direction.
		int round = statTracker.getGameRound();
		statTracker.startRound();
		switch(round) {
		case 0:
			statTracker.startGame();
			break;
		case 2:
			gameDir = MapCreator.OrbitDirection.REVERSE;
			break;
		case 3:
			gameDir = MapCreator.OrbitDirection.RANDOM;
			break;
		}
		
		Bundle restoreState = parent.getRestoreState();
		
		// With no restore bundle a new random map is built; otherwise the saved map is rebuilt and
		// the room opens paused.
		if(restoreState == null) {
			creator = new MapCreator(scale, loader, 2, this, gameDir);//TODO player choice count
			paused = false;
		} else {
			creator = new MapCreator(scale, loader, restoreState, this);
			paused = true;
		}
		nodeManager = new NodeManager(creator.getMap(), this);

		playerHuman = new HumanPlayer(nodeManager.getNodeList(), scale);
		// The AI receives the current paused flag so a restored game does not let it act before
		// the player resumes.
		playerAI = new AIPlayer(nodeManager.getNodeList(), Node.OWNER_RED, scale, sunRadius, paused);
		
		sun = new SunNode(320*scale, 320*scale, loader, sunDefaultRadius*scale);

		this.statTracker = statTracker;
		
		nodeCaptures = new int[4];
		nodeLoss = new int[4];
		
		roundEnd = false;
		menuWidth = (int) (137 * scale);
		menuHeight = (int) (88 * scale);
		menu = Bitmap.createScaledBitmap(loader.getGameMenu(), menuWidth, menuHeight, false);
		
		pauseMenu = new PauseMenu(scale, loader, this);
		
		nextRoom = -1;
		
		rebelAlert = Bitmap.createScaledBitmap(loader.getRebelAlert(), (int) (54 * scale), (int) (48 * scale), false);
		rebelAlertX = (float) (10 * scale);
		rebelAlertY = (float) (10 * scale);
		rebelTimerX = (float) (72 * scale);
		rebelTimerY = (float) (53 * scale);
		
		rebelTimerPaint = new Paint();
		rebelTimerPaint.setColor(Color.WHITE);
		rebelTimerPaint.setTypeface(Typeface.create("Arial Black", Typeface.BOLD));
		rebelTimerPaint.setTextSize((float) (30 * scale));
		rebelTimerPaint.setAntiAlias(true);
		
		rebelCounter = 0;
		hasRebeled = false;
		this.scale = scale;
	}

	@Override
	public void draw() {

		c.drawRect(0, 0, getWidth(), getHeight(), blackPaint);

		playerHuman.draw(c);
		nodeManager.draw(c);
		sun.draw(c);
		
		// The menu button is drawn at the top-right corner; touch() tests the same rectangle.
		c.drawBitmap(menu, getWidth() - menuWidth, 0, null);
		
		//game timer stuff
		if(rebelTime - rebelCounter <= 30) {
			c.drawBitmap(rebelAlert, rebelAlertX, rebelAlertY, null);
			c.drawText(String.valueOf((int) (rebelTime - rebelCounter)), rebelTimerX, rebelTimerY, rebelTimerPaint);
		}
		
		if(paused) pauseMenu.draw(c);
		
		// fadePaint is drawn over everything last, so the room fade covers the pause menu too.
		c.drawRect(0, 0, getWidth(), getHeight(), fadePaint);
	}

	@Override
	public void relese() {
		if(!paused) playerHuman.relese();

	}

	@Override
	public void step(double s) {
		// During a pause or after the round ends, players, nodes and the rebel timer freeze, while
		// the sun and the fade keep running.
		if(!roundEnd && !paused) {
			playerHuman.step(touchX, touchY);
			
			if(playerHuman.nodeSelected()) {
				timeSpeed = 0.2;
			} else {
				timeSpeed = 1;
			}
			
			playerHuman.updateRange(s*timeSpeed);
			playerAI.updateRange(s*timeSpeed);
			if(rebelAI != null) rebelAI.updateRange(s*timeSpeed);
			
			nodeManager.step(s * timeSpeed);
			
			/*update rebel timer*/
			if(!hasRebeled) {
				// The timer adds raw s rather than s * timeSpeed, so slow motion while selecting
				// does not delay the rebellion.
				rebelCounter += s;
				if(rebelCounter > rebelTime) {
					rebelCounter = 0;
					rebel();
				}
			}
		}
		
		sun.step(s*timeSpeed);
		
		/*fade*/
		if (roomChanging) {
			System.out.println("changing game");
			// Fades toward full cover, and switches rooms only when fade returns true and a target
			// room has been set.
			if (fade(255, s) && nextRoom != -1)
				parent.changeRoom(nextRoom, "Game Room");
		} else
			fade(0, s);
	}

	private void rebel() {
		nodeManager.rebel();
		// The rebel AI is created after nodeManager.rebel(), so it sees the node list as it is
		// after the rebellion; hasRebeled stops the timer for good.
		rebelAI = new AIPlayer(nodeManager.getNodeList(), Node.OWNER_REBEL, scale, sunRadius, paused);
		hasRebeled = true;
	}
	
	@Override
	public void touch() {
		// Only touches inside the top-right menu rectangle are tested. The touch is mapped to
		// bitmap coordinates, so with width 960 and menuWidth 205, touchX 900 reads pixel column
		// 145; transparent pixels are ignored.
		if(touchX > getWidth() - menuWidth && touchY < menuHeight && touchY > 0) { //menu button
			int pix = menu.getPixel((int)(touchX - (getWidth()-menuWidth)), (int) touchY);
			if(pix != Color.TRANSPARENT) setPaused(true);
		}
		
		// paused is checked after the button test, so the same touch that opens the menu is also
		// passed to the pause menu.
		if(!paused) playerHuman.touch(touchX, touchY);
		else if(!roomChanging)pauseMenu.touch(touchX, touchY);
	}

	@Override
	public void saveState(Bundle state) {
		creator.saveMap(state);
		
		state.putIntArray("nodeCaptures", nodeCaptures);
		state.putIntArray("nodeLosses", nodeLoss);
		
		playerHuman.saveState(state);
		playerAI.saveState(state);
		
		// The rebellion flag and the counter are stored so restoreState can decide whether to
		// rebuild the rebel AI.
		state.putBoolean("rebel", hasRebeled);
		state.putDouble("rebelCounter", rebelCounter);
		if(rebelAI != null) rebelAI.saveState(state);
		
	}

	@Override
	public void restoreState(Bundle state) {
		// This runs after the constructor has built nodeManager, which the rebel AI below needs
		// for its node list.
		nodeCaptures = state.getIntArray("nodeCaptures");
		nodeLoss = state.getIntArray("nodeLosses");
		
		playerHuman.restoreState(state);
		playerAI.restoreState(state);
		
		rebelCounter = state.getDouble("rebelCounter");
		// The rebel AI exists only if the save recorded a rebellion, which then does not come again.
		if(state.getBoolean("rebel")) {
			rebelAI = new AIPlayer(nodeManager.getNodeList(), Node.OWNER_REBEL, scale, sunRadius, paused);
			rebelAI.restoreState(state);
			hasRebeled = true;
		}
	}
	
	@Override
	public void roomEnd() {
		// Stops the AI players, frees the menu bitmap, and destroys the sun, the node manager and
		// the room itself.
		if(playerAI != null) playerAI.kill();
		if(rebelAI != null) rebelAI.kill();
		menu.recycle();
		sun.destroy();
		nodeManager.destroy();
		destroy();
	}

	@Override
	public void logCapture(int from, int to) {
		// Arguments are owner constants; capturing a neutral node records a loss against owner 0.
		nodeCaptures[to] += 1;
		nodeLoss[from] += 1;
	}

	public void roundEnd(int winner) {
		roundEnd = true;
		System.out.println("round ended");
		
		// Rows are indexed by owner: row 0 stays zero, row 1 holds the human and row 2 the red AI.
		// Column 0 is defend links and column 1 is attack links.
		int[][] moves = new int[3][2];
		moves[1][0] = playerHuman.getDefendLinks();
		moves[1][1] = playerHuman.getAttackLinks();
		
		moves[2][0] = playerAI.getDefendLinks();
		moves[2][1] = playerAI.getAttackLinks();
		
		statTracker.endRound(nodeCaptures, nodeLoss, moves, winner, nodeManager.getTeamCount());
		
		// The game ends after the last round or as soon as the winner is not owner 1, the blue
		// side, e.g. a red win in round 1.
		if(statTracker.getGameRound() > gameRounds || winner != 1) {
			statTracker.endGame();
		}
		
		nextRoom = ROOM_GAME; //gameEnd screen
		// Setting roomChanging makes step() fade out and then switch to nextRoom.
		roomChanging = true;
	}

	@Override
	public void setPaused(boolean a) {
		// The pause is passed to every existing AI so they stop acting along with the room.
		paused = a;
		playerAI.setPaused(a);
		if(rebelAI != null) rebelAI.setPaused(a);
	}

	@Override
	public void quit() {
		// Quitting reuses the fade path, ending at the main menu.
		roomChanging = true;
		nextRoom = ROOM_MAINMENU;
	}

	@Override
	public double getSunRadius() {
		return sunRadius;
	}
	
}

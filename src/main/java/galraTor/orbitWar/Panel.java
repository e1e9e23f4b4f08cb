/*
 * SurfaceView that owns the game loop, the letterbox layout, music, stats and the active Room.
 * surfaceChanged fits a square room area, as large as the shorter side, centred in the view, with
 * viewScale relating it to a 640-unit room; surfaceCreated starts OrbitWarThread, which calls step
 * and onDraw under the holder's lock. Until the first changeRoom a LoadingRoom is stepped and
 * drawn; changeRoom then builds the requested room, hands it any saved bundle and drops the
 * loading room. Touches are shifted into room coordinates before they reach the room.
 */
package galraTor.orbitWar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import galraTor.orbitWar.debug.DebugRoom;
import galraTor.orbitWar.game.GameRoom;
import galraTor.orbitWar.help.HelpRoom;
import galraTor.orbitWar.loader.ContentLoader;
import galraTor.orbitWar.loader.LoadingRoom;
import galraTor.orbitWar.menu.MenuRoom;
import galraTor.orbitWar.room.Room;
import galraTor.orbitWar.stats.StatTracker;
import galraTor.orbitWar.stats.StatsRoom;
import galraTor.orbitWar.tutorial.TutorialRoom;

public class Panel extends SurfaceView implements SurfaceHolder.Callback {    
    private OrbitWarThread _thread;
    private static double viewScale;
    private Room currentRoom;
    private int roomWidth;
    private int roomHeight;
    private int roomX;
    private int roomY;
    private Bitmap[] borders;
    private LoadingRoom loadingRoom;
    private ContentLoader loader;
    private boolean paused;
    private int borderHeight;
    private double fpsUpdateTimer = 0; 
    private int frames = 0;
    private final double fpsUpdateIntervall = 0.5;
    private int fps = 0;
    private Bundle restoreState = null;
    private Paint textPaint;
    private Paint backgroundPaint;
    private Music musicPlayer;
    private StatTracker statTracker;

    public Panel(Context context) {
        super(context);
        getHolder().addCallback(this);

        setFocusable(true);
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(10);
        backgroundPaint = new Paint();
        backgroundPaint.setColor(0xFF000000);
        
        //Initalize music
        musicPlayer = new Music(context);
        
        //Initalize Controlers
    	statTracker = new StatTracker(context);

    }

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		double smallest = Math.min(width, height);
		// Example: a 480×800 portrait surface gives viewScale 0.75, a 480×480 room, roomX 0 and
		// roomY 400 - 240 = 160.
		viewScale = smallest/640;
		
		if (width < height){
			roomWidth = width;
			// 640*viewScale equals the shorter side up to rounding, so the room area is square.
			roomHeight = (int) (640*viewScale);
		} else {
			roomWidth = (int) (640*viewScale);
			roomHeight = height;
		}
		
		if (width == smallest){
			roomX = 0;
			roomY = height/2 - roomHeight/2;
		} else {
			roomX = width/2 - roomWidth/2;
			roomY = 0;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
    	// Measures from the view's own size so that viewScale and the room rectangle are set
    	// before LoadingRoom is built below.
    	surfaceChanged(null, 0, getWidth(), getHeight());
		_thread = new OrbitWarThread(getHolder(), this);
        _thread.setRunning(true);
        _thread.start();
        statTracker.restart();
        
        if(currentRoom==null){
        	// The loader is created and started only once per Panel and reused by every room built
        	// later.
        	if(loader == null){
        		loader = new ContentLoader(getResources());
        		loader.startLoading();
        	}
        	loadingRoom = new LoadingRoom(viewScale, loader, this);
        	if (restoreState != null){
        		loadingRoom.restoreState(restoreState);
        	}
        }
        
    }
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		statTracker.kill();
		killThread();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		if (currentRoom != null){
			//convert MotionEvent position to room coordinates
			event.offsetLocation(-(roomX), -(roomY));
			currentRoom.onTouchEvent(event);
		}
		return true;
	}

	public void step(double s) {
		fpsUpdateTimer += s;
		frames ++;
		if(fpsUpdateTimer >= fpsUpdateIntervall){
			// Frames per second over a window of at least 0.5 s: 30 frames in 0.52 s gives 57.
			fps = (int) (frames/fpsUpdateTimer);
			fpsUpdateTimer = 0;
			frames = 0;
		}
		if (currentRoom != null)
			if (!paused) currentRoom.step(s);
		if (loadingRoom != null) loadingRoom.step(s);
	}

	public int getFPS() {
		return fps;
	}

	@Override
	public void onDraw(Canvas canvas) {	
		canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
		
		if(borders != null){
			// Border strips fill the letterbox bars: index 1 above and 3 below when the room is
			// offset vertically, 0 to the left and 2 to the right when it is offset horizontally.
			if(roomY!=0){
				if(borders[1] != null) canvas.drawBitmap(borders[1], 0, roomY - borderHeight, null);
				if(borders[3] != null) canvas.drawBitmap(borders[3], 0, roomY + roomHeight, null);
			}
			if(roomX!=0){
				if(borders[0] != null) canvas.drawBitmap(borders[0], roomX - borderHeight, 0, null);
				if(borders[2] != null) canvas.drawBitmap(borders[2], roomX + roomWidth, 0, null);
			}
		}
		
		// The loading room draws first, so an active room painted at the same offset covers it.
		if(loadingRoom != null){
			loadingRoom.draw();
			canvas.drawBitmap(loadingRoom.getBitmap(), roomX, roomY, null);
		}
		
		if (currentRoom != null){
			if(currentRoom.getBitmap() != null) {
				currentRoom.draw();
				canvas.drawBitmap(currentRoom.getBitmap(), roomX, roomY, null);
			}
		}
		
	}
	
	public void changeRoom(int type, String requester){
		// The game thread steps and draws under the holder's lock, so a change from the UI thread
		// takes it too: no frame then draws a room that has just been ended.
		synchronized (getHolder()) {
			System.out.println(requester + " requesting room change: " + type);
		
			if(currentRoom != null) {
				currentRoom.roomEnd();
				currentRoom = null;
			}

			statTracker.requestSave();
		
			switch(type){
			case Room.ROOM_MAINMENU:
				currentRoom = new MenuRoom(viewScale, loader, this);
				break;
			case Room.ROOM_GAME:
				currentRoom = new GameRoom(viewScale, loader, this, statTracker);
				break;
			case Room.ROOM_STATS:
				currentRoom = new StatsRoom (viewScale, loader, this, statTracker);
				break;
			case Room.ROOM_TUTORIAL:
				currentRoom = new TutorialRoom(viewScale, loader, this, statTracker);
				break;
			case Room.ROOM_HELP:
				currentRoom = new HelpRoom(viewScale, loader, this);
				break;
			case Room.ROOM_DEBUG:
				currentRoom = new DebugRoom(viewScale, loader, this, statTracker);
				break;
			}
		
			// An unknown type leaves currentRoom null, so nothing is stepped or drawn for a room
			// until another change.
			if(currentRoom != null){
				if(restoreState != null) {
					currentRoom.restoreState(restoreState);
				}
			}
		
			// The saved bundle is applied only to the first room built after loading; later
			// changes start fresh.
			if(loadingRoom != null) {
				loadingRoom = null;
				restoreState = null;
			}
		}
	}

	public Bundle getRestoreState(){
		return restoreState;
	}
	
	public void restoreState(Bundle state){
		statTracker.restoreState(state);
		musicPlayer.loadState(state);
		// getInt returns 0 for a missing key, so a bundle without roomType keeps no pending room
		// state, while stats and music are still restored above.
		if(state.getInt("roomType") == 0){
			//There is no room saved so we have to begin loading.
		}else{
			restoreState = state;
		}
	}
	
	public void saveState(Bundle state) {
		statTracker.saveState(state);
		musicPlayer.saveState(state);
		if(restoreState != null){
			// While the restored room is still pending, the earlier bundle replaces everything,
			// including the stats and music entries written just above.
			state.clear();
			state.putAll(restoreState);
		}else if(currentRoom != null){
			state.putInt("roomType", currentRoom.getType());
			currentRoom.saveState(state);
		}
	}
	
	public void loadBorders(){
		borders = loader.getBorders();
		// Border thickness is 32 room units, e.g. 24 pixels at viewScale 0.75; left and right
		// strips span the view height, top and bottom strips the width.
		borderHeight = (int) (32 * viewScale);
		borders[0] = Bitmap.createScaledBitmap(borders[0], borderHeight, this.getHeight(), false);
		borders[1] = Bitmap.createScaledBitmap(borders[1], this.getWidth(), borderHeight, false);
		borders[2] = Bitmap.createScaledBitmap(borders[2], borderHeight, this.getHeight(), false);
		borders[3] = Bitmap.createScaledBitmap(borders[3], this.getWidth(), borderHeight, false);
	}

	public void destroy() {
		// The thread is stopped first so no frame steps or draws while rooms, loader resources and
		// border bitmaps are released.
		killThread();
		musicPlayer.kill();
		if(currentRoom != null) {
			currentRoom.roomEnd();
			currentRoom = null; 
		}
		if(loadingRoom != null) {
			loadingRoom.roomEnd();
			loadingRoom = null;
		}
		
		loader.recycleResources();

		if(borders != null){
			for(int i=0;i<borders.length;i++){
				borders[i].recycle();
				borders[i] = null;
				
			}
		}
		
		borders = null;
	}
	
	private void killThread() {
		boolean retry = true;
		// Clearing the flag ends the loop after its current pass; join is retried after each
		// interruption until the thread has exited.
		_thread.setRunning(false);
		while (retry) {
			try {
				_thread.join();
				retry = false;
			} catch (InterruptedException e) {
			}
		}
	}

	public Music getMusicPlayer() {
		return musicPlayer;
	}

	public void pause(boolean b) {
		musicPlayer.pause(b);
		paused = b;
		
		if(currentRoom != null){
			if(b){
				// Only an exact GameRoom or TutorialRoom is told, and only when pausing; resuming
				// clears the panel's flag but leaves the room's own flag as it was set.
				if(currentRoom.getClass() == GameRoom.class) ((GameRoom)currentRoom).setPaused(b);
				if(currentRoom.getClass() == TutorialRoom.class) ((TutorialRoom)currentRoom).setPaused(b);
			}
		}
	}
}

/*
 * Hosts one full-screen Panel without a title bar and forwards the activity lifecycle to it: state
 * saving and restoring, pause and resume, and destruction. The options menu offers five entries in
 * three groups, and each item id is mapped onto one Room type passed to Panel.changeRoom.
 */
package galraTor.orbitWar;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import galraTor.orbitWar.room.Room;

public class OrbitWarActivity extends Activity {
	private Panel panelView;
	public static final int MENU_MAINMENU = 0;
	public static final int MENU_STARTGAME = 1;
	public static final int MENU_TUTORIAL = 2;
	public static final int MENU_STATS = 3;
	public static final int MENU_HELP = 4;
	public static final int MENU_MENUGROUP = 0;
	public static final int MENU_GAMEGROUP = 1;
	public static final int MENU_MISCGROUP = 2;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        panelView = new Panel(this);
		setContentView(panelView);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState){
		// The panel writes its entries into outState before the superclass saves its own view
		// state.
		panelView.saveState(outState);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState){
		// Stats and music are restored at once; a saved room is kept by the Panel until the next
		// room change applies it.
		panelView.restoreState(savedInstanceState);
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		// Tries Panel.destroy at most twice: an exception is printed and counts down, and success
		// drops the panel reference and leaves the loop.
		int retry = 2;
		while(retry > 0){
			try{
				panelView.destroy();
				panelView = null;
				System.gc();
				System.out.println("Killed!!!!!!!!!!");
				break;
			}catch(Exception e){
				System.out.println(e);
				retry--;
			}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		super.onCreateOptionsMenu(menu);
		
		menu.add(MENU_MENUGROUP, OrbitWarActivity.MENU_MAINMENU, 0, R.string.menu_mainmenu);
		menu.add(MENU_GAMEGROUP, OrbitWarActivity.MENU_STARTGAME, 0, R.string.menu_startgame);
		menu.add(MENU_GAMEGROUP, OrbitWarActivity.MENU_TUTORIAL, 0, R.string.menu_tutorial);
		menu.add(MENU_MISCGROUP, OrbitWarActivity.MENU_STATS, 0, R.string.menu_stats);
		menu.add(MENU_MISCGROUP, OrbitWarActivity.MENU_HELP, 0, R.string.menu_help);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		boolean handled = true;
		
		switch (item.getItemId()) {
        case MENU_MAINMENU:
        	// Each item id selects one Room type; the string only names the requester in the
        	// panel's log line.
        	panelView.changeRoom(Room.ROOM_MAINMENU, "Activity(Option menu)");
        	break;
        case MENU_STARTGAME:
        	panelView.changeRoom(Room.ROOM_GAME, "Activity(Option menu)");
        	break;
        case MENU_TUTORIAL:
        	panelView.changeRoom(Room.ROOM_TUTORIAL, "Activity(Option menu)");
        	break;
        case MENU_STATS:
        	panelView.changeRoom(Room.ROOM_STATS, "Activity(Option menu)");
        	break;
        case MENU_HELP:
        	panelView.changeRoom(Room.ROOM_HELP, "Activity(Option menu)");
        	break;
        default:
        	// Ids that this menu did not add are reported as unhandled.
        	handled = false;
        	break;
        }
		
		return handled;
	}

	
	//Device State change listeners
	@Override
	public void onPause(){
		super.onPause();
		// Pauses both the music and room stepping while the activity is not in the foreground.
		panelView.pause(true);
	}

	@Override
	public void onResume(){
		super.onResume();
		panelView.pause(false);
	}
	
}

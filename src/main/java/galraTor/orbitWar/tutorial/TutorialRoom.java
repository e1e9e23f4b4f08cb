/*
 * Tutorial room that builds the map, player, sun, pause menu and `TutorialCtrl`, all sharing one
 * node array. A map restored from the parent's saved state starts paused. `step` advances the
 * player, the nodes and the tutorial only while unpaused, and slows time while a node is selected.
 * `touch` first checks the menu icon, then gives `TutorialCtrl` the first chance at a tap before
 * the player gets it. `quit` starts a fade-out and then switches to the main menu.
 */
package galraTor.orbitWar.tutorial;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;

import galraTor.orbitWar.Panel;
import galraTor.orbitWar.SunNode;
import galraTor.orbitWar.game.NodeLogable;
import galraTor.orbitWar.game.PauseMenu;
import galraTor.orbitWar.game.player.HumanPlayer;
import galraTor.orbitWar.loader.ContentLoader;
import galraTor.orbitWar.room.Pauseable;
import galraTor.orbitWar.room.Room;
import galraTor.orbitWar.stats.StatTracker;

public class TutorialRoom extends Room implements Pauseable, NodeLogable
{
    private final double sunDefaultRadius = 70;
    private TutorialCtrl ctrl;

    private double sunRadius;
    private Bitmap menu;
    private int menuWidth;
    private int menuHeight;

    private Paint blackPaint;
    private Paint textPaint;

    private TutorialMapCreator creator;
    private HumanPlayer playerHuman;
    private TutorialNodeManager nodeManager;
    private SunNode sun;

    private double timeSpeed;

    private PauseMenu pauseMenu;

    private boolean paused;

    private int nextRoom;

    public TutorialRoom(double scale, ContentLoader loader, Panel panel, StatTracker statTracker)
    {
        super((int)(640 * scale), (int)(640 * scale), ROOM_TUTORIAL, panel);

        // 70s - 20s = 50s, which is smaller than the sun's drawn radius of 70s; getSunRadius
        // returns this value.
        sunRadius = sunDefaultRadius * scale - (20*scale);

        //paints
        blackPaint = new Paint();
        blackPaint.setColor(Color.BLACK);
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);

        //setup for timeSpeed
        timeSpeed = 1.0;

        Bundle s = parent.getRestoreState();
        if(s == null)
        {
            creator = new TutorialMapCreator(scale, loader, 2, this);
            paused = false;
        }
        else
        {
            creator = new TutorialMapCreator(scale, loader, s, this);
            // A restored tutorial starts paused.
            paused = true;
        }

        // node manager setup
        nodeManager = new TutorialNodeManager(creator.getMap());

        playerHuman = new HumanPlayer(nodeManager.getNodeList(), scale);

        //sun setup
        sun = new SunNode(320*scale, 320*scale, loader, sunDefaultRadius*scale);

        menuWidth = (int)(137*scale);
        menuHeight = (int)(88*scale);
        menu = Bitmap.createScaledBitmap(loader.getGameMenu(), menuWidth, menuHeight, false);

        pauseMenu = new PauseMenu(scale, loader, this);
        // Built after the map so that it receives the same node array and player.
        ctrl = new TutorialCtrl(nodeManager.getNodeList(), playerHuman, scale, loader);
        nextRoom = -1;

        System.out.println("Tutorial Room Created");
    }

    @Override
    public void draw()
    {
        // Draw background color
        c.drawRect(0, 0, (getWidth()), (getHeight()), blackPaint);

        // Draw players
        playerHuman.draw(c);

        // Draw nodes
        nodeManager.draw(c);

        // Draw sun
        sun.draw(c);

        ctrl.draw(c);

        c.drawBitmap(menu, getWidth()-menuWidth, 0, null);

        if(paused) pauseMenu.draw(c);
        // Fade in and out
        c.drawRect(0, 0, (getWidth()), (getHeight()), fadePaint);
    }

    @Override
    public void relese()
    {
        if(!paused) playerHuman.relese();
    }

    @Override
    public void restoreState(Bundle state)
    {
        // The map itself is rebuilt in the constructor from the parent's bundle; this restores
        // only the player and the tutorial step.
        playerHuman.restoreState(state);
        ctrl.restoreState(state);
    }

    @Override
    public void roomEnd()
    {
        // The menu bitmap is recycled here, so draw must not run after roomEnd.
        menu.recycle();
        sun.destroy();
        nodeManager.destroy();
        this.destroy();
    }

    @Override
    public void saveState(Bundle state)
    {
        creator.saveMap(state);
        playerHuman.saveState(state);
        ctrl.saveState(state);
    }

    @Override
    public void step(double deltaTime)
    {
        if(!paused)
        {
            playerHuman.step(touchX, touchY);

            // Time drops to one fifth while a node is selected; a deltaTime of 0.016 becomes
            // 0.0032.
            if (playerHuman.nodeSelected()) timeSpeed = 0.2;
            else                            timeSpeed = 1.0;

            playerHuman.updateRange(timeSpeed * deltaTime);

            nodeManager.step(timeSpeed * deltaTime);

            // Gets unscaled time so the arrow pulse keeps real-time speed. It runs after the node
            // step, so the tutorial checks see this frame's owners.
            ctrl.update(deltaTime);
        }

        // The sun keeps moving while paused, using the last timeSpeed chosen.
        sun.step(timeSpeed * deltaTime);

        if(roomChanging)
        {
            System.out.println("changing game");
            // The room switch happens once the fade call returns true and quit has set nextRoom.
            if(fade(255, deltaTime)){if(nextRoom != -1) parent.changeRoom(nextRoom, "Game Room");}
        }
        else fade(0, deltaTime);
    }

    @Override
    public void touch()
    {
        // The icon fills the top-right menuWidth x menuHeight area, and only its non-transparent
        // pixels pause the game.
        if(touchX > getWidth() - menuWidth && touchY < menuHeight && touchY > 0)
        {
            int pix = menu.getPixel((int)(touchX -(getWidth()-menuWidth)),(int)touchY);
            if(pix != Color.TRANSPARENT) setPaused(true);
        }

        if(!paused)
        {
            // A tap consumed by the tutorial arrow never reaches the player. A tap that just
            // paused via the icon goes to the pause menu instead, because paused is already true
            // here.
            if(!ctrl.touch(touchX, touchY)) playerHuman.touch(touchX, touchY);
        }
        else if(!roomChanging) pauseMenu.touch(touchX, touchY);
    }

    @Override
    public void quit()
    {
        roomChanging = true;
        nextRoom = ROOM_MAINMENU;
    }

    @Override
    public void setPaused(boolean pause)
    {
        paused = pause;
    }

    /**
     * Captures are not recorded in the tutorial.
     */
    @Override
    public void logCapture(int from, int to) {}

    @Override
    public double getSunRadius()
    {
        return sunRadius;
    }
}

/*
 * Runs a scripted walkthrough in which the step index picks the lines of text that are drawn.
 * `update` moves the step on when game conditions are met, and `touch` moves it on when the player
 * taps the pulsing arrow at the map centre. `update` runs each frame before `draw`, so the arrow's
 * alpha and `touchNext` match the current step, and `touch` only moves the step on while
 * `touchNext` is true. Entering step 8 turns two neutral nodes red. While the step is between 8
 * and 13, the player's last attack and the red node count can jump it to 9, 10 or 14. Only the
 * step index is saved and restored.
 */
package galraTor.orbitWar.tutorial;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Bundle;

import galraTor.lCMath.LcMath;
import galraTor.orbitWar.game.Node;
import galraTor.orbitWar.game.player.HumanPlayer;
import galraTor.orbitWar.loader.ContentLoader;

public class TutorialCtrl
{
    /**
     * Recomputed on every update from the fade phase, always within 0..255.
     */
    private int arrowAlpha;
    /**
     * Each row is the text for one step, rows 0..14, matching cases 0..14 in update. Because draw
     * indexes this table with tutorialStep, the step must stay inside that range, so touch never
     * moves past the last row.
     */
    private final String[][] tutorialText =
    {
            {"Welcome to Orbit War", "Tap the sun node to continue..."},
            {"The aim of the game is to capture all" , "of the nodes on the map."},
            {"To do this you must connect nodes" , "that you control to neutral or enemy nodes."},
            {"To select one of your nodes, just tap it"},
            {"You can only connect to nodes that" , "are within range of the selected node."},
            {"The range of your nodes increase over" , "time and decrease when you make a", "connection."},
            {"Drag from your node to another node" , "to capture it."},
            {"Capture a few more nodes before we" , "move on to capturing enemy nodes."},
            {"Try to capture these two enemy nodes."},
            {"Small, unlinked nodes are easy to" , "overpower and capture."},
            {"Large nodes will overpower your" , "nodes and are harder to capture."},
            {"To capture nodes larger than your own" , "you must increase your nodes power."},
            {"Link two of your nodes together the" , "same way you capture nodes"},
            {"If the combined size of your nodes is" , "larger than the enemy's then you can" , "capture it."},
            {"Thats all for this tutorial!"}
    };
    
    private HumanPlayer player;
    private Node[] nodeList;
    private double viewScale;
    /**
     * Serves both as the radius of the tap zone and as the half-height of the arrow triangle.
     */
    private double nextTouchRadius;
    private ContentLoader loader;
    /**
     * Used as both the x and the y of the arrow and tap zone: 320*scale, the middle of the
     * 640*scale room.
     */
    private double center;
    private int tutorialStep;
    private boolean touchNext;
    
    /**
     * Phase of the arrow pulse in radians.
     */
    private float arrowFadeDir;
    private float lineSpace;
    private float margin;
    private Paint textPaint;
    private Paint arrowPaint;
    private Path arrowPath;
    
    /**
     * Makes the jump to step 9 happen at most once per session; it is not written by saveState, so
     * it starts false again after a restore.
     */
    private boolean tutorialStep9Viewed;
    
    public TutorialCtrl(Node[] nodeList, HumanPlayer player, double scale, ContentLoader loader)
    {
        viewScale = scale;
        this.loader = loader;
        
        //text display configuration
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.create("Arial Black", Typeface.BOLD));
        textPaint.setTextSize((float)(25.0 * scale));
        textPaint.setAntiAlias(true);
        
        // The baseline of text line i is lineSpace*(i+1); at scale 1 the lines sit at y = 30, 60
        // and 90.
        lineSpace = (float)(30.0 * scale);
        margin = (float)(20.0 * scale);
        
        //control setup
        this.nodeList = nodeList;
        this.player = player;
        nextTouchRadius = 25.0 * scale;
        center = 320.0 * scale;
        
        //tutorial control step variable
        tutorialStep = 0;
        touchNext = true;
        
        tutorialStep9Viewed = false;
        
        //arrow display configuration
        arrowPaint = new Paint();
        arrowPaint.setColor(Color.BLACK);
        arrowPaint.setAntiAlias(true);
        arrowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        arrowFadeDir = 0.0f;
        arrowPath = new Path();
        arrowPath.setFillType(Path.FillType.EVEN_ODD);
        // Right-pointing triangle with corners (c-r, c-r), (c+r, c) and (c-r, c+r); at scale 1
        // that is (295,295), (345,320), (295,345).
        arrowPath.moveTo((float)(center - nextTouchRadius), (float)(center - nextTouchRadius));
        arrowPath.lineTo((float)(center + nextTouchRadius), (float)(center));
        arrowPath.lineTo((float)(center - nextTouchRadius), (float)(center + nextTouchRadius));
        arrowPath.lineTo((float)(center - nextTouchRadius), (float)(center - nextTouchRadius));
        arrowPath.close();
    }
    
    public void update(double deltaTime)
    {
        //calculate arrow fading
        arrowFadeDir += 2 * Math.PI * deltaTime;
        // The phase gains 2π per second, giving one fade cycle per second. Alpha = 255*(1+sin)/2,
        // so phase π/2 gives 255, 3π/2 gives 0 and 0 gives 127.
        if(arrowFadeDir > 2 * Math.PI) arrowFadeDir -= 2 * Math.PI;
        arrowAlpha = (int)(255.0 * ((1 + Math.sin(arrowFadeDir)) / 2));
        arrowPaint.setAlpha(arrowAlpha);
        
        // Steps that set touchNext wait for a tap on the arrow; the others wait for a game event
        // checked here or in the block below.
        switch(tutorialStep)
        {
            case 0:
                touchNext = true;
                break;
            case 1:
                touchNext = true;
                break;
            case 2:
                touchNext = true;
                break;
            case 3:
                // Advances as soon as the player has selected any node.
                if(player.getLastSelectedNode() != null){tutorialStep++;}
                touchNext = false;
                break;
            case 4:
                touchNext = true;
                break;
            case 5:
                touchNext = true;
                break;
            case 6:
                // Blue must own at least two nodes, meaning one capture beyond the starting node.
                if(countTeam(Node.OWNER_BLUE) > 1){tutorialStep++;}
                touchNext = false;
                break;
            case 7:
                // At four or more blue nodes the step advances and the enemy pair is created in
                // the same call.
                if(countTeam(Node.OWNER_BLUE) > 3)
                {
                    tutorialStep++;
                    addEnemyNodes();
                }
                touchNext = false;
                break;
            case 8:
                touchNext = false;
                break;
            case 9:
                touchNext = false;
                break;
            case 10:
                touchNext = true;
                break;
            case 11:
                touchNext = true;
                break;
            case 12:
                // Advances when the player's last link went to one of their own nodes.
                if(player.getLastLinkedToNodeOwner() == Node.OWNER_BLUE){tutorialStep++;}
                touchNext = false;
                break;
            case 13:
                touchNext = false;
                break;
            case 14:
                touchNext = false;
                break;
        }

        // Additional tutorial step logic
        if(tutorialStep >= 8 && tutorialStep <= 13)
        {
            //if player captures both enemy nodes
            if(countTeam(Node.OWNER_RED) == 0){tutorialStep = 14;}

            //if player is attacking a weaker node
            if(!tutorialStep9Viewed)
            {
                // The && stops the target from being read when there is no last attack. For
                // example, an attacker of power 20 against a target of 12 shows step 9.
                if(player.getLastAttackNode() != null &&
                        player.getLastAttackNodeTarget().getPower() < player.getLastAttackNode().getPower())
                {
                    tutorialStep = 9;
                    tutorialStep9Viewed = true;
                }
            }
            
            // Only steps below 10 jump to 10, so losing a battle later does not send the player
            // back.
            if(tutorialStep < 10)
            {
                //if player is losing the battle
                if(player.getLastAttackNode() != null &&
                        player.getLastAttackNodeTarget().getPower() > player.getLastAttackNode().getPower() )
                {
                    tutorialStep = 10;
                }
            }
        }
    }

    /**
     * Takes the smallest and largest neutral nodes and turns both red. The largest is grown to one
     * more than the biggest node size when it is smaller than that size. For example, with a
     * largest neutral of 24 and a largest overall of 30 it becomes 31, while a largest neutral of
     * exactly 30 stays at 30. It needs at least one neutral node, since both lookups return null
     * otherwise. With a single neutral node, both names refer to that node.
     */
    private void addEnemyNodes()
    {
        //add enemy team
        Node smallest = getSmallestNeutralNode();
        Node largest = getLargestNeutralNode();
        int lsize = getLargestNodeSize();
        if(largest.getSize() < lsize) largest.setSize(lsize + 1, viewScale, loader);
        smallest.setOwner(Node.OWNER_RED);
        largest.setOwner(Node.OWNER_RED);
    }

    /**
     * Returns Integer.MIN_VALUE for an empty list.
     */
    private int getLargestNodeSize()
    {
        int largest = Integer.MIN_VALUE;
        for(Node n : nodeList){ int s = n.getSize(); if(s > largest) largest = s;}
        return largest;
    }

    public void draw(Canvas c)
    {
        //display current tutorial text information
        for(int i = 0; i < tutorialText[tutorialStep].length; i++)
        {
            c.drawText(tutorialText[tutorialStep][i], margin, lineSpace + (lineSpace * i), textPaint);
        }
        
        //if a touch is required to advance tutorial step
        if(touchNext) c.drawPath(arrowPath, arrowPaint);
    }
    /**
     * The array is sized by countTeam first, so the second pass fills it exactly, as long as
     * owners do not change between the two passes.
     */
    public Node[] findTeamNodes(int team)
    {
        Node[] list = new Node[countTeam(team)];
        int found = 0;
        for(Node n : nodeList){if(n.getOwner() == team) {list[found] = n; found++;}}
        return list;
    }
    public int countTeam(int team)
    {
        int count = 0;
        for(Node n : nodeList){if(n.getOwner() == team) count++;}
        return count;
    }
    public void saveState(Bundle state)
    {
        // touchNext is not stored because the next update recomputes it from the step.
        state.putInt("tutorialStep", tutorialStep);
    }
    public void restoreState(Bundle state)
    {
        tutorialStep = state.getInt("tutorialStep", 0);
    }
    public boolean touch(float touchX, float touchY)
    {
        // A tap counts only inside the radius around the centre and while touchNext is set. On the
        // last step it still returns true without advancing, so the caller does not forward the
        // tap to the player.
        if(LcMath.pointDistance(touchX, touchY, center, center) < nextTouchRadius && touchNext)
        {
            if(tutorialStep < tutorialText.length - 1) tutorialStep++;
            return true;
        }
        return false;
    }
    /**
     * Strict comparison keeps the first node found on a size tie; returns null when no node is
     * neutral.
     */
    public Node getSmallestNeutralNode()
    {
        Node smallest = null;
        int smallestSize = Integer.MAX_VALUE;
        for(Node n : nodeList)
        {
            int thisSize = n.getSize();
            if(thisSize < smallestSize && n.getOwner() == Node.OWNER_NONE)
            {
                smallest = n;
                smallestSize = thisSize;
            }
        }
        return smallest;
    }
    public Node getLargestNeutralNode()
    {
        Node largest = null;
        int largestSize = Integer.MIN_VALUE;
        for(Node n : nodeList)
        {
            int thisSize = n.getSize();
            if(thisSize > largestSize && n.getOwner() == Node.OWNER_NONE)
            {
                largest = n;
                largestSize = thisSize;
            }
        }
        return largest;
    }
}

package galraTor.orbitWar.game.player;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import galraTor.orbitWar.game.Node;

/*
 * Human player class, extends player so handle the user controlling the game
 */
public class HumanPlayer extends Player {
	//Nodes to store the last linked and attacking nodes, the currently selected node, and the node the touch is curently over
	private Node lastLinkedToNode;
	private Node lastAttackNode;
	private Node lastAttackNodeTarget;
	private Node lastSelectedNode;
	private Node selectedNode;
	private Node touchNode;
	//Touchposition
	private float touchX;
	private float touchY;
	//Maximum radius that the touch can use, reletive to current density
	private final int nodeTouchMaximumRadius;
	private double nodeTouchRadius;
	//Lines paints
	private Paint[] linePaint;
	//Range circle paint
	private Paint rangePaint;
	
	
	//Consturctor, couldnt you guess
	public HumanPlayer(Node[] nodeList, double scale){
		//Run the super's consturctor
		super(nodeList, Node.OWNER_BLUE, scale);
		//Calculate maximumtouch radius
		nodeTouchMaximumRadius = 64;
		// Touch reach scales with the screen. For example, scale 1.5 gives 96.
		nodeTouchRadius = nodeTouchMaximumRadius * scale;
		
		//SetUpPaints
		this.linePaint = new Paint[]{new Paint(), new Paint(), new Paint(), new Paint()};
		//Line colors
		linePaint[0].setColor(Color.WHITE);
		linePaint[1].setColor(Color.GREEN);
		linePaint[2].setColor(Color.BLUE);
		linePaint[3].setColor(Color.RED);
		//Lines anti-aliasing
		for (Paint p: linePaint){
			p.setAntiAlias(true);
		}
		
		//Range circle
		this.rangePaint = new Paint();
		rangePaint.setColor(Color.WHITE);
		//Range circle transparency
		rangePaint.setAlpha(64);
		rangePaint.setAntiAlias(true);
	}
			
	//Handles a touch
	public void touch(float x, float y){
		//Set the touch position
		this.touchX = x;
		this.touchY = y;
		
		//Select a node
		this.selectedNode = myNearestNodeDistance(x, y, nodeTouchRadius);
		//If a node was selected set as the last selected node
		lastSelectedNode = selectedNode;
	}
	
	//Method to handle user reletion 
	public void relese(){
		// touchNode is set in step while a node is selected, and cleared below.
		if (selectedNode != null && touchNode != null){
			//Range check
			boolean nodeInRange = nodeInRange(selectedNode, touchNode);
			//If the user can reach to touched node or it is on the user team initialise the attack
			if ((touchNode.getOwner() == team) | nodeInRange){
				linkNodes(selectedNode, touchNode);
				
				lastLinkedToNode = touchNode;
				
				//Remember the last attack on a computer node
				if (touchNode.getOwner() == Node.OWNER_RED){
					lastAttackNode = selectedNode;
					lastAttackNodeTarget = touchNode;
				}
			}
		}
		//Reset the selected node and the node under the touch
		selectedNode = null;
		touchNode = null;
	}
	
	//Step method, gets the currently highligted node
	public void step(float x, float y){
		//Set the current mouse position
		this.touchX = x;
		this.touchY = y;
		//If a node has been selected track the cursor for a highlited node (that isnt itself)
		if (selectedNode != null){
			touchNode = nearestNodeDistance(x, y, nodeTouchRadius);
			// Hovering over the dragged node counts as open space, so the line follows the finger
			// instead.
			if (touchNode == selectedNode) touchNode = null;
		}
	}
	
	public void draw(Canvas canvas){
		// If a node was selected draw teh last selected nodes range circle
		if (lastSelectedNode != null){
			canvas.drawCircle((float)lastSelectedNode.getX(), (float)lastSelectedNode.getY(),
					getRangeRadius(), rangePaint);
		}
		//Draw linkers here
		//IF yes node is selected your dragging a line toward your mouse pointer
		if (selectedNode != null){
			//If the mouse is over another node render a line to it.
			if (touchNode != null){
				//Mouse is over another planet render it in an attacking or linking color
				if (touchNode.getOwner() != team)
					canvas.drawLine((float) selectedNode.getX(), (float) selectedNode.getY(), (float) touchNode.getX(), (float) touchNode.getY(), linePaint[2]);
				else
					canvas.drawLine((float) selectedNode.getX(), (float) selectedNode.getY(), (float) touchNode.getX(), (float) touchNode.getY(), linePaint[1]);
			} else {
				//Otherwise draw the line to the touch position
				canvas.drawLine((float) selectedNode.getX(), (float) selectedNode.getY(), touchX, touchY, linePaint[0]);
			}
		}
	}
	
	//Returns whether a node is currently selected
	public boolean nodeSelected(){
		// True only while a drag is in progress. relese() clears it.
		return selectedNode != null;
	}
	
	//Method to retirve nodes
	public Node getLastSelectedNode(){
		return lastSelectedNode;
	}
	
	//Method to get the ovwner of the last lined to node
	public int getLastLinkedToNodeOwner(){
		// Valid only after a link has been made. Before that the field is null.
		return lastLinkedToNode.getOwner();
	}
	
	//Method to get the node that made the last attack
	public Node getLastAttackNode(){
		return lastAttackNode;
	}
	
	//Method to get the target of the last attack
	public Node getLastAttackNodeTarget(){
		return lastAttackNodeTarget;
	}
}

package galraTor.orbitWar.game.player;

import android.os.Bundle;

import galraTor.lCMath.LcMath;
import galraTor.orbitWar.game.Node;

//Parent class that lists all the nodes that actualy work in a game as well as some player information
public abstract class Player {
	//Node list for functions
	protected Node[] nodeList;
	//Your player team, used for table lookups, 0 = Neutral, 1 = Player, 2 = Computer
	protected int team;
	//Double for room width, counteracts for density density
	private double roomWidth;
	//Range double, shoed how much of a room the player can digest
	protected double range;
	//Rate defines how fast the range is going to expand
	private final double rangeSpeed = 0.05;
	//Links - bit of information don't really need but useful to know anyway
	private int attackLinks;
	private int defendLinks;
	
	//Consturctor, setups up all the objects and some of the defaults
	public Player(Node[] nodeList, int team, double scale){
		// Shared by reference with the owner of the array, so ownership changes made elsewhere are
		// seen here.
		this.nodeList = nodeList;
		this.team = team;
		// Room width in pixels. Range and link cost are both fractions of it.
		roomWidth = 640 * scale;
		range = 0;
		attackLinks = 0;
		defendLinks = 0;
	}
	
	//Returns the currently number of defensive links
	public int getDefendLinks(){
		return defendLinks;
	}
	
	//Returns the currently number of attacking links
	public int getAttackLinks(){
		return attackLinks;
	}
	
	//Allows players to connect up nodes
	public void linkNodes(Node first, Node second){
		//The first node is owner by this player
		if (first.getOwner() == team){
			//The second node isnt owned by this player, so attack
			if (second.getOwner() != team){
				first.attackNode(second);
				// An attack costs range equal to the link length over the room width. For example,
				// a 320 link at scale 1 costs 0.5. Range has no lower limit here, and below 0 no
				// node is in range.
				range -= LcMath.pointDistance(first.getX(), first.getY(), second.getX(),
						second.getY()) / roomWidth;
				attackLinks++;
			} else{
				//The second node is a player node so link
				first.linkNode(second);
				defendLinks++;
			}
		}
	}
	
	//Methods for range checks
	//Looks for nodes in a players range
	public boolean nodeInRange(Node first, Node second){
		// For example, range 0.25 at scale 1 reaches 160.
		return(LcMath.pointDistance(first.getX(), first.getY(), second.getX(), second.getY()) <= (range * roomWidth));
	}
	
	//Finds your nearest node given an X andv Y - returns the nearest node
	public Node myNearestNode(float x, float y){
		//Temporary node and distance so this will update
		Node tempNode = null;
		//Maximum distance must start at basically infinity
		double distance = Double.MAX_VALUE;
		double tempDistance;
		
		//Iterates through every node, slow but it will do for now
		for (Node node: nodeList){
			//Actually check the difference between it and the given nodes
			tempDistance = LcMath.pointDistance(x, y, node.getX(), node.getY());
			//If the distance is less than the previously shortest distance, set this as the new shortest distnace
			if ((tempDistance < distance) && (node.getOwner() == team)){
				// Unlike the methods below, there is no distance limit, so this returns null only
				// when the player owns no nodes.
				tempNode = node;
				distance = tempDistance;
			}
		}
		return tempNode;
	}
	
	//Returns the nearest any node to a point specefied by x, y and within a specefied distance
	public Node nearestNodeDistance(float x, float y, double maxDistance){
		//Temporary node and distance so this will update
		Node tempNode = null;
		//Maximum distance must start at basically infinity
		double distance = Double.MAX_VALUE;
		double tempDistance;
		
		//Iterates through every node, slow but it will do for now
		for (Node node: nodeList){
			//Actually check the difference between it and the given nodes
			tempDistance = LcMath.pointDistance(x, y, node.getX(), node.getY());
			//If the distance is less than the previously shortest distance and less than the maximum distance, set this as the new shortest distnace
			if ((tempDistance < distance) && tempDistance < maxDistance){
				// Strict comparisons exclude a node exactly at maxDistance and keep the earliest
				// node on a tie.
				tempNode = node;
				distance = tempDistance;
			}
		}
		return tempNode;
	}
	
	//Returns my nearest node to a point specefied by x, y and within a specefied distance
	public Node myNearestNodeDistance(float x, float y, double maxDistance){
		//Temporary node and distance so this will update
		Node tempNode = null;
		//Maximum distance must start at basically infinity
		double distance = Double.MAX_VALUE;
		double tempDistance;
		
		//Iterates through every node, slow but it will do for now
		for (Node node: nodeList){
			//Actually check the difference between it and the given nodes
			tempDistance = LcMath.pointDistance(x, y, node.getX(), node.getY());
			//If the distance is less than the previously shortest distance, set this as the new shortest distnace
			if ((tempDistance < distance) && (node.getOwner() == team) && tempDistance < maxDistance){
				tempNode = node;
				distance = tempDistance;
			}
		}
		return tempNode;
	}
	
	//Returns the number of nodes that the player owns
	public int countNodes(){
		int nodes = 0;
		//Iterate through the list of nodes and count
		for (Node node: nodeList){
			if (node.getOwner() == team) nodes++;
		}
		
		return nodes;
	}
	
	//Updates the range
	public void updateRange(double delta){
		//Integer division: the range stops growing once the player owns 10 nodes, and never shrinks here
		range += rangeSpeed * delta * Math.max(0, 1 - countNodes() / 10);
		// Capped at the full room width.
		if (range > 1) range = 1;
	}
	
	// Method to return the players range
	public float getRangeRadius(){
		return (float)(range * roomWidth);
	}
	
	//All the saving and restoring methods
	public void saveState(Bundle state){
		//Players specefic save range
		state.putDouble("Player" + team + "Range", range);
		
		// Other playe specefic things
		state.putInt("Player" + team + "AttackLinks", attackLinks);
		state.putInt("Player" + team + "DefendLinks", defendLinks);
	}
	
	public void restoreState(Bundle state){
		//Players specefic restore range
		range = state.getDouble("Player" + team + "Range");
		// Other playe specefic things
		attackLinks = state.getInt("Player" + team + "AttackLinks");
		defendLinks = state.getInt("Player" + team + "DefendLinks");
	}
}

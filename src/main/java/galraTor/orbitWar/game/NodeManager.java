package galraTor.orbitWar.game;

import android.graphics.Canvas;

/*
 * Class that manages the nodes in the room and their behaviour
 */
public class NodeManager {
	// The nodes
	private Node[] nodeList;
	// The team counts
	private int[] teamCount;
	// The game room that this is attached to
	private GameRoom room;
	
	// Constructor
	public NodeManager(Node[] map, GameRoom room) {
		// The array is stored by reference, so owner changes made through other holders of it show
		// up here.
		this.nodeList = map;
		// Create team array
		this.teamCount = new int[4];
		this.room = room;
	}
	
	// Returns a list of nodes
	public Node[] getNodeList() {
		return this.nodeList;
	}
	
	// Draws the objects on the canvas
	public void draw(Canvas canvas) {
		for (Node node: nodeList){
			node.draw(canvas);
		}
	}
	
	// Updates the objects in the room
	public void step(double delta) {
		// Reset team count
		for (int i = 0; i < teamCount.length; i++){
			// Counts are rebuilt from scratch each step. Owner values index this array directly,
			// so they must stay between 0 and 3.
			teamCount[i] = 0;
		}
		// Little check for a team hasn't been eliminated yet
		for (Node node: nodeList){
			// Iterate
			node.step(delta);
			// Check for team deaths
			teamCount[node.getOwner()]++;
		}
		
		// Check if the player is dead
		if (teamCount[1] == 0) room.roundEnd(2);
		// Check if the comp is dead
		if (teamCount[2] == 0) room.roundEnd(1);
	}

	/**
	 * Returns the live array. It is overwritten on the next step, and changes made by a caller
	 * affect the end-of-round checks.
	 */
	public int[] getTeamCount(){
		return teamCount;
	}
	
	/**
	 * Every node is destroyed, but the list itself is kept.
	 */
	public void destroy(){
		for (Node node: nodeList){
			node.destroy();
		}
	}


	// Takes nodes off both teams and hands them to the rebels (owner 3)
	public void rebel() {
		int i;
		Node totake;
		
		System.out.println("------------------------------------------");
		System.out.println("-------Possesing-nodes-for-rebbelion------");
		
		// Only indexes 1 and 2 are used. A team missing from the branches below takes nothing.
		int[] nodesToTake = new int[3];
		// If the team numbers are even two nodes are taken off each team
		if (teamCount[1] == teamCount[2]){
			System.out.println("Team numbers even, Taking two of each");
			nodesToTake[1] = 2;
			nodesToTake[2] = 2;
		} else{		// If the team numbers arnt even one is going to be winning, take some nodes off them
			// Check who is winning
			// 0 = neutral, 1 = player, 2 = comp
			// so teamCount['number'] = players with that number
			int leader;
			// If player (1) is winning set its nodes to be recuded.
			if (teamCount[1] > teamCount[2]) leader = 1;
			// else if the comp is winning set its nodes to be reduced.
			else leader = 2;
			// The other team is second
			int second;
			if (leader == 1) second = 2;
			else second = 1;
			
			System.out.println("Team numbers not even, team " + leader + " is beating team " + second);
			// Take the differinces off the winner, that may make the loser win, but this will even the playing feeld
			nodesToTake[leader] = teamCount[leader] - teamCount[second];
			
			
			System.out.println("Need to take atleast " +  nodesToTake[leader] + " of the leaders nodes");
			
			int remainToTake = 0;
			// If fewer than four nodes are taken, make up the shortfall from both teams
			if (nodesToTake[leader] < 4){
				// Odd or even checker
				if (nodesToTake[leader] % 2 == 0) i = 0;
				else i = 1;
				// Collect the shortfall
				remainToTake = 4 - nodesToTake[leader] + i;
				// Divy up the shortfall
				nodesToTake[1] += remainToTake/2;
				// With a lead of 1, the shortfall is 4-1+1=4, so the leader loses 3 and the other
				// team 2. With a lead of 2, the shortfall is 2, so the leader loses 3 and the
				// other team 1.
				nodesToTake[2] += remainToTake/2;
			}
		}
		
		
		// Each pass hands over the current smallest node, so the next search finds the next
		// smallest.
		while (nodesToTake[1] != 0){
			totake = getWeakestTeamNode(1);
			// Stop when the team has no nodes left
			if (totake == null) break;
			totake.setOwner(Node.OWNER_REBEL);
			nodesToTake[1]--;
		}
		
		
		while (nodesToTake[2] != 0){
			totake = getWeakestTeamNode(2);
			// Stop when the team has no nodes left
			if (totake == null) break;
			totake.setOwner(Node.OWNER_REBEL);
			nodesToTake[2]--;
		}
	}
	
	// Returns the nodes with the lowest size from a team number, used for possessing nodes
	private Node getWeakestTeamNode(int team){
		// Returns null when the team owns nothing. The strict comparison keeps the earliest node
		// in list order on a size tie.
		Node weakest = null;
		
		for (Node n: nodeList){
			if (n.getOwner() == team){
				if (weakest != null){
					if (n.getSize() < weakest.getSize()) weakest = n;
				} else weakest = n;
			}
		}
		
		return weakest;
	}
}

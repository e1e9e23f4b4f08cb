package galraTor.orbitWar;

import android.os.Bundle;
import android.view.MotionEvent;

import java.util.Arrays;

import galraTor.lCMath.LcMath;

/** Plays a round through the panel as a person would, reading the map from the saved state. */
public class Play {
	private final GameHost host;
	private double elapsed;

	public Play(GameHost host) {
		this.host = host;
	}

	/** The map and players as the game room saves them, read under the drawing lock. */
	public class Map {
		public final Bundle state;
		public final int[] owner, size, link, attack;

		Map(Bundle state) {
			this.state = state;
			owner = state.getIntArray("nodeOwner");
			size = state.getIntArray("nodeSize");
			link = state.getIntArray("nodeLink");
			attack = state.getIntArray("nodeAttack");
		}

		/** A node's position in the room's 640 units. */
		public double[] at(int node) {
			double distance = state.getDoubleArray("nodeDistance")[node];
			double direction = state.getDoubleArray("nodeDirection")[node];
			return new double[] {320 + LcMath.lengthdirX(distance, direction),
					320 + LcMath.lengthdirY(distance, direction)};
		}

		public int count(int team) {
			int count = 0;
			for (int o : owner) if (o == team) count++;
			return count;
		}

		public int power(int node) {
			return size[node] + (link[node] >= 0 ? size[link[node]] : 0);
		}

		public double distance(int a, int b) {
			return LcMath.pointDistance(at(a)[0], at(a)[1], at(b)[0], at(b)[1]);
		}

		/** Whether the line between two nodes stays clear of the sun. */
		public boolean clear(int a, int b) {
			return !LcMath.lineIntersectCircle(at(a)[0], at(a)[1], at(b)[0], at(b)[1], 320, 320, 60, 1);
		}

		public boolean inRange(int a, int b) {
			return distance(a, b) < state.getDouble("Player1Range") * 640 - 4;
		}

		public double[] speeds() {
			return state.getDoubleArray("nodeSpeed");
		}
	}

	public Map map() {
		return new Map(host.state());
	}

	/** Drags from one node to another within one frame. */
	public Map drag(int from, int to) {
		synchronized (host.lock()) {
			Map map = map();
			double[] a = map.at(from), b = map.at(to);
			host.touch(MotionEvent.ACTION_DOWN, a[0], a[1]);
			host.touch(MotionEvent.ACTION_MOVE, b[0], b[1]);
			host.panel.step(0.0001);
			host.touch(MotionEvent.ACTION_UP, b[0], b[1]);
			return map();
		}
	}

	/** Lets game time pass at once, in frames of 50 ms, as a slow device would. */
	public void step(double seconds) {
		synchronized (host.lock()) {
			for (double t = 0; t < seconds; t += 0.05) host.panel.step(0.05);
		}
		elapsed += seconds;
	}

	/** The game time that step has let pass. */
	public double elapsed() {
		return elapsed;
	}

	/** One move of the human: the best attack it can make, else a link of its two largest nodes. */
	public void move(boolean attackRed) {
		Map map = map();
		int from = -1, to = -1;
		for (int b = 0; b < 10; b++) {
			if (map.owner[b] != 1 || map.attack[b] >= 0) continue;
			for (int t = 0; t < 10; t++) {
				boolean target = map.owner[t] == 0 || (attackRed && map.owner[t] == 2 && map.power(b) > map.power(t));
				if (!target || !map.inRange(b, t) || !map.clear(b, t)) continue;
				if (to < 0 || map.owner[t] > map.owner[to] || map.distance(b, t) < map.distance(from, to)) {
					from = b;
					to = t;
				}
			}
		}
		if (to < 0) {
			int[] largest = largestBlue(map);
			if (largest[1] < 0 || map.link[largest[0]] == largest[1] || !map.clear(largest[0], largest[1]))
				return;
			from = largest[0];
			to = largest[1];
		}
		drag(from, to);
	}

	private static int[] largestBlue(Map map) {
		int[] largest = {-1, -1};
		for (int n = 0; n < 10; n++) {
			if (map.owner[n] != 1) continue;
			if (largest[0] < 0 || map.size[n] > map.size[largest[0]]) {
				largest[1] = largest[0];
				largest[0] = n;
			} else if (largest[1] < 0 || map.size[n] > map.size[largest[1]]) {
				largest[1] = n;
			}
		}
		return largest;
	}

	/** Plays until blue owns at least the given number of nodes. */
	public Map captureNeutrals(int blue) {
		for (int turn = 0; turn < 200; turn++) {
			Map map = map();
			if (map.count(1) >= blue) return map;
			move(false);
			step(1);
		}
		throw new AssertionError("blue did not reach " + blue + " nodes");
	}

	/** Plays the round to its end; returns the first map of the next round. */
	public Map playRound() {
		double[] speeds = map().speeds();
		for (int turn = 0; turn < 400; turn++) {
			Map map = map();
			if (!Arrays.equals(speeds, map.speeds())) return map;
			if (map.count(1) > 0 && map.count(2) > 0) move(true);
			step(1);
		}
		throw new AssertionError("the round did not end");
	}
}

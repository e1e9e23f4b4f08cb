/*
 * Callback nodes use to report captures and read the sun radius.
 */
package galraTor.orbitWar.game;

public interface NodeLogable {

	public double sunRadius = 0;
	
	void logCapture(int from, int to);
	
	double getSunRadius();
}

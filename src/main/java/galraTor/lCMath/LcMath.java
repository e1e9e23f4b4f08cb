/*
 * Static geometry helpers in degrees and screen coordinates, where y grows downward: grid
 * snapping, Euclidean distance, turning a length and angle into x and y offsets and back into an
 * angle, and a sampled test of a segment against a circle built on pointDistance. lengthdirX,
 * lengthdirY and pointDirection share one convention: 0° points right and angles turn
 * counterclockwise on screen.
 */
package galraTor.lCMath;

public class LcMath {
	
	public static int snap(int gridSize, double position){
		// For non-negative positions this rounds to the nearest multiple of gridSize, with halves
		// going up; e.g. snap(32, 50): 50/32 = 1.5625, fraction 0.5625 ≥ 0.5, so 2 spaces, giving
		// 64.
		int int_spaces = (int)(position/gridSize);
		double dec_spaces = (position/gridSize);
		int round_spaces;
		
		if (dec_spaces-int_spaces >= 0.5){
			 round_spaces = int_spaces+1;
		}else{
			round_spaces = int_spaces;
		}
		
		return gridSize * round_spaces;
	}
	
	public static double pointDistance(double X1, double Y1, double X2, double Y2){
		double Xdistance;
		//X distance
		if (X1 < X2){
			Xdistance = X2 - X1;
		} else {
			Xdistance = X1 - X2;
		}
		
		//Y distance
		double Ydistance;
		if (Y1 < Y2){
			Ydistance = Y2 - Y1;
		} else {
			Ydistance = Y1 - Y2;
		}
		
		return Math.sqrt((Xdistance*Xdistance) + (Ydistance*Ydistance));
	}

	public static double lengthdirX(double len, double dir) {
		return len * Math.cos(dir * (Math.PI / 180));
	}

	public static double lengthdirY(double len, double dir) {
		// Negated because screen y grows downward, so 90° gives an upward offset: lengthdirY(10,
		// 90) = -10.
		return -(len * Math.sin(dir * (Math.PI / 180)));
	}
	
	public static double pointDirection(double x1, double y1, double x2, double y2) {
		double xlen = x2-x1;
		double ylen = y2-y1;
		double temp;
		
		
		if (xlen == 0.0)
		{
			if(ylen > 0.0)
			{
				temp = 270.0;
			}
			else
			{
				temp = 90.0;
			}
		}
		else
		{
			// atan returns -90..90, so the sign of xlen picks the half-plane; e.g. a delta of (1,
			// -1), up and right, gives atan = -45 and then 45, while (-1, 0) gives -180 and then
			// 180 after the wrap below.
			temp = 180.0/Math.PI * Math.atan(ylen / xlen);
			if(xlen < 0.0)
			{
				temp = -(180.0+temp);
			}
			else
			{
				temp = -temp;
			}
			if(temp < 0.0)
			{
				temp += 360.0;
			}
		}
		
		return temp;
	}

	public static boolean lineIntersectCircle(double lx1, double ly1, double lx2, double ly2, double cx, double cy, double cr, int interval) {
		double dx = lx2 - lx1;
		double gradiant = (ly2 - ly1)/dx;
		double xDir;
		double tx;
		double ty;
		
		if(dx > 0){
			xDir = 1;
		}else{
			xDir = -1;			
		}
		
		// Samples x offsets 0, interval, 2·interval and so on below |dx|, following the line's
		// slope for y; e.g. dx = 10 and interval 4 test offsets 0, 4 and 8, and a hit needs a
		// sample strictly inside the radius.
		for(int i=0;i<Math.abs(dx);i+=interval){
			tx = xDir * i;
			ty = gradiant * tx;
			if (pointDistance(lx1+tx, ly1+ty, cx, cy) < cr){
				return true;
			}
		}
		return false;
	}	
}

/*
 * Holds a line segment whose two vertices are given in a 0..MAX space, and draws it scaled to the
 * screen size and in the color set by init. Each coordinate is passed through FixedPoint.div
 * against MAX, multiplied by the screen dimension and shifted right by 16.
 */
import javax.microedition.lcdui.Graphics;

public class Segment
{
	private int screenWidth;
	private int screenHeight;
	private int color;
	
	public int[] a = new int[2];
	public int[] b = new int[2]; 
	

	
	static private final int SHIFT = 16;
	static private final int MAX = 1048575;
	
	/**
	 * Must run before draw; with width and height still 0, every scaled point lands at 0.
	 */
	public void init(int width, int height, int col)
	{
		screenWidth = width;
		screenHeight = height;
		color = col;
	}
	
	public void setVertex(int ax, int ay, int bx, int by)
	{
		a[0] = ax;
		a[1] = ay;
		b[0] = bx;
		b[1] = by;
		
	}
	
	public void draw(Graphics g)
	{
			g.setColor(color);
		
			// fixed point (16.16)
			int ax = FixedPoint.div(a[0], MAX);
			ax = (screenWidth * ax) >> SHIFT;
			
			int ay = FixedPoint.div(a[1], MAX);
			ay = (screenHeight * ay) >> SHIFT;
			
			int bx = FixedPoint.div(b[0], MAX);
			bx = (screenWidth * bx) >> SHIFT;
			
			int by = FixedPoint.div(b[1], MAX);
			by = (screenHeight * by) >> SHIFT;

		
			g.drawLine(ax, ay, bx, by);
	}
}

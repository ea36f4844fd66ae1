/*
 * Models one ball on a square playfield whose coordinates run from 0 to MAX in 16.16 fixed point.
 * Each step runs in order: calcFuture turns velocity into this step's displacement and a future
 * position, then the intersect methods report the fraction of the step (0 to ONE) at which contact
 * happens, or -1. After that, swapState makes the future position current. draw scales the
 * position to screen pixels, and addFriction adjusts velocity between steps.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class Ball
{
    // Constants
    private static final int SHIFT   = 16;
    /**
     * ONE is 1.0 in 16.16 fixed point, since SHIFT is 16 and 1 << 16 is 65536.
     */
    private static final int ONE     = 65536;
    /**
     * MAX is 2^20 - 1 and is used as the playfield's extent: draw maps 0..MAX onto 0..screenWidth
     * and 0..screenHeight.
     */
    private static final int MAX     = 1048575;
  
    // Ball display state
    public int current[] = new int[2];
    public int velocity[] = new int[2];
    public int instant[] = new int[2];
    public int future[] = new int[2];
    public int radius, mass;
    private int ballWidth, ballHeight, ballWidth2, ballHeight2;
    private int screenWidth, screenHeight;
    private int color;
    /**
     * Solver results land in this static array, which every Ball shares, so its contents are valid
     * only until the next intersection call on any ball.
     */
    private static int[] s = new int[3];
    public int ballX,ballY;
    private Sprite ballSprite;
    /**
     * Added to the vertical velocity on each addFriction call, together with gravity; a positive
     * value pulls toward larger y, which is down the screen.
     */
    public int lessH = 800;
    public int gravity=0;
    
    public Ball()
    {
    	// The sprite sheet is cut into 8 by 8 frames, and draw picks one of them through its frame
    	// argument.
    	ballSprite = new Sprite(Store.getImage("ball.png"),8,8);
    }
    
    // Initialize ball metrics
    public void init(int r, int w, int h)
    {
      screenWidth = w;
      screenHeight = h;
      radius = r;
      // Converts the radius to half-width in pixels: div gives r as a fraction of MAX, and
      // multiplying by the screen size then shifting drops the fraction. For example, r = MAX/2 on
      // a 240-pixel screen gives 0.5 * 240 = 120 pixels.
      ballWidth2 = FixedPoint.div(r, MAX) * w >> SHIFT;
      ballWidth = ballWidth2 * 2;
      ballHeight2 = FixedPoint.div(r, MAX) * h >> SHIFT;
      ballHeight = ballHeight2 * 2;
      // r * r * PI
      mass = FixedPoint.mult(FixedPoint.mult(r, r), FixedPoint.PI);

    }

    // Set initial ball position
    public void setPosition(int x, int y)
    {
      current[0] = x;
      current[1] = y;
    }

    // Set initial ball velocity components
    public void setVelocity(int x, int y)
    {
      velocity[0] = x;
      velocity[1] = y;
    }

    // Add an impulse to changes ball velocity
    public void addImpulse(int x, int y, int m)
    {
      velocity[0] += FixedPoint.mult(x,m);
      velocity[1] += FixedPoint.mult(y,m);
    }
    
    // Calculate change (delta in position for one timestep)
    public void calcFuture(int delta)
    {
      // delta is a fixed-point fraction of a time step; instant is the displacement over it and is
      // the motion vector that every intersect method tests from current toward future.
      instant[0] = FixedPoint.mult(velocity[0], delta);
      instant[1] = FixedPoint.mult(velocity[1], delta);
      future[0] = current[0] + instant[0];
      future[1] = current[1] + instant[1];
    }

    // Swap current and future states
    public void swapState()
    {
      // Swaps the array references instead of copying; future is then left holding the old
      // position until the next calcFuture overwrites it.
      int swap[] = future;
      future = current;
      current = swap;
    }

    public void draw(Graphics g,int f)
    {
      int x = FixedPoint.div(current[0], MAX) * screenWidth >> SHIFT;
      int y = FixedPoint.div(current[1], MAX) * screenHeight >> SHIFT;
      g.setColor(0x80, 0x00, 0x00);
      // ballX and ballY keep the top-left pixel corner public, so other code can read where the
      // ball was last drawn.
      ballX = x - ballWidth2;
      ballY = y - ballHeight2;
      ballSprite.setFrame(f);
      ballSprite.setPosition(ballX,ballY);
      ballSprite.paint(g);
      // Draws a filled ellipse of the ball's pixel size over the sprite, in the dark red colour
      // set just above.
      g.fillArc(x - ballWidth2, y - ballHeight2, ballWidth, ballHeight, 0, 360);    
    }

    // Find first intersection (if any) with a left-right boundary
    public int intersectLeftRight(int left, int right)
    {
      // Moves each wall inward by the radius, so the test checks when the ball's center comes
      // within one radius of the wall.
      right = right - radius;
      left = left + radius;
      int dx = instant[0];
      if (dx > 0) { 
        if (future[0] < right)
          return -1;
        // Returns the fraction of this step's motion used before contact. For example, with
        // current 100, right 150 and dx 100, the result is div(50, 100), which is half a step
        // (32768).
        return FixedPoint.div(right - current[0], dx);
      }
      else if (dx < 0) {
        if (future[0] > left)
          return -1;
        return FixedPoint.div(left - current[0], dx);
      }
      // With no horizontal motion the ball cannot reach either side wall this step.
      return -1;
    }

    // Find first intersection (if any) with a top-bottom boundary
    public int intersectTopBottom(int top, int bottom)
    {
      top = top + radius;
      bottom = bottom - radius;
      int dy = instant[1];
      if (dy > 0) { 
        if (future[1] < bottom)
          return -1;
        // Same fraction-of-step calculation as the side walls, but along y.
        return FixedPoint.div(bottom - current[1], dy);
      }
      else if (dy < 0) {
        if (future[1] > top)
          return -1;
        return FixedPoint.div(top - current[1], dy);
      }
      return -1;
    }

    // Find first intersection (if any) with another ball
    public static int intersect(Ball a, Ball b)
    {
      // Find distance between balls
      int r = a.radius + b.radius;
      int rr = FixedPoint.mult(r, r);
      int pa[] = a.current;
      int pb[] = b.current;
      int dx = pb[0] - pa[0];
      int dy = pb[1] - pa[1];
      int dd = FixedPoint.mult(dx, dx) + FixedPoint.mult(dy, dy);
      // Balls that are already touching or overlapping report no new contact; overlaps detects
      // that case.
      if (dd <= rr)
        return -1;
      // Find relative velocity and its length;
      int va[] = a.instant;
      int vb[] = b.instant;
      int vx = vb[0] - va[0];
      int vy = vb[1] - va[1];
      int vd = FixedPoint.mult(vx, dx) + FixedPoint.mult(vy, dy);
      // A positive dot product of relative motion and separation means the balls are moving apart.
      if (vd > 0)
        return -1;
      int vv = FixedPoint.mult(vx, vx) + FixedPoint.mult(vy, vy);
      // Solve vv*t**2 + 2*vd*t + dd-rr = 0
      Solver.solveQuadratic(s, vv, 2 * vd, dd - rr);
      // s[0] is read as the number of roots, with the roots in s[1] and s[2]; only a root strictly
      // inside the step counts, and the second root is tried only when there are two.
      if (s[0] > 0) {
        if (s[1] > 0 && s[1] < ONE)
          return s[1];
        if (s[0] > 1 && s[2] > 0 && s[2] < ONE)
          return s[2];
      }
      return -1;
    }

    // Find first intersection (if any) with a line segment
    public int intersect(int[] a0, int[] b0, int[] a1, int[] b1)
    {
      // Offset the ball path by its radius along the segment normal
      int nx = b0[1] - a0[1];
      // (nx, ny) is perpendicular to the segment from a0 to b0; shifting the path by the radius
      // along its unit vector lets the ball's edge be traced as a single moving point.
      int ny = a0[0] - b0[0];
      int l = FixedPoint.sqrt(FixedPoint.mult(nx, nx) + FixedPoint.mult(ny, ny));
      int x1 = future[0] - FixedPoint.mult(FixedPoint.div(nx, l), radius);
      int y1 = future[1] - FixedPoint.mult(FixedPoint.div(ny, l), radius);
      int x0 = current[0] - FixedPoint.mult(FixedPoint.div(nx, l), radius);
      int y0 = current[1] - FixedPoint.mult(FixedPoint.div(ny, l), radius);
      int vx = x1 - x0;
      int vy = y1 - y0;
      int ex = b0[0] - a0[0];
      int ey = b0[1] - a0[1];
      // a1 and b1 are the segment ends at the end of the step, so avx/avy and bvx/bvy are how far
      // each end moves in this step.
      int avx = a1[0] - a0[0];
      int avy = a1[1] - a0[1];
      int bvx = b1[0] - b0[0];
      int bvy = b1[1] - b0[1];
      int dvx = bvx - avx;
      int dvy = bvy - avy;
      // With relative position (ax + bx t, ay + by t) and edge (cx + dx t, cy + dy t), the cross
      // product of the two is zero when the point lies on the segment's line; expanding it gives
      // the quadratic below.
      int ax = x0 - a0[0];
      int ay = y0 - a0[1];
      int bx = vx - avx;
      int by = vy - avy;
      int cx = ex;
      int cy = ey;
      int dx = dvx;
      int dy = dvy;
      // Solve for the time at which the ball point lies on the moving segment line
      Solver.solveQuadratic(s,
        FixedPoint.mult(by, dx) - FixedPoint.mult(bx, dy),
        FixedPoint.mult(ay, dx) - FixedPoint.mult(ax, dy)
           + FixedPoint.mult(by, cx) - FixedPoint.mult(bx, cy),
        FixedPoint.mult(ay, cx) - FixedPoint.mult(ax, cy)
      );
      if (s[0] > 0) {
        if (s[1] >= 0 && s[1] <= ONE) {
          // q locates the meeting point along the segment, from 0 at a to ONE at b. The x
          // components are used unless the edge has zero x extent, in which case y is used
          // instead.
          int n = ax + FixedPoint.mult(bx, s[1]);
          int d = cx + FixedPoint.mult(dx, s[1]);
          if (d == 0) {
            n = ay + FixedPoint.mult(by, s[1]);
            d = cy + FixedPoint.mult(dy, s[1]);
          }
          int q = FixedPoint.div(n, d);
          if (q >= 0 && q <= ONE)
            return q;
        }
        if (s[0] > 1 && s[2] >= 0 && s[2] <= ONE) {
          int n = ax + FixedPoint.mult(bx, s[2]);
          int d = cx + FixedPoint.mult(dx, s[2]);
          if (d == 0) {
            n = ay + FixedPoint.mult(by, s[2]);
            d = cy + FixedPoint.mult(dy, s[2]);
          }
          int q = FixedPoint.div(n, d);
          if (q >= 0 && q <= ONE)
            return q;
        }
      }
      // Check end points
      int t = intersect(a0, a1);
      if (t != -1) return t;
      t = intersect(b0, b1);
      if (t != -1) return t;
      // No solution
      return -1;
    }

    // Find first intersection (if any) with a point
    public int intersect(int[] a, int[] b)
    {
      // Find distance between ball and point
      int r = radius + MAX / 84;
      int rr = FixedPoint.mult(r, r);
      int p[] = current;
      int dx = a[0] - p[0];
      int dy = a[1] - p[1];
      int dd = FixedPoint.mult(dx, dx) + FixedPoint.mult(dy, dy);
      if (dd <= rr)
        return -1;
      // Find relative velocity and its length;
      int v[] = instant;
      // Subtracting the ball's own displacement from the point's motion gives the point's motion
      // relative to a stationary ball.
      int vx = b[0] - a[0] - v[0];
      int vy = b[1] - a[1] - v[1];
      int vd = FixedPoint.mult(vx, dx) + FixedPoint.mult(vy, dy);
      if (vd > 0)
        return -1;
      int vv = FixedPoint.mult(vx, vx) + FixedPoint.mult(vy, vy);
      // Solve vv*t**2 + 2*vd*t + dd-rr = 0
      Solver.solveQuadratic(s, vv, 2 * vd, dd - rr);
      if (s[0] > 0) {
        if (s[1] > 0 && s[1] < ONE)
          return s[1];
        if (s[0] > 1 && s[2] > 0 && s[2] < ONE)
          return s[2];
      }
      return -1;
    }

    // Return true if the positions of two balls overlap
    public boolean overlaps(Ball b)
    {
      int r = radius + b.radius;
      int rr = FixedPoint.mult(r, r);
      int dx = current[0] - b.current[0];
      int dy = current[1] - b.current[1];
      int dd = FixedPoint.mult(dx, dx) + FixedPoint.mult(dy, dy);
      // Touching exactly (distance equal to the sum of the radii) counts as overlapping.
      if (dd <= rr)
        return true;
      return false;
    }

   public void addFriction()
   {
     // Add gravity
     velocity[1] += lessH + gravity;
     // Friction
     int v[] = velocity;
     int vx = v[0];
     int vy = v[1];
     // Friction applies only when squared speed exceeds MAX/50 (20971), so slow balls keep their
     // velocity. It removes a seventh of the last step's displacement, with integer division
     // truncating toward zero.
     if (FixedPoint.mult(vx, vx) + FixedPoint.mult(vy, vy) > MAX / 50) {
       v[0] -= instant[0] / 7;
       v[1] -= instant[1] / 7;
     }
   }

}

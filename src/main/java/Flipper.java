/*
 * Models a flipper: a hinge ball slides horizontally between bounds, and an arm of length radius
 * rotates around it. Each step, calcFuture picks the future angle from the firing phase or a side
 * flip, then moves and clamps the hinge. It then rebuilds the front and back segments from the
 * hinge to the tip, and swapState makes them current. The AI methods steer the hinge toward a
 * target and time a swing by counting down frames.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

public class Flipper
{
    // Constants
    private static final int SHIFT   = 16;
    private static final int ONE     = 65536;
    private static final int MAX     = 1048575;

    // Flipper states
    private static final byte IDLE   = 0;
    private static final byte FIRE   = 1;

    // Flipper sides
    public static final byte LEFT    = 0;
    public static final byte RIGHT   = 1;

    // Flipper motions
    public static final int SPEED  = MAX;

    // Internal state
    public Ball hinge = new Ball();
    public int tip[] = new int[2];
    public Segment currentFront = new Segment();
    public Segment currentBack = new Segment();
    public Segment futureFront = new Segment();
    public Segment futureBack = new Segment();
    private int left, right;
    private int screenWidth, screenHeight;

    public int mode = IDLE;
    public int side = RIGHT;
    public int radius;	
    public int speed = SPEED;
    public int angle = 0;
    public int futureAngle = 0;
    public int move = 0;
    public int angleDelta = 0;
    // -PI / 3 in 16.16 fixed point
    public int angleRange = -68629;
    public boolean flip = false;
    public int phase;
    /**
     * How far phase advances per unit of delta. Since sin(phase) swings positive and then negative
     * over 0..TWO_PI, the arm goes one way by up to angleRange, then the other way, and back.
     */
    public int swingSpeed = 63351;
    public boolean reverse;
    private int wedgeAngle, wedgeAngle2;
    private int wedgeWidth, wedgeHeight, wedgeWidth2, wedgeHeight2;

    // For ai flipper
    private int target, spot;
    public int frames;
    private int lead;

    // Display parameters
    private int color;
    public  int FlipX;
	public  int FlipY;
	private Random random = new Random();
	private boolean tipChe = false;
	
   public void init(int position, int radius, int left, int right,
                    int width, int height, int color1, int color2, boolean reverse, Ball b)
    {
      // Members
      this.reverse = reverse;
      color = color1;
      this.radius = radius;
      // Narrowing the hinge's limits by the arm length keeps the arm's horizontal reach inside
      // left..right.
      this.left = left + radius;
      this.right = right - radius;
      // Initialize hinge ball
      screenWidth = width;
      screenHeight = height;
      // The hinge ball's radius also sets the half-thickness of the arm segments built in
      // calcFuture.
      hinge.init(radius / 6, width, height);
      hinge.setVelocity(0, 0);
      // Initialize front and back segments
      currentFront.init(width, height, 0xff);
      currentBack.init(width, height, 0xff00);
      futureFront.init(width, height, 0xff);
      futureBack.init(width, height, 0xff00);
      // Flipper properties
      wedgeWidth2 = FixedPoint.div(radius, MAX) * width >> SHIFT;
      wedgeWidth = wedgeWidth2 * 2;
      wedgeHeight2 = FixedPoint.div(radius, MAX) * height >> SHIFT;
      wedgeHeight = wedgeHeight2 * 2;
      // The drawn wedge spans 16 degrees, 8 on each side of the arm's direction.
      wedgeAngle2 = 8;
      wedgeAngle = wedgeAngle2 * 2;
      // spot is nine tenths of the arm length. The AI places the hinge this far from the crossing
      // point, so the ball meets the arm near its tip.
      spot = FixedPoint.div(FixedPoint.mult(radius, 9 * ONE), 10 * ONE);
      // Setup initial position
      calcFuture(0);
      swapState();
    }

    // Set start position as current
    public void swapState()
    {
      hinge.swapState();
      Segment swap = currentFront;
      currentFront = futureFront;
      futureFront = swap;
      swap = currentBack;
      currentBack = futureBack;
      futureBack = swap;      
      // tip is not swapped here; calcFuture sets it straight from the future geometry.
      angle = futureAngle;
    }

    // Draw the flipper
    public void draw(Graphics g,int c)
    {
      int x = FixedPoint.div(tip[0], MAX) * screenWidth >> SHIFT;
      int y = FixedPoint.div(tip[1], MAX) * screenHeight >> SHIFT;
      g.setColor(0x80, 0x00, 0x00);
      // Convert fixed point angle to degrees
      int a = -FixedPoint.div((angle + FixedPoint.PI) * 360, FixedPoint.TWO_PI) >> SHIFT;
      FlipX = x - wedgeWidth2;
      FlipY = y - wedgeHeight2;
      
      // With c set to 1 and the angle at or past -180 degrees, the wedge is pinned at pixel (82,
      // 276) and drawn at -180.
      if(a<=-180 && c == 1)
      {
    	  FlipY = 276;
    	  FlipX = 82;
    	  a=-180;
      }
      
      // With c set to 2 and the angle at or above -360 degrees, the wedge is pinned at pixel (90,
      // 276) and drawn at -360.
      if(a>=-360 && c == 2)
      {
    	  FlipY = 276;
    	  FlipX = 90;
    	  a=-360;
      }
      
    
      hinge.draw(g,0);
      // The wedge's bounding box is centered on the tip and spans the arm length in pixels, so the
      // pie slice reaches from the tip to the hinge.
      g.fillArc(FlipX, FlipY, wedgeWidth, wedgeHeight, a - wedgeAngle2, wedgeAngle);
      g.setColor(0xcc,0xcc,0x00);
    }

    // Move left
    public void moveLeft()
    {
      move = -speed;
    }

    // Move right
    public void moveRight()
    {
      move = speed;
    }

    // Update flipper state
    public void calcFuture(int delta)
    {
      // Check if moving and update position
      if (mode == FIRE) {
        // Check if finished (phase below 2*PI)
        if (phase < FixedPoint.TWO_PI) {
          // On the RIGHT side the arm angle is the swing itself; on the LEFT side it is mirrored
          // as PI minus the swing, and reverse flips the swing's direction.
          int swingAngle = FixedPoint.mult(FixedPoint.sin(phase), angleRange);
          if (reverse)
            swingAngle = -swingAngle; 
          if (side == RIGHT)
            futureAngle = swingAngle;
          else
            futureAngle = FixedPoint.PI - swingAngle;
          // angleDelta exposes how far the arm turns during this step.
          angleDelta = futureAngle - angle;
          // Next phase
          phase += FixedPoint.mult(delta, swingSpeed);
        }
        // Stop if completed firing
        else  {
          // At the end of a swing the arm snaps to its rest angle and returns to IDLE, so swing
          // can fire again.
          if (side == RIGHT)
            futureAngle = 0;
          else
            futureAngle = FixedPoint.PI;
          angleDelta = 0;
          mode = IDLE;
        }
      }
      // Flip flipper
      else if (flip) {
        // A side flip happens only while idle. It sets both angle and futureAngle, so the arm
        // jumps to the other side with no swept motion.
        if (side == RIGHT) {
          futureAngle = FixedPoint.PI;
          angle = FixedPoint.PI;
          side = LEFT;
        }
        else {
          futureAngle = 0;
          angle = 0;
          side = RIGHT;
        }
        flip = false;
      }
      // Update hinge position
      hinge.setVelocity(move, 0);
      hinge.calcFuture(delta);
      // Snap to flipper limits
      int x = hinge.future[0];
      // Hitting a limit also zeroes move, so a new moveLeft or moveRight is needed to travel
      // again.
      if (x < left) {
        x = left;
        hinge.future[0] = x;
        move = 0;
      }
      else if (x > right) {
        x = right;
        hinge.future[0] = x;
        move = 0;
      }
      // Update flipper end
      int y = hinge.future[1];
      int c0 = FixedPoint.cos(futureAngle);
      int s0 = FixedPoint.sin(futureAngle);
      int tx = x + FixedPoint.mult(c0, radius);
      int ty = y + FixedPoint.mult(s0, radius);
      // (x1, y1) is a hinge-radius offset perpendicular to the arm. The two segments run from
      // opposite sides of the hinge to the tip, and reverse swaps which one is the front.
      int x1 = FixedPoint.mult(-s0, hinge.radius);
      int y1 = FixedPoint.mult(c0, hinge.radius);
      if (reverse) {
        futureFront.setVertex(tx, ty, x + x1, y + y1);
        futureBack.setVertex(x - x1, y - y1, tx, ty);
      }
      else {
        futureBack.setVertex(tx, ty, x + x1, y + y1);
        futureFront.setVertex(x - x1, y - y1, tx, ty);
      }
      // Set tip
      tip[0] = tx;
      tip[1] = ty;
      
    }

    // Fire flipper
    public void swing()
    {
      // A swing request is ignored while a swing is already in progress.
      if (mode != IDLE)
        return;
      phase = 0;
      mode = FIRE;
    }

    public void release()
    {
       
    }

    // Flip to other side
    public void flip()
    {
      flip = true;
    }

    // Stop the flipper in one spot
    public void stop()
    {
      move = 0;
    }

    // Init ai for flipper
    public void initAI(int cross, int frames, int delta)
    {
      // Just under PI / 2 in 16.16 fixed point, divided by the time step
      lead = FixedPoint.div(102943, delta) >> SHIFT;
      // nextInt can be negative, so the countdown shifts by fewer than lead/2 frames in either
      // direction; lead must be at least 2 or the modulus divides by zero.
      this.frames = frames + (random.nextInt() %  (lead / 2));
      int x = hinge.current[0];
      // A hinge left of the crossing point uses the RIGHT side, so the arm points toward the
      // crossing point; the target is then spot short of it.
      if (x < cross) {
        if (side != RIGHT)
          flip();
        target = cross - spot;
      }
      else {
        if (side != LEFT)
          flip();
        target = cross + spot;
      }
      if (x < target)
        moveRight();
      else
        moveLeft();
    }

    // Run ai for flipper
    public void runAI()
    {
      int x = hinge.current[0];
      if (move > 0) {
        if (x > target)
          stop();
      }
      else {
        if (x < target)
          stop();
      }
      // The countdown fires the swing once, on the frame where the pre-decremented count equals
      // lead.
      if(--frames == lead)
        swing();
    }

    // Init to defense in center
    public void initDefend()
    {
      int x = hinge.current[0];
      // Defence aims the hinge at the horizontal center of the field.
      target = MAX / 2;
      if (x < target) {
        if (side != RIGHT)
          flip();
        moveRight();
      }
      else {
        if (side != LEFT)
          flip();
        moveLeft();
      }
    }

    // Defend the goal area
    public void defend()
    {
      // Same stop-at-target logic as runAI, but without the timed swing.
      int x = hinge.current[0];
      if (move > 0) {
        if (x > target)
          stop();
      }
      else {
        if (x < target)
          stop();
      }
    }

}

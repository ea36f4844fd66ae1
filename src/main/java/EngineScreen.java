/*
 * Runs one pinball-style table in a fixed-point world with 16 fractional bits: the constructor
 * loads the art and builds a ball, a probe ball and two flippers, GameCycle advances the state
 * once per tick, and drawScreen paints it. Before launch, holding down pulls the plunger and
 * releasing sends the ball up a lane and round an arc (curveFunc) until gameStart turns true.
 * During play each cycle runs pixel-zone deflectors (leftCurveFunc, rightCurveFunc), the swept
 * physics step game(), target checks (kickFunc), the mini-game handlers and the score popups. Many
 * boolean flags and millisecond timestamps are shared between these methods to gate each feature
 * and re-arm it after a timeout, and refresh() puts them all back. A ball reaching y >= 320 ends
 * the level, with a loading countdown before the next level or a game over from level 5 up.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class EngineScreen extends Screen {

	/**
	 * Plain images drawn with drawImage; refreshimages() drops these references before the screen
	 * is replaced.
	 */
	private Image backImg, bowlerImg, swimmingImg, shootImg, shootMaskImg, gameOverImg;

	/**
	 * Fixed-point format used by Ball, Flipper and FixedPoint: a value v stands for v / 65536.
	 */
	private final static int SHIFT = 16;
	/**
	 * ONE is 1.0 in that format; game() uses it as "the whole remaining step" when a hit is
	 * forced.
	 */
	private final static int ONE = (1 << SHIFT);
	/**
	 * Largest world coordinate; the bottom and right bounds are derived from it in the
	 * constructor.
	 */
	public static final int MAX = 0x000FFFFF;
	/**
	 * gameState values: advanceGame() serves once in GAME_SERVE, then switches to GAME_PLAY.
	 */
	private final static byte GAME_SERVE = 2;
	private final static byte GAME_PLAY = 3;
	/**
	 * hitType codes for the collision search in game(); they pick the response branch of its
	 * switch.
	 */
	private final static byte NONE = 0;
	private final static byte BALL = 1;
	private final static byte WALL = 2;
	private final static byte FLIPPER = 3;
	private final static byte FLIPPER2 = 4;
	/**
	 * Wall axis for a WALL hit: LEFT_RIGHT negates the x velocity, TOP_BOTTOM the y velocity.
	 */
	private final static byte LEFT_RIGHT = 0;
	private final static byte TOP_BOTTOM = 1;
	/**
	 * Indices into flipper[] and values of turn and serve.
	 */
	private final static byte PLAYER = 0;
	private final static byte COMPUTER = 1;

	/**
	 * ball is the only body game() moves; its pixel position is copied into x and y at the end of
	 * each play cycle.
	 */
	private Ball ball;
	/**
	 * probe is reset to the ball's position and velocity by initProbe() after some hits.
	 */
	private Ball probe;

	/**
	 * flipper[PLAYER] swings on the left keys and flipper[COMPUTER] on the right keys; COMPUTER is
	 * built with flip set.
	 */
	private Flipper[] flipper;

	private int width;

	private int height;

	private int gameState;

	/**
	 * Length of the physics step handed to game() as remaining, chosen each play cycle: 4369
	 * (about ONE/15) in tennis or cricket batting, otherwise 16384 (ONE/4).
	 */
	private int deltaSeconds;

	/**
	 * left, right, top and bottom are wall positions in fixed-point world units.
	 */
	private int left;

	private int right;

	private int top;

	private int bottom;

	/**
	 * turn selects which flipper's segment is tested for a FLIPPER hit and which sign
	 * correctVelocity forces.
	 */
	private int turn = PLAYER;

	private int serve = PLAYER;

	private int playerColor = 0x00FF;

	/**
	 * Glow frames are reset to 0 after every draw, so a bumper glows only in cycles where a curve
	 * function sets them again.
	 */
	private int leftGlowFrame = 0, rightGlowFrame = 0;

	private int lessVel[] = new int[2];

	private int boatFrame = 0;

	private int tennisFrame = 0;

	private int kickFrame = 0;

	/**
	 * Tennis racket state: tenX/tenY are offset from (30,95) by Trigo.circlex/circley of tenSpeed
	 * with 28 as the second argument; tenRand is the return variant 1..5.
	 */
	private int tenRand = 0, tenX = 30, tenY = 95, tenSpeed = 0;

	/**
	 * Last key state seen, so keyPressed fires only when GetKeyState() changes.
	 */
	private byte oldKey;

	private int keyCode;

	/**
	 * Bowling variant picked when cricket starts, read by cricketMatch.
	 */
	private int ran = 0;

	private int batFrame = 0;

	/**
	 * Cricket shot chosen by keys: 0 none, 1 left, 2 down, 3 right.
	 */
	private int shot = 0;

	private int boatX = 95, boatY = 175;

	/**
	 * Swimmer dot position and its angle argument; swimmingPool() moves swimAngle between 19 and
	 * 64.
	 */
	private int swimGlowFrame = 0, swimX = 141, swimY = 235, swimAngle = 22;

	private int lightFrame = 7;

	private int sunFireCount = 0;

	/**
	 * x and y are the ball's pixel position; before launch they are driven by the plunger logic,
	 * afterwards copied from ball.ballX/ballY.
	 */
	private int shootX = 228, shootY = 284, x = 228, y = 274, startSpeed = 0,
			ang = 270, curveAngle = 340;

	/**
	 * Millisecond timestamps from System.currentTimeMillis(); each one times a timeout or an
	 * animation step.
	 */
	private long sunHideTime = 0, topCurveTime = 0, kickTime = 0, batTime = 0;

	/**
	 * Start of the current loading-countdown step; set whenever the loading screen is entered.
	 */
	public long advertiseTime = 0;

	private long waitCurveTime = 0, swimTime = 0, swimFrameTime = 0,
			topTime2 = 0, bbqTime = 0, boatFrameTime = 0, boatTime = 0,
			startSpeedTime = 0, rightBotTime = 0;

	/**
	 * Ten particle phases, staggered by 10 and each cycling 0..79, used by the sun burst drawing.
	 */
	private int sunriseCount[] = new int[10];

	private Sprite leftGlowSprite, rightGlowSprite, menuText, pauseSprite,
			ballSprite, kickSprite, whiteScoreSprite, lightSprite,
			sunblastSprite, sunFireSprite, tennisSprite, swimGlowSprite,
			tennisPlayerSprite, cricketSprite, batsmanSprite, bbqSprite,
			boatSprite, boatSpriteT, scoreSprite;

	/**
	 * Feature flags shared across the update and draw methods; refresh() clears every one of them.
	 */
	private boolean gameStart = false,
			playTennis = false,
			tenPlayerHit = false,
			playCricket = false,
			batChe = false,
			bowling = false,
			Side = false,
			topCurve2 = false,
			rightWalk = false,
			bbqChe = false,
			boatChe = false,
			playBoating = false,
			boatMove = false,
			boatScoreChe = false,
			playSwimming = false,
			swimChe = false,
			leftWalk = false,
			rightBot = false,
			sunChe = false,
			sunHideChe = false,
			topCurve = false,
			downKey = false,
			shoot = false,
			curveChe = false,
			gameLoading = false,
			frictionChe = false,
			gameOver = false,
			leftGlowChe = false,
			swimScoreChe = false,
			leftGlowChe2 = false,
			leftRightKeyChe = false,
			gamePause = false,
			scoreFly[] = new boolean[5];

	/**
	 * Five popup slots; scoreFlyScore and scoreFlyType have ten entries but the loops only touch
	 * indices 0..4.
	 */
	private int scoreFlyPos[][] = new int[5][2], scoreFlyLen[] = new int[5],
			scoreFlyScore[] = new int[10], scoreFlyType[] = new int[10],
			sunBallPos[][] = new int[5][2];

	/**
	 * Scratch string reused by scoreDraw for digit splitting.
	 */
	private String scoreText;

	/**
	 * Countdown step in units of 100 ms, read from Store.loadingCount right after new
	 * loading(opt).
	 */
	private int divide;

	/**
	 * Builds the table and loads every image; the flippers must exist before initGame() is called.
	 */
	public EngineScreen(int opt) {

		new loading(opt);

		divide = Store.loadingCount;

		flipper = new Flipper[2];

		width = 240;
		height = 320;

		// left = top = 13981; bottom = 1048575 - 13981 = 1034594; right = 1048575 - 13981 - 32000
		// = 1002594.
		left = 13981;
		top = 13981;
		bottom = MAX - left;
		right = MAX - left - 32000;

		ball = new Ball();

		probe = new Ball();
		flipper[PLAYER] = new Flipper();
		flipper[COMPUTER] = new Flipper();
		flipper[COMPUTER].flip = true;
		// Both hinges share the y 1034211 and sit at different x; refresh() uses the same values.
		flipper[PLAYER].hinge.setPosition(349525, 1034211);
		flipper[COMPUTER].hinge.setPosition(650000, 1034211);
		initGame();

		backImg = Store.getImage("back.png");
		bowlerImg = Store.getImage("bowler.png");
		swimmingImg = Store.getImage("swim.png");
		shootImg = Store.getImage("shoot.png");
		shootMaskImg = Store.getImage("shootmask.png");
		gameOverImg = Store.getImage("gameover.png");
		ballSprite = new Sprite(Store.getImage("ball.png"), 8, 8);
		leftGlowSprite = new Sprite(Store.getImage("leftGlow.png"), 31, 29);
		rightGlowSprite = new Sprite(Store.getImage("rightGlow.png"), 31, 29);
		tennisSprite = new Sprite(Store.getImage("tennis.png"), 100, 104);
		kickSprite = new Sprite(Store.getImage("kick.png"), 7, 8);
		tennisPlayerSprite = new Sprite(Store.getImage("player.png"), 33, 27);
		cricketSprite = new Sprite(Store.getImage("cricket.png"), 95, 96);
		batsmanSprite = new Sprite(Store.getImage("batsman.png"), 39, 58);
		bbqSprite = new Sprite(Store.getImage("bbq.png"), 22, 35);
		boatSprite = new Sprite(Store.getImage("boating.png"), 40, 28);
		// Mirrored copy of the boat sheet, drawn while the boat travels back to the left.
		boatSpriteT = new Sprite(Store.getTransformImage(
				Store.getImage("boating.png"), Sprite.TRANS_MIRROR), 40, 28);
		scoreSprite = new Sprite(Store.getImage("scoreText.png"), 5, 7);
		swimGlowSprite = new Sprite(Store.getImage("wave.png"), 18, 15);
		sunFireSprite = new Sprite(Store.getImage("sunfire.png"), 6, 6);
		sunblastSprite = new Sprite(Store.getImage("sunblast.png"), 3, 3);
		lightSprite = new Sprite(Store.getImage("light.png"), 4, 4);
		whiteScoreSprite = new Sprite(Store.getImage("whitescore.png"), 5, 7);
		pauseSprite = new Sprite(Store.getImage("paused.png"), 48, 9);
		menuText = new Sprite(Store.getImage("txt.png"), 60, 8);

		// Puts the ball in GAME_SERVE so the first advanceGame() call positions and serves it.
		ball.setPosition(524287, 524287);
		gameState = GAME_SERVE;

		for (int i = 0; i < 5; i++) {
			scoreFly[i] = false;
		}

		// Staggered phases 0, 10, ..., 90 so the burst particles are spread apart.
		for (int i = 0; i < 10; i++) {
			sunriseCount[i] = i * 10;
		}

	}

	/**
	 * Paints back to front: background, attractions, sun, score, glows, plunger, ball and
	 * flippers; the loading screen, pause box, soft-key label and game-over image then go on top.
	 * When Store.gameExit is set, only those overlays are drawn.
	 */
	public void drawScreen(Graphics g) {

		if (!Store.gameExit) {

			g.drawImage(backImg, 0, 0, 0);

			tennisDraw(g);

			cricketDraw(g);

			bbqDraw(g);

			boatingDraw(g);

			swimDraw(g);

			if (!gamePause)
				sunDraw(g);

			scoreDraw(g);

			leftGlowSprite.setFrame(leftGlowFrame);
			leftGlowSprite.setPosition(52, 251);
			leftGlowSprite.paint(g);

			rightGlowSprite.setFrame(rightGlowFrame);
			rightGlowSprite.setPosition(144, 251);
			rightGlowSprite.paint(g);

			// Cleared here so a glow lasts one frame unless leftCurveFunc or rightCurveFunc sets
			// it again.
			rightGlowFrame = 0;
			leftGlowFrame = 0;

			g.drawImage(shootImg, shootX, shootY, 0);
			g.drawImage(shootMaskImg, 225, 313, 0);

			// Before launch the ball is a sprite at the plunger pixel position; after launch
			// Ball.draw paints it.
			if (!gameStart) {
				ballSprite.setFrame(1);
				ballSprite.setPosition(x, y);
				ballSprite.paint(g);
			} else {
				// frame picks the ball's draw style. Tennis and cricket take precedence over the
				// sun, and everything else uses 1.
				int frame = 0;
				if (playTennis)
					frame = 3;
				else if (playCricket)
					frame = 2;
				else if (sunChe)
					frame = 0;
				else
					frame = 1;

				// While the sun holds the ball (sunHideChe), the ball is not drawn at all.
				if (!sunHideChe)
					ball.draw(g, frame);
			}

			flipper[PLAYER].draw(g, 1);
			flipper[COMPUTER].draw(g, 2);
		}

		gameLoading(g);

		// A 150 x 60 box centred on the display, with the pause title and the two soft-key labels.
		if (gamePause && !gameLoading) {
			g.setColor(231, 130, 65);
			g.fillRoundRect(Store.DisplayWidth / 2 - 75,
					Store.DisplayHeight / 2 - 30, 150, 60, 20, 20);

			g.setColor(255, 255, 255);
			g.drawRoundRect(Store.DisplayWidth / 2 - 75,
					Store.DisplayHeight / 2 - 30, 150, 60, 20, 20);
			pauseSprite.setFrame(2);
			pauseSprite.setPosition(95, 148);
			pauseSprite.paint(g);

			pauseSprite.setFrame(1);
			pauseSprite.setPosition(55, 178);
			pauseSprite.paint(g);

			pauseSprite.setFrame(0);
			pauseSprite.setPosition(145, 178);
			pauseSprite.paint(g);
		}

		if (!gameLoading) {
			menuText.setFrame(5);
			menuText.setPosition(180, 310);
			menuText.paint(g);
		}
		if (gameOver) {

			g.drawImage(gameOverImg, 0, 0, 0);
		}

	}

	/**
	 * Covers the whole 240 x 320 area and centres Store.download on it unless Store.downimage is
	 * set.
	 */
	private void gameLoading(Graphics g) {
		if (gameLoading) {

			g.setColor(231, 130, 65);
			g.fillRect(0, 0, 240, 320);
			if (!Store.downimage)
				g.drawImage(Store.download,
						(Store.DisplayWidth - Store.download.getWidth()) / 2,
						(Store.DisplayHeight - Store.download.getHeight()) / 2,
						0);

		}
	}

	/**
	 * Each number is split into decimal characters and each digit value is used directly as the
	 * sprite frame, 5 px per digit. Example: 450 paints frames 4, 5, 0 at x, x+5 and x+10.
	 */
	private void scoreDraw(Graphics g) {

		for (int i = 0; i < 5; i++) {

			if (scoreFly[i]) {
				scoreText = Integer.toString(scoreFlyScore[i]);
				int digit = 0;

				for (int k = 0; k < scoreText.length(); k++) {

					String digitText = scoreText.substring(k, k + 1);

					digit = Integer.parseInt(digitText);
					scoreSprite.setFrame(digit);
					scoreSprite.setPosition(scoreFlyPos[i][0] + (k * 5),
							scoreFlyPos[i][1]);
					scoreSprite.paint(g);

				}

			}

		}

		scoreText = Integer.toString(Store.Score);
		int digit = 0;

		for (int k = 0; k < scoreText.length(); k++) {

			String digitText = scoreText.substring(k, k + 1);

			digit = Integer.parseInt(digitText);
			whiteScoreSprite.setFrame(digit);
			whiteScoreSprite.setPosition(3 + (k * 5), 21);
			whiteScoreSprite.paint(g);

		}

		// The level is painted as a single frame at the top right.
		whiteScoreSprite.setFrame(Store.level);
		whiteScoreSprite.setPosition(226, 21);
		whiteScoreSprite.paint(g);
	}

	/**
	 * The fire trail uses the last five ball positions stored by sunBallFunc, and it is skipped
	 * while the ball is hidden or in a mini-game.
	 */
	private void sunDraw(Graphics g) {

		int f;

		if (sunChe && !sunHideChe && !playTennis && !playCricket) {

			for (int i = 0; i < 5; i++) {
				f = 0;

				if (i == 0)
					f = 4;
				else if (i == 1)
					f = 3;
				else if (i == 2)
					f = 2;
				else if (i == 3)
					f = 1;
				else if (i == 4)
					f = 0;

				sunFireSprite.setFrame(i);
				sunFireSprite.setPosition(sunBallPos[i][0], sunBallPos[i][1]);
				sunFireSprite.paint(g);

			}

		}

		if (sunChe) {

			f = 0;

			// Each phase advances one step per draw and wraps from 80 back to 0, so particles keep
			// moving while the sun is lit.
			for (int i = 0; i < 10; i++) {
				sunriseCount[i] += 1;

				if (sunriseCount[i] >= 80)
					sunriseCount[i] = 0;

			}

			// i takes 0, 30, 60, 90 and 120 and is passed as the second Trigo argument, with the
			// phase as the first, around (55,39). The phase band picks the frame: 0..20 gives 0,
			// 21..35 gives 1, 36..50 gives 2, 51..65 gives 3, and the rest give 5.
			for (int i = 0; i < 140; i += 30) {

				for (int j = 0; j < 10; j++) {

					if (sunriseCount[j] % 1 * j == 0) {
						if (sunriseCount[j] <= 20) {
							f = 0;
						} else if (sunriseCount[j] >= 21
								&& sunriseCount[j] <= 35) {
							f = 1;
						} else if (sunriseCount[j] >= 36
								&& sunriseCount[j] <= 50) {
							f = 2;
						} else if (sunriseCount[j] >= 51
								&& sunriseCount[j] <= 65) {
							f = 3;
						} else {
							f = 5;
						}

						sunblastSprite.setFrame(f);
						sunblastSprite.setPosition(Trigo.circlex(
								sunriseCount[j], i + 5) + 55, Trigo.circley(
								sunriseCount[j], i + 5) + 39);
						sunblastSprite.paint(g);

					}

					if (sunriseCount[j] % 1 * j == 0) {
						sunblastSprite.setFrame(f);
						sunblastSprite.setPosition(Trigo.circlex(
								sunriseCount[j], i) + 55, Trigo.circley(
								sunriseCount[j], i) + 39);
						sunblastSprite.paint(g);
					}
				}

			}
		} else {

			// With the sun off, the light target blinks between lightFrame and frame 9 on the
			// shared kickFrame toggle.
			if (kickFrame == 0) {
				lightSprite.setFrame(lightFrame);
			} else
				lightSprite.setFrame(9);

			lightSprite.setPosition(54, 38);
			lightSprite.paint(g);
		}
	}

	/**
	 * The glow under the swimmer cycles three frames every 200 ms, but only during play and while
	 * not paused.
	 */
	private void swimDraw(Graphics g) {

		if (playSwimming)
			g.drawImage(swimmingImg, 38, 220, 0);

		kickSprite.setFrame(kickFrame);
		kickSprite.setPosition(142, 217);
		kickSprite.paint(g);

		swimGlowSprite.setFrame(swimGlowFrame);
		swimGlowSprite.setPosition(swimX - 8, swimY - 6);
		swimGlowSprite.paint(g);

		g.setColor(0x0000);
		g.fillRect(swimX, swimY, 2, 2);

		if (System.currentTimeMillis() - swimFrameTime > 200 && gameStart
				&& !gamePause) {
			swimFrameTime = System.currentTimeMillis();
			swimGlowFrame++;

			if (swimGlowFrame >= 3)
				swimGlowFrame = 0;
		}

	}

	/**
	 * Boat frames alternate 0/1 every 350 ms while boating. After a score the frame gets an offset
	 * of 2, which the mirrored sheet applies inversely. Example: boatFrame 1 after a score gives
	 * frame 3 moving right and frame 1 moving left.
	 */
	private void boatingDraw(Graphics g) {

		if (System.currentTimeMillis() - boatFrameTime > 350 && playBoating
				&& !gamePause) {
			boatFrameTime = System.currentTimeMillis();
			boatFrame++;

			if (boatFrame >= 2)
				boatFrame = 0;
		}

		int f = 0;

		if (!boatScoreChe)
			f = 0;
		else
			f = 2;

		if (!boatMove) {

			boatSprite.setFrame(boatFrame + f);
			boatSprite.setPosition(boatX, boatY);
			boatSprite.paint(g);

		} else {

			boatSpriteT.setFrame(boatFrame + 2 - f);
			boatSpriteT.setPosition(boatX, boatY);
			boatSpriteT.paint(g);

		}

		// The blinking marker shows only while the boat is idle, where kickFunc looks for the
		// ball.
		if (!playBoating) {
			kickSprite.setFrame(kickFrame);
			kickSprite.setPosition(102, 193);
			kickSprite.paint(g);
		}

	}

	private void bbqDraw(Graphics g) {

		// An unlit grill shows the marker that kickFunc's grill box surrounds.
		if (!bbqChe) {
			bbqSprite.setFrame(0);
			bbqSprite.setPosition(27, 197);
			bbqSprite.paint(g);

			kickSprite.setFrame(kickFrame);
			kickSprite.setPosition(35, 197);
			kickSprite.paint(g);

		} else {
			bbqSprite.setFrame(1);
			bbqSprite.setPosition(27, 197);
			bbqSprite.paint(g);
		}

		// The grill stays lit for 3 s after bbqTime is set by kickFunc, then it can be hit again.
		if (System.currentTimeMillis() - bbqTime > 3000)
			bbqChe = false;
	}

	/**
	 * The court frame is forced back to 1 after each paint, so frame 2 (set by tennisMatch on a
	 * serve) shows for one frame.
	 */
	private void tennisDraw(Graphics g) {

		if (playTennis) {
			tennisSprite.setFrame(tennisFrame);
			tennisSprite.setPosition(10, 50);
			tennisSprite.paint(g);

			tennisFrame = 1;

		} else {
			tennisSprite.setFrame(0);
			tennisSprite.setPosition(10, 50);
			tennisSprite.paint(g);

			kickSprite.setFrame(kickFrame);
			kickSprite.setPosition(79, 55);
			kickSprite.paint(g);

		}

		// Player pose 1 only while waiting to return a serve; 0 in every other case.
		if (!tenPlayerHit && playTennis)
			tennisPlayerSprite.setFrame(1);
		else if (!playTennis)
			tennisPlayerSprite.setFrame(0);
		else
			tennisPlayerSprite.setFrame(0);

		tennisPlayerSprite.setPosition(tenX - 25, tenY - 12);
		tennisPlayerSprite.paint(g);

	}

	/**
	 * The marker is painted only while cricket is idle, where kickFunc starts a match.
	 */
	private void cricketDraw(Graphics g) {

		if (playCricket) {

			cricketSprite.setFrame(1);
			cricketSprite.setPosition(124, 56);
			cricketSprite.paint(g);

			g.drawImage(bowlerImg, 177, 120, 0);

		} else {
			cricketSprite.setFrame(0);
			cricketSprite.setPosition(124, 56);
			cricketSprite.paint(g);

			g.drawImage(bowlerImg, 177, 120, 0);

			kickSprite.setFrame(kickFrame);
			kickSprite.setPosition(172, 123);
			kickSprite.paint(g);

		}

		batsmanSprite.setFrame(batFrame);
		batsmanSprite.setPosition(155, 42);
		batsmanSprite.paint(g);

	}

	/**
	 * Order per tick: edge-detected key press, exit check, key releases, then either the loading
	 * countdown, the launch phase or the play phase. Store.release is cleared at the end so each
	 * release is handled only once.
	 */
	public void GameCycle(long ticks) {

		if (GetKeyState() != oldKey) {
			keyPressed(GetKeyState());
			oldKey = GetKeyState();
		}

		// An exit request switches to the loading screen once and starts its timer.
		if (Store.gameExit) {

			if (!gameLoading) {

				gameLoading = true;
				advertiseTime = System.currentTimeMillis();

			}

		}

		ReleaseEvents();

		if (!gameOver) {

			if (gameLoading) {

				advertisementFunc();

			}

			else if (!gamePause) {

				if (!gameStart) {

					// Every 100 ms while down is held, startSpeed grows to at most 12 and the ball
					// and plunger move by startSpeed - 2 until y passes 298. Example: ticks 1..5
					// move y by -1, 0, +1, +2 and +3, and shoot becomes true at startSpeed 5.
					if (downKey) {

						if (System.currentTimeMillis() - startSpeedTime > 100) {
							startSpeedTime = System.currentTimeMillis();

							if (startSpeed <= 11)
								startSpeed++;

							if (y <= 298) {
								y += startSpeed - 2;

								shootY += startSpeed - 2;
							}

							if (startSpeed >= 5)
								shoot = true;

						}
					} else {

						if (System.currentTimeMillis() - startSpeedTime > 400) {
							startSpeedTime = System.currentTimeMillis();

							// A weak pull bounces the ball in the lane: it slows on the way up
							// (ang 270) until startSpeed <= 1, falls back (ang 90) gaining speed,
							// and at y >= 274 turns up again with 2 less speed. When the speed is
							// spent, refresh() resets the launch.
							if (!shoot) {

								if (startSpeed > 0 && ang == 270) {
									startSpeed--;
									if (startSpeed <= 1)
										ang = 90;
								}
								if (y >= 274 && ang == 90) {
									ang = 270;
									shootY = 283;

									startSpeed -= 2;

									if (startSpeed <= 1)
										refresh();

								}
								if (ang == 90)
									startSpeed++;

								if (y >= 270)
									shootY = y + 8;
							} else {

								// A strong pull hands over to the arc once the ball has risen to y
								// <= 102.
								if (y <= 102)
									curveChe = true;
							}

						}

						// Straight lane travel by startSpeed in direction ang each cycle, clamped
						// to the y 90 stop where the arc begins.
						if (!curveChe) {
							x += Trigo.circlex(startSpeed, ang);
							y += Trigo.circley(startSpeed, ang);

							if (y <= 90) {
								y = 90;
								curveChe = true;
							}
						} else {
							// curveFunc overwrites x and y with a point on the arc.
							x = 0;
							y = 0;

							curveFunc();

						}

					}

				}

				else {

					keyCode = GetKeyState();

					// Left/4 and Right/6 move the tennis racket along its arc during tennis, or
					// pick the cricket shot (1 or 3). tenSpeed stays roughly in 0..67 in steps of
					// 3.
					if (keyCode == KeyConstant.KEY_LEFT || keyCode == KeyConstant.KEY_NUM4) {

						if (playTennis) {
							tenX = Trigo.circlex(tenSpeed, 28) + 30;
							tenY = Trigo.circley(tenSpeed, 28) + 95;

							if (tenSpeed > 0)
								tenSpeed -= 3;

						} else if (playCricket)
							shot = 1;

					}

					if (keyCode == KeyConstant.KEY_RIGHT || keyCode == KeyConstant.KEY_NUM6) {

						if (playTennis) {

							tenX = Trigo.circlex(tenSpeed, 28) + 30;
							tenY = Trigo.circley(tenSpeed, 28) + 95;

							if (tenSpeed <= 64)
								tenSpeed += 3;

						} else if (playCricket)
							shot = 3;

					}

					if (keyCode == KeyConstant.KEY_DOWN) {

						shot = 2;
					}

					// Smaller steps slow the ball during tennis and cricket batting.
					if (playTennis)
						deltaSeconds = 4369;

					else if (playCricket && batChe)
						deltaSeconds = 4369;

					else if (frictionChe)
						deltaSeconds = 16384;

					else
						deltaSeconds = 16384;

					// Timeouts that re-arm the deflector guards: topCurve after 250 ms (not while
					// leftWalk), topCurve2 and rightBot after 200 ms.
					if (System.currentTimeMillis() - topCurveTime > 250
							&& topCurve && !leftWalk)
						topCurve = false;

					if (System.currentTimeMillis() - topTime2 > 200
							&& topCurve2)
						topCurve2 = false;

					if (System.currentTimeMillis() - rightBotTime > 200)
						rightBot = false;

					// leftWalk and rightWalk are cleared only by refresh(), so once either is set
					// the curve zones and flipper segment tests stay off for the rest of the ball.
					if (!leftWalk && !rightWalk) {
						leftCurveFunc();
						rightCurveFunc();
					}

					// Runs after the zone checks so velocity changes made there apply to this
					// step.
					advanceGame();

					// Shared 0/1 blink every 200 ms for all target markers and the sun light.
					if (System.currentTimeMillis() - kickTime > 200) {
						kickTime = System.currentTimeMillis();
						kickFrame++;

						if (kickFrame >= 2)
							kickFrame = 0;

					}

					// x and y still hold last cycle's pixel position here, because the copy from
					// ball happens at the end of the cycle.
					kickFunc();

					if (playTennis)
						tennisMatch();

					else if (playCricket)
						cricketMatch();

					if (playBoating)
						boatingFunc();

					if (playSwimming)
						swimmingPool();

					scoreFlyFunc();
					if (sunChe)
						sunBallFunc();

					// The ball has drained. refresh() clears gameOver and gameLoading, so they are
					// set after it: game over from level 5 up, otherwise the loading screen, whose
					// countdown is held while Store.downimage is set.
					if (y >= 320) {

						refresh();

						if (Store.level >= 5)
							gameOver = true;
						else {
							gameLoading = true;
							Store.downimage = true;

							new loading(0);
						}

						advertiseTime = System.currentTimeMillis();

					}

					// Gravity acts only while falling, outside tennis and cricket, and with lessH
					// <= 800. A flipper contact without a recent key press sets lessH to 5000,
					// which turns gravity off here.
					if (ball.velocity[1] > 0 && !playTennis && !playCricket
							&& ball.lessH <= 800)
						ball.gravity = 2300;
					else
						ball.gravity = 0;

					x = ball.ballX;
					y = ball.ballY;

				}
			}
		}
		Store.release = 0;
	}

	/**
	 * Serves once per ball: the launch strength picks the velocity, so 5 and 6 give (10287, 17287)
	 * and 12 gives (196287, -137287). Any other startSpeed leaves the velocity unchanged. The
	 * switch to GAME_PLAY keeps this from running again until refresh().
	 */
	private void advanceGame() {

		if (gameState == GAME_SERVE) {

			ball.setPosition(90287, 313287);

			if (serve == 0) {
				if (startSpeed == 5 || startSpeed == 6)
					ball.setVelocity(10287, 17287);
				else if (startSpeed == 7)
					ball.setVelocity(12287, 17287);
				else if (startSpeed == 8)
					ball.setVelocity(56287, 17287);
				else if (startSpeed == 9)
					ball.setVelocity(196287, 17287);
				else if (startSpeed == 10)
					ball.setVelocity(196287, -117287);
				else if (startSpeed == 11)
					ball.setVelocity(196287, -127287);
				else if (startSpeed == 12)
					ball.setVelocity(196287, -137287);
			}

			gameState = GAME_PLAY;

		}

		game();
	}

	/**
	 * Both flippers get identical init arguments; they differ only in the hinge position and flip
	 * set beforehand.
	 */
	private void initGame() {
		ball.init(2, width - 10, height);

		probe.init(2, width, height);

		flipper[PLAYER].init(1025274, 131071, left, right, width, height,
				playerColor, 0xff00, false, ball);
		flipper[COMPUTER].init(1025274, 131071, left, right, width, height,
				playerColor, 0xff00, false, ball);
	}

	/**
	 * The arc angle drops by 4 each cycle from 340 at radius 110 around (115,118). After 39 cycles
	 * it reaches 184 <= 187, play starts and the next cycle serves through advanceGame.
	 */
	private void curveFunc() {

		curveAngle -= 4;

		x = Trigo.circlex(110, curveAngle) + 115;
		y = Trigo.circley(110, curveAngle) + 118;

		if (curveAngle <= 187) {
			gameStart = true;
			shoot = false;
			Store.release = 0;
		}
	}

	/**
	 * Each popup rises 1 px per cycle while its length grows by 2 from 1. Most types end at length
	 * >= 60 (30 cycles), types 5 and 55 at length >= 40 (20 cycles). Ending re-arms what the type
	 * locked: 9 boatScoreChe, 3 swimScoreChe, 5 leftGlowChe, 55 leftGlowChe2.
	 */
	private void scoreFlyFunc() {

		for (int i = 0; i < 5; i++) {
			if (scoreFly[i]) {

				scoreFlyPos[i][1]--;

				if (scoreFlyLen[i] > 0) {
					scoreFlyLen[i] += 2;

					if (scoreFlyLen[i] >= 60) {
						scoreFly[i] = false;
						scoreFlyScore[i] = 0;

						if (scoreFlyType[i] == 9)
							boatScoreChe = false;

						if (scoreFlyType[i] == 3)
							swimScoreChe = false;

					}

					if (scoreFlyType[i] == 5 && scoreFlyLen[i] >= 40) {
						leftGlowChe = false;
						scoreFly[i] = false;
						scoreFlyScore[i] = 0;
					}

					if (scoreFlyType[i] == 55 && scoreFlyLen[i] >= 40) {
						leftGlowChe2 = false;
						scoreFly[i] = false;
						scoreFlyScore[i] = 0;
					}

				}

			}
		}

	}

	/**
	 * Claims the first free popup slot out of 5. If all five are busy, nothing is shown, but
	 * callers add the points to Store.Score on their own. The type both picks the displayed points
	 * and, through scoreFlyType, what gets re-armed when the popup ends.
	 */
	private void scoreFlyValueSet(int x1, int y1, int type) {

		// placed stops the slot search after the first free slot. An unlisted type shows 0 points.
		boolean placed = true;
		int points = 0;

		if (type == 0)
			points = 150;
		else if (type == 1)
			points = 600;
		else if (type == 2)
			points = 400;
		else if (type == 3)
			points = 300;
		else if (type == 4)
			points = 500;
		else if (type == 5)
			points = 450;
		else if (type == 55)
			points = 450;
		else if (type == 6)
			points = 300;
		else if (type == 8 || type == 7)
			points = 100;
		else if (type == 9)
			points = 500;
		else if (type == 10)
			points = 400;

		for (int i = 0; i < 5 && placed; i++) {
			if (!scoreFly[i]) {

				scoreFly[i] = true;
				scoreFlyPos[i][0] = x1;
				scoreFlyPos[i][1] = y1;
				scoreFlyType[i] = type;

				scoreFlyScore[i] = points;
				scoreFlyLen[i] = 1;

				placed = false;
			}
		}

	}

	/**
	 * A sun hit parks the ball at a fixed point for 5 s, then releases it with vy -12800 and a
	 * random x velocity based on Store.Rand(45000). After another 5 s sunChe ends.
	 */
	private void sunBallFunc() {

		if (System.currentTimeMillis() - sunHideTime > 5000 && sunChe) {

			sunHideTime = System.currentTimeMillis();

			if (sunHideChe) {

				ball.setPosition(250287, 123287);
				ball.velocity[0] = 11936 + Store.Rand(45000);
				ball.velocity[1] = -12800;

				sunHideChe = false;
			} else
				sunChe = false;

		}

		// The hidden ball is re-pinned every cycle, so physics cannot move it.
		if (sunHideChe && sunChe) {

			ball.setPosition(250287, 123287);
			ball.velocity[0] = 0;
			ball.velocity[1] = 0;

		}

		// While visible under the sun, the last five positions go into a ring buffer for the fire
		// trail drawn by sunDraw.
		if (!sunHideChe && sunChe) {

			sunFireCount += 1;

			if (sunFireCount >= 5)
				sunFireCount = 0;

			sunBallPos[sunFireCount][0] = x;
			sunBallPos[sunFireCount][1] = y;

		}

	}

	/**
	 * Each box surrounds where a draw method paints a blinking marker: tennis (79,55), cricket
	 * (172,123), boat (102,193), swim (142,217), sun light (54,38). The else-if chain starts at
	 * most one of these per cycle. The grill check below is separate.
	 */
	private void kickFunc() {

		if (x >= 76 && x <= 82 && y >= 52 && y <= 58 && !playTennis
				&& !sunChe) {
			playTennis = true;

		} else if (x >= 168 && x <= 175 && y >= 120 & y <= 127 && !playCricket
				&& !batChe && !sunChe) {
			playCricket = true;
			bowling = true;
			batChe = true;
			// Bowling variant for cricketMatch, drawn from Store.Rand(5) + 1.
			ran = Store.Rand(5) + 1;

			shot = 0;

		} else if (x >= 98 && x <= 105 && y >= 190 && y <= 197 && !playBoating
				&& !boatScoreChe) {
			// The boat scores on start, and boatScoreChe blocks another start until its popup
			// ends.
			playBoating = true;
			boatScoreChe = true;

			scoreFlyValueSet(x, y, 9);
			Store.Score += 500;
		} else if (x >= 138 && x <= 142 && y >= 214 && y <= 220 && !swimScoreChe) {
			// Guarded only by swimScoreChe, which its popup clears after 30 cycles.
			playSwimming = true;
			scoreFlyValueSet(x, y, 3);
			Store.Score += 300;

			swimScoreChe = true;
			topCurveTime = System.currentTimeMillis();

		} else if (x >= 50 && x <= 59 && y >= 34 && y <= 44 && !sunChe) {

			// Starts the sun sequence with the ball hidden; sunBallFunc times it from sunHideTime.
			lightSprite.setPosition(54, 38);

			sunHideTime = System.currentTimeMillis();
			sunChe = true;
			sunHideChe = true;
		}

		if (x >= 32 && x <= 38 && y >= 193 && y <= 200 && !bbqChe) {
			bbqChe = true;
			bbqTime = System.currentTimeMillis();

			scoreFlyValueSet(x, y, 6);
			Store.Score += 300;
		}

	}

	/**
	 * On the serve the ball enters the box and gets one of five downward returns chosen by
	 * tenRand. To return it, both the ball and the racket (moved by left/right in GameCycle) must
	 * be in the boxes for that variant; this sends the ball upward, scores 150 and allows another
	 * serve. Example for variant 3: ball x 55..72 and y 95..125, racket x 50..63 and y 107..112.
	 */
	private void tennisMatch() {

		if (x >= 60 && x <= 89 && y >= 52 && y <= 58 && !tenPlayerHit) {

			tenRand = Store.Rand(5) + 1;

			if (tenRand == 1) {
				ball.velocity[0] = -99921;
				ball.velocity[1] = 49955;
			} else if (tenRand == 2) {
				ball.velocity[0] = -69921;
				ball.velocity[1] = 49955;
			} else if (tenRand == 3) {
				ball.velocity[0] = -29921;
				ball.velocity[1] = 49955;
			} else if (tenRand == 4) {
				ball.velocity[0] = -9921;
				ball.velocity[1] = 49955;
			} else if (tenRand == 5) {
				ball.velocity[0] = 3991;
				ball.velocity[1] = 49955;
			}

			tenPlayerHit = true;
			tennisFrame = 2;

		} else {
			// Leaving upward (y <= 40) before a serve ends tennis.
			if (!tenPlayerHit)
				if (y <= 40) {
					playTennis = false;
					tenPlayerHit = false;
				}
		}

		if (tenRand == 1) {
			if (x <= 48 && y >= 85 && y <= 95 && tenX >= 27 && tenX <= 33
					&& tenY >= 92 && tenY <= 98 && tenPlayerHit) {
				ball.velocity[0] = 89921;
				ball.velocity[1] = -49955;

				scoreFlyValueSet(tenX, tenY, 0);
				Store.Score += 150;
				tenPlayerHit = false;
			}
		} else if (tenRand == 2) {
			if (x >= 40 && x <= 50 && y >= 87 && y <= 93 && tenX >= 40
					&& tenX <= 46 && tenY >= 100 && tenY <= 106 && tenPlayerHit) {
				ball.velocity[0] = 59921;
				ball.velocity[1] = -49955;

				scoreFlyValueSet(tenX, tenY, 0);
				Store.Score += 150;
				tenPlayerHit = false;
			}
		} else if (tenRand == 3) {
			if (x >= 55 && x <= 72 && y >= 95 && y <= 125 && tenX >= 50
					&& tenX <= 63 && tenY >= 107 && tenY <= 112 && tenPlayerHit) {
				ball.velocity[0] = 24921;
				ball.velocity[1] = -49955;

				scoreFlyValueSet(tenX, tenY, 0);
				Store.Score += 150;
				tenPlayerHit = false;
			}
		} else if (tenRand == 4) {
			if (x >= 71 && x <= 78 && y >= 105 && y <= 115 && tenX >= 71
					&& tenX < 77 && tenY >= 116 && tenY <= 122 && tenPlayerHit) {
				ball.velocity[0] = 4921;
				ball.velocity[1] = -49955;

				scoreFlyValueSet(tenX, tenY, 0);
				Store.Score += 150;
				tenPlayerHit = false;
			}
		} else if (tenRand == 5) {
			if (x >= 82 && x <= 88 && y >= 112 && y <= 118 && tenX >= 83
					&& tenX <= 89 && tenY >= 123 && tenY <= 129 && tenPlayerHit) {
				ball.velocity[0] = -3991;
				ball.velocity[1] = -49955;

				scoreFlyValueSet(tenX, tenY, 0);
				Store.Score += 150;
				tenPlayerHit = false;
			}
		}

		// Falling to y >= 150 ends tennis however the rally stood.
		if (y >= 150) {
			playTennis = false;
			tenPlayerHit = false;
		}

	}

	/**
	 * While bowling, the ball's velocity is forced each cycle to the variant's upward delivery.
	 * Left hits variants 1, 2 and 5 inside y 50..75; down hits 1, 2 and 3 inside y 40..60; right
	 * hits 4 and 5 with no height window. Otherwise the bat frame shows a miss.
	 */
	private void cricketMatch() {

		if (bowling) {

			if (ran == 1) {
				ball.velocity[0] = -23921;
				ball.velocity[1] = -69955;
			} else if (ran == 2) {
				ball.velocity[0] = -20921;
				ball.velocity[1] = -69955;
			} else if (ran == 3) {
				ball.velocity[0] = -15921;
				ball.velocity[1] = -69955;
			} else if (ran == 4) {
				ball.velocity[0] = -27921;
				ball.velocity[1] = -69955;
			} else if (ran == 5) {
				ball.velocity[0] = -27921;
				ball.velocity[1] = -69955;
			}

		}

		if (batChe) {

			if (shot == 1) {

				if (y >= 50 && y <= 75) {

					if (ran == 1)
						setCriAngle(-89921, 49955, 4);
					else if (ran == 2)
						setCriAngle(-89921, 49955, 4);
					else if (ran == 5)
						setCriAngle(-89921, 49955, 6);
					else {
						batFrame = 3;
						batChe = false;
					}

				}
			}

			else if (shot == 2) {

				if (y >= 40 && y <= 60) {

					if (ran == 1)
						setCriAngle(-89921, 49955, 4);
					else if (ran == 2)
						setCriAngle(-9921, 49955, 2);
					else if (ran == 3)
						setCriAngle(-9921, 49955, 2);
					else {
						batFrame = 1;
						batChe = false;
					}
				}

			} else if (shot == 3) {

				if (ran == 4)
					setCriAngle(129921, 49955, 6);
				else if (ran == 5)
					setCriAngle(129921, 49955, 6);
				else {
					batFrame = 5;
				}

			}
		}

		// Reaching y <= 40 ends the over and stamps batTime.
		if (y <= 40) {
			playCricket = false;
			batChe = false;
			bowling = false;
			batTime = System.currentTimeMillis();

			shot = 0;
			batFrame = 0;
		}

		// Two seconds after batTime, with batting over, the match and bat pose reset.
		if (System.currentTimeMillis() - batTime > 2000 && !batChe) {
			playCricket = false;

			batFrame = 0;
		}

	}

	/**
	 * Every 20 ms the boat moves 1 px: right from 95 to 190, back left to 0 (setting boatChe),
	 * then right again until x >= 90, where the ride stops. That is about 375 steps, at least 7.5
	 * s.
	 */
	private void boatingFunc() {

		if (System.currentTimeMillis() - boatTime > 20) {
			boatTime = System.currentTimeMillis();

			if (!boatMove) {

				if (boatChe && boatX >= 90) {
					playBoating = false;
					boatMove = false;
					boatChe = false;
				}

				boatX += 1;
			} else
				boatX -= 1;

			if (boatX >= 190)
				boatMove = true;
			else if (boatX <= 0) {
				boatMove = false;
				boatChe = true;
			}

		}

	}

	/**
	 * Every 300 ms the swimmer is placed at radius 80 around (67,205) for the current angle, then
	 * the angle steps. It climbs from 22 to 64 and returns to 19, where the swim ends: 87 steps,
	 * about 26 s.
	 */
	private void swimmingPool() {

		if (System.currentTimeMillis() - swimTime > 300) {
			swimTime = System.currentTimeMillis();

			swimX = Trigo.circlex(80, swimAngle) + 67;
			swimY = Trigo.circley(80, swimAngle) + 205;

			if (!swimChe)
				swimAngle += 1;
			else
				swimAngle -= 1;

			if (swimAngle >= 64)
				swimChe = true;
			else if (swimAngle <= 19) {
				playSwimming = false;
				swimChe = false;
			}

		}

	}

	/**
	 * Applies a batted velocity, scores 400 (popup type 10), sets the bat pose and ends batting.
	 * It stamps batTime so cricketMatch closes the match 2 s later.
	 */
	private void setCriAngle(int w, int h, int f) {

		ball.velocity[0] = w;
		ball.velocity[1] = h;

		scoreFlyValueSet(x, y, 10);
		Store.Score += 400;

		batFrame = f;
		batChe = false;
		bowling = false;
		batTime = System.currentTimeMillis();

		shot = 0;

	}

	/**
	 * Swept collision loop. Each pass finds the earliest hit within the remaining step as a
	 * fraction bestTime (ONE = the whole remainder), advances the ball and both flippers to that
	 * moment with calcFuture/swapState, applies the response and subtracts the time used. With no
	 * hit, the pass commits the full step and stops.
	 */
	public void game() {

		int remaining = deltaSeconds;

		// Two seconds after a flipper contact made with a key pressed, lessH returns to 800 and
		// the key marker clears.
		if (System.currentTimeMillis() - waitCurveTime > 2000 && frictionChe
				&& !playTennis && !playCricket) {
			frictionChe = false;
			ball.lessH = 800;
			leftRightKeyChe = false;
		}

		if (!playTennis && !playCricket) {
			ball.addFriction();

		}

		while (remaining > 0) {

			// 2.0 in fixed point is a "no hit" sentinel; any real hit fraction is smaller.
			int bestTime = (2 << SHIFT);
			int hitType = NONE;
			int wall = LEFT_RIGHT;
			boolean front = true;
			Ball mover = ball;
			Ball hitBody = null;

			// The ball's future position for the remaining time must exist before the intersect
			// tests below.
			mover.calcFuture(remaining);

			// Boat hull zones in pixels relative to boatX/boatY: the two sides reflect x and the
			// top and bottom edges reflect y. They score only once per ride because boatScoreChe
			// is then set. These zones take the whole remaining step (bestTime ONE) unless a later
			// check finds an earlier hit.
			if (playBoating && !boatScoreChe) {
				// Boat hits are decided from last cycle's pixel position and use bestTime ONE, so
				// they take effect at the end of the step unless an earlier hit replaces them.
				if (x >= boatX + 12 && x <= boatX + 16 && y >= boatY + 2
						&& y <= boatY + 23)
				{

					hitType = WALL;
					wall = LEFT_RIGHT;
					bestTime = ONE;

					scoreFlyValueSet(x, y, 9);
					Store.Score += 500;
					boatScoreChe = true;
				} else if (x >= boatX + 21 && x <= boatX + 25 && y >= boatY + 2
						&& y <= boatY + 23) {
					hitType = WALL;
					wall = LEFT_RIGHT;
					bestTime = ONE;

					scoreFlyValueSet(x, y, 9);
					Store.Score += 500;
					boatScoreChe = true;
				} else if (x >= boatX + 12 && x <= boatX + 25 && y >= boatY + 2
						&& y <= boatY + 6) {
					hitType = WALL;
					wall = TOP_BOTTOM;
					bestTime = ONE;

					scoreFlyValueSet(x, y, 9);
					Store.Score += 500;
					boatScoreChe = true;
				} else if (x >= boatX + 11 && x <= boatX + 26
						&& y >= boatY + 18 && y <= boatY + 23) {
					hitType = WALL;
					wall = TOP_BOTTOM;
					bestTime = ONE;

					scoreFlyValueSet(x, y, 9);
					Store.Score += 500;
					boatScoreChe = true;
				}
			}

			// Side walls count only when x < 90 or y >= 100; a hit with x >= 90 and y < 100 is
			// ignored.
			int hit = mover.intersectLeftRight(left, right);
			if (hit != -1 && hit < bestTime) {

				if (x < 90) {
					hitType = WALL;
					wall = LEFT_RIGHT;
					bestTime = hit;
				} else if (y >= 100) {
					hitType = WALL;
					wall = LEFT_RIGHT;
					bestTime = hit;
				}
			}

			hit = mover.intersectTopBottom(top, bottom);

			// Flipper futures are needed for the swept segment tests below.
			flipper[PLAYER].calcFuture(remaining);
			flipper[COMPUTER].calcFuture(remaining);

			// A pixel zone at the top-left forces a vertical bounce, keeping any earlier hit time.
			// topCurve blocks a repeat for 250 ms.
			if (x >= 0 && x <= 16 && y >= 90 && y <= 95 && !topCurve) {
				hitType = WALL;
				wall = TOP_BOTTOM;
				bestTime = Math.min(bestTime, ONE);
				topCurve = true;
				topCurveTime = System.currentTimeMillis();
			}

			// The hinge of flipper[turn] is treated as a round body.
			hit = Ball.intersect(mover, flipper[turn].hinge);
			if (hit != -1 && hit < bestTime) {
				hitType = BALL;
				bestTime = hit;
				hitBody = flipper[turn].hinge;
			}

			if (!leftWalk && !rightWalk) {

				// For flipper[turn], a RIGHT side tests the front segment and counts only at x <=
				// 110 and y <= 312; otherwise the back segment counts anywhere. flipper[COMPUTER]
				// is tested the same way with the guard on its back segment (x >= 118).
				if (flipper[turn].side == Flipper.RIGHT) {
					Segment currentFrontSeg = flipper[turn].currentFront;
					Segment futureFrontSeg = flipper[turn].futureFront;

					hit = mover.intersect(currentFrontSeg.a, currentFrontSeg.b,
							futureFrontSeg.a, futureFrontSeg.b);
					if (hit != -1 && hit < bestTime && x <= 110 && y <= 312) {

						hitType = FLIPPER;
						bestTime = hit;

						// Without a recent key press, lessH 5000 turns gravity off in GameCycle.
						// With one, lessH 0 leaves it on and starts the 2 s window checked above.
						if (!leftRightKeyChe) {
							ball.lessH = 5000;
						} else {
							ball.lessH = 0;
							waitCurveTime = System.currentTimeMillis();
							frictionChe = true;
						}

					}
				} else {

					Segment currentBackSeg = flipper[turn].currentBack;
					Segment futureBackSeg = flipper[turn].futureBack;

					hit = mover.intersect(currentBackSeg.a, currentBackSeg.b,
							futureBackSeg.a, futureBackSeg.b);
					if (hit != -1 && hit < bestTime) {

						hitType = FLIPPER;
						bestTime = hit;
						front = false;

					}

				}

				if (flipper[COMPUTER].side == Flipper.RIGHT) {
					Segment currentFrontSeg = flipper[COMPUTER].currentFront;
					Segment futureFrontSeg = flipper[COMPUTER].futureFront;

					hit = mover.intersect(currentFrontSeg.a, currentFrontSeg.b,
							futureFrontSeg.a, futureFrontSeg.b);
					if (hit != -1 && hit < bestTime) {

						hitType = FLIPPER2;
						bestTime = hit;

					}
				} else {
					Segment currentBackSeg = flipper[COMPUTER].currentBack;
					Segment futureBackSeg = flipper[COMPUTER].futureBack;

					hit = mover.intersect(currentBackSeg.a, currentBackSeg.b,
							futureBackSeg.a, futureBackSeg.b);
					if (hit != -1 && hit < bestTime && x >= 118 && y <= 312) {

						hitType = FLIPPER2;
						bestTime = hit;
						front = false;

						if (!leftRightKeyChe) {
							ball.lessH = 5000;
						} else {
							ball.lessH = 0;
							waitCurveTime = System.currentTimeMillis();
							frictionChe = true;
						}

					}

				}

			}

			switch (hitType) {
			case BALL: {

				// Converts the fraction to time. Example: remaining 16384 and bestTime 32768 (0.5)
				// give hit 8192.
				hit = FixedPoint.mult(remaining, bestTime);
				mover.calcFuture(hit);
				mover.swapState();
				for (int i = 0; i < 2; i++) {

					flipper[i].calcFuture(hit);
					flipper[i].swapState();

				}

				// Unit normal from ball to hinge; relative speed along it. Only an approaching
				// ball (nv < 0) gets an impulse of 2 * nv along that normal.
				int nx = hitBody.current[0] - mover.current[0];
				int ny = hitBody.current[1] - mover.current[1];
				int len = FixedPoint.sqrt(FixedPoint.mult(nx, nx)
						+ FixedPoint.mult(ny, ny));
				nx = FixedPoint.div(nx, len);
				ny = FixedPoint.div(ny, len);
				int vx = hitBody.velocity[0] - mover.velocity[0];
				int vy = hitBody.velocity[1] - mover.velocity[1];
				int nv = FixedPoint.mult(nx, vx) + FixedPoint.mult(ny, vy);
				if (nv < 0) {
					mover.addImpulse(nx, ny, 2 * nv);
				}
				mover.velocity[1] = correctVelocity(mover.velocity[1]);

				remaining -= hit;
				// A hinge hit on PLAYER's turn resets the probe; otherwise the turn returns to
				// PLAYER.
				if (turn == PLAYER) {
					initProbe();
				} else {
					turn = PLAYER;
				}
				break;
			}
			case WALL: {

				hit = FixedPoint.mult(remaining, bestTime);
				mover.calcFuture(hit);
				mover.swapState();
				for (int i = 0; i < 2; i++) {

					flipper[i].calcFuture(hit);
					flipper[i].swapState();

				}

				if (wall == LEFT_RIGHT)
					mover.velocity[0] = -mover.velocity[0];
				else
					mover.velocity[1] = -mover.velocity[1];

				remaining -= hit;
				break;
			}
			case FLIPPER: {

				hit = FixedPoint.mult(remaining, bestTime);
				mover.calcFuture(hit);
				mover.swapState();
				for (int i = 0; i < 2; i++) {

					flipper[i].calcFuture(hit);
					flipper[i].swapState();

				}

				// The normal is the segment direction turned 90 degrees. The contact point is the
				// ball centre minus its radius along the normal, and its velocity is taken
				// relative to the flipper surface: the rotation angleDelta about the hinge plus
				// the hinge velocity.
				Flipper hitFlipper = flipper[turn];
				Segment seg = front ? hitFlipper.currentFront
						: hitFlipper.currentBack;
				// Compute surface normal.
				int ex = seg.a[0] - seg.b[0];
				int ey = seg.a[1] - seg.b[1];
				int len = FixedPoint.sqrt(FixedPoint.mult(ex, ex)
						+ FixedPoint.mult(ey, ey));
				int nx = -ey;
				int ny = ex;
				nx = FixedPoint.div(nx, len);
				ny = FixedPoint.div(ny, len);
				// Compute point of impact.
				int px = mover.current[0] - FixedPoint.mult(nx, mover.radius);
				int py = mover.current[1] - FixedPoint.mult(ny, mover.radius);
				// Compute velocity at point of impact.
				int dx = px - hitFlipper.hinge.current[0];
				int dy = py - hitFlipper.hinge.current[1];

				int vx = mover.velocity[0];
				int vy = mover.velocity[1];
				int angVel = hitFlipper.angleDelta;
				vx -= FixedPoint.mult(-angVel, dy);
				vy -= FixedPoint.mult(angVel, dx);
				vx -= hitFlipper.hinge.velocity[0];
				vy -= hitFlipper.hinge.velocity[1];

				int nv = FixedPoint.mult(nx, vx) + FixedPoint.mult(ny, vy);

				// Check if the ball is moving toward the paddle (dot product <
				// 0).
				if (nv < 0) {
					// Impulse is 1.75 times the approach speed (114688 = 1.75 ONE), capped at
					// 349525 (about 5.33 ONE). Example: nv -131072 gives 229376; nv -262144 would
					// give 458752 and is capped.
					int forceFactor = -FixedPoint.mult(114688, nv);
					if (forceFactor > 349525)
					{
						forceFactor = 349525;
					}
					mover.addImpulse(nx, ny, forceFactor);
				}
				mover.velocity[1] = correctVelocity(mover.velocity[1]);
				remaining -= hit;

				if (turn == COMPUTER) {
					turn = PLAYER;
					initProbe();
				}

				break;
			}

			case FLIPPER2: {

				hit = FixedPoint.mult(remaining, bestTime);
				mover.calcFuture(hit);
				mover.swapState();
				for (int i = 0; i < 2; i++) {

					flipper[i].calcFuture(hit);
					flipper[i].swapState();

				}

				// Same response as FLIPPER but always on flipper[COMPUTER], and the turn is left
				// unchanged.
				Flipper hitFlipper = flipper[COMPUTER];
				Segment seg = front ? hitFlipper.currentFront
						: hitFlipper.currentBack;
				// Compute surface normal.
				int ex = seg.a[0] - seg.b[0];
				int ey = seg.a[1] - seg.b[1];
				int len = FixedPoint.sqrt(FixedPoint.mult(ex, ex)
						+ FixedPoint.mult(ey, ey));
				int nx = -ey;
				int ny = ex;
				nx = FixedPoint.div(nx, len);
				ny = FixedPoint.div(ny, len);
				// Compute point of impact.
				int px = mover.current[0] - FixedPoint.mult(nx, mover.radius);
				int py = mover.current[1] - FixedPoint.mult(ny, mover.radius);
				// Compute velocity at point of impact.
				int dx = px - hitFlipper.hinge.current[0];
				int dy = py - hitFlipper.hinge.current[1];

				int vx = mover.velocity[0];
				int vy = mover.velocity[1];
				int angVel = hitFlipper.angleDelta;
				vx -= FixedPoint.mult(-angVel, dy);
				vy -= FixedPoint.mult(angVel, dx);
				vx -= hitFlipper.hinge.velocity[0];
				vy -= hitFlipper.hinge.velocity[1];

				int nv = FixedPoint.mult(nx, vx) + FixedPoint.mult(ny, vy);

				// Check if the ball is moving toward the paddle (dot product <
				// 0).
				if (nv < 0) {
					int forceFactor = -FixedPoint.mult(114688, nv);
					if (forceFactor > 349525)
					{
						forceFactor = 349525;
					}
					mover.addImpulse(nx, ny, forceFactor);
				}
				mover.velocity[1] = correctVelocity(mover.velocity[1]);
				remaining -= hit;

				break;
			}

			default: {
				// No more bounces.
				remaining = 0;
				// Commits the futures computed at the top of this pass as the current state.
				mover.swapState();
				for (int i = 0; i < 2; i++) {
					flipper[i].swapState();
				}
				break;
			}

			}

		}
	}

	/**
	 * Velocity is zeroed before calcFuture(0)/swapState so the probe's committed state sits
	 * exactly at the ball's position; the ball's velocity is given to it afterwards.
	 */
	private void initProbe() {

		probe.setPosition(ball.current[0], ball.current[1]);
		probe.setVelocity(0, 0);
		probe.calcFuture(0);
		probe.swapState();
		probe.setVelocity(ball.velocity[0], ball.velocity[1]);

	}

	/**
	 * Raises a small vertical speed to at least 41943 (about 0.64 ONE) keeping its sign, then
	 * forces the sign by turn: negative for PLAYER, positive otherwise. Example: vy 10000 on
	 * PLAYER's turn becomes -41943.
	 */
	private int correctVelocity(int vy) {

		if (Math.abs(vy) < 41943) {
			if (vy >= 0) {
				vy = 41943;
			} else {
				vy = -41943;
			}
		}
		if (turn == PLAYER) {
			if (vy > 0) {
				vy = -vy;
			}
		} else {
			if (vy < 0) {
				vy = -vy;
			}
		}

		return vy;

	}

	/**
	 * Deflector zones along the left side. Each loop sweeps one Trigo argument over a range and
	 * tests whether the ball's pixel position lies in a small box at each point; a hit rewrites
	 * the velocity by its sign case and calls addFriction. The first five loops use radius 108
	 * with the swept value as the second argument; the later ones sweep the first argument at a
	 * fixed 41. Setting topCurve stops the same loop, and the other guarded ones, from firing
	 * again for 250 ms.
	 */
	private void leftCurveFunc() {

		// Side marks the bottom-left corner. It shifts the 41 loop to start at -7 and picks its
		// Side branch, which sets leftWalk.
		if (x <= 12 && y >= 253)
			Side = true;

		for (int i = 198; i < 245; i++) {
			if (x >= Trigo.circlex(108, i) + 118
					&& x <= Trigo.circlex(108, i) + 122
					&& y >= Trigo.circley(108, i) + 124
					&& y <= Trigo.circley(108, i) + 128 && !topCurve) {

				if (ball.velocity[0] > 0) {
					ball.velocity[0] = ball.velocity[0] * 4;
					ball.velocity[1] = -(ball.velocity[1] * 2);

				} else if (ball.velocity[1] > 0) {
					ball.velocity[0] = ball.velocity[0];
					ball.velocity[1] = (ball.velocity[1] * 3);

				} else {
					ball.velocity[0] = -(ball.velocity[0] * 3);
					ball.velocity[1] = -ball.velocity[1];
				}

				addFriction();
				topCurve = true;
				topCurveTime = System.currentTimeMillis();
			}
		}

		for (int i = 245; i < 262; i++) {

			if (x >= Trigo.circlex(108, i) + 110
					&& x <= Trigo.circlex(108, i) + 115
					&& y >= Trigo.circley(108, i) + 118
					&& y <= Trigo.circley(108, i) + 122 && !topCurve) {
				topCurve = true;
				topCurveTime = System.currentTimeMillis();

				if (ball.velocity[0] > 0) {
					ball.velocity[0] = ball.velocity[0] * 2;
					ball.velocity[1] = -(ball.velocity[1] * 2);

				} else if (ball.velocity[1] > 0) {
					ball.velocity[0] = ball.velocity[0] * 2;
					ball.velocity[1] = (ball.velocity[1] * 2);

				} else {
					ball.velocity[0] = ball.velocity[0];
					ball.velocity[1] = -(ball.velocity[1] * 2);
				}

				addFriction();

			}

		}

		for (int i = 263; i < 284; i++) {
			if (x >= Trigo.circlex(108, i) + 108
					&& x <= Trigo.circlex(108, i) + 114
					&& y >= Trigo.circley(108, i) + 120
					&& y <= Trigo.circley(108, i) + 129 && !topCurve) {
				topCurve = true;
				topCurveTime = System.currentTimeMillis();

				if (ball.velocity[0] > 0) {
					ball.velocity[1] = ball.velocity[1];
					ball.velocity[1] = -ball.velocity[1];

				} else if (ball.velocity[1] > 0) {
					ball.velocity[0] = -ball.velocity[0];
					ball.velocity[1] = ball.velocity[1];

				} else {
					ball.velocity[0] = ball.velocity[0];
					ball.velocity[1] = -ball.velocity[1];
				}
				addFriction();

			}
		}

		for (int i = 281; i < 310; i++) {
			if (x >= Trigo.circlex(108, i) + 118
					&& x <= Trigo.circlex(108, i) + 122
					&& y >= Trigo.circley(108, i) + 124
					&& y <= Trigo.circley(108, i) + 128 && !topCurve) {

				if (ball.velocity[0] > 0) {
					if (ball.velocity[1] > 0) {
						ball.velocity[0] = -ball.velocity[0];
						ball.velocity[1] = (ball.velocity[1] * 5);
					} else {
						ball.velocity[0] = -(ball.velocity[0] - ball.velocity[0]
								/ 2);
						ball.velocity[1] = -(ball.velocity[1] * 3);
					}

				} else {
					ball.velocity[0] = ball.velocity[0] * 4;
					ball.velocity[1] = -ball.velocity[1];
				}

				addFriction();
				topCurve = true;
				topCurveTime = System.currentTimeMillis();
			}

		}

		for (int i = 311; i < 346; i++) {
			if (x >= Trigo.circlex(108, i) + 118
					&& x <= Trigo.circlex(108, i) + 122
					&& y >= Trigo.circley(108, i) + 124
					&& y <= Trigo.circley(108, i) + 128 && !topCurve) {
				topCurve = true;
				topCurveTime = System.currentTimeMillis();

				if (ball.velocity[0] > 0) {
					if (ball.velocity[1] > 0) {
						ball.velocity[0] = -ball.velocity[0];
						ball.velocity[1] = ball.velocity[1];
					} else {
						ball.velocity[0] = -(ball.velocity[0] * 3);
						ball.velocity[1] = -ball.velocity[1];
					}

				} else {
					ball.velocity[0] = ball.velocity[0] * 4;
					ball.velocity[1] = ball.velocity[1] - ball.velocity[0] / 4;
				}

				addFriction();
			}

		}

		for (int i = Side ? -7 : 0; i < 84; i++) {

			if (x >= Trigo.circlex(i, 41) + 13
					&& x <= Trigo.circlex(i, 41) + 17
					&& y >= Trigo.circley(i, 41) + 252
					&& y <= Trigo.circley(i, 41) + 256) {

				if (!Side && !topCurve) {

					if (ball.velocity[0] > 0) {
						if (ball.velocity[1] > 0) {
							ball.velocity[0] = 79936;
							ball.velocity[1] = 12800;
						}

					} else if (ball.velocity[1] > 0) {
						ball.velocity[0] = 79936;
						ball.velocity[1] = 22800;

					} else {
						ball.velocity[0] = -ball.velocity[0];
						ball.velocity[1] = (ball.velocity[1] * 3);
					}

					topCurve = true;
					topCurveTime = System.currentTimeMillis();

				} else if (Side && !topCurve2) {
					if (ball.velocity[0] > 0) {
						topCurve = false;
						ball.velocity[0] = -ball.velocity[0];
						ball.velocity[1] = (ball.velocity[1] * 3);

					} else {
						ball.velocity[0] = -ball.velocity[0];
						ball.velocity[1] = -(ball.velocity[1] * 3);
					}

					leftWalk = true;
					topCurve2 = true;
					topTime2 = System.currentTimeMillis();
				}
				addFriction();

			}

		}

		// This lower zone always ends with the ball leaving at (133674, 88999) and sets leftWalk,
		// which switches the zone checks off until refresh().
		for (int i = -15; i < 84; i++) {
			if (x >= Trigo.circlex(i, 41) + 8
					&& x <= Trigo.circlex(i, 41) + 15
					&& y >= Trigo.circley(i, 41) + 260
					&& y <= Trigo.circley(i, 41) + 268 && !topCurve) {

				if (ball.velocity[0] > 0) {
					if (ball.velocity[1] > 0) {
						ball.velocity[0] = ball.velocity[0] * 2;
						ball.velocity[1] = ball.velocity[1];
					}
				} else if (ball.velocity[1] > 0) {
					ball.velocity[0] = ball.velocity[0];
					ball.velocity[1] = -(ball.velocity[1] * 2);

				} else {
					ball.velocity[0] = -ball.velocity[0];
					ball.velocity[1] = ball.velocity[1];
				}
				leftWalk = true;

				if (leftWalk) {
					ball.velocity[0] = 133674;
					ball.velocity[1] = 88999;
				}

				addFriction();
				Side = true;
				topCurve = true;
				topCurveTime = System.currentTimeMillis();
			}
		}

		// Outer bumper face: 450 points (popup type 5) and glow frame 1. Both glow flags block a
		// second hit until the popup ends 20 cycles later; this zone ignores topCurve.
		for (int i = 50; i < 92; i++) {
			if (x >= Trigo.circlex(i, 41) + 14
					&& x <= Trigo.circlex(i, 41) + 18
					&& y >= Trigo.circley(i, 41) + 218
					&& y <= Trigo.circley(i, 41) + 222 && !leftGlowChe
					&& !leftGlowChe2) {

				if (ball.velocity[0] > 0) {
					if (ball.velocity[1] > 0) {
						lessVel[0] = ball.velocity[0];
						lessVel[1] = ball.velocity[1];

						ball.velocity[0] = ball.velocity[0] * 5;
						ball.velocity[1] = -ball.velocity[1];

					}
				} else if (ball.velocity[1] > 0) {
					ball.velocity[0] = -ball.velocity[0];
					ball.velocity[1] = -(ball.velocity[1] * 2);

				} else {
					ball.velocity[0] = -ball.velocity[0];
					ball.velocity[1] = ball.velocity[1];
				}

				leftGlowChe = true;
				addFriction();
				leftGlowFrame = 1;

				scoreFlyValueSet(x, y, 5);
				Store.Score += 450;

			}
		}

		// Inner bumper face: same scoring with popup type 55 and glow frame 2.
		for (int i = 50; i < 92; i++) {
			if (x >= Trigo.circlex(i, 41) + 4
					&& x <= Trigo.circlex(i, 41) + 8
					&& y >= Trigo.circley(i, 41) + 218
					&& y <= Trigo.circley(i, 41) + 222 && !leftGlowChe2
					&& !leftGlowChe) {

				if (ball.velocity[0] > 0) {
					if (ball.velocity[1] > 0) {

						lessVel[0] = ball.velocity[0];
						lessVel[1] = ball.velocity[1];

						ball.velocity[0] = -ball.velocity[0];
						ball.velocity[1] = ball.velocity[1];

					} else {
						ball.velocity[0] = -ball.velocity[0];
						ball.velocity[1] = ball.velocity[1];
					}
				} else if (ball.velocity[1] > 0) {
					ball.velocity[0] = -(ball.velocity[0] * 2);
					ball.velocity[1] = -(ball.velocity[1] * 2);

				} else {
					ball.velocity[0] = ball.velocity[0] * 3;
					ball.velocity[1] = ball.velocity[1];
				}

				addFriction();
				leftGlowChe2 = true;
				leftGlowFrame = 2;

				scoreFlyValueSet(x, y, 55);
				Store.Score += 450;
			}
		}

	}

	/**
	 * Side is set in the bottom-right corner and cleared above y 245. leftCurveFunc runs first and
	 * reads it, so a value set here reaches leftCurveFunc on the next cycle.
	 */
	private void rightCurveFunc() {

		if (x >= 215 && y >= 245)
			Side = true;
		else if (y <= 244)
			Side = false;

		// Lower right deflector. Outside the corner it bounces the ball and starts the 200 ms
		// rightBot lock; in the corner it reflects x once under topCurve2.
		for (int i = 0; i < 88; i++) {

			if (x >= Trigo.circlex(i, 138) + 204
					&& x <= Trigo.circlex(i, 138) + 212
					&& y >= Trigo.circley(i, 138) + 248
					&& y <= Trigo.circley(i, 138) + 252) {

				if (!Side && !rightBot) {

					if (ball.velocity[0] > 0) {
						if (ball.velocity[1] > 0) {
							System.out.println("kar");
							ball.velocity[0] = ball.velocity[0];
							ball.velocity[1] = -(ball.velocity[1] * 2);

						} else {
							ball.velocity[0] = ball.velocity[0]
									- ball.velocity[0];
							ball.velocity[1] = (ball.velocity[1] * 3);
						}

					} else {

						ball.velocity[0] = -79936;
						ball.velocity[1] = 12800;

					}

					rightBot = true;
					topCurve2 = false;
					rightBotTime = System.currentTimeMillis();

				} else if (Side && !topCurve2) {
					ball.velocity[0] = -ball.velocity[0];
					ball.velocity[1] = ball.velocity[1];

					topCurve2 = true;
					topCurve = false;
					topTime2 = System.currentTimeMillis();

				}

				addFriction();
			}
		}

		// This zone sets rightWalk with a fixed velocity (-173674, 88999), which switches the zone
		// checks off until refresh().
		for (int i = -15; i < 84; i++) {

			if (x >= Trigo.circlex(i, 138) + 214
					&& x <= Trigo.circlex(i, 138) + 218
					&& y >= Trigo.circley(i, 138) + 266
					&& y <= Trigo.circley(i, 138) + 270 && !topCurve) {

				rightWalk = true;
				ball.velocity[0] = -173674;
				ball.velocity[1] = 88999;

				addFriction();
				topCurve = true;
				topCurveTime = System.currentTimeMillis();
			}

		}

		// Right bumper: 450 points with popup type 55, so its popup re-arms leftGlowChe2 when it
		// ends. It sets both curve locks and glow frame 1.
		for (int i = 46; i < 92; i++) {
			if (x >= Trigo.circlex(i, 138) + 205
					&& x <= Trigo.circlex(i, 138) + 209
					&& y >= Trigo.circley(i, 138) + 218
					&& y <= Trigo.circley(i, 138) + 222 && !topCurve) {

				if (ball.velocity[0] > 0) {
					if (ball.velocity[1] > 0) {
						ball.velocity[0] = -(ball.velocity[0] * 2);

						ball.velocity[1] = -(ball.velocity[1] - ball.velocity[1]);
						ball.velocity[1] -= 50000;
					} else {

						ball.velocity[0] = -ball.velocity[0];
						ball.velocity[1] = ball.velocity[1];
					}

				} else {
					ball.velocity[0] = ball.velocity[0] * 6;
					ball.velocity[1] = -(ball.velocity[1] - ((ball.velocity[1])
							/ 2 + ball.velocity[1] / 4));
				}

				addFriction();
				topCurve = true;
				topCurveTime = System.currentTimeMillis();
				topCurve2 = true;
				topTime2 = System.currentTimeMillis();

				scoreFlyValueSet(x, y, 55);
				Store.Score += 450;
				rightGlowFrame = 1;
			}

		}

		// Fires only when the ball moves left or not downward; glow frame 2. It also releases the
		// rightBot lock.
		for (int i = 50; i < 95; i++) {
			if (ball.velocity[0] < 0 || ball.velocity[1] <= 0) {
				if (x >= Trigo.circlex(i, 138) + 213
						&& x <= Trigo.circlex(i, 138) + 217
						&& y >= Trigo.circley(i, 138) + 218
						&& y <= Trigo.circley(i, 138) + 222 && !topCurve2) {

					if (ball.velocity[0] > 0) {

						if (ball.velocity[1] > 0) {

							ball.velocity[0] = -(ball.velocity[0] * 4);
							ball.velocity[1] = -(ball.velocity[1] * 2);
						} else {

							ball.velocity[0] = ball.velocity[0] * 4;
							ball.velocity[1] = -(ball.velocity[1] - (ball.velocity[1] + ball.velocity[1] / 2));
						}

					} else {
						if (ball.velocity[1] > 0) {

							ball.velocity[0] = -(ball.velocity[0]);
							ball.velocity[1] = ball.velocity[1]
									- ball.velocity[1];
							ball.velocity[1] += 30000;
						} else {

							ball.velocity[0] = ball.velocity[0] * 2;
							ball.velocity[1] = -ball.velocity[1];
						}
					}
					addFriction();
					topCurve2 = true;
					rightBot = false;
					topTime2 = System.currentTimeMillis();

					topCurve = true;
					topCurveTime = System.currentTimeMillis();

					scoreFlyValueSet(x, y, 55);
					Store.Score += 450;

					rightGlowFrame = 2;
				}
			}

		}

	}

	/**
	 * Slows only a ball moving fast right (vx >= 70000) or fast up (vy <= -70000), taking off one
	 * twelfth of ball.instant. Example: instant[0] = 120000 lowers vx by 10000.
	 */
	private void addFriction() {

		if (ball.velocity[0] >= 70000 || ball.velocity[1] <= -70000) {
			ball.velocity[0] -= ball.instant[0] / 12;
			ball.velocity[1] -= ball.instant[1] / 12;

		}

	}

	/**
	 * The loading countdown drops loadingCount by one every divide x 100 ms. divide is captured in
	 * the constructor. Reaching -1 either quits (on exit) or starts the next level, and refresh()
	 * sets the counter back to 10.
	 */
	private void advertisementFunc() {

		if (!Store.downimage
				&& System.currentTimeMillis() - advertiseTime > divide * 100
				&& !gameOver) {
			advertiseTime = System.currentTimeMillis();

			Store.loadingCount--;

			// From 10, reaching -1 takes 11 steps. Example: divide 3 gives 300 ms steps, about 3.3
			// s in all.
			if (Store.loadingCount == -1) {

				if (Store.gameExit)
					Store.gameCanvas.Quit();

				Store.level++;
				gameLoading = false;
				refresh();

			}

		}
	}

	/**
	 * Returns everything to the pre-launch state: flags, animation counters, the plunger at rest
	 * (y 274, the only position where down arms it), fresh flippers, the ball in GAME_SERVE and
	 * loadingCount 10. It also clears gameOver and gameLoading, so callers that need either set it
	 * afterwards.
	 */
	private void refresh() {

		gameStart = false;
		playTennis = false;
		tenPlayerHit = false;
		playCricket = false;
		batChe = false;
		bowling = false;
		Side = false;
		topCurve2 = false;
		rightWalk = false;
		bbqChe = false;
		boatChe = false;
		playBoating = false;
		boatMove = false;
		boatScoreChe = false;
		playSwimming = false;
		swimChe = false;
		leftWalk = false;
		rightBot = false;
		sunChe = false;
		sunHideChe = false;
		topCurve = false;
		downKey = false;
		shoot = false;
		curveChe = false;
		gameLoading = false;
		frictionChe = false;
		gameOver = false;
		leftGlowChe = false;
		leftGlowChe2 = false;
		swimScoreChe = false;
		gamePause = false;
		turn = PLAYER;

		serve = PLAYER;

		playerColor = 0x00FF;

		leftGlowFrame = 0;
		rightGlowFrame = 0;

		boatFrame = 0;

		tennisFrame = 0;

		kickFrame = 0;

		tenRand = 0;
		tenX = 30;
		tenY = 95;
		tenSpeed = 0;

		ran = 0;

		batFrame = 0;

		shot = 0;

		boatX = 95;
		boatY = 175;

		swimGlowFrame = 0;
		swimX = 141;
		swimY = 235;
		swimAngle = 22;

		lightFrame = 7;

		sunFireCount = 0;
		Store.loadingCount = 10;

		shootX = 228;
		shootY = 280;

		x = 228;
		y = 274;
		startSpeed = 0;
		ang = 270;
		curveAngle = 340;

		advertiseTime = 0;

		flipper[PLAYER] = new Flipper();
		flipper[COMPUTER] = new Flipper();
		flipper[COMPUTER].flip = true;
		flipper[PLAYER].hinge.setPosition(349525, 1034211);
		flipper[COMPUTER].hinge.setPosition(650000, 1034211);
		initGame();

		ball.setPosition(524287, 524287);
		gameState = GAME_SERVE;

		right = MAX - left - 32000;
		left = 13981;

		for (int i = 0; i < 5; i++) {
			scoreFly[i] = false;
		}

		for (int i = 0; i < 10; i++) {
			sunriseCount[i] = i * 10;
		}

	}

	/**
	 * Called only right before another screen is set, since drawScreen would need these objects.
	 */
	private void refreshimages() {
		shootMaskImg = null;
		shootImg = null;
		swimmingImg = null;
		bowlerImg = null;
		backImg = null;
		ballSprite = null;
		pauseSprite = null;
		menuText = null;
		rightGlowSprite = null;
		leftGlowSprite = null;
		sunFireSprite = null;
		sunblastSprite = null;
		lightSprite = null;
		whiteScoreSprite = null;
		kickSprite = null;
		cricketSprite = null;
		tennisPlayerSprite = null;
		swimGlowSprite = null;
		tennisSprite = null;
		scoreSprite = null;
		boatSpriteT = null;
		boatSprite = null;
		bbqSprite = null;
		batsmanSprite = null;

	}

	/**
	 * Flippers swing only during play, outside tennis and batting, and when not paused.
	 * leftRightKeyChe records the press for the next flipper contact in game(). Down arms the
	 * plunger only with the ball resting at y 274.
	 */
	private void keyPressed(int key) {

		if (key == KeyConstant.KEY_LEFT || key == KeyConstant.KEY_NUM4) {
			if (!playTennis && !batChe && gameStart && !gamePause) {
				flipper[PLAYER].swing();
				leftRightKeyChe = true;
			}
		}
		if (key == KeyConstant.KEY_RIGHT || key == KeyConstant.KEY_NUM6) {
			if (!playTennis && !batChe && gameStart && !gamePause) {
				flipper[COMPUTER].swing();
				leftRightKeyChe = true;
			}
		}

		if (key == KeyConstant.KEY_DOWN || key == KeyConstant.KEY_NUM8) {

			if (!gameStart && y == 274)
				downKey = true;

		}

		// The right soft key opens the name entry on game over, leaves to the menu when paused,
		// and otherwise pauses. The left soft key resumes.
		if (key == KeyConstant.KEY_RIGHT_SOFTKEY && !gameLoading) {

			if (gameOver) {

				// Game over leads to name entry (GetInput(7), MenuScreen mode 4) and puts the
				// level back to 1.
				Store.inputName = new GetInput(7);

				refreshimages();

				Store.menuScreen = new MenuScreen((byte) 4);
				Store.gameCanvas.SetScreen(Store.menuScreen);

				gameOver = false;
				Store.level = 1;

			} else if (gamePause && !gameLoading) {

				refreshimages();

				Store.menuScreen = new MenuScreen((byte) 1);
				Store.gameCanvas.SetScreen(Store.menuScreen);
				Store.level = 1;

			} else
				gamePause = true;
		} else if (key == KeyConstant.KEY_LEFT_SOFTKEY && gamePause && !gameLoading)
			gamePause = false;

	}

	/**
	 * Key releases arrive through Store.release. 52, 54 and 56 are the MIDP codes of keys 4, 6 and
	 * 8, the keys keyPressed pairs with left, right and down: stop the matching flipper or release
	 * the plunger.
	 */
	private void ReleaseEvents() {

		if (Store.release == -2 || Store.release == 52) {
			flipper[PLAYER].stop();
		}

		if (Store.release == -5 || Store.release == 54) {

			flipper[COMPUTER].stop();

		}

		if (Store.release == -6 || Store.release == 56)
			downKey = false;

	}
}

/*
 * Runs a three-row bar game on Nokia phones: customers walk in on each row, the barman slides beer
 * to them and catches the empty glasses that slide back. The game ends after three broken glasses,
 * three customers kept waiting, or 2700 frames survived. All state lives in Cheers fields shared
 * by the Intro menu canvas, GameCanvas, Gameover and the FieldMover timer task. Every 130 ms
 * FieldMover repaints GameCanvas in state 10, and otherwise calls Intro.scroll1, which acts on a
 * latched fire key. Key handlers only set fields, and each paint call runs one frame of logic. The
 * best score is one byte in record 1 of a record store.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
* This class extends MIDlet and manages all the objects and screens of the Game
*
* The Intro screen is the screen seen straightaway when one 
* enters the game. It shows the menu and the help screens.
* 
* The gameover screen is the last screen displayed when the game ends.
* The game canvas is where the game itself is played. 
* 
*/

public class Cheers extends MIDlet {
	/**
	 * The three screens all point back to this MIDlet. Switching between them is only a matter of
	 * calling display.setCurrent.
	 */
	Display display;
	Intro intro;
	GameCanvas gameCanvas;
	Gameover gameover;
	
	/**
	 * This task is never scheduled; startApp replaces it with a new FieldMover before scheduling.
	 */
	FieldMover mover = new FieldMover(this);
	Timer timer = new Timer();
	
	public Image imgblink,imggameover,imgintro,imgbg;
	/**
	 * Per-row fields with suffix 1 to 4: active is 1 while a customer is on the row, pour is 1
	 * while that row's glass is in play, and custX is the customer's x, parked at -20 off screen.
	 */
	int page,menuItem,menuOffset,active1,active2,active3,active4,pour1,pour2,pour3,pour4,custX1,custX2,custX3,custX4;
	/**
	 * hand counts barman frames, and movement keys are ignored while it is 1 to 5. drink counts
	 * drinking frames and later falling frames. empty is the row phase: 0 walking in, 1 glass
	 * sliding out, 2 drinking, 3 empty glass sliding back, 4 glass caught. Only empty4 has an
	 * explicit initializer; the others start at Java's default 0.
	 */
	int hand,hand2,hand3,hand4,drink,drink2,drink3,drink4,empty,empty2,empty3,empty4=0;
	public Image pr2,pr8,barman3,barman5,glassf,glassbreak,glass2,barman,barmanh,barmanh11,glass1,glassh;
	public Image c1,c2,c3,c4,imgmenu; 
	 /**
	  * cus is the number of customers served and is used as the score. suc is set to 1 only when
	  * the player outlasts level 3. keptWaiting counts customers who waited 10 idle frames.
	  * gamecnt counts game frames and drives the level.
	  */
	 int suc,topScore,cus,me,busy,gg,gg2,gg3,gg4,stay,stay2,stay3,stay4,keptWaiting,gamecnt,level,spawnInterval;
	 /**
	  * broken counts glasses smashed this game. glassY is the y of each row's sliding glass, set
	  * when the serve key is pressed.
	  */
	 int broken,glassY1,glassY2,glassY3,glassY4,cnt,glass;
	 /**
	  * beer is each row's glass x, and 60 means the glass is at the tap. barmanRow runs from 1 to
	  * 3, and barmanY moves 15 px per row.
	  */
	 int beer=60,beer2=60,beer3=60,beer4=60,row1=1,row2=0,row3=0,row4=0,barmanY=12,barmanRow=1,sinceSpawn=0;
	 /**
	  * game is 1 while a game is in progress and picks the "Continue2play" label. gameend is 1
	  * after a game over, so the next start calls PlayAgain. introcnt drives the title blink.
	  */
	 int pickedRow,game,gameend,introcnt;
		
	
	/**
	 * state selects the screen: 0 loading bar, 1 title, 2 menu, 3 game description, 4 controls, 5
	 * top score, 6 exit, 10 playing. fire is a latched key press that scroll1 consumes. sound is 0
	 * for on and 1 for off.
	 */
	int w,h,state,score,count,j,selectx,selecty,selectno,up,down,right,left,fire,sound;
	int animation,catchFrame=0;


	/**
	 * A new Random is built at every spawn rather than once.
	 */
	private Random mRandom;
	
	static final String DBNAME = "Cheers"; 
	/**
	 * highscorecheck lets Gameover write the store at most once per game; PlayAgain sets it back
	 * to true.
	 */
	public boolean highscorecheck = true, highscoretext = false;
	
	/**
	 * The Intro constructor resets the menu fields, and the GameCanvas constructor stores the
	 * screen size into w and h.
	 */
	public Cheers() {
		intro = new Intro(this);
		gameCanvas = new GameCanvas(this);
		display = Display.getDisplay(this);
	}
	

	/**
	 * Shows the gameover screen
	 */
	public void End() {
		// A fresh Gameover is built on each call. Its constructor marks the game as ended and
		// plays the tune.
		gameover = new Gameover(this);
		display.setCurrent(gameover);
		
	}
//*********************************SOUND********************************************************************
	/** 
	* The music array contains notes and timing information for the music of the game
	*/
	byte[] sound1Data = hexToBytes("024A3A59A5B9D1C9BCC404004322A27049C8289C14460939051182894144D8A27049C8289C144609390511828AC144DA00");

	
	/**
	 * Field initializers run in textual order, so sound1Data is filled before this Sound is built
	 * from it; the same holds for the two effects below.
	 */
	Sound sound1 = new Sound(sound1Data, Sound.FORMAT_TONE); 

	//Sound Effects
	/** Used when a customer is served a beer*/
	byte[] sound2Data = hexToBytes("024A3A49BDAC04001F1CB33059982CCC166E0B37059982CCB000");

	Sound sound2 = new Sound(sound2Data, Sound.FORMAT_TONE); 
	/** Used when a glass breaks */
	byte[] sound3Data = hexToBytes("024A3A5589C99585AC04002320B2F059482CA4165A0B2F059682CA4165A000");

	Sound sound3 = new Sound(sound3Data, Sound.FORMAT_TONE);

	
//************************************************************************************************************
//********************************HIGHSCORE***************************************************************
	
	/**This method inserts the highscore of this game into the recordstore */
	public boolean HighScore(int k) {
		// Rewrites the store from scratch. It reads record 1, closes and deletes the store,
		// reopens it empty, and adds k as the only record, which in a new store gets ID 1, where
		// HighScoreDisplayDB looks. Any RecordStoreException is swallowed, and true is returned
		// either way.
		RecordStore db = null;
		byte[] score;
		byte[] score1 = new byte[1];

		try {

			db = RecordStore.openRecordStore(DBNAME, true);
			try {
				score1 = db.getRecord(1);
			}

			catch (InvalidRecordIDException e) {
				// A missing record 1 on first run lands here and is not treated as an error.
				score1[0] = 0;
			}

			db.closeRecordStore();
			db = null;
			RecordStore.deleteRecordStore(DBNAME);
			db = RecordStore.openRecordStore(DBNAME, true);
			score = new byte[1];
			// The cast keeps only the low 8 bits, so a k of 130 is stored and read back as -126.
			score[0] = (byte) k;
			db.addRecord(score, 0, score.length);
			db.closeRecordStore();
		}

		catch (RecordStoreException e) {
		}
		return true;
	}

	/** This method reads the highscore of this game from the record store */
	public byte HighScoreDisplayDB() {
		// Opens the store, creating it if needed, and returns the byte in record 1. It returns 0
		// if the record is absent or the store fails.
		RecordStore db = null;
		byte[] score1 = new byte[1];

		try {

			db = RecordStore.openRecordStore(DBNAME, true);
			try {
				score1 = db.getRecord(1);

				db.closeRecordStore();
				db = null;
				return score1[0];
			}

			catch (InvalidRecordIDException e) {
				score1[0] = 0;
				db.closeRecordStore();
				db = null;
				return score1[0];
			}
		} catch (RecordStoreException e) {
			return 0;
		}
	}

	
//************************************************************************************************************
	/**
	 * Every value is initialised which is to be used in the game
	 */
	public void PlayAgain() {
		// Resets per-game fields before a new game. sinceSpawn is left alone because setting
		// gamecnt to 0 makes the next frame set it to 0 as level 1 starts.
		highscorecheck = true;
		highscoretext = false;
		
		pickedRow=0;suc=0;
		
		active1 = 0;
		active2 = 0;
		active3 = 0;
		active4 = 0;
		pour1 = 0;
		pour2 = 0;
		pour3 = 0;
		pour4 = 0;
		custX1=-20;
		custX2=-20;
		custX3=-20;
		custX4=-20;
		hand=0;
		hand2=0;
		hand3=0;
		hand4=0;
		broken=0;
		drink=0;
		drink2=0;
		drink3=0;
		drink4=0;
		empty=0;
		empty2=0;
		empty3=0;
		empty4=0;
		gamecnt=0;
		level=0;
		spawnInterval=0;
		barmanRow=1;
		busy=0;
		me=0;
		beer=60;
		beer2=60;
		beer3=60;
		beer4=60;
		
		// The barman stands at y 12 on row 1, and 15 px lower on each row below.
		barmanY=12;
		
		stay=0;
		stay2=0;
		stay3=0;
		stay4=0;
		keptWaiting=0;
		
		gg=0;gg2=0;gg3=0;gg4=0;animation=0;catchFrame=0;
		cus=0;
	
	}
	
	/** This method converts hexadecimal to bytes for the music to be played */
	public static byte[] hexToBytes(String s) {
		// Reads two characters per byte, high nibble first, so "7E" gives 7*16+14 = 126. Digits
		// map by subtracting '0', and any other character is taken as uppercase A to F. An odd
		// final character is ignored, since the length is halved.
		int iCount = 0, iIndex = 0, iValue = 0;
		byte[] bReturn = null;
		bReturn = new byte[s.length() / 2];
		while (iCount < (s.length() / 2)) {
			iValue = (s.charAt(iIndex) >= '0' && s.charAt(iIndex) <= '9') ? (s.charAt(iIndex) - 0x30)
					: (s.charAt(iIndex) - 0x41 + 10);
			iValue *= 0x10;
			iValue += (s.charAt(iIndex + 1) >= '0' && s.charAt(iIndex + 1) <= '9') ? (s.charAt(iIndex + 1) - 0x30)
					: (s.charAt(iIndex + 1) - 0x41 + 10);

			bReturn[iCount] = (byte) iValue;

			iIndex = iIndex + 2;
			iCount++;
		}
		return bReturn;
	}

	/** The images for the sprites are loaded and then the program goes 
	 * directly into intro screen 
	 */
	public void startApp() {
		// Any failed image load skips every load after it, and those images stay null.
		try {
			 imgintro = Image.createImage("/intro.png");
			 imgbg = Image.createImage("/bg.png");
			 imggameover = Image.createImage("/gameover.png");
			 c1 = Image.createImage("/c1.png");
			 c2 = Image.createImage("/c2.png");
			 c3 = Image.createImage("/c3.png");
			 c4 = Image.createImage("/c4.png");
			 barman = Image.createImage("/barman.png");
			 barman3 = Image.createImage("/barman3.png");
			 barman5 = Image.createImage("/barman5.png");
			 pr2 = Image.createImage("/press2.png");
			 pr8 = Image.createImage("/press8.png");
			 barmanh = Image.createImage("/barmanhand.png");
			 barmanh11 = Image.createImage("/barmanhand11.png");
			 glass1 = Image.createImage("/glass1.png");
			 glass2 = Image.createImage("/glass2.png");
			 glassbreak = Image.createImage("/glassbreak.png");
			 glassh = Image.createImage("/glasshand.png");
			 glassf = Image.createImage("/glassfall.png");
			 imgblink = Image.createImage("/blink.png");
			 imgmenu = Image.createImage("/bgmenu.png");
		} catch (Exception e) {
		}

		// Resets the menu fields and the game fields, then starts the timer and shows the intro.
		state = 0;
		count = 0;
		up = 0;
		down = 0;
		fire = 0;
		sound = 0;
		selectx = 0;
		selecty = 13;
		selectno = 1;
		
		sinceSpawn=40;
		active1 = 0;
		active2 = 0;
		active3 = 0;
		active4 = 0;
		pour1 = 0;
		pour2 = 0;
		pour3 = 0;
		pour4 = 0;
		pickedRow=0;
		custX1=-20;
		custX2=-20;
		custX3=-20;
		custX4=-20; 
		
		hand=0;
		hand2=0;
		hand3=0;
		hand4=0;
		broken=0;
		drink=0;
		drink2=0;
		drink3=0;
		drink4=0;
		empty=0;
		empty2=0;
		empty3=0;
		empty4=0;
		gamecnt=0;
		level=0;
		spawnInterval=0;
		barmanRow=1;
		
		barmanY=12;
		stay=0;
		stay2=0;
		stay3=0;
		stay4=0;
		keptWaiting=0;
		busy=0;
		
		animation=0;catchFrame=0;
		cus=0;
		
		// A fresh task is needed because a TimerTask that pauseApp has cancelled, or that is
		// already scheduled, cannot be scheduled again.
		mover = new FieldMover(this);
		// Runs FieldMover at once and then every 130 ms; each run is one game frame or one menu
		// step.
		timer.schedule(mover, 0, 130);
		display.setCurrent(intro);
		
	}

	public void pauseApp() {
		// Only the task is stopped, not the Timer, so startApp can schedule a new task on the same
		// Timer.
		mover.cancel();
	}

	public void destroyApp(boolean unconditional) {
		// Cancelling the Timer stops its thread, and no further task can be scheduled on it.
		timer.cancel();
	}

	
//**************************************GAME CANVAS************************************************************
	public static class GameCanvas extends FullCanvas {

		private final Cheers owner;
		
		/**
		 * The screen size is stored for the game
		 */
		public GameCanvas(Cheers obj) {
			// w and h are read here and are also used by Intro and Gameover for full-screen fills.
			owner=obj;
			owner.highscorecheck = true;
			owner.highscoretext = false;
			
			owner.w = getWidth();
			owner.h = getHeight();

			
		}

		
		/**
		 * The game sprites are drawn as the game goes on
		 */
		public void paint(Graphics g) {
			// Each call is one whole game frame: level timing, spawning, the row phases, barman
			// animation and the status bar. Game speed is therefore tied to the 130 ms repaint
			// rate.
			owner.game=1;
			DirectGraphics dg = DirectUtils.getDirectGraphics(g);
			 
			   
			g.drawImage(owner.imgbg, 0, 12, Graphics.TOP | Graphics.LEFT);
			// Levels change on exact frame counts. At frame 1 spawns come every 50 frames, at 900
			// every 35 and at 1800 every 25, and past 2700 the game is won. At 130 ms a frame, 900
			// frames is about 117 s.
			owner.gamecnt++;
			if(owner.gamecnt==1) 
			{owner.level=1;owner.spawnInterval=50;owner.sinceSpawn=0;}
			else if(owner.gamecnt==900)
			{owner.level=2;owner.spawnInterval=35;owner.sinceSpawn=0;}
			else if(owner.gamecnt==1800&&owner.gamecnt<=2700)
			{owner.level=3;owner.spawnInterval=25;owner.sinceSpawn=0;}
			else if(owner.gamecnt>2700)
			{owner.suc=1;owner.End();}
			owner.sinceSpawn++;
		    if(owner.sinceSpawn==owner.spawnInterval){
				// When two rows already have customers, the third is filled at once, before the
				// random pick; with all three busy, the pick activates nothing.
				if(owner.active1==1&&owner.active2==1)owner.active3=1;
				else if(owner.active1==1&&owner.active3==1)owner.active2=1;
				else if(owner.active2==1&&owner.active3==1)owner.active1=1;
				
				owner.mRandom = new Random();
				// nextInt() % 3 lies in -2..2; after the sign flip and +1, pickedRow is 1, 2 or 3, each
				// about as often.
				owner.pickedRow=owner.mRandom.nextInt() % 3;
				if (owner.pickedRow < 0) { owner.pickedRow = -owner.pickedRow; }
				owner.pickedRow = owner.pickedRow+1;
				
				
				// A busy row passes the pick on to the next row. A busy row 3 wraps pickedRow to 1 but
				// activates nothing on this spawn.
				if(owner.pickedRow==1&&owner.active1==0)owner.active1=1;
				else if(owner.pickedRow==1&&owner.active1!=0)owner.pickedRow=owner.pickedRow+1; 
				
				// The checks run in row order, so a pick of 2 on a busy row 2 carries over and can
				// fill row 3 in the same spawn.
				if(owner.pickedRow==2&&owner.active2==0)owner.active2=1;
				else if(owner.pickedRow==2&&owner.active2!=0)owner.pickedRow=owner.pickedRow+1;
				
				if(owner.pickedRow==3&&owner.active3==0)owner.active3=1;
				else if(owner.pickedRow==3&&owner.active3!=0)owner.pickedRow=1;
				
				 owner.sinceSpawn=0;		
			    }
		   
			// Row 1 phases: walking in at 2 px a frame up to x 40 (30 frames from -20), drinking
			// for 14 frames, then walking out mirrored at 3 px a frame.
			if(owner.active1==1)
			{
				
				if(owner.empty<=1){
					if(owner.custX1<40)owner.custX1+=2;
					g.drawImage(owner.c1,owner.custX1, 11,Graphics.TOP | Graphics.LEFT);
				}
				else if(owner.empty==2)
				{   
					
					g.drawImage(owner.c1,owner.custX1, 11,Graphics.TOP | Graphics.LEFT);
					g.drawImage(owner.glassh,owner.custX1, 18,Graphics.TOP | Graphics.LEFT);
					owner.drink++;
					
					
					// The empty glass starts back 3 px right of where the full glass stopped.
					if(owner.drink==14)
					{owner.empty=3;owner.beer=owner.beer+3;
					owner.drink=0;}
					}
				
				else if(owner.empty==3||owner.empty==4)
			    {
					
					owner.custX1=owner.custX1-3;
					dg.drawImage(owner.c1,owner.custX1, 11,Graphics.TOP | Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
                    
					// Clearing every row field here frees the row so a later spawn can choose it
					// again.
					if(owner.custX1<-20){owner.active1=0;owner.custX1=-20;owner.drink=0;
					owner.pour1=0;owner.empty=0;owner.stay=0;}
					
					}
				// stay counts frames an unserved customer waits at x 40 while the barman is idle. The
				// tenth frame adds one to keptWaiting, and stay then stops at 11. Three such customers end the
				// game.
				if(owner.custX1>=40&&owner.empty==0&&owner.stay!=11&&owner.hand<=0)
					{
					owner.stay++;
					g.setColor(255,255,255);
					g.drawString("!$?$!",owner.custX1-25, 14,Graphics.TOP | Graphics.LEFT);
					if(owner.stay==10){owner.keptWaiting++;}
					// keptWaiting is checked every frame, so End runs as soon as the third
					// customer reaches 10 idle frames.
					if(owner.keptWaiting>=3){owner.End();}
					}
			}
			// Row 1 glass: phase 1 slides the full glass left, and phase 3 slides the empty glass
			// right toward the tap at x 60.
			if(owner.pour1==1)
			{
				
				if(owner.empty==1){
               // With the customer at x 40, the glass is drawn at 58 down to 38 over 11 frames,
               // and the 12th frame serves.
               if(owner.beer >= owner.custX1)
					{
						owner.beer=owner.beer-2;
						g.drawImage(owner.glass1, owner.beer, owner.glassY1,Graphics.TOP | Graphics.LEFT);
						
					}
					
				else if(owner.beer < owner.custX1)
				{
					// Each serve adds one to the score. All sounds are stopped first, so only the
					// effect plays, and only when sound is on.
					owner.empty=2;owner.cus++;
					if(owner.sound==0){owner.sound1.stop();
					owner.sound2.stop();owner.sound3.stop();
					owner.sound2.play(1);}
					}
				}
				
				else if(owner.empty==3){
                            
					// At the tap, a barman on row 1 catches the glass: empty becomes 4 so the
					// customer keeps leaving, and the catch animation starts.
					owner.beer=owner.beer+2;
					if(owner.beer <=59)
					{g.drawImage(owner.glass2, owner.beer, owner.glassY1+2,Graphics.TOP | Graphics.LEFT);}
					
					else if(owner.beer > 59)
					{ 
						// A glass reaching the tap on a row other than the barman's falls
						// on the first frame and breaks on the second, and the third break ends
						// the game.
						if(owner.barmanRow!=1){owner.drink++;
						if(owner.drink==1)g.drawImage(owner.glassf, 60, owner.glassY1+2,Graphics.TOP | Graphics.LEFT);
						else if(owner.drink==2){owner.pour1=0;g.drawImage(owner.glassbreak, 75, owner.glassY1+20,Graphics.TOP | Graphics.LEFT);
						if(owner.sound==0){owner.sound1.stop();owner.sound2.stop();owner.sound3.stop();owner.sound3.play(1);}
						owner.broken++;owner.drink=0;owner.beer=60;if(owner.broken>=3){owner.End();}}}
						else{owner.pour1=0;owner.empty=4;owner.animation=2;owner.busy=1;owner.beer=60;}
					}
				}
			}
			// Row 2 runs the same phases as row 1 with its own fields, customer y 26 and glass y
			// 33. Only a barman on row 2 catches its glass.
			if(owner.active2==1)
			{
				
				if(owner.empty2<=1){
					if(owner.custX2<40)owner.custX2+=2;
					g.drawImage(owner.c2,owner.custX2, 26,Graphics.TOP | Graphics.LEFT);
				}
				else if(owner.empty2==2)
				{   
					
					g.drawImage(owner.c2,owner.custX2, 26,Graphics.TOP | Graphics.LEFT);
					g.drawImage(owner.glassh,owner.custX2, 33,Graphics.TOP | Graphics.LEFT);
					owner.drink2++;
					if(owner.drink2==14)
					{owner.empty2=3;owner.beer2=owner.beer2+3;
					owner.drink2=0;}
					}
				
				else if(owner.empty2==3||owner.empty2==4)
			    {
                    owner.custX2=owner.custX2-3;
					dg.drawImage(owner.c2,owner.custX2, 26,Graphics.TOP | Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
					
					if(owner.custX2<-20){owner.active2=0;owner.custX2=-20;owner.drink2=0;
					owner.pour2=0;owner.empty2=0;owner.stay2=0;}
					
					}
				if(owner.custX2>=40&&owner.empty2==0&&owner.stay2!=11&&owner.hand<=0)
				{
				owner.stay2++;
				g.setColor(255,255,255);
				g.drawString("!$?$!",owner.custX2-25, 29,Graphics.TOP | Graphics.LEFT);
				if(owner.stay2==10){owner.keptWaiting++;}
				if(owner.keptWaiting>=3){owner.End();}
				}
			}
			if(owner.pour2==1)
			{
               
				if(owner.empty2==1){
                if(owner.beer2 >= owner.custX2)
					{
						owner.beer2=owner.beer2-2;
						g.drawImage(owner.glass1, owner.beer2, owner.glassY2,Graphics.TOP | Graphics.LEFT);
						
					}
				else if(owner.beer2 < owner.custX2)
				{owner.empty2=2;owner.cus++;
				if(owner.sound==0){owner.sound1.stop();owner.sound2.stop();owner.sound3.stop();
				owner.sound2.play(1);}}
				}
				
				else if(owner.empty2==3){
					owner.beer2=owner.beer2+2;
					if(owner.beer2 <=59)
					{g.drawImage(owner.glass2, owner.beer2, owner.glassY2+2,Graphics.TOP | Graphics.LEFT);}
					
					else if(owner.beer2 > 59)
					{
						if(owner.barmanRow!=2)
						{owner.drink2++;
						if(owner.drink2==1)g.drawImage(owner.glassf, 60, owner.glassY2+2,Graphics.TOP | Graphics.LEFT);
						else if(owner.drink2==2){owner.pour2=0;g.drawImage(owner.glassbreak, 75, owner.glassY2+20,Graphics.TOP | Graphics.LEFT);
						if(owner.sound==0){owner.sound1.stop();owner.sound2.stop();owner.sound3.stop();owner.sound3.play(1);}
						owner.broken++;owner.drink2=0;owner.beer2=60;if(owner.broken>=3){owner.End();}}}
						else{owner.pour2=0;owner.empty2=4;owner.animation=2;owner.busy=1;owner.beer2=60;}
				    }
				}
			}
			// Row 3 runs the same phases with customer y 43 and glass y 50. Only a barman on row 3
			// catches its glass.
			if(owner.active3==1)
			{
				
				
				if(owner.empty3<=1){
					if(owner.custX3<40)owner.custX3+=2;
					g.drawImage(owner.c3,owner.custX3, 43,Graphics.TOP | Graphics.LEFT);
				}
				else if(owner.empty3==2)
				{   
					
					g.drawImage(owner.c3,owner.custX3, 43,Graphics.TOP | Graphics.LEFT);
					g.drawImage(owner.glassh,owner.custX3, 50,Graphics.TOP | Graphics.LEFT);
					owner.drink3++;
					if(owner.drink3==14)
					{owner.empty3=3;owner.beer3=owner.beer3+3;
					owner.drink3=0;}
					}
				
				else if(owner.empty3==3||owner.empty3==4)
			    {
                    owner.custX3=owner.custX3-3;
					dg.drawImage(owner.c3,owner.custX3, 43,Graphics.TOP | Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
					
					if(owner.custX3<-20){owner.active3=0;owner.custX3=-20;owner.drink3=0;
					owner.pour3=0;owner.empty3=0;owner.stay3=0;}
					
					}
				if(owner.custX3>=40&&owner.empty3==0&&owner.stay3!=11&&owner.hand<=0)
				{
				owner.stay3++;
				g.setColor(255,255,255);
				g.drawString("!$?$!",owner.custX3-25, 46,Graphics.TOP | Graphics.LEFT);
				if(owner.stay3==10){owner.keptWaiting++;}
				if(owner.keptWaiting>=3){owner.End();}
				}
			}
			if(owner.pour3==1)
			{
				if(owner.empty3==1){
                if(owner.beer3 >= owner.custX3)
					{
						owner.beer3=owner.beer3-2;
						g.drawImage(owner.glass1, owner.beer3, owner.glassY3,Graphics.TOP | Graphics.LEFT);
						
					}
				else if(owner.beer3 < owner.custX3)
				{owner.empty3=2;owner.cus++;
				if(owner.sound==0){owner.sound1.stop();owner.sound2.stop();owner.sound3.stop();
				owner.sound2.play(1);}}
				}
				
				else if(owner.empty3==3){
					owner.beer3=owner.beer3+2;
					if(owner.beer3 <=59)
					{g.drawImage(owner.glass2, owner.beer3, owner.glassY3+2,Graphics.TOP | Graphics.LEFT);}
					
					else if(owner.beer3 > 59)
					{
						if(owner.barmanRow!=3)
						{owner.drink3++;
						if(owner.drink3==1)g.drawImage(owner.glassf, 60, owner.glassY3+2,Graphics.TOP | Graphics.LEFT);
						else if(owner.drink3==2){owner.pour3=0;g.drawImage(owner.glassbreak, 75, owner.glassY3+20,Graphics.TOP | Graphics.LEFT);
						if(owner.sound==0){owner.sound1.stop();owner.sound2.stop();owner.sound3.stop();owner.sound3.play(1);}
						owner.broken++;owner.drink3=0;owner.beer3=60;if(owner.broken>=3){owner.End();}}}
						else{owner.pour3=0;owner.empty3=4;owner.animation=2;owner.busy=1;owner.beer3=60;}
				    }
				}
			}
			
			// animation tells what the busy barman does: 1 pouring, 2 catching.
			if(owner.busy!=1){owner.hand=0;owner.animation=0;g.drawImage(owner.barman, 80, owner.barmanY ,Graphics.TOP | Graphics.LEFT);}
			
			else if(owner.animation==1)
			{
				// A pour lasts 6 frames. Frames 1 to 3 draw barman3 and 4 to 6 draw barman, with
				// the arm at x 79 and then at x 65. On frame 6 the glass is released and busy
				// clears.
				owner.hand++;
				
				if(owner.hand==6)
				{
					// The first row, in order, whose glass is waiting at the tap with pour set
					// starts sliding. Its beer then drops below 60, so it cannot match again.
					if(owner.beer==60&&owner.pour1==1)owner.empty=1;
					else if(owner.beer2==60&&owner.pour2==1)owner.empty2=1;
					else if(owner.beer3==60&&owner.pour3==1)owner.empty3=1;
					
				}
				if(owner.hand<=3){g.drawImage(owner.barman3, 80, owner.barmanY ,Graphics.TOP | Graphics.LEFT);}
			    else if(owner.hand>3&&owner.hand<=6){g.drawImage(owner.barman, 80, owner.barmanY ,Graphics.TOP | Graphics.LEFT);
			    if(owner.hand==6){owner.busy=0;}}
				// During frames 1 to 4 of a pour, every customer who had waited 10 or more frames
				// is forgiven, and keptWaiting drops by one each.
				if(owner.hand>=1&&owner.hand<5)
		    	{
		    	if(owner.stay>=10){owner.keptWaiting--;
		    	owner.stay=0;}
		    	if(owner.stay2>=10){owner.keptWaiting--;
		    	owner.stay2=0;}
				if(owner.stay3>=10){owner.keptWaiting--;
		    	owner.stay3=0;}
				g.drawImage(owner.barmanh, 79, owner.barmanY ,Graphics.TOP | Graphics.LEFT);
				}
		    	else if(owner.hand>=5&&owner.hand<=6){g.drawImage(owner.barmanh, 65, owner.barmanY ,Graphics.TOP | Graphics.LEFT);}
			}
			
			else if(owner.animation==2){owner.catchFrame++;
			// A catch lasts 4 frames. Setting hand to 2 blocks the movement keys for the first
			// two, and frame 4 makes the barman idle again.
			if(owner.catchFrame<=2){g.drawImage(owner.barmanh11, 68, owner.barmanY,Graphics.TOP | Graphics.LEFT);owner.hand=2;}
			else if(owner.catchFrame>2&&owner.catchFrame<=4){g.drawImage(owner.barman5, 80, owner.barmanY ,Graphics.TOP | Graphics.LEFT);if(owner.catchFrame==4){owner.hand=0;owner.busy=0;owner.catchFrame=0;owner.animation=0;}
			}}
		    // The status bar covers y 0 to 11, above the background drawn at y 12.
		    g.setColor(0,0,0);
			g.fillRect(0 ,0 ,  owner.w,12);
			g.setColor(255,255,255);
			g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL));
			g.drawString("Customers: "+owner.cus,2, 2,Graphics.TOP | Graphics.LEFT);
			// Remaining glasses are three icons minus broken: at 1 broken, icons at x 75 and 85
			// remain; at 3 or more, none are drawn.
			if(owner.broken==0){g.drawImage(owner.glass2, 65, 2,Graphics.TOP | Graphics.LEFT);g.drawImage(owner.glass2, 75, 2,Graphics.TOP | Graphics.LEFT);g.drawImage(owner.glass2, 85, 2,Graphics.TOP | Graphics.LEFT);}
			else if(owner.broken==1){g.drawImage(owner.glass2, 75, 2,Graphics.TOP | Graphics.LEFT);g.drawImage(owner.glass2, 85, 2,Graphics.TOP | Graphics.LEFT);}
			else if(owner.broken==2){g.drawImage(owner.glass2, 85, 2,Graphics.TOP | Graphics.LEFT);}
			
		
			
			
		}//paint

		
		/**The keys used for the game are provided for when user presses them.
		 * The interaction/control keys change due to this method 
		 */
		public void keyPressed(int keyCode) {
			switch  ( getGameAction (  keyCode  ) )  {
			case UP :
				// Moves are refused while hand is 1 to 5, so the barman cannot leave a row
				// mid-pour. Rows 1 to 3 put him at y 12, 27 and 42.
				if (owner.barmanRow> 1&&(owner.hand==0||owner.hand>=6)) { 
					owner.barmanRow--;owner.barmanY-=15;}
				break;
			case DOWN :
				if (owner.barmanRow < 3&&(owner.hand==0||owner.hand>=6)){
					owner.barmanRow++;owner.barmanY+=15;}
				break;
				
			case LEFT:{
		
                

                // A row is served only when its customer is present, has no glass yet, and the
                // barman is idle.
                if(owner.barmanRow==1&&owner.active1==1&&owner.pour1==0&&owner.animation==0&&owner.empty==0)
			    {
				owner.glassY1=18;owner.pour1=1;owner.hand=0;owner.busy=1;owner.animation=1;
				}
		    	if(owner.barmanRow==2&&owner.active2==1&&owner.pour2==0&&owner.animation==0&&owner.empty2==0)
			   {
				owner.glassY2=33;owner.pour2=1;owner.hand=0;owner.busy=1;owner.animation=1;
			     }
		    	if(owner.barmanRow==3&&owner.active3==1&&owner.pour3==0&&owner.animation==0&&owner.empty3==0)
		    	{
				owner.glassY3=50;owner.pour3=1;owner.hand=0;owner.busy=1;owner.animation=1;
		    	}
		    			    			    	
				owner.glass=1;
							}
			break;
			
			
			default :  
			// Leaving to the menu pauses the game: state 2 makes FieldMover drive Intro instead,
			// and game stays 1, so "Continue2play" resumes with every field intact.
			if  (  keyCode  ==  KEY_SOFTKEY1  ) {owner.state=2;owner.display.setCurrent(owner.intro);}
			break;
			
			
		}
			
		} 
		
		public void scroll() {
			// Called from the timer thread; repaint only queues a paint on the display's own
			// thread.
			repaint();
		}//scroll 
	}
	

	
	//************************************************************************************************
	public static class Gameover extends FullCanvas {

		private final Cheers owner;

		public Gameover(Cheers obj)
		{
			// gameend tells Intro to run PlayAgain on the next start, and game is cleared so the
			// menu offers "Play Again".
			owner=obj;
			owner.gameend=1;owner.game=0;   
			if(owner.sound==0){
				owner.sound1.play(1);}
		}

		public void paint(Graphics g) 
		{
			
			// The store is read on every paint, but highscorecheck limits writing to once per
			// game. Example: stored 12 and 15 served writes 15.
			owner.topScore = owner.HighScoreDisplayDB();

			if (owner.topScore < owner.cus && owner.highscorecheck == true) {
				owner.highscoretext = owner.HighScore(owner.cus);
				
				owner.highscorecheck = false;
			}
			
			g.setColor(0,0,0);
			g.fillRect(0,0,owner.w,owner.h);
			g.drawImage(owner.imggameover,0,0, Graphics.TOP | Graphics.LEFT);
			g.setColor(255, 255, 255);g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
			// suc is 1 only from the 2700-frame exit; broken glasses and waiting customers leave
			// it at 0.
			if(owner.suc==1){g.drawString("3 Cheers to you!!", getWidth() / 2, 60,Graphics.HCENTER | Graphics.TOP);}
			else {g.drawString("Bottoms Up.", getWidth() / 2, 45,Graphics.HCENTER | Graphics.TOP);g.drawString("U are fired!", getWidth() / 2, 55,Graphics.HCENTER | Graphics.TOP);g.setColor(255,255,255);}
			
		}

		public void keyPressed(int keyCode) 
		{
			switch (getGameAction(keyCode)) 
			{
			// Either key returns to the menu. The game is not reset here; that waits until the
			// player picks the first item.
			case FIRE: {owner.state=2;owner.display.setCurrent(owner.intro);}
			break;
			
			default:{
				if  (  keyCode  ==  KEY_SOFTKEY1  ) {owner.state=2;owner.display.setCurrent(owner.intro);}
				break;
				}
				
			}
		}
	} 
	
//****************************************INTRO************************************************************
	
	static class FieldMover extends TimerTask {

		private final Cheers owner;

		FieldMover(Cheers obj) {
			owner=obj;
		}

		/**
		 * Runs on the Timer's thread, separate from the one delivering key events, and reads state
		 * to choose which screen advances.
		 */
		public void run() {
			if (owner.state == 10) {
				owner.gameCanvas.scroll();
			} else
				owner.intro.scroll1();
			
		}
	}

	public static class Intro extends FullCanvas {

		private final Cheers owner;

		public Intro(Cheers obj) {
			// The same menu fields are reset again in startApp.
			owner = obj;
			owner.state = 0;
			owner.count = 0;
			owner.up = 0;
			owner.down = 0;
			owner.fire = 0;
			owner.sound = 0;
			owner.selectx = 0;
			owner.selecty = 13;
			owner.selectno = 1;
			owner.menuItem = 1;
		}

		public void paint(Graphics g) {
			// count rises once per paint, so the loading bar grows 5 px per paint inside its 105
			// px red track.
			owner.count++;

			if (owner.state == 0) {
				owner.j++;
				g.setColor(255, 0, 0);
				g.fillRect(15, 86, 105, 8);
				g.setColor(0, 0, 0);
				g.fillRect(15, 86, owner.count * 5, 8);
				owner.j = 0;
				g.drawImage(owner.imgintro, 0, 0, Graphics.TOP | Graphics.LEFT);
				// On the 6th paint the title screen starts and the tune plays, whatever the sound
				// setting.
				if (owner.count > 5) {
					owner.state = 1;
					owner.count = 0;
					owner.j = 0;
					owner.sound1.play(1);
				}
			}

			else if (owner.state == 1) {
				owner.introcnt++;
				// introcnt runs 1 to 11 and back to 0, so the blink image is hidden on 2 of every
				// 11 paints.
				if (owner.introcnt % 5 != 0) {
					g
							.drawImage(owner.imgblink, 2, 57,
									Graphics.TOP | Graphics.LEFT);}
				if (owner.introcnt > 10) {
					owner.introcnt = 0;
				}
				// j of 5 marks the title screen, which is the only case where scroll1's first
				// branch sends fire to the menu.
				owner.j = 5;

			} else if (owner.state == 2) {
			
				// Only states 0 and 1 draw the intro picture, so its reference is dropped once the
				// menu shows.
				owner.imgintro = null;
				g.setColor(255, 255, 255);
				g.fillRect(0, 0, owner.w, owner.h);
				g.setColor(0xFFCC00);
				// The highlight has 5 slots at y 13 to 53, but there are 6 items spaced 10 px
				// apart. Item 6 sets menuOffset to -10, which moves Exit from y 63 up to 53, under
				// the last slot.
				g.fillRect(owner.selectx + 3, owner.selecty, 80, 8);
				g.setColor(0x000000);
				g.setFont(Font.getFont(Font.FACE_SYSTEM,
						Font.STYLE_PLAIN, Font.SIZE_SMALL));

				// The first item reads "Continue2play" during a paused game, "Play Again" after a
				// game over, and "Start2play" before the first game.
				if (owner.gameend == 1){if(owner.game==1)g.drawString("Continue2play", 8, 13 + owner.menuOffset,
						Graphics.TOP | Graphics.LEFT);
				else g.drawString("Play Again", 8, 13 + owner.menuOffset,
						Graphics.TOP | Graphics.LEFT);}
				if (owner.gameend != 1){if(owner.game==1)g.drawString("Continue2play", 8, 13 + owner.menuOffset,
						Graphics.TOP | Graphics.LEFT);
				else g.drawString("Start2play", 8, 13 + owner.menuOffset,
						Graphics.TOP | Graphics.LEFT);}
				g.drawString("Game2play", 8, 23 + owner.menuOffset,
						Graphics.TOP | Graphics.LEFT); 
				g.drawString("How2play", 8, 33 + owner.menuOffset,
						Graphics.TOP | Graphics.LEFT); 
				if(owner.sound==0)g.drawString("Sound(on)", 8, 43 + owner.menuOffset,
						Graphics.TOP | Graphics.LEFT);
				else g.drawString("Sound(off)", 8, 43 + owner.menuOffset,
						Graphics.TOP | Graphics.LEFT);
				g.drawString("Top Score", 8, 53 + owner.menuOffset,
						Graphics.TOP | Graphics.LEFT);
				g.drawString("Exit", 8, 63 + owner.menuOffset,
						Graphics.TOP | Graphics.LEFT);
				g.drawImage(owner.imgmenu, 0, 0, Graphics.TOP | Graphics.LEFT);
			}
			
			else if (owner.state == 3) {
				g.setColor(255, 255, 255);
				g.fillRect(0, 0, owner.w, owner.h);
				// The description has two pages. UP shows page 0 and DOWN shows page 1.
				if (owner.page == 0) {
					g.setColor(0x000000);
					g.setFont(Font.getFont(Font.FACE_SYSTEM,
							Font.STYLE_PLAIN, Font.SIZE_SMALL));
					g.drawString("Game2play ", owner.w / 2, 13,
							Graphics.HCENTER | Graphics.TOP);
					g.setFont(Font.getFont(Font.FACE_SYSTEM,
							Font.STYLE_PLAIN, Font.SIZE_SMALL));
					g.drawString("Put ur bartending skills ", 5, 22,
							Graphics.TOP | Graphics.LEFT);
					g.drawString("to the test! Serve as", 5, 32,
							Graphics.TOP | Graphics.LEFT);
					g.drawString("many people as u can. U", 5, 42,
							Graphics.TOP | Graphics.LEFT);
					g.drawImage(owner.pr8, owner.w / 2, 55,
							Graphics.HCENTER | Graphics.TOP);
				} else if (owner.page == 1) {
					g.setColor(0x000000);
					g.setFont(Font.getFont(Font.FACE_SYSTEM,
							Font.STYLE_PLAIN, Font.SIZE_SMALL));

					g.drawImage(owner.pr2, owner.w / 2, 11,
							Graphics.HCENTER | Graphics.TOP);
					g.drawString("are fired if you break 3", 5, 22,
							Graphics.TOP | Graphics.LEFT);
					g.drawString("glasses or keep 3", 5, 32,
							Graphics.TOP | Graphics.LEFT);
					g.drawString("customers waiting ", 5, 42,
							Graphics.TOP | Graphics.LEFT);
					g.drawString("in a line.", 5, 52, Graphics.TOP
							| Graphics.LEFT);
				}
				g.drawImage(owner.imgmenu, 0, 0, Graphics.TOP | Graphics.LEFT);
			}

			else if (owner.state == 4) {
				// Help
				g.setColor(255, 255, 255);
				g.fillRect(0, 0, owner.w, owner.h);
				g.setColor(0x000000);
				g.setFont(Font.getFont(Font.FACE_SYSTEM,
						Font.STYLE_PLAIN, Font.SIZE_SMALL));
				g.drawString("How2play", owner.w / 2, 13,
						Graphics.HCENTER | Graphics.TOP);

				g.setFont(Font.getFont(Font.FACE_SYSTEM,
						Font.STYLE_PLAIN, Font.SIZE_SMALL));
				g.drawString("To move up:key 2", 5, 22, Graphics.TOP
						| Graphics.LEFT);
				g.drawString("To move down:key 8", 5, 32, Graphics.TOP
						| Graphics.LEFT);
				g.drawString("To serve beer:Key 4", 5, 42, Graphics.TOP
						| Graphics.LEFT);
				g.drawImage(owner.imgmenu, 0, 0, Graphics.TOP | Graphics.LEFT);
			} else if (owner.state == 5) {

				g.setColor(255, 255, 255);
				g.fillRect(0, 0, owner.w, owner.h);
				g.setColor(0x000000);
				g.setFont(Font.getFont(Font.FACE_SYSTEM,
						Font.STYLE_BOLD, Font.SIZE_SMALL));
				g.drawString("You Scored:", getWidth() / 2, 32,
						Graphics.HCENTER | Graphics.TOP);
				// Shows the stored best score rather than the last game's score, reading the store
				// on every paint.
				g.drawString(owner.HighScoreDisplayDB()+" Points",
						getWidth() / 2, 42, Graphics.HCENTER
								| Graphics.TOP);
				g.drawImage(owner.imgmenu, 0, 0, Graphics.TOP | Graphics.LEFT);

			} else if (owner.state == 6) {
				// destroyApp stops the timer before the MIDlet tells the platform it has ended.
				owner.destroyApp(false);
				owner.notifyDestroyed();
			}

			else if (owner.state == 10) {

				// PlayAgain runs only after a game over, so a paused game resumes unchanged.
				if (owner.gameend == 1) {
					owner.PlayAgain();
					owner.gameend = 0;
				}
				// Once the game canvas is current, state 10 makes FieldMover repaint it instead of
				// calling scroll1.
				owner.display.setCurrent(owner.gameCanvas);
			}

		}

		public void scroll1() {
			
			// Consumes at most one latched fire per tick. A fire in a state with no matching
			// branch stays set; a press during loading, for instance, opens the menu as soon as
			// the title sets j to 5.
			if (owner.fire == 1
					&& owner.j == 5) {
				owner.state = 2;
				owner.j = 0;
				owner.fire = 0;
			}

			else if (owner.fire == 1 && owner.state == 2 && owner.menuItem == 1) {
				owner.state = 10;
				owner.fire = 0;
			}

			else if (owner.fire == 1 && owner.state == 2 && owner.menuItem == 2) {
				owner.state = 3;
				owner.fire = 0;
			} else if (owner.fire == 1 && owner.state == 3 && owner.menuItem == 2) {
				owner.state = 2;
				owner.fire = 0;
			} else if (owner.fire == 1 && owner.state == 2 && owner.menuItem == 3) {
				owner.state = 4;
				owner.fire = 0;
			} else if (owner.fire == 1 && owner.state == 4 && owner.menuItem == 3) {
				owner.state = 2;
				owner.fire = 0;
			}

			else if (owner.fire == 1 && owner.state == 2 && owner.menuItem == 4
					&& owner.sound == 0) {
				owner.sound = 1;
				owner.fire = 0;
			} else if (owner.fire == 1 && owner.state == 2 && owner.menuItem == 4
					&& owner.sound == 1) {
				owner.sound = 0;
				owner.fire = 0;
			} 
			
			else if (owner.fire == 1 && owner.state == 2 && owner.menuItem == 5) {
				owner.state = 5;
				owner.fire = 0;
			} 	else if (owner.fire == 1 && owner.state == 5 && owner.menuItem == 5) {
				owner.state = 2;
				owner.fire = 0;
			} 	else if (owner.fire == 1 && owner.state == 2 && owner.menuItem == 6) {
				// fire is not cleared here, since the next paint exits the app.
				owner.state =6;
				
			}
			repaint();
		}

		public void keyPressed(int keyCode) {
			// Keys only update fields; scroll1 acts on fire during the next timer tick.
			switch (getGameAction(keyCode)) {
			case UP:
				if (owner.state == 2) {
					if (owner.selectno > 1) {
						owner.selectno--;
						owner.selecty -= 10;
					}

					if (owner.selectno <= 1) {
						owner.selectno = 1;
					}
					// The chosen item runs from 1 to 6. Item 6 (Exit) lifts the whole list 10 px
					// through menuOffset, so the highlight at row 5 lines up with it.
					owner.menuItem--;
					if (owner.menuItem < 1) {
						owner.menuItem = 1;
					}
					if (owner.menuItem == 1) {
						owner.menuOffset = 0;
					}
				}
				if (owner.state == 3) {
					owner.page = 0;
				}
				break;
			case DOWN:
				if (owner.state == 2) {
					// selectno stops at 5, so going from item 5 to 6 leaves the highlight at y 53
					// while the list shifts up instead.
					if (owner.selectno <= 4) {
						owner.selectno++;
						owner.selecty += 10;
					}

					owner.menuItem++;
					if (owner.menuItem > 6) {
						owner.menuItem = 6;
					}
					if (owner.menuItem == 6) {
						owner.menuOffset = -10;
					}
				}
				if (owner.state == 3) {
					owner.page = 1;
				}
				break;
			case FIRE:  {
				// fire latches until scroll1 clears it, so repeated presses before the next tick
				// count once.
				if (owner.fire == 0) {
					owner.fire = 1;
				}

			}
			break;
			
			default:
				if (keyCode == KEY_SOFTKEY1&&owner.fire==0 )
					 {
					owner.fire=1;
				}
				
			break;
			}

		}
	}
//*******************************************************************************************************
}//Cheers class

package Elvetec.Basket;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DeviceControl;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas that runs both contests: triples when MainClass mode is 0, dunks otherwise. It drives the
 * timer loop, the screens between runs and scoring.
 */
public class GameCanvas extends FullCanvas implements GameData {

	//Variables globales del motor grafico y del control visual del juego
	public static int screenWidth;
	public static int screenHeight;
	public static Image background;
	public static Image[] tiles;
	public static byte rackCompleted;
	public static byte timeOutFlag;
	public static byte contestOverFlag;
	public static byte dashing;
	public static short scrollX;
	public static byte tileCol;
	public static short bgOffsetX;
	public static int scrollShift;
	public static byte scrollStep;

	//Variables de los graficos del juego
	public static SpriteSheet introSprite;
	public static SpriteSheet portraitSprite;
	public static SpriteSheet ballSprite;
	public static SpriteSheet tricolorBallSprite;
	public static short[] pixelBuf;
	public static SpriteSheet markerSprite;

	//Variables globales para el posicionamiento dentro del juego
	public static byte phase;
	public static int worldX;
	public static int worldY;
	public static int worldZ;
	public static int screenX;
	public static int screenY;
	public static int depth;
	public static byte zoomLevel;
	/**
	 * -1 before the first ball; then 0..4 in triples and 0..2 in dunks.
	 */
	public static byte shotIdx;
	public static byte segment;
	public static byte frameIdx;

	//Variables para el efecto del plato
	public static SpriteSheet flashSprite;
	public static int rimX;
	public static int rimY;
	public static int rimZ;
	public static int rimDepth;
	public static byte bumpFlag;
	public static byte hitSegment;
	public static byte flashFrame;
	public static byte flashTimer;
	public static byte flashOn;

	//Variables para la animacion de la canasta
	public static SpriteSheet rackSprite;
	public static byte spinState;
	public static byte spinFrame;

	//Variables para la animacion del jugador
	public static SpriteSheet playerSprite;
	public static SpriteSheet dunkSprite;
	public static short[] tempPixels;
	public static short dunkerX;
	public static short dunkerY;
	public static byte animId;
	public static byte animFrame;
	public static byte animLength;
	public static byte animTicks;

	//Variables de los jugadores
	public static byte playerCount;
	public static byte scoreDivisor;
	public static byte currentPlayer;
	public static byte lastChosen;
	/**
	 * Besides the winner's position, 14 means "continue" (or, for one player, "failed the round
	 * minimum") and 15 means "play another round".
	 */
	public static byte selectedIdx;

	//Variables de los numeros del juego
	public static SpriteSheet numberSprite;
	public static SpriteSheet smallNumSprite;

	//Vectores de datos de los jugadores
	public static byte[] points;
	public static byte[] balls;
	public static byte[] secondsLeft;
	public static byte[] centis;
	public static byte[] secondsUsed;
	public static byte[] hundredths;
	/**
	 * Per position: 3 waiting to play, 1 played this round, 0 eliminated in the round just
	 * finished, 2 out from an earlier round.
	 */
	public static byte[] playerState;
	/**
	 * Maps a play position to a player id. points, balls, the clock arrays, shots and droppedShot
	 * are indexed by position and are swapped together with order when sorting. The total arrays,
	 * palettes, colours and names are indexed by player id through order[].
	 */
	public static byte[] order;

	public static byte failedFlag;
	public static byte flashTicks;
	public static int[] totalPoints;
	public static int[] totalBalls;
	public static int[] totalSeconds;
	public static int[] totalHundredths;

	//Variables de las puntuaciones en el concurso de mates
	public static byte[][] shots;
	public static byte[] droppedShot;
	public static byte shotValue;
	public static SpriteSheet dropMarkSprite;
	public static int[] totalDunkPoints;

	//Control del movimiento del protagonista
	public static SpriteSheet barSprite;
	public static SpriteSheet dimBarSprite;
	public static byte dunkCursorTicks;
	public static byte nextBallPending;
	public static short hBarX;
	public static short hZoneX;
	public static byte dirStep;
	public static int hBarTransform;
	public static short minX;
	public static short maxX;
	public static short targetX;
	public static short vBarX;
	public static short vZoneX;
	public static short targetY;
	public static short minY;
	public static byte xCursorMoving;
	public static byte speedStep;
	public static byte yCursorTicks;
	public static short posX;
	public static short posY;
	public static short sideX;
	public static short sideY;

	/**
	 * 127 marks a stopped cursor; other values count down before it moves.
	 */
	public static byte[] dunkCursorWait;
	public static short[] dunkCursorX;
	public static byte[] dunkTargetX;
	public static short[] dunkBestX;

	//Datos de los recorridos
	public static int[] segmentCount;
	public static short[] segX;
	public static short[] segY;
	public static short[] segZ;
	public static byte[][] segDelta;
	public static byte pathMirror;

	//Variables globales para el sonido del juego
	public static Sound startSound, splashSound, basketSound, dunkSound, passSound, failSound;

	//Variables globales para el control del timer del juego
	public static Timer timer;

	//Variables para la pausa del juego
	public static byte pauseState;
	public static byte menuSel;

	//Variables de las rondas y los tiros
	public static byte dunkId;
	public static byte[] dunkOrder;
	public static byte dunkIdx;
	public static byte roundFirstDunk;
	public static byte roundIdx;
	public static byte averageSeconds;
	public static byte averageHundredths;

	private Math mathHelper;
	private Random rng;
	private byte pathId;
	private byte direction;
	private byte rackIdx;

	//Variables de informacion sobre la camara en el mundo 3D
	private int camOffX, camOffY, camOffZ;
	private int matA, matB, matC, matD, matE, matF, matG, matH, matI;
	private int focal;

	private int frameCounter;
	private int stateTimer;
	private byte state;
	private Font fontLarge;
	private Font fontSmall;
	private boolean frameDone;
	private boolean pendingChange;
	private byte pendingState;
	private byte pendingTimer;

	public void exitToMenu(byte targetScreen){
		
		// Stops further ticks before switching screens.
		timer.cancel();
		MainClass.instance.switchScreen(targetScreen);
	}
	
	public GameCanvas(){
		super();
		this.init();
	}
	
	protected void paint(Graphics g) {
		this.paintFrame(g);
	}	
	
	/**
	 * Losing the screen opens the pause menu, except during the intro states 5 and 0.
	 */
	protected void hideNotify(){
		//Controla cuando se sale del metodo paused.
		if( state != 5 && state != 0 ){
			pauseState = -1;
			menuSel = 0;
		}//endif
	}//end hideNotify
	
	/**
	 * Codes -6 and -7 open the pause menu or act on it. -1 and -2 select its first or second
	 * entry. While paused, other keys are ignored. A menu choice of 1 exits, to screen 6 if any
	 * record was set.
	 */
	protected synchronized void keyPressed(int keyCode){
		//Control de las teclas del menu de pausa y del juego
		if( keyCode != -6 && keyCode != -7 ){
			if( keyCode == -1 && menuSel != 0 )
				menuSel = 0;
			else if( keyCode == -2 && menuSel != 1 )
				menuSel = 1;
			else if( pauseState != 0 )
				return;
		}else{
			//Activo la pausa
			if( pauseState == 0 && this.state != 5 && this.state != 0 ){
				pauseState = -1;
				menuSel = 0;
				return;
			}//endif
			
			if( pauseState != 0 ){
				//Continuo con el juego
				if( menuSel == 0 ){
					pauseState = 0;
					return;
				}//endif
				
				//Salgo del juego
				if( MainClass.instance.newRecords != 0 )
					this.exitToMenu((byte)6);
				else
					this.exitToMenu((byte)7);
			}//endif
		}//endif
		
		// Keys count only after 20 ticks of play, once the intro message is gone.
		if( this.state == 2 && this.stateTimer > 20 ){
			if( (keyCode == KEY_NUM3 || keyCode == KEY_NUM1) && MainClass.instance.mode == 0 ){
				// 1 or 3 asks for the next ball while the current one flies. This is allowed only
				// when both cursors are stopped and the fifth ball is not in play.
				if( xCursorMoving == 0 && yCursorTicks == 0 && shotIdx != 4 )
					nextBallPending = 1;
			}else if( keyCode == KEY_NUM5 ){
				if( MainClass.instance.mode != 0 ){
					//Detengo el primer marcador disponible
					for( int k=0; k<3; k++ )
						if( dunkCursorWait[k] == 0 && dunkCursorX[k] < barSprite.frameSizes[0] ){
							if( k == 0 )	this.startDash();
							else if( k == 2 )	this.chooseDunkPath();
							dunkCursorWait[k] = 127;
							return;
						}//endif
					return;
				}//endif
				
				// The first 5 stops the horizontal cursor, but only once it is past minX in its
				// direction. The second stops the vertical one once it is at or above minY and
				// shoots.
				if( xCursorMoving > 0 && (direction == 1 && posX >= minX || direction == -1 && posX <= minX) ){
					xCursorMoving = 0;
					yCursorTicks = 1;
				}else if( yCursorTicks > 0 && sideY <= minY ){
					yCursorTicks = 0;
					this.setAnimation((byte)1);
					this.choosePath();
				}//endif
			}//endif
		}else if( (this.state != 3 || this.stateTimer > 15 || playerCount == 1) && pauseState == 0 ){
			//Paso al siguiente estado
			this.pendingChange = true;
			this.pendingState = 127;
			this.pendingTimer = 0;
		}//endif
	}//end keyPressed
	
	/**
	 * Sets up players and scores, then starts on the intro (5) or, after it, on the order screen
	 * (7) for several players or the round screen (1) for one.
	 */
	private void init(){
		//Rutina que inicializa todas los objetos basicos del juego.
	
		System.gc();
		
		//Inicializo las variables globales de flujo
		this.rng = new Random();
		this.pendingChange = false;
		roundIdx = 0;
		MainClass.instance.newRecords = 0;
		pauseState = 0;
		
		//Variables propias de el juego
		screenWidth = this.getWidth();		
		screenHeight = this.getHeight();		
		fontLarge = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM );
		fontSmall = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL );
		
		//Dejo el juego en estado de bienvenida
		if( MainClass.instance.introPending == 1 )
			this.setState((byte)5);
		else{			
			//Inicializo las variables del juego
			MainClass.instance.loadContestAssets();
			if( MainClass.instance.mode == 0 )
				this.initTriples((byte)(MainClass.instance.playerCountIdx+1));
			else{
				this.initDunks((byte)(MainClass.instance.playerCountIdx+1));
				
				//Inicializo el avance del juego
				dunkIdx = 0;
				roundFirstDunk = 0;
			}//endif
		
			//Dejo el juego en su primer estado de juego
			MainClass.instance.counter = 0;
			if (playerCount == 1)
				this.setState((byte)1);
			else
				this.setState((byte)7);
		}//endif
		
		this.startTimer();	
	}//end init
	
	private void startGame(){
		//Rutina que inicializa las variables del juego.
		
		this.frameDone = false;
		System.gc();
		this.pendingChange = false;
		this.frameCounter = 0;
		this.stateTimer = 0;
		this.initCamera();
		this.computeRimDepth();
		phase = 0;
		shotIdx = -1;
		
		if( MainClass.instance.mode == 0 ){
			//Limpio los datos previos
			spinState = 0;
			spinFrame = 0;
			this.rackIdx = -1;
			this.direction = 1;
			this.setAnimation((byte)0);
			this.resetCurrentScores();
			this.setupRack();
		}else{
			this.initScroll();
			this.prepareDunk();
			this.setPose((byte)0);
			this.resetShots();
			this.initDunkCursors();
		}//endif
	}//end startGame
	
	/**
	 * 127 is not a state. It means "advance from the current state". The flow is 5 -> 0 -> exit, 7
	 * -> 1 -> 2 (play), 3 -> 1, 6 or exit, and 6 -> exit. Play reaches 3 through failRun or
	 * finishLevel, which pass 3 directly. A 127 in any state not listed here changes nothing.
	 */
	private void setState(byte newState) {
		//Rutina que configura el siguiente estado y controla el estado
		//que se va a mostrar.
		System.gc();
		
		//Cambiando el estado del juego
		if( newState != 127 ){
			this.state = newState;
			this.stateTimer = 0;		
		}else{
				//Si me quiero salir es que es la continuacion de un estado
				if( this.state == 5 ){
					splashSound.stop();
					splashSound = null;
					this.state = 0;
					this.stateTimer = 0;
				}else if( this.state == 0 ){
					startSound.stop();
					startSound = null;
					MainClass.instance.introPending = 0;
					introSprite = null;					
					this.exitToMenu((byte)7);
					return;
				}else if( this.state == 7 ){
					this.state = 1;
					this.stateTimer = 0;
				}else if( this.state == 1 ){
						this.state = 2;
						this.stateTimer = 0;
						dunkCursorTicks = 0;
						this.startGame();
				}else if( this.state == 6 ){
					//Regreso al menu principal
					if( MainClass.instance.newRecords != 0 )
						this.exitToMenu((byte)6);
					else
						this.exitToMenu((byte)7);
					this.stateTimer = 0;										
				}else if( this.state == 3 ){
					//Si es un solo jugador paso la puntuacion a un lado y vuelvo al juego
					if( playerCount == 1 ){						
						// For one player, 14 means the round minimum was missed and the game
						// exits. After round 3 (roundIdx 3) the final screen follows.
						if( selectedIdx == 14 ){							
							if(( MainClass.instance.newRecords & 2 ) == 2 )
								this.exitToMenu((byte)6);
							else
								this.exitToMenu((byte)7);
						}else if( roundIdx == 3 )	this.state = 6;
						else this.state = 1;
					}else if( selectedIdx == 14 )	this.state = 1;
					    else if( selectedIdx == 15 ){ //Solo para el multiplayer							
							//Los jugadores que siguen en la prueba vuelven a jugar
							byte[] stack = new byte[playerCount];
							
							int n = 0;
							for (int k=0; k<playerCount; k++){
								if( playerState[playerCount-k-1] == 1 ){
									stack[n] = order[playerCount-k-1];
									playerState[playerCount-k-1] = 3;
									n++;
								}else
									playerState[playerCount-k-1] = 2;	
							}//endfor
							
							for( int k=0; k<n; k++ ){
								order[k] = stack[k];
							}//endfor
							
							this.state = 1;
					    }else this.state = 6;
						
					this.stateTimer = 0;
				}//endif
			}//endif
	
		synchronized(this){
			if( this.state == 0 ){
				introSprite.resourcePath = "/Elvetec/Basket/Images/InterPhase/pau_128.bin";
				introSprite.paletteIndex = 31;				
				introSprite.readFrameData();
			}else if( this.state == 1 ){
				this.loadPlayerPalette();
				portraitSprite.paletteIndex = GameData.portraitPalettes[order[currentPlayer]];
			}else if( this.state == 3 ){
				//Verifico si debo de guardar o no la puntuacion
				this.recordResult((byte)0);
				
				//Alisto al siguiente jugador
				if( playerCount == 1 ){					
					// One round per three dunks, which keeps roundFirstDunk in step with
					// dunkOrder.
					roundIdx++;
					roundFirstDunk += 3;
				}else{						
					//Seteo el resultado final
					playerState[currentPlayer] = 1;
					lastChosen = order[currentPlayer];
					currentPlayer++;
				
					//Si hay jugadores en la lista
					if( currentPlayer != playerCount && playerState[currentPlayer] == 3 ){
						this.sortResults();		
						selectedIdx = 14;
					}else{
						//Detecto el ganador de la prueba
						selectedIdx = this.findWinner();
						currentPlayer = 0;
						roundFirstDunk += 3;
					}//endif
				}//endif
							
				//Reinicio las variables
				dunkIdx = roundFirstDunk;					
				timeOutFlag = 0;
				contestOverFlag = 0;
			}else if( this.state == 6 ){
				//Pongo las puntuaciones
				this.recordResult((byte)1);
				portraitSprite.paletteIndex = GameData.portraitPalettes[order[selectedIdx]];

				//Limpio las variables
				timeOutFlag = 0;
				contestOverFlag = 0;
				dunkIdx = 0;
				roundFirstDunk = 0;
			}//endif
		}//end synchronized		
	}//end setState
	
	private void startTimer(){
		//Rutina que inicializa el timer del juego
		
		timer = new Timer();
		
		//Inicio el ciclo principal del juego
		TimerTask gameLoop = new TimerTask(){
			public void run()
			{	GameCanvas.this.tick();	
			}//end run method
		  };
		  
  		  timer.schedule( gameLoop, 16L, 16L );		
	}//end startTimer		
	
	/**
	 * Runs every 16 ms on the timer thread. While frameDone is true a tick does nothing, so game
	 * logic advances at most once per painted frame; paintFrame clears the flag when it finishes.
	 * A pending state change is applied only between frames, once pendingTimer has reached zero,
	 * and that tick skips both the update and the repaint.
	 */
	private void tick()
	{
		//Cambio de estado pendiente
		if( this.pendingChange == true && this.frameDone == false && this.pendingTimer == 0 )
		{			
			this.setState(this.pendingState);	
			this.pendingChange = false;
			return;
		}//endif
		
		synchronized(this){
		
			//Si el frame anterior aun no se ha pintado salimos
			if( this.frameDone )
				return;
		
			//Control de pausa del juego
			if( pauseState == 0 )
				this.frameCounter++;

			//Se actualiza el counter de datos del estado actual
			if( pauseState == 0 && stateTimer < 536870911 )
				this.stateTimer++;
			
			//Cambio de estado en el juego
			if( this.pendingChange )
				{if( this.pendingTimer != 0 )
					this.pendingTimer--;
				}else	
					if ( state == 5 ){
						if( this.stateTimer == 5 )
							this.playSound(splashSound);
			
						if( this.stateTimer > 30 && splashSound.getState() == Sound.SOUND_STOPPED )
							this.setState((byte)127);
					}else if ( state == 0 ){
						if( this.stateTimer == 5 )
							this.playSound(startSound);
			
						if( this.stateTimer > 30 && startSound.getState() == Sound.SOUND_STOPPED ){								
							MainClass.instance.introPending = 0;
							this.setState((byte)127);
						}//endif
					}else if( state == 2 && pauseState == 0 && this.stateTimer >= 20 )												
						    this.updateGame();

			this.frameDone = true;
		}//end synchronized
		
		//Se ejecuta el render del frame a mostrar
		this.repaint();	
	}//end tick
	
	private void updateGame()
	{
		//Rutina que actualiza los objetos y su estado del juego mientras pasa el tiempo.
		
		if(MainClass.instance.mode == 0){		
			if( rackCompleted == 1 )
				this.setupRack();
			
			this.updateCountdown();
			this.advanceAnim();
			this.updateFlicker();
			this.updateShotRoute();
			this.updateRackRoll();
			this.updateCursors();
			this.updateCounters();
		}else{
				//Actualizo el estado del juego
				this.advanceMove();
				this.updateFlicker();
				this.updateDunkRoute();
				this.updateScroll();
				this.updateDunkCursors();
		}//endif
	}//end updateGame
	
	/**
	 * Draws only when tick has produced a frame (frameDone true) and clears the flag at the end.
	 * That hands control back to tick. If this reset were skipped, the game would freeze.
	 */
	private void paintFrame(Graphics g){
		//Rutina que se encarga de seleccionar y mostrar el frame adecuado para
		//el estado actual del juego.
		
		if(!this.frameDone)
			return;
			
		//Cargo el objeto Graphics
		DirectGraphics dg = DirectUtils.getDirectGraphics( g );
		
		if( this.state == 5 || this.state == 0 )
		{
			short[] pixelsL = new short[introSprite.width*introSprite.height];		
			introSprite.decodeFrame(pixelsL, (byte)0);
			dg.drawPixels( pixelsL, false, 0, introSprite.width, 0, 0, introSprite.width, introSprite.height, 0, DirectGraphics.TYPE_USHORT_4444_ARGB );		
			pixelsL = null;
		}else
			if( this.state == 7 )
			{
				g.setColor( 0x00000000 );
				g.fillRect( 0, 0, screenWidth, screenHeight );
				g.setColor(0x00ffffff);
				g.drawString(GameData.texts[20], screenWidth/2, 10, Graphics.TOP | Graphics.HCENTER);
				g.setFont(this.fontLarge);
					
				for( int k=0; k<playerCount; k++ )
				{
					int posP = 35+17*k;
					g.setColor(GameData.playerColors[order[k]]);
					g.fillRect( 10, posP-1, screenWidth-20, 18);
					g.setColor(0x00ffffff);
					g.drawString(MainClass.instance.playerNames[order[k]], screenWidth/2, 35+17*k, Graphics.TOP | Graphics.HCENTER);
				}//endfor
						
				g.setFont(this.fontSmall);
				g.drawString(GameData.texts[15], screenWidth/2, 110, Graphics.TOP | Graphics.HCENTER);
				this.drawMenu(g);
			}else if( this.state == 1 ){
					
					StringBuffer buffer;
					
					//Dibujo el fondo y la imagen del jugador
					this.paintScene(g,dg);
				
					g.setColor(0x00ffffff);
					g.setFont(this.fontSmall);
					g.drawString(GameData.texts[1], 40, 50, Graphics.TOP | Graphics.HCENTER);
					g.drawString(GameData.texts[6], 40, 105, Graphics.TOP | Graphics.HCENTER);
					
					//Dibujo el nombre del jugador
					if( playerCount == 1 ){
						g.drawString(new StringBuffer().append(GameData.texts[21])
								.append(GameData.roundMinimums[MainClass.instance.mode][roundIdx]).toString(), 40, 76, Graphics.TOP | Graphics.HCENTER);
						buffer = new StringBuffer().append(GameData.texts[23]).append(roundIdx+1);
					}else
						buffer = new StringBuffer().append(MainClass.instance.playerNames[order[currentPlayer]]);
					
					g.setFont(this.fontLarge);
					g.drawString(buffer.toString(), 40, 25, Graphics.TOP | Graphics.HCENTER);	
					
					//Dibujo el menu de pausa
					this.drawMenu(g);		
						
				}else if( this.state == 3 ){
							
					//Dibujo la pantalla de resultados
					if( playerCount == 1 )	this.drawResultScreen(g,dg);
					else this.drawPlayerList(g,dg);
					
					//Dibujo el menu de pausa
					this.drawMenu(g);
				}else if( this.state == 6 ){
					this.paintScene(g,dg);

					//Agrego el nombre y el puntaje del ganador
					g.setFont(this.fontSmall);		
					g.setColor(0x00ffffff);
					StringBuffer buffer;
					if( playerCount == 1 )	buffer = new StringBuffer(GameData.texts[7]);
						else	buffer = new StringBuffer(GameData.texts[8]);
	
					g.drawString(buffer.toString(), 40, 20, Graphics.TOP | Graphics.HCENTER);
										
					buffer = new StringBuffer().append(MainClass.instance.playerNames[order[selectedIdx]]);
					if( MainClass.instance.mode == 0 ){
						g.setFont(this.fontLarge);
						g.drawString(buffer.toString(), 40, 38, Graphics.TOP | Graphics.HCENTER);
						g.setFont(this.fontSmall);
						g.drawString(GameData.texts[9], 40, 60, Graphics.TOP | Graphics.HCENTER);
						this.computeAverage(selectedIdx);
						g.drawString(new StringBuffer().append(averageSeconds).append(averageHundredths < 10 ? ".0" : ".").append(averageHundredths).toString(), 40, 70, Graphics.TOP | Graphics.HCENTER);
						g.drawString(GameData.texts[10], 40, 80, Graphics.TOP | Graphics.HCENTER);
						// Shows the average as whole part "." two-digit remainder, e.g. 25/3 gives
						// "8" and 833%100, i.e. "8.33".
						buffer = new StringBuffer().append(totalPoints[order[selectedIdx]]/scoreDivisor);
						buffer.append(".").append(((totalPoints[order[selectedIdx]]*100)/scoreDivisor)%100);			
						g.drawString(buffer.toString(), 40, 90, Graphics.TOP | Graphics.HCENTER);
					}else{
							g.setFont(this.fontLarge);
							g.drawString(buffer.toString(), 40, 44, Graphics.TOP | Graphics.HCENTER);
							g.setFont(this.fontSmall);
							g.drawString(GameData.texts[10], 40, 70, Graphics.TOP | Graphics.HCENTER);
							buffer = new StringBuffer().append(totalDunkPoints[order[selectedIdx]]/scoreDivisor);
							buffer.append(".").append(((totalDunkPoints[order[selectedIdx]]*100)/scoreDivisor)%100);			
							g.drawString(buffer.toString(), 40, 85, Graphics.TOP | Graphics.HCENTER);
					}//endif
					
					g.drawString(GameData.texts[6], 40, 105, Graphics.TOP | Graphics.HCENTER);
					this.drawMenu(g);	
				}else
					if( this.state == 2 ){
						this.paintGameplay(dg,g);		
					}//endif
		
		//Reiniciando las instrucciones para el siguiente repintado
		this.frameDone = false;
	}//end paintFrame
	
	private void paintScene(Graphics g, DirectGraphics dg){
		//Rutina que limpia la pantalla y dibuja la imagen del jugador.
		
		g.setColor(0x00000000);
		g.fillRect( 0, 0, screenWidth, screenHeight );										
		
		short[] pixelsL = new short[portraitSprite.width*portraitSprite.height];		
		portraitSprite.decodeFrame(pixelsL, (byte)0);
		dg.drawPixels( pixelsL, false, 0, portraitSprite.width, 78, 20, portraitSprite.width, portraitSprite.height, 0, DirectGraphics.TYPE_USHORT_4444_ARGB );		
		pixelsL = null;
	}//end paintScene
	
	private void paintGameplay(DirectGraphics dg,Graphics g){
		//Rutina que dibuja la puntuacion del jugador, el tiempo del juego, el plato
		//y los mensajes del juego.
		
		if(MainClass.instance.mode == 0){
		
			//Dibujo el fondo de la pantalla
			dg.drawImage( background, 0, 0, 0, 0 );
		
			//Dibujo el plato de acuerdo a la profundidad.
			if( depth < (rimDepth-10) ){
				this.drawPlate(dg);		
				this.drawBall(dg);
			}else{
				this.drawBall(dg);		
				this.drawPlate(dg);
			}//endif
		
			//Se dibuja la canasta y el jugador en cancha.
			this.drawRack(dg);
			this.drawShooter(dg);
			// updateGame already calls updateCursors on the same tick, so the aim cursors move
			// twice per frame. Removing either call halves their speed.
			this.updateCursors();
			this.drawCursors(dg,g);
		
			//Dibujo el tiempo y la puntuacion
			this.drawTimers(dg,g);
			
			//Si esta en pausa muestro el menu
			if( pauseState != 0 )
				this.drawMenu(g);
			else
				if( rackCompleted == 1 )
					this.drawMessage(GameData.texts[2], g, 0x0fffff00);
  				else if ( timeOutFlag == 1 )
	  					this.drawMessage(GameData.texts[3], g, 0x0fff0000);
  					else if( contestOverFlag == 1 )
  						this.drawMessage(GameData.texts[4], g, 0x0fffff00);
  						else if( this.stateTimer < 20 )
  								this.drawMessage(GameData.texts[1], g, 0x0faefffa);
		}else{
				this.drawBackground(dg,g);
				
				// Dunk cursors are also advanced in updateGame every tick. This adds one more step
				// every second paint.
				dunkCursorTicks++;
				
				if( dunkCursorTicks >= 2 ){
					this.updateDunkCursors();
					dunkCursorTicks = 0;
				}//endif
				
				//Dibujo todos los objetos del jugador
				this.drawDunkBall(dg);
				this.drawPlateScroll(dg);
				this.drawDunker(dg);
				this.drawDunkCursors(dg,g);
	
				//Dibujo los tiros de acuerdo a su estado
				this.drawShotBar(dg,g);
			
				//Dibujo el pausado si lo hay y el status del contador
				if( pauseState != 0 )
					this.drawMenu(g);		
				else
					if( this.stateTimer < 20 )
						this.drawMessage(GameData.texts[1], g, 0x0faefffa);
					else
					  if( contestOverFlag == 1 )
						this.drawMessage(GameData.texts[4], g, 0x0fffff00);
					  else
						if( dunkCursorWait[0] != 0 && dunkCursorWait[0] != 127 )
						  this.drawMessage(new StringBuffer().append(GameData.texts[5]).append(Integer.toString(shotIdx+2)).toString(),g,0x0fffff00);
				}//endif
	}//end paintGameplay
	
	private void drawMessage(String buffer, Graphics g, int color)
	{
		//Rutina que dibuja un recuadro de color y sobre el un texto.
		int d;
		
		d = 46;
		if( MainClass.instance.mode == 1 )	d = 26;
			
		g.setColor(0x00000000);
		g.fillRoundRect(9,d,112,16,16,10);
		g.setColor(color);
		g.fillRoundRect(10,d+1,110,14,16,10);	
	
		g.setFont(this.fontSmall);
		g.setColor(0x00000000);
		g.drawString(buffer, screenWidth/2, d+3, Graphics.TOP | Graphics.HCENTER );
	}//end drawMessage
	
	/**
	 * Sounds stay silent while paused.
	 */
	private void playSound(Sound sound){
		//Rutina que reproduce un sonido si no esta en pausa.
		if( MainClass.instance.soundOn && pauseState == 0 )
			sound.play(1);
	}//end playSound
	
	/**
	 * If the vibrator cannot start, it is stopped instead.
	 */
	private void vibrate(int duration)
	{	
		//Dependiendo si el cellphone soporta o no
		//vibracion se activa
		if( MainClass.instance.vibrationOn )
		try{							
			DeviceControl.startVibra(100,duration);
		}catch(IllegalStateException e){
			DeviceControl.stopVibra();
		}//end try
	}//end vibrate
	
	private void drawMenu( Graphics g ){
		//Dibujo el estado de pausa del juego con las opciones basicas
		//para dejar el juego y regresar nuevamente a el.
		
		int d = 20;
		
		if( pauseState != 0 ){
			g.setColor( 0x00000000 );
			g.fillRect( 9,d, 112, 26 );
			g.setColor( 0x00ffffff );
			g.fillRect( 10, d+1, 110, 24 );
			g.setColor( 0x0000ffff );
			g.fillRect( 10, d+1 + menuSel*12, 110, 12 );
			g.setFont( this.fontSmall );
			g.setColor( 0x00000000 );
			g.drawString( GameData.texts[19], screenWidth/2, d+3, Graphics.TOP | Graphics.HCENTER );
			g.drawString( GameData.texts[18], screenWidth/2, d+15, Graphics.TOP | Graphics.HCENTER );
		}//endif
	}//end drawMenu
	
	private void resetCurrentScores()
	{
		//Rutina que limpia todos los marcadores de puntaje
		//del concurso de triples antes de iniciar una nueva vuelta.
	
		points[currentPlayer] = 0;
		balls[currentPlayer] = 0;
		secondsLeft[currentPlayer] = 99;
		centis[currentPlayer] = 0;
		secondsUsed[currentPlayer] = 0;
		hundredths[currentPlayer] = 0; 
		failedFlag = 0;
		flashTicks = 0;
	}//end resetCurrentScores
	
	private void resetShots()
	{
		//Reseteo los tiros del jugador actual
		points[currentPlayer] = 0;
		droppedShot[currentPlayer] = 0;	
		shots[currentPlayer][0] = 0;
		shots[currentPlayer][1] = 0;
		shots[currentPlayer][2] = 0;
		flashTicks = 0;	
	}//end resetShots
	
	/**
	 * Runs the clock 4 hundredths per tick while failedFlag is 0. centis counts down from 99 and
	 * hundredths counts up. On a borrow, hundredths restarts at the overshoot and centis gains 99,
	 * e.g. centis 0 goes to -4, giving 95 left, 4 used and one second moved from left to used.
	 */
	private void updateCountdown()
	{
		//Rutina que se encarga de llevar registro del tiempo general del juego
		//los segundos y los centesimos que van avanzando en cronometro.
		
		int step = 4;		//velocidad de cuenta
			
		if( failedFlag == 0  ){
			centis[currentPlayer] -= step;
			hundredths[currentPlayer] += step;
		
			if( centis[currentPlayer] < 0 ){
				hundredths[currentPlayer] = (byte)-centis[currentPlayer];
				centis[currentPlayer] += 99;
				secondsLeft[currentPlayer]--;
				secondsUsed[currentPlayer]++;
			
				// Out of time. If the player is still aiming and no ball is out, the run ends now.
				// Otherwise failedFlag freezes the clock and the run ends when the flying ball's
				// route finishes. The display is pinned at 0.00 left and 99.99 used.
				if( secondsLeft[currentPlayer] < 0 ){			
					if( (xCursorMoving != 0 || yCursorTicks != 0) && phase == 0 )
						this.failRun();
					else
						failedFlag = 1;

					timeOutFlag = 1;
					secondsLeft[currentPlayer] = 0;
					centis[currentPlayer] = 0;
					secondsUsed[currentPlayer] = 99;
					hundredths[currentPlayer] = 99;					
				}//endif
			}//endif
		}//endif
	}//end updateCountdown
	
	/**
	 * Moves to results after 20 ticks, so the time-out message stays visible.
	 */
	private void failRun(){
		//Programo el paso a la pantalla de resultados
		this.pendingChange = true;
		this.pendingState = 3;
		failedFlag = 0;
		this.pendingTimer = 20;	
	}//end failRun
	
	private void finishLevel(){
		//Rutina que finaliza las pruebas
		this.pendingChange = true;
		this.pendingState = 3;

		contestOverFlag = 1;
		// 20 ticks in the triples contest, 30 in the dunk contest, before the results screen.
		this.pendingTimer = (byte)(20+(10*MainClass.instance.mode));
	}//end finishLevel
	
	private void recordResult(byte recordFull ){
		//Rutina que realiza el registro de puntuaciones del jugador.
		
		if( MainClass.instance.mode == 0 )	this.saveTriplesResult(recordFull);
		else this.saveDunksResult(recordFull);
	}//end recordResult
	
	/**
	 * recordFull 0 checks the round record and adds the run to the player's totals. recordFull 1
	 * checks the average record of the winner. Both rank by more points, then more balls, then
	 * fewer seconds, then fewer hundredths.
	 */
	private void saveTriplesResult( byte recordFull )
	{
		//Guardo la puntuacion en el concurso de triples
		
		boolean saveFlag = false;
		
		if( recordFull == 0 ){			
			//Verifico si el jugador supera la mejor puntuacion
			if( points[currentPlayer] > MainClass.instance.roundRecords[0] )	saveFlag = true;
			else
				if( points[currentPlayer] == MainClass.instance.roundRecords[0] )
					if( balls[currentPlayer] > MainClass.instance.roundRecords[1] )	saveFlag = true;
					else
						if( balls[currentPlayer] == MainClass.instance.roundRecords[1] )
							if( secondsUsed[currentPlayer] < MainClass.instance.roundRecords[2] )	saveFlag = true;
						    else
								if( secondsUsed[currentPlayer] == MainClass.instance.roundRecords[2] )
									if( hundredths[currentPlayer] < MainClass.instance.roundRecords[3] )	saveFlag = true;			
				
			//Guardo la puntuacion del jugador
			if( saveFlag == true ){
					// Bit 2 marks a new round record and bit 1 a new average record. Exiting goes
					// to screen 6 when any bit is set.
					MainClass.instance.newRecords |= 2;					
					MainClass.instance.roundRecords[0] = points[currentPlayer];
					MainClass.instance.roundRecords[1] = balls[currentPlayer];
					MainClass.instance.roundRecords[2] = secondsUsed[currentPlayer];
					MainClass.instance.roundRecords[3] = hundredths[currentPlayer];									
					MainClass.instance.tripleRecordNames[4] = MainClass.instance.playerNames[order[currentPlayer]];
				}//endif
			
			totalPoints[order[currentPlayer]] += points[currentPlayer];
			totalBalls[order[currentPlayer]] += balls[currentPlayer];
			totalSeconds[order[currentPlayer]] += secondsUsed[currentPlayer];
			totalHundredths[order[currentPlayer]] += hundredths[currentPlayer];
		}else{
				//Verifico si el jugador es o no el ganador general de la prueba
				this.computeAverage(selectedIdx);
				// Averages are stored as hundredths in an int, e.g. 25 points over 3 rounds gives
				// 833, i.e. 8.33. Records are kept per player count.
				if((totalPoints[order[selectedIdx]] * 100) / scoreDivisor > MainClass.instance.averageRecords[playerCount-1][0] )	saveFlag = true;
				else
					if( (totalPoints[order[selectedIdx]] * 100) / scoreDivisor == MainClass.instance.averageRecords[playerCount-1][0] )
						if( totalBalls[order[selectedIdx]] > MainClass.instance.averageRecords[playerCount-1][1] )	saveFlag = true;
						else
							if( totalBalls[order[selectedIdx]] == MainClass.instance.averageRecords[playerCount-1][1] )
								if( averageSeconds < MainClass.instance.averageRecords[playerCount-1][2] )	saveFlag = true;
								else
									if( averageSeconds == MainClass.instance.averageRecords[playerCount-1][2] )
										if( averageHundredths < MainClass.instance.averageRecords[playerCount-1][3] )	saveFlag = true;			
				
				//Guardo el resultado del ganador indicado
				if( saveFlag == true ){
					MainClass.instance.newRecords |= 1;		
					MainClass.instance.averageRecords[playerCount-1][0] = (totalPoints[order[selectedIdx]] * 100) / scoreDivisor;
					MainClass.instance.averageRecords[playerCount-1][1] = totalBalls[order[selectedIdx]];
					MainClass.instance.averageRecords[playerCount-1][2] = averageSeconds;
					MainClass.instance.averageRecords[playerCount-1][3] = averageHundredths;
					MainClass.instance.tripleRecordNames[playerCount-1] = MainClass.instance.playerNames[order[selectedIdx]];
				}//endif
			}//endif
	}//end saveTriplesResult
	
	/**
	 * Carries hundredths into seconds before dividing, so the remainder of the seconds is not
	 * lost. Example: 101 s and 250 hundredths over 3 become 103.50 / 3, i.e. 34 s and (50+100)/3 =
	 * 50.
	 */
	private void computeAverage( byte g ){
		//Rutina que calcula el promedio de tiempo del jugador indicado.
		
		int c = totalSeconds[order[g]];
		int d = totalHundredths[order[g]];		
		c += (d/100);
		d %= 100;
				
		averageSeconds = (byte)(c/scoreDivisor);		
		averageHundredths = (byte)((d + ((c%scoreDivisor)*100)) / scoreDivisor);
	}//end computeAverage
	
	private void saveDunksResult( byte recordFull ){
		//Guardo la puntuacion en el concurso de mates
		
		if( recordFull == 0 ){
			//Verifico si el jugador supera la mejor puntuacion
			if( points[currentPlayer] > MainClass.instance.roundRecords[4] ){
				MainClass.instance.newRecords |= 2;				
				MainClass.instance.roundRecords[4] = points[currentPlayer];										
				MainClass.instance.dunkRecordNames[4] = MainClass.instance.playerNames[order[currentPlayer]];
			}//endif
			
			totalDunkPoints[order[currentPlayer]] += points[currentPlayer];		
		}else if(((totalDunkPoints[order[selectedIdx]] * 100) / scoreDivisor) > MainClass.instance.averageRecords[playerCount-1][4] ){	
				//Guardo la puntuacion del ganador
				MainClass.instance.newRecords |= 1;							
				MainClass.instance.averageRecords[playerCount-1][4] = (totalDunkPoints[order[selectedIdx]] * 100) / scoreDivisor;
				MainClass.instance.dunkRecordNames[playerCount-1] = MainClass.instance.playerNames[order[selectedIdx]];
			}//endif
	}//end saveDunksResult
	
	/**
	 * The fifth ball counts double in both points and balls.
	 */
	private void scoreHit( )
	{
		//Agrego un acierto en la puntuacion
		if( hitSegment != 0 ){
			points[currentPlayer]++;
			if( shotIdx == 4 )	points[currentPlayer]++;
		}//endif
		
		balls[currentPlayer]++;
		if( shotIdx == 4 )	balls[currentPlayer]++;
		flashTicks = 6;
	}//end scoreHit	
	
	/**
	 * Stores the current dunk's value. On the third dunk the lowest of the three is dropped and
	 * the other two become points; ties drop the earliest. Example: 30, 45, 40 drops index 0 for
	 * 85 points. Before the third dunk droppedShot stays 0.
	 */
	private void fireShot( )
	{
		//Coloco el valor del tiro en el lugar de los disparos
		shots[currentPlayer][shotIdx] = shotValue;		
		int valueSum = 0;
				
		//En el tercer tiro se descarta el peor y se suman los demas
		droppedShot[currentPlayer] = 0;
		if( shotIdx == 2 ){
			for( int k=0; k<3; k++ )
				if( shots[currentPlayer][k] < shots[currentPlayer][droppedShot[currentPlayer]] )
					droppedShot[currentPlayer] = (byte)k;			
						
			for( int k=0; k<3; k++ ){
				if( k != droppedShot[currentPlayer] )
					valueSum += shots[currentPlayer][k];						
			}//endfor
		
			points[currentPlayer] = (byte)valueSum;
		}//endif
		
		flashTicks = 3;								
	}//end fireShot
	
	private void drawTimers(DirectGraphics dg,Graphics g){
		//Rutina encargada de dibujar la puntuacion y el tiempo sobre el tablero
		
		if(flashTicks > 0 && this.frameCounter%4==0)
		{
			g.setColor(0x00ffffff);	
			g.fillRect(87, 0, 21, 17 );
			flashTicks--;
		}//endif
		
		this.drawNumber(dg, 80, 1, points[currentPlayer], balls[currentPlayer], (byte)1);
				
		if( secondsLeft[currentPlayer] < 10 && this.frameCounter%4 == 0  ){
			g.setColor( 0x00ff0000 );
			g.fillRect( 1, 4, 28, 12 );
		}//endif
					
		this.drawSmallNumber( dg, 2, 6, secondsLeft[currentPlayer], centis[currentPlayer] );	
	}//end drawTimers	
	
	private void drawShotBar(DirectGraphics dg,Graphics g)
	{
		//Dibujo los valores de los tres tiros y, al terminar, el total.
		
		int spacing = 20;
		
		for( int k=0; k<3; k++ ){
			if( flashTicks > 0 && this.frameCounter%4==0 && k == shotIdx ){
				g.setColor(0x00ffffff);
				g.fillRect(10+(spacing*k) - 1, 7, 17, 11);	
				flashTicks--;
			}//endif
				
			this.drawNumber( dg, 10+(spacing*k), 8, shots[currentPlayer][k], (byte)127, (byte)127 );
		}//endfor
		
		//Muestro el tiro descartado y el total
		if( contestOverFlag == 1 ){
		
			if( this.frameCounter%8 < 4 ){
				dropMarkSprite.decodeFrame(tempPixels, (byte)0);
				dg.drawPixels( tempPixels, true, 0, dropMarkSprite.width, 10+(droppedShot[currentPlayer]*spacing), 8, dropMarkSprite.width, dropMarkSprite.height, 0,  DirectGraphics.TYPE_USHORT_4444_ARGB );
			}
			
			this.drawNumber( dg, 10+(4*spacing), 1, points[currentPlayer], (byte)0, (byte)127 );
		}//endif
	}//end drawShotBar
	
	/**
	 * bPart 127 draws aPart as two small digits. hl 127 omits the decimal part, and any other hl
	 * picks the separator glyph 10+hl. The hundreds digit is at most 1, since aPart is a byte.
	 */
	private void drawNumber( DirectGraphics dg, int x, int y, byte aPart, byte bPart, byte hl ){
		//Rutina que pinta los numeros 0 al 9 sobre el tablero.
		
		if(bPart != 127){
			//Existe centena y decenas
			if(aPart/100 != 0 ){
				dg.drawPixels( numberSprite.pixels[aPart/100], true, 0, numberSprite.width, x, y, numberSprite.width, numberSprite.height, 0, DirectGraphics.TYPE_USHORT_4444_ARGB );
				aPart = (byte)(aPart-100);
			}//endif
		
			//Decenas y unidades
			x += 9;
			dg.drawPixels( numberSprite.pixels[aPart/10], true, 0, numberSprite.width, x, y, numberSprite.width, numberSprite.height, 0, DirectGraphics.TYPE_USHORT_4444_ARGB );
			dg.drawPixels( numberSprite.pixels[aPart % 10], true, 0, numberSprite.width, x+9, y, numberSprite.width, numberSprite.height, 0, DirectGraphics.TYPE_USHORT_4444_ARGB );
		}else{
				dg.drawPixels( smallNumSprite.pixels[aPart/10], true, 0, smallNumSprite.width, x, y, smallNumSprite.width, smallNumSprite.height, 0, DirectGraphics.TYPE_USHORT_4444_ARGB );
				dg.drawPixels( smallNumSprite.pixels[aPart % 10], true, 0, smallNumSprite.width, x+7, y, smallNumSprite.width, smallNumSprite.height, 0, DirectGraphics.TYPE_USHORT_4444_ARGB );
			}//endif
		
		if( hl != 127 ){
			//Separador de los decimales
			dg.drawPixels( smallNumSprite.pixels[10+hl], true, 0, smallNumSprite.width, x+17, y+6, smallNumSprite.width, smallNumSprite.height, 0, DirectGraphics.TYPE_USHORT_4444_ARGB );
			
			//Decimales
			dg.drawPixels( smallNumSprite.pixels[bPart/10], true, 0, smallNumSprite.width, x+23, y+6, smallNumSprite.width, smallNumSprite.height, 0, DirectGraphics.TYPE_USHORT_4444_ARGB );
			dg.drawPixels( smallNumSprite.pixels[bPart % 10], true, 0, smallNumSprite.width, x+30, y+6, smallNumSprite.width, smallNumSprite.height, 0, DirectGraphics.TYPE_USHORT_4444_ARGB );			
		}//endif
	}//end drawNumber

	/**
	 * Shows seconds and only the tens of the hundredths.
	 */
	private void drawSmallNumber(DirectGraphics dg, int x, int y , byte aPart, byte bPart){
		//Rutina que pinta el tiempo con los numeros pequenos.
				
		dg.drawPixels( smallNumSprite.pixels[aPart/10], true, 0, smallNumSprite.width, x, y, smallNumSprite.width, smallNumSprite.height, 0, DirectGraphics.TYPE_USHORT_4444_ARGB  );
		dg.drawPixels( smallNumSprite.pixels[aPart % 10], true, 0, smallNumSprite.width, x+7, y, smallNumSprite.width, smallNumSprite.height, 0, DirectGraphics.TYPE_USHORT_4444_ARGB  );
	
		//Separador de los decimales
		dg.drawPixels( smallNumSprite.pixels[10], true, 0, smallNumSprite.width, x+13, y, smallNumSprite.width, smallNumSprite.height, 0, DirectGraphics.TYPE_USHORT_4444_ARGB  );

		//Decenas de los centesimos
		dg.drawPixels( smallNumSprite.pixels[bPart/10], true, 0, smallNumSprite.width, x+19, y, smallNumSprite.width, smallNumSprite.height, 0, DirectGraphics.TYPE_USHORT_4444_ARGB  );
	}//end drawSmallNumber
	
	private void drawPlayerList(Graphics g,DirectGraphics dg){
		//Dibujo la lista de todos los jugadores en el juego		
	
		String buffer1;
		StringBuffer buffer2;
		int x = 24;	
		
		//Dibujo el titulo de la tabla
		this.drawTitle(g);

		for( int k=0; k<playerCount; k++,x+=20 ){
			buffer2 = new StringBuffer().append(k+1).append(" ").append(MainClass.instance.playerNames[order[k]]);
			buffer1 = "";
			
			if( lastChosen==order[k] && this.stateTimer < 15 ){
					if( this.stateTimer%4 == 0 )	this.fillRow(k, g, x);
				}else if( playerState[k] == 0 && this.stateTimer > 15 ){
						this.fillRow(k,g,x);
				
						if( this.stateTimer > 15 ){
							//Alterno el texto con los datos del jugador
							if( this.frameCounter%8 > 4 )	buffer1 = GameData.texts[14];
							else this.drawRowDetail(dg, x, k );
						}//endif
					}else
						if( playerState[k] == 2 ){
								buffer1 = GameData.texts[14];
								g.setColor(GameData.playerColors[order[k]]);
							}else{
									this.fillRow(k,g,x);
								}//endif
				
			g.drawString(buffer2.toString(), 6, x+5, 0 );
			g.drawString(buffer1, 55, x+5, 0 );
			
			//Dibujo los digitos si los hay
			if( playerState[k] == 1 || ( this.stateTimer < 15 && playerState[k] == 0 ) )
				this.drawRowDetail(dg,x,k);
		}//endfor
		
		//Doy el mensaje para continuar
		if( stateTimer > 15 ){
			g.setColor(0x00ffffff);
			g.drawString(GameData.texts[15], screenWidth/2, 110, Graphics.TOP | Graphics.HCENTER);
		}//endif
	}//end drawPlayerList
	
	/**
	 * roundIdx has already been increased on entering state 3, so the minimum shown is for
	 * roundIdx-1. Drawing also sets selectedIdx (14 = below the minimum), which setState reads
	 * when the player continues. The sound fires once per 16-frame blink cycle.
	 */
	private void drawResultScreen(Graphics g,DirectGraphics dg){
		//Rutina que dibuja la tabla de resultados de un solo jugador
		
		String buffer = "";
		int x = 20;
		
		int cScore = GameData.roundMinimums[MainClass.instance.mode][roundIdx-1];

		//Dibujo el titulo de la tabla
		this.drawTitle(g);
				
		g.drawString( new StringBuffer().append(GameData.texts[23]).append(roundIdx).append("    ").append(GameData.texts[21]).append(cScore).toString(), screenWidth/2, 55, Graphics.TOP | Graphics.HCENTER);
				
		this.fillRow(0,g,x);
		g.drawString(MainClass.instance.playerNames[order[0]], 6, x+5, 0 );
			
		Sound sound;
		if( cScore > points[0] ){
			buffer = GameData.texts[24];
			selectedIdx = 14;
			sound = failSound;
		}else{
				buffer = GameData.texts[22];
				selectedIdx = 0;
				sound = passSound;
			}//endif
		
		//Hago parpadear el resultado
		if( this.frameCounter%16 > 8 ){
			g.drawString(buffer, screenWidth/2, 82, Graphics.TOP | Graphics.HCENTER);
			if( this.frameCounter%16 == 9 )	this.playSound(sound);		
		}//endif
		
		this.drawRowDetail(dg,x,0);
		g.setColor(0x00ffffff);
		g.drawString(GameData.texts[15], screenWidth/2, 110, Graphics.TOP | Graphics.HCENTER);
	}//end drawResultScreen

	private void fillRow(int k,Graphics g,int x){
		//Rutina que pinta el fondo de la linea del jugador con su color
		g.setColor(GameData.playerColors[order[k]]);
		g.fillRect(3, x, 122, 17);		
		g.setColor(0x00ffffff);
	}//end fillRow
	
	private void drawTitle(Graphics g)
	{
		//Agrego la leyenda que describe cada uno de los campos
		g.setColor(0x00000000);
		g.fillRect( 0, 0, screenWidth, screenHeight );
		g.setFont(this.fontSmall);	
		g.setColor(0x00ffffff);
		
		StringBuffer buffer;
		if( MainClass.instance.mode == 0 )
			buffer = new StringBuffer().append("               ").append(GameData.texts[11]).append("  ").append(GameData.texts[12]);				
		else
			buffer = new StringBuffer().append("                   ").append(GameData.texts[11]);				
		
		g.drawString(buffer.toString(), 6, 7, 0);
	}//end drawTitle
	
	private void drawRowDetail(DirectGraphics dg,int x,int k){
		//Rutina que dibuja los datos de un jugador.
	
		if( MainClass.instance.mode == 0 ){
			drawNumber(dg, 39, x, points[k], balls[k], (byte)1  );
			drawSmallNumber(dg, 95, x+5, secondsUsed[k],hundredths[k]);
		}else{
				this.drawNumber(dg, 43, x+5, shots[k][0], (byte)127, (byte)127);
				this.drawNumber(dg, 61, x+5, shots[k][1], (byte)127, (byte)127);
				this.drawNumber(dg, 79, x+5, shots[k][2], (byte)127, (byte)127);
				
				//Marco el tiro descartado
				dropMarkSprite.decodeFrame(tempPixels, (byte)0);
				dg.drawPixels( tempPixels, true, 0, dropMarkSprite.width, 43+(droppedShot[k]*18), x+5, dropMarkSprite.width, dropMarkSprite.height, 0,  DirectGraphics.TYPE_USHORT_4444_ARGB );
															
				this.drawNumber(dg, 95, x, points[k], (byte)0, (byte)127);				
			}//endif
	}//end drawRowDetail
	
	private void loadPlayerPalette(){
		//Rutina que carga la paleta del jugador actual.
		
		System.gc();
		
		if( MainClass.instance.mode == 0 ){
			playerSprite.paletteIndex = GameData.triplePalettes[order[currentPlayer]];
			playerSprite.decodePixels((byte)1);
		}else{
				playerSprite.paletteIndex = GameData.dunkPalettes[order[currentPlayer]];						
		}//endif
	}//end loadPlayerPalette
	
	/**
	 * Loads only the dunk-sprite frames this dunk needs. Dunk animations sit after the three base
	 * poses, hence dunkId+3. A frame is taken from the dunk sprite when its column 3 is 1. The
	 * list is sorted ascending before loading, with its count in element 0.
	 */
	private void prepareDunk(){
		//Rutina que carga la animacion del siguiente tiro.
		
		System.gc();
		// dunkOrder is a shuffle of 0..8, consumed three per round from roundFirstDunk.
		dunkId = dunkOrder[dunkIdx];
		dunkIdx++;
		
		byte listC = (byte)(GameData.dunkAnimLengths[dunkId+3]+1);
		byte[] frameList = new byte[listC+1];
		frameList[0] = listC;
		
		//Lista de los cuadros que usan el sprite de mates
		byte m = 0;
		for( int k=0; k<frameList[0]; k++ )
			if( GameData.dunkAnims[dunkId+3][k][3] == 1 ){
				frameList[m+1] = GameData.dunkAnims[dunkId+3][k][0];
				m++;
			}//endif
		frameList[0] = m;
		
		this.sortBytes(frameList);

		dunkSprite.paletteIndex = GameData.dunkPalettes[order[currentPlayer]];
		dunkSprite.loadSelectedFrames(frameList);
		frameList = null;		
	}//end prepareDunk
	
	/**
	 * Bubble sort of list[1..list[0]] in ascending order. A count of 0 or 1 leaves the list
	 * unchanged.
	 */
	private void sortBytes(byte[] list){
		//Ordena los elementos de la lista; list[0] guarda la cantidad.
	
		for( int k=0; k<list[0]-1; k++ )
			for( int i=0; i<list[0]-1; i++ )
				if( list[i+1] > list[i+2] )
	  			{	byte temp = list[i+1];
		      		list[i+1] = list[i+2];
	    	  	 	list[i+2] = temp;
      			}//endif
	}//end sortBytes
	
	private void startDash()
	{
		dashing = 1;
		this.setPose((byte)1);
		this.nextShot();
	}//end startDash
	
	//Detecta al ganador de la prueba.
	private byte findWinner(){
	
		int k;
		int n;
		
		//Cuento los jugadores que ya jugaron
		n = 0;
		for( k=0; k<playerCount; k++ )
			if( playerState[k] == 1 ) n++;
			else break;
		
		this.sortResults();
	
		// Relies on the loop above leaving k at the first position not in state 1. With every
		// position played, k equals playerCount.
		playerState[k-1] = 0;
		
		if( n == 2 )	return 0;
		else	return 15;		
	}//end findWinner
	
	private void sortResults()
	{
		if( MainClass.instance.mode == 0 )
		this.sortTriples();
		else
			this.sortDunks();
	}//end sortResults
	
	/**
	 * Bubble sort, best first, by points, then balls, then seconds left, then hundredths left,
	 * with a coin flip on a full tie. A pair is compared only when the lower entry has played this
	 * round. Every per-position array is swapped along with order.
	 */
	private void sortTriples()
	{
		//Ordeno los resultados del concurso de triples
		for( int k=0; k<playerCount-1; k++ )
			for( int i=0; i<playerCount-1; i++ ){
				int flip = 0;
				
				//Comparo el puntaje de los dos jugadores
				if( playerState[i+1] == 1 ){
						if( points[i] < points[i+1] ) flip = 1;						
						else
							if( points[i] == points[i+1] )
								if( balls[i] < balls[i+1] ) flip = 1;
								else
									if( balls[i] == balls[i+1] )
										if( secondsLeft[i] < secondsLeft[i+1] ) flip = 1;
										else
											if( secondsLeft[i] == secondsLeft[i+1] )
												if( centis[i] < centis[i+1] ) flip = 1;
												else
													if( centis[i] == centis[i+1] && this.randomUpTo(100) < 50 ) flip = 1;						
					}//endif
			
				//Roto el orden
				if( flip == 1 ){
					byte temp = secondsLeft[i];
					secondsLeft[i] = secondsLeft[i+1];
					secondsLeft[i+1] = temp;
			
					temp = centis[i];
					centis[i] = centis[i+1];
					centis[i+1] = temp;
			
					temp = secondsUsed[i];
					secondsUsed[i] = secondsUsed[i+1];
					secondsUsed[i+1] = temp;
			
					temp = hundredths[i];
					hundredths[i] = hundredths[i+1];
					hundredths[i+1] = temp;
										
					temp = points[i];
					points[i] = points[i+1];
					points[i+1] = temp;
			
					temp = balls[i];
					balls[i] = balls[i+1];
					balls[i+1] = temp;
			
					temp = order[i];
					order[i] = order[i+1];
					order[i+1] = temp;
				}//endif
		}//endfor
	}//end sortTriples
	
	/**
	 * Best first by points. On equal points the higher dropped (worst) dunk wins, and a full tie
	 * is decided by a coin flip. Only pairs whose lower entry has played are compared.
	 */
	private void sortDunks(){
		//Ordeno los resultados del concurso de mates
		
		for( int k=0; k<playerCount-1; k++ )
			for( int i=0; i<playerCount-1; i++ ){
				int flip = 0;
				
				//Comparo el puntaje de los dos jugadores
				if( playerState[i+1] == 1 )
			  	if( points[i] < points[i+1] )	flip = 1;						
	      		else
		  			if( points[i] == points[i+1] )
			  			if( shots[i][droppedShot[i]] < shots[i+1][droppedShot[i+1]] )	flip = 1;						
			  			else
		      				if( shots[i][droppedShot[i]] == shots[i+1][droppedShot[i+1]] && this.randomUpTo(100) < 50 )	flip = 1;						
			     			
				if( flip == 1 ){
					byte temp = points[i];
					points[i] = points[i+1];
					points[i+1] = temp;			
				
					temp = droppedShot[i];
					droppedShot[i] = droppedShot[i+1];
					droppedShot[i+1] = temp;
								
					//Roto el orden
					temp = order[i];
					order[i] = order[i+1];
					order[i+1] = temp;
					
					//Roto los tiros del jugador
					for( int j=0; j<3; j++ ){
						temp = shots[i][j];
						shots[i][j] = shots[i+1][j];
						shots[i+1][j] = temp;
					}//endfor	
				}//endif
		}//endfor
	}//end sortDunks
	
	/**
	 * Triples animation frames carry their own duration in column 1.
	 */
	private void setAnimation(byte id){
		//Rutina que asigna la animacion indicada en el concurso de triples.
		
		animId = id;
		animFrame = 0;
		animLength = GameData.tripleAnimLengths[animId];
		animTicks = (byte)(GameData.tripleAnims[animId][animFrame][1]);
	}//end setAnimation
	
	private void setPose(byte id)
	{
		//Asigno la animacion indicada en el concurso de mates
		if( id == 0 ){
			dunkerX = GameData.dunkData[dunkId][0];
			dunkerY = 52;
			animLength = 0;
		}//endif
		
		animId = id;
		animFrame = 0;
		animLength = GameData.dunkAnimLengths[animId];
		animTicks = 2;
		dunkerX += GameData.dunkAnims[animId][animFrame][1];
		dunkerY += GameData.dunkAnims[animId][animFrame][2];
		
		// While dashing, the court scrolls by scrollStep, which doubles each frame up to 18: 8,
		// 16, 18, 18...
		if( dashing == 1 ){
			scrollX += scrollStep;
			scrollStep = (byte)((scrollStep<<1));
			if( scrollStep > 18 )	scrollStep = 18;			
		}//endif
	}//end setPose
	
	private void advanceAnim()
	{	if( --animTicks == 0 && animFrame < animLength ){
		  	animFrame++;
			animTicks = (byte)(GameData.tripleAnims[animId][animFrame][1]);
			
			if (animId==1 && animFrame==2) 
				this.takeBall();	

		}//endif
	}//end advanceAnim
		
	/**
	 * Each dunk frame lasts 2 ticks and adds its x/y step to the dunker. At the end, the dash (1)
	 * chains into the dunk animation (dunkId+3). A dunk animation chains into pose 2 and records
	 * the shot value. Poses 0 and 2 hold their last frame.
	 */
	private void advanceMove()
	{
		if( --animTicks == 0 ){
			if( animFrame < animLength ){
		  		animFrame++;
				animTicks = 2;
				dunkerX += GameData.dunkAnims[animId][animFrame][1];
				dunkerY += GameData.dunkAnims[animId][animFrame][2];
			
				if( dashing == 1 ){
					scrollX += scrollStep;
					scrollStep = (byte)((scrollStep<<1));
					if( scrollStep > 18 )	scrollStep = 18;			
				}//endif
			}else
				if( animId == 1 )	this.setPose((byte)(dunkId+3));
				else
					if( animId > 2 ){
						this.setPose((byte)2);
						this.fireShot();
					}//endif
		  }//endif
	}//end advanceMove
 
	private void drawShooter(DirectGraphics dg)
	{
		//Cuadro actual de la animacion
		int frameActual = GameData.tripleAnims[animId][animFrame][0];

		int x = (GameData.tripleAnims[animId][animFrame][2]);
		int y = (GameData.tripleAnims[animId][animFrame][3]);
		int transform = 0;
	
		//Verifico la direccion en que se debe de pintar
		if( this.direction == -1 ){
			x = screenWidth-x-playerSprite.frameSizes[2*frameActual];
			transform = DirectGraphics.FLIP_HORIZONTAL;
		}//endif

		dg.drawPixels( playerSprite.pixels[frameActual], true, 0, playerSprite.frameSizes[2*frameActual], x, y, playerSprite.frameSizes[2*frameActual], playerSprite.frameSizes[(2*frameActual)+1], transform, DirectGraphics.TYPE_USHORT_4444_ARGB );
	}//end drawShooter

	private void drawDunker(DirectGraphics dg)
	{
		byte frameActual = GameData.dunkAnims[animId][animFrame][0];	
		boolean isThrough;
		
		if( animId>2 && GameData.dunkAnims[animId][animFrame][3] == 1 ) isThrough = true;
		else isThrough = false;
		
		if( isThrough == true ){	
			dunkSprite.decodeFrame(tempPixels, frameActual);
			dg.drawPixels(tempPixels, true, 0, dunkSprite.frameSizes[2*frameActual], dunkerX - scrollX, dunkerY, dunkSprite.frameSizes[2*frameActual], dunkSprite.frameSizes[(2*frameActual)+1], 0, DirectGraphics.TYPE_USHORT_4444_ARGB );
		}else{
				playerSprite.decodeFrame(tempPixels, frameActual);
				dg.drawPixels(tempPixels, true, 0, playerSprite.frameSizes[2*frameActual], dunkerX - scrollX, dunkerY, playerSprite.frameSizes[2*frameActual], playerSprite.frameSizes[(2*frameActual)+1], 0, DirectGraphics.TYPE_USHORT_4444_ARGB );
			}//endif
	}//end drawDunker
	
	/**
	 * A roll lasts 4 frames after it is triggered by takeBall.
	 */
	private void updateRackRoll()
	{
		//Actualiza la animacion de la canasta
		if( spinState == 1 ){
			spinFrame = 0;
			spinState = 2;
		}else if( spinState == 2 ){
				spinFrame++;
			
				if( spinFrame == 4 ){
					spinFrame = 0;
					spinState = 0;
				}//endif
			}//endif		
	}//end updateRackRoll
	
	private void drawRack(DirectGraphics dg)
	{
		//Dibujo los balones restantes y la canasta.
		
		int xP = 32;			
		int yP;
		int transform = 0;
		
		// Balls left on the rack are 4-shotIdx, so 5 before the first shot. The one drawn last is
		// the tricolour fifth ball, and a marker blinks over it when it is the only one left.
		if( shotIdx != 4 ){
			int lastLaps = (4-shotIdx);
					
			ballSprite.decodeFrame(pixelBuf, spinFrame);
			for( int k=0; k<lastLaps; k++ ){
				xP = 74-(11*k);
				yP = 108-(1*k);
		
				if( spinState != 0 ){
					xP -= GameData.spinOffsets[spinFrame*2];
					yP -= GameData.spinOffsets[(spinFrame*2)+1];
				}//endif

				if( this.direction == -1 )	xP = screenWidth-xP-ballSprite.width;
				if( k == lastLaps-1 ){
					//Dibujo el marcador sobre el ultimo
					if( (this.frameCounter%4 == 0 || this.frameCounter%4 == 1) && lastLaps == 1 )
						dg.drawPixels( markerSprite.pixels[0], true, 0, markerSprite.width, xP, yP-8, markerSprite.width, markerSprite.height, 0,  DirectGraphics.TYPE_USHORT_4444_ARGB  );
					
					tricolorBallSprite.decodeFrame(pixelBuf, spinFrame);
					dg.drawPixels( pixelBuf, true, 0, tricolorBallSprite.width, xP, yP, tricolorBallSprite.width, tricolorBallSprite.height, 0,  DirectGraphics.TYPE_USHORT_4444_ARGB );					
				}else	dg.drawPixels( pixelBuf, true, 0, ballSprite.width, xP, yP, ballSprite.width, ballSprite.height, 0,  DirectGraphics.TYPE_USHORT_4444_ARGB );
			}//endfor
		}//endif	

		//Dibujo la canasta principal
		xP = 32;
		transform = 0;
		if( this.direction == -1 ){
			xP = screenWidth-xP-rackSprite.width;
			transform = DirectGraphics.FLIP_HORIZONTAL;
		}//endif
		
		dg.drawPixels( rackSprite.pixels[0], true, 0, rackSprite.width, xP, 112, rackSprite.width, rackSprite.height, transform,  DirectGraphics.TYPE_USHORT_4444_ARGB  );		
	}//end drawRack
	
	private void takeBall()
	{
		//Paso al siguiente tiro y activo la animacion de la canasta
		segment = 0;
		frameIdx = 0;
		phase = 1;
		shotIdx++;
		spinState = 1;
	}//end takeBall
	
	private void nextShot(){
		//Paso al siguiente tiro y reinicializo
		segment = 0;
		frameIdx = 0;
		phase = 1;
		shotIdx++;
	}//end nextShot
	
	/**
	 * phase 0 means no ball, 1 means the ball is in hand, 2 means it is following a path. segDelta
	 * holds three bytes (x, y, z step) per segment, so segment s reads index 3s.
	 */
	private void updateShotRoute()
	{
		//Actualizo el recorrido del balon en el concurso de triples.
		if( phase != 0 ){
	 	   	if ( phase > 1 ){
		  	     if ( segment < segmentCount[pathId]-1 ){
	               	// A hit is scored when the ball reaches hitSegment. hitSegment 0 marks a
	               	// missing path, which still counts the ball at segment 25.
	               	if ( segment == hitSegment && hitSegment != 0 ){
						this.flashRim();
						this.scoreHit();
		   			}else if( segment == 25 && hitSegment == 0  ){
	                   				balls[currentPlayer]++;
			           				if( shotIdx == 4 )	balls[currentPlayer]++;
	       					}//endif
		   				
	               	int ttY = segment*3;
		       		worldX += segDelta[pathId][ttY];
		       		worldY += segDelta[pathId][ttY+1];
		       		worldZ += segDelta[pathId][ttY+2];
		       		segment++;

		       		this.updateCamera();
				}else{
		   				phase = 0;
						if( failedFlag == 1 ) this.failRun();
		       			
						// After the fifth ball (shotIdx 4) the fifth rack (rackIdx 4) ends the
						// run. Any earlier rack is flagged so the next update builds the next one.
						if( shotIdx == 4 ){
			   				if( rackIdx == 4 ){
								//Termine el nivel
								this.finishLevel();
				   			}else{
									rackCompleted = 1;
				   					shotIdx = -1;
				   				}//endif
		   			}else{
		       				//Si no es la ultima vuelta
		       				if( xCursorMoving == 0 && yCursorTicks == 0 ){
			       				this.resetCursors();
								nextBallPending = 0;
			       			}//endif
		   				}//endif

					}//endif
			}else
				if( GameData.tripleAnims[animId][animFrame][4] == 0xFFFF ){
						worldX = segX[pathId];
		   				worldY = segY[pathId];
		   				worldZ = segZ[pathId];
		   				this.updateCamera();				
		   				phase = 2;
					}else{
		   		 			//El balon sigue en la mano del jugador
		   		 			screenX = GameData.tripleAnims[animId][animFrame][4];
		   		 			screenY = GameData.tripleAnims[animId][animFrame][5];
		   		 			zoomLevel = 0;
				   
		   		 			if( this.direction == -1 )
		   		 				screenX = screenWidth-screenX-ballSprite.width;		     		
						}//endif
		}//endif
	}//end updateShotRoute
	
	/**
	 * The dunk ball leaves the hands at the frame given in dunkData[dunkId][1] of the dunk
	 * animation. The third dunk (shotIdx 2) ends the contest; otherwise the next dunk is loaded.
	 */
	private void updateDunkRoute(){
		//Actualizo el recorrido del balon en el concurso de mates.
		if( phase != 0 ){
		 	if ( phase > 1 ){
				if ( segment < segmentCount[pathId]-1 ){
					int tempX = segment*3;
			  		worldX += segDelta[pathId][tempX];
			  		worldY += segDelta[pathId][tempX+1];
			  		worldZ += segDelta[pathId][tempX+2];
					segment++;
					this.updateCamera();
				}else{
						phase = 0;
						
						if( shotIdx == 2 ){
							//Se acabo la prueba
							this.finishLevel();
						  	shotIdx = -1;
						}else{
							//Preparo el siguiente tiro
							this.initScroll();
							this.prepareDunk();
							this.setPose((byte)0);
							this.initDunkCursors();
						}//endif
					}//endif
			}else
				if( animId > 2 && animFrame == GameData.dunkData[dunkId][1] ){
						worldX = segX[pathId];
						worldY = segY[pathId];
						worldZ = segZ[pathId];
			   			this.updateCamera();				
						phase = 2;
						this.flashRim();
					}//endif
			}//endif
	}//end updateDunkRoute
	
	/**
	 * Projects the ball's world position to the screen. The matrix terms are scaled by 1024, which
	 * the shift of zz by 10 removes for depth. In the x and y divisions the scale cancels between
	 * numerator and denominator. zz must stay positive, i.e. the ball must stay in front of the
	 * camera. pathMirror flips world x and direction flips screen x.
	 */
	private void updateCamera()
	{
		//Rutina que proyecta la posicion del balon del mundo 3D a la pantalla.
  		frameIdx++;
		if( frameIdx > 3 )
			frameIdx = 0;
	
		int dx = worldX*pathMirror - this.camOffX;
		int dy = worldY - this.camOffY;
		int dz = worldZ - this.camOffZ;
		int xx = (this.matA*dx + this.matB*dy + this.matC*dz)*this.direction;
		int yy = this.matD*dx + this.matE*dy + this.matF*dz;
		int zz = this.matG*dx + this.matH*dy + this.matI*dz;
	
		//escala en base a la proyeccion
		depth = zz>>10;
		screenX = (xx*this.focal/zz) + (screenWidth/2) - ballSprite.width/2;
		screenY = -((yy*this.focal/zz)) + (screenHeight/2) - ballSprite.width/2;
		zoomLevel = 0;
		
		// Picks the ball sprite set by distance to the rim, added to the 0..3 spin frame. Within
		// 40 units of rimDepth the frames are 8..11, within 150 they are 4..7, otherwise 0..3.
		if( rimDepth-depth < 40 )	zoomLevel += 8;
		else	if( rimDepth-depth < 150 )	zoomLevel += 4;		 
	}//end updateCamera
	
	private void drawBall(DirectGraphics dg)
	{		
		if( phase != 0 )
			{if( shotIdx == 4 ){
					tricolorBallSprite.decodeFrame(pixelBuf, (byte)(frameIdx+zoomLevel));
					dg.drawPixels( pixelBuf, true, 0, tricolorBallSprite.width, screenX, screenY, tricolorBallSprite.width, tricolorBallSprite.height, 0, DirectGraphics.TYPE_USHORT_4444_ARGB );
			     }else{
			   			ballSprite.decodeFrame(pixelBuf, (byte)(frameIdx+zoomLevel));
			   			dg.drawPixels( pixelBuf, true, 0, ballSprite.width, screenX, screenY, ballSprite.width, ballSprite.height, 0, DirectGraphics.TYPE_USHORT_4444_ARGB );
					}//endif
			}//endif
	}//end drawBall
	
	private void drawDunkBall(DirectGraphics dg)
	{
		if( phase == 2 )
		{
			ballSprite.decodeFrame(pixelBuf, (byte)(frameIdx+zoomLevel));
			dg.drawPixels( pixelBuf, true, 0, ballSprite.width, screenX, screenY, ballSprite.width, ballSprite.height, 0, DirectGraphics.TYPE_USHORT_4444_ARGB );
		}//endif
	}//end drawDunkBall
	
	private void initCamera(){
		//Inicializo todas las variables de datos de la camara
		
		camOffX = -189;
		camOffY = 176;
		camOffZ = -1036;

		matA     =  1013;
		matB  =   0;
		matC  =  -151;
		matD  =  12;
		matE     =  1021;
		matF  =   81;
		matG  =  151;
		matH  =  -82;
		matI     =  1010;

		focal  = 883;
	}//end initCamera
	
	//Organizo los cuadros de la canasta.
	//1->Izquierda a derecha.	-1->Derecha a izquierda;
	private void setupRack()
	{
		this.rackIdx++;	
	
		switch(rackIdx)
		{	
			case 0:
				{
					int[][] info = { { 64, 72, 3, 0, 0, 2, 0, 0, 64, 0 },
									 { 64, 16, 4, 0, 0, 1, 0, 72 },
									 { 64, 16, 4, 0, 0, 1, 64, 72 },
									 { 64, 524, 127 },
									 { 64, 40, 12, 0, 0, 1, 0, 88 },
									 { 64, 40, 12, 0, 0, 1, 64, 88 },
									 { 128, 16, 127 },
									 { 64, 32, 14, 1, 0, 1, 64, 8 },
									 { 16, 80, 15, 1, 0, 1, 112, 34 } };
					MainClass.instance.renderTileRows( info, 9 );
					this.direction = 1;
					break;
				}
			case 1:
				{
					int[][] info = { { 64, 72, 3, 0, 0, 2, 0, 0, 64, 0 },
									 { 64, 16, 4, 0, 0, 1, 0, 72 },
									 { 64, 16, 4, 0, 0, 1, 64, 72 },
									 { 64, 140, 127 },
									 { 128, 40, 8, 0, 0, 1, 0, 88 },
									 { 128, 16, 127 },
									 { 64, 32, 10, 1, 0, 1, 56, 8 },
									 { 32, 80, 11, 1, 0, 1, 96, 32 } };
					MainClass.instance.renderTileRows( info, 8 );
					this.direction = -1;
					break;
				}
			case 2:
				{
					int[][] info = { { 64, 72, 3, 0, 0, 2, 0, 0, 64, 0 },
									 { 64, 16, 4, 0, 0, 1, 0, 72 },
									 { 64, 16, 4, 0, 0, 1, 64, 72 },
									 { 128, 40, 5, 0, 0, 1, 0, 88 },
									 { 48, 32, 6, 1, 0, 1, 40, 8 },
									 { 32, 72, 7, 1, 0, 1, 40, 37 } };
					MainClass.instance.renderTileRows( info, 6 );
					this.direction = 1;
					break;
				}
			case 3:
				{
					int[][] info = { { 64, 72, 3, 0, 0, 2, 0, 0, 64, 0 },
									 { 64, 16, 4, 0, 0, 1, 0, 72 },
									 { 64, 16, 4, 0, 0, 1, 64, 72 },
									 { 64, 140, 127 },
									 { 128, 40, 8, 0, DirectGraphics.FLIP_HORIZONTAL, 1, 0, 88 },
									 { 128, 16, 9, 0, 0, 1, 0, 88 },
									 { 64, 32, 10, 1, DirectGraphics.FLIP_HORIZONTAL, 1, 8, 8 },
									 { 32, 80, 11, 1, DirectGraphics.FLIP_HORIZONTAL, 1, 0, 32 } };
					MainClass.instance.renderTileRows( info, 8 );
					this.direction = 1;
					break;
				}
			case 4:
				{
					int[][] info = { { 64, 72, 3, 0, 0, 2, 0, 0, 64, 0 },
									 { 64, 16, 4, 0, 0, 1, 0, 72 },
									 { 64, 16, 4, 0, 0, 1, 64, 72 },
									 { 64, 524, 127 },
									 { 64, 40, 12, 0, DirectGraphics.FLIP_HORIZONTAL, 1, 64, 88 },
									 { 64, 40, 12, 0, DirectGraphics.FLIP_HORIZONTAL, 1, 0, 88 },
									 { 128, 16, 13, 0, 0, 1, 0, 88 },
									 { 64, 32, 14, 1, DirectGraphics.FLIP_HORIZONTAL, 1, 0, 8 },
									 { 16, 80, 15, 1, DirectGraphics.FLIP_HORIZONTAL, 1, 0, 34 } };
					MainClass.instance.renderTileRows( info, 9 );
					this.direction = -1;
					break;
				}
			default:
				break;
		}//end switch
			
		this.resetCursors();		
		nextBallPending = 0;
		rackCompleted = 0;		
		flashTicks = 0;
	}//end setupRack
	
	private void computeRimDepth(){
		//Se calcula la distancia del aro respecto a la camara del mundo 3D
		
		rimX = 0;
		rimY = 120;
		rimZ = 232;
		int dx = rimX - camOffX;
		int dy = rimY - camOffY;
		int dz = rimZ - camOffZ;
		// Uses the same camera row as updateCamera's zz, so rimDepth is directly comparable with
		// depth.
		rimDepth = ((matG*dx + matH*dy + matI*dz) >> 10);
			
		flashOn = 0;	
		flashFrame = 0;
	}//end computeRimDepth
	
	private void flashRim(){
		//Rutina que activa el destello del plato y su sonido.
		flashFrame = 0;
		flashTimer = 2;		
		flashOn = 1;
		
		if( MainClass.instance.mode == 0 ) this.playSound(basketSound);
		else if( this.pathId == 12 ){
				this.playSound(dunkSound);
				this.vibrate(200);
			}//endif
	}//end flashRim
	
	/**
	 * Each flash frame lasts 2 ticks, and the flash ends after 6 frames.
	 */
	private void updateFlicker()
	{
		if( flashOn == 1 )
		if( --flashTimer == 0 ){
			flashFrame++;
			if( flashFrame >= 6 ){
				flashOn = 0;
				flashFrame = 0;
			}//endif
		
			flashTimer = 2;			
		}//endif
	}//end updateFlicker
	
	private void drawPlate(DirectGraphics dg)
	{
		//Rutina encargada de dibujar el plato sobre la canasta.
		dg.drawPixels( flashSprite.pixels[GameData.flashFrames[flashFrame]], true, 0, flashSprite.width, 57, 28, flashSprite.width, flashSprite.height, 0,  DirectGraphics.TYPE_USHORT_4444_ARGB  );
	}//end drawPlate
	
	private void drawPlateScroll(DirectGraphics dg)
	{
		//Rutina encargada de dibujar el plato desplazado con el fondo.
		
		if( tileCol >= 4 ){
			dg.drawPixels( flashSprite.pixels[GameData.flashFrames[flashFrame]], true, 0, flashSprite.width, 57+bgOffsetX, 28, flashSprite.width, flashSprite.height, 0, DirectGraphics.TYPE_USHORT_4444_ARGB  );
		}//endif
	}//end drawPlateScroll
	
	private void initScroll(){
		//Inicializo los valores para el scroll
		scrollX = 0;
		tileCol = 0;
		dashing = 0;
		scrollStep = 8;	
		this.updateScroll();
	}//end initScroll
	
	/**
	 * tileCol is the tile column under the left edge and scrollShift is the pixel offset into it.
	 * Scrolling stops at column 5 by clamping scrollX to five tile widths. bgOffsetX is the
	 * distance still to scroll, which places the end-of-court objects.
	 */
	private void updateScroll(){
		int n = tiles[0].getWidth();
		tileCol = (byte)(scrollX/n);
		scrollShift = -(scrollX%n);
	
		if( tileCol == 5 ){
			//Detengo el scroll al final
			scrollShift = 0;
			scrollX = (short)(5*n);
		}//endif
	
		bgOffsetX = (short)((5*tiles[0].getWidth() - scrollX));	
	}//end updateScroll
	
	private void drawBackground(DirectGraphics dg,Graphics g )
	{
		//Rutina que despliega el fondo del concurso de mates
		int n = tiles[0].getWidth();
		int m = tiles[0].getHeight();
		int c = m+tiles[1].getHeight();
		
		dg.drawImage( tiles[0], scrollShift, 0, 0, 0 );
		dg.drawImage( tiles[0], n+scrollShift, 0, 0, 0 );
				
		dg.drawImage( tiles[GameData.tileRows[0][tileCol]], scrollShift, m, 0, 0 );
		dg.drawImage( tiles[GameData.tileRows[0][tileCol+1]], n+scrollShift, m, 0, 0 );
		
		dg.drawImage( tiles[GameData.tileRows[1][tileCol]], scrollShift, c, 0, 0 );
		dg.drawImage( tiles[GameData.tileRows[1][tileCol+1]], n+scrollShift, c, 0, 0 );
		
		// At column 5 the third column is not drawn, so tileRows is read up to index 6.
		if( tileCol != 5 ){
			dg.drawImage( tiles[0], (2*n)+scrollShift, 0, 0, 0 );	
			dg.drawImage( tiles[GameData.tileRows[0][tileCol+2]], (2*n)+scrollShift, m, 0, 0 );
			dg.drawImage( tiles[GameData.tileRows[1][tileCol+2]], (2*n)+scrollShift, c, 0, 0 );
		}//endif
		
		//Agrego la publicidad al final del recorrido
		if( tileCol >= 4 ){
			dg.drawImage( tiles[10], 64+bgOffsetX, 8, 0, 0 );
			dg.drawImage( tiles[11], 112+bgOffsetX, 34, 0, 0 );	
		}//endif	
	}//end drawBackground
	
	/**
	 * Rebuilds the aim bars for the current rack. The target zone moves 4 px per rack
	 * (stageShift), and every position is mirrored when the shooter faces left. The horizontal
	 * cursor starts at the near end with speed 2, bounces at maxX and slows to 1 after bouncing at
	 * minX.
	 */
	private void resetCursors(){
		//Rutina que inicializa de nuevo la posicion de las barras de punteria
		
		int stageShift = this.rackIdx*4;
		
		if( this.direction == -1 ){
			hBarX = (short)(screenWidth - 0 - barSprite.frameSizes[0]);
			hZoneX = (short)(screenWidth - (71-stageShift)-barSprite.frameSizes[2]);
			
			vBarX = (short)(screenWidth - 22-barSprite.frameSizes[1]);
			vZoneX = (short)(screenWidth - 28-barSprite.frameSizes[3]+6);
			hBarTransform = DirectGraphics.FLIP_HORIZONTAL;	
				
			posX = (short)(hBarX+(barSprite.frameSizes[0]-3));	
			maxX = (short)(hBarX+2);
			minX = (short)(hBarX+(barSprite.frameSizes[0]-54));
			targetX = (short)(hBarX+9+stageShift);
		}else{
				hBarX = 0;
				hZoneX = (short)(71-(stageShift));
				
				vBarX = 22;		
				vZoneX = 28;
				hBarTransform = 0;					

				posX = (short)(hBarX+2);
				maxX = (short)(hBarX+(barSprite.frameSizes[0]-2));	
				minX = (short)(hBarX+54);
				targetX = (short)((hBarX+78-(stageShift)));
			}//endif
			
		posY = 67;
		dirStep = this.direction;
		xCursorMoving = 1;	
		speedStep = 2;
		
		sideX = (short)(vBarX+5);
		sideY = (short)(16+(barSprite.frameSizes[0]-3));
		minY = (short)(16+(barSprite.frameSizes[0]-54));
		targetY = 25;
		yCursorTicks = 0;
	}//end resetCursors
	
	private void initDunkCursors(){
		dunkTargetX = new byte[3];
			
		dunkTargetX[0] = GameData.dunkData[dunkId][2];
		dunkTargetX[1] = GameData.dunkData[dunkId][3];
		dunkTargetX[2] = GameData.dunkData[dunkId][4];
		dunkBestX = new short[3];
		dunkBestX[0] = (short)(2+dunkTargetX[0]+10);
		dunkBestX[1] = (short)(2+dunkTargetX[1]+10);
		dunkBestX[2] = (short)(2+dunkTargetX[2]+10);
			
		int offsetY = 20;
		dunkCursorWait = new byte[3];
		// Every countdown gets an extra 20, which matches the 20 ticks before play input counts.
		dunkCursorWait[0] = (byte)(GameData.dunkData[dunkId][5]+offsetY);
		dunkCursorWait[1] = (byte)(GameData.dunkData[dunkId][6]+offsetY);
		dunkCursorWait[2] = (byte)(GameData.dunkData[dunkId][7]+offsetY);
		dunkCursorX = new short[3];
		dunkCursorX[0] = (short)(barSprite.frameSizes[0]+barSprite.frameSizes[2]-5);		
		dunkCursorX[1] = (short)(barSprite.frameSizes[0]+barSprite.frameSizes[2]-5);		
		dunkCursorX[2] = (short)(barSprite.frameSizes[0]+barSprite.frameSizes[2]-5);
	}//end initDunkCursors
	
	private void updateCursors(){
		//Actualiza el movimiento de los indicadores del jugador
		if( this.stateTimer >= 20 && pauseState == 0 ){
			//Movimiento horizontal
			if( xCursorMoving > 0 ){
				posX = (short)(posX+(dirStep*speedStep));
		
				if( this.direction == -1 ){
					if( dirStep == -1 && posX <= maxX ){
						posX = maxX; 
						dirStep = (byte)-dirStep;
					}else if( dirStep == 1 && posX >= minX ){
							speedStep = 1; 
 							posX = minX; 
							dirStep = (byte)-dirStep;
					    }//endif
				}else
					if( dirStep == 1 && posX >= maxX ){
						posX = maxX; 
						dirStep = (byte)-dirStep;
					}else if( dirStep == -1 && posX <= minX ){
							speedStep = 1; 
 							posX = minX; 
							dirStep = (byte)-dirStep;
						}//endif
			}//endif
					
			//Movimiento vertical
			if( yCursorTicks > 0 && yCursorTicks > 12 ){
				sideY -= 2;
				if( sideY <= 16 ){
					yCursorTicks = 0;
					this.setAnimation((byte)1);
					this.choosePath();
				}//endif
			}//endif			
		}//endif
	}//end updateCursors
	
	/**
	 * A cursor waits out its countdown, then slides left 3 px per call. Reaching 3 px stops it as
	 * a key press would.
	 */
	private void updateDunkCursors(){
		//Actualizo los marcadores del concurso de mates
		
		if( this.stateTimer >= 20 && pauseState == 0 )
		for( int k=0; k<3; k++ )
			if( dunkCursorWait[k] == 0 ){
				dunkCursorX[k] -= 3;
	
				if( dunkCursorX[k] <= 3 ){
					if( k == 0 )	this.startDash();
					else if( k == 2 )	this.chooseDunkPath();
					dunkCursorWait[k] = 127;
				}//endif
			}else if( dunkCursorWait[k] != 127 )
					dunkCursorWait[k]--;
	}//end updateDunkCursors
		
	private void updateCounters(){
	
		if( this.stateTimer >= 20 ){
			if( yCursorTicks > 0 && yCursorTicks <= 12 )		yCursorTicks++;
	
			if( nextBallPending == 1 && phase == 2 && shotIdx != 4 ){
				this.resetCursors();
				nextBallPending = 0;			
			}//endif
		}//endif		
	}//end updateCounters
	
	private void drawCursors(DirectGraphics dg,Graphics g ){
		//Dibujo los indicadores vertical y horizontal.
	
		if( this.stateTimer >= 20 ){
			if( xCursorMoving == 0 ){
				if( yCursorTicks > 0 && yCursorTicks <= 12 ){
					this.drawBar(dg,0,0);
					this.drawBar(dg,1,1);	
				}else{
					this.drawBar(dg,0,1);		
					this.drawBar(dg,1,0);
				}//endif
			}else{
					this.drawBar(dg,1,1);		
					this.drawBar(dg,0,0);
				}//endif
	
			int vreal = 0;
			int hreal = 0;
			
			if( xCursorMoving != 0 )	vreal = 1;
			if( yCursorTicks != 0 && yCursorTicks > 12 ) hreal = 1;
	
			g.setColor( 0x00000000 );
			g.fillRect( posX-1, posY-1, 3 + vreal, 14 ); 
			g.fillRect( sideX-1, sideY-1, 14, 3 + hreal ); 
			
			g.setColor( 0x00ffffff );
			g.fillRect( posX, posY, 1 + vreal, 12 ); 
			g.fillRect( sideX, sideY, 12, 1 + hreal ); 
		}//endif
	}//end drawCursors
	
	private void drawBar(DirectGraphics dg,int shotAll,int aProp)
	{
		//Rutina que dibuja las barras horizontal (0) o vertical (1).
		int mix = DirectGraphics.ROTATE_90;
		
		if( shotAll == 0 )
			if( aProp == 0 ){
				dg.drawPixels( barSprite.pixels[0], true, 0, barSprite.frameSizes[0], hBarX, 62, barSprite.frameSizes[0], barSprite.frameSizes[1], hBarTransform, DirectGraphics.TYPE_USHORT_4444_ARGB );
				dg.drawPixels( barSprite.pixels[1], true, 0, barSprite.frameSizes[2], hZoneX, 68, barSprite.frameSizes[2], barSprite.frameSizes[3], hBarTransform, DirectGraphics.TYPE_USHORT_4444_ARGB );
			}else{
					dg.drawPixels( dimBarSprite.pixels[0], true, 0, barSprite.frameSizes[0], hBarX, 62, barSprite.frameSizes[0], barSprite.frameSizes[1], hBarTransform, DirectGraphics.TYPE_USHORT_4444_ARGB );
					dg.drawPixels( dimBarSprite.pixels[1], true, 0, barSprite.frameSizes[2], hZoneX, 68, barSprite.frameSizes[2], barSprite.frameSizes[3], hBarTransform, DirectGraphics.TYPE_USHORT_4444_ARGB );
				}//endif		
		else
			if( aProp == 0 ){
				dg.drawPixels( barSprite.pixels[0], true, 0, barSprite.frameSizes[0], vBarX, 16, barSprite.frameSizes[0], barSprite.frameSizes[1], mix, DirectGraphics.TYPE_USHORT_4444_ARGB );
				dg.drawPixels( barSprite.pixels[1], true, 0, barSprite.frameSizes[2], vZoneX, 17, barSprite.frameSizes[2], barSprite.frameSizes[3], mix, DirectGraphics.TYPE_USHORT_4444_ARGB );
			}else{
					dg.drawPixels( dimBarSprite.pixels[0], true, 0, barSprite.frameSizes[0], vBarX, 16, barSprite.frameSizes[0], barSprite.frameSizes[1], mix, DirectGraphics.TYPE_USHORT_4444_ARGB );
					dg.drawPixels( dimBarSprite.pixels[1], true, 0, barSprite.frameSizes[2], vZoneX, 17, barSprite.frameSizes[2], barSprite.frameSizes[3], mix, DirectGraphics.TYPE_USHORT_4444_ARGB );
				}//endif			
	}//end drawBar
	
	private void drawDunkCursors(DirectGraphics dg,Graphics g){
		//Dibujo los marcadores del concurso de mates
	
		int zCond = 0;
		// Stopped cursors are drawn dim. Of the running ones, only the first is bright.
		for( int k=0; k<3; k++ ){
			if( dunkCursorWait[k] == 127 )	this.drawDunkCursor(dg,g,(byte)1,k);
		    else this.drawDunkCursor(dg,g,(byte)zCond,k);
		   
		    if( dunkCursorWait[k] != 127 ) zCond = 1;
		}//endfor
	}//end drawDunkCursors
	
	private void drawDunkCursor(DirectGraphics dg,Graphics g,byte mix,int k)
	{
		//Rutina que dibuja un marcador del concurso de mates
		
		int offsetY = 104+(8*k);
		
		if( mix == 0 ){
			dg.drawPixels( barSprite.pixels[0], true, 0, barSprite.frameSizes[0], 0, offsetY, barSprite.frameSizes[0], barSprite.frameSizes[1], 0, DirectGraphics.TYPE_USHORT_4444_ARGB );
		    if( dunkCursorWait[k] != 127 )
		    	dg.drawPixels( barSprite.pixels[1], true, 0, barSprite.frameSizes[2], 0+barSprite.frameSizes[0], offsetY, barSprite.frameSizes[2], barSprite.frameSizes[3], 0, DirectGraphics.TYPE_USHORT_4444_ARGB );
		    dg.drawPixels( barSprite.pixels[2], true, 0, barSprite.frameSizes[4], 2+dunkTargetX[k], offsetY, barSprite.frameSizes[4], barSprite.frameSizes[5], 0, DirectGraphics.TYPE_USHORT_4444_ARGB );
		}else{
				dg.drawPixels( dimBarSprite.pixels[0], true, 0, dimBarSprite.frameSizes[0], 0, offsetY, dimBarSprite.frameSizes[0], dimBarSprite.frameSizes[1], 0, DirectGraphics.TYPE_USHORT_4444_ARGB );
			    if( dunkCursorWait[k] != 127 )
		    		dg.drawPixels( dimBarSprite.pixels[1], true, 0, dimBarSprite.frameSizes[2], 0+barSprite.frameSizes[0], offsetY, dimBarSprite.frameSizes[2], dimBarSprite.frameSizes[3], 0, DirectGraphics.TYPE_USHORT_4444_ARGB );
			    dg.drawPixels( dimBarSprite.pixels[2], true, 0, dimBarSprite.frameSizes[4], 2+dunkTargetX[k], offsetY, dimBarSprite.frameSizes[4], dimBarSprite.frameSizes[5], 0, DirectGraphics.TYPE_USHORT_4444_ARGB );			
			}//endif
	
		//Dibujo el cursor.
		g.setColor( 0x00000000 );
		g.fillRect( dunkCursorX[k]-1, offsetY, 4, 8 ); 	
		g.setColor( 0x00ffffff );
		g.fillRect( dunkCursorX[k], offsetY+1, 2, 6 ); 	
	}//end drawDunkCursor
	
	/**
	 * Turns the stopped cursor positions into a path. dx and dy are half-pixel errors (arithmetic
	 * shift, so -3 becomes -2), clamped to -4..4 and shifted to 0..8 to index a 9x9 table. dc is
	 * half the Manhattan error. Up to 2 always uses the preferred table. At 3 or 4 the preferred
	 * table is used with chance preferA or preferB percent, and above 4 the fallback table is
	 * always used.
	 */
	private void choosePath()
	{
		//Rutina que elige el recorrido del balon segun la posicion
		//en que el jugador detuvo las barras.
		
		//Calculo la diferencia de las X's
		int dx = (posX-targetX)*this.direction;
		dx = dx >> 1;
		
		//Calculo la diferencia de las Y's
		int dy = sideY-targetY;
		dy = dy >> 1;
		
		//Calculo la diferencia real entre ambos puntos
		int absx = Math.abs(posX-targetX);
		int absy = Math.abs(sideY-targetY);
		int dc = (absx+absy);		
		dc = dc>>1;
		
		byte[][] chSource; 
		int preferA, preferB;
		
		// The smaller axis error sets the odds: 0-1 px gives 70/40, 2-3 gives 50/25, and larger
		// errors give 35/15. Example: x error 6 and y error -3 give dx 3, dy -2 and dc 4. h is 3,
		// so the preferred table is used 25% of the time, read at [2][7].
		int h = (absx<absy)?absx:absy;		
		switch( h>>1 ){
			case 0: preferA = 70;	preferB = 40;	break;
			case 1: preferA = 50;	preferB = 25;	break;
			default: preferA = 35;	preferB = 15;	break;	
		}//end switch
	
		//Segun la distancia se elige la tabla de recorridos
		int n;
		if( dc > 2 ){
			if( dc <= 3 )	n = preferA;
			else	if( dc <= 4 )	n = preferB;
					else n = 0;
	
			if( this.randomUpTo(100)  < n )	chSource = GameData.preferredPaths;
			else	chSource = GameData.fallbackPaths;
		}else	chSource = GameData.preferredPaths;
	
		//Ajusto los valores a la tabla
		if( dx > 4 )	dx = 4;
		if( dx < -4 ) dx = -4;
		if( dy > 4 )	dy = 4;
		if( dy < -4 ) dy = -4;
	
		dx += 4;
		dy += 4;
	
		this.pathId = chSource[dy][dx];		
		pathMirror = 1;
		if( dx > 0 )	pathMirror = -1;
		hitSegment = GameData.hitSegments[this.pathId];
	}//end choosePath
	
	private void chooseDunkPath()
	{
		//Rutina que calcula el valor del tiro del concurso de mates segun
		//la posicion de los tres cursores.
		byte t = 0;
		
		// Each cursor scores by its distance from the best spot in 3-pixel steps, which index
		// aimScores. A sum below 36 is replaced by 30 and takes path 13. Otherwise the sum is kept
		// and path 12 is used. For example, 40 stays 40 on path 12, and 35 becomes 30 on path 13.
		for (int k=0; k<3; k++)
			t += GameData.aimScores[k][Math.abs(dunkCursorX[k]-dunkBestX[k])/3];
		shotValue = t;
		
		if( 50-shotValue > 14 ){
			shotValue = 30;
			this.pathId = 13;
		}else this.pathId = 12;
	
		pathMirror = 1;
		this.direction = 1;
	}//end chooseDunkPath
	
	private void initTriples(byte itemsPtr)
	{
		//Rutina que prepara los datos de los jugadores del concurso de triples.
		
		GameCanvas.playerCount = itemsPtr;
		GameCanvas.scoreDivisor = 3;
		// Divisor for averages. One player always gets 3 rounds. An elimination with n players
		// runs n-1 rounds, and the winner plays all of them, e.g. 4 players play rounds of 4, 3
		// and 2, so the divisor is 3.
		if(GameCanvas.playerCount > 1) GameCanvas.scoreDivisor = (byte)(GameCanvas.playerCount-1);
		
		GameCanvas.points = new byte[GameCanvas.playerCount];
		GameCanvas.balls = new byte[GameCanvas.playerCount];
		GameCanvas.secondsLeft = new byte[GameCanvas.playerCount];
		GameCanvas.centis = new byte[GameCanvas.playerCount];
		GameCanvas.secondsUsed = new byte[GameCanvas.playerCount];
		GameCanvas.hundredths = new byte[GameCanvas.playerCount];
		GameCanvas.playerState = new byte[GameCanvas.playerCount];
		GameCanvas.order = new byte[GameCanvas.playerCount];
		
		GameCanvas.totalPoints = new int[GameCanvas.playerCount];
		GameCanvas.totalBalls = new int[GameCanvas.playerCount];
		GameCanvas.totalSeconds = new int[GameCanvas.playerCount];
		GameCanvas.totalHundredths = new int[GameCanvas.playerCount];
		
		for( int k=0; k<GameCanvas.playerCount; k++ ){
			GameCanvas.totalPoints[k] = 0;
			GameCanvas.totalBalls[k] = 0;
			GameCanvas.totalSeconds[k] = 0;
			GameCanvas.totalHundredths[k] = 0;
			GameCanvas.playerState[k] = 3;			
				
			//Ordeno los jugadores de forma aleatoria
			int n =  this.randomUpTo(GameCanvas.playerCount-1);
				
			for( int m=0; m<k; m++ )
				if( GameCanvas.order[m] == n ){
					n++;
					if( n == GameCanvas.playerCount )	n = 0;
					m = -1;
				}//endif
		
			GameCanvas.order[k] = (byte)(n);
		}//endfor
			
		GameCanvas.currentPlayer = 0;
	}//end initTriples
	
	private void initDunks(byte itemsPtr)
	{		
		//Rutina que prepara los datos de los jugadores del concurso de mates.
	
		GameCanvas.playerCount = itemsPtr;
		GameCanvas.scoreDivisor = 3;
		if(GameCanvas.playerCount > 1) GameCanvas.scoreDivisor = (byte)(GameCanvas.playerCount-1);
		
		GameCanvas.points = new byte[GameCanvas.playerCount];
		GameCanvas.droppedShot = new byte[GameCanvas.playerCount];
		GameCanvas.shots = new byte[GameCanvas.playerCount][3];
			
		GameCanvas.playerState = new byte[GameCanvas.playerCount];
		GameCanvas.order = new byte[GameCanvas.playerCount];
		GameCanvas.dunkOrder = new byte[9];		
		GameCanvas.totalDunkPoints = new int[GameCanvas.playerCount];
		
		for( int k=0; k<GameCanvas.playerCount; k++ ){
			GameCanvas.totalDunkPoints[k] = 0;
			GameCanvas.playerState[k] = 3;
			
			//Ordeno los jugadores de forma aleatoria
			int n =  this.randomUpTo(GameCanvas.playerCount-1);
			
			for( int m=0; m<k; m++ )
				if( GameCanvas.order[m] == n ){
					if(++n == GameCanvas.playerCount )	n = 0;
					m = -1;
				}//endif
		
			GameCanvas.order[k] = (byte)(n);
		}//endfor
		
		//Ordeno los tiros de forma aleatoria
		int n = 9;
		
		for( int k=0; k<n; k++ ){
	   	 	int m = randomUpTo(n-1);
	    	for (int i=0; i<k; i++) 
		  		if( GameCanvas.dunkOrder[i] == m ){
		    		if(++m == n) m = 0;			
		    		i = -1;
		    	}
	    	GameCanvas.dunkOrder[k] = (byte)(m);
		}//endfor
		
		GameCanvas.currentPlayer = 0;
	}//end initDunks
	
	//Genera un numero aleatorio entre cero y diff
	private int randomUpTo(int diff)
	{
		int t = (Math.abs(this.rng.nextInt())%100);
		int interval = 101/(diff+1);
		t = t/interval;		
		if( t > diff ) t = diff;
		
		return t;
	}//end randomUpTo
	
}//end class GameCanvas

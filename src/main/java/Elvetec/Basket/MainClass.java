/*
 * Starts the game MIDlet, keeps its saved records and settings, loads shared sound, palette,
 * sprite and trajectory data into GameCanvas's static fields, and shows screens built by class
 * name. saveHighScores writes records and settings as one record of the "High Score" store, and
 * loadGameData reads them back in the same field order. Art is packed as 3-bit palette indices,
 * eight pixels per three bytes, and turned into 16-bit colors through the 37 palettes read here.
 * loadContestAssets drops one mode's sprites and tiles before building the other's. Storage and
 * resource errors are caught and discarded.
 */
package Elvetec.Basket;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DeviceControl;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * The one MIDlet object is published through the static instance field, so screens can reach its
 * records, settings and switchScreen.
 */
public class MainClass extends MIDlet implements GameConstants {
    public static MainClass instance;
    /**
     * Index into screenClasses of the last requested screen, which MainMenu compares with list
     * positions. The constructor's 15 lies outside the eight entries, so no position matches it
     * before the first switch.
     */
    public byte screenIndex;
    public byte playerCountIdx;
    /**
     * Chooses the asset set in loadContestAssets: 0 builds the first set and any other value
     * builds the second. It is saved with the records.
     */
    public byte mode;
    public byte slot;
    public byte newRecords;
    public String[] playerNames;
    public int counter;
    public byte introPending;
    public static RecordStore recordStore;
    /**
     * Columns 0 to 3 are reset together with the triple records, and column 4 with the dunk
     * records.
     */
    public int[][] averageRecords; // 4 arrays of 5
    public int[] roundRecords;
    public String[] tripleRecordNames;
    public String[] dunkRecordNames;
    public boolean soundOn; 
    public boolean vibrationOn; 
    /**
     * 37 palettes of eight colors each, one per 3-bit pixel index; the colors are drawn as 4444
     * ARGB shorts.
     */
    public static short[][] palettes;
    public static short[] palette;

    private Displayable currentScreen;

    // Screen classes are instantiated by name
    private static final String[] screenClasses = {
        "Elvetec.Basket.GameCanvas", "Elvetec.Basket.MenuForm", "Elvetec.Basket.MenuForm", "Elvetec.Basket.MenuForm", "Elvetec.Basket.MenuForm",
        "Elvetec.Basket.MenuForm", "Elvetec.Basket.MenuForm", "Elvetec.Basket.MainMenu"
    };

    static {
        System.gc();
    }

    public MainClass() {
        instance = this;
        screenIndex = 15;
    }

    /**
     * Allocates the record and name arrays before loadGameData fills them in place, then opens
     * screen 0, GameCanvas, with introPending set. Each call rebuilds these arrays and reloads all
     * data.
     */
    public void startApp() {
        DeviceControl.setLights(0, 100);
        System.gc();
        slot = 0;
        playerNames = new String[4];
        averageRecords = new int[4][5];
        roundRecords = new int[5];
        tripleRecordNames = new String[5];
        dunkRecordNames = new String[5];
        loadGameData();
        introPending = 1;
        switchScreen((byte) 0);
    }

    /**
     * Creates the screen by reflection, so every class in screenClasses needs a public no-argument
     * constructor: index 0 is GameCanvas, 1 to 6 are MenuForm and 7 is MainMenu. The old screen is
     * dropped and gc runs first, so its memory can be reclaimed before the new screen allocates.
     * screenIndex is set before construction, so the new screen's constructor can read it. On a
     * failure, such as an index past 7, the display keeps the old screen, but screenIndex already
     * holds the new value.
     */
    public void switchScreen(byte screen) {
        try {
            currentScreen = null;
            System.gc();
            screenIndex = screen;
            Class screenClass = Class.forName(screenClasses[screen]);
            currentScreen = (Displayable) screenClass.newInstance();
            Display.getDisplay(instance).setCurrent(currentScreen);
        } catch (Exception e) {
            // Empty
        }
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        DeviceControl.setLights(0, 0);
    }

    /**
     * destroyApp runs first and switches the light off; instance is cleared last, so nothing may
     * use it after this call.
     */
    public static void exitApp() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;
    }

    /**
     * Writes five entries, each a triple name, a dunk name and a round record, then the 4x5
     * averages row by row, then mode, player count index, four player names and the vibration and
     * sound flags. The fixed part is 25 ints (100 bytes) plus 4 bytes for the two bytes and two
     * booleans; each of the 14 strings adds a 2-byte length and its UTF bytes. Every name must be
     * non-null, because writeUTF throws on null and the whole save is then skipped.
     */
    public void saveHighScores(byte newRecord) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            for (int i = 0; i < 5; i++) {
                out.writeUTF(tripleRecordNames[i]);
                out.writeUTF(dunkRecordNames[i]);
                out.writeInt(roundRecords[i]);
            }
            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < 5; j++) {
                    out.writeInt(averageRecords[i][j]);
                }
            }
            out.writeByte(mode);
            out.writeByte(playerCountIdx);
            out.writeUTF(playerNames[0]);
            out.writeUTF(playerNames[1]);
            out.writeUTF(playerNames[2]);
            out.writeUTF(playerNames[3]);
            out.writeBoolean(vibrationOn);
            out.writeBoolean(soundOn);
            out.close();
            byte[] data = bytes.toByteArray();
            recordStore = RecordStore.openRecordStore("High Score", true);
            // The first addRecord on an empty store gets record id 1, which is why later saves can
            // overwrite record 1. loadGameData passes 1 only right after it finds the store empty.
            if (newRecord == 1) {
                recordStore.addRecord(data, 0, data.length);
            } else {
                recordStore.setRecord(1, data, 0, data.length);
            }
            recordStore.closeRecordStore();
            out = null;
            bytes = null;
        } catch (Exception e) {
            // Empty
        }        
    }

    /**
     * 0 resets the triple records, 1 resets the dunk records and 0x0f resets both; any other value
     * changes nothing.
     */
    public void resetRecords(byte target) {
        if (target == 0 || target == 0x0f) {
            resetTripleRecords();
        }
        if (target == 1 || target == 0x0f) {
            resetDunkRecords();
        }
    }

    private void resetTripleRecords() {
        for (int i = 0; i < 5; i++) {
            tripleRecordNames[i] = TEXTS[0];
        }
        // Every averages row gets 1500, 30, 99, 0 in columns 0 to 3, and roundRecords[i] takes
        // valuesRow[i], so roundRecords becomes 20, 30, 99, 0. Entry 4 is left for the dunk reset.
        int[] scoresRow = {1500, 30, 99, 0};
        int[] valuesRow = {20, 30, 99, 0};
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                averageRecords[i][j] = scoresRow[j];
            }
            roundRecords[i] = valuesRow[i];
        }
    }

    private void resetDunkRecords() {
        for (int i = 0; i < 5; i++) {
            dunkRecordNames[i] = TEXTS[0];
        }
        // Column 4 of each averages row becomes 5000, and roundRecords[4] becomes 70.
        int[] bonus = {5000, 70};
        for (int i = 0; i < 4; i++) {
            averageRecords[i][4] = bonus[0];
        }
        roundRecords[4] = bonus[1];
    }

    /**
     * Restores records and settings from record 1, or writes defaults if the store is empty. It
     * then loads sounds, palettes, the sprites used in both modes and 14 trajectories. The two
     * steps have separate try blocks, so a bad record does not stop asset loading.
     */
    private void loadGameData() {
        try {
            recordStore = RecordStore.openRecordStore("High Score", true);
            if (recordStore.getNumRecords() == 0) {
                // First run: the defaults are set and the store is closed, and then saveHighScores
                // reopens it to add record 1.
                resetRecords((byte) 0x0f);
                mode = 0;
                playerCountIdx = 0;
                playerNames[0] = TEXTS[2];
                playerNames[1] = TEXTS[3];
                playerNames[2] = TEXTS[4];
                playerNames[3] = TEXTS[5];
                vibrationOn = true;
                soundOn = true;
                recordStore.closeRecordStore();
                saveHighScores((byte) 1);
            } else {
                // Fields are read in the exact order saveHighScores writes them, so changing one
                // side without the other shifts every later field. A short record throws partway
                // and leaves the remaining fields as they were.
                byte[] record = recordStore.getRecord(1);
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(record));
                for (int i = 0; i < 5; i++) {
                    tripleRecordNames[i] = in.readUTF();
                    dunkRecordNames[i] = in.readUTF();
                    roundRecords[i] = in.readInt();
                }
                for (int i = 0; i < 4; i++) {
                    for (int j = 0; j < 5; j++) {
                        averageRecords[i][j]  = in.readInt();
                    }
                }
                mode = in.readByte();
                playerCountIdx = in.readByte();
                playerNames[0] = in.readUTF();
                playerNames[1] = in.readUTF();
                playerNames[2] = in.readUTF();
                playerNames[3] = in.readUTF();
                vibrationOn = in.readBoolean();
                soundOn = in.readBoolean();
                in.close();
                recordStore.closeRecordStore();             
            } 
        } catch (Exception e) {
            
        }
        // sound.bin holds six sound blobs back to back, read from one stream in this order: 0x16,
        // 0x4c, 0x51, 0x16, 0x17 and 0x14 bytes, 244 bytes in all. Each array's size decides where
        // the next blob starts.
        byte[] basketData = new byte[0x16];
        try {
            InputStream input = getClass().getResourceAsStream("/Elvetec/Basket/Images/sound/sound.bin");
            input.read(basketData);
            GameCanvas.basketSound = new Sound(basketData, 1);
            byte[] startData = new byte[0x4c];
            input.read(startData);
            GameCanvas.startSound = new Sound(startData, 1);
            byte[] splashData = new byte[0x51];
            input.read(splashData);
            GameCanvas.splashSound = new Sound(splashData, 1);
            byte[] dunkData = new byte[0x16];
            input.read(dunkData);
            GameCanvas.dunkSound = new Sound(dunkData, 1);
            byte[] passData = new byte[0x17];
            input.read(passData);
            GameCanvas.passSound = new Sound(passData, 1);
            byte[] failData = new byte[0x14];
            input.read(failData);
            GameCanvas.failSound = new Sound(failData, 1);
            input.close();
            input = null;
            failData = null;
            // 37 palettes of eight big-endian shorts, 592 bytes in all. They must be read before
            // any sprite is decoded, because decoding indexes them.
            DataInputStream palettesIn = new DataInputStream(getClass().getResourceAsStream("/Elvetec/Basket/Images/paletas.bin"));
            palettes = new short[37][];
            for (int i = 0; i < 37; i++) {                
                palettes[i] = new short[8];
                for (int j = 0; j < 8; j++) {
                    palettes[i][j] = palettesIn.readShort();
                }
            }
            palettesIn.close();
            palettesIn = null;
            // The intro, ball and portrait sheets stay packed through loadRawFrames, while both
            // digit sheets are decoded to colors at once with decodePixels.
            GameCanvas.introSprite = new SpriteSheet();
            GameCanvas.introSprite.resourcePath = "/Elvetec/Basket/Images/InterPhase/topgam.bin";
            GameCanvas.introSprite.width = 0x80;
            GameCanvas.introSprite.height = 0x80;
            GameCanvas.introSprite.paletteIndex = 30;
            GameCanvas.introSprite.frameCount = 1;
            GameCanvas.introSprite.loadRawFrames();
            GameCanvas.numberSprite = new SpriteSheet();
            GameCanvas.numberSprite.resourcePath = "/Elvetec/Basket/Images/all_numbers.bin";
            GameCanvas.numberSprite.paletteIndex = 0x12;
            GameCanvas.numberSprite.width = 8;
            GameCanvas.numberSprite.height = 16;
            GameCanvas.numberSprite.frameCount = 10;
            GameCanvas.numberSprite.decodePixels((byte) 0);
            GameCanvas.smallNumSprite = new SpriteSheet();
            GameCanvas.smallNumSprite.resourcePath = "/Elvetec/Basket/Images/all_numbers.bin";
            GameCanvas.smallNumSprite.paletteIndex = 20;
            GameCanvas.smallNumSprite.width = 8;
            GameCanvas.smallNumSprite.height = 8;
            GameCanvas.smallNumSprite.frameCount = 12;
            // The small digits follow the large ones in all_numbers.bin: the offset is 10 * 8 * 16
            // = 1280 pixels, so 3 * (1280 >> 3) = 480 bytes are skipped.
            GameCanvas.smallNumSprite.offset = GameCanvas.numberSprite.frameCount 
                    * GameCanvas.numberSprite.width 
                    * GameCanvas.numberSprite.height;
            GameCanvas.smallNumSprite.decodePixels((byte) 0);
            GameCanvas.ballSprite = new SpriteSheet();
            GameCanvas.ballSprite.resourcePath = "/Elvetec/Basket/Images/Balon_naranja_todos.bin";
            GameCanvas.ballSprite.paletteIndex = 0;
            GameCanvas.ballSprite.width = 16;
            GameCanvas.ballSprite.height = 16;
            GameCanvas.ballSprite.frameCount = 12;
            GameCanvas.ballSprite.loadRawFrames();
            // Scratch buffer of 16 * 16 = 256 colors, which holds one ball frame.
            GameCanvas.pixelBuf = new short[(GameCanvas.ballSprite.width * GameCanvas.ballSprite.height)];
            GameCanvas.portraitSprite = new SpriteSheet();
            GameCanvas.portraitSprite.resourcePath = "/Elvetec/Basket/Images/getready.bin";
            GameCanvas.portraitSprite.width = 0x30;
            GameCanvas.portraitSprite.height = 0x68;
            GameCanvas.portraitSprite.paletteIndex = 22;
            GameCanvas.portraitSprite.frameCount = 1;
            GameCanvas.portraitSprite.loadRawFrames();
            // trayectorias.try holds 14 paths. Each is a segment-count int, three start shorts and
            // then three bytes per segment, so a 10-segment path takes 4 + 6 + 30 = 40 bytes.
            int pathCount = 14;
            InputStream pathInput = getClass().getResourceAsStream("/Elvetec/Basket/Images/trayectorias.try");
            DataInputStream pathIn = new DataInputStream(pathInput);
            GameCanvas.segmentCount = new int[pathCount];
            GameCanvas.segX = new short[pathCount];
            GameCanvas.segY = new short[pathCount];
            GameCanvas.segZ = new short[pathCount];
            GameCanvas.segDelta = new byte[pathCount][];
            for (int j = 0; j < pathCount; j++) {
                GameCanvas.segmentCount[j] = pathIn.readInt();
                GameCanvas.segX[j] = pathIn.readShort();
                GameCanvas.segY[j] = pathIn.readShort();
                GameCanvas.segZ[j] = pathIn.readShort();
                GameCanvas.segDelta[j] = new byte[(GameCanvas.segmentCount[j] * 3)];
                pathIn.read(GameCanvas.segDelta[j]);
            }
            pathIn.close();

        } catch (Exception e) {
            // Empty
        }
    }

    /**
     * Builds the current mode's sprites and tile images into GameCanvas. Mode 0 nulls the tiles,
     * the dunk and drop-mark sheets and the scratch pixels, and creates a blank 128x128
     * background. Any other mode nulls the background, rack, tricolor ball and marker, and draws
     * tile images instead. Both branches null the old objects and run gc before allocating, which
     * lowers peak memory.
     */
    public void loadContestAssets() {
        if (mode == 0) {
            GameCanvas.tiles = null;
            GameCanvas.playerSprite = null;
            GameCanvas.dunkSprite = null;
            GameCanvas.tempPixels = null;
            GameCanvas.barSprite = null;
            GameCanvas.dimBarSprite = null;
            GameCanvas.dropMarkSprite = null;
            System.gc();
            GameCanvas.background = Image.createImage(0x80, 0x80);
            GameCanvas.flashSprite = new SpriteSheet();
            GameCanvas.flashSprite.resourcePath = "/Elvetec/Basket/Images/all_basket.bin";
            GameCanvas.flashSprite.paletteIndex = 2;
            GameCanvas.flashSprite.width = 16;
            GameCanvas.flashSprite.height = 16;
            GameCanvas.flashSprite.frameCount = 5;
            GameCanvas.flashSprite.decodePixels((byte) 0);
            GameCanvas.barSprite = new SpriteSheet();
            GameCanvas.barSprite.resourcePath = "/Elvetec/Basket/Images/common.bin";
            GameCanvas.barSprite.sizeMode = 1;
            GameCanvas.barSprite.paletteIndex = 19;
            GameCanvas.barSprite.frameCount = 2;
            GameCanvas.barSprite.frameSizes = BAR_FRAME_SIZES;
            // Offsets count pixels: 0x580 = 1408 pixels, a skip of 3 * 176 = 528 bytes into
            // common.bin. barSprite and dimBarSprite decode the same frames through palettes 19
            // and 21.
            GameCanvas.barSprite.offset = 0x580;
            GameCanvas.barSprite.decodePixels((byte) 0);
            GameCanvas.dimBarSprite = new SpriteSheet();
            GameCanvas.dimBarSprite.resourcePath = "/Elvetec/Basket/Images/common.bin";
            GameCanvas.dimBarSprite.sizeMode = 1;
            GameCanvas.dimBarSprite.paletteIndex = 21;
            GameCanvas.dimBarSprite.frameCount = 2;
            GameCanvas.dimBarSprite.frameSizes = BAR_FRAME_SIZES;
            GameCanvas.dimBarSprite.offset = 0x580;
            GameCanvas.dimBarSprite.decodePixels((byte) 0);
            GameCanvas.tricolorBallSprite = new SpriteSheet();
            GameCanvas.tricolorBallSprite.resourcePath = "/Elvetec/Basket/Images/Balon_tricolor_todos.bin";
            GameCanvas.tricolorBallSprite.paletteIndex = 1;
            GameCanvas.tricolorBallSprite.width = 16;
            GameCanvas.tricolorBallSprite.height = 16;
            GameCanvas.tricolorBallSprite.frameCount = 12;
            GameCanvas.tricolorBallSprite.loadRawFrames();
            // The rack starts at pixel 0x200 = 512, which is 192 bytes in. The marker below uses
            // offset 0, the start of common.bin.
            GameCanvas.rackSprite = new SpriteSheet();
            GameCanvas.rackSprite.resourcePath = "/Elvetec/Basket/Images/common.bin";
            GameCanvas.rackSprite.paletteIndex = 16;
            GameCanvas.rackSprite.width = 0x38;
            GameCanvas.rackSprite.height = 16;
            GameCanvas.rackSprite.frameCount = 1;
            GameCanvas.rackSprite.offset = 0x200;
            GameCanvas.rackSprite.decodePixels((byte) 0);
            GameCanvas.playerSprite = new SpriteSheet();
            GameCanvas.playerSprite.resourcePath = "/Elvetec/Basket/Images/player_red.bin";
            GameCanvas.playerSprite.sizeMode = 1;
            GameCanvas.playerSprite.paletteIndex = 17;
            GameCanvas.playerSprite.frameCount = 10;
            GameCanvas.playerSprite.frameSizes = PLAYER_FRAME_SIZES;
            GameCanvas.playerSprite.decodePixels((byte) 0);
            GameCanvas.markerSprite = new SpriteSheet();
            GameCanvas.markerSprite.resourcePath = "/Elvetec/Basket/Images/common.bin";
            GameCanvas.markerSprite.width = 16;
            GameCanvas.markerSprite.height = 24;
            GameCanvas.markerSprite.paletteIndex = 29;
            GameCanvas.markerSprite.frameCount = 1;
            GameCanvas.markerSprite.decodePixels((byte) 0);
        } else {
            GameCanvas.background = null;
            GameCanvas.tricolorBallSprite = null;
            GameCanvas.rackSprite = null;
            GameCanvas.playerSprite = null;
            GameCanvas.markerSprite = null;
            GameCanvas.barSprite = null;
            GameCanvas.dimBarSprite = null;
            System.gc();
            GameCanvas.flashSprite = new SpriteSheet();
            GameCanvas.flashSprite.resourcePath = "/Elvetec/Basket/Images/all_basket.bin";
            GameCanvas.flashSprite.paletteIndex = 2;
            GameCanvas.flashSprite.width = 16;
            GameCanvas.flashSprite.height = 16;
            GameCanvas.flashSprite.frameCount = 5;
            // Skips the 5 * 16 * 16 = 1280 pixels that mode 0 decodes, so these are the next five
            // frames of all_basket.bin.
            GameCanvas.flashSprite.offset = GameCanvas.flashSprite.frameCount 
                    * GameCanvas.flashSprite.width 
                    * GameCanvas.flashSprite.height;
            GameCanvas.flashSprite.decodePixels((byte) 0);
            GameCanvas.barSprite = new SpriteSheet();
            GameCanvas.barSprite.resourcePath = "/Elvetec/Basket/Images/common.bin";
            GameCanvas.barSprite.sizeMode = 1;
            GameCanvas.barSprite.paletteIndex = 19;
            GameCanvas.barSprite.frameCount = 3;
            GameCanvas.barSprite.frameSizes = DUNK_BAR_FRAME_SIZES;
            // Starts right after the two bar frames used in mode 0, whose width and height pairs
            // are in BAR_FRAME_SIZES.
            GameCanvas.barSprite.offset = 0x580 + BAR_FRAME_SIZES[0] * BAR_FRAME_SIZES[1] + BAR_FRAME_SIZES[2] * BAR_FRAME_SIZES[3];
            GameCanvas.barSprite.decodePixels((byte) 0);
            GameCanvas.dimBarSprite = new SpriteSheet();
            GameCanvas.dimBarSprite.resourcePath = "/Elvetec/Basket/Images/common.bin";
            GameCanvas.dimBarSprite.sizeMode = 1;
            GameCanvas.dimBarSprite.paletteIndex = 21;
            GameCanvas.dimBarSprite.frameCount = 3;
            GameCanvas.dimBarSprite.frameSizes = DUNK_BAR_FRAME_SIZES;
            GameCanvas.dimBarSprite.offset = 0x580 + BAR_FRAME_SIZES[0] * BAR_FRAME_SIZES[1] + BAR_FRAME_SIZES[2] * BAR_FRAME_SIZES[3];
            GameCanvas.dimBarSprite.decodePixels((byte) 0);
            GameCanvas.dropMarkSprite = new SpriteSheet();
            GameCanvas.dropMarkSprite.resourcePath = "/Elvetec/Basket/Images/common.bin";
            GameCanvas.dropMarkSprite.paletteIndex = 36;
            GameCanvas.dropMarkSprite.frameCount = 1;
            GameCanvas.dropMarkSprite.width = 16;
            GameCanvas.dropMarkSprite.height = 8;
            // 0x180 = 384 pixels, which is 144 bytes in; the frame stays packed.
            GameCanvas.dropMarkSprite.offset = 0x180;
            GameCanvas.dropMarkSprite.loadRawFrames();
            // Each row is width, height, palette, transparency flag, drawPixels manipulation and
            // copy count, then an x, y pair for each copy. A palette of 127 marks a block to skip,
            // so those rows need only three entries. The first row is a 64x72 opaque block in
            // palette 3, drawn once at 0, 0.
            int[][] tiles = {
                {64, 72, 3, 0, 0, 1, 0, 0},
                {64, 16, 4, 0, 0, 1, 0, 0},
                {64, 16, 4, 0, 0, 1, 0, 0},
                {64, 324, 127},
                {64, 40, 12, 0, 0, 1, 0, 0},
                {64, 40, 12, 0, 0, 1, 0, 0},
                {64, 40, 12, 0, 0, 1, 0, 0},
                {64, 40, 12, 0, 0, 1, 0, 0},
                {64, 40, 12, 0, 0, 1, 0, 0},
                {64, 40, 12, 0, 0, 1, 0, 0},
                {64, 40, 12, 0, 0, 1, 0, 0},
                {128, 16, 127},
                {64, 32, 14, 1, 0, 1, 0, 0},
                {16, 80, 15, 1, 0, 1, 0, 0}
            };
            // 14 rows minus the two skip rows leaves the 12 images that GameCanvas.tiles is sized
            // for.
            loadTileImages(tiles, 14, 12);
            GameCanvas.playerSprite = new SpriteSheet();
            GameCanvas.playerSprite.resourcePath = "/Elvetec/Basket/Images/carrera.bin";
            GameCanvas.playerSprite.sizeMode = 1;
            GameCanvas.playerSprite.paletteIndex = 32;
            GameCanvas.playerSprite.frameCount = 16;
            GameCanvas.playerSprite.frameSizes = RUN_FRAME_SIZES;
            GameCanvas.playerSprite.loadRawFrames();
            // Only this sheet's settings are set here; this method reads no frame data for it.
            GameCanvas.dunkSprite = new SpriteSheet();
            GameCanvas.dunkSprite.resourcePath = "/Elvetec/Basket/Images/mates.bin";
            GameCanvas.dunkSprite.sizeMode = 1;
            GameCanvas.dunkSprite.paletteIndex = 32;
            GameCanvas.dunkSprite.frameCount = 27;
            GameCanvas.dunkSprite.frameSizes = DUNK_FRAME_SIZES;
            GameCanvas.tempPixels = new short[3100];
        }
    }

    /**
     * Decodes the first rowCount rows of background.bin straight into GameCanvas.background, one
     * 128-color line at a time. background must already exist, and mode 0 creates it; no drawn row
     * may be wider than 128.
     */
    public void renderTileRows(int[][] tileRows, int rowCount) {
        System.gc();
        short[] line = new short[128];
        try {
            InputStream input = getClass().getResourceAsStream("/Elvetec/Basket/Images/background.bin");
            DirectGraphics directGraphics = DirectUtils.getDirectGraphics(GameCanvas.background.getGraphics());
            for (int i = 0; i < rowCount; i++) {
                drawTileRow(tileRows[i], input, line, directGraphics);
            }
            input.close();
            input = null;
        } catch (Exception e) {
            // Empty
        }
        line = null;
    }

    /**
     * Makes one transparent-filled image per non-skip row, sized width by height, and draws that
     * row into it; skip rows only advance the stream. The 64-color line buffer is enough because
     * the only 128-wide row in the mode table is a skip row. imageCount must be at least the
     * number of non-skip rows.
     */
    private void loadTileImages(int[][] tileRows, int rowCount, int imageCount) {
        System.gc();
        DirectGraphics graphics = null;
        short[] line = new short[64];
        GameCanvas.tiles = new Image[imageCount];
        try {
            InputStream input = getClass().getResourceAsStream("/Elvetec/Basket/Images/background.bin");
            int imageIndex = 0;
            for (int i = 0; i < rowCount; i++) {
                if (tileRows[i][2] != 127) {
                    GameCanvas.tiles[imageIndex] = DirectUtils.createImage(tileRows[i][0], tileRows[i][1], 0);
                    graphics = DirectUtils.getDirectGraphics(GameCanvas.tiles[imageIndex++].getGraphics());
                }
                drawTileRow(tileRows[i], input, line, graphics);
            }   
            input.close();
            input = null;
        } catch (Exception e) {
            //  Empty  
        }
        line = null;
    }

    /**
     * Reads one block of width by height packed pixels and draws it line by line, or skips the
     * block when its palette is 127. The width must be a multiple of 8 and no larger than line,
     * because each group of three bytes fills eight entries.
     */
    private void drawTileRow(int[] row, InputStream stream, short[] line, DirectGraphics graphics) {
        try {
            if (row[2] == 127) {
                // A skip row advances the stream by the block's byte size: 64 x 324 gives 3 *
                // (20736 >> 3) = 7776 bytes.
                stream.skip(3 * (row[0] * row[1] >> 3));
            } else {
                for (int y = 0; y < row[1]; y++) {
                    // Every 3 bytes hold eight 3-bit palette indices
                    for (int x = 0; x < row[0]; x += 8) {
                        // The three bytes form a 24-bit big-endian word with the leftmost pixel in
                        // the top three bits, so bytes 0x05, 0x39, 0x77 give indices 0 to 7 in
                        // order. Pixels 2 and 5 span a byte boundary, hence the combined masks.
                        int byte0 = stream.read();
                        int byte1 = stream.read();
                        int byte2 = stream.read();
                        line[x + 7] = palettes[row[2]][byte2 & 7];
                        int hi2 = byte2 >> 3;
                        line[x + 6] = palettes[row[2]][hi2 & 7];
                        line[x + 5] = palettes[row[2]][((hi2 >> 3) & 3) | (byte1 << 2) & 4];
                        int hi1 = byte1 >> 1;
                        line[x + 4] = palettes[row[2]][hi1 & 7];
                        int hi0 = hi1 >> 3;
                        line[x + 3] = palettes[row[2]][hi0 & 7];
                        line[x + 2] = palettes[row[2]][((hi0 >> 3) & 1) | (byte0 << 1) & 6];
                        int lo = byte0 >> 2;
                        line[x + 1] = palettes[row[2]][lo & 7];
                        line[x] = palettes[row[2]][(lo >> 3) & 7];
                    }
                    // Each decoded line is drawn once per copy, at that copy's x and at its y plus
                    // the line number. A nonzero row[3] turns on drawPixels' transparency, and
                    // row[4] is passed as its manipulation.
                    for (int k = 0; k < row[5]; k++) {
                        boolean flip = true;
                        if (row[3] == 0) {
                            flip = false;
                        }
                        graphics.drawPixels(line, flip, 0, row[0], row[6 + k * 2], row[7 + k * 2] + y, row[0], 1, row[4], DirectGraphics.TYPE_USHORT_4444_ARGB);
                    }
                }
            }
        } catch (Exception e) {
            // Empty
        }
    }

}

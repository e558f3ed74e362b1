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

public class MainClass extends MIDlet implements GameConstants {
    public static MainClass instance;
    public byte screenIndex;
    public byte level;
    public byte mode;
    public byte slot;
    public byte pendingAction;
    public String[] playerNames;
    public int counter;
    public byte phase;
    public static RecordStore recordStore;
    public int[][] scores; // 4 arrays of 5
    public int[] highScoreValues;
    public String[] entryLabels;
    public String[] entrySubtitles;
    public boolean soundOn; 
    public boolean vibrationOn; 
    public static short[][] palettes;
    public static short[] palette;

    private Displayable currentScreen;

    // Screen classes are instantiated by name
    private static final String[] screenClasses = {
        "Elvetec.Basket.c", "Elvetec.Basket.d", "Elvetec.Basket.d", "Elvetec.Basket.d", "Elvetec.Basket.d",
        "Elvetec.Basket.d", "Elvetec.Basket.d", "Elvetec.Basket.b"
    };

    static {
        System.gc();
    }

    public MainClass() {
        instance = this;
        screenIndex = 15;
    }

    public void startApp() {
        DeviceControl.setLights(0, 100);
        System.gc();
        slot = 0;
        playerNames = new String[4];
        scores = new int[4][5];
        highScoreValues = new int[5];
        entryLabels = new String[5];
        entrySubtitles = new String[5];
        loadGameData();
        phase = 1;
        switchScreen((byte) 0);
    }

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

    public static void exitApp() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;
    }

    public void saveHighScores(byte newRecord) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            for (int i = 0; i < 5; i++) {
                out.writeUTF(entryLabels[i]);
                out.writeUTF(entrySubtitles[i]);
                out.writeInt(highScoreValues[i]);
            }
            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < 5; j++) {
                    out.writeInt(scores[i][j]);
                }
            }
            out.writeByte(mode);
            out.writeByte(level);
            out.writeUTF(playerNames[0]);
            out.writeUTF(playerNames[1]);
            out.writeUTF(playerNames[2]);
            out.writeUTF(playerNames[3]);
            out.writeBoolean(vibrationOn);
            out.writeBoolean(soundOn);
            out.close();
            byte[] data = bytes.toByteArray();
            recordStore = RecordStore.openRecordStore("High Score", true);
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

    public void resetRecords(byte target) {
        if (target == 0 || target == 0x0f) {
            resetNormalScores();
        }
        if (target == 1 || target == 0x0f) {
            resetBonusScores();
        }
    }

    private void resetNormalScores() {
        for (int i = 0; i < 5; i++) {
            entryLabels[i] = TEXTS[0];
        }
        int[] scoresRow = {1500, 30, 99, 0};
        int[] valuesRow = {20, 30, 99, 0};
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                scores[i][j] = scoresRow[j];
            }
            highScoreValues[i] = valuesRow[i];
        }
    }

    private void resetBonusScores() {
        for (int i = 0; i < 5; i++) {
            entrySubtitles[i] = TEXTS[0];
        }
        int[] bonus = {5000, 70};
        for (int i = 0; i < 4; i++) {
            scores[i][4] = bonus[0];
        }
        highScoreValues[4] = bonus[1];
    }

    private void loadGameData() {
        try {
            recordStore = RecordStore.openRecordStore("High Score", true);
            if (recordStore.getNumRecords() == 0) {
                resetRecords((byte) 0x0f);
                mode = 0;
                level = 0;
                playerNames[0] = TEXTS[2];
                playerNames[1] = TEXTS[3];
                playerNames[2] = TEXTS[4];
                playerNames[3] = TEXTS[5];
                vibrationOn = true;
                soundOn = true;
                recordStore.closeRecordStore();
                saveHighScores((byte) 1);
            } else {
                byte[] record = recordStore.getRecord(1);
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(record));
                for (int i = 0; i < 5; i++) {
                    entryLabels[i] = in.readUTF();
                    entrySubtitles[i] = in.readUTF();
                    highScoreValues[i] = in.readInt();
                }
                for (int i = 0; i < 4; i++) {
                    for (int j = 0; j < 5; j++) {
                        scores[i][j]  = in.readInt();
                    }
                }
                mode = in.readByte();
                level = in.readByte();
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
        byte[] hornData = new byte[0x16];
        try {
            InputStream input = getClass().getResourceAsStream("/Elvetec/Basket/Images/sound/sound.bin");
            input.read(hornData);
            c.hornSound = new Sound(hornData, 1);
            byte[] startData = new byte[0x4c];
            input.read(startData);
            c.startSound = new Sound(startData, 1);
            byte[] crashData = new byte[0x51];
            input.read(crashData);
            c.crashSound = new Sound(crashData, 1);
            byte[] lapData = new byte[0x16];
            input.read(lapData);
            c.lapSound = new Sound(lapData, 1);
            byte[] lossData = new byte[0x17];
            input.read(lossData);
            c.lossSound = new Sound(lossData, 1);
            byte[] winData = new byte[0x14];
            input.read(winData);
            c.winSound = new Sound(winData, 1);
            input.close();
            input = null;
            winData = null;
            DataInputStream palettesIn = new DataInputStream(getClass().getResourceAsStream("/Elvetec/Basket/Images/paletas.bin"));
            palettes = new short[37][];
            for (int i = 0; i < 37; i++) {                
                palettes[i] = new short[8];
                for (int j = 0; j < 8; j++) {
                    palettes[i][j] = palettesIn.readShort();
                }
            }
            palettesIn = null;
            c.introSprite = new SpriteSheet();
            c.introSprite.resourcePath = "/Elvetec/Basket/Images/InterPhase/topgam.bin";
            c.introSprite.width = 0x80;
            c.introSprite.height = 0x80;
            c.introSprite.paletteIndex = 30;
            c.introSprite.frameCount = 1;
            c.introSprite.loadRawFrames();
            c.numberSprite = new SpriteSheet();
            c.numberSprite.resourcePath = "/Elvetec/Basket/Images/all_numbers.bin";
            c.numberSprite.paletteIndex = 0x12;
            c.numberSprite.width = 8;
            c.numberSprite.height = 16;
            c.numberSprite.frameCount = 10;
            c.numberSprite.decodePixels((byte) 0);
            c.smallNumSprite = new SpriteSheet();
            c.smallNumSprite.resourcePath = "/Elvetec/Basket/Images/all_numbers.bin";
            c.smallNumSprite.paletteIndex = 20;
            c.smallNumSprite.width = 8;
            c.smallNumSprite.height = 8;
            c.smallNumSprite.frameCount = 12;
            c.smallNumSprite.offset = c.numberSprite.frameCount 
                    * c.numberSprite.width 
                    * c.numberSprite.height;
            c.smallNumSprite.decodePixels((byte) 0);
            c.runnerSprite = new SpriteSheet();
            c.runnerSprite.resourcePath = "/Elvetec/Basket/Images/Balon_naranja_todos.bin";
            c.runnerSprite.paletteIndex = 0;
            c.runnerSprite.width = 16;
            c.runnerSprite.height = 16;
            c.runnerSprite.frameCount = 12;
            c.runnerSprite.loadRawFrames();
            c.pixelBuf = new short[(c.runnerSprite.width * c.runnerSprite.height)];
            c.itemSprite = new SpriteSheet();
            c.itemSprite.resourcePath = "/Elvetec/Basket/Images/getready.bin";
            c.itemSprite.width = 0x30;
            c.itemSprite.height = 0x68;
            c.itemSprite.paletteIndex = 22;
            c.itemSprite.frameCount = 1;
            c.itemSprite.loadRawFrames();
            int pathCount = 14;
            InputStream pathInput = getClass().getResourceAsStream("/Elvetec/Basket/Images/trayectorias.try");
            DataInputStream pathIn = new DataInputStream(pathInput);
            c.segmentCount = new int[pathCount];
            c.segX = new short[pathCount];
            c.segY = new short[pathCount];
            c.segZ = new short[pathCount];
            c.segDelta = new byte[pathCount][];
            for (int j = 0; j < pathCount; j++) {
                c.segmentCount[j] = pathIn.readInt();
                c.segX[j] = pathIn.readShort();
                c.segY[j] = pathIn.readShort();
                c.segZ[j] = pathIn.readShort();
                c.segDelta[j] = new byte[(c.segmentCount[j] * 3)];
                pathIn.read(c.segDelta[j]);
            }

        } catch (Exception e) {
            // Empty
        }
    }

    public void loadLevelAssets() {
        if (mode == 0) {
            c.tiles = null;
            c.carSprite = null;
            c.driverSprite = null;
            c.tempPixels = null;
            c.hudSprite = null;
            c.altSprite = null;
            c.cardSprite = null;
            System.gc();
            c.background = Image.createImage(0x80, 0x80);
            c.flashSprite = new SpriteSheet();
            c.flashSprite.resourcePath = "/Elvetec/Basket/Images/all_basket.bin";
            c.flashSprite.paletteIndex = 2;
            c.flashSprite.width = 16;
            c.flashSprite.height = 16;
            c.flashSprite.frameCount = 5;
            c.flashSprite.decodePixels((byte) 0);
            c.hudSprite = new SpriteSheet();
            c.hudSprite.resourcePath = "/Elvetec/Basket/Images/common.bin";
            c.hudSprite.sizeMode = 1;
            c.hudSprite.paletteIndex = 19;
            c.hudSprite.frameCount = 2;
            c.hudSprite.frameSizes = HUD_FRAME_SIZES;
            c.hudSprite.offset = 0x580;
            c.hudSprite.decodePixels((byte) 0);
            c.altSprite = new SpriteSheet();
            c.altSprite.resourcePath = "/Elvetec/Basket/Images/common.bin";
            c.altSprite.sizeMode = 1;
            c.altSprite.paletteIndex = 21;
            c.altSprite.frameCount = 2;
            c.altSprite.frameSizes = HUD_FRAME_SIZES;
            c.altSprite.offset = 0x580;
            c.altSprite.decodePixels((byte) 0);
            c.finishSprite = new SpriteSheet();
            c.finishSprite.resourcePath = "/Elvetec/Basket/Images/Balon_tricolor_todos.bin";
            c.finishSprite.paletteIndex = 1;
            c.finishSprite.width = 16;
            c.finishSprite.height = 16;
            c.finishSprite.frameCount = 12;
            c.finishSprite.loadRawFrames();
            c.trackSprite = new SpriteSheet();
            c.trackSprite.resourcePath = "/Elvetec/Basket/Images/common.bin";
            c.trackSprite.paletteIndex = 16;
            c.trackSprite.width = 0x38;
            c.trackSprite.height = 16;
            c.trackSprite.frameCount = 1;
            c.trackSprite.offset = 0x200;
            c.trackSprite.decodePixels((byte) 0);
            c.carSprite = new SpriteSheet();
            c.carSprite.resourcePath = "/Elvetec/Basket/Images/player_red.bin";
            c.carSprite.sizeMode = 1;
            c.carSprite.paletteIndex = 17;
            c.carSprite.frameCount = 10;
            c.carSprite.frameSizes = PLAYER_FRAME_SIZES;
            c.carSprite.decodePixels((byte) 0);
            c.markerSprite = new SpriteSheet();
            c.markerSprite.resourcePath = "/Elvetec/Basket/Images/common.bin";
            c.markerSprite.width = 16;
            c.markerSprite.height = 24;
            c.markerSprite.paletteIndex = 29;
            c.markerSprite.frameCount = 1;
            c.markerSprite.decodePixels((byte) 0);
        } else {
            c.background = null;
            c.finishSprite = null;
            c.trackSprite = null;
            c.carSprite = null;
            c.markerSprite = null;
            c.hudSprite = null;
            c.altSprite = null;
            System.gc();
            c.flashSprite = new SpriteSheet();
            c.flashSprite.resourcePath = "/Elvetec/Basket/Images/all_basket.bin";
            c.flashSprite.paletteIndex = 2;
            c.flashSprite.width = 16;
            c.flashSprite.height = 16;
            c.flashSprite.frameCount = 5;
            c.flashSprite.offset = c.flashSprite.frameCount 
                    * c.flashSprite.width 
                    * c.flashSprite.height;
            c.flashSprite.decodePixels((byte) 0);
            c.hudSprite = new SpriteSheet();
            c.hudSprite.resourcePath = "/Elvetec/Basket/Images/common.bin";
            c.hudSprite.sizeMode = 1;
            c.hudSprite.paletteIndex = 19;
            c.hudSprite.frameCount = 3;
            c.hudSprite.frameSizes = MATCH_HUD_FRAME_SIZES;
            c.hudSprite.offset = 0x580 + HUD_FRAME_SIZES[0] * HUD_FRAME_SIZES[1] + HUD_FRAME_SIZES[2] * HUD_FRAME_SIZES[3];
            c.hudSprite.decodePixels((byte) 0);
            c.altSprite = new SpriteSheet();
            c.altSprite.resourcePath = "/Elvetec/Basket/Images/common.bin";
            c.altSprite.sizeMode = 1;
            c.altSprite.paletteIndex = 21;
            c.altSprite.frameCount = 3;
            c.altSprite.frameSizes = MATCH_HUD_FRAME_SIZES;
            c.altSprite.offset = 0x580 + HUD_FRAME_SIZES[0] * HUD_FRAME_SIZES[1] + HUD_FRAME_SIZES[2] * HUD_FRAME_SIZES[3];
            c.altSprite.decodePixels((byte) 0);
            c.cardSprite = new SpriteSheet();
            c.cardSprite.resourcePath = "/Elvetec/Basket/Images/common.bin";
            c.cardSprite.paletteIndex = 36;
            c.cardSprite.frameCount = 1;
            c.cardSprite.width = 16;
            c.cardSprite.height = 8;
            c.cardSprite.offset = 0x180;
            c.cardSprite.loadRawFrames();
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
            loadTileImages(tiles, 14, 12);
            c.carSprite = new SpriteSheet();
            c.carSprite.resourcePath = "/Elvetec/Basket/Images/carrera.bin";
            c.carSprite.sizeMode = 1;
            c.carSprite.paletteIndex = 32;
            c.carSprite.frameCount = 16;
            c.carSprite.frameSizes = RUN_FRAME_SIZES;
            c.carSprite.loadRawFrames();
            c.driverSprite = new SpriteSheet();
            c.driverSprite.resourcePath = "/Elvetec/Basket/Images/mates.bin";
            c.driverSprite.sizeMode = 1;
            c.driverSprite.paletteIndex = 32;
            c.driverSprite.frameCount = 27;
            c.driverSprite.frameSizes = DUNK_FRAME_SIZES;
            c.tempPixels = new short[3100];
        }
    }

    public void renderTileRows(int[][] tileRows, int rowCount) {
        System.gc();
        short[] line = new short[128];
        try {
            InputStream input = getClass().getResourceAsStream("/Elvetec/Basket/Images/background.bin");
            DirectGraphics directGraphics = DirectUtils.getDirectGraphics(c.background.getGraphics());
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

    private void loadTileImages(int[][] tileRows, int rowCount, int imageCount) {
        System.gc();
        DirectGraphics graphics = null;
        short[] line = new short[64];
        c.tiles = new Image[imageCount];
        try {
            InputStream input = getClass().getResourceAsStream("/Elvetec/Basket/Images/background.bin");
            int imageIndex = 0;
            for (int i = 0; i < rowCount; i++) {
                if (tileRows[i][2] != 127) {
                    c.tiles[imageIndex] = DirectUtils.createImage(tileRows[i][0], tileRows[i][1], 0);
                    graphics = DirectUtils.getDirectGraphics(c.tiles[imageIndex++].getGraphics());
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

    private void drawTileRow(int[] row, InputStream stream, short[] line, DirectGraphics graphics) {
        try {
            if (row[2] == 127) {
                stream.skip(3 * (row[0] * row[1] >> 3));
            } else {
                for (int y = 0; y < row[1]; y++) {
                    // Every 3 bytes hold eight 3-bit palette indices
                    for (int x = 0; x < row[0]; x += 8) {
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
                    for (int k = 0; k < row[5]; k++) {
                        boolean flip = true;
                        if (row[3] == 0) {
                            flip = false;
                        }
                        graphics.drawPixels(line, flip, 0, row[0], row[6 + k * 2], row[7 + k * 2] + y, row[0], 1, row[4], 4444);
                    }
                }
            }
        } catch (Exception e) {
            // Empty
        }
    }

}

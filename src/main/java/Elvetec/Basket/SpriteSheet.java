/*
 * Holds one sprite sheet read from a resource of packed pixels, with three bytes per eight 3-bit
 * palette indices. A caller sets resourcePath, paletteIndex, frameCount, offset in pixels, and
 * either width and height or sizeMode 1 with frameSizes as width, height pairs, then loads the
 * sheet. loadRawFrames, loadSelectedFrames and readFrameData keep frames packed in frameData for
 * decodeFrame to expand on demand. decodePixels expands whole frames to colors in pixels at once.
 * A 16x16 frame takes 96 bytes packed and 256 shorts decoded.
 */
package Elvetec.Basket;

import java.io.InputStream;

public class SpriteSheet {
    public String resourcePath;
    public short[][] pixels;
    public byte[][] frameData;
    public int frameCount;
    public int paletteIndex;
    public int width;
    public int height;
    public int offset;
    public byte sizeMode = 0;
    public byte[] frameSizes;
    public SpriteSheet() {
        offset = 0;
    }

    /**
     * Expands one packed frame into out with the same bit layout as MainClass.drawTileRow. The
     * bytes are signed here, but every shifted value is masked to the bits it needs, so sign
     * extension never reaches an index. out must hold the frame's pixel count rounded up to a
     * multiple of 8.
     */
    public void decodeFrame(short[] out, byte frame) {
        int count;
        if (sizeMode == 1) {
            count = frameSizes[frame * 2] * frameSizes[(frame * 2) + 1];
        } else {
            count = width * height;
        }
        int pos = 0;
        int src = 0;
        // Every 3 bytes hold eight 3-bit palette indices
        while (pos < count) {
            byte first = frameData[frame][src];
            byte second = frameData[frame][src + 1];
            byte third = frameData[frame][src + 2];
            out[pos + 7] = MainClass.palettes[paletteIndex][third & 7];
            int s3 = third >> 3;
            out[pos + 6] = MainClass.palettes[paletteIndex][s3 & 7];
            out[pos + 5] = MainClass.palettes[paletteIndex][(s3 >> 3) & 3 | second << 2 & 4];
            int s2 = second >> 1;
            out[pos + 4] = MainClass.palettes[paletteIndex][s2 & 7];
            int s1 = s2 >> 3;
            out[pos + 3] = MainClass.palettes[paletteIndex][s1 & 7];
            out[pos + 2] = MainClass.palettes[paletteIndex][(s1 >> 3) & 1 | first << 1 & 6];
            int s0 = first >> 2;
            out[pos + 1] = MainClass.palettes[paletteIndex][s0 & 7];
            out[pos] = MainClass.palettes[paletteIndex][(s0 >> 3) & 7];            
            pos += 8;
            src += 3;
        }
    }

    /**
     * Allocates and fills a packed array for every frame, 3 bytes per 8 pixels, so an 8x16 frame
     * takes 48 bytes. The pixel offset becomes a skip of 3 * (offset >> 3) bytes.
     */
    public void loadRawFrames() {
        frameData = new byte[frameCount][];
        try {
            InputStream input = getClass().getResourceAsStream(resourcePath);
            if (offset != 0) {
                input.skip(3 * (offset >> 3));
            }
            for (int i = 0; i < frameCount; i++) {
                int size;
                if (sizeMode == 1) {
                    size = frameSizes[(i * 2)] * frameSizes[(i * 2) + 1];
                } else {
                    size = width * height;
                }
                frameData[i] = new byte[(size >> 3) * 3];
                input.read(frameData[i]);
            }
            input.close();
            input = null;
        } catch (Exception e) {
            // Empty
        }
    }

    /**
     * selection[0] is the number of frames to load, followed by their indices in ascending order.
     * Frames are walked from the start of the file, offset is ignored and sizes come from
     * frameSizes. With {2, 1, 3}, frame 0 is skipped, 1 is read, 2 is skipped and 3 is read, then
     * the loop stops; unselected slots stay null. The old frames are dropped and gc runs before
     * reallocating.
     */
    public void loadSelectedFrames(byte[] selection) { 
        int frame;
        frameData = null;
        System.gc();
        frameData = new byte[frameCount][];
        int sel = 0;
        try {
            InputStream input = getClass().getResourceAsStream(resourcePath);
            frame = 0;
            for (int i = 0; sel != selection[0]; i++) {
                int size = frameSizes[i * 2] * frameSizes[(i * 2) + 1];
                if (frame > selection[sel + 1]) {
                    sel++;
                }
                if (frame == selection[sel + 1]) {
                    frameData[frame] = new byte[((size >> 3) * 3)];
                    input.read(frameData[frame]);
                    sel++;
                } else {
                    input.skip((size >> 3) * 3);
                }
                frame++;
            }
            input.close();
            input = null;
        } catch (Exception e) {
            // Empty
        }
    }

    /**
     * Refills the existing frameData arrays in place. Each array's length sets how many bytes it
     * takes, so the arrays must already exist with the right sizes.
     */
    public void readFrameData() {
        try {
            InputStream input = getClass().getResourceAsStream(resourcePath);
            if (offset != 0) {
                input.skip(3 * (offset >> 3));
            }
            for (int i = 0; i < frameCount; i++) {
                input.read(frameData[i]);
            }
            input.close();
            input = null;
        } catch (Exception e) {
            // Empty
        }      
    }

    /**
     * Mode 0 allocates fresh pixel arrays; any other mode overwrites the existing ones, which must
     * already match each frame's size.
     */
    public void decodePixels(byte mode) {
        if (mode == 0) {
            pixels = new short[frameCount][];
        }
        try {
            InputStream input = getClass().getResourceAsStream(resourcePath);
            if (offset != 0) {
                input.skip(3 * (offset >> 3));
            }
            for (int i = 0; i < frameCount; i++) {
                int size;
                if (sizeMode == 1) {
                    size = frameSizes[(i * 2)] * frameSizes[(i * 2) + 1];
                } else {
                    size = width * height;
                }
                if (mode == 0) {
                    pixels[i] = new short[size];
                }
                for (int j = 0; j < size; j += 8) {
                    int byte0 = input.read();
                    int byte1 = input.read();
                    int byte2 = input.read();
                    pixels[i][j + 7] = MainClass.palettes[paletteIndex][byte2 & 7];
                    int s3 = byte2 >> 3;
                    pixels[i][j + 6] = MainClass.palettes[paletteIndex][s3 & 7];
                    pixels[i][j + 5] = MainClass.palettes[paletteIndex][(s3 >> 3) & 3 | byte1 << 2 & 4];
                    int s2 = byte1 >> 1;
                    pixels[i][j + 4] = MainClass.palettes[paletteIndex][s2 & 7];
                    int s1 = s2 >> 3;
                    pixels[i][j + 3] = MainClass.palettes[paletteIndex][s1 & 7];
                    pixels[i][j + 2] = MainClass.palettes[paletteIndex][(s1 >> 3) & 1 | byte0 << 1 & 6];
                    int s0 = byte0 >> 2;
                    pixels[i][j + 1] = MainClass.palettes[paletteIndex][s0 & 7];
                    pixels[i][j] = MainClass.palettes[paletteIndex][(s0 >> 3) & 7];    
                }
            }
            input.close();
            input = null;
        } catch (Exception e) {
            // Empty
        }
    }
}

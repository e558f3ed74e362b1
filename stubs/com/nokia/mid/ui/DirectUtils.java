/*
 * Stand-in for Nokia's com.nokia.mid.ui.DirectUtils (Nokia UI API, served by no registry),
 * written on MIDP 2.0 from the game's calls.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DirectUtils {

    public static DirectGraphics getDirectGraphics(Graphics g) {
        return new Direct(g);
    }

    /** A mutable image filled with one colour. */
    public static Image createImage(int width, int height, int argb) {
        // Unlike Nokia's class, the colour's alpha is dropped, so the image is opaque.
        Image image = Image.createImage(width, height);
        Graphics g = image.getGraphics();
        g.setColor(argb & 0xffffff);
        g.fillRect(0, 0, width, height);
        return image;
    }

    private static class Direct implements DirectGraphics {
        private final Graphics g;

        Direct(Graphics g) {
            this.g = g;
        }

        /**
         * Unlike Nokia's class, format is ignored, and pixels are always read as 4444 ARGB.
         */
        public void drawPixels(short[] pixels, boolean transparency, int offset, int scanlength,
                int x, int y, int width, int height, int manipulation, int format) {
            int[] argb = new int[width * height];
            for (int row = 0; row < height; row++) {
                for (int col = 0; col < width; col++) {
                    int p = pixels[offset + row * scanlength + col];
                    int a = transparency ? (p >> 12 & 0xf) * 0x11 : 0xff;
                    argb[row * width + col] = a << 24 | (p >> 8 & 0xf) * 0x110000
                            | (p >> 4 & 0xf) * 0x1100 | (p & 0xf) * 0x11;
                }
            }
            draw(argb, width, height, x, y, manipulation);
        }

        public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
            int width = img.getWidth();
            int height = img.getHeight();
            if (manipulation == 0) {
                g.drawImage(img, x, y, anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
                return;
            }
            int[] argb = new int[width * height];
            img.getRGB(argb, 0, width, 0, 0, width, height);
            // Unlike Nokia's class, a manipulated image ignores the anchor and puts its top-left
            // corner at x, y.
            draw(argb, width, height, x, y, manipulation);
        }

        /** Flips, then turns 90 degrees anticlockwise, as the manipulation asks, and draws. */
        private void draw(int[] argb, int width, int height, int x, int y, int manipulation) {
            // Only ROTATE_90 turns the image, and Nokia's ROTATE_180 and ROTATE_270 are not
            // applied here.
            boolean turn = (manipulation & 0x1ff) == ROTATE_90;
            int outWidth = turn ? height : width;
            int[] out = new int[argb.length];
            for (int row = 0; row < height; row++) {
                for (int col = 0; col < width; col++) {
                    int c = (manipulation & FLIP_HORIZONTAL) != 0 ? width - 1 - col : col;
                    int r = (manipulation & FLIP_VERTICAL) != 0 ? height - 1 - row : row;
                    int pixel = argb[r * width + c];
                    if (turn) {
                        out[(width - 1 - col) * outWidth + row] = pixel;
                    } else {
                        out[row * outWidth + col] = pixel;
                    }
                }
            }
            // drawn inside the clip only, as the phone does
            int left = Math.max(x, g.getClipX());
            int top = Math.max(y, g.getClipY());
            int right = Math.min(x + outWidth, g.getClipX() + g.getClipWidth());
            int bottom = Math.min(y + (turn ? width : height), g.getClipY() + g.getClipHeight());
            if (left < right && top < bottom) {
                g.drawRGB(out, (top - y) * outWidth + left - x, outWidth, left, top, right - left, bottom - top, true);
            }
        }
    }
}

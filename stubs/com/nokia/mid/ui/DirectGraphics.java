/*
 * Stand-in for Nokia's com.nokia.mid.ui.DirectGraphics (Nokia UI API, served by no registry),
 * written from the game's calls: 4444 ARGB pixels and images drawn flipped or rotated.
 * DirectUtils.getDirectGraphics hands out the MIDP 2.0 implementation.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics {
    int FLIP_HORIZONTAL = 0x2000;
    int FLIP_VERTICAL = 0x4000;
    int ROTATE_90 = 90;
    int TYPE_USHORT_4444_ARGB = 4444;

    void drawPixels(short[] pixels, boolean transparency, int offset, int scanlength,
            int x, int y, int width, int height, int manipulation, int format);

    void drawImage(Image img, int x, int y, int anchor, int manipulation);
}

/** Stand-in for the GDT ad SDK, not its code: a native ad's size, width in dp, height in dp or -2 to wrap. */
package com.qq.e.ads.nativ;

public class ADSize {
    final int width;
    final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

/** Stand-in for the GDT ad SDK, not its code: where an ad's landing page opens. */
package com.qq.e.ads.cfg;

public enum BrowserType {
    Inner
}

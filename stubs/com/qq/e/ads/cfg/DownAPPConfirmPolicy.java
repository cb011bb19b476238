/** Stand-in for the GDT ad SDK, not its code: whether an app download from an ad asks first. */
package com.qq.e.ads.cfg;

public enum DownAPPConfirmPolicy {
    NOConfirm
}

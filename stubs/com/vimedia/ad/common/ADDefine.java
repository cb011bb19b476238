package com.vimedia.ad.common;

/** Stand-in for the host ad framework's definitions, not its code: an open's result. */
public class ADDefine {
    public enum ADResult { success, failure }
}

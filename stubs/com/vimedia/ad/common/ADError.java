package com.vimedia.ad.common;

/** Stand-in for the host ad framework's ad error, not its code: a failure's code and message. */
public class ADError {
    private final String code;
    private final String message;
    private final String sdkCode;
    private final String sdkMessage;

    public ADError(String code, String message, String sdkCode, String sdkMessage) {
        this.code = code;
        this.message = message;
        this.sdkCode = sdkCode;
        this.sdkMessage = sdkMessage;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return code + " " + message + (sdkCode.isEmpty() ? "" : " (sdk " + sdkCode + " " + sdkMessage + ")");
    }
}

package com.zaldelia.magnet.common;

/**
 * 服务器返回 code != 0 时抛出，携带服务器的 code 和 message
 */
public class NetException extends Exception {
    /**
     * Raw code from the server response. The message holds the server's text.
     */
    public final int code;

    public NetException(int code, String message) {
        super(message);
        this.code = code;
    }
}

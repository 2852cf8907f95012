/*
 * Holds a server-supplied message and returns it from getMessage in place of the superclass's
 * message.
 */
package com.calroren.core.exceptions;

/**
 * 服务器返回的提示信息
 */
public class MessageException extends CustomException {
    private final String msg;

    public MessageException(String msg) {
        this.msg = msg;
    }

    @Override
    public String getMessage() {
        return msg;
    }
}

package com.tortador.attendance.network.response;

/**
 * The "response" part of every answer: a ResponseCode and the server's message.
 */
public class APIResponse {
    public int code;

    public String message;

    public int getCode() {
        return code;
    }
}

/*
 * Checked exception that carries only a message describing the failure.
 */
package com.calvetor.exception;

/**
 * 服务器数据下载或应答失败
 */
public class ResponseException extends Exception {

    public ResponseException(String message) {
        super(message);
    }
}

package com.calvetor.adapter;

/**
 * 消息接收者类型
 */
public class ReceiverTypeConstants {
    // 用户
    public static final int RECEIVER_TYPE_USER = 1;
}

package com.calvetor.adapter;

/**
 * 页面间传递参数的键
 */
public class Constant {
    // 接收者id
    public static final String RECEIVER_ID = "receiver_id";
    // 接收者类型, 见ReceiverTypeConstants
    public static final String RECEIVER_TYPE = "receiver_type";
    // 附带的数据
    public static final String DATA = "data";
}

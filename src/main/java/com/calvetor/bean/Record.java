package com.calvetor.bean;

/**
 * 记录基类，子类返回各自的记录类型
 */
public class Record {

    /**
     * 记录类型：1 巡检，4 故障，14 维保；其余为0
     */
    public int getRecordsType() {
        return 0;
    }
}

/*
 * Carries one reminder row: its own id plus a trouble id, an operation type code, an observer id
 * and a sequence string, all nullable. It extends Reminder and overrides getId and setId to use
 * the id field declared here.
 */
package com.calvetor.dao;

import java.io.Serializable;

/**
 * 故障确认提醒实体类
 * 
 **/
public class MalfunctionConfirmReminder extends Reminder implements Serializable {

  /** 提醒主键 */
  private Long id;
  /** 故障ID */
  private Long troubleId;
  /** 操作类型 */
  private Integer operationType;
  /** 操作人ID */
  private Long observerId;
  /** 序列号 */
  private String missionSequence;


  // Constructors

  /** default constructor */
  public MalfunctionConfirmReminder() {
    super();
  }

  /** constructor with id */
  public MalfunctionConfirmReminder(Long id) {
    super();
    this.id = id;
  }

  /**
   * Argument order matches the column order used by MalfunctionConfirmReminderDao.readEntity.
   */
  public MalfunctionConfirmReminder(Long id, Long troubleId, Integer operationType, Long observerId, String missionSequence) {
    super();
    this.id = id;
    this.troubleId = troubleId;
    this.operationType = operationType;
    this.observerId = observerId;
    this.missionSequence = missionSequence;
  }

  // Property accessors

  @Override
  public Long getId() {
    return this.id;
  }

  @Override
  public void setId(Long id) {
    // MalfunctionConfirmReminderDao calls this from updateKeyAfterInsert to store the row id
    // assigned on insert.
    this.id = id;
  }

  public Long getTroubleId() {
    return troubleId;
  }

  public void setTroubleId(Long troubleId) {
    this.troubleId = troubleId;
  }

  public Integer getOperationType() {
    return operationType;
  }

  public void setOperationType(Integer operationType) {
    this.operationType = operationType;
  }

  public Long getObserverId() {
    return observerId;
  }

  public void setObserverId(Long observerId) {
    this.observerId = observerId;
  }

  public String getMissionSequence() {
    return missionSequence;
  }

  public void setMissionSequence(String missionSequence) {
    this.missionSequence = missionSequence;
  }

}

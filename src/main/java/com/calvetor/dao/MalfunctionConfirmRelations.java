/*
 * Holds one confirmation entry linking a trouble id to a confirmor id, with a note, two status
 * codes and an optional User object; every field is boxed, so any of them may be null.
 */
package com.calvetor.dao;

import java.io.Serializable;

/**
 * 故障确认关系
 * 
 **/
public class MalfunctionConfirmRelations implements Serializable {
  private Long troubleId;
  private Long confirmorId;
  private String note;
  private Integer confirmStatus;
  private Integer postStatus;
  /**
   * Not set by the five-argument constructor and not stored by MalfunctionConfirmRelationsDao, so
   * it stays null on objects read from that table until it is set separately.
   */
  private User confirmUser;

  public User getConfirmUser() {
    return confirmUser;
  }

  public void setConfirmUser(User confirmUser) {
    this.confirmUser = confirmUser;
  }

  public MalfunctionConfirmRelations() {
    super();
  }

  /**
   * Argument order matches the order in which MalfunctionConfirmRelationsDao.readEntity passes
   * column values.
   */
  public MalfunctionConfirmRelations(Long troubleId, Long confirmorId, String note, Integer confirmStatus, Integer postStatus) {
    super();
    this.troubleId = troubleId;
    this.confirmorId = confirmorId;
    this.note = note;
    this.confirmStatus = confirmStatus;
    this.postStatus = postStatus;
  }

  public Long getTroubleId() {
    return troubleId;
  }

  public void setTroubleId(Long troubleId) {
    this.troubleId = troubleId;
  }

  public Long getConfirmorId() {
    return confirmorId;
  }

  public void setConfirmorId(Long confirmorId) {
    this.confirmorId = confirmorId;
  }

  public String getNote() {
    return note;
  }

  public void setNote(String note) {
    this.note = note;
  }

  public Integer getConfirmStatus() {
    return confirmStatus;
  }

  public void setConfirmStatus(Integer confirmStatus) {
    this.confirmStatus = confirmStatus;
  }

  public Integer getPostStatus() {
    return postStatus;
  }

  public void setPostStatus(Integer postStatus) {
    this.postStatus = postStatus;
  }

  public interface MalfunctionRecordConfirmStatus {
    // 未处理
    int UNTREATED = 0;
    // 通过
    int PASS = 1;
    // 驳回
    int REJECT = 2;
  }
}

/*
 * Plain bean pairing a trouble id with a faq id; both are boxed and may be null, and
 * MalfunctionFaqRelationDao stores them as its two columns.
 */
package com.calvetor.dao;

import java.io.Serializable;

/**
 * 故障、常用语句关系信息表
 * 
 **/

public class MalfunctionFaqRelation implements Serializable {

  private Long troubleId; /* 故障主键 */
  private Long faqId; /* 常用语句主键 */

  public MalfunctionFaqRelation() {
    super();
  }

  public MalfunctionFaqRelation(Long troubleId, Long faqId) {
    super();
    this.troubleId = troubleId;
    this.faqId = faqId;
  }

  public Long getTroubleId() {
    return troubleId;
  }

  public void setTroubleId(Long troubleId) {
    this.troubleId = troubleId;
  }

  public Long getFaqId() {
    return faqId;
  }

  public void setFaqId(Long faqId) {
    this.faqId = faqId;
  }
}

package com.selnenia.lasso.model;

import java.io.Serializable;
import java.util.List;

/**
 * Model object class to represent EQL Access rules' data.
 *
 */
public class EQLAccessRulesModel implements Serializable {

  private static final long serialVersionUID = 1L;

  /* Access Rule Name */
  private String accessRuleName = null;
  /* Access Rule Description */
  private String accessRuleDesc = null;
  /**
   * Access Rule Type
   */

  public enum AccessRuleType {
    ACCESS_GROUP("Access-Group"),
    ACCESS_RECORD("Access-Record"),
    UNKNOWN("Unknown");

    private String type;

    private AccessRuleType(String ty) {
      this.type = ty;
    }

    public static AccessRuleType fromOrdinal(Short ordinal) {
      AccessRuleType rt = null;
      if (ordinal != null) {
        rt = values()[ordinal];
      }
      return rt;
    }

    @Override
    public String toString() {
      return this.type;
    }
  }

  private AccessRuleType accessType = AccessRuleType.UNKNOWN;

  /**
   * Rule Set
   */
  public enum RuleSet {
    CLUSTER("Cluster"),
    HOST("Host"),
    UNKNOWN("Unknown");

    private String rule;

    private RuleSet(String r) {
      this.rule = r;
    }

    public static RuleSet fromOrdinal(Short ordinal) {
      RuleSet ruleSet = null;
      if (ordinal != null) {
        ruleSet = values()[ordinal];
      }
      return ruleSet;
    }

    @Override
    public String toString() {
      return this.rule;
    }
  }

  private RuleSet ruleSet = RuleSet.UNKNOWN;
  /*
   * VolumeNameList to Collect the volume names to which this rule is applied
   */
  private List<String> volumeNameList = null;

  /**
   * RuleAppliedTo
   */
  public enum RuleAppliedTo {
    VOLUME("Volume Only"),
    SNAPSHOT("Snapshot Only"),
    VOLUME_SNAPSHOT("Volume + Snapshot"),
    UNKNOWN("Not Available");

    private String ruleApplied;

    private RuleAppliedTo(String ruleAppliedTo) {
      ruleApplied = ruleAppliedTo;
    }

    public static RuleAppliedTo fromOrdinal(Short ordinal) {
      RuleAppliedTo ra = null;
      if (ordinal != null) {
        ra = values()[ordinal];
      }
      return ra;
    }

    @Override
    public String toString() {
      return this.ruleApplied;
    }
  }

  private List<RuleAppliedTo> ruleAppliedToList = null;
  /*
   * isClusterRule to Indicate whether the Rule is Cluster or Host
   *
   */
  private boolean isClusterRule = false;

  /*
   * RuleAssociationsList to set the rules that has relation with this rule
   * This list will capture initatior-name in case of Access-Record rule Type and GroupName
   * in case of Access-Group-Type
   */
  private List<String> hostRuleAssociationsList = null;

  /**
   * @return Access Rule Name (String)
   */
  public String getAccessRuleName() {
    return accessRuleName;
  }

  /**
   * Set Access Rule Name
   */
  public void setAccessRuleName(String name) {
    this.accessRuleName = name;
  }

  /**
   * @return Access Rule Description (String)
   */
  public String getAccessRuleDesc() {
    return accessRuleDesc;
  }

  /**
   * Set Access Rule Description
   */
  public void setAccessRuleDesc(String desc) {
    this.accessRuleDesc = desc;
  }

  /**
   * @return Access Rule Type
   */
  public AccessRuleType getAccessType() {
    return accessType;
  }

  /**
   * Set AccessRuleType
   */
  public void setAccessType(AccessRuleType ruleType) {
    this.accessType = ruleType;
  }

  /**
   * @return RuleSet
   */
  public RuleSet getRuleSet() {
    return ruleSet;
  }

  /**
   * Set Rule Set
   */
  public void setRuleSet(RuleSet rSet) {
    this.ruleSet = rSet;
  }

  /**
   * @return VolumeNameList
   */
  public List<String> getVolumeNameList() {
    return volumeNameList;
  }

  /**
   * Set VolumeNameList
   */
  public void setVolumeNameList(List<String> volumeNameList) {
    this.volumeNameList = volumeNameList;
  }

  /**
   * @return RuleAppliedToList
   */
  public List<RuleAppliedTo> getRuleAppliedToList() {
    return ruleAppliedToList;
  }

  /**
   * Set RuleAppliedToList
   */
  public void setRuleAppliedToList(List<RuleAppliedTo> ruleAppliedToList) {
    this.ruleAppliedToList = ruleAppliedToList;
  }

  /**
   * @return isClusterRule
   */
  public boolean isClusterRule() {
    return isClusterRule;
  }

  /**
   * Set isClusterRule
   */
  public void setClusterRule(boolean isClusterRule) {
    this.isClusterRule = isClusterRule;
  }

  /**
   * @return hostRuleAssociationsList
   */
  public List<String> getHostRuleAssociationsList() {
    return hostRuleAssociationsList;
  }

  /**
   * Set hostRuleAssociationsList
   */
  public void setHostRuleAssociationsList(List<String> hostRuleAssociationsList) {
    this.hostRuleAssociationsList = hostRuleAssociationsList;
  }

}

/*
 * Keeps the account, the full role list as one string, the current role and two sets of authority
 * codes: one shared by both country roles and one for JDHELP_MANAGER_APP. setCurRole also derives
 * roleId, and getCurrAuthorityCodes picks the code set that matches curRole. The is-role checks
 * read the roles string, not curRole.
 */
package com.jd.mrd.villagemgr.entity;

import java.io.Serializable;

/**
 * 用户角色列表，和对应的权限信息。
 *
 */
public class RoleAndAuthorityInfo implements Serializable {

  private static final long serialVersionUID = -5920203315814683383L;

  //乡村管理员
  public final static String COUNTRY_MANAGER_APP = "COUNTRY_MANAGER";
  //京东物流
  public final static String JDHELP_MANAGER_APP = "JDHELP_MANAGER_APP";
  //乡村推广员
  public final static String COUNTRY_SPREADER_APP = "COUNTRY_SPREADER_APP";

  private int roleId;


  private String jdAccount = "";
  private String curRole = "";
  private String roles = "";

  public RoleAndAuthorityInfo() {

  }

  public int getRoleId() {
    return roleId;
  }

  public String getJdAccount() {
    return jdAccount;
  }

  public void setJdAccount(String jdAccount) {
    this.jdAccount = jdAccount;
  }

  public String getRoles() {
    return roles;
  }

  public void setRoles(String roles) {
    this.roles = roles;
  }

  private AuthorityCodes countryAuthorityCodes;

  /**
   * Creates an empty AuthorityCodes on first use, so callers get an object before any codes are
   * set.
   */
  public AuthorityCodes getCountryAuthorityCodes() {
    if (countryAuthorityCodes == null) {
      countryAuthorityCodes = new AuthorityCodes();
    }
    return countryAuthorityCodes;
  }

  public void setCountryAuthorityCodes(AuthorityCodes countryAuthorityCodes) {
    this.countryAuthorityCodes = countryAuthorityCodes;
  }

  private AuthorityCodes jdHelpAuthorityCodes;

  public AuthorityCodes getJdHelpAuthorityCodes() {
    if (jdHelpAuthorityCodes == null) {
      jdHelpAuthorityCodes = new AuthorityCodes();
    }
    return jdHelpAuthorityCodes;
  }

  public void setJdHelpAuthorityCodes(AuthorityCodes jdHelpAuthorityCodes) {
    this.jdHelpAuthorityCodes = jdHelpAuthorityCodes;
  }

  /**
   * Both country roles share one code set; the two lazy getters make these branches return a
   * non-null set.
   */
  public AuthorityCodes getCurrAuthorityCodes() {
    if (COUNTRY_MANAGER_APP.equals(curRole) || COUNTRY_SPREADER_APP.equals(curRole))
      return getCountryAuthorityCodes();
    else if (JDHELP_MANAGER_APP.equals(curRole))
      return getJdHelpAuthorityCodes();
    else
      return countryAuthorityCodes;
  }

  public boolean isCountryManager() {
    return isRole(COUNTRY_MANAGER_APP);
  }

  public boolean isCountrySPREADER() {
    return isRole(COUNTRY_SPREADER_APP);
  }

  public boolean isJdhelpManager() {
    return isRole(JDHELP_MANAGER_APP);
  }

  /**
   * Substring test: with roles "COUNTRY_MANAGER,JDHELP_MANAGER_APP", isCountryManager and
   * isJdhelpManager are true and isCountrySPREADER is false. A null roles gives false.
   */
  private boolean isRole(String roleName) {
    return null != roles && roles.contains(roleName);
  }

  public String getCurRole() {
    return curRole;
  }

  /**
   * curRole must not be null, because equals is called on it. JDHELP_MANAGER_APP gives roleId 2;
   * any other value, including an empty string, gives 1.
   */
  public void setCurRole(String curRole) {
    this.curRole = curRole;
    if (curRole.equals(JDHELP_MANAGER_APP)) {
      this.roleId = 2;
    } else {
      this.roleId = 1;
    }
  }

  /**
   * 合作模式
   */
  private int cooperationModel;

  public int getCooperationModel() {
    return cooperationModel;
  }

  public void setCooperationModel(int cooperationModel) {
    this.cooperationModel = cooperationModel;
  }

}

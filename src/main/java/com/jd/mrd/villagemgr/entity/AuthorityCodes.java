/*
 * Serializable holder of one permission string; its fixed serialVersionUID keeps stored copies
 * readable while the field stays.
 */
package com.jd.mrd.villagemgr.entity;

import java.io.Serializable;

/**
 * 角色的权限码. The home tiles are shown only while t01 is non-empty. Kept inside
 * RoleAndAuthorityInfo, which is stored on disk.
 */
public class AuthorityCodes implements Serializable {

	private static final long serialVersionUID = -1867740335310254118L;

	private String t01;

	public String getT01() {
		return t01;
	}

	public void setT01(String t01) {
		this.t01 = t01;
	}
}

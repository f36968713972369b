/*
 * Plain serializable holder for one address-book contact: name, phone number, index-letter group
 * and an invitation flag. The getters and setters only read and write the fields, with no checks.
 */
package com.jd.mrd.invitation.model;

import java.io.Serializable;

/**
 * 通讯录联系人. group is the index letter (pinyin initial) of the name. firstInvitation stays
 * true until the contact has been invited once. Passed as a Serializable extra.
 */
public class ContactBean implements Serializable {

	private static final long serialVersionUID = -7020735584466613493L;

	private String name;
	private String telephone;
	private String group;
	/**
	 * Initialized to true, so a bean built only through the name and phone setters reads as not
	 * yet invited.
	 */
	private boolean firstInvitation = true;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public boolean isFirstInvitation() {
		return firstInvitation;
	}

	public void setFirstInvitation(boolean firstInvitation) {
		this.firstInvitation = firstInvitation;
	}
}

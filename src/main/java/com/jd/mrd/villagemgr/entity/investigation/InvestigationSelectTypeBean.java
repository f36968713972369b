/*
 * Pairs a selected type with its selected sub type.
 */
package com.jd.mrd.villagemgr.entity.investigation;

import java.io.Serializable;

public class InvestigationSelectTypeBean implements Serializable{

	/**
	 * Serialization also writes both LevelItemBean fields, so that class must itself be
	 * Serializable whenever they are non-null.
	 */
	private static final long serialVersionUID = -7191578419902092525L;
	private LevelItemBean type;
	private LevelItemBean subType;
	public LevelItemBean getType() {
		return type;
	}
	public void setType(LevelItemBean type) {
		this.type = type;
	}
	public LevelItemBean getSubType() {
		return subType;
	}
	public void setSubType(LevelItemBean subType) {
		this.subType = subType;
	}
}

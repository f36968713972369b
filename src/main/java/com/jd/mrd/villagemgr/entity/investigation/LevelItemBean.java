/*
 * Read-only code/name pair. toString returns typeName, so a wheel or adapter that shows toString()
 * displays the name, or null when the name is absent.
 */
package com.jd.mrd.villagemgr.entity.investigation;

import java.io.Serializable;

/**
 * 经营类型 (one level of the run-type dictionary, Gson). Shown in a wheel by its name.
 */
public class LevelItemBean implements Serializable {

	private static final long serialVersionUID = -4400793525447396236L;

	private int typeCode;
	private String typeName;

	public int getTypeCode() {
		return typeCode;
	}

	public String getTypeName() {
		return typeName;
	}

	@Override
	public String toString() {
		return typeName;
	}
}

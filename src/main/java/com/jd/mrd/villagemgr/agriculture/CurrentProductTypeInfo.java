/*
 * Serializable bean holding two ids and two names for the chosen product type; ids are ints, so an
 * unset level reads as 0.
 */
package com.jd.mrd.villagemgr.agriculture;

import java.io.Serializable;

/**
 * The chosen product type (level 1 and level 2), passed between screens as a Serializable extra.
 */
public class CurrentProductTypeInfo implements Serializable {

	/**
	 * Fixed, so a serialized copy stays readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 3177468541939567011L;

	private int level1Id;
	private String level1Name;
	private int level2Id;
	private String level2Name;

	public int getLevel1Id() {
		return level1Id;
	}

	public void setLevel1Id(int level1Id) {
		this.level1Id = level1Id;
	}

	public String getLevel1Name() {
		return level1Name;
	}

	public void setLevel1Name(String level1Name) {
		this.level1Name = level1Name;
	}

	public int getLevel2Id() {
		return level2Id;
	}

	public void setLevel2Id(int level2Id) {
		this.level2Id = level2Id;
	}

	public String getLevel2Name() {
		return level2Name;
	}

	public void setLevel2Name(String level2Name) {
		this.level2Name = level2Name;
	}
}

/*
 * The wire value is the constant's name, so renaming a constant changes what is sent.
 */
package com.jd.mrd.villagemgr.entity.customer;

/**
 * Customer list range: this week, this month, all. Sent by name.
 */
public enum CustomerTypeEnum {
	WEEK, MONTH, ALL
}

/*
 * One node of a product-type tree parsed from JSON, where productTypeList holds the sub-types of
 * this node.
 */
package com.jd.mrd.villagemgr.agriculture;

import java.util.List;

/**
 * 农产品类型 with its sub-types (fastjson). Shown in a wheel by its name.
 */
public class ProductTypeVO {

	private int id;
	private String typeName;
	private List<ProductTypeVO> productTypeList;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public List<ProductTypeVO> getProductTypeList() {
		return productTypeList;
	}

	public void setProductTypeList(List<ProductTypeVO> productTypeList) {
		this.productTypeList = productTypeList;
	}

	@Override
	public String toString() {
		// The wheel shows this text; a node without typeName yields null.
		return typeName;
	}
}

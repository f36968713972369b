/*
 * Bundles one cooperation record with its run types, each entry holding a top-level run type and
 * its sub types; both values are stored and returned by reference.
 */
package com.jd.mrd.villagemgr.entity.investigation;

import java.util.List;

public class CooperationAndRunTypeResBean {
	private CooperationInfoBean cooperation;
	private List<AllLevelDataDictBean> runTypeDtoList;

	public CooperationInfoBean getCooperation() {
		return cooperation;
	}

	public void setCooperation(CooperationInfoBean cooperation) {
		this.cooperation = cooperation;
	}

	public List<AllLevelDataDictBean> getRunTypeDtoList() {
		return runTypeDtoList;
	}

	public void setRunTypeDtoList(List<AllLevelDataDictBean> runTypeDtoList) {
		this.runTypeDtoList = runTypeDtoList;
	}
}

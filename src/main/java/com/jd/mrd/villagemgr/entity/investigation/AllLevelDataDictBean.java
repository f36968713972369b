/*
 * Groups one run type with the list of its sub run types, all held as LevelItemBean.
 */
package com.jd.mrd.villagemgr.entity.investigation;

import java.util.List;

public class AllLevelDataDictBean {
	private LevelItemBean runTypeDto;
	private List<LevelItemBean> subRunTypeDtoList;
	public LevelItemBean getRunTypeDto() {
		return runTypeDto;
	}
	public void setRunTypeDto(LevelItemBean runTypeDto) {
		this.runTypeDto = runTypeDto;
	}
	public List<LevelItemBean> getSubRunTypeDtoList() {
		return subRunTypeDtoList;
	}
	public void setSubRunTypeDtoList(List<LevelItemBean> subRunTypeDtoList) {
		this.subRunTypeDtoList = subRunTypeDtoList;
	}


	@Override
	public String toString() {
		// Shows the run type's name, and falls back to Object's default class-and-hash text when
		// runTypeDto is null so the bean can still be printed.
		return runTypeDto!=null?runTypeDto.getTypeName():super.toString();
	}
}

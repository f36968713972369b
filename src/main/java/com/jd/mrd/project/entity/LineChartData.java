/*
 * Holds a line chart's text labels and integer data series as two separate lists. The getters
 * return the live lists, so callers change the chart data in place, and the setters replace the
 * list references.
 */
package com.jd.mrd.project.entity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 折线图 数据
 *
 */
public class LineChartData  {
	private LinkedList<String> labels = new LinkedList<String>();
	private List<Integer> dataSeries = new ArrayList<Integer>();

	public List<Integer> getDataSeries() {
		return this.dataSeries;
	}

	public void setDataSeries(List<Integer> dataSeries) {
		this.dataSeries = dataSeries;
	}

	public LinkedList<String> getmLabels() {
		return this.labels;
	}

	public void setmLabels(LinkedList<String> mLabels) {
		this.labels = mLabels;
	}

}

// Stand-in for the XCL-Charts library's value label formatter.
package org.xclcharts.common;

public interface IFormatterDoubleCallBack {

	String doubleFormatter(Double value);
}

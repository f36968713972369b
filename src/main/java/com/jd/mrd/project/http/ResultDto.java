package com.jd.mrd.project.http;

/**
 * 平台接口的返回类型标记；回调收到的是原始 JSON 字符串
 */
public class ResultDto {
}

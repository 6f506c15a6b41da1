/*
 * Holds the SDK version string as a compile-time constant.
 */
package com.welvaren.plugin.base;

/**
 * 记录SDK的版本信息
 */
public class Version {

	public static final String SDK_VERSION = "4.0.5.2";

}

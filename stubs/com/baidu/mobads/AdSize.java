package com.baidu.mobads;

/**
 * Stand-in for the Baidu ad SDK (ad service, not rebuilt): the ad sizes the app asks for.
 */
public enum AdSize {
	Banner
}

package com.brinotia.baby.util.obj;

/**
 * One ad network's entry for an AdView key: typeKey names the adapter ("38_banner"), suffixKey is
 * the AdView key whose container shows the ad, key and key2 are the network's app and place ids.
 */
public class Ration {
	public int type;
	public String typeKey;
	public String suffixKey;
	public String key;
	public String key2;
}

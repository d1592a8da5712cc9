/*
 * Wraps a single string key; the constants give the key values used for playback states, lyric
 * image changes and an echo volume message.
 */
package com.belnolia.MegavisionForeign.info;

public class MessageInfo {
	public static final String STATUS_PAUSE= "Pause";
	public static final String STATUS_STOP= "Stop";
	public static final String STATUS_PLAYING= "Playing";
	public static final String STATUS_CHANGE_IMG= "ChangeLyricImg";
	public static final String STATUS_CHANGE_IMG_DEF= "ChangeLyricImgDef";
	public static final String VOLUME_ECHO= "volumeEcho";
	/**
	 * The key is not limited to the constants above, and any string, null included, is stored as
	 * given.
	 */
	private String key;

	public MessageInfo(String key){
		this.key = key;
	}
	
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	

}

/*
 * Thread subclass that stores a video ID, together with a URL field that starts as an empty
 * string.
 */
package com.belnolia.MegavisionForeign.info;

public class YouTubeThreadUrl extends Thread {

  public String _videoID;
  public String _url;

  public YouTubeThreadUrl(String videoId) {
    this._videoID = videoId;
    _url = "";
  }

  @Override
  public void run() {
  }
}

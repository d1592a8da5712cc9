/*
 * Mutable holder for a recorded song's index, name, recording index, device index and HTTP
 * address, all kept as strings. The setters store values as given without parsing or checks, and
 * with no constructor every field starts null until its setter runs, so readers must handle null.
 */
package com.belnolia.MegavisionForeign.info;

public class RecSongInformation {

  private String RecSongIndex;
  private String RecSongName;
  private String RecIndex;
  private String DeviceIndex;
  private String RecSongHttp;

  public String getRecSongIndex() {
    return RecSongIndex;
  }

  public String getRecSongName() {
    return RecSongName;
  }

  public String getRecIndex() {
    return RecIndex;
  }

  public String getDeviceIndex() {
    return DeviceIndex;
  }

  public String getRecSongHttp() {
    return RecSongHttp;
  }

  public void setRecSongIndex(String recSongIndex) {
    RecSongIndex = recSongIndex;
  }

  public void setRecSongName(String recSongName) {
    RecSongName = recSongName;
  }

  public void setRecIndex(String recIndex) {
    RecIndex = recIndex;
  }

  public void setDeviceIndex(String deviceIndex) {
    DeviceIndex = deviceIndex;
  }

  public void setRecSongHttp(String recSongHttp) {
    RecSongHttp = recSongHttp;
  }
}

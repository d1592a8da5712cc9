/*
 * Holds one singer's numeric index, name and song count in a mutable object. The fields are
 * package-private, so other classes in this package can read or change them directly as well as
 * through the accessors.
 */
package com.belnolia.MegavisionForeign.info;

public class SingerInfo {

  int singerIndex;
  String singerName;
  int singerSongNum;

  public SingerInfo(int singerIndex, String singerName, int singerSongNum) {
    this.singerIndex = singerIndex;
    this.singerName = singerName;
    this.singerSongNum = singerSongNum;
  }

  public int getSingerIndex() {
    return singerIndex;
  }

  public void setSingerIndex(int singerIndex) {
    this.singerIndex = singerIndex;
  }

  public String getSingerName() {
    return singerName;
  }

  public void setSingerName(String singerName) {
    this.singerName = singerName;
  }

  public int getSingerSongNum() {
    return singerSongNum;
  }

  public void setSingerSongNum(int singerSongNum) {
    this.singerSongNum = singerSongNum;
  }
}

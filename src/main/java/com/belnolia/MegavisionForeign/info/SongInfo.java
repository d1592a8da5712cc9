/*
 * Describes one song as a mutable object: its index, singer, title, a like value, a file type and
 * a sub-type, plus an optional order index. The constructor sets every field except the order
 * index, which stays null until setOrderIndex is called.
 */
package com.belnolia.MegavisionForeign.info;

public class SongInfo {

  String singerName;
  String songName;
  int like;
  int fileType;
  /**
   * The song index and the sub-type have getters but no setters, so after construction only direct
   * field access from within this package can change them.
   */
  String songIndex;
  int subFileType;
  String orderIndex;    //예약곡의 인덱스

  public SongInfo(String songIndex, String singer, String song, int like, int fileType, int subFileType) {
    this.songIndex = songIndex;
    this.singerName = singer;
    this.songName = song;
    this.like = like;
    this.fileType = fileType;
    this.subFileType = subFileType;
  }

  public String getSingerName() {
    return singerName;
  }

  public void setSingerName(String singerName) {
    this.singerName = singerName;
  }

  public String getSongName() {
    return songName;
  }

  public void setSongName(String songName) {
    this.songName = songName;
  }

  public int getLike() {
    return like;
  }

  public void setLike(int like) {
    this.like = like;
  }

  public int getFileType() {
    return fileType;
  }

  public void setFileType(int fileType) {
    this.fileType = fileType;
  }

  public String getSongIndex() {
    return songIndex;
  }

  public int getSubFileType() {
    return subFileType;
  }

  public String getOrderIndex() {
    return orderIndex;
  }

  public void setOrderIndex(String orderIndex) {
    this.orderIndex = orderIndex;
  }

}

/*
 * Carries song data as plain strings: title, NumIndex, file type, user ID, song index and order
 * index. With no constructor every field starts null, and each setter stores its value as given
 * without parsing, so a caller converting any field to a number must handle null and non-numeric
 * text.
 */
package com.belnolia.MegavisionForeign.info;

public class SongInformation {

  private String songName;
  private String NumIndex;
  private String FileType;
  private String UserID;
  private String SongIndex;
  private String orderIndex;

  public String getSongName() {
    return songName;
  }

  public void setSongName(String songName) {
    this.songName = songName;
  }

  public String getNumIndex() {
    return NumIndex;
  }

  public String getFileType() {
    return FileType;
  }

  public String getUserID() {
    return UserID;
  }

  public void setUserID(String userID) {
    UserID = userID;
  }

  public void setFileType(String fileType) {
    FileType = fileType;
  }

  public String getSongIndex() {
    return SongIndex;
  }

  public void setSongIndex(String songIndex) {
    SongIndex = songIndex;
  }

  public void setNumIndex(String numIndex) {
    NumIndex = numIndex;
  }

  public String getOrderIndex() {
    return orderIndex;
  }

  public void setOrderIndex(String orderIndex) {
    this.orderIndex = orderIndex;
  }
}

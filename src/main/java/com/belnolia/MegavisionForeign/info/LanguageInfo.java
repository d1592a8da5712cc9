/*
 * Holds a numeric index paired with a language string, and orders instances alphabetically by that
 * string so a collection of them can be sorted by language name.
 */
package com.belnolia.MegavisionForeign.info;

public class LanguageInfo implements Comparable<LanguageInfo> {

  int index;
  String strlanguage;

  public LanguageInfo(int index, String strlanguage) {
    this.index = index;
    this.strlanguage = strlanguage;
  }

  public int getIndex() {
    return index;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public String getStrlanguage() {
    return strlanguage;
  }

  public void setStrlanguage(String strlanguage) {
    this.strlanguage = strlanguage;
  }

  /**
   * Compares only the strings, case-sensitively by character code, and ignores the index; a null
   * string on either side throws NullPointerException.
   */
  public int compareTo(LanguageInfo other) {
    return this.strlanguage.compareTo(other.strlanguage);
  }

}

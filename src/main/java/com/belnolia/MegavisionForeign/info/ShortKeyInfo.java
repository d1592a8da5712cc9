/*
 * Defines integer codes for remote-control style keys, numbered from 0 to 52 with no gaps or
 * repeats, so a code can serve as an array index or a switch label. The class only declares
 * constants and maps no code to any action.
 */
package com.belnolia.MegavisionForeign.info;

public class ShortKeyInfo {

  /**
   * Zero means no key, which is also the default value of an uninitialised int field.
   */
  public static final int mKey_Null = 0;
  public static final int mKey_Up = 1;
  public static final int mKey_Down = 2;
  public static final int mKey_Left = 3;
  public static final int mKey_Right = 4;
  public static final int mKey_Enter = 5;

  public static final int mKey_Power = 6;
  public static final int mKey_Mute = 7;
  public static final int mKey_BGV = 8;
  public static final int mKey_OSD = 9;
  public static final int mKey_NTSC = 10;

  public static final int mKey_Home = 11;
  public static final int mKey_Repeat = 12;
  public static final int mKey_Delete = 13;
  public static final int mKey_Copy = 14;
  /**
   * Digits 1 to 9 take codes 15 to 23, so digit = code − 14 (mKey_Num_5 is 19, and 19 − 14 = 5),
   * but digit 0 is 25, after PROG, and does not follow that rule.
   */
  public static final int mKey_Num_1 = 15;
  public static final int mKey_Num_2 = 16;
  public static final int mKey_Num_3 = 17;
  public static final int mKey_Num_4 = 18;
  public static final int mKey_Num_5 = 19;
  public static final int mKey_Num_6 = 20;
  public static final int mKey_Num_7 = 21;
  public static final int mKey_Num_8 = 22;
  public static final int mKey_Num_9 = 23;
  public static final int mKey_PROG = 24;
  public static final int mKey_Num_0 = 25;
  public static final int mKey_BKSP = 26;

  public static final int mKey_Karaoke = 27;

  public static final int mKey_Selected = 28;
  public static final int mKey_Setup = 29;
  public static final int mKey_Return = 30;

  /**
   * Playback and adjustment keys take codes 31 to 50, and each up/down pair sits side by side,
   * such as Keyup 35 with Keydown 36 and Volup 39 with Voldown 40.
   */
  public static final int mKey_Play = 31;
  public static final int mKey_Stop = 32;
  public static final int mKey_Pause = 33;
  public static final int mKey_Next = 34;
  public static final int mKey_Keyup = 35;
  public static final int mKey_Keydown = 36;
  public static final int mKey_Tempoup = 37;
  public static final int mKey_Tempodown = 38;
  public static final int mKey_Volup = 39;
  public static final int mKey_Voldown = 40;
  public static final int mKey_Melodyup = 41;
  public static final int mKey_Melodydown = 42;
  public static final int mKey_Record = 43;
  public static final int mKey_Vocal = 44;
  public static final int mKey_Cheer = 45;
  public static final int mKey_Prev = 46;
  public static final int mKey_MTV = 47;
  public static final int mKey_MP3 = 48;
  public static final int mKey_Movie = 49;
  public static final int mKey_Favorite = 50;


  /**
   * A second melody up/down pair, separate from codes 41 and 42, extends the range to 52, so a
   * table indexed by key code needs 53 entries.
   */
  public static final int mKey_other_Melodyup = 51;
  public static final int mKey_other_Melodydown = 52;
}

/*
 * Holds a set of public static fields and no methods, so any class can read and change them, and
 * values persist only while the process lives.
 */
package zenbezo.xxplayer.hotvideoplayer.Extra;

public class Util {

  public static int rotationlayout = 0;
  public static int allplaysong = 0;
  public static int oneplaysong = 0;
  public static int onetimesong = 0;
  public static int passincresesong = 0;
  /**
   * Fields without an initializer, such as this one and loopallsong, start at 0, and the String
   * fields start as null.
   */
  public static int songpostion;
  public static String albumname;
  public static int stopsongstop = 0;
  public static String[] audiotrack;
  public static String videoduration;
  public static int slideshow = 0;
  public static int screenrotationobject = 0;
  public static int loopallsong;
  public static int cureentpostion = 0;
  public static int dialogdismiss = 0;
  public static int btnrotation1 = 0;
  /**
   * This is the only counter that starts at 1 instead of 0.
   */
  public static int addfuncalityno = 1;
  public static int fiftienzoom = 0;
  public static int rotationscreen = 0;
  public static int rotationpostionsong = 0;
  public static String packge_name = "https://play.google.com/store/apps/details?id=video.media.videoplayer";
  public static String app_name = "Vedio Player";
  public static int unhidealllayout = 0;

}

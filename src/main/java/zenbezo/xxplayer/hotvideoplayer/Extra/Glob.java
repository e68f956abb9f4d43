/*
 * Holds shared static state: a package name string, a counter, a flag and two lists of string
 * maps, all mutable for the process's lifetime.
 */
package zenbezo.xxplayer.hotvideoplayer.Extra;

import java.util.ArrayList;
import java.util.HashMap;

public class Glob {



    public static String P_Name = "zenbezo.xxplayer.hotvideoplayer";
    public static int current = 0;
    public static boolean check = false;

    public static ArrayList<HashMap<String, String>> List_Data = new ArrayList<>();

    public static ArrayList<HashMap<String, String>> List_Exit = new ArrayList<>();

}

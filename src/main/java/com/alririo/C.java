/*
 * Constant holders grouped by type in nested classes: string tags, single display characters and
 * symbols, integer flags and timings, string flags, and preference or bundle key names. Other code
 * refers to them as C.character.DOT and similar, as Formatter does for its date separators.
 */
package com.alririo;

public class C {
	public static final class string {
	  public static final String APP_TAG = "<MEDIA_LIBRARY>";
	}

	public static final class character {
		public static final String BULLET = "\u25CF";
		public static final String COMMA = ",";
		public static final String DOT = ".";
		public static final String SLASH = "/";
		public static final String TILDE = "~";
		public static final String SPACE = " ";
		public static final String HIPHEN = "-";
		public static final String SEMI_COLON = ":";
		public static final String OPEN_BRACKET = "[";
		public static final String CLOSE_BRACKET = "]";
		public static final String OPEN_MIDDLEB = "(";
		public static final String CLOSE_MIDDLEB = ")";
		public static final String UP = "\u25B2";
		public static final String DOWN = "\u25BC";
		public static final String RIGHT_ARROW = "\u2192";
		public static final String ENTER = "\n";
	}

	public static final class integer {
		  /**
		   * Integer forms of the no/yes flags; value holds the same flags as the one-letter
		   * strings "n" and "y".
		   */
		  public static final int DEF_NO = 0;
		  public static final int DEF_YES = 1;
		  
		  public static final int TIME_SHOW_TOAST = 5000;
		  public static final int TIME_DELAY_INIT = 100;
		}
	  
	public static final class value {
	  public static final String DEF_YES = "y";
	  public static final String DEF_NO  = "n";
	}
	
	public static final class key {
	  /**
	   * Same text as DeviceUuidFactory.PREFS_FILE, so both name the same shared preferences file.
	   */
	  public static final String PREFS_DEVICE_INFO = "device_info";
	  public static final String BN_SELECT_INDEX = "select_index";
	}
}

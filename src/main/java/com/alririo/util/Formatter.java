/*
 * Static text helpers for display and validation: grouped numbers with optional sign, date and
 * time strings with separators inserted, Date conversion, DOM node serialization, and checks on a
 * 13-digit resident number and on email format. String inputs to the number helpers go through
 * NumberUtils, so unparseable or null text counts as 0. All date parsing and formatting share one
 * SimpleDateFormat, and each method sets its own pattern on it before use.
 */
package com.alririo.util;

import com.alririo.C;

import java.io.StringWriter;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.w3c.dom.Node;

public class Formatter {
	private static final String MARK_PLUS  = "+";
	private static final String SIMPLE_DATE  = "yyyy-MM-dd";
	private static final String SIMPLE_DATETIME = "yyyyMMddHHmmss";
	/**
	 * Uses the default locale's grouping, so 1234567 becomes 1,234,567 under a locale that groups
	 * with commas.
	 */
	private static final NumberFormat mNumberFormatter = NumberFormat.getNumberInstance();
	/**
	 * Shared by every date method below; its pattern is switched between the two date layouts on
	 * each call.
	 */
	private static final SimpleDateFormat mDateFormatter = new SimpleDateFormat(SIMPLE_DATE);

	public static final String getGroupedNumber(long arg) {
		return mNumberFormatter.format(arg);
	}
	
	public static final String getGroupedNumber(String arg) {
		// A null or non-numeric string formats as 0.
		return getGroupedNumber(NumberUtils.toLong(arg));
	}
	
	public static final String getGroupedNumberByDevided(String argA, long argB) {
		// Integer division truncates toward zero, so "2500" divided by 1000 shows 2; a zero
		// divisor throws ArithmeticException.
		return getGroupedNumber(NumberUtils.toLong(argA) / argB);
	}
	
	public static final String getGroupedNumberByDevided(long argA, long argB) {
		return getGroupedNumber(argA / argB);
	}
	
  public static final String getGroupedNumberByMinus(String argA, String argB) {
    // Delegates to the two-argument long overload, which subtracts the second value from the
    // first.
    return getGroupedNumber(NumberUtils.toLong(argA), NumberUtils.toLong(argB));
  }
  
  public static final String getGroupedNumber(long argA, long argB) {
    return mNumberFormatter.format(argA - argB);
  }
	
	public static final String getGroupedNumberWithSign(long arg) {
		StringBuilder builder = new StringBuilder();
		// Only positive values get a plus; negatives already carry the formatter's minus and zero
		// gets no sign, so 1234 gives +1,234 and -5 gives -5.
		if (arg > 0) {
			builder.append(MARK_PLUS);
		}
		builder.append(getGroupedNumber(arg));
		return builder.toString();
	}
	
  public static final String getGroupedNumberWithSign(String arg) {
    return getGroupedNumberWithSign(NumberUtils.toLong(arg));
  }
  
  public static final String getGroupedNumberWithSign(String argA, String argB) {
    return getGroupedNumberWithSign(NumberUtils.toLong(argA), NumberUtils.toLong(argB));
  }
  
  public static final String getGroupedNumberWithSign(long argA, long argB) {
    return getGroupedNumberWithSign(argA - argB);
  }
  
  /**
   * String 을 입력받아 배치값을 붙임
   * 예) 20120130 ==> 2012.01.30
   */
  public static final String getGroupedDateBySep(String arg) {
    return getGroupedDateBySep(arg, C.character.DOT);
  }
  
  public static final String getGroupedMonthBySep(String arg) {
    return getGroupedMonthBySep(arg, C.character.DOT);
  }
  
  public static final String getGroupedMonthBySep(String arg, String sep) {
    if (StringUtils.isEmpty(arg)) {
      return null;
    } else {
      // Keeps only the first four and last two characters, so "201201" gives "2012.01" and any
      // middle characters are dropped.
      return StringUtils.left(arg, 4) + sep + StringUtils.right(arg, 2);
    }
  }
  
	public static final String getGroupedDateBySep(String arg, String sep) {
	  if (StringUtils.isEmpty(arg)) {
	    return null;
	  } else {
  	  // Takes characters 0-3, 4-5 and the last two; inputs shorter than six characters lose or
  	  // repeat parts rather than failing.
  	  return StringUtils.left(arg, 4) + sep + 
  	         StringUtils.mid(arg, 4, 2) + sep + 
  	         StringUtils.right(arg, 2);
	  }
	}
	
	public static final String getGroupedDateTimeBySep(String arg) {
	  if (StringUtils.isEmpty(arg)) {
	    return null;
	  } else {
	    // Strings under ten characters are returned unchanged.
	    if (arg.length() < 10) {
	      return arg;
	    } else {
  	    StringBuilder builder = new StringBuilder();
  	    // The last two characters are never copied, so "20120130153045" gives "2012-01-30 15:30"
  	    // with the seconds dropped.
  	    int len = arg.length() - 2;
  	    for (int i = 0; i < len; i++) {
  	      builder.append(arg.charAt(i));
  	      if (i == 3 || i == 5) {
  	        builder.append(C.character.HIPHEN);
  	      } else if(i == 7) {
  	        builder.append(C.character.SPACE);
  	      } else if (i == 9) {
  	        builder.append(C.character.SEMI_COLON);
  	      }
  	    }
  	    return builder.toString();
	    }
	  }
	}
	
	public static final String formatSimpleDateString(Date arg) {
		if (arg == null) {
			return StringUtils.EMPTY;
		}
		// The pattern must be reset here because the full-datetime methods may have left the
		// shared formatter on yyyyMMddHHmmss.
		mDateFormatter.applyPattern(SIMPLE_DATE);
		return mDateFormatter.format(arg);
	}
	
	public static final String formatSimpleDateString(Date arg, String separator) {
		// A null date yields an empty string, which stays empty after the replace.
		return StringUtils.replace(formatSimpleDateString(arg), "-", separator);
	}
	
	public static final Date parseSimpleDateString(final String arg) {
		Date date = null;
		if (!StringUtils.isEmpty(arg)) {
			try {
				mDateFormatter.applyPattern(SIMPLE_DATE);
				// Returns null for empty input or any text that does not parse as yyyy-MM-dd.
				date = mDateFormatter.parse(arg);
			} catch (Exception e) {
				// empty catch
			}
		}
		return date;
	}
  /**
   * 전체 날짜 포맷 문자열을  날짜 객체로 반환
   */
  public static final Date parseSimpleDateFullString(final String arg) {
    Date date = null;
    if (!StringUtils.isEmpty(arg)) {
      try {
        // Expects all fourteen digits, for example "20120130153045"; failures return null rather
        // than throwing.
        mDateFormatter.applyPattern(SIMPLE_DATETIME);
        date = mDateFormatter.parse(arg);
      } catch (Exception e) {
        // empty catch
      }
    }
    return date;
  }
  
  public static final String formatSimpleDateFullString(Date arg) {
    String rtnVal = StringUtils.EMPTY;
    if (arg != null) {
      mDateFormatter.applyPattern(SIMPLE_DATETIME);
      rtnVal = mDateFormatter.format(arg);
    }

    return rtnVal;
  }
	
	public static String parseNodeToXml(Node node) {
    String rtnVal = null;
    
    try {
      // Uses an identity transformer, so the node is written out as XML text unchanged; any
      // failure yields null.
      Transformer transformer = TransformerFactory.newInstance().newTransformer();
      StreamResult result = new StreamResult(new StringWriter());
      DOMSource source = new DOMSource(node);
      transformer.transform(source, result);
      rtnVal = result.getWriter().toString();
    } catch (Exception e) {
      
    }
    return rtnVal;
	}
	
	public static final boolean isValidResidentNumber(String argNum) {
	  final int[] MASK_BITS = { 2, 3, 4, 5, 6, 7, 8, 9, 2, 3, 4, 5 };
	  
	  // A null argument throws NullPointerException here, since this check runs outside the try
	  // block.
	  if (argNum.length() != 13) {
	    return false;
	  }
    
    if (StringUtils.equals("1111111", StringUtils.right(argNum, 7))) {
      return false;
    }
    
    int sum = 0;
    int len = argNum.length() - 1;
    boolean result = false;
    try {
      // Weights each of the first twelve digits by MASK_BITS; the thirteenth digit is the check
      // digit.
      for (int i = 0; i < len; i++) {
        int num = NumberUtils.toInt(String.valueOf(argNum.charAt(i)));
        sum = sum + (MASK_BITS[i] * num);
      }
      
      // Derives the check digit from the weighted sum, for example 100 % 11 = 1, 11 - 1 = 10, 10 %
      // 10 = 0, then compares it with the last digit.
      sum = 11 - (sum % 11);
      sum = sum % 10;
      int chksum = NumberUtils.toInt(StringUtils.right(argNum, 1));
      result = sum == chksum;
    } catch (Exception e) {
      result = false;
      // empty catch
    }
    
    return result;
	}
	
	/**
	 * Requires a local part of letters, digits, underscores or hyphens in dot-separated runs, a
	 * domain of dot-separated letter and digit labels, and a final label of at least two letters.
	 */
	private static final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
	
	/**
	 * 이메일 포맷 검사
	 */
	public static final boolean isValidEmailAddress(String email) {
	  boolean result = false;
	  // A null address makes matcher throw, which is caught and reported as invalid.
	  try {
      Pattern p = Pattern.compile(EMAIL_PATTERN);
      Matcher m = p.matcher(email);
      result = m.matches();
	  } catch (Exception e) {
	    // empty catch
	  }

    return result;
	}
}

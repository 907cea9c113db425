/*
 * Static helpers for rounding and formatting numbers, lenient parsing, and fixed-layout timestamps
 * built from Calendar fields. Other helpers read bundled resources into bytes or an EncodedImage
 * and pull a numeric run out of text. The format methods round first, then pass the value to one
 * shared Formatter.
 */
package com.dradavex.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

import javax.microedition.global.Formatter;

import net.rim.device.api.system.EncodedImage;

public class Utilities {
  private Utilities() {}

  public static final Formatter FORMATTER = new Formatter();

  public static String formatCurrency(double num) {
    // Rounding to two places first fixes the cents before the Formatter sees the value.
    num = round(num, 2);
    return FORMATTER.formatCurrency(num);
  }

  public static String formatNumber(double num, int decimals) {
    num = round(num, decimals);
    return FORMATTER.formatNumber(num, decimals);
  }

  /**
   * Round a number to a certain number of decimals
   *
   * @param num     Number to be rounded
   * @param decimals    Decimal places
   */
  public static double round(double num, int decimals) {
    // Rounds half away from zero. The sign is removed, 0.5 is added and the fraction is truncated,
    // then the sign is restored. Example: -1.25 to 1 place gives 12.5 + 0.5 = 13, so -1.3. A
    // decimals value of 0 or less leaves the multiplier at 1.
    long multiplier = 1;
    boolean negative = false;
    if (num < 0) {
      negative = true;
      num = num * -1;
    }
    for (int i = 0; i < decimals; i++) {
      multiplier *= 10;
    }
    num = (long)(num * multiplier + 0.5);
    if (negative) {
      return -1.0 * num / multiplier;
    } else {
      return (double)num / multiplier;
    }
  }

  public static int roundToInt(double num) {
    // Casting truncates toward zero, so the offset follows the sign: 2.5 gives 3 and -2.5 gives
    // -3.
    if (num < 0) {
      return (int)(num - 0.5);
    } else {
      return (int)(num + 0.5);
    }
  }

  public static double parseDouble(String txt) {
    // Null or empty text reads as zero; other text that is not a number throws
    // NumberFormatException.
    if (txt == null || txt.length() == 0) return 0.0;
    return Double.parseDouble(txt);
  }

  public static float parseFloat(String txt) {
    if (txt == null || txt.length() == 0) return 0.0f;
    return Float.parseFloat(txt);
  }

  public static String blankNullString(String txt) {
    if (txt == null) return "";
    return txt;
  }

  public static String timestampNoSeconds(Calendar cal) {
    StringBuffer buf = new StringBuffer();
    // Calendar.MONTH counts from 0, hence the +1. The result is laid out as yyyyMMddHHmm with no
    // separators.
    buf.append(cal.get(Calendar.YEAR)).append(zeroFill(cal.get(Calendar.MONTH) + 1, 2))
        .append(zeroFill(cal.get(Calendar.DAY_OF_MONTH),2))
        .append(zeroFill(cal.get(Calendar.HOUR_OF_DAY),2))
        .append(zeroFill(cal.get(Calendar.MINUTE), 2));
    return buf.toString();
  }

  /**
   * Export format.
   */
  public static String exportTimeNS(Calendar cal) {
    StringBuffer buf = new StringBuffer();
    buf.append(cal.get(Calendar.YEAR)).append('/').append(zeroFill(cal.get(Calendar.MONTH) + 1, 2)).append('/')
        .append(zeroFill(cal.get(Calendar.DAY_OF_MONTH),2)).append(' ')
        .append(zeroFill(cal.get(Calendar.HOUR_OF_DAY),2))
        .append(':')
        .append(zeroFill(cal.get(Calendar.MINUTE), 2));
    return buf.toString();
  }

  /**
   * Format for "Zulu" UTC time
   */
  public static String timestampGPX(Calendar cal) {
    // Laid out as yyyy-MM-ddTHH:mm:ssZ from the Calendar's fields as they stand; no zone
    // conversion happens here, so the Calendar must already be in UTC for the Z to hold.
    return new StringBuffer().append(cal.get(Calendar.YEAR)).append('-')
        .append(zeroFill(cal.get(Calendar.MONTH) + 1, 2))
        .append('-')
        .append(zeroFill(cal.get(Calendar.DAY_OF_MONTH),2))
        .append('T')
        .append(zeroFill(cal.get(Calendar.HOUR_OF_DAY),2))
        .append(':')
        .append(zeroFill(cal.get(Calendar.MINUTE), 2))
        .append(':')
        .append(zeroFill(cal.get(Calendar.SECOND),2))
        .append('Z')
        .toString();
  }

  /**
   * Format for timestamp (local time)
   */
  public static String timestamp(Calendar cal) {
    // Same layout as timestampGPX without the trailing Z.
    return new StringBuffer().append(cal.get(Calendar.YEAR)).append('-')
        .append(zeroFill(cal.get(Calendar.MONTH) + 1, 2))
        .append('-')
        .append(zeroFill(cal.get(Calendar.DAY_OF_MONTH),2))
        .append('T')
        .append(zeroFill(cal.get(Calendar.HOUR_OF_DAY),2))
        .append(':')
        .append(zeroFill(cal.get(Calendar.MINUTE), 2))
        .append(':')
        .append(zeroFill(cal.get(Calendar.SECOND),2))
        .toString();
  }

  public static String zeroFill (long number, int length) {
    String snumber = String.valueOf (number);
    // Numbers already as long as length come back unchanged; shorter ones get leading zeros from
    // the constant string, so zeroFill(7, 2) gives 07 and zeroFill(123, 2) gives 123.
    if (snumber.length () >= length) return snumber;

    return new StringBuffer ().append (
        "000000000000000000000".substring (
            0, length - snumber.length ()
        )
    ).append (snumber).toString ();
  }

  public static EncodedImage readImage(String name) {
    EncodedImage img = null;
    try {
      // Read image from resource file, to its end.
      byte[] data = new byte[2430];
      // The resource is looked up relative to the named application class and read in chunks,
      // which are appended until read returns 0 or less.
      InputStream input = Class.forName("com.dradavex.bbpersvehtracker.BbPersonalVehicleTracker").getResourceAsStream(name);
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      int len;
      while ((len = input.read(data)) > 0) bytes.write(data, 0, len);
      input.close();
      img = EncodedImage.createEncodedImage(bytes.toByteArray(), 0, bytes.size());
    }
    catch (ClassNotFoundException e) {
      System.out.println("Class not found");
    }
    catch (IOException ioe) {
    }
    catch(IllegalArgumentException iae) {
      System.out.println("Image format not recognized.");
    }
    // Any caught exception leaves img null, so callers get null instead of an exception.
    return img;
  }

  public static byte[] readImageData(String name) {
    byte[] data = new byte[2048];
    try {
      InputStream input = Class.forName("com.dradavex.bbpersvehtracker.BbPersonalVehicleTracker").getResourceAsStream(name);
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      int len;
      while ((len = input.read(data)) > 0) bytes.write(data, 0, len);
      input.close();
      data = bytes.toByteArray();
    }
    catch (ClassNotFoundException e) {
      System.out.println("Class not found");
    }
    catch (IOException ioe) {
    }
    catch(IllegalArgumentException iae) {
      System.out.println("Image format not recognized.");
    }
    return data;
  }

  public static String getNumber(String data, int startPosition) {
    StringBuffer buffer = new StringBuffer();
    int l = data.length();
    char ch;
    // Copies digits, '-' and '.' from startPosition up to the first other character, in any order,
    // so the result is not checked as a number. Example: getNumber("ab12.5km", 2) gives 12.5; a
    // start at or past the end gives an empty string.
    for (int i = startPosition; i < l; i++) {
      ch = data.charAt(i);
      if (Character.isDigit(ch)) {
        buffer.append(ch);
      } else if (ch == '-' || ch == '.') {
        buffer.append(ch);
      } else {
        break;
      }
    }
    return buffer.toString();
  }
}

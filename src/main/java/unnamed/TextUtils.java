/*
 * Stateless text and layout helpers: measuring with a Font to cut or wrap strings to a pixel
 * width, splitting and inspecting strings, escaping markup, and ordering dialog arrays by
 * priority. Only containsSymbol reads shared data, a constant list of ASCII and full-width
 * symbols.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public class TextUtils
{
  private static String[] symbolChars = { "*", "#", "(", ")", "+", "-", "×", "＃", "（", "）", "＋", "－", "＊", "＃", "（", "）", "＋", "－", "?", "？", "？", "？", ".", "．", "@", "＠", "@", "＠" };

  public static String truncateText(Font font, String text, int maxWidth)
  {
    String result = "";
    char[] chars = text.toCharArray();
    int width = 0;
    int dotWidth = font.stringWidth("...");
    try {
      StringBuffer tempBuffer = new StringBuffer();
      for (int i = 0; i < chars.length; i++) {
        tempBuffer.append(chars[i]);
        width += font.charWidth(chars[i]);
        // Stops once the width so far reaches maxWidth minus the ellipsis and the current
        // character, unless at the last character. Example: 10-pixel characters, a 12-pixel
        // ellipsis and maxWidth 50 give a threshold of 28, so "abcdef" becomes "abc...".
        if (i < chars.length - 1 && width >= maxWidth - dotWidth - font.charWidth(chars[i])) {
          tempBuffer.append("...");
          break;
        }
      }
      result = tempBuffer.toString();
      return result;
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  public static Vector splitString(String text, char separator)
  {
    Vector resultList = new Vector(1);
    char[] charArray = text.toCharArray();
    StringBuffer segment = new StringBuffer();
    for (int i = 0; i < charArray.length; i++) {
      char currentChar = charArray[i];
      // Empty segments are dropped, so "a,,b," split on ',' gives a and b, and an empty string
      // gives an empty Vector.
      if (currentChar == separator) {
        if (segment.length() > 0) {
          resultList.addElement(segment.toString());
          segment = new StringBuffer();
        }
      }
      else segment.append(currentChar);
    }
    if (segment.length() > 0) {
      resultList.addElement(segment.toString());
      segment = new StringBuffer();
    }
    return resultList;
  }

  public static Vector wrapText(Font font, String text, int maxWidth)
  {
    if (text == null)
      return null;
    Vector wrappedLines = new Vector();
    char[] charArray = text.toCharArray();
    int lineWidth = 0;
    StringBuffer tempBuffer = new StringBuffer();
    for (int i = 0; i < charArray.length; i++) {
      lineWidth += font.charWidth(charArray[i]);
      // A new line starts on overflow or at '\n' or '|'. The separator itself is dropped, while an
      // overflowing character begins the next line. Example: maxWidth 20 and 8-pixel characters
      // turn "abc" into "ab" and "c".
      if ((lineWidth > maxWidth) || (charArray[i] == '\n') || (charArray[i] == '|')) {
        wrappedLines.addElement(tempBuffer.toString());
        tempBuffer = new StringBuffer();
        lineWidth = font.charWidth(charArray[i]);
        if ((charArray[i] == '\n') || (charArray[i] == '|')) {
          lineWidth = 0;
          continue;
        }

        tempBuffer.append(charArray[i]);
      }
      else {
        tempBuffer.append(charArray[i]);
      }
    }
    if (tempBuffer.length() > 0) {
      wrappedLines.addElement(tempBuffer.toString());
    }
    return wrappedLines;
  }

  public static int countSpaces(String text) {
    // Ideographic spaces become ASCII first, so trim removes them at the ends too and only inner
    // spaces count, e.g. " a b c " gives 2.
    text = text.replace('\u3000', ' ');
    text = text.trim();
    int spaceCount = 0;
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
      case ' ':
        spaceCount++;
        break;
      case '\u3000':
        spaceCount++;
      }
    }
    return spaceCount;
  }

  public static boolean containsSymbol(String input)
  {
    try
    {
      // Any listed symbol found returns true; an exception such as from a null input yields false.
      for (int i = 0; i < symbolChars.length; i++) {
        if (input.indexOf(symbolChars[i]) == -1) continue; return true;
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Wraps the characters to maxWidth in Config.font.
   */
  public static Vector wrapText(char[] text, int maxWidth)
  {
    return wrapText(Config.font, new String(text), maxWidth);
  }

  /**
   * Orders the dialogs by priority, highest first; equal priorities keep their order.
   */
  public static void sortDescending(PopupDialog[] dialogs)
  {
    for (int i = 1; i < dialogs.length; i++) {
      PopupDialog d = dialogs[i];
      int j = i - 1;
      while ((j >= 0) && (dialogs[j].priority < d.priority)) {
        dialogs[j + 1] = dialogs[j];
        j--;
      }
      dialogs[j + 1] = d;
    }
  }

  public static String escapeXml(String s)
  {
    // Each of the five XML special characters becomes its entity, e.g. a<b&c becomes a&lt;b&amp;c.
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c)
      {
      case '<':
        sb.append("&lt;");
        break;
      case '>':
        sb.append("&gt;");
        break;
      case '"':
        sb.append("&quot;");
        break;
      case '\'':
        sb.append("&apos;");
        break;
      case '&':
        sb.append("&amp;");
        break;
      default:
        sb.append(c);
      }
    }
    return sb.toString();
  }
}

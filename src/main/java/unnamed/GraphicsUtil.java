/*
 * Static drawing and text helpers for MIDP Graphics. They measure text width and wrap lines by
 * adding up per-character font widths, draw strings, images and lines (TOP|LEFT anchor when none
 * is given), fill gradients, triangles and scroll bars, format a timestamp, classify a first
 * character, read a stream and detect the platform. The methods share no state. The font-less
 * overloads read Config.defaultFont when they are called, so it must be set before they run.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GraphicsUtil {

	/**
	 * Adds up Font.charWidth for each char, so an empty array gives 0.
	 */
	public static int measureWidth(char[] text,Font f){
			int width = 0;
			for (int i = 0; i < text.length; i++) {
			    width += f.charWidth(text[i]);
			    
			}
			return width;		
	}
	/**
	 * 计算文字的宽度
	 */
	public static int measureWidth(String text,javax.microedition.lcdui.Font f){
			return measureWidth(text.toCharArray(), f);
	}
	
	
	/**
	 * 计算文字的宽度
	 */
	public static int measureWidth(char[] text){
			// Uses Config.defaultFont; the String overload below converts to a char array and
			// takes this same path.
			return measureWidth(text,Config.defaultFont);
	} 
	
 	
	/**
	 * 计算文字的宽度
	 */
	public static int measureWidth(String text){
 			return measureWidth(text, Config.defaultFont);
	}	
	
 
	/**字符绘制*/
	public static void drawChar(Graphics g,char c,int x,int y){
		// Anchored TOP|LEFT, so x, y is the character's top-left corner rather than its baseline.
		g.drawChar(c, x,y,Graphics.TOP|Graphics.LEFT);
	}
	/**
	 * 字符整体绘制
	 */
	public static void drawString(Graphics g, String text, int x, int y,int anchor) {
	   g.drawString(text, x, y , anchor);
	}
	/**
	 * 字符整体绘制
	 */
	public static void drawString(Graphics g, String text, int x, int y) {
		g.drawString(text, x, y , Graphics.TOP|Graphics.LEFT);
	}
	/***
	 * 按指定宽度分割字符
	 */
	public static Vector wrapText(Font f, String text, int width) {
		// Null text yields null rather than an empty Vector, so callers must check for it; an
		// empty string yields an empty Vector.
		if (text == null) {
			return null;
		}
		Vector lines = new Vector();
		char[] array = text.toCharArray();
		StringBuffer line = new StringBuffer();
		int lineWidth = 0;
		for (int i = 0; i < array.length; i++) {

			// The width is added before the test, so the char that overflows opens the next line.
			// With width 10 and 4 px chars, "abc" gives a=4, b=8, c=12 > 10, so "ab" is stored and
			// c starts the new line at width 4.
			lineWidth += f.charWidth(array[i]);

			// A newline closes the current line even when it is empty, so "a\n\nb" wraps to "a",
			// "", "b".
			if (lineWidth <= width && array[i] != '\n') { // 判断是否超过行列宽
				line.append(array[i]);

			} else { // 如果超过则将当前项目添加到项目列表中 新起一行
				lines.addElement(line.toString());
				line = new StringBuffer();
				// A newline is not kept, so its width is not counted on the next line.
				lineWidth = array[i] == '\n' ? 0 : f.charWidth(array[i]);
				if (array[i] != '\n')
					line.append(array[i]);
			}

		}
		// Flushes the last partial line; text ending in a newline adds no trailing empty line.
		if (line.length() > 0) {
			lines.addElement(line.toString());
		}
		return lines;
	}
	/**
	 * 取得当前时间
	 */
	public static String currentTimestamp() {
		Calendar c = Calendar.getInstance();
		// Shifts the current time by a fixed 28,800,000 ms (8 hours) before any calendar field is
		// read.
		c.setTime(new Date(System.currentTimeMillis() + 28800000L));
		// The year is written relative to 2000. Every field is zero-padded to two digits, giving
		// twelve digits in year, month, day, hour, minute, second order.
		int year = c.get(Calendar.YEAR) - 2000;
		// Calendar.MONTH counts from 0, hence the +1 below; a month index of 2 is written as "03".
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		int second = c.get(Calendar.SECOND);
		StringBuffer b = new StringBuffer();
		if (year < 10)
			b.append('0');
		b.append(year);
		if (month + 1 < 10)
			b.append('0');
		b.append(month + 1);
		if (day < 10)
			b.append('0');
		b.append(day);
		if (hour < 10)
			b.append('0');
		b.append(hour);
		if (minute < 10)
			b.append('0');
		b.append(minute);
		if (second < 10)
			b.append('0');
		b.append(second);
		return b.toString();
	}

	public static void logMessage(String msg) {
		System.out.println(msg);
	}

	/**
	 * A track of the given length at x, y with a 2 pixel wide thumb at position pos of max.
	 */
	public static void drawScrollBar(Graphics g, int x, int y, int width, int length, int pos, int max) {
		g.setColor(0xd3e4f2);
		g.fillRect(x, y, width, length);
		// The thumb is a quarter of the track, and its offset scales pos over max. With length 80,
		// pos 5 and max 10, the thumb is 20 long at offset 30; pos 10 puts it flush at 60. A max
		// of 0 or less pins it at the top.
		int thumb = length / 4;
		int top = max <= 0 ? 0 : (length - thumb) * pos / max;
		g.setColor(0x3787cd);
		g.fillRect(x, y + top, width, thumb);
	}


	/**
	 * Looks only at the first char. Returns -2 for null or empty text, 0 for a-z, 1 for the listed
	 * CJK ranges, -3 for A-Z and -1 for anything else.
	 */
	public static int charClass(String text) {
		if (text == null || text.length() == 0)
			return -2;

		int type;

        
		if (text.charAt(0) <= 'z' && text.charAt(0) >= 'a') {
			type = 0;// 小写
		} else if ((text.charAt(0) >= 0x3400 && text.charAt(0) <= 0x4DB5)

		|| (text.charAt(0) >= 0x4e00 && text.charAt(0) <= 0x9fa5)

		|| (text.charAt(0) >= 0x9fa6 && text.charAt(0) <= 0x9fbb)

		|| (text.charAt(0) >= 0xf900 && text.charAt(0) <= 0xfa2d)

		|| (text.charAt(0) >= 0xfa30 && text.charAt(0) <= 0xfa6a)

		|| (text.charAt(0) >= 0xfa70 && text.charAt(0) <= 0xfad9)

		) {
			type = 1; // CJK
		} else {
			if (text.charAt(0) <= 'Z' && text.charAt(0) >= 'A') {
				type = -3; // 大写
			} else {
				type = -1;
			}
		}

		return type;
	}

 	
	/**
	 * 读取文件内容
	 */
	public static byte[] readAllBytes(InputStream is) throws IOException {
		// Returns null for a null stream. Otherwise it copies one byte at a time until read
		// returns -1; the input stream is not closed here.
		if (is == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(baos);
		int b = 0;
		while ((b = is.read()) != -1) {
			out.writeByte((b & 0xff));

		}
		byte[] bytes = baos.toByteArray();
		baos.close();
		out.close();
		return bytes;
	}

	/**
	 * 获取当前平台
	 * 
	 * @param isFull
	 */
	public static String detectPlatform(boolean isFull) {
		// Lowercases the microedition.platform property and returns it whole when isFull is true.
		// Otherwise it maps known substrings, or the exact values "j2me" and
		// "sunmicrosystems_wtk", to short tags.
		String info = System.getProperty("microedition.platform");
		if (info != null) {
			info = info.toLowerCase();
			if (isFull) { // 如果返回原始值
				return info;
			} else if (info.indexOf("nokia") != -1) {
				return "NOKIA";
			} else if (info.indexOf("sonyericsson") != -1) {
				return "SE";
			} else if (info.indexOf("panasonic") != -1) {
				return "PANA";
			} else if (info.toLowerCase().equals("j2me")
					|| info.indexOf("motorola") != -1) {
				return "MOTO";
			} else if (info.toLowerCase().equals("sunmicrosystems_wtk")) {
				return "WTK";
			}
		}

		// Reached when the property is null, or when isFull is false and no tag matched. It probes
		// vendor classes with Class.forName: "SAM" for the first Samsung class that loads, then
		// "MOTO" for the first Motorola class, and "NA" when none loads.
		try {
			Class.forName("com.samsung.util.Vibration");
			return "SAM";
		} catch (java.lang.ClassNotFoundException e) {
			try {
				Class.forName("com.samsung.util.AudioClip");
				return "SAM";
			} catch (java.lang.ClassNotFoundException e1) {
				try {
					Class.forName("com.samsung.util.LCDLight");
					return "SAM";
				} catch (java.lang.ClassNotFoundException e2) {
					try {
						Class.forName("com.samsung.util.SM");
						return "SAM";
					} catch (java.lang.ClassNotFoundException e3) {
						try {
							Class.forName("com.samsung.util.SMS");
							return "SAM";
						} catch (java.lang.ClassNotFoundException e4) {
							e4.printStackTrace();
							try {
								Class.forName("com.motorola.multimedia.Vibrator");
								return "MOTO";
							} catch (java.lang.ClassNotFoundException e5) {
								try {
									Class
											.forName("com.motorola.graphics.j3d.Effect3D");
									return "MOTO";
								} catch (java.lang.ClassNotFoundException e6) {
									try {
										Class.forName("com.motorola.multimedia.Lighting");
										return "MOTO";
									} catch (java.lang.ClassNotFoundException e7) {
										try {
											Class.forName("com.motorola.multimedia.FunLight");
											return "MOTO";
										} catch (java.lang.ClassNotFoundException e8) {
											try {
												Class.forName("com.motorola.phonebook.PhoneBookRecord");
												return "MOTO";
											} catch (java.lang.ClassNotFoundException e9) {
												try {
													Class.forName("com.motorola.Dialer");
													return "MOTO";
												} catch (java.lang.ClassNotFoundException e10) {
													try {
														Class.forName("com.motorola.phone.Dialer");
														return "MOTO";
													} catch (java.lang.ClassNotFoundException e11) {
														try {
															Class
																	.forName("com.motorola.graphics.j3d.Light");
															return "MOTO";
														} catch (java.lang.ClassNotFoundException e12) {
															try {
																Class
																		.forName("com.motorola.lwt.ComponentScreen");
																return "MOTO";
															} catch (java.lang.ClassNotFoundException e13) {
																try {
																	Class
																			.forName("com.motorola.game.GameScreen");
																	return "MOTO";
																} catch (java.lang.ClassNotFoundException e14) {
																	try {
																		Class
																				.forName("com.motorola.io.ConnectorEvent");
																		return "MOTO";
																	} catch (java.lang.ClassNotFoundException e15) {
																		try {
																			Class
																					.forName("com.motorola.extensions.ScalableJPGImage");
																			return "MOTO";
																		} catch (java.lang.ClassNotFoundException e16) {
																			e16
																					.printStackTrace();
																			return "NA";
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	static public void fillGradientV(Graphics g, int x, int y, int width,
			int height, int startColor, int endColor) {
		for (int i = 0; i < height; i++) {
			// Each row i interpolates every channel as start + (end - start) * i / height. Row 0
			// is startColor, and the last row stops one step short of endColor. Height 2 with a
			// channel going from 0 to 200 paints 0 then 100; a height of 0 or less draws nothing.
			g.setColor(
					((startColor >>> 16) & 0xFF)
							+ (((endColor >>> 16) & 0xFF) - ((startColor >>> 16) & 0xFF))
							* i / height,
					((startColor >>> 8) & 0xFF)
							+ (((endColor >>> 8) & 0xFF) - ((startColor >>> 8) & 0xFF))
							* i / height,
					((startColor >>> 0) & 0xFF)
							+ (((endColor >>> 0) & 0xFF) - ((startColor >>> 0) & 0xFF))
							* i / height);
			g.fillRect(x, y + i, width, 1);
		}
	}

	static public void fillGradientH(Graphics g, int x, int y, int width,
			int height, int startColor, int endColor) {
		for (int i = 0; i < width; i++) {
			// Same per-channel interpolation as fillGradientV, done per column across width, so
			// the last column also falls one step short of endColor.
			g.setColor(
					((startColor >>> 16) & 0xFF)
							+ (((endColor >>> 16) & 0xFF) - ((startColor >>> 16) & 0xFF))
							* i / width,
					((startColor >>> 8) & 0xFF)
							+ (((endColor >>> 8) & 0xFF) - ((startColor >>> 8) & 0xFF))
							* i / width,
					((startColor >>> 0) & 0xFF)
							+ (((endColor >>> 0) & 0xFF) - ((startColor >>> 0) & 0xFF))
							* i / width);
			g.fillRect(x + i, y, 1, height);
		}
	}

	// dir: 0 向上, 1 向右, 2 向左, 3 向下
	static public void fillTriangle(Graphics g, int x, int y, int width,
			int height, int color, int dir) {
		// The color is set even when dir is outside 0 to 3, and in that case no triangle is drawn.
		g.setColor(color);
		if (dir == 2) {
			// The apex sits at the left middle; the base is the right edge of the box.
			g.fillTriangle(x, y + (height / 2), x + width, y, x + width, y
					+ height);

		} else if (dir == 1) {
			g.fillTriangle(x, y, x, y + height, x + width, y + (height / 2));

		} else if (dir == 0) {
			g.fillTriangle(x, y + height, x + (width / 2), y, x + width, y
					+ height);
		} else if (dir == 3) {
			g.fillTriangle(x, y, x + width, y, x + (width / 2), y + height);
		}
	}
	
	public static void drawImage(Graphics g,Image img,int startX,int startY,int anchor){
			g.drawImage(img, startX, startY,anchor);
	}
	
	public static void drawLine(Graphics g,int x1,int y1,int x2,int y2){
		g.drawLine(x1, y1, x2, y2);
	}
}

/*
 * Provides static numeric helpers: truncation and half-up rounding to whole numbers or to a set
 * count of decimal places, conversions between float, double and String, and a digit-by-digit
 * string parser that falls back to a caller's default. The rounding methods work through
 * BigDecimal, so they act on the decimal text of the input rather than on its binary value. The
 * float overloads build that text with String.valueOf, so 1.1f is treated as 1.1 and not as its
 * widened double. The one-argument parse overloads delegate to the two-argument ones with a
 * default of 0.
 */
package com.evrorel.util;

import java.math.BigDecimal;

/**
 * 数值处理工具
 */
public class NumUtil {

    /**
     * 无效的double值
     */
    public static final double InvalidDouble = BigDecimal.valueOf(0.111111111111111d).doubleValue();

    /**
     * 无效的float值
     */
    public static final float InvalidFloat = BigDecimal.valueOf(0.1111111f).floatValue();

    /**
     * Combines horizontal and vertical accuracy as the length of their vector sum.
     */
    public static double caculateAccuracy(double hAccuracy, double vAccuracy) {
        // Gives the length of the vector sum, e.g. horizontal 3 and vertical 4 give sqrt(9 + 16) =
        // 5.
        return Math.sqrt(Math.pow(hAccuracy, 2) + Math.pow(vAccuracy, 2)); // 计算精度
    }

    /**
     * 获取小数的整数部分
     *
     * @param value 小数
     */
    public static int decimalRoundDownToInt(double value) {
        // The cast truncates toward zero, so -2.7 gives -2 rather than -3. NaN gives 0, and values
        // beyond the int range clamp to Integer.MIN_VALUE or Integer.MAX_VALUE.
        return (int) value;
    }

    /**
     * 获取小数的整数部分
     *
     * @param value 小数
     */
    public static int decimalRoundDownToInt(float value) {
        // Truncates toward zero like the double overload: 2.9f gives 2 and -2.9f gives -2.
        return (int) value;
    }

    /**
     * 把小数四舍五入获取到整数
     *
     * @param value 小数
     */
    public static int decimalRoundHalfUpToInt(double value) {
        // BigDecimal.valueOf goes through Double.toString, so 2.5 is taken as exactly 2.5 and
        // rounds to 3. Half-up moves away from zero, so -2.5 gives -3. NaN or an infinite input
        // makes valueOf throw NumberFormatException.
        BigDecimal bd = BigDecimal.valueOf(value);
        bd = bd.setScale(0, BigDecimal.ROUND_HALF_UP);
        // The rounded value must fit in an int, because intValue keeps only the low-order 32 bits
        // of a larger value.
        return bd.intValue();
    }

    /**
     * 把小数四舍五入获取到整数
     *
     * @param value 小数
     */
    public static int decimalRoundHalfUpToInt(float value) {
        // Concatenating with an empty string yields the float's shortest decimal text. NaN or
        // infinity gives text BigDecimal cannot parse, which throws NumberFormatException.
        BigDecimal bd = new BigDecimal(value + "");
        bd = bd.setScale(0, BigDecimal.ROUND_HALF_UP);
        return bd.intValue();
    }

    /**
     * double 转 float
     */
    public static float doubleToFloat(double d) {
        // Narrowing rounds to the nearest float: 1.0000000001 becomes 1.0f, and magnitudes beyond
        // Float.MAX_VALUE become infinity.
        return (float) d;
    }

    /**
     * float 转 double
     */
    public static double floatToDouble(float f) {
        // Going through the float's decimal text keeps 0.1f as 0.1, where a plain widening cast
        // would give 0.10000000149011612.
        return Double.parseDouble(String.valueOf(f));
    }

    /**
     * String 转 double
     */
    public static double doubleValueOfString(String s) {
        // Text that cannot be parsed yields 0, so a stored 0 and a parse failure look the same to
        // the caller.
        return doubleValueOfString(s, 0);
    }

    /**
     * String 转 float
     */
    public static float floatValueOfString(String s) {
        return floatValueOfString(s, 0);
    }

    /**
     * Char 转 integer
     */
    public static int getNumFromChar(char c) {
        // Only the ASCII digits pass. Other Unicode digits, which Character.isDigit would accept,
        // throw here.
        if (c < '0' || c > '9') {
            throw new NumberFormatException("Invalid char : " + c);
        }
        // With the range already checked, only '0' reaches the final 0, so the result always
        // equals c - '0'.
        return c == '1' ? 1 : c == '2' ? 2 : c == '3' ? 3 : c == '4' ? 4 : c == '5' ? 5
                : c == '6' ? 6 : c == '7' ? 7 : c == '8' ? 8 : c == '9' ? 9 : 0;
    }

    /**
     * 小数去尾
     *
     * @param value 小数
     * @param scale 保留小数位数
     */
    public static double roundDown(double value, int scale) {
        // Truncates toward zero at the given scale: 1.239 at scale 2 gives 1.23, and -1.239 gives
        // -1.23. A negative scale cuts left of the point, e.g. 1234.5 at scale -2 gives 1200.
        BigDecimal bd = BigDecimal.valueOf(value);
        bd = bd.setScale(scale, BigDecimal.ROUND_DOWN);
        return bd.doubleValue();
    }

    /**
     * float去尾
     *
     * @param value 小数
     * @param scale 保留小数位数
     */
    public static float roundDown(float value, int scale) {
        // Built from the float's text, so 1.1f is cut as 1.1 and not as 1.100000023841858.
        BigDecimal bd = new BigDecimal(String.valueOf(value));
        bd = bd.setScale(scale, BigDecimal.ROUND_DOWN);
        return bd.floatValue();
    }

    /**
     * 小数四舍五入
     *
     * @param value 小数
     * @param scale 保留小数位数
     */
    public static double roundHalfUp(double value, int scale) {
        // Rounds the decimal text of the double: 1.005 becomes "1.005" and gives 1.01 at scale 2,
        // whereas rounding its exact binary value would give 1.00.
        BigDecimal bd = BigDecimal.valueOf(value);
        bd = bd.setScale(scale, BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue();
    }

    /**
     * float 四舍五入
     *
     * @param value 小数
     * @param scale 保留小数位数
     */
    public static float roundHalfUp(float value, int scale) {
        // String.valueOf(2.675f) is "2.675", which rounds to 2.68 at scale 2 before floatValue
        // converts it back.
        BigDecimal bd = new BigDecimal(String.valueOf(value));
        bd = bd.setScale(scale, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }

    /**
     * double String可以是科学表示法
     *
     * @param s             字符串
     * @param defaultValule 如果解析不了,返回的默认值
     */
    public static double doubleValueOfString(String s, double defaultValule) {
        // Any exception, such as a malformed exponent form reaching Double.valueOf, is printed and
        // turns into the default.
        try {
            // Null or empty text falls through to the default at the end.
            if (s != null && s.length() > 0) {
                boolean negative = false;
                if (s.charAt(0) == '-') {
                    negative = true;
                    // A lone minus sign has no digits, so it yields the default.
                    if (s.length() == 1) {
                        return defaultValule;
                    }
                }
                int point = -1;
                // Any 'e' or 'E' sends the whole original text, sign included, to Double.valueOf,
                // so "-1e3" gives -1000.0.
                if (s.toLowerCase().lastIndexOf("e") >= 0) {
                    return Double.valueOf(s);// 科学计数法
                } else {
                    // The sign is removed here and reapplied after summing, so a second '-' counts
                    // as a non-digit and yields the default.
                    s = s.substring(negative ? 1 : 0);
                    // Only the first '.' is treated as the point; a later one fails the digit
                    // check, so "1.2.3" yields the default.
                    point = s.indexOf(".");

                    int num = 0;
                    if (point >= 0) {
                        // For "12.34", point is 2 and length is 5, so num = 5 - 2 - 1 = 2
                        // fractional digits.
                        num = s.length() - point - 1;// 小数位数
                    }

                    // The digits are summed as one integer with the point left out; dividing by
                    // 10^num at the end puts the point back.
                    long value = 0;

                    int length = s.length();
                    for (int i = 0; i < length; i++) {
                        char mychar = s.charAt(i);
                        if (i == point) {
                            continue;
                        }
                        if (mychar < '0' || mychar > '9') {
                            return defaultValule;
                        }
                        int each = getNumFromChar(mychar);

                        double index;
                        // Digits before the point skip one power for the point itself.
                        if (i < point) {
                            // For "12.34", '1' at i 0 gets power 5 - 0 - 1 - 1 = 3 and '2' gets 2,
                            // while '3' gets 1 and '4' gets 0, so value becomes 1234. With no
                            // point, point is -1 and every digit takes the else branch.
                            index = length - i - 1 + (point >= 0 ? -1 : 0);
                        } else {
                            index = length - i - 1;
                        }
                        // The compound assignment adds in double and narrows back to long, so the
                        // result is exact only while the running sum stays within double's 53-bit
                        // integer range.
                        value += each * Math.pow(10, index);
                    }
                    // For "12.34", 1234 / 10^2 = 12.34, negated if a sign was stripped. ".5" gives
                    // 0.5. "5." has num 0 and takes the integer branch.
                    if (num > 0) {// 包含小数位数
                        return (value / Math.pow(10, num)) * (negative ? -1 : 1);
                    } else {
                        // The multiplication is in long, so "-0" gives 0 rather than -0.0.
                        return value * (negative ? -1 : 1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValule;
    }

    /**
     * float String可以是科学表示法
     *
     * @param s             字符串
     * @param defaultValule 如果解析不了,返回的默认值
     */
    public static float floatValueOfString(String s, float defaultValule) {
        // Follows the double parser step by step. Only the exponent path, which uses
        // Float.valueOf, and the final narrowing to float differ.
        try {
            if (s != null && s.length() > 0) {
                boolean negative = false;
                if (s.charAt(0) == '-') {
                    negative = true;
                    if (s.length() == 1) {
                        return defaultValule;
                    }
                }
                int point = -1;
                if (s.toLowerCase().lastIndexOf("e") >= 0) {
                    // Float.valueOf parses at float precision and rounds directly, so "1e-50"
                    // becomes 0.0f.
                    return Float.valueOf(s);// 科学计数法
                } else {
                    s = s.substring(negative ? 1 : 0);
                    point = s.indexOf(".");

                    int num = 0;
                    if (point >= 0) {
                        num = s.length() - point - 1;// 小数位数
                    }

                    // Accumulated as in the double variant.
                    long value = 0;

                    int length = s.length();
                    for (int i = 0; i < length; i++) {
                        char mychar = s.charAt(i);
                        if (i == point) {
                            continue;
                        }
                        if (mychar < '0' || mychar > '9') {
                            return defaultValule;
                        }
                        int each = getNumFromChar(mychar);

                        double index;
                        if (i < point) {
                            index = length - i - 1 + (point >= 0 ? -1 : 0);
                        } else {
                            index = length - i - 1;
                        }
                        value += each * Math.pow(10, index);
                    }
                    if (num > 0) {// 包含小数位数
                        // The quotient is computed in double and narrowed once, so "0.1" gives the
                        // nearest float, 0.1f.
                        return (float) ((value / Math.pow(10, num)) * (negative ? -1 : 1));
                    } else {
                        // The long is widened to float, so integers past 2^24 lose low digits,
                        // e.g. "16777217" gives 16777216.
                        return value * (negative ? -1 : 1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValule;
    }
}

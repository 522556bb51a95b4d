package com.wx.util;

public class GenericUtils {

    protected GenericUtils() {

    }


    public static String isoToDefault(String str) {
        return ConvertUtils.convertCharset(str, "ISO8859-1", "UTF-8");
    }

    public static String defaultToIso(String str) {
        return ConvertUtils.convertCharset(str, "UTF-8", "ISO8859-1");
    }

    public static String isoToUnicode(String str) {
        return ConvertUtils.convertCharset(str, "ISO8859-1", "UTF-16");
    }

    public static String replace(String input, String srcFlag, String dstFlag) {
        if (Validators.isNull(input)) {
            return input;
        }

        String output = "";
        int index = -1;

        while (true) {
            index = input.indexOf(srcFlag);

            if (index == -1) {
                break;
            }

            output += input.substring(0, index) + dstFlag;
            input = input.substring(index + srcFlag.length());
        }

        output += input;

        return output;
    }

    public static String numberFill(Object num, int len) {
        String str = ConvertUtils.toString(num);
        int strLen = str.length();

        for (int i = strLen; i < len; i++) {
            str = "0" + str;
        }

        return str;
    }

    public static boolean contains(String[] arr, String index) {
        if (arr == null) {
            return false;
        }

        for (int i = 0; i < arr.length; i++) {
            if (arr[i].equals(index)) {
                return true;
            }
        }

        return false;
    }

    public static boolean contains(int[] arr, int index) {
        if (arr == null) {
            return false;
        }

        for (int i = 0; i < arr.length; i++) {
            if (arr[i] == index) {
                return true;
            }
        }

        return false;
    }

    public static String checkLength(String str, int len) {
        return checkLength(str, null, len, null, null, true);
    }

    public static String checkLength(String str, String defaultStr, int len, String flag, String color, boolean format) {

        String tmp = str;
        String prefix = ">";
        
        if (str == null || str.trim().equals("") || str.trim().equals("&nbsp;")) {
            if (Validators.isNull(defaultStr)) {
                tmp = "&nbsp;";
            } else {
                tmp = defaultStr;
            }
            if (flag != null) {
                tmp = "<" + flag + ">" + tmp + "</" + flag + ">";
            }
            if (color != null) {
                tmp = "<font color='" + color + "'>" + tmp + "</font>";
            }
        } else {
            str = str.trim();
            str = replaceCRLF(str);

            int x = str.length(), y = 0;
            boolean b = false;

            // 按显示宽度截断：单字节字符计1，其他字符计2
            for (int i = 0; i < x; i++) {
                if (str.charAt(i) >= '\u0000' && str.charAt(i) <= '\u00FF') {
                    y = y + 1;
                } else {
                    y = y + 2;
                }

                if (y < len) {
                    continue;
                }

                b = true;

                if (y == len) {
                    tmp = str.substring(0, i + 1);
                } else {
                    tmp = str.substring(0, i);
                }

                break;
            }

            int length = tmp.length();

            if (format) {
                tmp = ConvertUtils.toHtmlFormat(tmp);
            }

            if (b && x != length) {
                prefix = " onMouseover=\"showtip('" + ConvertUtils.toJsFormat(format ? checkLengthBr(str, 30) : str) + "')\" onMouseout=\"hidetip()\">";
                tmp += "...";
            }

            if (flag != null) {
                tmp = "<" + flag + ">" + tmp + "</" + flag + ">";
            }

            if (color != null) {
                tmp = "<font color='" + color + "'>" + tmp + "</font>";
            }
        }

        return prefix+tmp;
    }

    public static String checkLengthBr(String str, int len) {
        if (str == null || str.trim().equals("") || str.trim().equals("&nbsp;")) {
            return "&nbsp;";
        }

        str = str.trim();
        str = replaceCRLF(str);

        String value = "";
        String last = str;
        int x = str.length();
        int y = 0;
        int z = 0;

        for (int i = 0; i < x; i++) {
            if (str.charAt(i) >= '\u0000' && str.charAt(i) <= '\u00FF') {
                y++;
            } else {
                y += 2;
            }

            if (y >= len) {
                if (y > len) {
                    i--;
                }

                value += ConvertUtils.toHtmlFormat(str.substring(z, i + 1));
                last = str.substring(i + 1);
                z = i + 1;
                y = 0;
            }
        }

        last = value + ConvertUtils.toHtmlFormat(last);

        return last;
    }

    public static String replaceCRLF(String str) {
        str = str.replace('\r', ' ');
        str = str.replace('\n', ' ');

        return str;
    }

    public static void invokeSetter(Object obj, String name, Class type, Object value) throws

        Exception {
        PropertyUtils.setProperty(obj, name, value);
    }

    public static Object invokeGetter(Object obj, String name) throws Exception {
        return PropertyUtils.getProperty(obj, name);
    }

    public static Object invokeGetter(Object obj, String name, Object defaultObj) throws Exception {
        try {
            return PropertyUtils.getProperty(obj, name);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return defaultObj;
    }

    public static String upperFirstChar(String str) {
        return str.substring(0, 1).toUpperCase() + str.substring(1);
    }



}

/*
 * Stateless static checks that return true or false for text input. They cover character-class
 * scans for names and phone strings, regex and range checks for IPs, ports, MAC and mail addresses
 * and ID numbers, weighted length limits, and date validation. Several checks build on others:
 * isNumber backs isMobile, isPort, isIdCard and the range check, isIpAddr backs both the IP-pair
 * and IP-port checks, and isDate gates the string date comparisons. No state is shared, so calls
 * may come in any order. Methods that do not reach isNull or a null comparison before touching
 * their argument throw NullPointerException on null.
 */
package com.wx.util;

import java.sql.Timestamp;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 校验类: 提供常用的校验
 * 
 * 
 */
public class Validators {

    /**
     * Protected and empty: every member is static, so callers use the class directly, while a
     * subclass can still extend it.
     */
    protected Validators() {
    };

    /**
     * 判断字符串是否只由空白字符、数字、'+'、'-' 组成
     * @param text
     *            ： 输入的待验字符串
     * @return
     */
    public static boolean isPhonesConsistByFourKind(String text) {
        // Empty or all-whitespace input returns true, since the trimmed string is empty and the
        // loop never runs; null throws. Example: "+12 34-56" passes, while "12.34" fails on the
        // dot.
        boolean flag = true;

        for (int i = 0; i < text.trim().length(); i++) {
            char ch = text.trim().charAt(i);
            if (!(Character.isWhitespace(ch) || Character.isDigit(ch) || ch == '+'
                    || ch == '-'  )) {
                flag = false;
                break;
            }
        }
        
        return flag;

    }
    /**
     * 判断用户姓名是否只由空白字符、字母、数字或中文等文字组成
     * 
     * @param text：
     *            输入的待验字符串
     * @return
     */
    public static boolean isValidNames(String text) {
        // isLetterOrDigit already admits letters of any script, so Chinese passes here;
        // punctuation such as '.' or '_' fails. Empty or blank input returns true.
        boolean flag = true;

        for (int i = 0; i < text.trim().length(); i++) {
            char ch = text.trim().charAt(i);
            if (!(Character.isWhitespace(ch) || Character.isLetterOrDigit(ch)
            || Character.getType(ch) == Character.OTHER_LETTER)) {
                flag = false;
                break;
            }
        }

        return flag;
    }
    
    /**
     * 检测字符串中 只能是含有字母或中文,不能是数字和其它字符
     * @param text
     * @return
     */
    public static boolean isValidNamesLetterAndChinese(String text) {
        // Letters of any script and whitespace pass and any digit fails, so "ab cd" passes and
        // "ab2" fails. Empty or blank input returns true.
        boolean flag = true;

        for (int i = 0; i < text.trim().length(); i++) {
            char ch = text.trim().charAt(i);
            if ( !Character.isWhitespace(ch) && !Character.isLetter(ch)
                    && Character.getType(ch) != Character.OTHER_LETTER  ) {
                flag = false;
                break;
            }
        }
        return flag;
    }
    
    /**
     * 检测字符串中含有字母和数字,不能是其它中文或其它字符
     * @param text
     * @return
     */
    public static boolean isValidNamesLetterAndNumber(String text) {
        boolean flag = true;

        // Only isLetterOrDigit is tested, so inner whitespace fails here, unlike the sibling
        // checks. Letters of any script pass except Chinese ideographs.
        for (int i = 0; i < text.trim().length(); i++) {
            char ch = text.trim().charAt(i);
            // Example: "abc123" passes, "abc 123" fails on the space, and any ideograph inside
            // this range fails even though it counts as a letter.
            if (!Character.isLetterOrDigit(ch) || (ch >= '\u4E00' && ch <= '\u9FA5')) {
                flag = false;
                break;
            }
        }
        return flag;
    }
    
    /**
     * 检测字符串中含有字母中文下划线和空格,
     * 
     * @param text
     * @return
     */
    public static boolean isValidNamesLetterAndChineseUnderline(String text) {
        // Whitespace, letters of any script and '_' pass; digits and other punctuation fail, so
        // "a_b c" passes and "a_1" fails. Empty or blank input returns true.
        boolean flag = true;
        
        for (int i = 0; i < text.trim().length(); i++) {
            char ch = text.trim().charAt(i);
            if ( !Character.isWhitespace(ch) && !Character.isLetter(ch) && '_'!=ch
                    && Character.getType(ch) != Character.OTHER_LETTER) {
                flag = false;
                break;
            }
        }
        return flag;
    }
    
    /**
     * 检测字符串中含有字母中文下划线和数字,空格
     * @param text
     * @return
     */
    public static boolean isValidNamesLetterAndChineseAndNumbersUnderline(String text) {
        // Same rule as the underscore check above, with digits added, so "a_1 b" passes and "a-1"
        // fails on the hyphen. Empty or blank input returns true.
        boolean flag = true;
        
        for (int i = 0; i < text.trim().length(); i++) {
            char ch = text.trim().charAt(i);
            if ( !Character.isWhitespace(ch) && !Character.isLetterOrDigit(ch) && ('_'!=ch)
                    && Character.getType(ch) != Character.OTHER_LETTER) {
                flag = false;
                break;
            }
        }
        return flag;
    }
    
    /**
     * 校验用户名是否只含字母、数字、下划线、指定语言文字及@&_!和空格
     * @param text  用户名
     * @return
     */
    public static boolean checkValidatorsByName(String text) {
        // Java's \w matches only ASCII letters, digits and '_' by default, so other scripts pass
        // only through the listed ranges; matches() tests the whole string and the class ends in
        // +, so an empty string fails.
        String matche = "^[\\w|" + "\\u4E00-\\u9FA5" // 中文
                + "\\u0600-\\u06FF" // 阿拉伯语
                + "\\u0E00-\\u0E7F" // 泰语
                + "\\u3040-\\u309F" // 日文（平假名）
                + "\\u1100-\\u11FF" // 朝鲜语
                + "\\uAC00-\\uD7A3" // 朝鲜语（音节）
                + "\\u0F00-\\u0FFF" // 藏语
                + "@&_! ]+$";       // 可用字符

        return text.matches(matche);
    }

    /**
     * 判断Object是否为null或""
     * 
     * @param object
     * @return boolean
     */
    public static boolean isNull(Object object) {
        // Type dispatch: null, an empty String[], a blank String, an empty List and an empty Map
        // count as null; any other type, such as an empty Set or an int[], returns false.
        if (object == null) {
            return true;
        }
        if (object instanceof String[]) {
            return isNull((String[]) object);
        }
        if (object instanceof String) {
            // toString() has static type String, so this call binds to the private String overload
            // instead of recursing back into isNull(Object).
            return isNull(object.toString());
        }
        if (object instanceof List) {
            return isNull((List) object);
        }
        if (object instanceof Map) {
            return ((Map) object).isEmpty();
        }

        return false;
    }

    /**
     * 判断String[]是否为空
     * 
     * @param arr
     * @return boolean
     */
    private static boolean isNull(String[] arr) {
        if (arr == null) {
            return true;
        }
        if (arr.length == 0) {
            return true;
        }

        return false;
    }

    /**
     * 判断List是否为空
     * 
     * @param list
     * @return boolean
     */
    private static boolean isNull(List list) {
        if (list == null) {
            return true;
        }
        if (list.size() == 0) {
            return true;
        }

        return false;
    }

    /**
     * 返回String是否空
     * 
     * @param text
     * @return boolean
     */
    private static boolean isNull(String text) {
        // Blank counts as null: "  " trims to "" and returns true.
        if ((text == null) || (text.trim().equals(""))) {
            return true;
        }
        return false;
    }

    /**
     * 判断String是否为纯数字且不为空
     * 
     * @param text
     * @return boolean
     */
    public static boolean isNumber(String text) {
        // Null, empty and blank text are rejected first, so an empty string is never a number.
        if (isNull(text)) {
            return false;
        }

        // The scan uses the untrimmed text and only ASCII '0' to '9', so " 12" fails, as do signs
        // and full-width digits.
        char[] ch = text.toCharArray();
        for (int i = 0; i < ch.length; i++) {
            if (ch[i] < '0' || ch[i] > '9') {
                return false;
            }
        }

        return true;
    }

    /**
     * 判断String是否满足是数字(>=min <=max)
     * 
     * @param text
     * @param min
     * @param max
     * @return
     */
    public static boolean isNumber(String text, int min, int max) {
        // Both bounds are inclusive: with min 1 and max 12, "12" passes and "13" fails. Only
        // unsigned ASCII digit strings reach the conversion.
        if (!isNumber(text)) {
            return false;
        }

        int num = ConvertUtils.toInt(text);
        if (num >= min && num <= max) {
            return true;
        }

        return false;
    }

    /**
     * 判断是否为小数
     * 
     * @param text
     * @return
     */
    public static boolean isDecimal(String text) {
        // Null or blank is rejected before ch[0] is read, so the array indexed below always has at
        // least one element.
        if (isNull(text)) {
            return false;
        }
        char[] ch = text.toCharArray();

        // indexOf and lastIndexOf differ only when there are two or more dots; with no dot both
        // are -1, so plain integers such as "12" pass.
        if (text.indexOf(".") != text.lastIndexOf(".")) {
            return false;// 如果为两个小数点则返回
        }

        // ".5" and "5." fail here; "-1.5" fails in the scan below because signs are not accepted.
        if (ch[0] == '.' || ch[ch.length - 1] == '.') {
            return false;
        }

        for (int i = 0; i < ch.length; i++) {
            if ((ch[i] < '0' || ch[i] > '9') && ch[i] != '.') {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断是否为电话号码
     * 
     * @param text
     * @return
     */
    public static boolean isPhone(String text) {
        // Any mix of ASCII digits and '-' passes regardless of length, and an empty string passes
        // because the loop never runs; null throws.
        char[] ch = text.toCharArray();
        for (int i = 0; i < ch.length; i++) {
            if ((ch[i] < '0' || ch[i] > '9') && ch[i] != '-') {
                return false;
            }
        }

        return true;
    }

    /**
     * 判断是否为手机号码（只要是纯数字即可）
     * 
     * @param text
     * @return
     */
    public static boolean isMobile(String text) {
        // Delegates to isNumber alone, so a non-empty ASCII digit string of any length passes.
        if (!isNumber(text)) {
            return false;
        }

        return true;
    }

    /**
     * 判断是否为身份证号码
     * 
     * @param text
     * @return
     */
    public static boolean isIdCard(String text) {
        // 如果长度既不是15位也不是18位
        // 如果长度为15位,且不是纯数字
        // 如果长度为18位,且不是17位数字跟1位数字或X
        if (text.length() != 15 && text.length() != 18) {
            return false;
        } else if ((text.length() == 15) && !isNumber(text)) {
            return false;
        } else if (text.length() == 18) {
            // Null text throws at length() above. Example: "12345678901234567X" splits into 17
            // digits plus 'X' and passes; with 'Y' as the last character it fails.
            String id = text.substring(0, 17);
            String last = text.substring(17, 18);

            if (!isNumber(id)) {
                return false;
            }

            // isNumber("X") is false, so these equals checks are what let an uppercase or
            // lowercase X through as the final character.
            if (!isNumber(last) && (!(last.equals("X") || last.equals("x")))) {
                return false;
            }
        }

        return true;
    }

    /**
     * 判断是否为IP地址
     * 
     * @param text
     *            String
     * @return boolean
     */
    public static boolean isIpAddr(String text) {
        // 表达式为正在匹配 192.168.1.223这类数值
        String matche = "^\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}$";

        // 如果不符合表达式
        if (!text.matches(matche)) {
            return false;
        }

        // After the regex each part is one to three digits, so the split always yields four parts
        // and none can be negative.
        String[] ipArr = text.split("\\.");
        int ip1 = ConvertUtils.toInt(ipArr[0]);
        int ip2 = ConvertUtils.toInt(ipArr[1]);
        int ip3 = ConvertUtils.toInt(ipArr[2]);
        int ip4 = ConvertUtils.toInt(ipArr[3]);

        // 如果IP越界或以127开头,127.0.0.1这种IP除外
        if ((ip1 > 255 || ip1 < 0 || ip1 == 127 || ip2 > 255 || ip2 < 0
                || ip3 > 255 || ip3 < 0 || ip4 > 255 || ip4 < 0)
                && (ip1 != 127 || ip2 != 0 || ip3 != 0 || ip4 != 1)) {
            return false;
        }

        return true;
    }

    /**
     * 判断以下划线分隔的两个IP, 如 127.0.0.1_127.0.0.1
     * 
     * @param text
     * @return
     */
    public static boolean isIpAddrSec(String text) {
        return isIpAddrSec(text, "_");
    }

    /**
     * 判断以ident分隔的两个IP是否符合标准的IP格式, 如 XX.XX.XX.XX_XX.XX.XX.XX
     * 
     * @param text
     * @param ident 分隔符
     * @return boolean
     */
    public static boolean isIpAddrSec(String text, String ident) {
        // 分隔符前后均为IP, 分隔符前加反斜杠转义
        String matche = "^\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\"
                + ident + "\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}$";
        // The backslash put before ident makes a punctuation separator match literally in the
        // regex; the shape check runs first, so for a separator such as '_' the split then yields
        // exactly the two addresses.
        if (!text.matches(matche)) {
            return false;
        }

        String[] ipArr = text.split(ident);

        String ip1 = ipArr[0];
        // Each half goes through isIpAddr, so the octet bounds and the 127 rule apply to both
        // addresses.
        if (!isIpAddr(ip1)) {
            return false;
        }

        String ip2 = ipArr[1];
        if (!isIpAddr(ip2)) {
            return false;
        }

        return true;
    }

    /**
     * 判断IP加端口的数值 ： 1.1.1.1:12345
     * 
     * @param text
     *            String
     * @return boolean
     */
    public static boolean isIpAddrPort(String text) {
        // 表达式为正在匹配 192.168.1.223:8080这类数值
        String matche = "^\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\:\\d{1,5}$";

        // 如果不符合表达式
        if (!text.matches(matche)) {
            return false;
        }

        String[] ipArr = text.split(":");
        String ip = ipArr[0];
        if (!isIpAddr(ip)) {
            return false;
        }

        if (!isPort(ipArr[1])) {
            return false;
        }

        return true;
    }

    /**
     * 判断是否为MAC地址 格式 : XX-XX-XX-XX-XX-XX
     * 
     * @param text
     *            String
     * @return boolean
     */
    public static boolean isMacAddr(String text) {
        // Exactly six two-digit hex pairs joined by '-', in either letter case, e.g.
        // "0a-1B-2c-3D-4e-5F"; ':' separators fail here and pass in isMacAddrWithPoint.
        String matche = "^([0-9A-Fa-f][0-9A-Fa-f])\\-([0-9A-Fa-f][0-9A-Fa-f])\\-([0-9A-Fa-f][0-9A-Fa-f])\\-([0-9A-Fa-f][0-9A-Fa-f])\\-([0-9A-Fa-f][0-9A-Fa-f])\\-([0-9A-Fa-f][0-9A-Fa-f])$";
        return text.matches(matche);
    }

    /**
     * 判断是否为MAC地址 格式 : XX:XX:XX:XX:XX:XX
     * 
     * @param text
     *            String
     * @return boolean
     */
    public static boolean isMacAddrWithPoint(String text) {
        String matche = "^([0-9A-Fa-f][0-9A-Fa-f])\\:([0-9A-Fa-f][0-9A-Fa-f])\\:([0-9A-Fa-f][0-9A-Fa-f])\\:([0-9A-Fa-f][0-9A-Fa-f])\\:([0-9A-Fa-f][0-9A-Fa-f])\\:([0-9A-Fa-f][0-9A-Fa-f])$";
        return text.matches(matche);
    }

    /**
     * 判断传如的是否端口（1~65534）
     * 
     * @param text
     * @return boolean
     */
    public static boolean isPort(String text) {
        if (!isNumber(text)) {
            return false;
        }

        // The accepted range is 1 to 65534 inclusive, so "0" and "65535" fail; isNumber has
        // already rejected signs and blanks.
        int port = ConvertUtils.toInt(text);
        if (port <= 0 || port >= 65535) {
            return false;
        }

        return true;
    }

    /**
     * 判断是否为邮箱地址
     * 
     * @param text
     *            String
     * @return boolean
     */
    public static boolean isMailAddr(String text) {
        String matche = "^(([0-9a-zA-Z]+([.-][0-9a-zA-Z]+)*))@([a-zA-Z0-9-]+[.])+([a-zA-Z]{2,})$";

        return text.matches(matche);
    }

    /**
     * 判断字符串的长度是否超出（中文长度为英文2倍）
     * 
     * @param text
     *            ： String
     * @param len
     *            ：int
     * @return boolean
     */
    public static boolean isOverLength(String text, int len) {
        // 去除左右两头的空格
        // 单字节字符(0~255)计1, 其它字符计2
        text = text.trim();

        int textLen = text.length();
        int counter = 0;
        // The loop returns as soon as the running weight exceeds len. Example with len 3: "ab中"
        // weighs 1, 2, then 4, so it is over length; "abc" reaches exactly 3 and is not. Null text
        // throws at trim.
        for (int i = 0; i < textLen; i++) {

            if (text.charAt(i) >= 0 && text.charAt(i) <= 255) {
                counter = counter + 1;
            } else {
                counter = counter + 2;
            }

            if (counter > len) {
                return true;
            }
        }

        return false;
       
    }

    /**
     * 判断字符串的长度是否不足（中文长度为英文2倍）
     * @param text
     *            ： String
     * @param len
     *            ：int
     * @return boolean
     */
    public static boolean isLessLength(String text, int len) {
        // 去除左右两头的空格
        text = text.trim();

        // Returns the opposite of isOverLength for the same input: true when the trimmed weight is
        // at most len, so with len 3 "abc" gives true and "ab中" gives false. Empty text always
        // gives true.
        int textLen = text.length();
        int counter = 0;
        for (int i = 0; i < textLen; i++) {

            if (text.charAt(i) >= 0 && text.charAt(i) <= 255) {
                counter = counter + 1;
            } else {
                counter = counter + 2;
            }
            if (counter > len) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断字符是否为数字字符
     * 
     * @param ch
     * @return
     */
    public static boolean charIsNum(char ch) {
        // ASCII only: full-width and other Unicode digits return false.
        if ((ch < '0') || (ch > '9')) {
            return false;
        }

        return true;
    }

    /**
     * 校验日期字符串是否有效
     * 
     * @param text
     *            yyyy-MM-dd HH:mm:ss 类型的字符串
     * @return 是否为有效的日期字符串
     */
    public static boolean checkDate(String text) {
        boolean flag = true;
        Calendar ca = Calendar.getInstance();

        // Null or blank fails before parsing; everything after runs inside the try, so any parse
        // or index error counts as invalid.
        if (isNull(text)) {
            flag = false;
            return flag;
        }

        String strtmp = text.trim();
        String tmp = "";

        try {

            // Every character other than a digit, ':' or a space becomes '-', so "2020/01/05" and
            // "2020.01.05" both become "2020-01-05". replace swaps all occurrences but keeps the
            // length, so the index loop stays in bounds.
            for (int i = 0; i < strtmp.length(); i++) {
                char ch = strtmp.charAt(i);
                if (ch == ':' || charIsNum(ch) || ch == ' ') {
                    // do nothing
                } else {
                    strtmp = strtmp.replace(ch, '-');
                }
            }

            String[] strarr = strtmp.split("-");
            // When a time part is present, only the text before the first space is split as the
            // date; a ':' with no space makes substring(0, -1) throw, and the date fails.
            if (strtmp.indexOf(":") != -1) {
                tmp = strtmp.substring(0, strtmp.indexOf(" "));
                strarr = tmp.split("-");
            }

            if (strarr == null) {
                return false;
            }

            // In non-lenient mode ca.get throws IllegalArgumentException for an impossible date
            // such as 2021-02-30, and the catch turns that into false.
            ca.setLenient(false);

            ca.set(Calendar.YEAR, Integer.parseInt(strarr[0].trim())); // 将yy的值存入Calendar对象的YEAR中，记住月份从0开始!

            ca.set(Calendar.MONTH, Integer.parseInt(strarr[1].trim()) - 1); // 从0月开始，所以要给转换后的值减一

            ca.set(Calendar.DAY_OF_MONTH, Integer.parseInt(strarr[2].trim())); // 将dd的值存入Calendar对象的DAY_OF_MONTH中

            String year = String.valueOf(ca.get(Calendar.YEAR)); // 将对象转化为字符串

            String month = String.valueOf(ca.get(Calendar.MONTH) + 1); // 加1还原为实际月份

            // Too few parts, such as "2020-01", already threw ArrayIndexOutOfBoundsException above
            // and failed through the catch; these are bounds on the raw text of each part.
            if (strarr[0].trim().length() > 4 || strarr[1].trim().length() > 2
                    || Integer.parseInt(strarr[1].trim()) > 12
                    || strarr[2].trim().length() > 2
                    || Integer.parseInt(strarr[2].trim()) > 31) {
                return false;
            }

            // One leading zero is dropped so "01" compares equal to the Calendar's "1". The year
            // is compared as written, so "0999" fails against "999", while "2020-1-5" passes.
            if (strarr[1].trim().startsWith("0")) {
                strarr[1] = strarr[1].trim().substring(1);
            }

            String day = String.valueOf(ca.get(Calendar.DAY_OF_MONTH));

            if (strarr[2].trim().startsWith("0")) {
                strarr[2] = strarr[2].trim().substring(1);
            }

            if ((!strarr[0].trim().equals(year)
                    || !strarr[1].trim().equals(month) || !strarr[2].trim()
                    .equals(day))) {
                return false;
            }

            // 根据时间格式yyyy-mm-dd hh:mm:ss中的时分秒
            if (strtmp.indexOf(":") != -1) {
                // 再加入对时分秒的校验
                tmp = strtmp.substring(strtmp.indexOf(" "));
                // The time text starts at the space, so for "2020-01-05 10:20:30" tmps[0] is " 10"
                // and trim clears the space. All three parts are required, so "2020-01-05 10:20"
                // fails on tmps[2].
                String[] tmps = tmp.split(":");

                // No get follows these sets before clear(), so Calendar validates nothing here.
                // The explicit checks below cap hours at 23 and minutes and seconds at 59, with at
                // most two digits each.
                ca.set(Calendar.HOUR, Integer.parseInt(tmps[0].trim())); // 将小时值存入Calendar对象中
                ca.set(Calendar.MINUTE, Integer.parseInt(tmps[1].trim())); // 将分钟值存入Calendar对象中
                ca.set(Calendar.SECOND, Integer.parseInt(tmps[2].trim())); // 将秒值存入Calendar对象中
                if ((tmps[0].trim().length() > 2 || tmps[1].trim().length() > 2
                        || Integer.parseInt(tmps[0].trim()) > 23
                        || Integer.parseInt(tmps[1].trim()) > 59
                        || tmps[2].trim().length() > 2 || Integer
                        .parseInt(tmps[2].trim()) > 59)) {
                    return false;
                }

            }
            ca.clear();
        } catch (Exception e) {
            ca.clear();
            return false;
        }

        return flag;
    }

    /**
     * 判断是否为有效的时间字符串
     * 
     * @param dateString
     * @param pattern
     * @return
     */
    public static boolean isDate(String dateString, String pattern) {
        boolean isValid = true;

        // Null or blank input is invalid before any pattern is used; an invalid pattern makes the
        // SimpleDateFormat constructor throw IllegalArgumentException to the caller.
        if (!isNull(dateString)) {
            // Each call gets its own formatter, since SimpleDateFormat instances are not safe to
            // share across threads. Parsing is strict and must consume the whole string, so
            // out-of-range fields or extra text fail.
            SimpleDateFormat formatter = new SimpleDateFormat(pattern);
            formatter.setLenient(false);
            ParsePosition pos = new ParsePosition(0);
            if (formatter.parse(dateString, pos) == null || pos.getIndex() != dateString.length()) {
                isValid = false;
            }
        } else {
            isValid = false;
        }

        return isValid;
    }

    /**
     * 判断两个字符串是否相等且都不能为null
     * 
     * @param src
     * @param dst
     * @return boolean
     */
    public static boolean equals(String src, String dst) {
        // Either argument null gives false, even when both are null, so two missing values never
        // compare equal.
        if (src != null && dst != null) {
            return src.equals(dst);
        }
        return false;
    }

    /**
     * 判断两个字符串是否相等并且忽略大小写且都不能为null
     * 
     * @param src
     * @param dst
     * @return boolean
     */
    public static boolean equalsIgnoreCase(String src, String dst) {
        if (src != null && dst != null) {
            return src.equalsIgnoreCase(dst);
        }
        return false;
    }

    /**
     * 判断beginDate，endDate是有效的日期字符串并比较大小
     * 
     * @param beginDate
     * @param endDate
     * @param pattern
     * @return boolean
     */
    public static boolean compareDate(String beginDate, String endDate,
            String pattern) {
        // Both strings pass the strict isDate check first, so the default lenient parser below
        // sees only valid dates. Returns true when end is the same moment as begin or later: with
        // "yyyy-MM-dd", begin and end both "2020-01-05" give true.
        if (isDate(beginDate, pattern) && isDate(endDate, pattern)) {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat(pattern);
                Date beginDate1 = formatter.parse(beginDate);
                Date endDate1 = formatter.parse(endDate);
                if (endDate1.compareTo(beginDate1) >= 0) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }
    
    /**
     * 判断beginDate，endDate是有效的日期字符串并比较大小不相等
     * 
     * @param beginDate
     * @param endDate
     * @param pattern
     * @return boolean
     */
    public static boolean compareDateEqual(String beginDate, String endDate,
            String pattern) {
        // Same validation as compareDate, but equal dates give false: end must be strictly later.
        if (isDate(beginDate, pattern) && isDate(endDate, pattern)) {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat(pattern);
                Date beginDate1 = formatter.parse(beginDate);
                Date endDate1 = formatter.parse(endDate);
                if (endDate1.compareTo(beginDate1) > 0) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 比较两个时间, endDate晚于beginDate时返回true
     * 
     * @param beginDate
     * @param endDate
     * @return boolean
     */
    public static boolean compareDate(Timestamp beginDate, Timestamp endDate) {
        // Strictly later only: equal timestamps, nanoseconds included, give false. Null arguments
        // throw.
        if (endDate.compareTo(beginDate) <= 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 验证固定电话号码
     * 
     * @param phone
     *            电话号码
     * @return boolean 是否为电话号码
     *         <ul>
     *         <li>如果号码段正确,例如："010-11112222",返回true</li>
     *         </ul>
     */
    public static boolean isXPhone(String phone) {
        // Whole-string match: '0', two or three more digits, '-', then seven or eight digits.
        // "0755-1234567" passes, while "010-123456" and "10-12345678" fail.
        String regexPhone = "0\\d{2,3}-\\d{7,8}";
        Pattern p = Pattern.compile(regexPhone);
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    /**
     * 判断是否含有特殊字符
     * 
     * @param text
     *            :输入的需要检验的字符串
     * @return boolean 是否含有特殊字符
     *         <ul>
     *         <li>如果无特殊字符则返回true</li>
     *         <li>含有特殊字符则返回false</li>
     *         </ul>
     */
    public static boolean specialCharacters(String text) {
        // matches() needs at least one character and every character outside the listed set, so
        // both "" and "a@b" return false.
        String regex = "[^%$&*;'`~!@#|/><]{1,}";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(text);
        return m.matches();
    }

    /**
     * 判断是否含有特殊字符,新
     * 
     */
    public static boolean specialCharactersNew(String text) {
    	// Compared with specialCharacters, '%' and '@' are allowed here while '?' and '"' are
    	// rejected; an empty string still fails.
    	String regex = "[^$&*;'`~!?\"#|/><]{1,}";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(text);
        return m.matches();
    }    

    /**
     * 判断是否符合clue_name规则 :只准有字母、数字、_、空白字符和|
     * 
     * @param text
     *            :输入的需要检验的字符串
     * @return boolean 是否符合规则
     *         <ul>
     *         <li>如果符合则返回true</li>
     *         <li>反则返回false</li>
     *         </ul>
     */
    public static boolean clueNameCharacters(String text) {
        // Inside the class '|' is a literal, so pipes pass along with whitespace and Java's ASCII
        // word characters. Non-ASCII letters such as Chinese fail, and so does an empty string.
        String regex = "^[\\s|\\w]+$";
        return text.matches(regex);
    }

    /**
     * 判断字符串中是否不含特殊符号
     * 
     * @param text
     *            :输入的需要检验的字符串
     * @return boolean 是否符合规则
     *         <ul>
     *         <li>不含特殊符号则返回true</li>
     *         <li>反则返回false</li>
     *         </ul>
     */
    public static boolean checkValidatorsByNamexiban(String text) {
        // Each listed character is searched for in text; the doubled backslash adds a literal
        // backslash, and '^' and '|' are in the list too. "a-b" passes, "a.b" fails, empty text
        // returns true and null throws.
        String matche = "^`~!@#$%^&*()+=|\\][{}:;',.<>/?";

        for (int i = 0; i < matche.length(); i++) {
            if (text.indexOf(matche.charAt(i)) != -1) {
                return false;
            }
        }

        return true;
    }

}

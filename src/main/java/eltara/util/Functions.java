/*
 * Static string formatters: phone inserts dashes into a digit string, and url reduces text to
 * ASCII letters and digits joined by underscores. Both return an empty string for null or blank
 * input.
 */
package eltara.util;

public class Functions {
public static String phone(String str) {
    String s = "";
    if (str != null && str.trim().length() > 0) {
        for (int i = 0; i < str.length(); i++) {
            // A dash goes before the characters at index 3 and 6, so "5551234567" becomes
            // "555-123-4567" and "12345" becomes "123-45".
            if (i == 3 || i == 6) {
                s = s + "-" + str.charAt(i);
            } else {
                s += str.charAt(i);
            }
        }
    }
    return s;
}
//--------------------------------------------------------------------------------------------------------------------//
public static String url(String ustring) {
    String ucheck = "";
    char uchar;
    boolean flag = false;
    if (ustring != null && ustring.trim().length() > 0) {
        for (int i = 0; i < ustring.length(); i++) {
            uchar = ustring.charAt(i);
            // keep digits and ASCII letters; collapse other runs into one '_'
            if ((uchar < 58 && uchar > 47)
                    || (uchar < 91 && uchar > 64)
                    || (uchar < 123 && uchar > 96)) {
                ucheck = ucheck + uchar;
                flag = true;
            } else {
                // Because flag starts false, leading separators add nothing, while a trailing one
                // adds an underscore; "Hello, World!" becomes "Hello_World_".
                if (flag) {
                    ucheck = ucheck + "_";
                    flag = false;
                }
            }

        }
    }
    return ucheck;
}
}

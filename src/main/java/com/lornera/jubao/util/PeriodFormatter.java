/*
 * Returns the first run of digits in message as an int, for example 12 from "term 12", or 0 when
 * there are none.
 */
package com.lornera.jubao.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PeriodFormatter {
    public static int parseFirstInt(String message) {
        int period = 0;

        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(message);
        if(matcher.find()) {
            period = Integer.parseInt(matcher.group(0));
        }

        return period;
    }
}

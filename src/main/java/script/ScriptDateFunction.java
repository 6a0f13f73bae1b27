/*
 * Exposes four script-callable helpers through one V8 JavaCallback, and the mode fixed at
 * construction picks which one invoke runs. Modes 0 and 1 pass a single string to JsonUtils decode
 * and encode. Mode 2 formats an epoch-millisecond number with SimpleDateFormat. Any other mode
 * reparses a date string from one java.time pattern into another, optionally shifting it by whole
 * days. Bad argument counts, empty values and wrong types become Java exceptions whose localized
 * messages come from MainActivity.instance, so that instance must exist before any call.
 */
package script;

import android.text.TextUtils;

import com.eclipsesource.v8.JavaCallback;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Object;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.TimeZone;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.callback2.JsonUtils;

/* 解析 date*/
public final class ScriptDateFunction implements JavaCallback {
    /**
     * Set once per instance; every value other than 0, 1 and 2 falls through to the reparse
     * branch.
     */
    public final int mode;

    public ScriptDateFunction(int mode) {
        this.mode = mode;
    }

    @Override
    public Object invoke(V8Object receiver, V8Array parameters) {
        switch (mode) {
            case 0:
                return date解码(parameters);
            case 1:
                return date编码(parameters);
            case 2:
                return date格式化(parameters);
            default:
                return date解析(parameters);
        }
    }

    /**
     * Arguments are (text, inputPattern, outputPattern, [dayOffset or zone], [ignored], [zone]).
     * With 5 or 6 arguments the last one is always read as a zone ID, and with 6 the fifth is
     * never read. Example: an offset of 3 applied to the 30th of a 30-day month yields the 3rd of
     * the following month, formatted with outputPattern.
     */
    private String date解析(V8Array parameters) {
        int parametersLength = parameters.length();
        if (parametersLength < 3 || parametersLength > 6) {
            throw new Error(MainActivity.instance.getString(R.string.ScriptFunction_missing_or_too_many_parameter));
        }
        String dateTimeString = parameters.getString(0);
        String pattern = parameters.getString(1);
        String formatPattern = parameters.getString(2);
        if (TextUtils.isEmpty(dateTimeString) || TextUtils.isEmpty(pattern) || TextUtils.isEmpty(formatPattern)) {
            throw new NullPointerException(MainActivity.instance.getString(R.string.ScriptFunction_parameter_value_empty));
        }

        // Both patterns are compiled before the optional arguments are checked, so an invalid
        // pattern throws IllegalArgumentException first.
        DateTimeFormatter parser = DateTimeFormatter.ofPattern(pattern);
        DateTimeFormatter parser2 = DateTimeFormatter.ofPattern(formatPattern);
        int offset = 0;
        if (parametersLength > 3) {
            Object o = parameters.get(3);
            // A JS number may arrive as Integer or Double, and intValue truncates fractional days,
            // so 1.9 becomes 1.
            if (o instanceof Number) {
                offset = ((Number) o).intValue();
            } else if (o instanceof String) {
                String timeZone = (String) o;
                if (TextUtils.isEmpty(timeZone)) {
                    throw new NullPointerException(MainActivity.instance.getString(R.string.ScriptFunction_parameter_value_empty));
                }
                // A string in the fourth slot sets a zone and leaves the day offset at 0;
                // ZoneId.of throws for an unknown ID.
                parser = parser.withZone(ZoneId.of(timeZone));
            } else {
                throw new Error(MainActivity.instance.getString(R.string.ScriptFunction_parameter_type_error_3));
            }
        }
        String timeZone;
        if (parametersLength > 4) {
            timeZone = parameters.getString(parametersLength - 1);
            if (TextUtils.isEmpty(timeZone)) {
                throw new NullPointerException(MainActivity.instance.getString(R.string.ScriptFunction_parameter_value_empty));
            }
            parser = parser.withZone(ZoneId.of(timeZone));
        }
        String formattedString;
        // Any H, m or s in the input pattern selects LocalDateTime; otherwise a LocalDate is
        // parsed. A pattern using only lowercase h for hours therefore takes the date-only path,
        // and an output pattern that asks for time fields then fails at format.
        if (pattern.contains("H") || pattern.contains("m") || pattern.contains("s")) {
            LocalDateTime dateTime = LocalDateTime.parse(dateTimeString, parser);
            formattedString = dateTime.plusDays((long) offset).format(parser2);
        } else {
            LocalDate date = LocalDate.parse(dateTimeString, parser);
            formattedString = date.plusDays((long) offset).format(parser2);
        }

        return formattedString;
    }

    /**
     * Arguments are (epochMillis, pattern, [zone]). A blank third argument keeps the device
     * default zone, and TimeZone.getTimeZone falls back to GMT for an unrecognised ID instead of
     * throwing. Example: 3600000 with "HH:mm" and "UTC" returns "01:00".
     */
    private Object date格式化(V8Array parameters) {
        int parametersLength = parameters.length();
        if (parametersLength < 2 || parametersLength > 3) {
            throw new Error(MainActivity.instance.getString(R.string.ScriptFunction_missing_or_too_many_parameter));
        }

        Object value = parameters.get(0);
        if (!(value instanceof Number)) {
            throw new Error(MainActivity.instance.getString(R.string.ScriptFunction_time_not_valid_number));
        }
        // longValue truncates any fractional milliseconds from a JS double.
        long timestamp = ((Number) value).longValue();
        String pattern = parameters.getString(1);
        if (TextUtils.isEmpty(pattern)) {
            throw new NullPointerException(MainActivity.instance.getString(R.string.ScriptFunction_parameter_value_empty));
        }

        // 使用 Date 构造函数创建一个日期对象
        Date date = new Date(timestamp);

        // 创建 SimpleDateFormat 对象，参数表示日期格式
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        if (parametersLength == 3) {
            String timeZone = parameters.getString(2);
            if (!TextUtils.isEmpty(timeZone)) {
                dateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
            }
        }

        // 使用 DateFormat 的 format 函数转换为字符串输出
        return dateFormat.format(date);
    }

    /**
     * Requires exactly one argument and returns whatever JsonUtils.decode produces, unchanged.
     */
    private Object date解码(V8Array parameters) {
        if (parameters.length() != 1) {
            throw new Error(MainActivity.instance.getString(R.string.ScriptFunction_required_parameter_1));
        }
        String string = parameters.getString(0);
        return JsonUtils.decode(string);
    }

    /**
     * Same one-argument rule as decoding, returning JsonUtils.encode's result.
     */
    private Object date编码(V8Array parameters) {
        if (parameters.length() != 1) {
            throw new Error(MainActivity.instance.getString(R.string.ScriptFunction_required_parameter_1));
        }
        String string = parameters.getString(0);
        return JsonUtils.encode(string);
    }
}

/*
 * Shows a single number with grouped formatting, wrapped in a prefix and suffix chosen by
 * setFormatType. Each setter stores the text in rawValue with the locale decimal separator
 * replaced by '.' and clears the view on empty input. Otherwise it formats either the string
 * itself or the double parsed from it, then adds the affixes. The long and double overloads turn
 * their value into a string and reuse the string setters. Affixes take effect only on later setter
 * calls, because changing the format type does not redraw the current text.
 */
package com.bellatia.calc.health.ui.control;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bellatia.calc.health.core.NumberUtils;
import com.bellatia.calc.health.pref.SettingPref;
import com.bellatia.libjee.utils.LogUtils;

public class NumberFormatTextView extends TextView {
    /**
     * Stored by setFormatType and read there only to choose the affixes.
     */
    private int formatType;
    private String prefix;
    private String suffix;

    /**
     * The last value given to a setter, with '.' as decimal separator.
     */
    private String rawValue;

    public NumberFormatTextView(Context context) {
        super(context);
        initView(context);
    }

    public NumberFormatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NumberFormatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    private void initView(Context context) {
        formatType = FormatType.NORMAL;
        prefix = "";
        suffix = "";

        rawValue = "";

        if (!isInEditMode() && !SettingPref.isUseSystemFont(context)) {
            setTypeface(Typeface.createFromAsset(
                    context.getAssets(), "fonts/Roboto-Regular.ttf"));
        }
    }

    public void setFormatType(int type) {
        setFormatType(type, null, null);
    }

    /**
     * CURRENCY takes both affixes from the saved currency setting and ignores the arguments;
     * PERCENT only sets the suffix to '%' and keeps the current prefix; any other type uses the
     * arguments, with null meaning empty. Unlike MultiEditText, the suffix is used exactly as
     * given, with no space added.
     */
    public void setFormatType(int type, String prefix, String suffix) {
        this.formatType = type;
        if (formatType == FormatType.CURRENCY) {
            final String[] affixes = SettingPref.getMyCurrencyAffixes(getContext());
            this.prefix = affixes[0];
            this.suffix = affixes[1];
        } else if (formatType == FormatType.PERCENT) {
            this.suffix = "%";
        } else {
            if (prefix == null) {
                this.prefix = "";
            } else {
                this.prefix = prefix;
            }
            if (suffix == null) {
                this.suffix = "";
            } else {
                this.suffix = suffix;
            }
        }
    }

    /***
     * 문자열을 숫자 포맷으로 출력
     * @param text 숫자
     */
    public void setTextWithFormat(String text) {
        rawValue = text.replace(NumberUtils.decimalSeparator(), ".");
        if (rawValue.length() == 0) {
            setText("");
            return;
        }

        // The string goes to formatGrouped without being parsed, unlike the StripZeros setters,
        // which parse it to a double first.
        String formattedValue = NumberUtils.formatGrouped(rawValue);
        LogUtils.logInfo("NumberFormatTextView", "setTextWithFormat: " + formattedValue);
        setText(String.format("%s%s%s", prefix, formattedValue, suffix));
    }

    /***
     * 문자열을 숫자 포맷으로 출력 (fraction 이하 0 짜름)
     * @param text 숫자
     * @param fraction
     */
    public void setTextWithFormat(String text, int fraction) {
        rawValue = text.replace(NumberUtils.decimalSeparator(), ".");
        if (rawValue.length() == 0) {
            setText("");
            return;
        }

        // fraction is passed to NumberUtils.formatWithDecimals together with the unparsed string.
        String formattedValue = NumberUtils.formatWithDecimals(rawValue, fraction);
        LogUtils.logInfo("NumberFormatTextView", "setTextWithFormat: " + formattedValue);
        setText(String.format("%s%s%s", prefix, formattedValue, suffix));
    }

    /***
     * 값(long)을 숫자 포맷(0 짜름)으로 출력
     * @param value
     */
    public void setLongWithFormatStripZeros(long value) {
        setTextWithFormatStripZeros(String.valueOf(value));
    }

    /***
     * 값(double)을 숫자 포맷(0 짜름)으로 출력
     * @param value
     */
    public void setDoubleWithFormatStripZeros(double value) {
        // The double is first turned into a string by NumberUtils.formatFixed, which
        // setTextWithFormatStripZeros then parses and formats again.
        setTextWithFormatStripZeros(NumberUtils.formatFixed(value));
    }

    /***
     * 문자열을 숫자 포맷(0 짜름)으로 출력
     * @param text 숫자
     */
    public void setTextWithFormatStripZeros(String text) {
        rawValue = text.replace(NumberUtils.decimalSeparator(), ".");
        if (rawValue.length() == 0) {
            setText("");
            return;
        }
        // Because the value is parsed and then formatted with formatDouble, the shown digits come
        // from the parsed number, not from the text as given.
        final String formattedValue = NumberUtils.formatDouble(NumberUtils.parseDouble(rawValue));

        LogUtils.logInfo("NumberFormatTextView", "setTextWithFormatStripZeros: " + formattedValue);
        setText(String.format("%s%s%s", prefix, formattedValue, suffix));
    }

    /***
     * 값(long)을 숫자 포맷(0 짜름)으로 출력
     * @param value
     * @param fraction
     */
    public void setLongWithFormatStripZeros(long value, int fraction) {
        setTextWithFormatStripZeros(String.valueOf(value), fraction);
    }

    /***
     * 값(double)을 숫자 포맷(0 짜름)으로 출력
     * @param value
     * @param fraction
     */
    public void setDoubleWithFormatStripZeros(double value, int fraction) {
        setTextWithFormatStripZeros(NumberUtils.formatFixed(value), fraction);
    }

    /***
     * 문자열을 숫자 포맷(0 짜름)으로 출력
     * @param text 숫자
     * @param fraction
     */
    public void setTextWithFormatStripZeros(String text, int fraction) {
        rawValue = text.replace(NumberUtils.decimalSeparator(), ".");
        if (rawValue.length() == 0) {
            setText("");
            return;
        }
        // Same flow as the one-argument version, with fraction handed to formatWithDigits.
        final String formattedValue = NumberUtils.formatWithDigits(
                NumberUtils.parseDouble(rawValue), fraction);

        LogUtils.logInfo("NumberFormatTextView", "setTextWithFormatStripZeros: " + formattedValue);
        setText(String.format("%s%s%s", prefix, formattedValue, suffix));
    }

}

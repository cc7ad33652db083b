/*
 * Text and number helpers for calculator display and input: they parse user text into doubles,
 * count and round fraction digits, and turn numeric strings into grouped, fixed, currency or
 * power-of-ten text. formatNumber, formatGrouped and formatWithDecimals share one guard order:
 * null or empty gives "", "-0" is returned as is, and text Double.parseDouble rejects gives "".
 * formatNumber and formatGrouped then split the text with splitIntoPair, so the integer and
 * fraction parts are formatted separately. The NumberFormat and DecimalFormat instances use the
 * default locale, except in formatFixedWithDigits, which uses English symbols.
 */
package com.bellatia.calc.health.core;

import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.pref.SettingPref;
import com.bellatia.calc.health.utils.Application;
import com.bellatia.libjee.utils.SystemUtils;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * 숫자 관련 함수 모듈화
 */
public final class NumberUtils {

	/**
	 * Tries the text as is, then once more with commas and the Arabic decimal separator turned
	 * into "." and spaces removed, so "3,5" gives 3.5. Because every comma becomes a point,
	 * "1,234.5" turns into "1.234.5", and that text, like any text failing both tries, gives def.
	 */
	public static double parseDoubleOrDefault(String str, double def) {
        if (str == null || str.length() == 0)
			return def;

		double ret = def;
		try {
			ret = Double.parseDouble(str);
        } catch (NumberFormatException nfe) {
            // 다른 소수점 기호, 공백을 정리해서 다시 시도
            String strDouble = str.replace(",", ".").replace("\u066b", ".").replace(" ", "");
            Logger.w("NumberUtils", "parseDouble, NumberFormatException with: " + str + ", and now try with: " + strDouble);
            try {
                ret = Double.parseDouble(strDouble);
            } catch (Exception e) {
                // Nothing to do.. just ret default
            }
		} catch (Exception e) {
			// Nothing to do.. just ret default
		}

		return ret;
	}

	/**
	 * Null, empty or unparsable text gives 0, after the same comma retry as parseDoubleOrDefault.
	 */
	public static double parseDouble(String str) {
        return (str != null) ? parseDoubleOrDefault(str, 0) : 0;
	}

	/**
	 * Null or non-numeric input gives 0.
	 */
	private static BigInteger parseIntOrZero(String str) {
		BigInteger ret = BigInteger.ZERO;
		try {
			ret = new BigInteger(str);
		} catch (Exception e) {
			// Nothing to do.. just ret 0
		}

		return ret;
	}

	/**
	 * 소수점 몇째짜리가 있는지 반환
	 */
	public static int countDecimalPlaces(double number) {
		String regx = null;
		String strNumber = BigDecimal.valueOf(number).toPlainString();

		if (strNumber.contains(".")) {
			regx = "\\.";
		} else if (strNumber.contains(",")) {
			regx = ",";
		} else {
			// 소수점 없음
			return 0;
		}

		String[] split = strNumber.split(regx);
		String decimalPlacesValue = split[1];

		if (decimalPlacesValue.equals("0")) {
			// 소수점 없음
			return 0;
		} else {
			return decimalPlacesValue.length();
		}
	}

    /**
     * difference between StringTokenizer.     return always length 2 array.
     * 없는경우 empty리턴해준다.(두째부분이 없는경우)
     * @param inputString
     * @param delim
     * @return length 2 array
     */
    public static String[] splitIntoPair(String inputString, String delim) {
    	StringTokenizer tokenizer = new StringTokenizer(inputString, delim);
    	String[] strs = new String[2];
    	for (int i = 0; i < 2; i++) {
			if (tokenizer.hasMoreElements()) {
				strs[i] = tokenizer.nextToken();
			}
			else {
				strs[i] = "";
			}
		}
    	
    	return strs;
    }

	/**
	 * 소수점 기호 ("."혹은 ",") 얻어오기
	 */
	public static String decimalSeparator() {
		// Returned as a one-character string so callers can append it or pass it to splitIntoPair
		// as a delimiter.
		return "" + new DecimalFormatSymbols(Locale.getDefault()).getDecimalSeparator();
	}

	/**
	 * Accepts whatever Double.parseDouble accepts, including "NaN", "Infinity" and exponent forms
	 * such as "1e5". Callers test for null first, because parseDouble throws NullPointerException
	 * and this method does not catch it.
	 */
	private static boolean isNumeric(String value) {
		try {
			Double.parseDouble(value);
		} catch (NumberFormatException e) {
			return false;
		}

		return true;
	}

    /**
     * 숫자 포매팅<p>
     * isExponentional 이면 자리수가 큰 값은 ×10 지수 표기로 바꾼다.
     */
	public static String formatNumber(String oldValue, boolean isExponentional) {
		String ret = "";

		if (oldValue == null || oldValue.length() == 0) {
			ret = "";
		}
		// "-0" 은 그대로 반환
		else if (oldValue.equals("-0")) {
			ret = oldValue;
		}
		else if (isNumeric(oldValue) == false) {
			ret = "";
		}
        else {
            String valueString = oldValue;
            String decimalSeparator = ".";
            int exponent = 1;
            BigDecimal tempDecimal = null;

            // Exponent mode rewrites only values with more than 15 integer digits or more than 10
            // fraction digits. Otherwise exponent stays 1, which also marks plain output; the
            // branches below only set exponents of 15 or more, or of -11 or less, so the two
            // meanings never meet.
            if (isExponentional == true) {
                try {
                    tempDecimal = new BigDecimal(valueString);
                } catch (Exception e) {
                    return BigDecimal.ZERO.toPlainString();
                }

                // 예) 1234.5678 => precision: 8, scale: 4
                int newPrecision = 15;
                int newScale = 10;
                // Zero or negative below one: 0.00123 has precision 3 and scale 5, which gives -2.
                int exponent15 = tempDecimal.precision() - tempDecimal.scale(); // 정수부 자리수
                int fractionDigits = tempDecimal.scale() > 0 ? tempDecimal.scale() : 0; // 소수점 이하자리수

                if (exponent15 > newPrecision) { // 정수부 자리수 > newPrecision
                    // Leaves one digit before the point and rounds to 7 fraction digits:
                    // 12345678901234567 (17 digits) becomes 1.2345679 with exponent 16, and 10^16
                    // shrinks to 1, which the next step shows as 1.0.
                    tempDecimal = tempDecimal.movePointLeft(exponent15 - 1).setScale(newPrecision - 8, RoundingMode.HALF_UP).stripTrailingZeros();
                    if (tempDecimal.precision() == 1) {
                        tempDecimal = tempDecimal.setScale(1);
                    }

                    Logger.i("NumberUtils", "getFormattedNumber result: " + tempDecimal.toString() + "×10^" + (exponent15 - 1));

                    exponent = exponent15 - 1;
                }
                else if (fractionDigits > newScale) { // 소수점 이하자리수 > newScale
                    if (exponent15 > 0) {
                        // Keeps the total near 15 digits, with at most 10 places: 123.456789012345
                        // has 3 integer digits, which allows min(11, 10) = 10 places and gives
                        // 123.4567890123.
                        int moveLeftValue = newPrecision - exponent15 - 1;
                        tempDecimal = tempDecimal.setScale(moveLeftValue > newScale ? newScale : moveLeftValue, RoundingMode.HALF_UP);

                        Logger.i("NumberUtils", "precision: " + tempDecimal.precision());

                        valueString = tempDecimal.toPlainString();
                    }
                    else {
                        // newScale 만큼 자리수 초과한 경우, 지수값 처리해줌.
                        exponent15 = tempDecimal.scale() - tempDecimal.precision() + 1;
                        if (exponent15 > newScale) {
                            tempDecimal = tempDecimal.movePointRight(tempDecimal.scale() - tempDecimal.precision() + 1).setScale(newPrecision - 8, RoundingMode.HALF_UP).stripTrailingZeros();
                            if (tempDecimal.scale() == 0) {
                                tempDecimal = tempDecimal.setScale(1);
                            }
                            exponent = -exponent15;
                        }
                        else {
                            // Rounds to 10 places, so 0.00001234567891 becomes 0.0000123457.
                            tempDecimal = tempDecimal.setScale(newScale, RoundingMode.HALF_UP).stripTrailingZeros();
                            valueString = tempDecimal.toPlainString();
                            exponent = 1;
                        }
                    }
                }
            }

            if (exponent == 1) {
            	if (valueString.contains(decimalSeparator)) {
                    decimalSeparator = ".";
            	} else {
                    decimalSeparator = decimalSeparator();
            	}

            	NumberFormat formatter = NumberFormat.getInstance();
            	formatter.setMaximumFractionDigits(3);

            	String[] strs = splitIntoPair(valueString, decimalSeparator);
            	if (strs[1].length() == 0) {
                	// 정수맨 마지막이 소수점인경우도 붙여줌.
                	if (valueString.endsWith(decimalSeparator)) {
                		ret = new StringBuilder(formatter.format(new BigDecimal(strs[0]))).append(decimalSeparator()).toString();
					}
                	else {
                		ret = new StringBuilder(formatter.format(new BigDecimal(strs[0]))).toString();
					}
				}
            	else {
                	NumberFormat fractionFormatter = NumberFormat.getInstance();
                	// Minimum integer digits equal to the fraction length keep its leading zeros,
                	// so fraction "05" prints as "05" and not "5".
                	fractionFormatter.setMinimumIntegerDigits(strs[1].length());
                	fractionFormatter.setGroupingUsed(false); // grouping separator 안붙이기
                	// The integer part is formatted without its sign and the minus added back,
                	// because formatting BigDecimal "-0" drops it: "-0.5" gives "-0.5" and not
                	// "0.5".
                	boolean isMinusZero = strs[0].charAt(0) == '-' ? true : false;
                    String strIntegerOnly = new StringBuilder(formatter.format(new BigDecimal(strs[0]).abs())).toString(); // 정수부만 포매팅. 절대값으로 잡는다.

                    ret = new StringBuilder((isMinusZero ? "-" : "") + strIntegerOnly).append(decimalSeparator()).append(fractionFormatter.format(new BigDecimal(strs[1]))).toString();
				}
            } else {
            	// Builds HTML that shows the exponent as small superscript text after "×10".
            	ret = tempDecimal.toString() + "×10<sup><small><small>" + exponent + "</small></small></sup>";
            }
        }

		return ret;
	}

	/**
	 * Same guards and part-by-part grouping as formatNumber's plain path, without exponents. A
	 * locale separator follows the integer part whenever the text contains ".", even with no
	 * fraction digits: under an English locale "1234567.5" gives "1,234,567.5" and "12." gives
	 * "12.".
	 */
	public static String formatGrouped(String oldValue) {
		String ret = "";

		if (oldValue == null || oldValue.length() == 0) {
			ret = "";
		}
		// "-0" 은 그대로 반환
		else if (oldValue.equals("-0")) {
			ret = oldValue;
		}
		else if (isNumeric(oldValue) == false) {
			ret = "";
		}
		else {
			String decimalSeparator = null;
			String valueString = oldValue;

			if (valueString.contains(".")) {
				decimalSeparator = ".";
			}
			else {
				decimalSeparator = decimalSeparator();
			}

			StringBuilder sb = new StringBuilder();

			NumberFormat formatter = NumberFormat.getInstance();
			formatter.setMaximumFractionDigits(3);

			String[] strs = splitIntoPair(valueString, decimalSeparator);
			BigDecimal integerPart = new BigDecimal(strs[0]);
			// 정수부가 "-0" 이면 포매팅 후 부호가 빠지므로 다시 붙여줌
			String sign = "";
			// Only a zero integer part loses its sign, so "-0.25" gets its minus back here, while
			// "-3.5" already formats as "-3".
			if (integerPart.signum() == 0) {
				if (strs[0].charAt(0) == '-')
					sign = "-";
			}

			ret = sb.append(sign + formatter.format(integerPart)).toString();

			if (valueString.contains(".")) {

				sb.append(decimalSeparator());

				// 소수부분 
				if (strs[1].length() > 0) {
					NumberFormat fractionFormatter = NumberFormat.getInstance();
					fractionFormatter.setMinimumIntegerDigits(strs[1].length());
					fractionFormatter.setGroupingUsed(false); // grouping separator 안붙이기
					sb.append(fractionFormatter.format(new BigDecimal(strs[1])));
				}
				ret = sb.toString();
			}
		}

		return ret;
	}

	/**
	 * @param oldValue
	 * @param minFractDigits 0이상
	 */
	public static String formatWithDecimals(String oldValue, int minFractDigits) {
		String ret = "";

		if (oldValue == null || oldValue.length() == 0) {
			ret = "";
		}
		// "-0" 은 그대로 반환
		else if (oldValue.equals("-0")) {
			ret = oldValue;
		}
		else if (isNumeric(oldValue) == false) {
			ret = "";
		}
		else {

			BigDecimal bigDecimal = null;
			// Text that Double accepts but BigDecimal rejects, such as "NaN" or "Infinity", falls
			// back to zero here.
			try {
				bigDecimal = new BigDecimal(oldValue);
			} catch (Exception e) {
				e.printStackTrace();
				bigDecimal = BigDecimal.ZERO;
			}

			// Each "0" after the point is a required digit, so the pattern fixes exactly
			// minFractDigits places. With HALF_UP, ("1234.5678", 2) uses "#,##0.00" and gives
			// "1,234.57", ("1.5", 3) gives "1.500", and 0 or less gives a rounded integer.
			StringBuilder pattern = new StringBuilder("#,##0");
			for (int idx = 0; idx < minFractDigits; idx++) {
				if (idx == 0)
					pattern.append(".");
				pattern.append("0");
			}

			DecimalFormat df = new DecimalFormat(pattern.toString());
			
			df.setRoundingMode(RoundingMode.HALF_UP);

			ret = df.format(bigDecimal);
		}

		return ret;
	}

	/**
	 * double 값을 grouping separator 붙여서 포매팅. 소수점 이하는 있는 만큼만 표시.
	 */
	public static String formatDouble(double origNumber) {
		// digits is the length of Double.toString's text, which covers every fraction digit of a
		// plain-notation value: 1234.5 allows 6 places and gives "1,234.5". 1.234E-7 gets only 8
		// places and shows as 0.00000012.
		return formatWithDigits(origNumber, String.valueOf(origNumber).length());
	}

	/**
	 * Each "#" after the point is optional, so trailing zeros and a bare point are dropped.
	 * DecimalFormat's default HALF_EVEN rounding applies, so (2.5, 0) gives "2" and (3.5, 0) gives
	 * "4".
	 */
	public static String formatWithDigits(double origNumber, int digits) {
		StringBuilder pattern = new StringBuilder("#,###");
		for (int idx = 0; idx < digits; idx++) {
			if (idx == 0)
				pattern.append(".");
			pattern.append("#");
		}
		
		return new DecimalFormat(pattern.toString()).format(origNumber);
	}

	/**
	 * double 값을 포매팅. 소수점 있으면 소수점 뒷자리 만큼만 포매팅 처리.<br>
	 * 영어 locale로 처리해줌, grouping separator는 안붙이고 decimal separator는 사용<br>
	 */
	public static String formatFixed(double origNumber) {
		return formatFixedWithDigits(origNumber, String.valueOf(origNumber).length());
	}

	/**
	 * Same optional-digit pattern with no grouping and English symbols, so the point is "." under
	 * any default locale: 1234.5 gives "1234.5".
	 */
	public static String formatFixedWithDigits(double origNumber, int digits) {
		StringBuilder pattern = new StringBuilder("#");
		for (int idx = 0; idx < digits; idx++) {
			if (idx == 0)
				pattern.append(".");
			pattern.append("#");
		}
		
		return new DecimalFormat(pattern.toString(), new DecimalFormatSymbols(Locale.ENGLISH)).format(origNumber);
	}

	/**
	 * 소수점 이상의 0에 대해서만 제거해줌.
	 */
	public static String normalizeLeadingZero(String oldValue) {
		String ret = "0";

		if (oldValue == null || oldValue.length() == 0) {
			// 기본 0으로 나둠.
		}
		else {
			// "007.50" gives "7.50". Only the first two parts are kept.
			String[] tempStrings = oldValue.split("\\.");
			// A missing or unparsable integer part counts as 0, so ".5" gives "0.5" and "abc"
			// gives "0". "12." loses its point, because split drops the trailing empty part.
			ret = String.valueOf(parseIntOrZero(tempStrings[0]));
			if (tempStrings.length > 1) {
				ret += "." + tempStrings[1];
			}
		}

		return ret;
	}

	/**
	 * 소수 10자리수까지 반올림  
	 */
	public static BigDecimal roundToTenDigits(BigDecimal oldValue) {
		BigDecimal rounded;

		// Truncates to 10 fraction digits, then moves 1E-10 away from zero when the 11th digit is
		// 5 or more: 0.123456789051 gives 0.1234567891, and -0.123456789051 gives -0.1234567891.
		// toPlainString keeps exponent notation out of the split.
		String[] strs = splitIntoPair(oldValue.toPlainString(), ".");
		String oldIntegerPart = strs[0]; // 정수부분
		if (strs[1].length() > 0) {
			oldIntegerPart += ".";
			if (strs[1].length() > 10) {
				// 소수 10자리수까지만 자른다.    				
				rounded = new BigDecimal(oldIntegerPart + strs[1].substring(0, 10));

				// 10자리수 다음 소수자리가 5이상이면 1이 올려진 새로운 소수값
				int nextDigit = Integer.parseInt(strs[1].charAt(10) + "");
				if (nextDigit >= 5) {
					BigDecimal tenth = new BigDecimal("0.1");
					rounded = oldValue.signum() < 0 ? rounded.subtract(tenth.pow(10)) : rounded.add(tenth.pow(10));
				}

				return rounded;
			}
			else {
				// 원래의 소수값. 10자리 이하
				oldIntegerPart += strs[1]; 
			}
		}
		// A value with no fraction, or with 10 or fewer fraction digits, is rebuilt from its own
		// text, so 2.50 stays 2.50.
		rounded = new BigDecimal(oldIntegerPart);
		return rounded;
	}

	/**
	 * roundHalfUp
	 * 
	 * @param number
	 * @param roundingPlaces
	 * @return
	 */
	public static double roundHalfUp(double number, int roundingPlaces) {
		double ret = 0;

		if (roundingPlaces < 0)
			throw new IllegalArgumentException();

		BigDecimal bd;
		// new BigDecimal(double) takes the exact binary value, so results follow that value: 0.125
		// is exact and at 2 places gives 0.13. NaN and infinities make the constructor throw
		// NumberFormatException, and the method then returns 0.
		try {
			bd = new BigDecimal(number);
		} catch (Exception e) {
			return ret;
		}

		ret = bd.setScale(roundingPlaces, RoundingMode.HALF_UP).doubleValue();
		return ret;
	}
	
	/**
	 * Rounds half up to ten fraction digits, as roundToTenDigits does, and gives the plain text
	 * that formatFixed makes of it.
	 */
	public static String roundHalfUp(double number) {
		return formatFixed(roundHalfUp(number, 10));
	}

	/**
	 * 자리수가 큰 정수부, 긴 소수부를 줄인 plain string 반환
	 */
	public static String formatCompact(String oldValue) {
		String ret = "";

		if (oldValue == null || oldValue.length() == 0) {
			ret = "";
		}
		else {
			BigDecimal valueReal = null;
			try {
				valueReal = new BigDecimal(oldValue);
			} catch (Exception e) {
				return BigDecimal.ZERO.toPlainString();
			}
			
            // 예) 1234.5678 => precision: 8, scale: 4
            int newPrecision = 15;
            int newScale = 10;
            int integerDigits = valueReal.precision() - valueReal.scale(); // 정수부 자리수
            int fractionDigits = valueReal.scale() > 0 ? valueReal.scale() : 0; // 소수점 이하자리수
            
            if (integerDigits > newPrecision) { // 정수부 자리수 > newPrecision
                valueReal = valueReal.movePointLeft(integerDigits - 1).setScale(newPrecision - 8, RoundingMode.HALF_UP).stripTrailingZeros();
                if (valueReal.precision() == 1) {
                	valueReal = valueReal.setScale(1);
                }
                Logger.i("NumberUtils", "getFormattedNumber result: " + valueReal.toString() + "×10^" + (integerDigits - 1));
            }
            else if (fractionDigits > newScale) { // 소수점 이하자리수 > newScale
            	if (integerDigits > 0) {
            		// The place count follows formatNumber's rule, so 12 integer digits allow 15 -
            		// 12 - 1 = 2 places.
            		int moveLeftValue = newPrecision - integerDigits - 1;
	                valueReal = valueReal.setScale(moveLeftValue > newScale ? newScale : moveLeftValue, RoundingMode.HALF_UP);

                    Logger.i("NumberUtils", "precision: " + valueReal.precision());

            		ret = valueReal.toPlainString();
            	}
            	else {
                    if (valueReal.scale() - valueReal.precision() + 1 > newScale) {
                    // 첫 유효숫자가 정수부에 오도록 소수점을 옮김
                    valueReal = valueReal.movePointRight(valueReal.scale() - valueReal.precision() + 1).setScale(newPrecision - 8, RoundingMode.HALF_UP).stripTrailingZeros();
                    if (valueReal.scale() == 0) {
                    	valueReal = valueReal.setScale(1);
                    }
                    Logger.i("NumberUtils", "getFormattedNumber result: " + valueReal.toString() + "×10^" + fractionDigits);
                    }
                    else {
                        // Below one, when the first significant digit lies within 10 places, the
                        // value is rounded to 10 places and stripped: 0.1234567890123 gives
                        // 0.123456789.
                        valueReal = valueReal.setScale(newScale, RoundingMode.HALF_UP).stripTrailingZeros();
                    }
            	}
            }

            ret = valueReal.toPlainString();
		}

		return ret;
	}

	public static String formatNumberString(String numberString) {
		// Uses the string's length as the digit count and parses it with parseDouble, so
		// unparsable text shows as 0 inside the currency affixes.
		return formatCurrencyString(numberString, numberString.length());		
	}
	
	/**
	 * grouping separator
	 * 
	 * @param number
	 * @return
	 */
	public static String formatCurrency(double number) {
		return formatCurrencyWithDigits(number, String.valueOf(number).length());
	}
	
	public static String formatCurrencyString(String numberString, int digits) {
		return formatCurrencyWithDigits(parseDouble(numberString), digits);
	}
	
	public static String formatCurrencyWithDigits(double number, int digits) {
		String numberString = formatWithDigits(number, digits);

		// 통화 기호 앞, 뒤 문자열
        String[] currencyAffixes = SettingPref.getMyCurrencyAffixes(Application.getContext());
		StringBuilder sb = new StringBuilder();
		sb.append(currencyAffixes[0]);
		sb.append(numberString);
		sb.append(currencyAffixes[1]);
		
		return sb.toString();
	}
	
	/**
	 * @return 통화 기호에 원화가 있으면 0, 없으면 2
	 */
	public static int currencyDecimalDigits() {
        int ret = 0;
        String[] currencyAffixes = SettingPref.getMyCurrencyAffixes(Application.getContext());
		// A substring test on the first two affixes only, so either sign anywhere in the prefix or
		// suffix counts.
		for (int i = 0; i < 2; i++) {
			String processPart = currencyAffixes[i];
			if (processPart.contains("원") || processPart.contains("￦")) {
				return ret;
			}
		}
		ret = 2;
		return ret;
	}

	/**
	 * 서수 접미사 종류 반환
	 */
	public static int ordinalSuffix(int n) {
        // Returns a code, not text. English gives 1 to 4 for the suffixes noted below: 21 gives 1,
        // 12 gives 4 and 23 gives 3, and a negative n leaves a negative remainder and falls to 4.
        // Dutch gives 1 for 1, 8 and any n of 20 or more, and 2 for every other n, including 0 and
        // negatives.
        String lang = SystemUtils.getLanguage();
        int ret = 0;

        if (lang.equals("nl")) { // 네덜란드어
            boolean isTwentyOrMore = n >= 20;
            if (n == 1 || n == 8 || isTwentyOrMore) {
                ret = 1;
            } else {
            	ret = 2;
            }
        } else { // english default
            if (n >= 11 && n <= 13) {
            	ret = 4; // add "th" to n
            } else {
                switch (n % 10) {
                case 1:
                    ret = 1; // add "st" to n
                    break;
                case 2:
                    ret = 2; // add "nd" to n
                    break;
                case 3:
                    ret = 3; // add "rd" to n
                    break;
                default:
                	ret = 4; // add "th" to n
                    break;
                }				
			}
		}

		return ret;
	}

	public static boolean hasOperator(String str) {
		// Plus, times and divide count anywhere in the text, so exponent text like "1E+5" also
		// counts, but a minus counts only after the first character.
		if (str.contains("+") || str.contains("*") || str.contains("/")
				|| hasInnerMinus(str)) {
			return true;
		}
		
		return false;
	}

	/**
	 * "-5" gives false, while "5-3", "-5-3" and "--5" give true.
	 */
	public static boolean hasInnerMinus(String str) {
		// 맨 첫번째 문자 -와 나머지 index 의 - 개수가 앞에서 부터 1개 이상일때라면 minus operator 인 경우로 처리
		if ((str.startsWith("-") && str.substring(1).contains("-")) 
				|| (str.startsWith("-") == false && str.contains("-"))) {

			// later operator minus 임.
			return true;
		}
		
		return false;
	}
	
	public static boolean endsWithOperator(String str) {
		// Needs more than one character, so a lone "-" or "+" returns false, while "5-" or "5/"
		// returns true.
		if (str.length() > 1) {
			if (str.endsWith("+") || str.endsWith("-") || str.endsWith("*")|| str.endsWith("/")) {
				return true;
			}
		}
		
		return false;		
	}

}

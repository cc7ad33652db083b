/*
 * Saves and restores app settings and the last values entered on each calculator screen in the
 * app's default SharedPreferences, through static methods that each take a Context. A null Context
 * is tolerated everywhere: setters do nothing and getters return a fixed default. Input setters
 * stage only their non-null arguments, so callers can update some fields and keep the stored
 * values of the rest. Numeric text is stored with the locale decimal separator replaced by '.',
 * and each write ends with a synchronous commit(). Lists are kept as single ';'-joined strings
 * that the matching getters split apart again.
 */
package com.bellatia.calc.health.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.core.NumberUtils;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.unit.AngleUnit;
import com.bellatia.calc.health.unit.AreaUnit;
import com.bellatia.calc.health.unit.DataUnit;
import com.bellatia.calc.health.unit.EnergyUnit;
import com.bellatia.calc.health.unit.FuelConsumptionUnit;
import com.bellatia.calc.health.unit.ForceUnit;
import com.bellatia.calc.health.unit.LengthUnit;
import com.bellatia.calc.health.unit.PowerUnit;
import com.bellatia.calc.health.unit.PressureUnit;
import com.bellatia.calc.health.unit.SpeedUnit;
import com.bellatia.calc.health.unit.TemperatureUnit;
import com.bellatia.calc.health.unit.TimeUnit;
import com.bellatia.calc.health.unit.VolumeUnit;
import com.bellatia.calc.health.unit.WeightUnit;
import com.bellatia.calc.health.ui.dday.CalcType;
import com.bellatia.calc.health.ui.dday.CompoundFrequency;
import com.bellatia.calc.health.ui.dday.DiscountMode;
import com.bellatia.calc.health.ui.dday.FuelMode;
import com.bellatia.calc.health.ui.dday.FuelUnit;
import com.bellatia.calc.health.ui.dday.FractionRounding;
import com.bellatia.calc.health.ui.dday.RepaymentType;
import com.bellatia.calc.health.ui.dday.SavingsType;
import com.bellatia.calc.health.ui.dday.UnitType;
import com.bellatia.libjee.utils.DateTime;
import com.bellatia.libjee.utils.StringUtils;
import com.bellatia.libjee.utils.SystemUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;

/**
 * Final and made of static members only, so callers use it without creating an instance; each call
 * fetches the default SharedPreferences again rather than caching it.
 */
public final class SettingPref {

    /**
     * Boolean key written by setApple and read by getApple with a default of true.
     */
    private static final String APPLE = "apple";
    /**
     * Prefix and postfix text for the user's currency; each one, once stored, overrides the
     * default that getMyCurrencyAffixes derives from the system currency.
     */
    private static final String SETTING_MY_CURRENCY_PREFIX = "setting_my_currency_prefix";
    private static final String SETTING_MY_CURRENCY_POSTFIX = "setting_my_currency_postfix";
    /**
     * Holds an int position (0 to 2) that getKeypadTouchSoundRes maps to a raw sound resource, not
     * the resource id itself.
     */
    private static final String SETTING_KEYPAD_TOUCH_SOUND_ONOFF = "setting_keypad_touch_sound_onoff";
    private static final String SETTING_KEYPAD_TOUCH_SOUND_SELECT = "setting_keypad_touch_sound_select";
    private static final String SETTING_KEYPAD_TOUCH_VIBRATION_ONOFF = "setting_keypad_touch_vibration_onoff";
    /**
     * Read by isKeepLastInput with a default of true; getLastFuelInputs ignores the stored fuel
     * inputs while it is false.
     */
    private static final String SETTING_KEEP_LAST_INPUT_ONOFF = "setting_keep_last_input_onoff";
    private static final String SETTING_USE_SYSTEM_FONT_ONOFF = "setting_use_system_font_onoff";
    /**
     * The savings, interest and calc type keys hold enum name() strings, the amount and rate keys
     * hold '.'-decimal text, and the IGNORE_FIRST_MONTH and INITIAL_OPTION_SHOW keys hold "1" or
     * "0" strings rather than booleans.
     */
    private static final String LAST_SAVINGS_TYPE = "last_interest_savings_type";
    private static final String LAST_INTEREST_TYPE = "last_interest_interest_type";
    private static final String LAST_INTEREST_CALC_TYPE = "last_interest_calc_type";
    private static final String LAST_INTEREST_AMOUNT = "last_interest_amount";
    private static final String LAST_INTEREST_PERIOD = "last_interest_period";
    private static final String LAST_INTEREST_RATE = "last_interest_rate";
    private static final String LAST_INTEREST_TAX_RATE = "last_interest_tax_rate";
    private static final String LAST_INTEREST_KEYPAD_STATE = "last_interest_keypad_state";
    /**
     * Receives the initialDepositStr argument of setLastInterestInputs, despite its numbered name.
     */
    private static final String LAST_INTEREST_AMOUNT2 = "last_interest_amount2";
    private static final String LAST_INTEREST_MONTHLY_DEPOSIT = "last_interest_monthly_deposit";
    private static final String LAST_INTEREST_IGNORE_FIRST_MONTH = "last_interest_ignore_first_month";
    private static final String LAST_INTEREST_INITIAL_OPTION_SHOW = "last_interest_initial_option_show";
    private static final String LAST_DDAY_ID = "last_dday_id";
    /**
     * Written together in one commit by scheduleInterstitialAds: an int run-count threshold and a
     * long next-request time.
     */
    private static final String INTERSTITIAL_ADS_NEXT_RUN_COUNT = "interstitial_ads_next_run_count";
    private static final String INTERSTITIAL_ADS_NEXT_REQ_TIME = "interstitial_ads_next_req_time";
    private static final String NEW_APP_ADS_NEXT_REQ_TIME = "new_app_ads_next_req_time";
    private static final String NEW_APP_ADS_NAME = "new_app_ads_name";
    /**
     * DISCOUNT_UNIT and DISCOUNT_UNIT_EXTRA are stored verbatim; the other discount keys hold
     * separator-normalised numbers or an enum name.
     */
    private static final String LAST_DISCOUNT_CALC_TYPE = "last_discount_calc_type";
    private static final String LAST_DISCOUNT_PRINCIPAL = "last_discount_principal";
    private static final String LAST_DISCOUNT_TAX_RATE = "last_discount_tax_rate";
    private static final String LAST_DISCOUNT_RATE = "last_discount_rate";
    private static final String LAST_DISCOUNT_UNIT = "last_discount_unit";
    private static final String LAST_DISCOUNT_RATE_EXTRA = "last_discount_rate_extra";
    private static final String LAST_DISCOUNT_UNIT_EXTRA = "last_discount_unit_extra";
    private static final String LAST_DISCOUNT_KEYPAD_STATE = "last_discount_keypad_state";
    private static final String LAST_DISCOUNT_MINUS_AMOUNT = "last_discount_minus_amount";
    private static final String LAST_DISCOUNT_FINAL_AMOUNT = "last_discount_final_amount";
    /**
     * Unit converter state: the selected position as an int, and the values and units as
     * ';'-joined lists whose positions follow the category order of the defaults in
     * getLastUnitUnits.
     */
    private static final String LAST_UNIT_SELECT_POS = "last_unit_select_pos";
    private static final String LAST_UNIT_VALUES = "last_unit_values";
    private static final String LAST_UNIT_UNITS = "last_unit_units";
    private static final String LAST_LOAN_REPAY_TYPE = "last_loan_repay_type";
    private static final String LAST_LOAN_GRACE_PERIOD = "last_loan_grace_period";
    private static final String LAST_LOAN_PRINCIPAL = "last_loan_principal";
    private static final String LAST_LOAN_PERIOD = "last_loan_period";
    private static final String LAST_LOAN_INT_RATE = "last_loan_int_rate";
    /**
     * The *_CM and *_KG keys and AGE hold '.'-decimal numbers, while GENDER and the *_UNIT keys
     * hold text exactly as passed in.
     */
    private static final String LAST_HEALTH_KEYPAD_STATE = "last_health_keypad_state";
    private static final String LAST_HEALTH_AGE = "last_health_age";
    private static final String LAST_HEALTH_GENDER = "last_health_gender";
    private static final String LAST_HEALTH_HEIGHT_CM = "last_health_height_cm";
    private static final String LAST_HEALTH_HEIGHT_UNIT = "last_health_height_unit";
    private static final String LAST_HEALTH_WEIGHT_KG = "last_health_weight_kg";
    private static final String LAST_HEALTH_WEIGHT_UNIT = "last_health_weight_unit";
    private static final String LAST_HEALTH_WAIST_CM = "last_health_waist_cm";
    private static final String LAST_HEALTH_WAIST_UNIT = "last_health_waist_unit";
    private static final String LAST_HEALTH_NECK_CM = "last_health_neck_cm";
    private static final String LAST_HEALTH_NECK_UNIT = "last_health_neck_unit";
    private static final String LAST_HEALTH_HIP_CM = "last_health_hip_cm";
    private static final String LAST_HEALTH_HIP_UNIT = "last_health_hip_unit";
    private static final String LAST_TIP_BILL_AMOUNT = "last_tip_bill_amount";
    private static final String LAST_TIP_PERCENT = "last_tip_percent";
    private static final String LAST_TIP_SALES_TAX = "last_tip_sales_tax";
    private static final String LAST_TIP_NUM_PEOPLE = "last_tip_num_people";
    private static final String LAST_TIP_KEYPAD_STATE = "last_tip_keypad_state";
    /**
     * LAST_VAT_UNIT and LAST_VAT_ROUND hold enum name() strings; the other VAT keys hold
     * '.'-decimal numbers.
     */
    private static final String LAST_VAT_RATE = "last_vat_rate";
    private static final String LAST_VAT_GROSS_AMOUNT = "last_vat_gross_amount";
    private static final String LAST_VAT_NET_AMOUNT = "last_vat_net_amount";
    private static final String LAST_VAT_VAT_AMOUNT = "last_vat_vat_amount";
    private static final String LAST_VAT_UNIT = "last_vat_unit";
    private static final String LAST_VAT_ROUND = "last_vat_round";
    /**
     * Read back as a group by getLastFuelInputs, which returns them in this key order after the
     * mode and unit.
     */
    private static final String LAST_FUEL_CALC_TYPE = "last_fuel_calc_type";
    private static final String LAST_FUEL_UNIT = "last_fuel_unit";
    private static final String LAST_FUEL_AMOUNT = "last_fuel_amount";
    private static final String LAST_FUEL_DISTANCE = "last_fuel_distance";
    private static final String LAST_FUEL_ECONOMY = "last_fuel_economy";
    private static final String LAST_FUEL_PRICE = "last_fuel_price";
    private static final String LAST_FUEL_KEYPAD_STATE = "last_fuel_keypad_state";
    /**
     * One string of currency codes separated by ';', appended to by addFavoriteCurrency and split
     * by getFavoriteCurrencies.
     */
    private static final String FAVORITE_CURRENCY_STRING_LIST = "favorite_currency_string_list";
    private static final String LAST_EXCHANGE_FROM_CODE = "last_exchange_from_code";
    private static final String LAST_EXCHANGE_FROM_AMOUNT = "last_exchange_from_amount";
    private static final String LAST_EXCHANGE_TO_CODE = "last_exchange_to_code";
    private static final String LAST_EXCHANGE_TO_AMOUNT = "last_exchange_to_amount";
    /**
     * Holds a text switch value; getDegRadSwitch falls back to "Deg".
     */
    private static final String DEG_RAD_SWITCH = "deg_rad_switch";
    private static final String BG_COLOR = "bg_color";
    private static final String IS_CALC_KEYPAD_PAGE_XP = "is_calc_keypad_page_xp";
    /**
     * Holds a BigDecimal as plain decimal text, written by setMemoryValue and parsed by
     * getMemoryValue.
     */
    private static final String MEMORY_VALUE = "memory_value";
    private static final String NO_MORE_SHARE_POPUP = "no_more_share_popup";
    private static final String NO_MORE_REVIEW_POPUP = "no_more_review_popup";
    private static final String RUN_COUNT = "run_count";
    private static final String LAST_FORMULA = "last_formula";
    private static final String LAST_INFO = "last_info";
    /**
     * Read as a long and compared with System.currentTimeMillis(), so it has to hold milliseconds
     * since the epoch.
     */
    private static final String INSTALL_TIME = "install_time";

    /**
     * Returns 0 both for a null Context and when no count has been stored.
     */
    public static int getRunCount(Context context) {
        if (context == null) {
            return 0;
        }

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getInt(RUN_COUNT, 0);
    }

    /**
     * Integer division truncates the elapsed milliseconds to whole days; for example, a difference
     * of 129,600,000 ms (36 hours) gives 1. A stored time later than the current clock gives zero
     * or a negative count.
     */
    public static int getDaysSinceInstall(Context context) {
        if (context == null) {
            return 0;
        }

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        long installTimeMs = pref.getLong(INSTALL_TIME, 0L);
        long currentTimeMs = System.currentTimeMillis();
        return (int) ((currentTimeMs - installTimeMs) / 1000 / 60 / 60 / 24);
    }

    /**
     * Defaults to false both for a null Context and for a missing key.
     */
    public static boolean isCalcKeypadPageXp(Context context) {
        if (context == null) {
            return false;
        }

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean(IS_CALC_KEYPAD_PAGE_XP, false);
    }

    /**
     * The same colour literal serves for a null Context and for a missing key, so callers can't
     * tell the two cases apart.
     */
    public static int getBgColor(Context context) {
        if (context == null) {
            return 0xFF36A7C5;
        }

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getInt(BG_COLOR, 0xFF36A7C5);
    }

    /**
     * The text is stored verbatim. A null formula removes the key, since SharedPreferences treats
     * putString with null as a removal.
     */
    public static void setLastFormula(Context context, String formula) {
        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(LAST_FORMULA, formula);
            editor.commit();
        }
    }

    /**
     * Stored verbatim, and read back by getLastInfo; passing null removes the key.
     */
    public static void setLastInfo(Context context, String info) {
        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(LAST_INFO, info);
            editor.commit();
        }
    }

    /**
     * An empty string stands for both "no Context" and "nothing saved yet".
     */
    public static String getLastInfo(Context context) {
        if (context == null) {
            return "";
        }

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString(LAST_INFO, "");
    }

    /**
     * memoryValue must be non-null, or toPlainString throws. Plain form keeps exponent notation
     * out of storage, so a value of 1E+3 is saved as "1000" and reparses cleanly.
     */
    public static void setMemoryValue(Context context, BigDecimal memoryValue) {
        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(MEMORY_VALUE, memoryValue.toPlainString());
            editor.commit();
        }
    }

    /**
     * Text that isn't a valid decimal makes the BigDecimal constructor throw
     * NumberFormatException; a missing key parses "0" and yields zero.
     */
    public static BigDecimal getMemoryValue(Context context) {
        if (context == null) {
            return new BigDecimal(0);
        }

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return new BigDecimal(pref.getString(MEMORY_VALUE, "0"));
    }

    /**
     * Returns the stored text unchecked; any value other than the "Deg" default is passed through
     * as is.
     */
    public static String getDegRadSwitch(Context context) {
        if (context == null) {
            return "Deg";
        }

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString(DEG_RAD_SWITCH, "Deg");
    }

    /**
     * The log line prints all four arguments, and null ones appear as "null". Only non-null
     * arguments are staged, so one side of the exchange can be updated alone. Amounts are
     * normalised; with ',' as the separator, "12,5" is stored as "12.5". Currency codes are stored
     * verbatim.
     */
    public static void setLastExchangeInputs(Context context, String fromCode, String fromAmount, String toCode, String toAmount) {
        if (context != null) {
            Logger.i("SettingPref", "setLastExchangeInputs: " + fromCode + ", " + fromAmount + ", " + toCode + ", " + toAmount);

            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = pref.edit();
            if (fromCode != null) {
                editor.putString(LAST_EXCHANGE_FROM_CODE, fromCode);
            }
            if (fromAmount != null) {
                editor.putString(LAST_EXCHANGE_FROM_AMOUNT, fromAmount.replace(NumberUtils.decimalSeparator(), "."));
            }
            if (toCode != null) {
                editor.putString(LAST_EXCHANGE_TO_CODE, toCode);
            }
            if (toAmount != null) {
                editor.putString(LAST_EXCHANGE_TO_AMOUNT, toAmount.replace(NumberUtils.decimalSeparator(), "."));
            }
            editor.commit();
        }
    }

    /**
     * The new code is added without a duplicate check, so adding "USD" twice stores "USD;USD".
     * Starting from "USD" and adding "EUR" gives "USD;EUR". A null code is appended as the text
     * "null" by string concatenation.
     */
    public static void addFavoriteCurrency(Context context, String currCode) {
        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            String strList = pref.getString(FAVORITE_CURRENCY_STRING_LIST, "");
            if (!strList.isEmpty())
                strList += ";";
            strList += currCode;

            SharedPreferences.Editor editor = pref.edit();
            editor.putString(FAVORITE_CURRENCY_STRING_LIST, strList);
            editor.commit();
        }
    }

    /**
     * The raw ArrayList holds Strings in insertion order. The length check is needed because
     * "".split(";") yields one empty element, which would otherwise show up as a blank favourite.
     */
    public static ArrayList getFavoriteCurrencies(Context context) {
        ArrayList<String> items = new ArrayList<String>();
        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            String strList = pref.getString(FAVORITE_CURRENCY_STRING_LIST, "");
            if (strList.length() > 0) {
                String[] arr = strList.split(";");
                for (String str : arr) {
                    items.add(str);
                }
            }
        }
        return items;
    }

    /**
     * Stores a real boolean, unlike the "1"/"0" strings that setLastInterestInputs writes.
     */
    public static void setLastInterestKeypadState(Context context, boolean isShow) {
        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean(LAST_INTEREST_KEYPAD_STATE, isShow);
            editor.commit();
        }
    }

    /**
     * Every argument after the Context is optional: a null one leaves its stored value untouched.
     * Enums are stored by name(), so renaming an enum constant leaves stored names that no longer
     * match.
     */
    public static void setLastInterestInputs(Context context,
                                             SavingsType savingsType,
                                             CompoundFrequency interestType,
                                             CalcType calcType,
                                             String amountStr, String periodStr,
                                             String rateStr, String taxRate,
                                             Boolean bIgnoreFirstMonthInterest, String initialDepositStr,
                                             Boolean bInitialOptionShow,
                                             String monthlyDepositStr) {
        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = pref.edit();
            if (savingsType != null) {
                editor.putString(LAST_SAVINGS_TYPE, savingsType.name());
            }
            if (interestType != null) {
                editor.putString(LAST_INTEREST_TYPE, interestType.name());
            }
            if (calcType != null) {
                editor.putString(LAST_INTEREST_CALC_TYPE, calcType.name());
            }
            if (amountStr != null) {
                editor.putString(LAST_INTEREST_AMOUNT, amountStr.replace(NumberUtils.decimalSeparator(), "."));
            }
            if (periodStr != null) {
                editor.putString(LAST_INTEREST_PERIOD, periodStr.replace(NumberUtils.decimalSeparator(), "."));
            }
            if (rateStr != null) {
                editor.putString(LAST_INTEREST_RATE, rateStr.replace(NumberUtils.decimalSeparator(), "."));
            }
            if (taxRate != null) {
                editor.putString(LAST_INTEREST_TAX_RATE, taxRate.replace(NumberUtils.decimalSeparator(), "."));
            }
            // The Boolean flags are stored as the strings "1" and "0", so readers must use
            // getString; getBoolean on these keys throws ClassCastException.
            if (bIgnoreFirstMonthInterest != null) {
                editor.putString(LAST_INTEREST_IGNORE_FIRST_MONTH, bIgnoreFirstMonthInterest ? "1" : "0");
            }
            if (initialDepositStr != null) {
                // initialDepositStr is written under LAST_INTEREST_AMOUNT2, not a key named for
                // deposits.
                editor.putString(LAST_INTEREST_AMOUNT2, initialDepositStr.replace(NumberUtils.decimalSeparator(), "."));
            }
            if (bInitialOptionShow != null) {
                editor.putString(LAST_INTEREST_INITIAL_OPTION_SHOW, bInitialOptionShow ? "1" : "0");
            }
            if (monthlyDepositStr != null) {
                editor.putString(LAST_INTEREST_MONTHLY_DEPOSIT, monthlyDepositStr.replace(NumberUtils.decimalSeparator(), "."));
            }
            // All staged fields are written together in this single commit, which runs even when
            // every argument was null and nothing was staged.
            editor.commit();
        }
    }

    /**
     * Stores the id as an int, overwriting any previous one.
     */
    public static void setLastDdayId(Context context, int ddayId) {
        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt(LAST_DDAY_ID, ddayId);
            editor.commit();
        }
    }

    public static void setLastDiscountKeypadState(Context context, boolean isShow) {
        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean(LAST_DISCOUNT_KEYPAD_STATE, isShow);
            editor.commit();
        }
    }

    /**
     * discountMode is stored by name(). The unit and unitExtra arguments are stored verbatim, and
     * every other text argument gets decimal-separator normalisation.
     */
    public static void setLastDiscountInputs(Context context,
                                             DiscountMode discountMode,
                                             String principal,
                                             String taxRate,
                                             String rate,
                                             String unit,
                                             String rateExtra,
                                             String unitExtra,
                                             String minusAmount,
                                             String finalAmount) {
        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = pref.edit();
            if (discountMode != null) {
                editor.putString(LAST_DISCOUNT_CALC_TYPE, discountMode.name());
            }
            if (principal != null) {
                editor.putString(LAST_DISCOUNT_PRINCIPAL, principal.replace(NumberUtils.decimalSeparator(), "."));
            }
            if (taxRate != null) {
                editor.putString(LAST_DISCOUNT_TAX_RATE, taxRate.replace(NumberUtils.decimalSeparator(), "."));
            }
            if (rate != null) {
                editor.putString(LAST_DISCOUNT_RATE, rate.replace(NumberUtils.decimalSeparator(), "."));
            }
            // Units skip separator replacement because they are labels rather than numbers.
            if (unit != null) {
                editor.putString(LAST_DISCOUNT_UNIT, unit);
            }
            if (rateExtra != null) {
                editor.putString(LAST_DISCOUNT_RATE_EXTRA, rateExtra.replace(NumberUtils.decimalSeparator(), "."));
            }
            if (unitExtra != null) {
                editor.putString(LAST_DISCOUNT_UNIT_EXTRA, unitExtra);
            }
            if (minusAmount != null) {
                editor.putString(LAST_DISCOUNT_MINUS_AMOUNT, minusAmount.replace(NumberUtils.decimalSeparator(), "."));
            }
            if (finalAmount != null) {
                editor.putString(LAST_DISCOUNT_FINAL_AMOUNT, finalAmount.replace(NumberUtils.decimalSeparator(), "."));
            }
            editor.commit();
        }
    }

    /**
     * The key is a string literal rather than one of the constants above, so any reader must use
     * exactly "last_loan_keypad_state".
     */
    public static void setLastLoanKeypadState(Context context, boolean isShow) {
        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("last_loan_keypad_state", isShow);
            editor.commit();
        }
    }

    /**
     * periodStr is stored under LAST_LOAN_PERIOD. Null fields keep their previous stored
     * values.
     */
    public static void setLastLoanInputs(Context context, RepaymentType repayType,
                                         String gracePeriodStr,
                                         String principalStr,
                                         String periodStr,
                                         String intRateStr) {
        // repayType is stored by name(), and the four numeric strings are normalised to '.'
        // decimals before staging.
        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = pref.edit();
            if (repayType != null) {
                editor.putString(LAST_LOAN_REPAY_TYPE, repayType.name());
            }
            if (gracePeriodStr != null) {
                editor.putString(LAST_LOAN_GRACE_PERIOD, gracePeriodStr.replace(NumberUtils.decimalSeparator(), "."));
            }
            if (principalStr != null) {
                editor.putString(LAST_LOAN_PRINCIPAL, principalStr.replace(NumberUtils.decimalSeparator(), "."));
            }
            if (periodStr != null) {
                editor.putString(LAST_LOAN_PERIOD, periodStr.replace(NumberUtils.decimalSeparator(), "."));
            }
            if (intRateStr != null) {
                editor.putString(LAST_LOAN_INT_RATE, intRateStr.replace(NumberUtils.decimalSeparator(), "."));
            }
            editor.commit();
        }
    }

    /**
     * Position 0 is returned for a null Context or a missing key.
     */
    public static int getLastUnitSelectPos(Context context) {
        int lastSelectPos = 0;

        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            lastSelectPos = pref.getInt(LAST_UNIT_SELECT_POS, 0);
        }

        return lastSelectPos;
    }

    /**
     * A null array stages nothing, but commit still runs. Entries are joined with "x" as the
     * default for empty ones, which getLastUnitValues turns back into empty strings.
     */
    public static void setLastUnitValues(Context context, String[] values) {
        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = pref.edit();
            if (values != null) {
                editor.putString(LAST_UNIT_VALUES, StringUtils.joinWithDefault(values, "x"));
            }
            editor.commit();
        }
    }

    /**
     * The fallback has 14 empty entries, one per converter category. Once a string is stored, the
     * result takes its length from the split, and split drops trailing empty elements, so callers
     * may get fewer than 14 entries.
     */
    public static String[] getLastUnitValues(Context context) {
        String[] values = new String[]{
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                ""
        };

        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            String string = pref.getString(LAST_UNIT_VALUES, "");
            if (string.length() > 0) {
                values = string.split(";");
                for (int i = 0; i < values.length; i++) {
                    // "x" marks an empty value, so it becomes "" again here; any other text is
                    // returned as stored.
                    if (values[i].equals("x")) {
                        values[i] = "";
                    }
                }
            }
        }
        return values;
    }

    /**
     * Joined with "" as the default for empty entries; getLastUnitUnits splits the result on ';'.
     */
    public static void setLastUnitUnits(Context context, String[] values) {
        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = pref.edit();
            if (values != null) {
                editor.putString(LAST_UNIT_UNITS, StringUtils.joinWithDefault(values, ""));
            }
            editor.commit();
        }
    }

    /**
     * The 14 defaults follow the category order used by both unit lists: length, area, weight,
     * volume, temperature, time, speed, pressure, force, energy, power, angle, data, fuel
     * consumption.
     */
    public static String[] getLastUnitUnits(Context context) {
        String[] units = new String[]{
                LengthUnit.M.name(),
                AreaUnit.M2.name(),
                WeightUnit.KG.name(),
                VolumeUnit.L.name(),
                TemperatureUnit.C.name(),
                TimeUnit.HOUR.name(),
                SpeedUnit.MS.name(),
                PressureUnit.ATM.name(),
                ForceUnit.N.name(),
                EnergyUnit.J.name(),
                PowerUnit.W.name(),
                AngleUnit.DEG.name(),
                DataUnit.MB.name(),
                FuelConsumptionUnit.KML.name()
        };

        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            String string = pref.getString(LAST_UNIT_UNITS, "");
            if (string.length() > 0) {
                units = string.split(";");
                // A 13-entry list has no power slot. PowerUnit.W is inserted at index 10 and
                // entries 10 to 12 move to 11 to 13, so [..., J, DEG, MB, KML] becomes [..., J, W,
                // DEG, MB, KML]. Lists of any other length are returned exactly as split.
                if (units.length == 13) {
                    units = new String[]{
                            units[0],
                            units[1],
                            units[2],
                            units[3],
                            units[4],
                            units[5],
                            units[6],
                            units[7],
                            units[8],
                            units[9],
                            PowerUnit.W.name(),
                            units[10],
                            units[11],
                            units[12]};
                }
            }
        }
        return units;
    }

    /**
     * Stores a real boolean for the health screen keypad.
     */
    public static void setLastHealthKeypadState(Context context, boolean isShow) {
        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean(LAST_HEALTH_KEYPAD_STATE, isShow);
            editor.commit();
        }
    }

    /**
     * Nulls are skipped field by field. Age and the measurement values are separator-normalised,
     * while gender and the unit strings are stored exactly as given.
     */
    public static void setLastHealthInputs(Context context,
                                           String ageStr, String genderStr,
                                           String heightCmStr, String heightUnitStr,
                                           String weightKgStr, String weightUnitStr,
                                           String waistCmStr, String waistUnitStr,
                                           String neckCmStr, String neckUnitStr,
                                           String hipCmStr, String hipUnitStr) {
        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = pref.edit();

            if (ageStr != null) {
                editor.putString(LAST_HEALTH_AGE, ageStr.replace(NumberUtils.decimalSeparator(), "."));
            }
            if (genderStr != null) {
                editor.putString(LAST_HEALTH_GENDER, genderStr);
            }
            if (heightCmStr != null) {
                editor.putString(LAST_HEALTH_HEIGHT_CM, heightCmStr.replace(NumberUtils.decimalSeparator(), "."));
            }
            if (heightUnitStr != null) {
                editor.putString(LAST_HEALTH_HEIGHT_UNIT, heightUnitStr);
            }
            if (weightKgStr != null) {
                editor.putString(LAST_HEALTH_WEIGHT_KG, weightKgStr.replace(NumberUtils.decimalSeparator(), "."));
            }
            if (weightUnitStr != null) {
                editor.putString(LAST_HEALTH_WEIGHT_UNIT, weightUnitStr);
            }
            if (waistCmStr != null) {
                editor.putString(LAST_HEALTH_WAIST_CM, waistCmStr.replace(NumberUtils.decimalSeparator(), "."));
            }
            if (waistUnitStr != null) {
                editor.putString(LAST_HEALTH_WAIST_UNIT, waistUnitStr);
            }
            if (neckCmStr != null) {
                editor.putString(LAST_HEALTH_NECK_CM, neckCmStr.replace(NumberUtils.decimalSeparator(), "."));
            }
            if (neckUnitStr != null) {
                editor.putString(LAST_HEALTH_NECK_UNIT, neckUnitStr);
            }
            if (hipCmStr != null) {
                editor.putString(LAST_HEALTH_HIP_CM, hipCmStr.replace(NumberUtils.decimalSeparator(), "."));
            }
            if (hipUnitStr != null) {
                editor.putString(LAST_HEALTH_HIP_UNIT, hipUnitStr);
            }
            editor.commit();
        }
    }

    /**
     * Stores a real boolean for the tip screen keypad.
     */
    public static void setLastTipKeypadState(Context context, boolean isShow) {
        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean(LAST_TIP_KEYPAD_STATE, isShow);
            editor.commit();
        }
    }

    /**
     * All four values, including numPeople, go through separator replacement before storage.
     */
    public static void setLastTipInputs(Context context, String billAmount, String percent,
                                        String salesTax, String numPeople) {
        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = pref.edit();
            if (billAmount != null) {
                editor.putString(LAST_TIP_BILL_AMOUNT, billAmount.replace(NumberUtils.decimalSeparator(), "."));
            }
            if (percent != null) {
                editor.putString(LAST_TIP_PERCENT, percent.replace(NumberUtils.decimalSeparator(), "."));
            }
            if (salesTax != null) {
                editor.putString(LAST_TIP_SALES_TAX, salesTax.replace(NumberUtils.decimalSeparator(), "."));
            }
            if (numPeople != null) {
                editor.putString(LAST_TIP_NUM_PEOPLE, numPeople.replace(NumberUtils.decimalSeparator(), "."));
            }
            editor.commit();
        }
    }

    /**
     * Numeric arguments are normalised to '.' decimals, and unit and round are stored by name().
     */
    public static void setLastVatInputs(Context context, String rate, String grossAmount,
                                        String netAmount, String vatAmount, UnitType unit, FractionRounding round) {
        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = pref.edit();
            if (rate != null) {
                editor.putString(LAST_VAT_RATE, rate.replace(NumberUtils.decimalSeparator(), "."));
            }
            if (grossAmount != null) {
                editor.putString(LAST_VAT_GROSS_AMOUNT, grossAmount.replace(NumberUtils.decimalSeparator(), "."));
            }
            if (netAmount != null) {
                editor.putString(LAST_VAT_NET_AMOUNT, netAmount.replace(NumberUtils.decimalSeparator(), "."));
            }
            if (vatAmount != null) {
                editor.putString(LAST_VAT_VAT_AMOUNT, vatAmount.replace(NumberUtils.decimalSeparator(), "."));
            }
            if (unit != null) {
                editor.putString(LAST_VAT_UNIT, unit.name());
            }
            if (round != null) {
                editor.putString(LAST_VAT_ROUND, round.name());
            }
            editor.commit();
        }
    }

    /**
     * Stores a real boolean for the fuel screen keypad.
     */
    public static void setLastFuelKeypadState(Context context, boolean isShow) {
        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean(LAST_FUEL_KEYPAD_STATE, isShow);
            editor.commit();
        }
    }

    /**
     * calcType is a FuelMode and is stored under LAST_FUEL_CALC_TYPE by name(), just like the
     * FuelUnit.
     */
    public static void setLastFuelInputs(Context context, FuelMode calcType, FuelUnit unit,
                                         String amountStr,
                                         String distanceStr,
                                         String economyStr,
                                         String priceStr) {
        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = pref.edit();
            if (calcType != null) {
                editor.putString(LAST_FUEL_CALC_TYPE, calcType.name());
            }
            if (unit != null) {
                editor.putString(LAST_FUEL_UNIT, unit.name());
            }
            if (amountStr != null) {
                editor.putString(LAST_FUEL_AMOUNT, amountStr.replace(NumberUtils.decimalSeparator(), "."));
            }
            if (distanceStr != null) {
                editor.putString(LAST_FUEL_DISTANCE, distanceStr.replace(NumberUtils.decimalSeparator(), "."));
            }
            if (economyStr != null) {
                editor.putString(LAST_FUEL_ECONOMY, economyStr.replace(NumberUtils.decimalSeparator(), "."));
            }
            if (priceStr != null) {
                editor.putString(LAST_FUEL_PRICE, priceStr.replace(NumberUtils.decimalSeparator(), "."));
            }
            editor.commit();
        }
    }

    /**
     * Index 0 holds the mode name, 1 the unit name, then amount, distance, economy and price; each
     * slot falls back to its own default when its key is missing.
     */
    public static String[] getLastFuelInputs(Context context) {
        String[] inputs = new String[]{
                FuelMode.FUEL_ECONOMY.name(),
                FuelUnit.FUEL_KMPL.name(),
                "",
                "",
                "",
                ""
        };

        // With keep-last-input turned off, the defaults are returned and the stored fuel values
        // stay in place, untouched.
        if (context != null && isKeepLastInput(context)) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            inputs[0] = pref.getString(LAST_FUEL_CALC_TYPE, inputs[0]);
            inputs[1] = pref.getString(LAST_FUEL_UNIT, inputs[1]);
            inputs[2] = pref.getString(LAST_FUEL_AMOUNT, inputs[2]);
            inputs[3] = pref.getString(LAST_FUEL_DISTANCE, inputs[3]);
            inputs[4] = pref.getString(LAST_FUEL_ECONOMY, inputs[4]);
            inputs[5] = pref.getString(LAST_FUEL_PRICE, inputs[5]);
        }
        return inputs;
    }

    /**
     * Sound is on by default, both without a Context and when nothing is stored.
     */
    public static boolean isKeypadTouchSoundOn(Context context) {
        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            return pref.getBoolean(SETTING_KEYPAD_TOUCH_SOUND_ONOFF, true);
        }

        return true;
    }

    /**
     * Positions 1 and 2 pick the keyboard and tick sounds. Position 0, a missing key, any other
     * number and a null Context all give the blob sound.
     */
    public static int getKeypadTouchSoundRes(Context context) {
        int resId = R.raw.blob;
        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            int selectedPos = pref.getInt(SETTING_KEYPAD_TOUCH_SOUND_SELECT, 0);

            switch (selectedPos) {
                case 0:
                    resId = R.raw.blob;
                    break;
                case 1:
                    resId = R.raw.keyboard;
                    break;
                case 2:
                    resId = R.raw.tick;
                    break;
            }
        }
        return resId;
    }

    /**
     * Vibration is on by default in both the null-Context and missing-key cases.
     */
    public static boolean isKeypadTouchVibrationOn(Context context) {
        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            return pref.getBoolean(SETTING_KEYPAD_TOUCH_VIBRATION_ONOFF, true);
        }
        return true;
    }

    /**
     * Defaults to false, so the system font is off unless it was stored as true.
     */
    public static boolean isUseSystemFont(Context context) {
        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            return pref.getBoolean(SETTING_USE_SYSTEM_FONT_ONOFF, false);
        }
        return false;
    }

    /**
     * Defaults to true; getLastFuelInputs consults this before reading stored fuel values.
     */
    public static boolean isKeepLastInput(Context context) {
        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            return pref.getBoolean(SETTING_KEEP_LAST_INPUT_ONOFF, true);
        }
        return true;
    }

    /**
     * The defaults come from the system currency: KRW, JPY and CNY get a postfix character, as in
     * {"", "円"} for JPY. Any other currency gets its Currency.getSymbol() text, for the default
     * locale, as the prefix.
     */
    public static String[] getMyCurrencyAffixes(Context context) {
        String[] affixes = new String[]{"", ""};
        Currency currency = SystemUtils.getCurrency();
        String currencyCode = currency.getCurrencyCode();
        if (currencyCode.equals("KRW"))
            affixes[1] = "원";
        else if (currencyCode.equals("JPY"))
            affixes[1] = "円";
        else if (currencyCode.equals("CNY"))
            affixes[1] = "元";
        else
            affixes[0] = currency.getSymbol();

        // Each stored affix replaces its default independently, so a stored empty string removes
        // that default; with no Context the system-derived pair is returned.
        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            affixes[0] = pref.getString(SETTING_MY_CURRENCY_PREFIX, affixes[0]);
            affixes[1] = pref.getString(SETTING_MY_CURRENCY_POSTFIX, affixes[1]);
        }
        return affixes;
    }

    /**
     * The next request time is set 24 hours ahead of now. The run-count threshold grows by 2 from
     * its stored value, which defaults to 2, so the first call stores 4 and the next 6. Both are
     * written in one commit.
     */
    public static void scheduleInterstitialAds(Context context) {
        if (context != null) {
            DateTime dateTime = new DateTime();
            dateTime.addToField(Calendar.HOUR_OF_DAY, 24);
            long nextReqTime = dateTime.toLongValue(); // 24h

            if (context != null) {
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = pref.edit();

                int nextRunCount = pref.getInt(INTERSTITIAL_ADS_NEXT_RUN_COUNT, 2);
                nextRunCount += 2;
                editor.putInt(INTERSTITIAL_ADS_NEXT_RUN_COUNT, nextRunCount);

                Logger.i("SettingPref", "setInterstitialAdsNextReqTime: " + nextReqTime);
                editor.putLong(INTERSTITIAL_ADS_NEXT_REQ_TIME, nextReqTime);
                editor.commit();
            }
        }
    }

    /**
     * Sets the next request seven calendar days ahead. A null Context is handled by the setter,
     * after the DateTime has already been built.
     */
    public static void scheduleNewAppAds(Context context) {
        DateTime dateTime = new DateTime();
        dateTime.addToField(Calendar.DATE, 7);
        SettingPref.setNewAppAdsNextReqTime(context, dateTime.toLongValue());
    }

    /**
     * Overwrites any earlier scheduled time unconditionally.
     */
    public static void setNewAppAdsNextReqTime(Context context, long nextReqTime) {
        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = pref.edit();
            Logger.i("SettingPref", "setNewAppAdsNextReqTime: " + nextReqTime);
            editor.putLong(SettingPref.NEW_APP_ADS_NEXT_REQ_TIME, nextReqTime);
            editor.commit();
        }
    }

    /**
     * Stores the name verbatim; a null name removes the key.
     */
    public static void setNewAppAdsName(Context context, String name) {
        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(SettingPref.NEW_APP_ADS_NAME, name);
            editor.commit();
        }
    }

    public static void setApple(Context context, boolean on) {
        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean(APPLE, on);
            editor.commit();
        }
    }

    /**
     * true is returned both when no Context is given and when the flag was never set.
     */
    public static boolean getApple(Context context) {
        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            return pref.getBoolean(APPLE, true);
        } else {
            return true;
        }
    }

    public static boolean isAppleOff(Context context) {
        boolean ret = false;
        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            if (pref.getBoolean(APPLE, false)) {
                ret = false;
            } else {
                ret = false;
            }
        }

        return ret;
    }

    /**
     * Only ever sets the flag to true; nothing in this class clears it.
     */
    public static void setNoMoreReviewPopup(Context context) {
        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean(SettingPref.NO_MORE_REVIEW_POPUP, true);
            editor.commit();
        }
    }

    /**
     * Like the review flag, it can only be set to true here.
     */
    public static void setNoMoreSharePopup(Context context) {
        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean(SettingPref.NO_MORE_SHARE_POPUP, true);
            editor.commit();
        }
    }
}

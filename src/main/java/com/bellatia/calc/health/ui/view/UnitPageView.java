/*
 * Shows a unit-conversion page: an expression field, a spinner that picks the source unit, and a
 * list with the amount in every unit of one category. setUnitEntry restores the category's last
 * expression and unit name from SettingPref, fills the spinner from a string-array resource and
 * calls updateValues. updateValues evaluates the expression, has the category's converter map it
 * to one pivot amount and back out to a UnitValue per unit, refreshes the adapter and stores the
 * expression and unit name again. Both stored arrays are indexed by UnitType ordinal, and
 * setUnitEntry must run before updateValues, saveValue or setValueKey.
 */
package com.bellatia.calc.health.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.unit.AngleUnit;
import com.bellatia.calc.health.unit.AngleUnitProvider;
import com.bellatia.calc.health.unit.AreaUnit;
import com.bellatia.calc.health.unit.AreaUnitProvider;
import com.bellatia.calc.health.unit.DataUnit;
import com.bellatia.calc.health.unit.DataUnitProvider;
import com.bellatia.calc.health.unit.EnergyUnit;
import com.bellatia.calc.health.unit.EnergyUnitProvider;
import com.bellatia.calc.health.unit.ForceUnit;
import com.bellatia.calc.health.unit.ForceUnitProvider;
import com.bellatia.calc.health.unit.FuelConsumptionUnit;
import com.bellatia.calc.health.unit.FuelConsumptionUnitProvider;
import com.bellatia.calc.health.unit.LengthUnit;
import com.bellatia.calc.health.unit.LengthUnitProvider;
import com.bellatia.calc.health.unit.PowerUnit;
import com.bellatia.calc.health.unit.PowerUnitProvider;
import com.bellatia.calc.health.unit.PressureUnit;
import com.bellatia.calc.health.unit.PressureUnitProvider;
import com.bellatia.calc.health.unit.SpeedUnit;
import com.bellatia.calc.health.unit.SpeedUnitProvider;
import com.bellatia.calc.health.unit.TemperatureUnit;
import com.bellatia.calc.health.unit.TemperatureUnitProvider;
import com.bellatia.calc.health.unit.TimeUnit;
import com.bellatia.calc.health.unit.TimeUnitProvider;
import com.bellatia.calc.health.unit.VolumeUnit;
import com.bellatia.calc.health.unit.VolumeUnitProvider;
import com.bellatia.calc.health.unit.WeightUnit;
import com.bellatia.calc.health.unit.WeightUnitProvider;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.pref.SettingPref;
import com.bellatia.calc.health.ui.adapter.UnitListAdapter;
import com.bellatia.calc.health.ui.adapter.UnitValue;
import com.bellatia.calc.health.ui.control.MultiEditText;

import java.util.ArrayList;

/**
 * A LinearLayout that inflates its own children from view_unit_page in initView, which each of the
 * three constructors calls, so the field, spinner, list and adapter exist before any public method
 * runs.
 */
public class UnitPageView extends LinearLayout {
    /**
     * Tag passed to each Logger.i call made by the converters.
     */
    private static final String TAG = "UnitPageView";

    /**
     * Holds the expression the user types; updateValues, saveValue, getValue and setValueKey all
     * read it back through getExpression.
     */
    protected MultiEditText valueEditText;
    /**
     * Its selected position is used both as the row in the category's string array and as the
     * index into the matching provider array, so the two must list units in the same order.
     */
    protected Spinner unitSpinner;
    /**
     * Shows the converted rows through adapter, with an empty footer view added in initView.
     */
    protected ListView listView;
    /**
     * Created once in initView; setUnitEntry passes it the category and the values list, and
     * updateValues calls setHighlight and updateList after each refill.
     */
    protected UnitListAdapter adapter;
    /**
     * Raw list of UnitValue, one per unit, where the index given to UnitValue is the unit's
     * position in the provider array. updateValues clears it and the converter appends in order,
     * so the same list object handed to adapter.setUnits is refilled rather than replaced.
     */
    protected ArrayList values;
    /**
     * Null until setUnitEntry runs; updateValues and saveValue use its ordinal, so calling them
     * earlier throws NullPointerException.
     */
    protected UnitType unitType;
    /**
     * Spacer added as the list footer; its height comes from the keypad_show_button_padding
     * dimension.
     */
    protected View footerView;
    /**
     * Switches the page to a category: it loads that category's stored expression and unit name,
     * finds the unit's spinner position, installs the spinner entries and listener, seeds the list
     * with zero placeholders and recomputes every row through updateValues. Both stored arrays
     * must have an entry at type.ordinal(), or the lookups throw ArrayIndexOutOfBoundsException.
     */
    public void setUnitEntry(UnitType type) {
        unitType = type;
        Context context = getContext();
        // Both stored arrays are indexed by the UnitType ordinal, so each category keeps its own
        // expression and its own last unit name.
        final String value = SettingPref.getLastUnitValues(context)[type.ordinal()];
        final String lastUnit = SettingPref.getLastUnitUnits(context)[type.ordinal()];
        // The stored expression goes into the field before updateValues runs, because updateValues
        // reads it back from the field to compute the rows.
        valueEditText.setTextWithFormat(value);
        // Defaults kept by a type that reaches the default branch: the length entries and position
        // 0.
        int entries = R.array.unit_length_array;
        int pos = 0;
        switch (type) {
        case LENGTH:
            // valueOf throws IllegalArgumentException if the stored name matches no constant and
            // NullPointerException if it is null, so the stored text must be an exact constant
            // name, such as those updateValues writes with name(). The loop below turns the
            // constant into its provider index; if it is not found, pos stays 0.
            LengthUnit tmpLengthUnit = LengthUnit.valueOf(lastUnit);
            LengthUnit[] lengthUnits = LengthUnitProvider.getLengthUnits();
            for (int i = 0, length = lengthUnits.length; i < length; ++i) {
                if (tmpLengthUnit == lengthUnits[i]) {
                    pos = i;
                    break;
                }
            }

            entries = R.array.unit_length_array;
            break;
        case AREA:
            AreaUnit tmpAreaUnit = AreaUnit.valueOf(lastUnit);
            AreaUnit[] areaUnits = AreaUnitProvider.getAreaUnits();
            for (int i = 0, length = areaUnits.length; i < length; ++i) {
                if (tmpAreaUnit == areaUnits[i]) {
                    pos = i;
                    break;
                }
            }
            entries = R.array.unit_area_array;
            break;
        case WEIGHT:
            WeightUnit tmpWeightUnit = WeightUnit.valueOf(lastUnit);
            WeightUnit[] weightUnits = WeightUnitProvider.getWeightUnits();
            for (int i = 0, length = weightUnits.length; i < length; ++i) {
                if (tmpWeightUnit == weightUnits[i]) {
                    pos = i;
                    break;
                }
            }
            entries = R.array.unit_weight_array;
            break;
        case VOLUME:
            VolumeUnit tmpVolumeUnit = VolumeUnit.valueOf(lastUnit);
            VolumeUnit[] volumeUnits = VolumeUnitProvider.getVolumeUnits();
            for (int i = 0, length = volumeUnits.length; i < length; ++i) {
                if (tmpVolumeUnit == volumeUnits[i]) {
                    pos = i;
                    break;
                }
            }
            entries = R.array.unit_volume_array;
            break;
        case TEMP:
            TemperatureUnit tmpTempUnit = TemperatureUnit.valueOf(lastUnit);
            TemperatureUnit[] temperatureUnits = TemperatureUnitProvider.getTemperatureUnits();
            // This loop and those of the later categories check a fixed count instead of the array
            // length, here the first 4 entries, so the provider array must hold at least that many
            // unless the stored unit is matched earlier, or ArrayIndexOutOfBoundsException is
            // thrown.
            for (int i = 0; i < 4; ++i) {
                if (tmpTempUnit == temperatureUnits[i]) {
                    pos = i;
                    break;
                }
            }
            entries = R.array.unit_temp_array;
            break;
        case TIME:
            TimeUnit tmpTimeUnit = TimeUnit.valueOf(lastUnit);
            TimeUnit[] timeUnits = TimeUnitProvider.getTimeUnits();
            // Only the first 15 time units are searched; a stored unit past them leaves pos at 0.
            // convertTime fills the same 15 rows.
            for (int i = 0; i < 15; ++i) {
                if (tmpTimeUnit == timeUnits[i]) {
                    pos = i;
                    break;
                }
            }
            entries = R.array.unit_time_array;
            break;
        case SPEED:
            SpeedUnit tmpSpeedUnit = SpeedUnit.valueOf(lastUnit);
            SpeedUnit[] speedUnits = SpeedUnitProvider.getSpeedUnits();
            // Fixed search over 17 speed units, the same count convertSpeed fills.
            for (int i = 0; i < 17; ++i) {
                if (tmpSpeedUnit == speedUnits[i]) {
                    pos = i;
                    break;
                }
            }
            entries = R.array.unit_speed_array;
            break;
        case PRESSURE:
            PressureUnit tmpPressureUnit = PressureUnit.valueOf(lastUnit);
            PressureUnit[] pressureUnits = PressureUnitProvider.getPressureUnits();
            // Fixed search over 15 pressure units, matching the count in convertPressure.
            for (int i = 0; i < 15; ++i) {
                if (tmpPressureUnit == pressureUnits[i]) {
                    pos = i;
                    break;
                }
            }
            entries = R.array.unit_pressure_array;
            break;
        case FORCE:
            ForceUnit tmpForceUnit = ForceUnit.valueOf(lastUnit);
            ForceUnit[] forceUnits = ForceUnitProvider.getForceUnits();
            // Fixed search over 7 force units, matching convertForce.
            for (int i = 0; i < 7; ++i) {
                if (tmpForceUnit == forceUnits[i]) {
                    pos = i;
                    break;
                }
            }
            entries = R.array.unit_force_array;
            break;
        case WORK:
            EnergyUnit tmpEnergyUnit = EnergyUnit.valueOf(lastUnit);
            EnergyUnit[] energyUnits = EnergyUnitProvider.getEnergyUnits();
            // The WORK category uses the EnergyUnit types with unit_work_array; 21 entries are
            // searched, as convertWork fills 21 rows.
            for (int i = 0; i < 21; ++i) {
                if (tmpEnergyUnit == energyUnits[i]) {
                    pos = i;
                    break;
                }
            }
            entries = R.array.unit_work_array;
            break;
        case POWER:
            PowerUnit tmpPowerUnit = PowerUnit.valueOf(lastUnit);
            PowerUnit[] powerUnits = PowerUnitProvider.getPowerUnits();
            // Fixed search over 14 power units, matching convertPower.
            for (int i = 0; i < 14; ++i) {
                if (tmpPowerUnit == powerUnits[i]) {
                    pos = i;
                    break;
                }
            }
            entries = R.array.unit_power_array;
            break;
        case ANGLE:
            AngleUnit tmpAngleUnit = AngleUnit.valueOf(lastUnit);
            AngleUnit[] angleUnits = AngleUnitProvider.getAngleUnits();
            // Fixed search over 11 angle units, matching convertAngle.
            for (int i = 0; i < 11; ++i) {
                if (tmpAngleUnit == angleUnits[i]) {
                    pos = i;
                    break;
                }
            }
            entries = R.array.unit_angle_array;
            break;
        case DATA:
            DataUnit tmpDataUnit = DataUnit.valueOf(lastUnit);
            DataUnit[] dataUnits = DataUnitProvider.getDataUnits();
            // Fixed search over 13 data units, matching convertData.
            for (int i = 0; i < 13; ++i) {
                if (tmpDataUnit == dataUnits[i]) {
                    pos = i;
                    break;
                }
            }
            entries = R.array.unit_data_array;
            break;
        case FUEL:
            FuelConsumptionUnit tmpFuelUnit = FuelConsumptionUnit.valueOf(lastUnit);
            FuelConsumptionUnit[] fuelUnits = FuelConsumptionUnitProvider.getFuelConsumptionUnits();
            // Fixed search over 8 fuel units, matching convertFuel.
            for (int i = 0; i < 8; ++i) {
                if (tmpFuelUnit == fuelUnits[i]) {
                    pos = i;
                    break;
                }
            }
            entries = R.array.unit_fuel_array;
            break;
        // A type not listed above keeps the length entries and position 0.
        default:
            break;
        }

        // The spinner rows come from the category's string array in resource order; the pos found
        // above points at the right row only if that order equals the provider array order.
        final ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(context, entries, R.layout.simple_spinner_item);
        spinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        unitSpinner.setAdapter(spinnerAdapter);
        // The selection is set before the listener is attached below, and updateValues reads
        // getSelectedItemPosition, so the restored unit is the source for the first conversion.
        unitSpinner.setSelection(pos);
        // A new UnitSelectedListener holding this view is attached on every call, replacing the
        // one from any earlier call.
        unitSpinner.setOnItemSelectedListener(new UnitSelectedListener(this));

        // Placeholder rows with value 0, one per string-array entry, so setUnits receives a list
        // of the right length; updateValues clears and refills it right after.
        values.clear();
        // getStringArray reads the same resource the spinner was built from, so the placeholder
        // count equals the spinner row count.
        int size = getResources().getStringArray(entries).length;
        for (int i = 0; i < size; ++i) {
            values.add(new UnitValue(i, 0));
        }
        adapter.setUnits(type, values);

        // Runs the first conversion for the restored expression and unit, which also writes both
        // back to SettingPref.
        updateValues();
    }

    /**
     * Passes a keypad key to the field, reports the resulting expression to the value-change
     * listener if one is set, and then recomputes every row. The listener sees the expression
     * before updateValues stores it in SettingPref.
     */
    public void setValueKey(KeypadKey key) {
        valueEditText.setKey(key);
        // valueChangeListener stays null until setOnValueChangeListener is called; the null check
        // lets the page work without one.
        if (valueChangeListener != null)
            valueChangeListener.onTextSubmitted(valueEditText.getExpression());
        updateValues();
    }

    /**
     * Stores the field's expression for the current category without recomputing rows.
     * collapseOperation runs on the field first, so the stored text is the expression as it reads
     * after that call. Requires setUnitEntry to have set unitType.
     */
    public final void saveValue() {
        valueEditText.collapseOperation();

        Context context = getContext();
        // Read-modify-write of the stored array: only the current category's slot changes, and the
        // others are written back as they were read.
        String[] lastValues = SettingPref.getLastUnitValues(context);
        lastValues[unitType.ordinal()] = valueEditText.getExpression();
        SettingPref.setLastUnitValues(context, lastValues);
    }

    /**
     * Recomputes all rows. Order: store the expression for the current category, evaluate it,
     * clear values, let the category's converter append one UnitValue per unit, record the
     * selected unit's name, then highlight the source row, refresh the adapter and persist the
     * unit names. Throws NullPointerException while unitType is still null.
     */
    public final void updateValues() {
        Context context = getContext();
        // The expression is saved before it is evaluated, so it is stored even when evaluation
        // yields 0.
        String[] lastValues = SettingPref.getLastUnitValues(context);
        lastValues[unitType.ordinal()] = valueEditText.getExpression();
        SettingPref.setLastUnitValues(context, lastValues);
        String[] lastUnits = SettingPref.getLastUnitUnits(context);
        // Index of the source unit; it needs the spinner to have a selection, because
        // getSelectedItemPosition returns INVALID_POSITION (-1) otherwise and the provider lookups
        // below would throw.
        int selectedPos = unitSpinner.getSelectedItemPosition();

        String valueStr = valueEditText.getExpression();
        // An empty field converts 1 of the selected unit, so the list shows per-unit factors; for
        // example an empty field with KM selected gives m = 1000 and shows 1000 in the M row.
        double value = 1.0;
        if (TextUtils.isEmpty(valueStr) == false) {
            // A non-empty expression is evaluated. Each converter except temperature treats a
            // result of 0 as a shortcut that fills every row with 0, except for DBM or DBW input.
            value = valueEditText.evaluateOrZero();
        }

        // values is created in initView, so this null branch only runs if values was set to null;
        // the clear branch keeps the same list object the adapter received.
        if (values == null)
            values = new ArrayList();
        else
            values.clear();

        // Each branch runs the category's converter and then records the selected unit's enum name
        // in lastUnits, which setUnitEntry turns back into a constant with valueOf.
        switch (unitType) {
        case LENGTH:
            convertLength(selectedPos, value);
            // The spinner position indexes the provider array again; the name stored here is what
            // LengthUnit.valueOf reads on the next setUnitEntry.
            lastUnits[UnitType.LENGTH.ordinal()] = LengthUnitProvider.getLengthUnits()[unitSpinner.getSelectedItemPosition()].name();
            break;
        case AREA:
            convertArea(selectedPos, value);
            lastUnits[UnitType.AREA.ordinal()] = AreaUnitProvider.getAreaUnits()[unitSpinner.getSelectedItemPosition()].name();
            break;
        case WEIGHT:
            convertWeight(selectedPos, value);
            lastUnits[UnitType.WEIGHT.ordinal()] = WeightUnitProvider.getWeightUnits()[unitSpinner.getSelectedItemPosition()].name();
            break;
        case VOLUME:
            convertVolume(selectedPos, value);
            lastUnits[UnitType.VOLUME.ordinal()] = VolumeUnitProvider.getVolumeUnits()[unitSpinner.getSelectedItemPosition()].name();
            break;
        case TEMP:
            convertTemp(selectedPos, value);
            lastUnits[UnitType.TEMP.ordinal()] = TemperatureUnitProvider.getTemperatureUnits()[unitSpinner.getSelectedItemPosition()].name();
            break;
        case TIME:
            convertTime(selectedPos, value);
            lastUnits[UnitType.TIME.ordinal()] = TimeUnitProvider.getTimeUnits()[unitSpinner.getSelectedItemPosition()].name();
            break;
        case SPEED:
            convertSpeed(selectedPos, value);
            lastUnits[UnitType.SPEED.ordinal()] = SpeedUnitProvider.getSpeedUnits()[unitSpinner.getSelectedItemPosition()].name();
            break;
        case PRESSURE:
            convertPressure(selectedPos, value);
            lastUnits[UnitType.PRESSURE.ordinal()] = PressureUnitProvider.getPressureUnits()[unitSpinner.getSelectedItemPosition()].name();
            break;
        case FORCE:
            convertForce(selectedPos, value);
            lastUnits[UnitType.FORCE.ordinal()] = ForceUnitProvider.getForceUnits()[unitSpinner.getSelectedItemPosition()].name();
            break;
        case WORK:
            convertWork(selectedPos, value);
            lastUnits[UnitType.WORK.ordinal()] = EnergyUnitProvider.getEnergyUnits()[unitSpinner.getSelectedItemPosition()].name();
            break;
        case POWER:
            convertPower(selectedPos, value);
            lastUnits[UnitType.POWER.ordinal()] = PowerUnitProvider.getPowerUnits()[unitSpinner.getSelectedItemPosition()].name();
            break;
        case ANGLE:
            convertAngle(selectedPos, value);
            lastUnits[UnitType.ANGLE.ordinal()] = AngleUnitProvider.getAngleUnits()[unitSpinner.getSelectedItemPosition()].name();
            break;
        case DATA:
            convertData(selectedPos, value);
            lastUnits[UnitType.DATA.ordinal()] = DataUnitProvider.getDataUnits()[unitSpinner.getSelectedItemPosition()].name();
            break;
        case FUEL:
            convertFuel(selectedPos, value);
            lastUnits[UnitType.FUEL.ordinal()] = FuelConsumptionUnitProvider.getFuelConsumptionUnits()[unitSpinner.getSelectedItemPosition()].name();
            break;
        default:
            break;
        }
        // Marks the source unit's row, using the same index the converter used.
        adapter.setHighlight(selectedPos);
        // Called only after values has been refilled, so the adapter shows the new rows.
        adapter.updateList();

        // Unit names are written last, after the converter ran, so if a converter throws, the
        // stored unit keeps its old name while the expression written at the top is already saved.
        SettingPref.setLastUnitUnits(context, lastUnits);
    }

    /**
     * Converts through the M unit (factor 1.0): each source branch maps value to m, then each row
     * maps m back to its unit, so every pair of units uses just two factors. Example 2 FT: m = 2 *
     * 304.8 / 1000 = 0.6096, the IN row = 0.6096 / 25.4 * 1000 = 24, the CM row = 60.96.
     */
    private void convertLength(int unitPos, double value) {
        Logger.i(TAG, "calcLength");
        // unitPos must be a valid index into the provider array; the same array is fetched again
        // below for the output loop.
        LengthUnit lengthUnit = LengthUnitProvider.getLengthUnits()[unitPos];
        LengthUnit[] lengthUnits = LengthUnitProvider.getLengthUnits();
        int unitLength = lengthUnits.length;
        double m = value;
        // Exact comparison with 0: every row becomes 0 and both chains are skipped. Negative input
        // still goes through the factors.
        if (value == 0) {
            for (int i = 0; i < unitLength; ++i)
                values.add(new UnitValue(i, value));
            return;
        }
        // Source chain; a constant with no branch leaves m equal to the input, as if it were
        // already in M.
        if (lengthUnit == LengthUnit.MM) {
            m = value / 1000;
        } else if (lengthUnit == LengthUnit.CM) {
            m = value / 100;
        } else if (lengthUnit == LengthUnit.DM) {
            m = value / 10;
        } else if (lengthUnit == LengthUnit.M) {
            m = value * 1.0;
        } else if (lengthUnit == LengthUnit.KM) {
            m = value * 1000.0;
        } else if (lengthUnit == LengthUnit.IN) {
            m = value * 25.4 / 1000;
        } else if (lengthUnit == LengthUnit.FT) {
            m = value * 304.8 / 1000;
        } else if (lengthUnit == LengthUnit.YD) {
            m = value * 914.4000000000001 / 1000;
        } else if (lengthUnit == LengthUnit.MILE) {
            m = value * 1609.344;
        } else if (lengthUnit == LengthUnit.NMILE) {
            m = value * 1852;
        } else if (lengthUnit == LengthUnit.JA) {
            m = value / 3.3;
        } else if (lengthUnit == LengthUnit.GAN) {
            m = value / 3.3 * 6;
        } else if (lengthUnit == LengthUnit.JEONG) {
            m = value / 0.0091667;
        } else if (lengthUnit == LengthUnit.LI) {
            m = value / 0.0025463;
        } else if (lengthUnit == LengthUnit.LIEUE) {
            m = value * 4444.8;
        } else if (lengthUnit == LengthUnit.LEGUA) {
            m = value * 5572.0;
        } else if (lengthUnit == LengthUnit.MIL) {
            m = value * 10000;
        }

        // Output loop in provider order, so row i is the unit at index i, matching the spinner and
        // string-array order.
        for (int i = 0; i < unitLength; ++i) {
            LengthUnit unit = lengthUnits[i];
            if (unit == LengthUnit.MM) {
                value = m * 1000;
            } else if (unit == LengthUnit.CM) {
                value = m * 100;
            } else if (unit == LengthUnit.DM) {
                value = m * 10;
            } else if (unit == LengthUnit.M) {
                value = m * 1.0;
            } else if (unit == LengthUnit.KM) {
                value = m / 1000.0;
            } else if (unit == LengthUnit.IN) {
                value = m / 25.4 * 1000;
            } else if (unit == LengthUnit.FT) {
                value = m / 304.8 * 1000;
            } else if (unit == LengthUnit.YD) {
                value = m / 914.4000000000001 * 1000;
            } else if (unit == LengthUnit.MILE) {
                value = m / 1609.344;
            } else if (unit == LengthUnit.NMILE) {
                value = m / (1852);
            } else if (unit == LengthUnit.JA) {
                // The JA and GAN rows invert their input branches; 1 GAN in gives m = 1 / 3.3 * 6
                // ≈ 1.818 and the JA row 1.818 * 3.3 = 6.
                value = m * 3.3;
            } else if (unit == LengthUnit.GAN) {
                value = m * 3.3 / 6;
            } else if (unit == LengthUnit.JEONG) {
                value = m * 0.0091667;
            } else if (unit == LengthUnit.LI) {
                value = m * 0.0025463;
            } else if (unit == LengthUnit.LIEUE) {
                value = m / 4444.8;
            } else if (unit == LengthUnit.LEGUA) {
                value = m / 5572.0;
            } else if (unit == LengthUnit.MIL) {
                value = m / 10000;
            } else {
                // Fallback for a unit without an output branch: the row shows the M amount.
                value = m;
            }
            values.add(new UnitValue(i, value));
        }
    }

    /**
     * Area converts through M2 (factor 1.0). Example 1 HA: m = 10000, the A row = 100, the KM2 row
     * = 0.01, the CM2 row = 100000000.
     */
    private void convertArea(int unitPos, double value) {
        Logger.i(TAG, "calcArea");
        AreaUnit unit = AreaUnitProvider.getAreaUnits()[unitPos];
        AreaUnit[] units = AreaUnitProvider.getAreaUnits();
        int unitLength = units.length;
        double m = value;
        if (value == 0) {
            for (int i = 0; i < unitLength; ++i)
                values.add(new UnitValue(i, value));
            return;
        }
        if (unit == AreaUnit.CM2) {
            m = value / 10000;
        } else if (unit == AreaUnit.DM2) {
            m = value / 100;
        } else if (unit == AreaUnit.M2) {
            m = value * 1.0;
        } else if (unit == AreaUnit.A) {
            m = value * 100.0;
        } else if (unit == AreaUnit.HA) {
            m = value * 10000.0;
        } else if (unit == AreaUnit.KM2) {
            m = value * 1000000.0;
        } else if (unit == AreaUnit.MM2) {
            m = value / 1000000;
        } else if (unit == AreaUnit.IN2) {
            m = value * 645.16 / 1000000;
        } else if (unit == AreaUnit.FT2) {
            m = value * 92903.04000000001 / 1000000;
        } else if (unit == AreaUnit.YD2) {
            m = value * 836127.36 / 1000000;
        } else if (unit == AreaUnit.AC) {
            // AC is the FT2 factor times 43560; ROOD and PERCH2 divide that same amount by 4 and
            // 160. Example 1 AC: m = 0.09290304 * 43560 ≈ 4046.86, and the ROOD row then gives 4.
            m = value * 92903.04000000001 / 1000000 * 43560;
        } else if (unit == AreaUnit.PY) {
            m = value / 0.3025;
        } else if (unit == AreaUnit.PYJA) {
            m = value / 10.89;
        } else if (unit == AreaUnit.DAN) {
            m = value / 0.3025 * 300;
        } else if (unit == AreaUnit.JEONG) {
            m = value / 0.3025 * 3000;
        } else if (unit == AreaUnit.TARANG) {
            m = value * 4;
        } else if (unit == AreaUnit.RAI) {
            m = value * 400 * 4;
        } else if (unit == AreaUnit.ROOD) {
            m = value * 92903.04000000001 / 1000000 * 43560 / 4;
        } else if (unit == AreaUnit.PERCH2) {
            m = value * 92903.04000000001 / 1000000 * 43560 / 160;
        } else if (unit == AreaUnit.NOL) {
            m = value * 3.59665;
        }
        // Logs the input, the source unit and the pivot amount before the rows are built.
        Logger.i(TAG, "calcArea, v: " + value + ", unit: " + unit + ", m: " + m);

        // Output loop; each branch inverts its input branch, e.g. the DAN row m * 0.3025 / 300
        // undoes value / 0.3025 * 300, so 1 DAN in shows 1 in the DAN row.
        for (int i = 0; i < unitLength; ++i) {
            AreaUnit u = units[i];
            if (u == AreaUnit.CM2) {
                value = m * 10000;
            } else if (u == AreaUnit.DM2) {
                value = m * 100;
            } else if (u == AreaUnit.M2) {
                value = m * 1.0;
            } else if (u == AreaUnit.A) {
                value = m / 100.0;
            } else if (u == AreaUnit.HA) {
                value = m / 10000.0;
            } else if (u == AreaUnit.KM2) {
                value = m / 1000000.0;
            } else if (u == AreaUnit.MM2) {
                value = m * 1000000;
            } else if (u == AreaUnit.IN2) {
                value = m / 645.16 * 1000000;
            } else if (u == AreaUnit.FT2) {
                value = m / 92903.04000000001 * 1000000;
            } else if (u == AreaUnit.YD2) {
                value = m / 836127.36 * 1000000;
            } else if (u == AreaUnit.AC) {
                value = m / 92903.04000000001 * 1000000 / 43560;
            } else if (u == AreaUnit.PY) {
                value = m * 0.3025;
            } else if (u == AreaUnit.PYJA) {
                value = m * 10.89;
            } else if (u == AreaUnit.DAN) {
                value = m * 0.3025 / 300;
            } else if (u == AreaUnit.JEONG) {
                value = m * 0.3025 / 3000;
            } else if (u == AreaUnit.TARANG) {
                value = m / 4.0;
            } else if (u == AreaUnit.RAI) {
                value = m / 4.0 / 400;
            } else if (u == AreaUnit.ROOD) {
                value = m / 92903.04000000001 * 1000000 / 43560 * 4;
            } else if (u == AreaUnit.PERCH2) {
                value = m / 92903.04000000001 * 1000000 / 43560 * 160;
            } else if (u == AreaUnit.NOL) {
                value = m / 3.59665;
            } else {
                value = m;
            }
            values.add(new UnitValue(i, value));
        }
    }

    /**
     * Weight converts through KG (factor 1.0). Example 1 LB: m = 453.59237 / 1000 = 0.45359237,
     * the G row = 453.59237, the OZ row = 0.45359237 / 28.349523125 * 1000 = 16.
     */
    private void convertWeight(int unitPos, double value) {
        Logger.i(TAG, "calcWeight");
        WeightUnit unit = WeightUnitProvider.getWeightUnits()[unitPos];
        WeightUnit[] units = WeightUnitProvider.getWeightUnits();
        int unitLength = units.length;
        double m = value;
        if (value == 0) {
            for (int i = 0; i < unitLength; ++i)
                values.add(new UnitValue(i, value));
            return;
        }
        // The divisor (1000 * 1000) is an int product of 1000000 that fits, and the division
        // itself is done in double because value is double.
        if (unit == WeightUnit.MG) {
            m = value / (1000 * 1000);
        } else if (unit == WeightUnit.G) {
            m = value / (1000);
        } else if (unit == WeightUnit.KG) {
            m = value * 1.0;
        } else if (unit == WeightUnit.T) {
            m = value * 1000.0;
        } else if (unit == WeightUnit.T_UK) {
            m = value * 453.59237 / (1000) * 2240;
        } else if (unit == WeightUnit.T_US) {
            m = value * 453.59237 / (1000) * 2000;
        } else if (unit == WeightUnit.GR) {
            // GR and OZ_T both use the LB factor over 7000; OZ_T multiplies that by 480, so 1 OZ_T
            // gives m ≈ 0.0311035 and 480 in the GR row.
            m = value * 453.59237 / (7000 * 1000);
        } else if (unit == WeightUnit.OZ) {
            m = value * 28.349523125 / (1000);
        } else if (unit == WeightUnit.LB) {
            m = value * 453.59237 / (1000);
        } else if (unit == WeightUnit.CARAT) {
            m = value * 0.2 / (1000);
        } else if (unit == WeightUnit.DON) {
            m = value / 266.666666666667;
        } else if (unit == WeightUnit.NYANG) {
            m = value / 26.666666666667;
        } else if (unit == WeightUnit.GEUN) {
            m = value / 1.666666666667;
        } else if (unit == WeightUnit.GWAN) {
            m = value / 0.266666666667;
        } else if (unit == WeightUnit.STONE_UK) {
            m = value * 6350.293180000001 / (1000);
        } else if (unit == WeightUnit.OZ_T) {
            m = value * 453.59237 / (7000 * 1000) * 480;
        }

        // Output loop inverting each branch; the T_UK and T_US rows divide the LB count by 2240
        // and 2000, so 1 T_US in gives m = 907.18474 and 2000 in the LB row.
        for (int i = 0; i < unitLength; ++i) {
            WeightUnit u = units[i];
            if (u == WeightUnit.MG) {
                value = m * (1000 * 1000);
            } else if (u == WeightUnit.G) {
                value = m * (1000);
            } else if (u == WeightUnit.KG) {
                value = m * 1.0;
            } else if (u == WeightUnit.T) {
                value = m / (1000);
            } else if (u == WeightUnit.T_UK) {
                value = m / (453.59237) * 1000 / 2240;
            } else if (u == WeightUnit.T_US) {
                value = m / (453.59237) * 1000 / 2000;
            } else if (u == WeightUnit.GR) {
                value = m / (453.59237) * (7000 * 1000);
            } else if (u == WeightUnit.OZ) {
                value = m / (28.349523125) * 1000;
            } else if (u == WeightUnit.LB) {
                value = m / (453.59237) * 1000;
            } else if (u == WeightUnit.CARAT) {
                value = m / (0.2) * 1000;
            } else if (u == WeightUnit.DON) {
                value = m * 266.666666666667;
            } else if (u == WeightUnit.NYANG) {
                value = m * 26.666666666667;
            } else if (u == WeightUnit.GEUN) {
                value = m * 1.666666666667;
            } else if (u == WeightUnit.GWAN) {
                value = m * 0.266666666667;
            } else if (u == WeightUnit.STONE_UK) {
                value = m / 6350.293180000001 * 1000;
            } else if (u == WeightUnit.OZ_T) {
                value = m / (453.59237) * (7000 * 1000) / 480;
            } else {
                value = m;
            }

            values.add(new UnitValue(i, value));
        }
    }

    // l
    private void convertVolume(int unitPos, double value) {
        // Volume converts through L: the L and DM3 branches use factor 1.0, while ML and CM3 share
        // 1/1000. Example 2 GAL_US: m = 2 * 3785.411784 / 1000 = 7.570823568, the ML row
        // 7570.823568, the M3 row 0.007570823568.
        Logger.i(TAG, "calcVolume");
        VolumeUnit unit = VolumeUnitProvider.getVolumeUnits()[unitPos];
        VolumeUnit[] units = VolumeUnitProvider.getVolumeUnits();
        int unitLength = units.length;
        double m = value;
        if (value == 0) {
            for (int i = 0; i < unitLength; ++i)
                values.add(new UnitValue(i, value));
            return;
        }

        // Testing two constants in one branch gives them identical rows; 5 ML and 5 CM3 both give
        // m = 0.005.
        if (unit == VolumeUnit.ML || unit == VolumeUnit.CM3) {
            m = value / (1000);
        } else if (unit == VolumeUnit.DL) {
            m = value / 10;
        } else if (unit == VolumeUnit.L || unit == VolumeUnit.DM3) {
            m = value * 1.0;
        } else if (unit == VolumeUnit.HL) {
            m = value * 100.0;
        } else if (unit == VolumeUnit.M3) {
            m = value * (1000);
        } else if (unit == VolumeUnit.IN3) {
            m = value * 16.387064 / (1000);
        } else if (unit == VolumeUnit.FT3) {
            // The FT3 and YD3 factors are per million and are divided by 1000000 here and
            // multiplied back in the output loop; 1 YD3 gives m = 764.554857984.
            m = value * 2.8316846592000004E07 / 1000000;
        } else if (unit == VolumeUnit.YD3) {
            m = value * 7.64554857984E08 / 1000000;
        } else if (unit == VolumeUnit.GAL_UK) {
            m = value * 4546.089987027647 / (1000);
        } else if (unit == VolumeUnit.GAL_US) {
            m = value * 3785.411784 / (1000);
        } else if (unit == VolumeUnit.BBL) {
            m = value * 158987.294928 / (1000);
        } else if (unit == VolumeUnit.HOP) {
            m = value * 0.18039;
        } else if (unit == VolumeUnit.DOE) {
            m = value * 1.8039;
        } else if (unit == VolumeUnit.MAL) {
            m = value * 18.038999999999998;
        } else if (unit == VolumeUnit.FL_OZ_UK) {
            m = value / 35.19507972785405;
        } else if (unit == VolumeUnit.FL_OZ_US) {
            m = value / 33.814022701843;
        } else if (unit == VolumeUnit.CUP) {
            m = value * 0.25;
        } else if (unit == VolumeUnit.CUP_KR) {
            m = value * 0.2;
        } else if (unit == VolumeUnit.CUP_UK) {
            m = value * 0.284;
        } else if (unit == VolumeUnit.CUP_US) {
            m = value * 0.236588227417121;
        } else if (unit == VolumeUnit.TBLS) {
            m = value / 67.628045403686;
        } else if (unit == VolumeUnit.TEAS) {
            m = value / 202.884136211058;
        } else if (unit == VolumeUnit.PT_UK) {
            m = value / 1.759753986392702;
        } else if (unit == VolumeUnit.PT_US) {
            m = value / 2.113376418865187;
        } else if (unit == VolumeUnit.QT_UK) {
            m = value / 0.8798769931963512;
        } else if (unit == VolumeUnit.QT_US) {
            m = value / 1.056688209432594;
        } else if (unit == VolumeUnit.BUSEL) {
            // BUSEL is 0.25 * 144 = 36 pivot units; the output loop divides by that same product.
            m = value * 0.25 * 144;
        }

        // Output loop; the FL_OZ, TBLS, TEAS, PT and QT rows multiply by counts per pivot unit
        // because their input branches divide by the same numbers. Example: 1 L in gives
        // 67.628045403686 in the TBLS row and 202.884136211058 in the TEAS row.
        for (int i = 0; i < unitLength; ++i) {
            VolumeUnit u = units[i];
            if (u == VolumeUnit.ML || u == VolumeUnit.CM3) {
                value = m * (1000);
            } else if (u == VolumeUnit.DL) {
                value = m * 10;
            } else if (u == VolumeUnit.L || u == VolumeUnit.DM3) {
                value = m / 1.0;
            } else if (u == VolumeUnit.HL) {
                value = m / 100.0;
            } else if (u == VolumeUnit.M3) {
                value = m / (1000);
            } else if (u == VolumeUnit.IN3) {
                value = m / 16.387064 * (1000);
            } else if (u == VolumeUnit.FT3) {
                value = m / 2.8316846592000004E07 * 1000000;
            } else if (u == VolumeUnit.YD3) {
                value = m / 7.64554857984E08 * 1000000;
            } else if (u == VolumeUnit.GAL_UK) {
                value = m / 4546.089987027647 * (1000);
            } else if (u == VolumeUnit.GAL_US) {
                value = m / 3785.411784 * (1000);
            } else if (u == VolumeUnit.BBL) {
                value = m / 158987.294928 * (1000);
            } else if (u == VolumeUnit.HOP) {
                value = m / 0.18039;
            } else if (u == VolumeUnit.DOE) {
                value = m / 1.8039;
            } else if (u == VolumeUnit.MAL) {
                value = m / 18.038999999999998;
            } else if (u == VolumeUnit.FL_OZ_UK) {
                value = m * 35.19507972785405;
            } else if (u == VolumeUnit.FL_OZ_US) {
                value = m * 33.814022701843;
            } else if (u == VolumeUnit.CUP) {
                value = m / 0.25;
            } else if (u == VolumeUnit.CUP_KR) {
                value = m / 0.2;
            } else if (u == VolumeUnit.CUP_UK) {
                value = m / 0.284;
            } else if (u == VolumeUnit.CUP_US) {
                value = m / 0.236588227417121;
            } else if (u == VolumeUnit.TBLS) {
                value = m * 67.628045403686;
            } else if (u == VolumeUnit.TEAS) {
                value = m * 202.884136211058;
            } else if (u == VolumeUnit.PT_UK) {
                value = m * 1.759753986392702;
            } else if (u == VolumeUnit.PT_US) {
                value = m * 2.113376418865187;
            } else if (u == VolumeUnit.QT_UK) {
                value = m * 0.8798769931963512;
            } else if (u == VolumeUnit.QT_US) {
                value = m * 1.056688209432594;
            } else if (u == VolumeUnit.BUSEL) {
                value = m / (0.25 * 144);
            } else {
                value = m;
            }
            values.add(new UnitValue(i, value));
        }
    }

    /**
     * Temperature converts through C and, unlike the others, has no zero shortcut, since the
     * scales differ by an offset: 0 C gives 32 in the F row and 273.15 in the K row. Example 212
     * F: c = 180 * 0.5555555555555556 = 100, the K row = 373.15, the R row = 373.15 * 1.8 =
     * 671.67.
     */
    private void convertTemp(int unitPos, double value) {
        Logger.i(TAG, "calcTemp");
        TemperatureUnit unit = TemperatureUnitProvider.getTemperatureUnits()[unitPos];
        TemperatureUnit[] units = TemperatureUnitProvider.getTemperatureUnits();
        double c = value;
        if (unit == TemperatureUnit.C) {
            c = value * 1.0;
        } else if (unit == TemperatureUnit.F) {
            c = (value - 32) * 0.5555555555555556;
        } else if (unit == TemperatureUnit.K) {
            c = value - 273.15;
        } else if (unit == TemperatureUnit.R) {
            // An input of 0 R sets c to -273.15 directly, so the K row becomes 273.15 + -273.15 =
            // 0 and the R row (273.15 + c) * 1.8 = 0.
            if (value == 0)
                c = -273.15;
            else
                c = (value - 491.67) * 0.5555555555555556;
        }

        // Only the first 4 temperature units are filled, the same fixed count setUnitEntry
        // searches.
        for (int i = 0; i < 4; ++i) {
            TemperatureUnit u = units[i];
            if (u == TemperatureUnit.C) {
                value = c * 1.0;
            } else if (u == TemperatureUnit.F) {
                value = 32 + c * 1.8;
            } else if (u == TemperatureUnit.K) {
                value = 273.15 + c;
            } else if (u == TemperatureUnit.R) {
                value = (273.15 + c) * 1.8;
            } else {
                value = c;
            }
            values.add(new UnitValue(i, value));
        }
    }

    /**
     * Time converts through HOUR (factor 1.0), with MONTH taken as 730 hours and YEAR as 8760.
     * Example 90 MIN: m = 1.5, the SEC row = 5400, the DAY row = 0.0625.
     */
    private void convertTime(int unitPos, double value) {
        Logger.i(TAG, "calcTime");
        TimeUnit unit = TimeUnitProvider.getTimeUnits()[unitPos];
        TimeUnit[] units = TimeUnitProvider.getTimeUnits();
        double m = value;
        // The zero shortcut fills exactly 15 rows, the same fixed count the output loop and
        // setUnitEntry use.
        if (value == 0) {
            for (int i = 0; i < 15; ++i)
                values.add(new UnitValue(i, value));
            return;
        }

        if (unit == TimeUnit.SEC) {
            m = value / 3600;
        } else if (unit == TimeUnit.MIN) {
            m = value / 60;
        } else if (unit == TimeUnit.HOUR) {
            m = value * 1.0;
        } else if (unit == TimeUnit.DAY) {
            m = value * 24;
        } else if (unit == TimeUnit.WEEK) {
            m = value * 168;
        } else if (unit == TimeUnit.MONTH) {
            m = value * 730;
        } else if (unit == TimeUnit.YEAR) {
            m = value * 8760;
        } else if (unit == TimeUnit.DECADE) {
            m = value * 87600;
        } else if (unit == TimeUnit.CENT) {
            m = value * 876000;
        } else if (unit == TimeUnit.MILL) {
            m = value * 8.76E06;
        } else if (unit == TimeUnit.MS) {
            m = value / (3600 * 1000);
        } else if (unit == TimeUnit.US) {
            m = value / 3.6E09;
        } else if (unit == TimeUnit.NS) {
            m = value / 3.6E12;
        } else if (unit == TimeUnit.PS) {
            m = value / 3.6E15;
        } else if (unit == TimeUnit.FS) {
            m = value / 3.6E18;
        }

        // Output loop; its integer products are exact, e.g. the MONTH divisor 24 * 365 / 12 is
        // 8760 / 12 = 730 in int arithmetic, the same factor as the MONTH input branch, and the
        // MILL divisor 24 * 365 * 1000 = 8760000 fits in an int.
        for (int i = 0; i < 15; ++i) {
            TimeUnit u = units[i];
            if (u == TimeUnit.SEC) {
                value = m * 3600;
            } else if (u == TimeUnit.MIN) {
                value = m * 60;
            } else if (u == TimeUnit.HOUR) {
                value = m * 1.0;
            } else if (u == TimeUnit.DAY) {
                value = m / 24;
            } else if (u == TimeUnit.WEEK) {
                value = m / (24 * 7);
            } else if (u == TimeUnit.MONTH) {
                value = m / (24 * 365 / 12);
            } else if (u == TimeUnit.YEAR) {
                value = m / (24 * 365);
            } else if (u == TimeUnit.DECADE) {
                value = m / (24 * 365 * 10);
            } else if (u == TimeUnit.CENT) {
                value = m / (24 * 365 * 100);
            } else if (u == TimeUnit.MILL) {
                value = m / (24 * 365 * 1000);
            } else if (u == TimeUnit.MS) {
                value = m * (3600 * 1000);
            } else if (u == TimeUnit.US) {
                value = m * 3.6E09;
            } else if (u == TimeUnit.NS) {
                value = m * 3.6E12;
            } else if (u == TimeUnit.PS) {
                value = m * 3.6E15;
            } else if (u == TimeUnit.FS) {
                value = m * 3.6E18;
            } else {
                value = m;
            }
            values.add(new UnitValue(i, value));
        }
    }

    // m/s
    private void convertSpeed(int unitPos, double value) {
        // Speed converts through MS (factor 1.0); most input branches divide by the factor the
        // output loop multiplies with, and MACH is the reverse, 1 MACH = 340 MS. Example 36 KMH: m
        // = 10, the MM row = 600, the KN row = 19.43844492.
        Logger.i(TAG, "calcSpeed");
        SpeedUnit unit = SpeedUnitProvider.getSpeedUnits()[unitPos];
        SpeedUnit[] units = SpeedUnitProvider.getSpeedUnits();
        double m = value;
        if (value == 0) {
            for (int i = 0; i < 17; ++i)
                values.add(new UnitValue(i, value));
            return;
        }

        if (unit == SpeedUnit.MS) {
            m = value * 1.0;
        } else if (unit == SpeedUnit.MM) {
            m = value / 60.0;
        } else if (unit == SpeedUnit.MH) {
            m = value / (60 * 60);
        } else if (unit == SpeedUnit.KMS) {
            m = value / 0.001;
        } else if (unit == SpeedUnit.KMM) {
            m = value / 0.06;
        } else if (unit == SpeedUnit.KMH) {
            m = value / 3.6;
        } else if (unit == SpeedUnit.INS) {
            m = value / 39.37007874;
        } else if (unit == SpeedUnit.INM) {
            m = value / 2362.204724409;
        } else if (unit == SpeedUnit.INH) {
            m = value / 141732.283;
        } else if (unit == SpeedUnit.FTS) {
            m = value / 3.280839895;
        } else if (unit == SpeedUnit.FTM) {
            m = value / 196.850393701;
        } else if (unit == SpeedUnit.FTH) {
            m = value / 11811.023622047;
        } else if (unit == SpeedUnit.MIS) {
            m = value / 0.0006213712;
        } else if (unit == SpeedUnit.MIM) {
            m = value / 0.037282272;
        } else if (unit == SpeedUnit.MIH) {
            m = value / 2.236936292;
        } else if (unit == SpeedUnit.KN) {
            m = value / 1.943844492;
        } else if (unit == SpeedUnit.MACH) {
            m = value * 340.0;
        }

        // Fills 17 rows, the same count as the zero shortcut and the search in setUnitEntry.
        for (int i = 0; i < 17; ++i) {
            SpeedUnit u = units[i];
            if (u == SpeedUnit.MS) {
                value = m * 1.0;
            } else if (u == SpeedUnit.MM) {
                value = m * 60.0;
            } else if (u == SpeedUnit.MH) {
                value = m * (60 * 60);
            } else if (u == SpeedUnit.KMS) {
                value = m * 0.001;
            } else if (u == SpeedUnit.KMM) {
                value = m * 0.06;
            } else if (u == SpeedUnit.KMH) {
                value = m * 3.6;
            } else if (u == SpeedUnit.INS) {
                value = m * 39.37007874;
            } else if (u == SpeedUnit.INM) {
                value = m * 2362.204724409;
            } else if (u == SpeedUnit.INH) {
                value = m * 141732.283;
            } else if (u == SpeedUnit.FTS) {
                value = m * 3.280839895;
            } else if (u == SpeedUnit.FTM) {
                value = m * 196.850393701;
            } else if (u == SpeedUnit.FTH) {
                value = m * 11811.023622047;
            } else if (u == SpeedUnit.MIS) {
                value = m * 0.0006213712;
            } else if (u == SpeedUnit.MIM) {
                value = m * 0.037282272;
            } else if (u == SpeedUnit.MIH) {
                value = m * 2.236936292;
            } else if (u == SpeedUnit.KN) {
                value = m * 1.943844492;
            } else if (u == SpeedUnit.MACH) {
                value = m / 340.0;
            } else {
                value = m;
            }
            values.add(new UnitValue(i, value));
        }
    }

    // atm
    private void convertPressure(int unitPos, double value) {
        // Pressure converts through ATM; each input branch divides by the amount of that unit in
        // one ATM and the output loop multiplies by it. Example 1 BAR: m = 1 / 1.01325 ≈ 0.986923,
        // the PA row = 100000, the KPA row = 100. HPA and MB share 1013.25, so their rows are
        // equal.
        Logger.i(TAG, "calcPressure");
        PressureUnit unit = PressureUnitProvider.getPressureUnits()[unitPos];
        PressureUnit[] units = PressureUnitProvider.getPressureUnits();
        double m = value;
        if (value == 0) {
            for (int i = 0; i < 15; ++i)
                values.add(new UnitValue(i, value));
            return;
        }

        if (unit == PressureUnit.ATM) {
            m = value / 1.0;
        } else if (unit == PressureUnit.PA) {
            m = value / 101325.0;
        } else if (unit == PressureUnit.HPA) {
            m = value / 1013.25;
        } else if (unit == PressureUnit.KPA) {
            m = value / 101.325;
        } else if (unit == PressureUnit.MPA) {
            m = value / 0.101325;
        } else if (unit == PressureUnit.DYNECM2) {
            m = value / (1013250.0);
        } else if (unit == PressureUnit.MB) {
            m = value / 1013.25;
        } else if (unit == PressureUnit.BAR) {
            m = value / 1.01325;
        } else if (unit == PressureUnit.KGFCM2) {
            m = value / 1.033227;
        } else if (unit == PressureUnit.PSI) {
            m = value / 14.695948775;
        } else if (unit == PressureUnit.TORR) {
            m = value / 760.0;
        } else if (unit == PressureUnit.MMHG) {
            m = value / 760.001;
        } else if (unit == PressureUnit.INHG) {
            m = value / 29.921259842519685;
        } else if (unit == PressureUnit.MMH2O) {
            m = value / 10332.2676;
        } else if (unit == PressureUnit.INH2O) {
            m = value / 406.78218897637794;
        }

        // Fills 15 rows, the same fixed count setUnitEntry searches.
        for (int i = 0; i < 15; ++i) {
            PressureUnit u = units[i];
            if (u == PressureUnit.ATM) {
                value = m * 1.0;
            } else if (u == PressureUnit.PA) {
                value = m * 101325.0;
            } else if (u == PressureUnit.HPA) {
                value = m * 1013.25;
            } else if (u == PressureUnit.KPA) {
                value = m * 101.325;
            } else if (u == PressureUnit.MPA) {
                value = m * 0.101325;
            } else if (u == PressureUnit.DYNECM2) {
                value = m * (1013250.0);
            } else if (u == PressureUnit.MB) {
                value = m * 1013.25;
            } else if (u == PressureUnit.BAR) {
                value = m * 1.01325;
            } else if (u == PressureUnit.KGFCM2) {
                value = m * 1.033227;
            } else if (u == PressureUnit.PSI) {
                value = m * 14.695948775;
            } else if (u == PressureUnit.TORR) {
                value = m * 760.0;
            } else if (u == PressureUnit.MMHG) {
                value = m * 760.001;
            } else if (u == PressureUnit.INHG) {
                value = m * 29.921259842519685;
            } else if (u == PressureUnit.MMH2O) {
                value = m * 10332.2676;
            } else if (u == PressureUnit.INH2O) {
                value = m * 406.78218897637794;
            } else {
                value = m;
            }
            values.add(new UnitValue(i, value));
        }
    }

    // N
    private void convertForce(int unitPos, double value) {
        // Force converts through N. Example 1 KGF: m = 1 / 0.101971621297793 ≈ 9.80665, the GF row
        // ≈ 1000, the KN row ≈ 0.00980665.
        Logger.i(TAG, "calcForce");
        ForceUnit unit = ForceUnitProvider.getForceUnits()[unitPos];
        ForceUnit[] units = ForceUnitProvider.getForceUnits();
        double m = value;
        if (value == 0) {
            for (int i = 0; i < 7; ++i)
                values.add(new UnitValue(i, value));
            return;
        }

        if (unit == ForceUnit.N) {
            m = value / 1.0;
        } else if (unit == ForceUnit.KN) {
            m = value / 0.001;
        } else if (unit == ForceUnit.DYN) {
            m = value / 100000.0;
        } else if (unit == ForceUnit.GF) {
            m = value / 101.971621297793;
        } else if (unit == ForceUnit.KGF) {
            m = value / 0.101971621297793;
        } else if (unit == ForceUnit.LBF) {
            m = value / 0.224808943099711;
        } else if (unit == ForceUnit.PDL) {
            m = value / 7.233;
        }

        for (int i = 0; i < 7; ++i) {
            ForceUnit u = units[i];
            if (u == ForceUnit.N) {
                value = m * 1.0;
            } else if (u == ForceUnit.KN) {
                value = m * 0.001;
            } else if (u == ForceUnit.DYN) {
                value = m * 100000;
            } else if (u == ForceUnit.GF) {
                value = m * 101.971621297793;
            } else if (u == ForceUnit.KGF) {
                value = m * 0.101971621297793;
            } else if (u == ForceUnit.LBF) {
                value = m * 0.224808943099711;
            } else if (u == ForceUnit.PDL) {
                value = m * 7.233;
            } else {
                value = m;
            }
            values.add(new UnitValue(i, value));
        }
    }

    // J
    private void convertWork(int unitPos, double value) {
        // Work converts through J; WS also uses factor 1.0, so the J and WS rows are always equal.
        // Example 1 KWH: m = 3600000, the KJ row = 3600, the WH row = 1000.
        Logger.i(TAG, "calcWork");
        EnergyUnit unit = EnergyUnitProvider.getEnergyUnits()[unitPos];
        EnergyUnit[] units = EnergyUnitProvider.getEnergyUnits();

        double m = value;
        if (value == 0) {
            for (int i = 0; i < 21; ++i)
                values.add(new UnitValue(i, value));
            return;
        }

        if (unit == EnergyUnit.J) {
            m = value / 1.0;
        } else if (unit == EnergyUnit.KJ) {
            m = value / 0.001;
        } else if (unit == EnergyUnit.MJ) {
            m = value / 0.000001;
        } else if (unit == EnergyUnit.GJ) {
            m = value / 0.000000001;
        } else if (unit == EnergyUnit.CAL) {
            m = value / 0.239;
        } else if (unit == EnergyUnit.KCAL) {
            m = value / 0.00023901;
        } else if (unit == EnergyUnit.WS) {
            m = value / 1.0;
        } else if (unit == EnergyUnit.WH) {
            m = value * 3600;
        } else if (unit == EnergyUnit.KWH) {
            m = value * 3.6E06;
        } else if (unit == EnergyUnit.MWH) {
            m = value * 3.6E09;
        } else if (unit == EnergyUnit.GWH) {
            m = value * 3.6E12;
        } else if (unit == EnergyUnit.GFM) {
            m = value / 101.971621297793;
        } else if (unit == EnergyUnit.KGFM) {
            m = value / 0.101971621297793;
        } else if (unit == EnergyUnit.FTLB) {
            m = value / 0.7375621493;
        } else if (unit == EnergyUnit.FTPDL) {
            m = value / 23.7303604571;
        } else if (unit == EnergyUnit.BTU) {
            m = value / 0.00094781712;
        } else if (unit == EnergyUnit.ERG) {
            m = value / 1E07;
        } else if (unit == EnergyUnit.EV) {
            // EV, KEV, MEV and GEV share one factor scaled by 1000 per step; 1 GEV in gives m ≈
            // 1.602e-10 and 1000 in the MEV row.
            m = value / 6.24150947960771E18;
        } else if (unit == EnergyUnit.KEV) {
            m = value / 6.24150947960771E15;
        } else if (unit == EnergyUnit.MEV) {
            m = value / 6.24150947960771E12;
        } else if (unit == EnergyUnit.GEV) {
            m = value / 6.24150947960771E09;
        }

        for (int i = 0; i < 21; ++i) {
            EnergyUnit u = units[i];
            if (u == EnergyUnit.J) {
                value = m * 1.0;
            } else if (u == EnergyUnit.KJ) {
                value = m * 0.001;
            } else if (u == EnergyUnit.MJ) {
                value = m * 0.000001;
            } else if (u == EnergyUnit.GJ) {
                value = m * 0.000000001;
            } else if (u == EnergyUnit.CAL) {
                value = m * 0.239;
            } else if (u == EnergyUnit.KCAL) {
                value = m * 0.00023901;
            } else if (u == EnergyUnit.WS) {
                value = m * 1.0;
            } else if (u == EnergyUnit.WH) {
                value = m / 3600;
            } else if (u == EnergyUnit.KWH) {
                // 3600 * 1000 = 3600000 is an int product that fits and equals the 3.6E06 used by
                // the KWH input branch.
                value = m / (3600 * 1000);
            } else if (u == EnergyUnit.MWH) {
                value = m / 3.6E09;
            } else if (u == EnergyUnit.GWH) {
                value = m / 3.6E12;
            } else if (u == EnergyUnit.GFM) {
                value = m * 101.971621297793;
            } else if (u == EnergyUnit.KGFM) {
                value = m * 0.101971621297793;
            } else if (u == EnergyUnit.FTLB) {
                value = m * 0.7375621493;
            } else if (u == EnergyUnit.FTPDL) {
                value = m * 23.7303604571;
            } else if (u == EnergyUnit.BTU) {
                value = m * 0.00094781712;
            } else if (u == EnergyUnit.ERG) {
                value = m * 1E07;
            } else if (u == EnergyUnit.EV) {
                value = m * 6.24150947960771E18;
            } else if (u == EnergyUnit.KEV) {
                value = m * 6.24150947960771E15;
            } else if (u == EnergyUnit.MEV) {
                value = m * 6.24150947960771E12;
            } else if (u == EnergyUnit.GEV) {
                value = m * 6.24150947960771E09;
            } else {
                value = m;
            }
            values.add(new UnitValue(i, value));
        }
    }

    // W
    private void convertPower(int unitPos, double value) {
        // Power converts through W. DBM and DBW are logarithmic: their inputs become watts through
        // Math.pow and their rows come back through Math.log10, while every other unit uses one
        // factor. Example 30 DBM: m = 10^3 / 1000 = 1, the DBW row = 10 * log10(1) = 0, the MILW
        // row = 1000.
        Logger.i(TAG, "calcPower");
        PowerUnit unit = PowerUnitProvider.getPowerUnits()[unitPos];
        PowerUnit[] units = PowerUnitProvider.getPowerUnits();
        double m = value;
        // For a linear unit, the zero shortcut fills every row with 0, including the DBM and DBW
        // rows, so log10 is never evaluated for a zero wattage from here.
        if (value == 0 && unit != PowerUnit.DBM && unit != PowerUnit.DBW) {
            for (int i = 0; i < 14; ++i)
                values.add(new UnitValue(i, value));
            return;
        }

        if (unit == PowerUnit.MILW) {
            m = value / 1000.0;
        } else if (unit == PowerUnit.W) {
            m = value / 1.0;
        } else if (unit == PowerUnit.KW) {
            m = value / 0.001;
        } else if (unit == PowerUnit.MW) {
            m = value / 1e-06;
        } else if (unit == PowerUnit.GW) {
            m = value / 1e-09;
        } else if (unit == PowerUnit.DBM) {
            // An input of 0 DBM is not cut short: m = 10^0 / 1000 = 0.001, so the W row shows
            // 0.001 and the DBM row returns to 0.
            m = Math.pow(10, (value / 10)) / 1000;
        } else if (unit == PowerUnit.DBW) {
            m = Math.pow(10, (value / 10));
        } else if (unit == PowerUnit.HPI) {
            m = value * 745.699872;
        } else if (unit == PowerUnit.HPM) {
            m = value * 735.49875;
        } else if (unit == PowerUnit.HPE) {
            m = value * 746;
        } else if (unit == PowerUnit.HPS) {
            m = value * 9812.5;
        } else if (unit == PowerUnit.BTUH) {
            m = value / 3.412141633;
        } else if (unit == PowerUnit.KCALS) {
            m = value / 0.000239005736137667;
        } else if (unit == PowerUnit.KCALH) {
            m = value / 0.860420650095602;
        }

        // Fills 14 rows, the same count setUnitEntry searches.
        for (int i = 0; i < 14; ++i) {
            PowerUnit u = units[i];
            if (u == PowerUnit.MILW) {
                value = m * 1000.0;
            } else if (u == PowerUnit.W) {
                value = m * 1.0;
            } else if (u == PowerUnit.KW) {
                value = m * 0.001;
            } else if (u == PowerUnit.MW) {
                value = m * 1e-06;
            } else if (u == PowerUnit.GW) {
                value = m * 1e-09;
            } else if (u == PowerUnit.DBM) {
                // Math.log10 returns NaN for a negative argument, so a negative wattage entered in
                // a linear unit shows NaN in the DBM and DBW rows.
                value = 10 * Math.log10(m * 1000);
            } else if (u == PowerUnit.DBW) {
                value = 10 * Math.log10(m);
            } else if (u == PowerUnit.HPI) {
                value = m / 745.699872;
            } else if (u == PowerUnit.HPM) {
                value = m / 735.49875;
            } else if (u == PowerUnit.HPE) {
                value = m / 746;
            } else if (u == PowerUnit.HPS) {
                value = m / 9812.5;
            } else if (u == PowerUnit.BTUH) {
                value = m * 3.412141633;
            } else if (u == PowerUnit.KCALS) {
                value = m * 0.000239005736137667;
            } else if (u == PowerUnit.KCALH) {
                value = m * 0.860420650095602;
            } else {
                value = m;
            }
            values.add(new UnitValue(i, value));
        }

    }

    // degrees
    private void convertAngle(int unitPos, double value) {
        // Angle converts through DEG. PERCENT is a slope, so its input goes through Math.atan and
        // its row through Math.tan; every other unit uses one factor, and DMS uses the same factor
        // as DEG, so its row equals the DEG row. Example 100 PERCENT: m = atan(1) / π * 180 = 45,
        // the MIN row = 2700, the RAD row ≈ 0.785398.
        Logger.i(TAG, "calcAngle");
        AngleUnit unit = AngleUnitProvider.getAngleUnits()[unitPos];
        AngleUnit[] units = AngleUnitProvider.getAngleUnits();
        double m = value;
        if (value == 0) {
            for (int i = 0; i < 11; ++i)
                values.add(new UnitValue(i, value));
            return;
        }

        // Input chain; each linear branch divides by the amount of that unit in one DEG, e.g. 90
        // MIN gives m = 1.5 and then 5400 in the SEC row.
        if (unit == AngleUnit.DEG) {
            // 도
            m = value / 1.0;
        } else if (unit == AngleUnit.MIN) {
            // 분
            m = value / 60;
        } else if (unit == AngleUnit.SEC) {
            // 초
            m = value / (60 * 60);
        } else if (unit == AngleUnit.DMS) {
            // 도분초
            m = value / 1.0;
        } else if (unit == AngleUnit.CIRCLE) {
            // 회전
            m = value / 0.002777778;
        } else if (unit == AngleUnit.PERCENT) {
            // %경사
            m = Math.atan(value / 100) / Math.PI * 180;
        } else if (unit == AngleUnit.RAD) {
            // 라디안
            m = value / 0.0174532925199433;
        } else if (unit == AngleUnit.GRAD) {
            // 그래드
            m = value / 1.1111111111;
        } else if (unit == AngleUnit.QUAD) {
            // 사분원
            m = value / 0.01111111;
        } else if (unit == AngleUnit.MILS6400) {
            // 밀
            m = value / 17.7777777777778;
        } else if (unit == AngleUnit.MILS6000) {
            // 밀
            m = value / 16.6666666666667;
        }

        for (int i = 0; i < 11; ++i) {
            AngleUnit u = units[i];
            // In the PERCENT branch of this loop, the m % 180 == 0 test returns exactly 0 for 0,
            // 180 or -180 degrees, where Math.tan of a multiple of Math.PI gives a tiny non-zero
            // value, about -1.2e-16 for Math.PI.
            if (u == AngleUnit.DEG) {
                // 도
                value = m * 1.0;
            } else if (u == AngleUnit.MIN) {
                // 분
                value = m * 60;
            } else if (u == AngleUnit.SEC) {
                // 초
                value = m * (60 * 60);
            } else if (u == AngleUnit.DMS) {
                // 도분초
                value = m * 1.0;
            } else if (u == AngleUnit.CIRCLE) {
                // 회전
                value = m * 0.002777778;
            } else if (u == AngleUnit.PERCENT) {
                // %경사
                value = m % 180 == 0 ? 0 : Math.tan((Math.PI * m / 180)) * 100;
            } else if (u == AngleUnit.RAD) {
                // 라디안
                value = m * 0.0174532925199433;
            } else if (u == AngleUnit.GRAD) {
                // 그래드
                value = m * 1.1111111111;
            } else if (u == AngleUnit.QUAD) {
                // 사분원
                value = m * 0.01111111;
            } else if (u == AngleUnit.MILS6400) {
                // 밀
                value = m * 17.7777777777778;
            } else if (u == AngleUnit.MILS6000) {
                // 밀
                value = m * 16.6666666666667;
            } else {
                // Fallback for a unit without an output branch: the row shows the DEG amount.
                value = m;
            }
            values.add(new UnitValue(i, value));
        }

    }

    // MB, 1024-based
    private void convertData(int unitPos, double value) {
        // Example 1 GB: m = 1024, the KB row = 1048576, the B row = 1073741824, the BIT row =
        // 8589934592, the PACKET row = 1024 * 8192 = 8388608.
        Logger.i(TAG, "calcData");
        DataUnit unit = DataUnitProvider.getDataUnits()[unitPos];
        DataUnit[] units = DataUnitProvider.getDataUnits();
        double m = value;
        if (value == 0) {
            for (int i = 0; i < 13; ++i)
                values.add(new UnitValue(i, value));
            return;
        }

        // The divisors are int products, 1024 * 1024 * 8 = 8388608 and 1024 * 1024 = 1048576,
        // which fit in an int before the division turns them into doubles.
        if (unit == DataUnit.BIT) {
            m = value / (1024 * 1024 * 8);
        } else if (unit == DataUnit.B) {
            m = value / (1024 * 1024);
        } else if (unit == DataUnit.KB) {
            m = value / (1024);
        } else if (unit == DataUnit.MB) {
            m = value / 1;
        } else if (unit == DataUnit.GB) {
            m = value * (1024);
        } else if (unit == DataUnit.TB) {
            m = value * (1024 * 1024);
        } else if (unit == DataUnit.PB) {
            // 1024 * 1024 * 1024 = 1073741824 is still below Integer.MAX_VALUE, so the PB factor
            // is exact in int arithmetic.
            m = value * (1024 * 1024 * 1024);
        } else if (unit == DataUnit.EB) {
            // The (long) cast makes the last two multiplications long, giving 1099511627776; in
            // plain int arithmetic that product would wrap to 0.
            m = value * (1024 * 1024 * (long) 1024 * 1024);
        } else if (unit == DataUnit.KBPS) {
            // The rate divisors 8388.608, 8.388608, 0.008388608 and 8.388608e-06 each shrink by
            // 1000; 1 MBPS gives m ≈ 0.119209 and so 125000 in the B row.
            m = value / 8388.608;
        } else if (unit == DataUnit.MBPS) {
            m = value / 8.388608;
        } else if (unit == DataUnit.GBPS) {
            m = value / 0.008388608;
        } else if (unit == DataUnit.TBPS) {
            m = value / 8.388608e-06;
        } else if (unit == DataUnit.PACKET) {
            m = value / (1024 * 8);
        }

        // Fills 13 rows, the same fixed count setUnitEntry searches.
        for (int i = 0; i < 13; ++i) {
            DataUnit u = units[i];
            if (u == DataUnit.BIT) {
                value = m * (1024 * 1024 * 8);
            } else if (u == DataUnit.B) {
                value = m * (1024 * 1024);
            } else if (u == DataUnit.KB) {
                value = m * (1024);
            } else if (u == DataUnit.MB) {
                value = m / 1;
            } else if (u == DataUnit.GB) {
                value = m / (1024);
            } else if (u == DataUnit.TB) {
                value = m / (1024 * 1024);
            } else if (u == DataUnit.PB) {
                value = m / (1024 * 1024 * 1024);
            } else if (u == DataUnit.EB) {
                // Same cast as the EB input branch, so the EB row is m / 1099511627776.
                value = m / (1024 * 1024 * (long) 1024 * 1024);
            } else if (u == DataUnit.KBPS) {
                value = m * 8388.608;
            } else if (u == DataUnit.MBPS) {
                value = m * 8.388608;
            } else if (u == DataUnit.GBPS) {
                value = m * 0.008388608;
            } else if (u == DataUnit.TBPS) {
                value = m * 8.388608e-06;
            } else if (u == DataUnit.PACKET) {
                value = m * (1024 * 8);
            } else {
                value = m;
            }
            values.add(new UnitValue(i, value));
        }
    }

    // km/l 
    private void convertFuel(int unitPos, double value) {
        // Fuel converts through KML. L100KM and the two GAL100MI units are reciprocal, so their
        // branches divide 100 by the amount instead of multiplying. Example 20 KML: the L100KM row
        // = 1 / 20 * 100 = 5, the KMGAL_US row = 75.70824, the GAL100MI_US row = 100 / (20 *
        // 2.35214596754951) ≈ 2.1257.
        Logger.i(TAG, "calcFuel");
        FuelConsumptionUnit unit = FuelConsumptionUnitProvider.getFuelConsumptionUnits()[unitPos];
        FuelConsumptionUnit[] units = FuelConsumptionUnitProvider.getFuelConsumptionUnits();
        double m = value;
        // The zero shortcut returns before the reciprocal branches, so 1 / value and 100 / (value
        // * ...) are never evaluated with value 0.
        if (value == 0) {
            for (int i = 0; i < 8; ++i)
                values.add(new UnitValue(i, value));
            return;
        }

        if (unit == FuelConsumptionUnit.KML) {
            m = value / 1.0;
        } else if (unit == FuelConsumptionUnit.KMGAL_UK) {
            m = value / 4.54609;
        } else if (unit == FuelConsumptionUnit.KMGAL_US) {
            m = value / 3.785412;
        } else if (unit == FuelConsumptionUnit.MIGAL_UK) {
            m = value / 2.82481060606061;
        } else if (unit == FuelConsumptionUnit.MIGAL_US) {
            m = value / 2.35214596754951;
        } else if (unit == FuelConsumptionUnit.L100KM) {
            // Reciprocal in both directions: 5 L100KM gives m = 1 / 5 * 100 = 20, and the L100KM
            // row turns that 20 back into 5.
            m = 1 / value * 100;
        } else if (unit == FuelConsumptionUnit.GAL100MI_UK) {
            m = 100 / (value * 2.82481060606061);
        } else if (unit == FuelConsumptionUnit.GAL100MI_US) {
            m = 100 / (value * 2.35214596754951);
        }

        // Fills 8 rows, the same fixed count setUnitEntry searches.
        for (int i = 0; i < 8; ++i) {
            FuelConsumptionUnit u = units[i];
            if (u == FuelConsumptionUnit.KML) {
                value = m * 1.0;
            } else if (u == FuelConsumptionUnit.KMGAL_UK) {
                value = m * 4.54609;
            } else if (u == FuelConsumptionUnit.KMGAL_US) {
                value = m * 3.785412;
            } else if (u == FuelConsumptionUnit.MIGAL_UK) {
                value = m * 2.82481060606061;
            } else if (u == FuelConsumptionUnit.MIGAL_US) {
                value = m * 2.35214596754951;
            } else if (u == FuelConsumptionUnit.L100KM) {
                value = 1 / m * 100;
            } else if (u == FuelConsumptionUnit.GAL100MI_UK) {
                value = 100 / (m * 2.82481060606061);
            } else if (u == FuelConsumptionUnit.GAL100MI_US) {
                value = 100 / (m * 2.35214596754951);
            } else {
                value = m;
            }
            values.add(new UnitValue(i, value));
        }
    }

    /**
     * Set through setOnValueChangeListener; setValueKey calls onTextSubmitted on it with the
     * field's expression.
     */
    private TextSubmitListener valueChangeListener;

    /**
     * Replaces any earlier listener; passing null stops the callback, since setValueKey checks for
     * null.
     */
    public void setOnValueChangeListener(TextSubmitListener listener) {
        valueChangeListener = listener;
    }

    /* constructor */
    public UnitPageView(Context context) {
        // Each constructor calls initView right after super, so the children exist whichever
        // constructor is used.
        super(context);
        initView();
    }

    /**
     * The constructor LayoutInflater uses when the view is declared in XML.
     */
    public UnitPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Same setup with a default style attribute.
     */
    public UnitPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Inflates view_unit_page into this layout and wires up the field, spinner, list, adapter,
     * scroll listener and footer. It runs before setUnitEntry can be called, so the adapter and
     * the values list already exist when setUnitEntry calls clear and setUnits.
     */
    private void initView() {
        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as root attaches the inflated children to this LinearLayout, so the
        // findViewById calls below find them.
        inflater.inflate(R.layout.view_unit_page, this);

        valueEditText = (MultiEditText) findViewById(R.id.value_edittext);
        valueEditText.setFocusOnly();
        valueEditText.setDigitLimit(20, 10);
        unitSpinner = (Spinner) findViewById(R.id.unit_spinner);
        listView = (ListView) findViewById(R.id.listview);
        // The adapter and the list's scroll listener are each given a reference to this view
        // through AdapterListener and ScrollListener.
        adapter = new UnitListAdapter(getContext());
        adapter.setListener(new AdapterListener(this));
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new ScrollListener(this));
        // Created here so setUnitEntry and updateValues can clear it on the normal path without a
        // null check.
        values = new ArrayList();

        // empty footer so the last rows are not hidden behind the keypad button
        footerView = new View(context);
        footerView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.keypad_show_button_padding)));
        listView.addFooterView(footerView);
    }

    /**
     * Package-access field set through setOnListScrollListener; no method in this class reads it.
     */
    ListScrollCallback listScrollListener;

    public void setOnListScrollListener(ListScrollCallback listener) {
        listScrollListener = listener;
    }

    /**
     * Each call wraps the callback in a new TouchListener holding this view and installs it on the
     * field, replacing the field's previous touch listener.
     */
    public void setOnValueTouchListener(ValueTouchCallback callback) {
        valueEditText.setOnTouchListener(new TouchListener(this, callback));
    }

    /**
     * Returns the field's current expression, which saveValue may not have stored yet; the result
     * is null only while valueEditText is null.
     */
    public final String getValue() {
        return (valueEditText == null) ? null : valueEditText.getExpression();
    }

}

/*
 * Fixed set of unit categories, from length to fuel, as enum constants.
 */
package com.bellatia.calc.health.ui.view;

public enum UnitType {
    LENGTH, AREA, WEIGHT, VOLUME, TEMP, TIME, SPEED, PRESSURE, FORCE, WORK, POWER, ANGLE, DATA, FUEL
}

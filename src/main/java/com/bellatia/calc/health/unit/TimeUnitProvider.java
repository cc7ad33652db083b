/*
 * Returns a new array of all fifteen TimeUnit values in declaration order, the same on every
 * locale.
 */
package com.bellatia.calc.health.unit;

public final class TimeUnitProvider {

    public static TimeUnit[] getTimeUnits() {
        return new TimeUnit[]{TimeUnit.SEC, TimeUnit.MIN, TimeUnit.HOUR, TimeUnit.DAY,
                TimeUnit.WEEK, TimeUnit.MONTH, TimeUnit.YEAR, TimeUnit.DECADE, TimeUnit.CENT,
                TimeUnit.MILL, TimeUnit.MS, TimeUnit.US, TimeUnit.NS, TimeUnit.PS, TimeUnit.FS
        };
    }
}

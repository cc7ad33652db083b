/*
 * Twenty-nine volume units; VolumeUnitProvider returns locale-dependent subsets in this relative
 * order, and none of them holds all twenty-nine.
 */
package com.bellatia.calc.health.unit;

public enum VolumeUnit {
    ML,
    DL,
    L,
    HL,
    CM3,
    DM3,
    M3,
    IN3,
    FT3,
    YD3,
    GAL_UK,
    GAL_US,
    QT_UK,
    QT_US,
    PT_UK,
    PT_US,
    FL_OZ_UK,
    FL_OZ_US,
    BBL,
    HOP,
    DOE,
    MAL,
    CUP,
    CUP_KR,
    CUP_UK,
    CUP_US,
    TBLS,
    TEAS,
    BUSEL
}

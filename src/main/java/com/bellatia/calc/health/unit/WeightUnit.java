package com.bellatia.calc.health.unit;

/**
 * DON, NYANG, GEUN and GWAN are offered only in the kr branch of WeightUnitProvider.
 */
public enum WeightUnit {
    MG,
    G,
    KG, // kilogram
    T,
    T_UK, // ton (UK)
    T_US, // ton (US)
    STONE_UK, // stone (UK)
    GR, // grain
    OZ, // ounce
    LB, // pound
    CARAT, // carat
    DON,
    NYANG,
    GEUN,
    GWAN,
    OZ_T  // troy ounce
}

package com.bellatia.calc.health.ui.dday;

/**
 * Only DISCOUNT_RATE links principal edits to the two amount fields.
 */
public enum DiscountMode {
    // 할인된 금액
    DISCOUNT_AMOUNT,
    // 할인율
    DISCOUNT_RATE
}

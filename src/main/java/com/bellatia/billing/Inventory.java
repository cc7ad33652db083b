package com.bellatia.billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 인벤토리 클래스
 */
public final class Inventory {

    Map purchaseMap; // 구매된 인벤토리 목록
    Map skuMap; // SKU 목록

    Inventory() {
        purchaseMap = new HashMap();
        skuMap = new HashMap();
    }

    /**
     * SKU 정보를 가져온다.
     */
    public final IabPurchase getSkuDetails(String sku) {
        // Returns null for an unknown sku; values in skuMap are IabPurchase.
        return (IabPurchase) skuMap.get(sku);
    }

    /**
     * SKU 아이디만 목록 형태로 가져온다.
     * @param type   아이템 타입
     * @return String array list
     */
    final List getSkusByType(String type) {
        // Collects the sku ids whose itemType equals type. Order follows HashMap iteration, so it
        // is unspecified. Gives an empty list when none match.
        List list = new ArrayList();
        for (Iterator iterator = skuMap.values().iterator(); iterator.hasNext();) {
            IabPurchase iabpurchase = (IabPurchase) iterator.next();
            if (iabpurchase.itemType.equals(type)) {
                list.add(iabpurchase.sku);
            }
        }

        return list;
    }

}

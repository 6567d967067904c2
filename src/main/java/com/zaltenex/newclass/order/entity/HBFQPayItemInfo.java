/*
 * Pairs an HBFQPayUnitInfo with a type code chosen by the caller, so the unit can act as a
 * selectable item whose getType returns that code.
 */
package com.zaltenex.newclass.order.entity;

import com.edu24.data.server.order.entity.HBFQPayUnitInfo;

public class HBFQPayItemInfo extends ISelectItem{
    private HBFQPayUnitInfo unitInfo;
    private int type;

    public HBFQPayItemInfo(HBFQPayUnitInfo unitInfo, int type) {
        this.unitInfo = unitInfo;
        this.type = type;
    }

    @Override
    public int getType() {
        return type;
    }

    public HBFQPayUnitInfo getUnitInfo() {
        return unitInfo;
    }
}

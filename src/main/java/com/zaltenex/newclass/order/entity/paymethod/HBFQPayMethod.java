/*
 * A payment method with type code 3 that holds a list of HBFQPayUnitInfo stage options, a stage
 * count, a description and a checked-change listener for a RadioGroupAdapter. setFreeStages marks
 * each unit whose stage count is in the given list as free of interest. getFreeInterestUnit then
 * picks the marked unit with the most stages. Call setUnitInfos before setFreeStages, because
 * units set later are never marked.
 */
package com.zaltenex.newclass.order.entity.paymethod;

import com.edu24.data.server.order.entity.HBFQPayUnitInfo;
import com.zaltenex.newclass.order.entity.HBFQPayItemInfo;
import com.zaltenex.newclass.order.widget.RadioGroupAdapter;

import java.util.List;

public class HBFQPayMethod extends PayMethod {

    private int stageCount;
    private String description;
    private List<Integer> freeStages;
    private List<HBFQPayUnitInfo> unitInfos;
    private RadioGroupAdapter.OnCheckedChangeListener<HBFQPayItemInfo> checkedListener;

    public HBFQPayMethod(String name) {
        super(name);
    }

    public void setCheckedListener(RadioGroupAdapter.OnCheckedChangeListener<HBFQPayItemInfo> checkedListener) {
        this.checkedListener = checkedListener;
    }

    public void setUnitInfos(List<HBFQPayUnitInfo> unitInfos) {
        this.unitInfos = unitInfos;
    }

    public int getStageCount() {
        return stageCount;
    }

    public List<Integer> getFreeStages() {
        return freeStages;
    }

    public String getDescription() {
        return description;
    }

    public List<HBFQPayUnitInfo> getUnitInfos() {
        return unitInfos;
    }

    /**
     * Returns null when the units or the free stages are unset, or when no unit is marked. On a
     * tie the earlier unit is kept, since only a strictly larger count replaces it. For example,
     * free units of 3, 6 and 6 stages yield the first 6-stage unit.
     */
    public HBFQPayUnitInfo getFreeInterestUnit() {
        HBFQPayUnitInfo freeInterestUnit = null;
        if (unitInfos != null && freeStages != null) {
            for (HBFQPayUnitInfo unitInfo : unitInfos) {
                if (unitInfo.isFreeInterest()) {
                    // 返回期数最多的免息分期
                    if (freeInterestUnit == null || freeInterestUnit.getStageCount() < unitInfo.getStageCount()) {
                        freeInterestUnit = unitInfo;
                    }
                }
            }
        }
        return freeInterestUnit;
    }

    public RadioGroupAdapter.OnCheckedChangeListener<HBFQPayItemInfo> getCheckedListener() {
        return checkedListener;
    }

    public void setFreeStages(List<Integer> freeStages) {
        this.freeStages = freeStages;
        // 设置是否是免息
        if (unitInfos != null && freeStages != null) {
            for (HBFQPayUnitInfo unitInfo : unitInfos) {
                for (Integer integer : freeStages) {
                    // The Integer is unboxed for this comparison, so it compares values, not
                    // references.
                    if (integer == unitInfo.getStageCount()) {
                        unitInfo.setFreeInterest(true);
                        break;
                    }
                }
            }
        }
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStageCount(int stageCount) {
        this.stageCount = stageCount;
    }

    @Override
    public int getType() {
        return 3;
    }
}

/*
 * A section-list item: the boolean/String constructor makes a header row, and the other wraps one
 * HouseFilterDetailsBean as a content row.
 */
package com.alrolix.baseutils.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class HouseFilterBean extends SectionEntity<HouseFilterDetailsBean> {

    public HouseFilterBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public HouseFilterBean(HouseFilterDetailsBean houseFilterDetailsBean) {
        super(houseFilterDetailsBean);
    }
}

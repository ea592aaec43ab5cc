package com.fenrofen.mts.ui.tripplanner.adapter;

import com.fenrofen.mts.data.network.model.ItemType;

// Maps ItemType ordinals to switch case indices
public final class ItemTypeSwitchMap {
    public static final int[] itemTypeMap = new int[ItemType.values().length];

    static {
        // Only HEADER is mapped. Every other ItemType reads 0 and matches no case.
        itemTypeMap[ItemType.HEADER.ordinal()] = 1;
    }
}

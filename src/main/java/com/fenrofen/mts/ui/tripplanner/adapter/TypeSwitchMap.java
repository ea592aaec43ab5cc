/*
 * Numbers six TYPE constants from 1 to 6 by ordinal in one table sized to the enum; any further
 * TYPE constant reads 0.
 */
package com.fenrofen.mts.ui.tripplanner.adapter;

import com.fenrofen.mts.data.network.model.TYPE;

// Maps TYPE ordinals to switch case indices
public final class TypeSwitchMap {
    public static final int[] typeMap = new int[TYPE.values().length];

    static {
        typeMap[TYPE.FAVORITE.ordinal()] = 1;
        typeMap[TYPE.SEARCH_ITEM.ordinal()] = 2;
        typeMap[TYPE.PREVIOUS_SEARCH.ordinal()] = 3;
        typeMap[TYPE.LOCATION_ON_MAP.ordinal()] = 4;
        typeMap[TYPE.HEADER.ordinal()] = 5;
        typeMap[TYPE.SHOW_MORE.ordinal()] = 6;
    }
}

/*
 * Holds four tables that map TYPE ordinals to case numbers, each with its own numbering and
 * covering a different subset of TYPE; constants left out of a table read 0.
 */
package com.fenrofen.mts.ui.tripplanner.activity;

import com.fenrofen.mts.data.network.model.TYPE;

// Maps TYPE ordinals to switch case indices
public final class TripPlannerActivitySwitchMap {
    public static final int[] typeMap = new int[TYPE.values().length];

    public static final int[] typeMap2 = new int[TYPE.values().length];

    public static final int[] typeMap3 = new int[TYPE.values().length];

    public static final int[] typeMap4 = new int[TYPE.values().length];

    static {
        // FAVORITE, for example, is 1 here, 2 in typeMap3, 2 in typeMap2 and 2 in typeMap, so a
        // number only has meaning within its own table.
        typeMap4[TYPE.FAVORITE.ordinal()] = 1;
        typeMap4[TYPE.PREVIOUS_SEARCH.ordinal()] = 2;
        typeMap3[TYPE.SEARCH_ITEM.ordinal()] = 1;
        typeMap3[TYPE.FAVORITE.ordinal()] = 2;
        typeMap3[TYPE.PREVIOUS_SEARCH.ordinal()] = 3;
        typeMap2[TYPE.LOCATION_ON_MAP.ordinal()] = 1;
        typeMap2[TYPE.FAVORITE.ordinal()] = 2;
        typeMap2[TYPE.PREVIOUS_SEARCH.ordinal()] = 3;
        typeMap2[TYPE.SEARCH_ITEM.ordinal()] = 4;
        typeMap2[TYPE.SHOW_MORE.ordinal()] = 5;
        typeMap[TYPE.PREVIOUS_SEARCH.ordinal()] = 1;
        typeMap[TYPE.FAVORITE.ordinal()] = 2;
    }
}

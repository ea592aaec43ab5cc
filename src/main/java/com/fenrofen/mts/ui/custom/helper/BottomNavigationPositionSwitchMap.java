/*
 * Holds two lookup tables, each sized to the number of BottomNavigationPosition constants, that
 * turn a constant's ordinal into a small case number. Both are filled once in the static block
 * when the class is first used, and any constant not assigned there reads as 0.
 */
package com.fenrofen.mts.ui.custom.helper;

// Maps BottomNavigationPosition ordinals to switch case indices
public final class BottomNavigationPositionSwitchMap {
    public static final int[] bottomNavigationPositionMap = new int[BottomNavigationPosition.values().length];

    public static final int[] bottomNavigationPositionMap2 = new int[BottomNavigationPosition.values().length];

    static {
        // Both tables get the same numbers, from RIDER_SAFETY 1 through MORE 4, so either can be
        // read with the same result.
        bottomNavigationPositionMap2[BottomNavigationPosition.RIDER_SAFETY.ordinal()] = 1;
        bottomNavigationPositionMap2[BottomNavigationPosition.TRIP_PLANNER.ordinal()] = 2;
        bottomNavigationPositionMap2[BottomNavigationPosition.SCHEDULES.ordinal()] = 3;
        bottomNavigationPositionMap2[BottomNavigationPosition.MORE.ordinal()] = 4;
        bottomNavigationPositionMap[BottomNavigationPosition.RIDER_SAFETY.ordinal()] = 1;
        bottomNavigationPositionMap[BottomNavigationPosition.TRIP_PLANNER.ordinal()] = 2;
        bottomNavigationPositionMap[BottomNavigationPosition.SCHEDULES.ordinal()] = 3;
        bottomNavigationPositionMap[BottomNavigationPosition.MORE.ordinal()] = 4;
    }
}

package com.calroren.core.interfaces;

/**
 * Reports an item moving from one list position to another.
 */
public interface IOnItemMoveListener {
    /**
     * On Item Move.
     *
     * @param fromPosition Start position.
     * @param toPosition   end position.
     */
    void onItemMove(int fromPosition, int toPosition);
}

/*
 * Declares one callback that hands a new item position to its implementer.
 */
package com.eldanix.Observer;

public interface ItemPlayListener {
    void changeItem(int newPos);
}

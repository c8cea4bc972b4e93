/*
 * Contract for items whose checked flag a selectable list reads and writes.
 */
package com.talsavex.videoformat.widget.selectable;

public interface Checkable {
    boolean getCheck();
    void setCheck(boolean check);
}

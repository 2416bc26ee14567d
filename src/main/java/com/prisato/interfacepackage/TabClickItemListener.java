/*
 * One tab-click callback; its single argument is a plain Object with no declared type.
 */
package com.prisato.interfacepackage;

public interface TabClickItemListener {
    void onClickTabListener(Object typeObject);
}

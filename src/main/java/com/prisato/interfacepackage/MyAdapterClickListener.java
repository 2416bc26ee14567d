/*
 * Single item-click callback whose argument is an untyped Object chosen by the caller.
 */
package com.prisato.interfacepackage;

public interface MyAdapterClickListener {

    void clickItemListener(Object useObject);
}

/*
 * Click callbacks for add, area and edit actions, each passing an untyped Object.
 */
package com.prisato.interfacepackage;

public interface CreateRoteBooKClickListener {

    void clickAddListener(Object position);

    void clickAreaListener(Object area);

    void clickEditListener(Object position);
}

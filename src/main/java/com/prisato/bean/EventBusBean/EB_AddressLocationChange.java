/*
 * Carries one changed flag; unlike most sibling events, it is not Serializable.
 */
package com.prisato.bean.EventBusBean;

public class EB_AddressLocationChange {

    public boolean isChanged = false;

    public EB_AddressLocationChange(boolean isChanged){
        this.isChanged = isChanged;
    }
}

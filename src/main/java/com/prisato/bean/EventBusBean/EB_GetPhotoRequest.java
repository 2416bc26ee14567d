/*
 * Carries one photo-request flag, always set from the constructor argument.
 */
package com.prisato.bean.EventBusBean;

import java.io.Serializable;

public class EB_GetPhotoRequest implements Serializable {

    public boolean getPhoto = false;

    public EB_GetPhotoRequest(boolean getPhoto){
        this.getPhoto = getPhoto;
    }
}

/*
 * Carries a photo URL string stored as given, with no format check.
 */
package com.prisato.bean.EventBusBean;

import java.io.Serializable;

public class EB_UpdateHeadPhoto implements Serializable {

    public String photoUrl;

    public EB_UpdateHeadPhoto(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}

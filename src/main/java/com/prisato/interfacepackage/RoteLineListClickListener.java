/*
 * Share, begin-use, details and delete callbacks for a line list, each receiving an untyped
 * Object.
 */
package com.prisato.interfacepackage;

public interface RoteLineListClickListener {

    void onClickShareListener(Object shareObject);

    void onClickBeginUseListener(Object beginUseObject);

    void onClickDetailsListener(Object detailsObject);

    void onClickDeleteListener(Object deleteObject);
}

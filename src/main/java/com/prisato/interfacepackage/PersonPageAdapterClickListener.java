/*
 * Like DriveCircleAdapterClickListener but without complain or attention callbacks; each of the
 * five takes an untyped Object.
 */
package com.prisato.interfacepackage;

public interface PersonPageAdapterClickListener {

    void clickAgreeListen(Object userPosition);

    void clickCommentListen(Object commentPosition);

    void clickShareListen(Object sharPosition);

    void clickDetails(Object clickPosition);

    void clickDeleteListen(Object deletePosition);
}

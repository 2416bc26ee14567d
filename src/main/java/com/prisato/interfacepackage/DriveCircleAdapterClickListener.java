/*
 * Seven click callbacks for an adapter's item actions. Every one takes a plain Object, so the
 * sender and the implementer must agree on its runtime type before casting.
 */
package com.prisato.interfacepackage;

public interface DriveCircleAdapterClickListener {

    void clickAgreeListen(Object userPosition);

    void clickCommentListen(Object clickPosition);

    void clickShareListen(Object sharPosition);

    void clickDetailsListen(Object clickPosition);

    void clickComplainListen(Object complainPosition);

    void clickDeleteListen(Object deletePosition);

    void clickAttentionListen(Object attentionPosition);
}

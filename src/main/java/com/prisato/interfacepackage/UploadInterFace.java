package com.prisato.interfacepackage;

/**
 * Receives the upload result and a second string, both filled in by the uploader.
 */
public interface UploadInterFace {

    void uploadResultListener(Object result,
                              String obtainString);
}

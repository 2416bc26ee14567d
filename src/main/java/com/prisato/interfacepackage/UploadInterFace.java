package com.prisato.interfacepackage;

/**
 * Receives the tag the upload was started with and the address of the uploaded file.
 */
public interface UploadInterFace {

    void uploadResultListener(Object tag,
                              String serviceUrl);
}

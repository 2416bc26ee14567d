/*
 * Callbacks for a network connecting, with its NetworkType, and for disconnecting.
 */
package com.prisato.interfacepackage;

import com.prisato.bean.NetworkType;

public interface NetStateChangeObserver {


    void onNetConnected(NetworkType networkType);

    void onNetDisconnected();
}

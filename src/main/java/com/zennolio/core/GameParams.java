/*
 * Contract through which the host app supplies the base key/value map that reports are built from.
 */
package com.zennolio.core;

import java.util.HashMap;

/**
 * 上报时携带的基础参数，由接入方实现
 */
public interface GameParams {
    HashMap<String, String> getParams();
}

/*
 * Enumerates the two payment channels, ALIPAY and WEIXIN.
 */
package com.talvavan.pay.singlepay;

public enum MMCV3Pay$PayWay {
        ALIPAY,
        WEIXIN
    }

/*
 * Stand-in for the Qiyu SDK's options (com.qiyukf.unicorn, not served): the app passes none.
 */
package com.qiyukf.unicorn.api;

public class YSFOptions {
}

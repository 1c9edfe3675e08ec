/*
 * Stand-in for the Qiyu customer-service SDK's YSFUserInfo (see Unicorn): the user's id and a JSON
 * array of the user's details.
 */
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String data;
}

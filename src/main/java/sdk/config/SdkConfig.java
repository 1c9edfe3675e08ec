/*
 * Holds the values `SdkInitializer` reads. Each setter returns `this`, so calls chain, as in `new
 * SdkConfig().setAppId(a).setChannel(c)`. `marketId` has no setter; `initialize` fills it.
 */
package sdk.config;

import app.action.DefaultActionHandler;

public class SdkConfig {
    public String channel;
    public String appId;
    public String appKey;
    public DefaultActionHandler callback;
    /** The market id that initialize sends with every request (MARKET_ID property). */
    public String marketId;


    public SdkConfig setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public SdkConfig setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public SdkConfig setCallback(DefaultActionHandler callback) {
        this.callback = callback;
        return this;
    }

    public SdkConfig setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }
}

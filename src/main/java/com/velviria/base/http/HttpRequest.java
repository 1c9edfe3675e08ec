/*
 * Collects the settings of a Volley-style HTTP request in a mutable Builder: URL, header and
 * form-parameter maps, content type, an integer method code, a priority and a DefaultRetryPolicy.
 * build() wraps that same Builder in an HttpRequest, so later changes to the builder still show
 * through the request. clone() gives a copy with its own header and parameter maps, but it shares
 * the retry policy object.
 */
package com.velviria.base.http;

import com.android.volley.DefaultRetryPolicy;

import java.util.HashMap;
import java.util.Map;

/**
 * Http请求
 *
 */
public class HttpRequest {
    /**
     * 请求实体
     */
    public Builder builder;

    /**
     * 构造请求
     *
     * @param builder 用于创建实体类
     */
    private HttpRequest(Builder builder) {
        // Keeps a reference to the builder, not a copy.
        this.builder = builder;
    }

    /**
     * 构造一个建造者,用于创建相应实例{HttpRequest}。
     *
     */
    public static final class Builder implements Cloneable {
        /**
         * 请求地址
         */
        public String url;

        /**
         * 请求头信息
         */
        public Map<String, String> headers = new HashMap<>();
        /**
         * 请求字段
         */
        public Map<String, String> params = new HashMap<>();
        /**
         * ContentType
         */
        public String contentType = "application/x-www-form-urlencoded; charset=UTF-8";
        /**
         * 请求方法
         */
        public int method = 0;
        /**
         * 请求优先级
         */
        public Priority priority = Priority.NORMAL;

        /**
         * 重试策略
         */
        public DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(20000, 1, 1.0f);


        public enum Priority {
            LOW,
            NORMAL,
            HIGH,
            IMMEDIATE
        }


        /**
         * 构造建造者
         *
         * @param url 请求地址
         */
        public Builder(String url) {
            // Only the URL is set here. The other fields keep their defaults, including a 20000 ms
            // timeout with one retry and a multiplier of 1.0.
            this.url = url;
        }

        public Builder addParam(String key, Object value) {
            // Values are stored as text, so addParam("page", 2) stores "2" and a null value stores
            // "null". Reusing a key replaces its earlier value.
            this.params.put(key, String.valueOf(value));
            return this;
        }


        /**
         * 利用builder建造一个实例对象
         *
         * @return 实例对象
         */
        public HttpRequest build() {
            return new HttpRequest(this);
        }

        /**
         * @param initialTimeoutMs    默认超时毫秒数
         * @param maxNumRetries       重试次数
         * @param backoffMultiplier   Backoff 乘数
         */
        public Builder setRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
            // Replaces the whole policy object instead of changing the default one.
            this.retryPolicy = new DefaultRetryPolicy(initialTimeoutMs, maxNumRetries, backoffMultiplier);
            return this;
        }

        @Override
        public Object clone(){
            Builder builder = null;
            try{
                builder = (Builder) super.clone();
                // super.clone() is shallow, so without these copies the clone and the original
                // would edit the same maps. The casts require both fields to still hold HashMap
                // instances.
                builder.headers = (Map<String, String>) ((HashMap)headers).clone();
                builder.params = (Map<String,String>) ((HashMap)params).clone();
            }catch(CloneNotSupportedException e) {
                e.printStackTrace();
            }

            return builder;
        }
    }

}

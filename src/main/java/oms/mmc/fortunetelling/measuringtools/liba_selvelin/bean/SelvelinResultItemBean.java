/*
 * Serializable, mutable holder for one result item: a tag title, an image URL, an image resource
 * id, sketch and center text, and the flags isPay, isShowPay, isShare, isAddAd and isImgFromRes.
 * Values come in through either constructor and are then read or replaced one at a time through
 * getters and setters. None of these check or convert their input.
 */
package oms.mmc.fortunetelling.measuringtools.liba_selvelin.bean;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;

public final class SelvelinResultItemBean implements Serializable {
    private boolean isAddAd;
    private String centerContent;
    private int imgResId;
    private String imgUrl;
    private boolean isImgFromRes;
    private boolean isPay;
    private boolean isShare;
    private boolean isShowPay;
    private String sketchContent;
    private String tagTitle;

    /**
     * Stores every argument exactly as passed, so unlike the defaulting constructor it can leave
     * the string fields null.
     */
    public SelvelinResultItemBean(String tagTitle, String imgUrl, int imgResId, String sketchContent, String centerContent, boolean isPay, boolean isShowPay, boolean isShare, boolean isAddAd, boolean isImgFromRes) {
        this.tagTitle = tagTitle;
        this.imgUrl = imgUrl;
        this.imgResId = imgResId;
        this.sketchContent = sketchContent;
        this.centerContent = centerContent;
        this.isPay = isPay;
        this.isShowPay = isShowPay;
        this.isShare = isShare;
        this.isAddAd = isAddAd;
        this.isImgFromRes = isImgFromRes;
    }

    // Each set bit in mask replaces the matching argument with its default value
    public SelvelinResultItemBean(String tagTitle, String imgUrl, int imgResId, String sketchContent, String centerContent, boolean isPay, boolean isShowPay, boolean isShare, boolean isAddAd, boolean isImgFromRes, int mask, DefaultConstructorMarker marker) {
        // Defaults are an empty string for the text fields, false for isPay, isShare, isAddAd and
        // isImgFromRes, and true for isShowPay. Bit 4 is never tested, so imgResId is always taken
        // as passed. For example, mask 66 (2 + 64) gives imgUrl "" and isShowPay true, and every
        // other argument is kept as passed.
        this((mask & 1) != 0 ? "" : tagTitle, (mask & 2) != 0 ? "" : imgUrl, imgResId, (mask & 8) != 0 ? "" : sketchContent, (mask & 16) != 0 ? "" : centerContent, (mask & 32) != 0 ? false : isPay, (mask & 64) != 0 ? true : isShowPay, (mask & 128) != 0 ? false : isShare, (mask & 256) != 0 ? false : isAddAd, (mask & 512) != 0 ? false : isImgFromRes);
    }

    public final String getCenterContent() {
        return this.centerContent;
    }

    public final int getImgResId() {
        return this.imgResId;
    }

    public final String getImgUrl() {
        return this.imgUrl;
    }

    public final String getSketchContent() {
        return this.sketchContent;
    }

    public final String getTagTitle() {
        return this.tagTitle;
    }

    public final boolean isAddAd() {
        return this.isAddAd;
    }

    public final boolean isImgFromRes() {
        return this.isImgFromRes;
    }

    public final boolean isPay() {
        return this.isPay;
    }

    public final boolean isShare() {
        return this.isShare;
    }

    public final boolean isShowPay() {
        return this.isShowPay;
    }

    /**
     * Setters overwrite the field with no checks. For the boolean flags the setter name drops the
     * is prefix, so setAddAd writes isAddAd.
     */
    public final void setAddAd(boolean isAddAd) {
        this.isAddAd = isAddAd;
    }

    public final void setCenterContent(String centerContent) {
        this.centerContent = centerContent;
    }

    public final void setImgFromRes(boolean isImgFromRes) {
        this.isImgFromRes = isImgFromRes;
    }

    public final void setImgResId(int imgResId) {
        this.imgResId = imgResId;
    }

    public final void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public final void setPay(boolean isPay) {
        this.isPay = isPay;
    }

    public final void setShare(boolean isShare) {
        this.isShare = isShare;
    }

    public final void setShowPay(boolean isShowPay) {
        this.isShowPay = isShowPay;
    }

    public final void setSketchContent(String sketchContent) {
        this.sketchContent = sketchContent;
    }

    public final void setTagTitle(String tagTitle) {
        this.tagTitle = tagTitle;
    }
}

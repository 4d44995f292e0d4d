/*
 * Describes one product that can be exchanged, with its link, pictures, title, sell count, a
 * nested Spec holding the coin amount and payment price, and an MtbWallet. All values pass through
 * plain getters and setters with no validation or defaults beyond Java's zero and null.
 */
package com.im.doc.sharedentist.maituibi.bean;

import com.im.doc.sharedentist.bean.MtbWallet;

public class MtbExchangeProduct {

    private String url;
    private int exProductId;
    private String pictures;
    private String title;
    private int exSells;
    /**
     * Null until setSpec is called, so callers reading getSpec().getMtb() need a spec to have been
     * set.
     */
    private Spec spec;
    private MtbWallet wallet;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getExProductId() {
        return exProductId;
    }

    public void setExProductId(int exProductId) {
        this.exProductId = exProductId;
    }

    public String getPictures() {
        return pictures;
    }

    public void setPictures(String pictures) {
        this.pictures = pictures;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getExSells() {
        return exSells;
    }

    public void setExSells(int exSells) {
        this.exSells = exSells;
    }

    public Spec getSpec() {
        return spec;
    }

    public void setSpec(Spec spec) {
        this.spec = spec;
    }

    public MtbWallet getWallet() {
        return wallet;
    }

    public void setWallet(MtbWallet wallet) {
        this.wallet = wallet;
    }

    /**
     * Spec is a non-static inner class, so every instance is bound to an enclosing
     * MtbExchangeProduct and must be created through one.
     */
    public class Spec {
        private int mtb;
        /**
         * Kept as text while mtb is an int, so any arithmetic on the price needs the caller to
         * parse it first.
         */
        private String payPrice;

        public String getPayPrice() {
            return payPrice;
        }

        public void setPayPrice(String payPrice) {
            this.payPrice = payPrice;
        }

        public int getMtb() {
            return mtb;
        }

        public void setMtb(int mtb) {
            this.mtb = mtb;
        }
    }
}

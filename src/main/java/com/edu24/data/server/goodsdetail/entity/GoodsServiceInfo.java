package com.edu24.data.server.goodsdetail.entity;

/**
 * A service that comes with goods (e.g. a pass guarantee); {@code agreementId} above 0 names the
 * agreement that governs it.
 */
public class GoodsServiceInfo {
    private int aid;
    private String name;
    private String content;
    private int agreementId;

    public int getAid() {
        return aid;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public int getAgreementId() {
        return agreementId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GoodsServiceInfo && ((GoodsServiceInfo) o).aid == aid;
    }

    @Override
    public int hashCode() {
        return aid;
    }
}

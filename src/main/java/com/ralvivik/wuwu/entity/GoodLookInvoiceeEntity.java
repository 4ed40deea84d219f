/*
 * Holds an order's invoice as a root with one DataBean of seven String fields. Those fields cover
 * the invoice header, tax number, name and receiver details. All fields are plain references that
 * stay null until set.
 */
package com.ralvivik.wuwu.entity;

/**
 * Invoice of an order: {code, data:{invoiceHead, taxNum, name, receiveType, receiverName,
 * receiverPhone, receiverAddress}}.
 */
public class GoodLookInvoiceeEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Invoice details. Nothing here is checked, so an empty taxNum or receiverPhone reaches
     * readers unchanged.
     */
    public static class DataBean {

        private String invoiceHead;
        private String taxNum;
        private String name;
        /**
         * Receive type as text. Code that branches on it compares strings, so "1" and "01" would
         * count as different values.
         */
        private String receiveType;
        private String receiverName;
        private String receiverPhone;
        private String receiverAddress;

        public String getInvoiceHead() {
            return invoiceHead;
        }

        public void setInvoiceHead(String invoiceHead) {
            this.invoiceHead = invoiceHead;
        }

        public String getTaxNum() {
            return taxNum;
        }

        public void setTaxNum(String taxNum) {
            this.taxNum = taxNum;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getReceiveType() {
            return receiveType;
        }

        public void setReceiveType(String receiveType) {
            this.receiveType = receiveType;
        }

        public String getReceiverName() {
            return receiverName;
        }

        public void setReceiverName(String receiverName) {
            this.receiverName = receiverName;
        }

        public String getReceiverPhone() {
            return receiverPhone;
        }

        public void setReceiverPhone(String receiverPhone) {
            this.receiverPhone = receiverPhone;
        }

        public String getReceiverAddress() {
            return receiverAddress;
        }

        public void setReceiverAddress(String receiverAddress) {
            this.receiverAddress = receiverAddress;
        }
    }
}

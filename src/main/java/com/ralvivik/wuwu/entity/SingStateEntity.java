/*
 * Nests a signing state as data, then contractSign, then id, status and code strings. Each level
 * is a plain holder that is null until set, so a caller reaching status must null-check data and
 * contractSign first.
 */
package com.ralvivik.wuwu.entity;

/**
 * The signing state of a rental contract. status "1" means it is signed.
 */
public class SingStateEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private ContractSignBean contractSign;

        public ContractSignBean getContractSign() {
            return contractSign;
        }

        public void setContractSign(ContractSignBean contractSign) {
            this.contractSign = contractSign;
        }

        public static class ContractSignBean {

            private String id;
            /**
             * status is text, so test it as "1".equals(status). That form returns false rather
             * than throwing when status is null.
             */
            private String status;
            private String contractCode;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getContractCode() {
                return contractCode;
            }

            public void setContractCode(String contractCode) {
                this.contractCode = contractCode;
            }
        }
    }
}

/*
 * Groups a contract into three nested holders: ContractInformationBean with both parties, the
 * address, term, rent, payment and fee fields; ContractSignBean with the code, two URL fields,
 * goods id and three times; and ContractVoBean with the provider name, prices and contract amount.
 * Every field is a String stored and returned as is, with no parsing, formatting or cross-check. A
 * caller reads getContractInformation(), getContractSign() or getContractVo() and must null-check
 * each, since any section left unset stays null.
 */
package com.ralvivik.wuwu.entity;

/**
 * A rental contract: its terms, its signing state and the goods it belongs to.
 */
public class SingConfirmEntity {

    /**
     * The three sections are independent references. Setting one leaves the others untouched, so a
     * partly filled contract can exist.
     */
    private ContractInformationBean contractInformation;
    private ContractSignBean contractSign;
    private ContractVoBean contractVo;

    public ContractInformationBean getContractInformation() {
        return contractInformation;
    }

    public void setContractInformation(ContractInformationBean contractInformation) {
        this.contractInformation = contractInformation;
    }

    public ContractSignBean getContractSign() {
        return contractSign;
    }

    public void setContractSign(ContractSignBean contractSign) {
        this.contractSign = contractSign;
    }

    public ContractVoBean getContractVo() {
        return contractVo;
    }

    public void setContractVo(ContractVoBean contractVo) {
        this.contractVo = contractVo;
    }

    /**
     * equipment holds the items joined by commas.
     */
    public static class ContractInformationBean {

        /**
         * Renter fields are name, card and phone, all free text, and nothing checks their format
         * or length.
         */
        private String renterName;
        private String renterCard;
        private String renterPhone;
        /**
         * The landlord fields mirror the renter's three and are equally unchecked.
         */
        private String landlordName;
        private String landlordCard;
        private String landlordPhone;
        private String houseAddress;
        /**
         * hire is the rent as text, for example "1500", so parse it before adding it to any of the
         * fees below.
         */
        private String hire;
        /**
         * startTime and endTime are text with no ordering check, so an endTime before startTime is
         * kept as given. Comparing them as strings orders them correctly only when both share one
         * zero-padded format.
         */
        private String startTime;
        private String endTime;
        /**
         * payStyle is stored as received, and this class maps none of its values to a meaning.
         */
        private String payStyle;
        /**
         * cash and each fee field from waterFee to hygienismFee are separate strings. Totalling
         * them means parsing each one and treating null, empty or non-numeric values explicitly.
         */
        private String cash;
        private String waterFee;
        private String electricFee;
        private String gasFee;
        private String internetFee;
        private String carPositionFee;
        private String hygienismFee;
        /**
         * Splitting on commas is left to the caller. A null equipment value has no items, and an
         * item that itself contains a comma cannot be told apart from two items.
         */
        private String equipment;
        /**
         * This contractCode is independent of the one in ContractSignBean, and nothing here checks
         * that the two match.
         */
        private String contractCode;
        private String contractName;

        public String getRenterName() {
            return renterName;
        }

        public void setRenterName(String renterName) {
            this.renterName = renterName;
        }

        public String getRenterCard() {
            return renterCard;
        }

        public void setRenterCard(String renterCard) {
            this.renterCard = renterCard;
        }

        public String getRenterPhone() {
            return renterPhone;
        }

        public void setRenterPhone(String renterPhone) {
            this.renterPhone = renterPhone;
        }

        public String getLandlordName() {
            return landlordName;
        }

        public void setLandlordName(String landlordName) {
            this.landlordName = landlordName;
        }

        public String getLandlordCard() {
            return landlordCard;
        }

        public void setLandlordCard(String landlordCard) {
            this.landlordCard = landlordCard;
        }

        public String getLandlordPhone() {
            return landlordPhone;
        }

        public void setLandlordPhone(String landlordPhone) {
            this.landlordPhone = landlordPhone;
        }

        public String getHouseAddress() {
            return houseAddress;
        }

        public void setHouseAddress(String houseAddress) {
            this.houseAddress = houseAddress;
        }

        public String getHire() {
            return hire;
        }

        public void setHire(String hire) {
            this.hire = hire;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getPayStyle() {
            return payStyle;
        }

        public void setPayStyle(String payStyle) {
            this.payStyle = payStyle;
        }

        public String getCash() {
            return cash;
        }

        public void setCash(String cash) {
            this.cash = cash;
        }

        public String getWaterFee() {
            return waterFee;
        }

        public void setWaterFee(String waterFee) {
            this.waterFee = waterFee;
        }

        public String getElectricFee() {
            return electricFee;
        }

        public void setElectricFee(String electricFee) {
            this.electricFee = electricFee;
        }

        public String getGasFee() {
            return gasFee;
        }

        public void setGasFee(String gasFee) {
            this.gasFee = gasFee;
        }

        public String getInternetFee() {
            return internetFee;
        }

        public void setInternetFee(String internetFee) {
            this.internetFee = internetFee;
        }

        public String getCarPositionFee() {
            return carPositionFee;
        }

        public void setCarPositionFee(String carPositionFee) {
            this.carPositionFee = carPositionFee;
        }

        public String getHygienismFee() {
            return hygienismFee;
        }

        public void setHygienismFee(String hygienismFee) {
            this.hygienismFee = hygienismFee;
        }

        public String getEquipment() {
            return equipment;
        }

        public void setEquipment(String equipment) {
            this.equipment = equipment;
        }

        public String getContractCode() {
            return contractCode;
        }

        public void setContractCode(String contractCode) {
            this.contractCode = contractCode;
        }

        public String getContractName() {
            return contractName;
        }

        public void setContractName(String contractName) {
            this.contractName = contractName;
        }
    }

    /**
     * The signing record: the contract code, its URL fields, the goods id and three times.
     */
    public static class ContractSignBean {

        private String contractCode;
        /**
         * contractUrl and renterSignUrl are kept as text and are not checked as URLs.
         */
        private String contractUrl;
        private String renterSignUrl;
        /**
         * goodsId links this record to a goods item only by value; no goods object is held.
         */
        private String goodsId;
        /**
         * createTime, cancelTime and signTime are text, and an unset one reads as null, so a
         * caller testing whether a time exists must check for null first.
         */
        private String createTime;
        private String cancelTime;
        private String signTime;

        public String getContractCode() {
            return contractCode;
        }

        public void setContractCode(String contractCode) {
            this.contractCode = contractCode;
        }

        public String getContractUrl() {
            return contractUrl;
        }

        public void setContractUrl(String contractUrl) {
            this.contractUrl = contractUrl;
        }

        public String getRenterSignUrl() {
            return renterSignUrl;
        }

        public void setRenterSignUrl(String renterSignUrl) {
            this.renterSignUrl = renterSignUrl;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCancelTime() {
            return cancelTime;
        }

        public void setCancelTime(String cancelTime) {
            this.cancelTime = cancelTime;
        }

        public String getSignTime() {
            return signTime;
        }

        public void setSignTime(String signTime) {
            this.signTime = signTime;
        }
    }

    /**
     * Display figures for the contract's goods: provider name, goods price, vice name and contract
     * amount, all as text.
     */
    public static class ContractVoBean {

        private String facilitatorName;
        private String goodsPrice;
        private String goodsViceName;
        /**
         * contractMoney is kept apart from goodsPrice, and nothing here derives one from the other
         * or from hire and the fees.
         */
        private String contractMoney;

        public String getFacilitatorName() {
            return facilitatorName;
        }

        public void setFacilitatorName(String facilitatorName) {
            this.facilitatorName = facilitatorName;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(String goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public String getGoodsViceName() {
            return goodsViceName;
        }

        public void setGoodsViceName(String goodsViceName) {
            this.goodsViceName = goodsViceName;
        }

        public String getContractMoney() {
            return contractMoney;
        }

        public void setContractMoney(String contractMoney) {
            this.contractMoney = contractMoney;
        }
    }
}

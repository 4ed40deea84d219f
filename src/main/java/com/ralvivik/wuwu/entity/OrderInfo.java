/*
 * Holds one order as plain fields plus three nested parts: goods data, the stage due now and the
 * stage payment plan with its lines. The whole tree goes into a Bundle by Java serialization,
 * which writes every non-transient field, so each nested type also implements Serializable; one
 * that did not would make serialization fail with NotSerializableException. The stage plan and its
 * lines can also travel on their own as Parcelables, through a second, hand-written path whose
 * read and write order must agree field for field.
 */
package com.ralvivik.wuwu.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * One row of the order list. Serializable: PayAgainActivity gets it in a Bundle.
 */
public class OrderInfo implements Serializable {

    /**
     * Order key; CurrentNeedPayStageBean carries its own orderId, and nothing here keeps the two
     * equal.
     */
    private String orderId;
    private String pic;
    private String goodsName;
    private String enterName;
    /**
     * payFund and orderFund, like goodsPrice in GoodDetailBean, are text rather than numbers, so
     * any sum or comparison needs a parse first.
     */
    private String payFund;
    private String twoClassCategory;
    private String orderStatus;
    /**
     * Unlike the text fields this is an int, so it reads 0, never null, until set.
     */
    private int hasComment;
    private String buyerContact;
    private String serviceDemand;
    private String orderFund;
    /**
     * The three nested parts stay null until set, so a chain such as
     * getGoodDetail().getGoodsPrice() needs a null check at each step.
     */
    private GoodDetailBean goodDetail;
    private CurrentNeedPayStageBean currentNeedPayStage;
    private StagePaymentInfoBean stagePaymentInfo;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getEnterName() {
        return enterName;
    }

    public void setEnterName(String enterName) {
        this.enterName = enterName;
    }

    public String getPayFund() {
        return payFund;
    }

    public void setPayFund(String payFund) {
        this.payFund = payFund;
    }

    public String getTwoClassCategory() {
        return twoClassCategory;
    }

    public void setTwoClassCategory(String twoClassCategory) {
        this.twoClassCategory = twoClassCategory;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getHasComment() {
        return hasComment;
    }

    public void setHasComment(int hasComment) {
        this.hasComment = hasComment;
    }

    public String getBuyerContact() {
        return buyerContact;
    }

    public void setBuyerContact(String buyerContact) {
        this.buyerContact = buyerContact;
    }

    public String getServiceDemand() {
        return serviceDemand;
    }

    public void setServiceDemand(String serviceDemand) {
        this.serviceDemand = serviceDemand;
    }

    public String getOrderFund() {
        return orderFund;
    }

    public void setOrderFund(String orderFund) {
        this.orderFund = orderFund;
    }

    public GoodDetailBean getGoodDetail() {
        return goodDetail;
    }

    public void setGoodDetail(GoodDetailBean goodDetail) {
        this.goodDetail = goodDetail;
    }

    public CurrentNeedPayStageBean getCurrentNeedPayStage() {
        return currentNeedPayStage;
    }

    public void setCurrentNeedPayStage(CurrentNeedPayStageBean currentNeedPayStage) {
        this.currentNeedPayStage = currentNeedPayStage;
    }

    public StagePaymentInfoBean getStagePaymentInfo() {
        return stagePaymentInfo;
    }

    public void setStagePaymentInfo(StagePaymentInfoBean stagePaymentInfo) {
        this.stagePaymentInfo = stagePaymentInfo;
    }

    /**
     * Goods data of the order; every field is a string and the class holds no logic.
     */
    public static class GoodDetailBean implements Serializable {

        private String id;
        private String goodsPrice;
        private String payStrategy;
        private String strategyBind;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(String goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public String getPayStrategy() {
            return payStrategy;
        }

        public void setPayStrategy(String payStrategy) {
            this.payStrategy = payStrategy;
        }

        public String getStrategyBind() {
            return strategyBind;
        }

        public void setStrategyBind(String strategyBind) {
            this.strategyBind = strategyBind;
        }
    }

    /**
     * Holds three string ids and no amount; its orderId is separate from the outer one.
     */
    public static class CurrentNeedPayStageBean implements Serializable {

        private String id;
        private String nodeId;
        private String orderId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNodeId() {
            return nodeId;
        }

        public void setNodeId(String nodeId) {
            this.nodeId = nodeId;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }

    /**
     * The stage plan of an order. Callers pass it on as a Parcelable extra and as a Serializable
     * one, so it is both.
     */
    public static class StagePaymentInfoBean implements Parcelable, Serializable {

        private int currentPay;
        private List<DetailBean> detail;

        /**
         * Declaring the Parcel constructor removes Java's default one, so this explicit no-arg
         * constructor is what lets code, or a reflective mapper, build the object empty.
         */
        public StagePaymentInfoBean() {
        }

        /**
         * Reads in the exact order writeToParcel wrote: the int, then the list. Swapping them, or
         * adding a field to only one side, shifts every later read and gives wrong values rather
         * than an error.
         */
        protected StagePaymentInfoBean(Parcel in) {
            currentPay = in.readInt();
            // createTypedArrayList reads the count writeTypedList wrote, then builds each line
            // through DetailBean.CREATOR; a list written as null comes back null, an empty one as
            // an empty ArrayList.
            detail = in.createTypedArrayList(DetailBean.CREATOR);
        }

        public int getCurrentPay() {
            return currentPay;
        }

        public void setCurrentPay(int currentPay) {
            this.currentPay = currentPay;
        }

        public List<DetailBean> getDetail() {
            return detail;
        }

        public void setDetail(List<DetailBean> detail) {
            this.detail = detail;
        }

        @Override
        public int describeContents() {
            // 0 means the parcel carries no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(currentPay);
            // Writes the element count, then each line through its own writeToParcel; two lines
            // write 2, then two string-string-int groups.
            dest.writeTypedList(detail);
        }

        /**
         * Android looks up this public static final field by the name CREATOR when it rebuilds the
         * object from a Parcel, so renaming it breaks unparcelling.
         */
        public static final Parcelable.Creator<StagePaymentInfoBean> CREATOR = new Parcelable.Creator<StagePaymentInfoBean>() {
            @Override
            public StagePaymentInfoBean createFromParcel(Parcel in) {
                return new StagePaymentInfoBean(in);
            }

            @Override
            public StagePaymentInfoBean[] newArray(int size) {
                // Only sizes an array of nulls for the framework; it builds no objects.
                return new StagePaymentInfoBean[size];
            }
        };

        /**
         * One line of the stage plan, with the same two routes as its parent: Serializable inside
         * a serialized plan, Parcelable inside a parcelled one.
         */
        public static class DetailBean implements Parcelable, Serializable {

            private String index;
            private String payAmount;
            /**
             * payPercent is an int while payAmount is text; nothing here checks that the two
             * agree.
             */
            private int payPercent;

            public DetailBean() {
            }

            /**
             * Mirrors writeToParcel: index, payAmount, then payPercent. readString returns null
             * for a string written as null, so null text survives the round trip.
             */
            protected DetailBean(Parcel in) {
                index = in.readString();
                payAmount = in.readString();
                payPercent = in.readInt();
            }

            public String getIndex() {
                return index;
            }

            public void setIndex(String index) {
                this.index = index;
            }

            public String getPayAmount() {
                return payAmount;
            }

            public void setPayAmount(String payAmount) {
                this.payAmount = payAmount;
            }

            public int getPayPercent() {
                return payPercent;
            }

            public void setPayPercent(int payPercent) {
                this.payPercent = payPercent;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(index);
                dest.writeString(payAmount);
                dest.writeInt(payPercent);
            }

            /**
             * Used by the parent's createTypedArrayList to build each line from the parcel.
             */
            public static final Parcelable.Creator<DetailBean> CREATOR = new Parcelable.Creator<DetailBean>() {
                @Override
                public DetailBean createFromParcel(Parcel in) {
                    return new DetailBean(in);
                }

                @Override
                public DetailBean[] newArray(int size) {
                    return new DetailBean[size];
                }
            };
        }
    }
}

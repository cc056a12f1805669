package com.ixretra.xkt.entity;

import java.util.List;

/**
 * Answer of getRechargeList: the plans. number is the share of users (percent) shown as having
 * chosen the plan; state 2 hides a plan; select marks the highlighted card.
 */
public class RechargeBean {
    private int code;
    private String message;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private int number;
        private int day;
        private String dayPrice;
        private String price;
        private int type;
        private int state;
        private boolean select;

        public int getId() {
            return id;
        }

        public int getNumber() {
            return number;
        }

        public int getDay() {
            return day;
        }

        public String getDayPrice() {
            return dayPrice;
        }

        public String getPrice() {
            return price;
        }

        public int getType() {
            return type;
        }

        public int getState() {
            return state;
        }

        public boolean isSelect() {
            return select;
        }
    }
}

package com.ixretra.xkt.entity;

import java.util.List;

/**
 * Payment methods: type (1 Alipay, 2 WeChat Pay), show (1 shows the first-row label), check.
 */
public class PayParamsBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int type;
        private int show;
        private boolean check;

        public int getType() {
            return type;
        }

        public int getShow() {
            return show;
        }

        public boolean isCheck() {
            return check;
        }
    }
}

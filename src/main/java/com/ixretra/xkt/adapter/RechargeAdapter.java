/*
 * Renders recharge plans as rows with the day count, a per-day price with an estimated number of
 * users who chose the plan, the price and a buy button whose taps go to the child-click listener.
 */
package com.ixretra.xkt.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixretra.xkt.R;
import com.ixretra.xkt.entity.RechargeBean;
import com.ixretra.xkt.utils.SPUtils;

import java.util.List;

public class RechargeAdapter extends BaseQuickAdapter<RechargeBean.DataBean, BaseViewHolder> {
    public RechargeAdapter(List<RechargeBean.DataBean> data) {
        super(R.layout.item_recharge, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeBean.DataBean item) {
        // Called before the static lookup below, which reads the stored total user count.
        SPUtils.getInstance(mContext);
        // The stored value is cast to int, so a value saved under this key as another type throws
        // here; 0 is used when nothing is stored.
        int total_count= (int) SPUtils.get("total_count",0);
        // The item number is a percentage of the total; with a total of 2500 and number 12, 2500 ×
        // 0.12 = 300, and fractions are truncated.
        int re=(int) (total_count*(item.getNumber()/100.0));
        helper.setText(R.id.tv_day,(item.getDay()+"天"));
        helper.setText(R.id.tv_desc,(item.getDayPrice()+" "+re+"用户选择"));
        helper.setText(R.id.tv_money,("¥"+item.getPrice()));
        helper.addOnClickListener(R.id.btn_buy);
    }
}

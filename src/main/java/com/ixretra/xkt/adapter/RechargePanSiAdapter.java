/*
 * Renders recharge plans as selectable cards showing the day count, per-day price, an estimated
 * count of users choosing the plan and the price. The card background follows each item's select
 * flag, and a flag image is picked by the row's position.
 */
package com.ixretra.xkt.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixretra.xkt.R;
import com.ixretra.xkt.entity.RechargeBean;
import com.ixretra.xkt.utils.SPUtils;

import java.util.List;

public class RechargePanSiAdapter extends BaseQuickAdapter<RechargeBean.DataBean, BaseViewHolder> {
    public RechargePanSiAdapter(List<RechargeBean.DataBean> data) {
        super(R.layout.item_recharge_pansi, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeBean.DataBean item) {
        // Called before the static lookup of the stored total user count.
        SPUtils.getInstance(mContext);
        int total_count= (int) SPUtils.get("total_count",0);
        // Percentage share of the stored total, truncated: total 2500 and number 12 give 300; a
        // missing total gives 0.
        int re=(int) (total_count*(item.getNumber()/100.0));
        ImageView img_flag=helper.getView(R.id.img_flag);
        RelativeLayout rl_item=helper.getView(R.id.rl_item);
        helper.setText(R.id.tv_day,(item.getDay()+"天"));
        helper.setText(R.id.tv_desc,(item.getDayPrice()));
        helper.setText(R.id.tv_select_num,(re+"用户选择"));
        helper.setText(R.id.tv_money,("¥"+item.getPrice()));
        // Selection is read from the item, so the host changes isSelect and refreshes to move the
        // highlight.
        if (item.isSelect()) {
            rl_item.setBackgroundResource(R.drawable.bg_trans_select_10);
        } else {
            rl_item.setBackgroundResource(R.drawable.bg_trans_unselect_10);
        }
        // Position 0 gets the left image and 1 the middle one; every other position, including 2
        // and beyond, gets the right image.
        if (helper.getAdapterPosition() == 0) {
            img_flag.setImageResource(R.mipmap.img_v_left);
        } else if (helper.getAdapterPosition() == 1) {
            img_flag.setImageResource(R.mipmap.img_v_middle);
        } else {
            img_flag.setImageResource(R.mipmap.img_v_right);
        }
    }
}

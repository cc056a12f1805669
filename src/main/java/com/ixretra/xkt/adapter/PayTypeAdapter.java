/*
 * Renders payment-method rows, each with a method icon, a check box showing whether the method is
 * selected and an optional highlight label. Selection itself is kept in the data items, so the
 * host changes isCheck and refreshes to move the tick.
 */
package com.ixretra.xkt.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixretra.xkt.R;
import com.ixretra.xkt.entity.PayParamsBean;

import java.util.List;

public class PayTypeAdapter extends BaseQuickAdapter<PayParamsBean.DataBean, BaseViewHolder> {
    public PayTypeAdapter(List<PayParamsBean.DataBean> data) {
        super(R.layout.item_pay_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayParamsBean.DataBean item) {
        ImageView img_pay_type = helper.getView(R.id.img_pay_type);
        TextView tv_pay_first = helper.getView(R.id.tv_pay_first);
        CheckBox check_alipay = helper.getView(R.id.check_alipay);
        // Both branches are set explicitly because recycled rows keep the previous item's check
        // state otherwise.
        if (item.isCheck()) {
            check_alipay.setChecked(true);
        } else {
            check_alipay.setChecked(false);
        }
        // The label shows only on the row at layout position 0 and only when that item's show flag
        // is 1; every other row hides it, so a second row with show 1 still shows nothing.
        if (helper.getLayoutPosition() == 0 && item.getShow() == 1) {
            tv_pay_first.setVisibility(View.VISIBLE);
        } else {
            tv_pay_first.setVisibility(View.GONE);
        }
        // Types 1, 3 and 4 get the same icon and type 2 a different one; any other type leaves the
        // view's current image unchanged.
        if (item.getType() == 1) {
            img_pay_type.setImageResource(R.mipmap.img_alipay);
        } else if (item.getType() == 2) {
            img_pay_type.setImageResource(R.mipmap.img_wechat_pay);
        } else if (item.getType() == 3) {
            img_pay_type.setImageResource(R.mipmap.img_alipay);
        } else if (item.getType() == 4) {
            img_pay_type.setImageResource(R.mipmap.img_alipay);
        }
    }
}

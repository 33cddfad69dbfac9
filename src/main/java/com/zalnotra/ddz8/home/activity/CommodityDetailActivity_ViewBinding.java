/*
 * Binds thirty-two views of the commodity detail screen into the activity's fields by id, and
 * clears them again on unbind. The constructor that takes only the activity searches from the
 * window's decor view, and the two-argument constructor does the lookups. After unbind the binder
 * holds nothing, and a second unbind throws.
 */
package com.zalnotra.ddz8.home.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnotra.ddz8.R;

public class CommodityDetailActivity_ViewBinding implements Unbinder
{
    /**
     * Set by the constructor and nulled by unbind; a null value marks the bindings as cleared.
     */
    private CommodityDetailActivity target;

    @UiThread
    public CommodityDetailActivity_ViewBinding(CommodityDetailActivity target)
    {
        // The decor view is the top of the window's view tree, so every id in the activity's
        // content lies below it; the content view must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommodityDetailActivity_ViewBinding(CommodityDetailActivity target, View source)
    {
        this.target = target;
        // Each lookup throws an IllegalStateException naming the field from the description string
        // when the id is missing under source or the view is not of the stated class. A layout
        // change that drops or retypes one of these views therefore fails here, at binding, and
        // not later.
        target.tv_tab_rule = Utils.findRequiredViewAsType(source, R.id.tv_tab_rule, "field 'tv_tab_rule'", TextView.class);
        target.wv_rules = Utils.findRequiredViewAsType(source, R.id.wv_rules, "field 'wv_rules'", WebView.class);
        target.wv_detail = Utils.findRequiredViewAsType(source, R.id.wv_detail, "field 'wv_detail'", WebView.class);
        target.tv_tab_detail = Utils.findRequiredViewAsType(source, R.id.tv_tab_detail, "field 'tv_tab_detail'", TextView.class);
        target.tv_tab_comment = Utils.findRequiredViewAsType(source, R.id.tv_tab_comment, "field 'tv_tab_comment'", TextView.class);
        target.wv_comment = Utils.findRequiredViewAsType(source, R.id.wv_comment, "field 'wv_comment'", WebView.class);
        target.tv_sub = Utils.findRequiredViewAsType(source, R.id.tv_sub, "field 'tv_sub'", TextView.class);
        target.et_count = Utils.findRequiredViewAsType(source, R.id.et_count, "field 'et_count'", EditText.class);
        target.tv_add = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tv_add'", TextView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
        target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
        target.iv_pic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'iv_pic'", ImageView.class);
        target.tv_subtotal = Utils.findRequiredViewAsType(source, R.id.tv_subtotal, "field 'tv_subtotal'", TextView.class);
        // Field names and ids do not always match in form: btnCommit binds btn_commit, allShop
        // binds ll_all_shop, and rlMerchant binds rl_merchant, so trace a view by its id.
        target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'btnCommit'", Button.class);
        target.tv_sold = Utils.findRequiredViewAsType(source, R.id.tv_sold, "field 'tv_sold'", TextView.class);
        target.tv_original_price = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tv_original_price'", TextView.class);
        target.allShop = Utils.findRequiredViewAsType(source, R.id.ll_all_shop, "field 'allShop'", LinearLayout.class);
        target.llApplyMerchant = Utils.findRequiredViewAsType(source, R.id.ll_apply_merchant, "field 'llApplyMerchant'", LinearLayout.class);
        target.rlMerchant = Utils.findRequiredViewAsType(source, R.id.rl_merchant, "field 'rlMerchant'", RelativeLayout.class);
        target.tv_merchant_name = Utils.findRequiredViewAsType(source, R.id.tv_merchant_name, "field 'tv_merchant_name'", TextView.class);
        target.tv_merchant_address = Utils.findRequiredViewAsType(source, R.id.tv_merchant_address, "field 'tv_merchant_address'", TextView.class);
        target.tv_merchant_count = Utils.findRequiredViewAsType(source, R.id.tv_merchant_count, "field 'tv_merchant_count'", TextView.class);
        target.tvCardEntity = Utils.findRequiredViewAsType(source, R.id.tv_card_entity, "field 'tvCardEntity'", TextView.class);
        target.llAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
        target.llSelectedAddress = Utils.findRequiredViewAsType(source, R.id.ll_selected_address, "field 'llSelectedAddress'", LinearLayout.class);
        target.tvAddressName = Utils.findRequiredViewAsType(source, R.id.tv_address_name, "field 'tvAddressName'", TextView.class);
        target.tvAddressPhone = Utils.findRequiredViewAsType(source, R.id.tv_address_phone, "field 'tvAddressPhone'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        target.tvAddressTag = Utils.findRequiredViewAsType(source, R.id.tv_address_tag, "field 'tvAddressTag'", TextView.class);
        target.tvAddressTips = Utils.findRequiredViewAsType(source, R.id.tv_address_tips, "field 'tvAddressTips'", TextView.class);
        // Binding another view needs a line here, a matching null line in unbind and a non-private
        // field of that type in the activity.
        target.tvFreight = Utils.findRequiredViewAsType(source, R.id.tv_freight, "field 'tvFreight'", TextView.class);
    }

    /**
     * CallSuper obliges any subclass that overrides this to call it.
     */
    @Override
    @CallSuper
    public void unbind()
    {
        // The field is read into a local first so the binder can be marked spent while the
        // activity's fields are still reachable.
        CommodityDetailActivity target = this.target;
        if (target == null)
        {
            // A second call finds target null and throws, so a double unbind shows up at once.
            throw new IllegalStateException("Bindings already cleared.");
        }
        else
        {
            // Clearing target first makes any further unbind call fail.
            this.target = null;
            // Nulling each field drops the activity's references to its views, so after unbind
            // those fields do not keep the view tree alive.
            target.tv_tab_rule = null;
            target.wv_rules = null;
            target.wv_detail = null;
            target.tv_tab_detail = null;
            target.tv_tab_comment = null;
            target.wv_comment = null;
            target.tv_sub = null;
            target.et_count = null;
            target.tv_add = null;
            target.tv_name = null;
            target.tv_date = null;
            target.tv_price = null;
            target.iv_pic = null;
            target.tv_subtotal = null;
            target.btnCommit = null;
            target.tv_sold = null;
            target.tv_original_price = null;
            target.allShop = null;
            target.llApplyMerchant = null;
            target.rlMerchant = null;
            target.tv_merchant_name = null;
            target.tv_merchant_address = null;
            target.tv_merchant_count = null;
            target.tvCardEntity = null;
            target.llAddress = null;
            target.llSelectedAddress = null;
            target.tvAddressName = null;
            target.tvAddressPhone = null;
            target.tvAddress = null;
            target.tvAddressTag = null;
            target.tvAddressTips = null;
            target.tvFreight = null;
        }
    }
}

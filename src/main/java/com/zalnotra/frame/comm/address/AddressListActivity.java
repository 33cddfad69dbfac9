/*
 * Loads the user's shipping addresses and the region tree in two requests on start. Each region
 * entry has an id, a name and children, and three wheels walk that tree: the province wheel's
 * entry gives the city list, the city's gives the area list, and changing a wheel rebuilds the
 * wheels below it. Saving posts the chosen ids and a full address text, then reloads the list; in
 * select mode a tap returns the tapped address instead.
 */
package com.zalnotra.frame.comm.address;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.adapter.recyclerview.CommonAdapter;
import com.common.adapter.recyclerview.MultiItemTypeAdapter;
import com.common.adapter.recyclerview.base.ViewHolder;
import com.zalnotra.ddz8.R;
import com.zalnotra.ddz8.bean.ShippingAddress;
import com.zalnotra.frame.JYActivity;
import com.zalnotra.frame.http.ApiUrls;
import com.zalnotra.frame.http.HttpCallback;
import com.zalnotra.frame.http.HttpUtil;
import com.zalnotra.utils.ToastUtil;
import com.zalnotra.view.regionpicker.WheelView;
import com.zalnotra.view.regionpicker.adapter.WheelAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's shipping addresses. With extra TYPE_SELECT a tap returns the address as "address"
 * with RESULT_OK. "Add" takes a name, phone, region (province, city, area on three wheels) and
 * street address.
 */
public class AddressListActivity extends JYActivity {

    /**
     * Backs the adapter; loadAddresses clears and refills it, then notifies.
     */
    private final List<ShippingAddress> addresses = new ArrayList<>();
    private RecyclerView recyclerView;
    private View emptyView;
    /**
     * Starts empty, so a dialog opened before AREA_LIST answers shows empty wheels and cannot be
     * saved, because the area id is empty.
     */
    private JSONArray regions = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        setTitleText("收货地址");
        recyclerView = findViewById(R.id.recyclerView);
        emptyView = findViewById(R.id.tv_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        CommonAdapter<ShippingAddress> adapter = new CommonAdapter<ShippingAddress>(this, R.layout.item_address, addresses) {
            @Override
            protected void convert(ViewHolder holder, ShippingAddress item, int position) {
                holder.setText(R.id.tv_address_name, item.getLinkName() + "  " + item.getMobile());
                holder.setText(R.id.tv_address, item.getAddress());
            }
        };
        // Without TYPE_SELECT rows do nothing on tap.
        if (getIntent().getBooleanExtra("TYPE_SELECT", false)) {
            adapter.setOnItemClickListener((MultiItemTypeAdapter.OnItemClickListener<ShippingAddress>) (v, holder, item, position) -> {
                // putExtra with an object compiles only if ShippingAddress is Parcelable or
                // Serializable.
                setResult(RESULT_OK, new Intent().putExtra("address", item));
                finish();
            });
        }
        recyclerView.setAdapter(adapter);
        findViewById(R.id.btn_add_address).setOnClickListener(v -> showAddDialog());
        loadAddresses();
        HttpUtil.postSilently(ApiUrls.AREA_LIST, null, new HttpCallback<String>() {
            @Override
            public void onNetSuccess(String data) {
                try {
                    // A body without data throws inside the try and regions keeps its old value; a
                    // data object without list sets regions to null, which names and at treat as
                    // empty.
                    regions = new JSONObject(data).optJSONObject("data").optJSONArray("list");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetFail() {
            }
        });
    }

    private void loadAddresses() {
        HttpUtil.postWithActivity(getActivity(), ApiUrls.CONSIGNEE_LIST, null, new HttpCallback<String>() {
            @Override
            public void onNetSuccess(String data) {
                // Cleared before parsing, so a bad body shows the empty view instead of stale
                // rows.
                addresses.clear();
                try {
                    JSONArray list = new JSONObject(data).optJSONObject("data").optJSONArray("list");
                    for (int i = 0; list != null && i < list.length(); i++) {
                        addresses.add(ShippingAddress.fromJson(list.optJSONObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                emptyView.setVisibility(addresses.isEmpty() ? View.VISIBLE : View.GONE);
                recyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onNetFail() {
            }
        }, true);
    }

    /** The wheel's items: the names of a region list's entries. */
    private static WheelAdapter<String> names(JSONArray list) {
        return new WheelAdapter<String>() {
            @Override
            public int getItemsCount() {
                // A null list gives zero items, so the wheel shows nothing.
                return list == null ? 0 : list.length();
            }

            @Override
            public String getItem(int index) {
                return list.optJSONObject(index).optString("name");
            }

            @Override
            public int indexOf(String o) {
                // Matches by name, one entry after another; -1 when no entry has that name.
                for (int i = 0; i < getItemsCount(); i++) {
                    if (getItem(i).equals(o)) {
                        return i;
                    }
                }
                return -1;
            }
        };
    }

    private static JSONObject at(JSONArray list, WheelView wheel) {
        // Returns an empty object for a null or empty list, so the following
        // optJSONArray("children") returns null and the next wheel gets zero items; e.g. a
        // province without children leaves city and area empty.
        return list == null || list.length() == 0 ? new JSONObject() : list.optJSONObject(wheel.getCurrentItem());
    }

    private void showAddDialog() {
        View form = getLayoutInflater().inflate(R.layout.dialog_add_address, null);
        WheelView province = form.findViewById(R.id.wheel_province);
        WheelView city = form.findViewById(R.id.wheel_city);
        WheelView area = form.findViewById(R.id.wheel_area);
        province.setAdapter(names(regions));
        // The initial city and area lists follow the wheels' current items.
        city.setAdapter(names(at(regions, province).optJSONArray("children")));
        area.setAdapter(names(at(at(regions, province).optJSONArray("children"), city).optJSONArray("children")));
        // A new province rebuilds both lower wheels; a new city rebuilds only the area wheel.
        province.setOnItemSelectedListener(index -> {
            city.setAdapter(names(at(regions, province).optJSONArray("children")));
            area.setAdapter(names(at(at(regions, province).optJSONArray("children"), city).optJSONArray("children")));
        });
        city.setOnItemSelectedListener(index ->
                area.setAdapter(names(at(at(regions, province).optJSONArray("children"), city).optJSONArray("children"))));
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("新增收货地址").setView(form)
                .setNegativeButton("取消", null).setPositiveButton("保存", null).create();
        dialog.show();
        // The save button got a null listener at build time and gets its own here, because
        // getButton returns null before show and a listener set this way does not close the
        // dialog, so a failed check keeps the form open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String name = ((TextView) form.findViewById(R.id.et_link_name)).getText().toString().trim();
            String mobile = ((TextView) form.findViewById(R.id.et_mobile)).getText().toString().trim();
            String street = ((EditText) form.findViewById(R.id.et_address)).getText().toString().trim();
            JSONObject p = at(regions, province);
            JSONObject c = at(p.optJSONArray("children"), city);
            JSONObject a = at(c.optJSONArray("children"), area);
            // All four are required; an empty area id means the region tree has no area at the
            // chosen wheels.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(mobile) || TextUtils.isEmpty(street) || TextUtils.isEmpty(a.optString("id"))) {
                ToastUtil.showToastAtTop(getActivity(), "请填写完整的收货信息");
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("linkName", name);
            params.put("mobile", mobile);
            params.put("provinceId", p.optString("id"));
            params.put("cityId", c.optString("id"));
            params.put("areaId", a.optString("id"));
            // The sent address joins the three region names and the street with no separator, e.g.
            // names P, C, A and street 5 Road give PCA5 Road.
            params.put("address", p.optString("name") + c.optString("name") + a.optString("name") + street);
            HttpUtil.postWithActivity(getActivity(), ApiUrls.ADD_CONSIGNEE, params, new HttpCallback<String>() {
                @Override
                public void onNetSuccess(String data) {
                    // The dialog closes only on success, then the list reloads to include the new
                    // address.
                    dialog.dismiss();
                    loadAddresses();
                }

                @Override
                public void onNetFail() {
                }
            }, true);
        });
    }
}

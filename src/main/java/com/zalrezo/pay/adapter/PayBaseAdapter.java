/*
 * Single-choice adapter over the caller's list. It renders each option as its content, two spaces,
 * the amount and a currency suffix, and marks the row at checked_position.
 */
package com.zalrezo.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.zalrezo.pay.model.PayListData;

import java.util.List;

/**
 * 充值列表,单选
 */
public class PayBaseAdapter extends BaseAdapter {

    private Context context;
    /**
     * Holds the caller's list by reference, so changes the owner makes appear after
     * notifyDataSetChanged.
     */
    private List<PayListData> payListDatas;
    /**
     * Starts at 0, so the first row is checked before any tap.
     */
    private int checked_position;

    public PayBaseAdapter(Context context, List<PayListData> payListDatas) {
        this.context = context;
        this.payListDatas = payListDatas;
    }

    @Override
    public int getCount() {
        return payListDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return payListDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given; otherwise it inflates the platform
        // single-choice row.
        CheckedTextView view = (CheckedTextView) convertView;
        if (view == null) {
            view = (CheckedTextView) LayoutInflater.from(context)
                    .inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        PayListData payListData = payListDatas.get(position);
        // For example, content Month with amount 30 gives Month, two spaces, 30, then the suffix.
        view.setText(payListData.getContent() + "  " + payListData.getAmount() + "元");
        view.setChecked(position == checked_position);
        return view;
    }

    public int getChecked_position() {
        return checked_position;
    }

    public void setChecked_position(int checked_position) {
        this.checked_position = checked_position;
        // Redraws all rows so the old check clears and the new one shows.
        notifyDataSetChanged();
    }
}

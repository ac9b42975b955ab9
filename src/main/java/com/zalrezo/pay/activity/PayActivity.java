/*
 * Recharge screen built in code: a list of options above a pay button. On creation it starts an
 * AsyncTask that loads the options over HTTP and converts the Data field to PayListData. The
 * results fill the list shared with the adapter and the pay listener. The button stays disabled
 * until at least one option arrives, and tapping a row moves the adapter's single checked
 * position.
 */
package com.zalrezo.pay.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.zalrezo.pay.adapter.PayBaseAdapter;
import com.zalrezo.pay.http.HttpUtil;
import com.zalrezo.pay.listener.OnUserPayListener;
import com.zalrezo.pay.model.PayListData;
import com.zalrezo.pay.model.ResultWrapper;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值界面:充值列表,选中一项后支付
 */
public class PayActivity extends Activity {

    public static final String TAG = "PayActivity";
    /**
     * Static and replaced on every onCreate, so getmRequestQueue returns the queue of the most
     * recently created instance, or null before any exists.
     */
    private static RequestQueue mRequestQueue;
    /**
     * One list object shared by the adapter and OnUserPayListener. It is filled in place rather
     * than replaced, so both keep seeing the same list.
     */
    private List<PayListData> payListDatas = new ArrayList<PayListData>();
    private PayBaseAdapter adapter;
    private Button mBtnPay;

    public static RequestQueue getmRequestQueue() {
        return mRequestQueue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRequestQueue = Volley.newRequestQueue(this);
        adapter = new PayBaseAdapter(this, payListDatas);

        ListView listView = new ListView(this);
        listView.setId(android.R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setChecked_position(position);
            }
        });
        mBtnPay = new Button(this);
        mBtnPay.setId(android.R.id.button1);
        mBtnPay.setText("支付");
        // Disabled until options load, so the pay button cannot be tapped while the list is empty.
        mBtnPay.setEnabled(false);
        mBtnPay.setOnClickListener(new OnUserPayListener(this, payListDatas, adapter));

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(mBtnPay);
        setContentView(layout);

        new AsyncTask<Void, Void, ResultWrapper>() {
            @Override
            protected ResultWrapper doInBackground(Void... params) {
                return HttpUtil.getPayDataList(PayActivity.this);
            }

            @Override
            protected void onPostExecute(ResultWrapper wrapper) {
                // A null wrapper leaves the list empty and the button disabled.
                if (wrapper != null) {
                    // Data is untyped, so Jackson converts it into the list element type.
                    List<PayListData> list = new ObjectMapper().convertValue(wrapper.getData(), new TypeReference<List<PayListData>>() {
                    });
                    payListDatas.addAll(list);
                    adapter.notifyDataSetChanged();
                    mBtnPay.setEnabled(!payListDatas.isEmpty());
                }
            }
        }.execute();
    }
}

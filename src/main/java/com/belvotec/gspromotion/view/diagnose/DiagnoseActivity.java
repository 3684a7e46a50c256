/*
 * A screen with a stock code field, a diagnose button, a close button and a full report link. A
 * diagnose click with a non-empty code first raises today's count through DiagnoseCountUtils. It
 * then shows a line with the code and the count, and reveals the report link, which opens
 * CommonVipDialogFragment.
 */
package com.belvotec.gspromotion.view.diagnose;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvotec.gspromotion.R;
import com.belvotec.gspromotion.base.BaseActivity;
import com.belvotec.gspromotion.util.DiagnoseCountUtils;
import com.belvotec.gspromotion.util.ToastUtils;
import com.belvotec.gspromotion.view.home.CommonVipDialogFragment;

/**
 * Diagnoses a stock by its code. Each diagnosis counts for today; the full report is for VIP
 * members.
 */
public class DiagnoseActivity extends BaseActivity implements View.OnClickListener {
    private EditText mStockCodeET;
    private TextView mResultTV;
    private TextView mFullReportTV;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_diagnose);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("诊股");
        mStockCodeET = findViewById(R.id.et_stock_code);
        mResultTV = findViewById(R.id.tv_result);
        mFullReportTV = findViewById(R.id.tv_full_report);

        findViewById(R.id.ll_close).setOnClickListener(this);
        findViewById(R.id.tv_diagnose).setOnClickListener(this);
        mFullReportTV.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    private void onDiagnoseClick() {
        // Trimmed, so a field of only spaces counts as empty and gets the "please enter a stock
        // code" toast.
        String stockCode = mStockCodeET.getText().toString().trim();
        if (TextUtils.isEmpty(stockCode)) {
            ToastUtils.toast("请输入股票代码");
            return;
        }
        // Counted before it is read, so the text includes this diagnosis: the first one of a day
        // shows 1.
        DiagnoseCountUtils.addTodayCount();
        mResultTV.setText("已完成对 " + stockCode + " 的诊断，今日已诊股 " + DiagnoseCountUtils.getTodayCount() + " 次。");
        mFullReportTV.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_close:
                finish();
                break;
            case R.id.tv_diagnose:
                onDiagnoseClick();
                break;
            case R.id.tv_full_report:
                // Each tap adds a new dialog under the tag "tag".
                new CommonVipDialogFragment().show(getSupportFragmentManager(), "tag");
                break;
        }
    }
}

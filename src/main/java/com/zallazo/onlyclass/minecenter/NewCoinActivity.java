/*
 * Shows the user's new-coin balance from the shared user info and links to the rule PDF and the
 * coin detail screen, starting each screen by intent action name.
 */
package com.zallazo.onlyclass.minecenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zallazo.onlyclass.BaseActivity;
import com.zallazo.onlyclass.Constants;
import com.zallazo.onlyclass.R;

public class NewCoinActivity extends BaseActivity
{
    private TextView mCoinNum;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_new_coin_main_layout);
        initView();
    }

    private void initView()
    {
        TextView newCoinRule = (TextView) findViewById(R.id.my_new_coin_rule);
        mCoinNum = findViewById(R.id.new_coin_num);
        // Both the user info and its account must be present; otherwise the count keeps its layout
        // text.
        if (Constants.mUserInfo != null && Constants.mUserInfo.getAccount() != null){
            String num = Constants.mUserInfo.getAccount().getNewCoin() + "";
            mCoinNum.setText(num);
        }

        findViewById(R.id.new_coin_back_button)
                .setOnClickListener(v -> finish());

        newCoinRule.setOnClickListener(v -> startRulePdf());

    }

    /**
     * Opens the coin record screen by its intent action.
     */
    public void newCoinDetailClick(View view)
    {
        Intent intent = new Intent();
        intent.setAction("com.zallazo.onlyclass.minecenter.NewCoinDetailActivity");
        startActivity(intent);
    }

    /**
     * Opens the rule file in the PDF preview screen, passing the display name and file path as
     * extras.
     */
    private void startRulePdf()
    {
        Intent intent = new Intent();
        intent.putExtra("start_from_pdf_name","新币规则");
        intent.putExtra("start_from_pdf_path","new-coin-rule.pdf");
        intent.setAction("com.zallazo.onlyclass.common.activities.PdfPreviewActivity");
        startActivity(intent);
    }

}

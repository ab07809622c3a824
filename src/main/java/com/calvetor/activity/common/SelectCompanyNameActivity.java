/*
 * Lists meter info records for one apartment id and meter type, as loaded by MeterInfoManager, and
 * returns the tapped record. Each row's text is built from a record in list order, so a tapped
 * position indexes into meterInfos. When the list is empty, a tips view is shown in its place. The
 * title back button closes the screen without setting a result.
 */
package com.calvetor.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.dao.MeterInfo;
import com.calvetor.manager.MeterInfoManager;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.view.CommonTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择供应商：列出单体（apartment_id）下该类表计（meter_type）尚未使用的仪表信息，选中的以 "meter_info" 返回
 */
public class SelectCompanyNameActivity extends BaseActivity {

    private List<MeterInfo> meterInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_company_name);

        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title);
        titleView.setTitleText(R.string.select_company_name);
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.finishActivitySlideOut(SelectCompanyNameActivity.this);
            }
        });

        // The apartment id is 0 when the extra is absent, and it is passed on to the manager
        // unchanged.
        long apartmentId = getIntent().getLongExtra("apartment_id", 0);
        String meterType = getIntent().getStringExtra("meter_type");
        meterInfos = MeterInfoManager.getInstance().getMeterInfos(apartmentId, meterType);

        List<String> items = new ArrayList<String>();
        for (MeterInfo meterInfo : meterInfos) {
            // Each row joins company name, place and own code with single spaces, and a null place
            // or code becomes empty text. For example, company "A" with a null place and code "7"
            // gives "A  7", with two spaces.
            items.add(meterInfo.getCompanyName() + " " + (meterInfo.getPlace() == null ? "" : meterInfo.getPlace())
                    + " " + (meterInfo.getOwnCode() == null ? "" : meterInfo.getOwnCode()));
        }
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("meter_info", meterInfos.get(position));
                setResult(RESULT_OK, data);
                ActivityNavigator.finishActivitySlideOut(SelectCompanyNameActivity.this);
            }
        });
        TextView tipsView = (TextView) findViewById(R.id.tips);
        // Visible only when there is nothing to pick, so the empty list is explained to the user.
        tipsView.setVisibility(meterInfos.size() == 0 ? View.VISIBLE : View.GONE);
    }
}

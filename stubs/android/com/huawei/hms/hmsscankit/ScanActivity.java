package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hms.ml.scan.HmsScan;

/**
 * Stand-in scan screen of the HMS scan kit (see {@link ScanUtil}): no camera, the scanned text is typed
 * in. Returns RESULT_OK with an HmsScan under {@link ScanUtil#RESULT}, else RESULT_CANCELED.
 */
public class ScanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView hint = new TextView(this);
        hint.setText("扫码：输入二维码内容");
        final EditText input = new EditText(this);
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            String text = input.getText().toString();
            if (!text.isEmpty()) {
                setResult(RESULT_OK, new Intent().putExtra(ScanUtil.RESULT, new HmsScan(text)));
            }
            finish();
        });
        root.addView(hint);
        root.addView(input);
        root.addView(ok);
        setContentView(root);
    }
}

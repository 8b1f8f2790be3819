/*
 * Second registration step: the user types a serial number and SnCheckListener handles the Next
 * tap. onResponse reads the reply as an integer. 0 shows a not-found toast, and any other value
 * opens Register3Activity with serialNumber under "sn" and closes this screen.
 */
package com.yw.jjdz.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.yw.jjdz.util.ApiRequest.ResponseListener;
import com.yw.jjdz2.R;

public class Register2Activity extends Activity implements ResponseListener {

    private Button nextButton;
    EditText snInput;

    String secretKey = "YOUR_SECRET_KEY";
    String serialNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register2);
        bindViews();

    }

    private void bindViews() {
        findViewById(R.id.ll).setOnClickListener(
                new Register2CloseListener(this));
        snInput = (EditText) findViewById(R.id.et_sn);
        nextButton = (Button) findViewById(R.id.btn_next);
        nextButton.setOnClickListener(new SnCheckListener(this));


    }

    @Override
    public void onResponse(String requestName, int requestId, String result) {
        if (requestId == 0) {
            // Only an exact 0 means not found; any other number, negative ones included, moves on
            // to the next step.
            if (Integer.parseInt(result) == 0) {
                // 编号不存在
                Toast.makeText(this, R.string.sn_not_exists, Toast.LENGTH_SHORT)
                        .show();
            } else {
                Intent intent = new Intent(this, Register3Activity.class);
                intent.putExtra("sn", serialNumber);
                startActivity(intent);
                finish();
            }

        }
    }

}

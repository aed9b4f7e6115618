/*
 * Shows a full-screen consent screen and hands its answer back to the launching activity as the
 * activity result. The two text links open ProtocolDetailActivity on the agreement or the policy
 * page. Tapping the image flips the check field, and the confirm button reads that field. Confirm
 * finishes with RESULT_OK only while check is true and otherwise shows a toast; cancel finishes
 * with RESULT_CANCELED. Back-key presses are consumed, so the buttons are the way to leave the
 * screen.
 */
package com.privolin.protocollib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class ProtocolActivity extends Activity {

    /**
     * Passed on as the "URL" extra; ProtocolDetailActivity loads whatever string it receives, so
     * these two are the only pages this screen opens.
     */
    private static final String URL_PROTOCOL = "http://www.game-portal.example/templates/yszc/user_agreement.html";
    private static final String URL_POLICY = "http://www.game-portal.example/templates/yszc/privacy_policy.html";

    /**
     * Sole agreement state. It starts false, so confirm is refused until the image has been tapped
     * an odd number of times.
     */
    private boolean check = false;

    private TextView mTvUserProtocol;

    private TextView mTvPrivatePolicy;

    private ImageView mIvCheck;

    private Button mBtnCancel;

    private Button mBtnConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_protocol_view);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The lookups come after setContentView. An id missing from the layout yields null, and
        // init would then fail when it attaches that view's listener.
        mTvUserProtocol = findViewById(R.id.tv_user_protocol);
        mTvPrivatePolicy = findViewById(R.id.tv_privacy_policy);
        mIvCheck = findViewById(R.id.iv_check);
        mBtnCancel = findViewById(R.id.btn_cancel);
        mBtnConfirm = findViewById(R.id.btn_confirm);
        init();
    }

    private void init() {

        mTvUserProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProtocolActivity.this, ProtocolDetailActivity.class);
                // The "URL" and "TITLE" keys must match the ones ProtocolDetailActivity.onCreate
                // reads.
                intent.putExtra("URL", URL_PROTOCOL);
                intent.putExtra("TITLE", "用户协议");
                startActivity(intent);
            }
        });

        mTvPrivatePolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ProtocolActivity.this, ProtocolDetailActivity.class);
                intent.putExtra("URL", URL_POLICY);
                intent.putExtra("TITLE", "隐私政策");
                startActivity(intent);
            }
        });


        // Each tap flips check and swaps the drawable together, so the image shows the value that
        // confirm will test.
        mIvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (check) {
                    // set  no agree
                    check = false;
                    mIvCheck.setImageResource(R.drawable.img_normal);
                } else {
                    // set agree
                    check = true;
                    mIvCheck.setImageResource(R.drawable.img_checked);
                }
            }
        });


        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap while unchecked leaves the activity open and sets no result, so the caller
                // hears nothing until the user ticks and confirms, or cancels.
                if (check) {
                    // set agree.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // hint.
                    Toast.makeText(ProtocolActivity.this, "请详细阅读并勾选同意下方的用户协议和隐私政策，即可进入游戏。"
                            , Toast.LENGTH_LONG).show();
                }
            }
        });


        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                setResult(RESULT_CANCELED);
                finish();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true for the Back key-down skips the default handling, so Back does not close
        // this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                //拦截返回键
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}

/*
 * Shows one web page under a title, both read from the launching Intent's "URL" and "TITLE" extras
 * as sent by ProtocolActivity and QuickSdk.openUrl. The close image is the way out, because the
 * Back key is consumed as in ProtocolActivity.
 */
package com.privolin.protocollib;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

public class ProtocolDetailActivity extends Activity {



    private WebView mWebView;
    private TextView mTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_protocol_detail);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Both extras are read with no default, so a launcher that omits one passes null on to
        // setText or loadUrl.
        String title = getIntent().getStringExtra("TITLE");
        String url = getIntent().getStringExtra("URL");
        mWebView = findViewById(R.id.web_view);
        mTextView = findViewById(R.id.tv_title);
        mTextView.setText(title);

        // loadUrl starts the load and returns at once; the page is drawn later, while the title
        // shows straight away.
        mWebView.loadUrl(url);

        findViewById(R.id.iv_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Same Back-key handling as ProtocolActivity; the close image above is the only control
        // that finishes this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                //拦截返回键
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}

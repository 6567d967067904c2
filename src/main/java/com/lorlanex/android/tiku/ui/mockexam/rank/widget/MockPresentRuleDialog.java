package com.lorlanex.android.tiku.ui.mockexam.rank.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.android.tiku.health.R;

/**
 * Dialog showing the award rules of a mock exam (styled text), closed by its button or a tap
 * outside.
 */
public class MockPresentRuleDialog extends Dialog {

    private CharSequence ruleContent;
    private TextView contentView;

    public MockPresentRuleDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mock_dialog_present_rule);
        setCanceledOnTouchOutside(true);
        contentView = findViewById(R.id.rule_content);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setText(ruleContent);
        findViewById(R.id.rule_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** The rules to show; may be set before or while the dialog shows. */
    public void setRuleContent(CharSequence content) {
        this.ruleContent = content;
        if (contentView != null) {
            contentView.setText(content);
        }
    }

    public void showDialog() {
        show();
    }
}

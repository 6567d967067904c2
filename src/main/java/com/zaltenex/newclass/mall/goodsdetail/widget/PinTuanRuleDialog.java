package com.zaltenex.newclass.mall.goodsdetail.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.zaltenex.newclass.mall.R;

/**
 * Dialog with the rules of a group buy (how a group forms, what happens when it does not), closed
 * by its button.
 */
public class PinTuanRuleDialog extends Dialog {

    public PinTuanRuleDialog(Context context) {
        super(context);
        setContentView(R.layout.mall_dialog_pin_tuan_rule);
        findViewById(R.id.text_pin_tuan_rule_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** Closes the dialog if it is showing and lets go of its window. */
    public void release() {
        if (isShowing()) {
            dismiss();
        }
    }
}

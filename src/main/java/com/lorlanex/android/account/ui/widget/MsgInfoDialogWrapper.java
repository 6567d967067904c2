/*
 * Shows a non-cancelable tips dialog for a MsgInfo whose option list has one to three entries. The
 * message text is built by UserInfoUtils, and there is one button per option. Each button is
 * labelled with its option's opt text and, when pressed, hands that option's url to the
 * DialogWrapperClickListener. A list longer than three shows no dialog and calls the listener's
 * default handler instead; an empty list does nothing. The listener is optional and set
 * separately; without it the buttons pass nothing on.
 */
package com.lorlanex.android.account.ui.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.lorlanex.android.account.R;
import com.lorlanex.android.account.entity.MsgInfo;
import com.lorlanex.android.account.util.UserInfoUtils;
import com.lorlanex.android.platform.widgets.CommonDialog;

import java.util.List;

public class MsgInfoDialogWrapper {
    /**
     * Used both to build the message spannable and as the dialog's context.
     */
    private Context context;
    private DialogWrapperClickListener clickListener;

    public MsgInfoDialogWrapper(Context context) {
        this.context = context;
    }

    public void setClickListener(DialogWrapperClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * msgInfo and its msgopt list must be non-null, since size() is called on the list without a
     * check.
     */
    public void showMsgInfoDialog (MsgInfo msgInfo){
        // show dialog
        final List<MsgInfo.MsgOpt> msgopt = msgInfo.msgopt;
        int size = msgopt.size();

        // An empty list skips everything, including the default handler.
        if (size > 0) {
            SpannableStringBuilder spannableStringBuilder = UserInfoUtils.buildMsgSpannable(context, msgInfo);
            switch (size) {
                // One option fills only the left button.
                case 1:
                    CommonDialog.Builder builderSingleButton = new CommonDialog.Builder(context);
                    builderSingleButton.setTitle(R.string.account_tips);
                    builderSingleButton.setMessage(spannableStringBuilder);
                    builderSingleButton.setLeftButton(msgopt.get(0).opt, new CommonDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(CommonDialog dialog, int which) {
                            // The listener is checked at click time, so one set after show() still
                            // receives the url.
                            if (clickListener != null) {
                                clickListener.onDialogClickWithUrl(msgopt.get(0).url);
                            }
                        }
                    });
                    builderSingleButton.setCancelable(false);
                    builderSingleButton.show();

                    break;
                // Options map in list order: index 0 goes on the left, index 1 on the right.
                case 2:
                    CommonDialog.Builder builderTwoButton = new CommonDialog.Builder(context);
                    builderTwoButton.setTitle(R.string.account_tips);
                    builderTwoButton.setMessage(spannableStringBuilder);
                    builderTwoButton.setLeftButton(msgopt.get(0).opt, new CommonDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(CommonDialog dialog, int which) {
                            if (clickListener != null) {
                                clickListener.onDialogClickWithUrl(msgopt.get(0).url);
                            }                        }
                    });

                    builderTwoButton.setRightButton(msgopt.get(1).opt, new CommonDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(CommonDialog dialog, int which) {
                            if (clickListener != null) {
                                clickListener.onDialogClickWithUrl(msgopt.get(1).url);
                            }                        }
                    });
                    builderTwoButton.setCancelable(false);
                    builderTwoButton.show();
                    break;
                // Three options add a middle button, giving left, middle and right for indexes 0,
                // 1 and 2.
                case 3:
                    CommonDialog.Builder builderThreeButton = new CommonDialog.Builder(context);
                    builderThreeButton.setTitle(R.string.account_tips);
                    builderThreeButton.setMessage(spannableStringBuilder);
                    builderThreeButton.setLeftButton(msgopt.get(0).opt, new CommonDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(CommonDialog dialog, int which) {
                            if (clickListener != null) {
                                clickListener.onDialogClickWithUrl(msgopt.get(0).url);
                            }                        }
                    });

                    builderThreeButton.setMiddleButton(msgopt.get(1).opt, new CommonDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(CommonDialog dialog, int which) {
                            if (clickListener != null) {
                                clickListener.onDialogClickWithUrl(msgopt.get(1).url);
                            }                        }
                    });

                    builderThreeButton.setRightButton(msgopt.get(2).opt, new CommonDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(CommonDialog dialog, int which) {
                            if (clickListener != null) {
                                clickListener.onDialogClickWithUrl(msgopt.get(2).url);
                            }                        }
                    });
                    builderThreeButton.setCancelable(false);
                    builderThreeButton.show();
                    break;
                // Reached for four or more options; no dialog is shown.
                default:
                    if (clickListener != null) {
                        clickListener.onDefaultDialogHandler();
                    }
            }

        }
    }

    /**
     * Implemented by the caller to act on the chosen option's url, or on an option list too long
     * to show.
     */
    public interface DialogWrapperClickListener {
        // msgopt size 1 to 3, click url handler
        void onDialogClickWithUrl (String url);

        // msgopt size > 3, default handler
        void onDefaultDialogHandler ();
    }

}

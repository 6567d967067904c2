/*
 * A settings-style row showing a label on the left and, on the right, either a text value or an
 * avatar image, chosen once in the constructor from the has_avatar XML attribute. The label and
 * hint also come from XML. The value is read and written through getRightText and setRightText,
 * and the avatar is filled only when loadAvatar is called.
 */
package com.lorlanex.android.account.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.lorlanex.android.account.R;
import com.lorlanex.android.account.util.UserStore;

public class UserInfoItemLayout extends ConstraintLayout {

    private TextView leftTextView;
    private TextView infoTextView;
    private ImageView avatarImageView;

    public UserInfoItemLayout(Context context) {
        this(context, null);
    }

    public UserInfoItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Loads the stored user's getFace value with Glide, showing the default avatar while loading
     * and if the load fails. dontAnimate skips the transition so the image appears at once.
     */
    public void loadAvatar(){
        DrawableRequestBuilder builder = Glide.with(getContext())
                .load(UserStore.getInstance().getUser().getFace());
        builder.placeholder(R.mipmap.default_ic_avatar);
        builder.error(R.mipmap.default_ic_avatar);
        builder.dontAnimate();
        builder.into(avatarImageView);
    }

    /**
     * Returns an empty string instead of null when the view or its text is missing.
     */
    public String getRightText(){
        String rightText = "";
        if(infoTextView != null && infoTextView.getText() != null){
            rightText = infoTextView.getText().toString();
        }
        return rightText;
    }

    public UserInfoItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.account_widget_user_info_item, this, true);
        leftTextView = findViewById(R.id.tv_left);
        infoTextView = findViewById(R.id.tv_info);
        avatarImageView = findViewById(R.id.iv_avatar);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UserInfoItemLayout);
        String leftText = typedArray.getString(R.styleable.UserInfoItemLayout_left_text);
        String hintText = typedArray.getString(R.styleable.UserInfoItemLayout_hint_text);
        boolean hasAvatar = typedArray.getBoolean(R.styleable.UserInfoItemLayout_has_avatar, false);
        typedArray.recycle();
        // A missing or empty hint attribute falls back to the built-in prompt text.
        if (TextUtils.isEmpty(hintText)) {
            infoTextView.setHint("请选择");
        } else {
            infoTextView.setHint(hintText);
        }
        leftTextView.setText(leftText);
        // Only one of the avatar and the info text is shown; the other is GONE, so it takes no
        // space.
        if(hasAvatar){
            avatarImageView.setVisibility(VISIBLE);
            infoTextView.setVisibility(GONE);
        } else {
            avatarImageView.setVisibility(GONE);
            infoTextView.setVisibility(VISIBLE);
        }
    }

    public void setRightText(String info) {
        // Null and empty input both clear the text.
        if (TextUtils.isEmpty(info)) {
            infoTextView.setText("");
        } else {
            infoTextView.setText(info);
        }
    }
}

/*
 * Shows a consent dialog for the user agreement and privacy policy that the back key and outside
 * touches cannot close. The layout is inflated in onCreate, so setTitle and setDesc only take
 * effect once the dialog has been created. Agreeing stores a flag through DBUtil, notifies the
 * AgreementDialogCallback and closes; the first exit press switches to a confirm state with a
 * warning text, and only a second press reports onCancel, without dismissing.
 */
package com.quaviro.androidlibs.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quaviro.androidlibs.download.DBUtil;
import com.quaviro.androidlibs.download.ResUtil;
import com.quaviro.androidlibs.download.ResourceUtils;
import com.quaviro.androidlibs.webview.activity.WebViewActivity;
import com.quaviro.sdklibs.utils.PluginHelper;

/**
 * 协议对话框
 */
public class GameUSDKAgreementDialog extends Dialog implements View.OnClickListener {

    private static final int STATE_DEFAULT = 0;
    private static final int STATE_CONFIRM = 1;
    /**
     * STATE_DEFAULT shows the agreement; STATE_CONFIRM shows the warning after one refusal and
     * makes the next exit press final.
     */
    private int mState = STATE_DEFAULT;
    private TextView titleText;
    private TextView descText;
    private Button okView;
    private Button exitView;
    private View rootView;
    private Context context;

    public GameUSDKAgreementDialog(Context context) {
        super(context, ResUtil.style(context, "GameSDKNoTransparentDialog"));
        this.context = context;
    }

    public GameUSDKAgreementDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * Does nothing before onCreate has built the views; null or empty text hides the title instead
     * of leaving an empty line.
     */
    public void setTitle(String title) {
        if (null != titleText) {
            titleText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            titleText.setText(title);
        }
    }

    public void setDesc(String desc) {
        if (null != descText) {
            descText.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
            descText.setText(desc);
        }
    }

    private void initView() {
        Context configurationContext = ResourceUtils.createDefaultFontSizeConfigurationContext(getContext());
        rootView = LayoutInflater.from(configurationContext).inflate(ResUtil.layout(configurationContext, "gus_view_dialog_agreement"),null,false);
        titleText = (TextView) findView("text_agreement_title");
        descText = (TextView) findView("text_agreement_desc");
        okView = (Button) findView("btn_ok");
        exitView = (Button) findView("btn_exit");
        okView.setOnClickListener(this);
        exitView.setOnClickListener(this);
        //点击空白区域不可取消
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Applies the current state; in the default state this changes nothing, so the layout's
        // own title and text are shown.
        setState(mState);
        // Links are added to the text the layout holds at this point; text set later with setDesc,
        // such as the confirm warning, is plain.
        setAgreementTextLink(descText);
    }

    private void setAgreementTextLink(TextView descText) {
        // Both 《用户协议》 and 《隐私政策》 must appear in the text: lastIndexOf returns -1 for a missing
        // marker and setSpan rejects a negative start. The last occurrence of each is linked, e.g.
        // a marker at index 10 spans 10 to 16, its six characters.
        if (null != descText && !TextUtils.isEmpty(descText.getText().toString())) {
            String content = descText.getText().toString();
            SpannableString spannableString = new SpannableString(content);

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    try {
                        // The URL comes from a plugin parameter with an empty default; any
                        // exception from the lookup or the launch is printed and the tap is
                        // ignored.
                        String appUserProtocolUrl = PluginHelper.getStringParameter("protocol_zh_CN", "");
                        WebViewActivity.actionStart(context, appUserProtocolUrl, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#0A4885")); // 设置文本颜色
                    ds.setUnderlineText(false);     // 去掉下划线
                }
            };


            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    try {
                        String appPrivacyPolicyUrl = PluginHelper.getStringParameter("privacy_zh_CN", "");
                        WebViewActivity.actionStart(context, appPrivacyPolicyUrl, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#0A4885")); // 设置文本颜色
                    ds.setUnderlineText(false);     // 去掉下划线
                }
            };


            spannableString.setSpan(clickableSpan,content.lastIndexOf("《用户协议》"),content.lastIndexOf("《用户协议》")+"《用户协议》".length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(clickableSpan2,content.lastIndexOf("《隐私政策》"),content.lastIndexOf("《隐私政策》")+"《隐私政策》".length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            descText.setText(spannableString);
            descText.setLinksClickable(true);
            // LinkMovementMethod is what routes taps on the text to the ClickableSpan handlers.
            descText.setMovementMethod(LinkMovementMethod.getInstance());

        }
    }

    private View findView(String id) {
        return rootView.findViewById(ResUtil.view(context, id));
    }

    @Override
    public void onClick(View v) {
        if (v == okView) {
            pop();
        } else if (v == exitView) {
            // In the confirm state the listener is told to cancel, but the dialog itself is not
            // dismissed here.
            if (mState == STATE_CONFIRM) {
                if(null != agreementDialogListn) agreementDialogListn.onCancel();
            } else {
                setState(STATE_CONFIRM);
            }
        }
    }

    private void setState(int state) {
        mState = state;
        if (mState == STATE_CONFIRM) {
            setTitle("温馨提示");
            setDesc("若您选择不同意协议，我们将无法为您提供游戏服务。");
        }
    }

    private void pop() {
        // The consent flag is stored under key_sp_agreement_ok in db_usdk_game before the listener
        // is notified and the dialog closes.
        DBUtil.setBoolean(getContext(), "db_usdk_game", "key_sp_agreement_ok", true);
        if(null != agreementDialogListn) agreementDialogListn.onConfirm();
        dismiss();
    }


    public interface AgreementDialogCallback {
        void onConfirm();
        void onCancel();
    }

    private AgreementDialogCallback agreementDialogListn;

    /**
     * Optional; with no listener set, agreeing still saves the flag and closes, while refusing in
     * the confirm state does nothing.
     */
    public void setAgreementDialogListn(AgreementDialogCallback agreementDialogListn) {
        this.agreementDialogListn = agreementDialogListn;
    }


}

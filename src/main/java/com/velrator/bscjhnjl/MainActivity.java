/*
 * Shows a privacy-consent dialog at launch until the user agrees, then hands off to WebActivity.
 * onCreate calls isFirstStart, which reads a boolean flag from private preferences. While the flag
 * is still true, a dialog with a tappable policy link offers agree or decline. Once the flag is
 * false, a delayed post on the shared handler opens WebActivity, and onDestroy clears that
 * handler.
 */
package com.velrator.bscjhnjl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class MainActivity extends Activity {
    /**
     * Opened through an ACTION_VIEW intent when the policy link is tapped.
     */
    private final String PrivacyUrl = "https://privacy.example/policy";
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFirstStart();
    }

     public void isFirstStart() {
        SharedPreferences prefs = getSharedPreferences("NB_First_START", MODE_PRIVATE);
        // A missing key defaults to true, so a fresh install counts as a first run.
        boolean isFirstRun = prefs.getBoolean("FIRST_START", true);
        if (isFirstRun) {
            final AlertDialog.Builder dialogBuilder =  new AlertDialog.Builder(MainActivity.this);
            TextView title = new TextView(this);
            title.setText(Html.fromHtml("<font color='#008b8b'>隐私协议</font>"));
            title.setPadding(0, 30, 0, 15);
            title.setGravity(Gravity.CENTER);   //使文字居中
            title.setTextSize(18);
            title.setTextColor(Color.BLACK);
            SpannableStringBuilder builder = new SpannableStringBuilder("请务必仔细阅读");
            SpannableString customerPolicy = new SpannableString("《隐私政策》");
            // The span runs from 0 to the string's length, so the whole bracketed title is
            // tappable.
            customerPolicy.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PrivacyUrl)));
                }
            }, 0, customerPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            customerPolicy.setSpan(new ForegroundColorSpan(Color.parseColor("#008b8b")), 0, customerPolicy.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(customerPolicy);
            builder.append("如果您同意该协议，请点击“同意”按钮，开始接受我们的服务");

            TextView content = new TextView(this);
            // Without LinkMovementMethod the ClickableSpan would not receive taps and the link
            // would be dead.
            content.setMovementMethod(LinkMovementMethod.getInstance());
            content.setText(builder);
            content.setPadding(40, 0, 40, 0);
            content.setTextSize(16);
            content.setLineSpacing(8, 1);
            content.setTextColor(Color.parseColor("#5C5C5C"));
            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            gd.setCornerRadius(30);         //数值可变，越大圆角效果越明显
            gd.setColor(Color.WHITE);
            // Not cancelable, so back presses and outside taps cannot dismiss it and the user must
            // pick a button.
            dialogBuilder.setCustomTitle(title)
                    .setView(content)
                    .setCancelable(false)
                    .setPositiveButton("同意", (dialog, which) -> {
                        prefs.edit().putBoolean("FIRST_START", false).apply();
                        startActivity(new Intent(MainActivity.this,WebActivity.class));
                        finish();
                    })
                    .setNeutralButton("拒绝", (dialog, which) -> {
                        // Declining leaves the flag true, so the dialog appears again on the next
                        // launch.
                        finish();
                    });
            Dialog dialog = dialogBuilder.create();
            // The window exists only after create(), and the white rounded drawable replaces the
            // default dialog background.
            dialog.getWindow().setBackgroundDrawable(gd);   //背景色
            dialog.show();
        }else {
            prefs.edit().putBoolean("FIRST_START", false).apply();
            // Waits 2000 ms before opening WebActivity and finishing.
            handler.postDelayed(() -> {
                startActivity(new Intent(MainActivity.this,WebActivity.class));
                finish();
            },2000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback, so the delayed launch cannot run after this
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}

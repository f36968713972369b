/*
 * Shows one contact passed in by Intent and lets the user send them an invitation link. onCreate
 * reads the contact and the register URL, then labels the button by whether this is a first
 * invitation. onClick opens ShareUrlActivity with the phone and link, then marks the contact as
 * invited. If a first invitation was sent here, both the title back arrow and the hardware back
 * key hand the updated contact back to the caller with RESULT_OK.
 */
package com.jd.mrd.invitation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jd.mrd.invitation.model.ContactBean;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.page.BaseActivity;
import com.jd.mrd.villagemgr.page.ShareUrlActivity;
import com.jd.mrd.villagemgr.view.TitleView;
import com.tencent.stat.StatService;

public class ContactInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvName;
    private TextView tvTelphone;
    private Button btnInvitation;

    private ContactBean contact;
    private String registerUrl;
    /**
     * Set only when a first invitation is sent from this screen. It decides whether leaving
     * returns the contact as a result.
     */
    private boolean needReturn = false;

    /**
     * Uses the same key as PARAM_CONTACT, so the caller reads the updated contact under the key it
     * used to send it.
     */
    public static final String RESULT_CONTACT = "contact";

    public static final String PARAM_CONTACT = "contact";
    public static final String PARAM_REGISTER_URL = "register_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invitation_contact_info_activity);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvTelphone = (TextView) findViewById(R.id.tv_telphone);
        btnInvitation = (Button) findViewById(R.id.btn_invitation);

        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.getBackImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (needReturn) {
                    Intent in = new Intent();
                    in.putExtra(RESULT_CONTACT, contact);
                    setResult(RESULT_OK, in);
                }
                finish();
            }
        });

        contact = (ContactBean) getIntent().getSerializableExtra(PARAM_CONTACT);
        registerUrl = getIntent().getStringExtra(PARAM_REGISTER_URL);

        if (contact != null) {
            tvName.setText(contact.getName());
            tvTelphone.setText(contact.getTelephone());
            if (contact.isFirstInvitation()) {
                btnInvitation.setText("邀请");
            } else {
                btnInvitation.setText("再次邀请");
            }
            // The listener is attached only when a contact arrived, so onClick never runs with a
            // null contact.
            btnInvitation.setOnClickListener(this);
        }

        StatService.trackBeginPage(ContactInfoActivity.this, "haoyou_xiangxi");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.trackEndPage(ContactInfoActivity.this, "haoyou_xiangxi");
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_invitation) {
            // The current label tells first invitations from repeat ones for the statistics event.
            // It is read before the label is changed below.
            if ("邀请".equals(((Button)v).getText())) {
                StatService.trackCustomEvent(ContactInfoActivity.this, "haoyou_yaoqing3");
            } else {
                StatService.trackCustomEvent(ContactInfoActivity.this, "haoyou_yaoqing4");
            }
            // Checked before setFirstInvitation(false) below. A later tap finds the flag cleared,
            // but needReturn stays true once it has been set.
            if (contact.isFirstInvitation()) {
                needReturn = true;
            }
            Intent intent = new Intent(this, ShareUrlActivity.class);
            intent.putExtra("invitation_phone", contact.getTelephone());
            intent.putExtra("invitation_link", registerUrl);
            startActivity(intent);
            contact.setFirstInvitation(false);
            ((Button)v).setText("再次邀请");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The result is set before the default back handling finishes the activity, so the
            // caller receives it.
            if (needReturn) {
                Intent in = new Intent();
                in.putExtra(RESULT_CONTACT, contact);
                setResult(RESULT_OK, in);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}

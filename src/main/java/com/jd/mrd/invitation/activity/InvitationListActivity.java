/*
 * Lists the phone's contacts for inviting friends. Each phone number becomes one row. Rows are
 * sorted by their sort key, with names that do not start with a letter placed first. An alphabet
 * bar beside the list jumps through the groups. When the contact detail screen returns a contact,
 * every row with the same number gets that contact's invitation state, and the list is redrawn.
 */
package com.jd.mrd.invitation.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.mrd.invitation.adapter.ContactListAdapter;
import com.jd.mrd.invitation.model.ContactBean;
import com.jd.mrd.invitation.view.QuickAlphabeticBar;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.page.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 好友拉新：手机通讯录联系人列表，按拼音首字母分组，右侧字母条快速定位。
 * 点一行进入联系人详情，点“邀请”直接打开分享。
 */
public class InvitationListActivity extends BaseActivity {

	private ListView contactList;
	private List<ContactBean> contacts = new ArrayList<ContactBean>();
	private ContactListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invitation_upload_contact_activity);
		contactList = (ListView) findViewById(R.id.contact_list);
		QuickAlphabeticBar alphabeticBar = (QuickAlphabeticBar) findViewById(R.id.fast_scroller);
		alphabeticBar.setListView(contactList);
		alphabeticBar.setOverlay((TextView) findViewById(R.id.fast_position));

		// Contacts are loaded before the adapter is built; an empty result shows the no-result
		// view and hides the list.
		loadContacts();
		if (contacts.isEmpty()) {
			findViewById(R.id.tv_noresult).setVisibility(View.VISIBLE);
			contactList.setVisibility(View.GONE);
		}
		// 推广链接由适配器自己获取
		adapter = new ContactListAdapter(this, contacts, alphabeticBar, "");
		contactList.setAdapter(adapter);
	}

	/** 读手机通讯录：每个电话号码一行，按首字母排序，非字母开头的排在最前（#） */
	private void loadContacts() {
		// The column order here must match the indexes 0, 1 and 2 read in the loop below.
		String[] projection = { Phone.DISPLAY_NAME, Phone.NUMBER, Phone.SORT_KEY_PRIMARY };
		Cursor cursor = getContentResolver().query(Phone.CONTENT_URI, projection, null, null, null);
		if (cursor == null) {
			return;
		}
		try {
			while (cursor.moveToNext()) {
				String number = cursor.getString(1);
				// Rows with no number are skipped, so every contact in the list has a non-null
				// telephone, which onActivityResult relies on.
				if (number == null) {
					continue;
				}
				ContactBean contact = new ContactBean();
				contact.setName(cursor.getString(0));
				// Spaces and dashes are stripped so the same number always looks the same: "12-34
				// 56" becomes "123456", and comparisons in onActivityResult match.
				contact.setTelephone(number.replace(" ", "").replace("-", ""));
				// 中文名的排序键是拼音，首字母即分组
				String sortKey = cursor.getString(2);
				// With no sort key, the display name stands in for the group.
				contact.setGroup(sortKey != null ? sortKey : contact.getName());
				contacts.add(contact);
			}
		} finally {
			cursor.close();
		}
		Collections.sort(contacts, new Comparator<ContactBean>() {
			@Override
			public int compare(ContactBean a, ContactBean b) {
				return sortKey(a).compareTo(sortKey(b));
			}
		});
	}

	private static String sortKey(ContactBean contact) {
		String group = contact.getGroup() == null ? "" : contact.getGroup().trim().toUpperCase();
		// A group that does not start with A to Z gets a '#' prefix. '#' sorts below 'A', so "123"
		// becomes "#123" and comes before "ZHANG".
		if (group.length() == 0 || group.charAt(0) < 'A' || group.charAt(0) > 'Z') {
			return "#" + group;
		}
		return group;
	}

	/** 联系人详情里第一次邀请后带回该联系人，列表里同一行改成“再次邀请” */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		ContactBean back = (ContactBean) data.getSerializableExtra(ContactInfoActivity.RESULT_CONTACT);
		if (back == null) {
			return;
		}
		for (ContactBean contact : contacts) {
			// Every row with the returned number is updated, since one number can appear on more
			// than one row.
			if (contact.getTelephone().equals(back.getTelephone())) {
				contact.setFirstInvitation(back.isFirstInvitation());
			}
		}
		// Only the flags changed, so redrawing is enough and the order stays the same.
		adapter.notifyDataSetChanged();
	}
}

/*
 * Signs in with the given account and builds MyContractActivity directly. It waits for the list's
 * answer and then checks one of two outcomes: two contract rows with the empty note hidden, or,
 * for an account without contracts, the note shown and the list gone.
 */
package com.jd.mrd.villagemgr.page;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.mrd.villagemgr.AppTestCase;
import com.jd.mrd.villagemgr.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** "我的合同": the account's contracts, or the empty note for an account without any. */
public class ContractTest extends AppTestCase {

	private MyContractActivity contracts(String account, String password) {
		// The screen signIn returns is not opened. Only the signed-in session is needed before
		// building the contracts screen.
		signIn(account, password);
		return Robolectric.buildActivity(MyContractActivity.class).setup().get();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheContracts() {
		MyContractActivity screen = contracts("tuiguang01", "Tg@123456");
		final ListView list = (ListView) screen.findViewById(R.id.lv_mycontract);
		// The adapter is null until the answer arrives, so it is checked before getCount.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		View newest = list.getAdapter().getView(0, null, list);
		assertEquals("合同编号: HT-2024-0681001", text(newest, R.id.tv_contract_contractNo));
		assertEquals("签约主体: 涿州松林店服务站", text(newest, R.id.tv_contract_SubjectName));
		assertEquals("合同过期日期: 2025-03-14", text(newest, R.id.tv_contract_expirationDateStr));
		assertEquals("合同状态: 审核通过", text(newest, R.id.tv_contract_auditStatus));
		// The second contract shows the expired status, not the approved one.
		assertEquals("合同状态: 已过期", text(list.getAdapter().getView(1, null, list), R.id.tv_contract_auditStatus));
		assertEquals(View.GONE, screen.findViewById(R.id.linearNoTips).getVisibility());
	}

	@Test
	public void anAccountWithoutContractsSeesTheNote() {
		final MyContractActivity screen = contracts("guanjia01", "Gj@123456");
		waitFor(() -> screen.findViewById(R.id.linearNoTips).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, screen.findViewById(R.id.lv_mycontract).getVisibility());
	}
}

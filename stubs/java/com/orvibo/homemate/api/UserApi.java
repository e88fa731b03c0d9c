// Stand-in for the Orvibo HomeMate SDK: account login against the in-memory cloud (HomeMateCloud). Result 0 with
// the uid of the account's hub, or 12 when the password differs from the account's.
package com.orvibo.homemate.api;

import com.orvibo.homemate.api.listener.BaseResultListener;

import java.util.LinkedHashMap;

public class UserApi {

	public static void login(String userName, String familyId, String password, int type, BaseResultListener listener) {
		synchronized (HomeMateCloud.class) {
			if (userName == null || userName.isEmpty() || password == null) {
				HomeMateCloud.answer(listener, HomeMateCloud.RESULT_FAIL, null);
				return;
			}
			String[] account = HomeMateCloud.accounts.get(userName);
			if (account == null) {
				account = new String[] { password, HomeMateCloud.newId("hub") };
				HomeMateCloud.accounts.put(userName, account);
				HomeMateCloud.hubs.put(account[1], new LinkedHashMap<String, com.orvibo.homemate.bo.Device>());
			}
			if (!account[0].equals(password)) {
				HomeMateCloud.answer(listener, HomeMateCloud.RESULT_WRONG_PASSWORD, null);
			} else {
				HomeMateCloud.answer(listener, HomeMateCloud.RESULT_OK, account[1]);
			}
		}
	}
}

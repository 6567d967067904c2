package com.lorlanex.android.account.repo;

import com.lorlanex.android.tiku.data.ApiFactory;

/**
 * Hands out the account server's API. The account repository is that API itself: every account
 * call goes to the server.
 */
public final class AccountRepoFactory {

    private static final AccountRepoFactory INSTANCE = new AccountRepoFactory();

    private AccountApi accountApi;

    private AccountRepoFactory() {
    }

    public static AccountRepoFactory getInstance() {
        return INSTANCE;
    }

    public synchronized AccountApi getAccountApi() {
        if (accountApi == null) {
            accountApi = ApiFactory.newRetrofitCreate("https://uc.example/", AccountApi.class);
        }
        return accountApi;
    }

    public AccountApi getAccountRepo() {
        return getAccountApi();
    }
}

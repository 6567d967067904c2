package com.lorlanex.android.service;

import android.text.TextUtils;

import java.util.List;

import com.lorlanex.android.tiku.storage.CategoriesStorage;
import com.lorlanex.android.tiku.storage.bean.Categories;
import com.lorlanex.android.tiku.utils.UserHelper;

/**
 * Hands the shared modules the app's services: the account (sign-in state and token, from the
 * stored user) and the app (category names, from the stored category tree).
 */
public final class ServiceFactory {

    private static final IAccountService ACCOUNT_SERVICE = new IAccountService() {
        @Override
        public boolean isLogin() {
            return !TextUtils.isEmpty(getHqToken());
        }

        @Override
        public String getHqToken() {
            return UserHelper.getAuthorization();
        }
    };

    private static final IAppService APP_SERVICE = new IAppService() {
        @Override
        public String getCategoryName(int categoryId) {
            Categories category = find(CategoriesStorage.getInstance().getCategories(), (long) categoryId);
            return category == null ? null : category.getName();
        }
    };

    /** The category with this id anywhere in the tree (top levels and their children), or null. */
    private static Categories find(List<Categories> categories, long id) {
        if (categories == null) {
            return null;
        }
        for (Categories c : categories) {
            if (c.getId() != null && c.getId() == id) {
                return c;
            }
            Categories child = find(c.getChildren(), id);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    private ServiceFactory() {
    }

    public static IAccountService getAccountService() {
        return ACCOUNT_SERVICE;
    }

    public static IAppService getAppService() {
        return APP_SERVICE;
    }
}

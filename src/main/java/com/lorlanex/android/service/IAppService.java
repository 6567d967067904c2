package com.lorlanex.android.service;

/**
 * What the app offers the shared modules (mall, live, account): here, the names of exam
 * categories the user's category tree holds.
 */
public interface IAppService {

    /** The name of the exam category with this id, or null when the stored tree lacks it. */
    String getCategoryName(int categoryId);
}

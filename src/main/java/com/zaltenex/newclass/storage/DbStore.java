package com.zaltenex.newclass.storage;

/**
 * Entry to the module's local stores: {@link #getInstance()} gives the one instance, which hands out the
 * exam-category store.
 */
public final class DbStore {

    private static final DbStore INSTANCE = new DbStore();

    private final CategoryStorage categoryStorage = new CategoryStorage();

    private DbStore() {
    }

    public static DbStore getInstance() {
        return INSTANCE;
    }

    public CategoryStorage getCategoryStorage() {
        return categoryStorage;
    }
}

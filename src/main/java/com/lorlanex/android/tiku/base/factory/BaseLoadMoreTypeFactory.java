package com.lorlanex.android.tiku.base.factory;

/**
 * Base of the factories that give the rows of a paged list their view types (layout ids); each
 * subclass maps its own row models.
 */
public abstract class BaseLoadMoreTypeFactory {
}

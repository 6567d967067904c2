package com.edu24.data.server.entity;

/**
 * Base of the items a goods-specification picker lists.
 */
public class FlowListItemBean {
}

/*
 * Result of a payment, with just two outcomes: Success or Failure.
 */
package com.zaltenex.edu.component.iap.model;

public enum PayResult {
    Success, Failure
}

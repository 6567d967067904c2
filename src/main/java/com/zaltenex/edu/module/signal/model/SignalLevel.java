package com.zaltenex.edu.module.signal.model;

/** The network's signal, weakest first: the order of the signal icons 1 to 5. */
public enum SignalLevel {
    VeryBad, Bad, Normal, Good, VeryGood
}

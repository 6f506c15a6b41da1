package com.lanvelor.fnsdk.platform;

/**
 * The special adapter of the Taiwan build: the class the FN framework loads by name.
 */
public class FNSpecialAdapterTW extends FNSpecialAdapterHW {

    @Override
    String getRegion() {
        return "tw";
    }
}

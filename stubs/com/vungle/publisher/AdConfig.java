/*
 * Stand-in for the Vungle SDK's ad settings (an ad service that is not rebuilt here).
 */
package com.vungle.publisher;

public final class AdConfig {
    String placement;
    boolean incentivized;

    public void setPlacement(String placementId) {
        placement = placementId;
    }

    public void setIncentivized(boolean isIncentivized) {
        incentivized = isIncentivized;
    }
}
